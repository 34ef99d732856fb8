/*
 * Callback contract for configuration changes, where onValueChange receives the changed key and
 * its new value.
 */
package com.alipay.android.iot.iotsdk.transport.config.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public interface ConfigValueCallback {

    /**
     * 字段更新回调
     * @param key
     * @param value
     */
    public void onValueChange(String key, String value);
}
