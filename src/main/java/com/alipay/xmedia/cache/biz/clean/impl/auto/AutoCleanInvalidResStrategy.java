/*
 * A singleton auto strategy that runs a fixed chain of seven sub-strategies built in its
 * constructor. doClean gives each sub-strategy a fresh param that carries the caller's status and
 * the running byte total. It accumulates the bytes each step deletes, reports every step to the
 * registered listener, and returns the chain's total. Nothing runs, and 0 is returned, when
 * autoCleanSwitch is 0 or the chain failed to build.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanListener;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanStrategy;
import com.alipay.xmedia.cache.api.clean.APMCleanListenerManager;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.biz.clean.CleanStrategyManager;
import com.alipay.xmedia.cache.biz.config.AutoCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;

import java.util.List;

/**
 * 默认清理策略
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanInvalidResStrategy extends BaseAutoCleanStrategy implements APMCleanListenerManager {
    // 配置列表
    private List<APMAutoCleanStrategy> strategyList;
    /**
     * Only one listener is held; registering another replaces it.
     */
    private APMAutoCleanListener mListener;

    /**
     * The instance is created on the first call, through the nested holder class, and the same
     * object is returned afterwards.
     */
    public static AutoCleanInvalidResStrategy getIns() {
        return InnerClass.strategy;
    }

    /**
     * 注册清理监听回调
     * @param listener 清理监听
     */
    @Override
    public void registerAutoCleanListener(APMAutoCleanListener listener) {
        mListener = listener;
    }
    
    /**
     * 清除无效资源
     * @param param 清理参数
     * @return 删除文件大小
     */
    @Override
    public long doClean(APMAutoCleanParam param) {
        long allDeleteFileSize = 0;
        AutoCleanStrategy config = CacheCloudConfigManager.getIns().getDiskConf().autoCleanStrategy;
        // An autoCleanSwitch of 0 disables the whole chain.
        boolean isDowngradeStrategy = config.autoCleanSwitch == 0;

        logger.d("AutoCleanInvalidResStrategy start strategy: " + config + ",switchOff=" + isDowngradeStrategy);
        if (!isDowngradeStrategy && strategyList != null && !strategyList.isEmpty()) {
            // 逐条执行
            APMAutoCleanParam p = new APMAutoCleanParam();
            p.totalCleanRecord = 0;
            // Sharing the caller's status object lets an interrupt set by the caller reach
            // sub-strategies that check it.
            p.status = param != null ? param.status : null;//无论原先的成员是什么，传入参数默认置位0
            // The caller's earlier total is kept apart and added only to the progress values.
            long totalRecord = param != null ? param.totalCleanRecord : 0;

            for (APMAutoCleanStrategy strategy : strategyList) {
                // Each sub-strategy's bytes deleted are added to the shared running total. The
                // last-access strategy returns the incoming total plus its own bytes.
                long deleteFileSize = strategy.doClean(p);
                if (strategy instanceof AutoCleanLastStrategy) {
                    // For example, with 500 bytes already counted, the last-access step returns
                    // 800. Subtracting 500 gives its own 300 bytes, and the running total becomes
                    // 800.
                    deleteFileSize -= p.totalCleanRecord;
                }
                p.totalCleanRecord += deleteFileSize;

                if (mListener != null) {
                    // The second value is this step's bytes; the third is the overall total
                    // including the caller's. With a caller total of 1,000 and a chain total of
                    // 800, the listener sees 1,800.
                    mListener.onProgress(strategy.strategyName(), deleteFileSize, p.totalCleanRecord + totalRecord);
                }
            }

            // The returned value leaves out the caller's incoming totalCleanRecord.
            allDeleteFileSize = p.totalCleanRecord;
        }

        return allDeleteFileSize;
    }

    @Override
    public int priority() {
        return 10;
    }

    private AutoCleanInvalidResStrategy() {
        // 当前默认清理配置
        try {
            // If building the chain throws, strategyList stays null and every doClean returns 0.
            strategyList = CleanStrategyManager.createAutoCleanStrategyList(
                    new AutoCleanTmpDirStrategy()//临时文件过期清除策划
                    , new AutoCleanOldVerStrategy()//老版本文件清除
                    , new AutoCleanOldCacheStrategy()//老的缓存清除策略
                    , new AutoCleanExpiredBizStrategy()//过期业务id文件清除策略
                    , new AutoCleanExpiredResTypeStrategy() //过期资源类型文件清除策略
                    , new AutoCleanZombieStrategy()//僵尸数据清除策略
                    , new AutoCleanLastStrategy());//最后访问文件清除文件
        } catch (Throwable e) {
            logger.e(e, "AutoCleanInvalidResStrategy");
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerClass {
        /**
         * Created when InnerClass is first initialized; class initialization guarantees a single
         * instance.
         */
        private static AutoCleanInvalidResStrategy strategy = new AutoCleanInvalidResStrategy();

        private InnerClass() {}
    }
}
