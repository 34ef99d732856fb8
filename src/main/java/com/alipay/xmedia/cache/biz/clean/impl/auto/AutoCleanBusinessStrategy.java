/*
 * Applies the per-business clean rules from the cloud disk config during automatic cleaning. When
 * businessCleanSwitch is non-zero and the rule list is non-empty, each rule whose endTime has not
 * passed is turned into APMCacheParams and handed to OldCacheCleaner.deleteCache. The results are
 * summed and returned. An interrupt status on the param stops the loop before the next rule, and
 * an exception from one rule is logged without stopping the rest.
 */
package com.alipay.xmedia.cache.biz.clean.impl.auto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.biz.clean.impl.OldCacheCleaner;
import com.alipay.xmedia.cache.biz.config.BusinessCleanStrategy;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;
import com.alipay.xmedia.cache.biz.config.DiskConf;

import java.util.List;

/**
 * 判断是否有业务需要清理
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class AutoCleanBusinessStrategy extends BaseAutoCleanStrategy{

    @Override
    public long doClean(APMAutoCleanParam param) {
        long total = 0;
        DiskConf diskConf = CacheCloudConfigManager.getIns().getDiskConf();
        if(diskConf.businessCleanSwitch == 0){
            return total;
        }
        List<BusinessCleanStrategy> cleanStrategy = diskConf.businessCleanStrategies;
        if(cleanStrategy == null || cleanStrategy.isEmpty()){
            return total;
        }

        logger.d("doBusinessClean cleanStrategy.size: " + cleanStrategy.size());
        for (BusinessCleanStrategy strategy : cleanStrategy) {
            boolean interruptClean = false;
            // The interrupt is checked only between rules, so a rule already deleting runs to
            // completion. A null param or null status never interrupts.
            if (param != null && param.status != null && param.status.isInterrupt()) {
                interruptClean = true;
            }
            logger.d("doBusinessClean strategy: " + strategy + ", interruptClean: " + interruptClean);
            // 打断
            if (interruptClean) {
                break;
            }

            // 是否在时间范围内
            if (strategy.endTime < System.currentTimeMillis()) {
                continue;
            }

            // 执行清理
            try {
                APMCacheParams params = new APMCacheParams();
                params.businessIdPrefix = strategy.prefixBusinessId;
                params.businessId = strategy.businessId;
                params.cleanTypes = strategy.cleanTypes;
                params.skipLock = strategy.skipLock;
                // A negative cacheExpiredTime gives -1. Otherwise the value is a cutoff time: with
                // now = 1,000,000 and cacheExpiredTime = 600,000, oldInterval becomes 400,000.
                params.oldInterval =  strategy.cacheExpiredTime < 0 ? -1 : System.currentTimeMillis() - strategy.cacheExpiredTime;
                // No delete callback is passed. If this call throws, the catch below leaves total
                // unchanged for this rule.
                total += OldCacheCleaner.get().deleteCache(params, null);
            } catch (Exception e) {
                logger.e(e, "doBusinessClean strategy: " + strategy);
            }
            logger.d("doBusinessClean strategy: " + strategy + ", totalClean: " + total);
        }

        return total;
    }

    @Override
    public int priority() {
        // Priority 4 here, while the other auto strategies shown use 10 or higher.
        return 4;
    }
}
