/*
 * Callback that receives the key and its new value each time a watched configuration changes.
 */
package com.alipay.iot.sdk.config;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface ConfigValueChangedCallback {
    void onValueChanged(String key, String value);
}
