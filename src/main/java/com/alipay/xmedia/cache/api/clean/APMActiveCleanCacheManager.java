package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMActiveCleanParam;

/**
 * 主动缓存清理功能
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMActiveCleanCacheManager {

    /**
     * 执行清理
     *
     * @param param 主动清理传参
     * @return 清理大小
     */
    long doClean(APMActiveCleanParam param);

    /**
     * 触发按名字清理
     *
     * @param cacheName 缓存名字
     * @return 清理大小
     */
    long doClean(String cacheName);

    /**
     * 加入主动清理策略
     *
     * @param strategy - 主动清理实现接口
     */
    void addActiveCleanStrategy(APMActiveCleanStrategy strategy);

    /**
     * 注册主动清理监听
     *
     * @param listener - 主动清理监听
     */
    void registerActiveCleanListener(APMActiveCleanListener listener);
}
