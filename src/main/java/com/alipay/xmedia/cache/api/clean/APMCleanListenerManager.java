package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * APM缓存清理中心
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMCleanListenerManager {

    /**
     * 注册自动清理监听
     *
     * @param listener - 自动清理监听
     */
    void registerAutoCleanListener(APMAutoCleanListener listener);
}
