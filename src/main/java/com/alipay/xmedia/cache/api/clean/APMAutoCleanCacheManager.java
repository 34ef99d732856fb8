package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 自动缓存清理中心
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMAutoCleanCacheManager extends APMCleanListenerManager{

    /**
     * 执行自动清理
     */
    void autoClean();

    /**
     * 中断自动清理
     */
    void interruptClean();

    /**
     * 重置自动清理
     */
    void resetClean();

    /**
     * 添加自动清理执行策略
     */
    void addAutoCleanStrategy(APMAutoCleanStrategy strategy);

}
