/*
 * Callback that returns a map of extra string entries each time onExtraInfoGet is invoked.
 */
package com.alipay.iot.sdk.config;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface ConfigExtraInfoGetterCallback {
    Map<String, String> onExtraInfoGet();
}
