package com.alipay.xmedia.cache.api.clean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * APM缓存清理策略
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMCleanStrategy {

    /**
     * 策略名字
     *
     * @return - 策略模块名字
     */
    String strategyName();

    /**
     * 优先级
     *
     * @return - 优先级
     */
    int priority();
}
