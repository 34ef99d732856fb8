/*
 * Public configuration API: look up a value by key with a fallback, and add or remove change
 * callbacks identified by an integer id.
 */
package com.alipay.android.iot.iotsdk.transport.config.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public interface ConfigManager {

    String getValue(String key, String defaultValue);

    int registerCallback(ConfigValueCallback listener);

    void unregisterCallback(int callbackId);
}
