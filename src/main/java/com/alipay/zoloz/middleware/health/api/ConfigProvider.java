/*
 * Declares typed lookups of configuration values by string key, where each getter also takes the
 * default value the caller supplies as its fallback.
 */
package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface ConfigProvider {
    long getLong(String key, long defaultValue);

    int getInt(String key, int defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    double getDouble(String key, double defaultValue);

    String getString(String key, String defaultValue);
}
