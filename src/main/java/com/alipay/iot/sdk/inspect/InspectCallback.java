/*
 * Receives the type string that InspectAPIImpl dispatches to each callback registered under it.
 */
package com.alipay.iot.sdk.inspect;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface InspectCallback {
    /**
     * 检测回调
     */
    void onInspectCallback(String type);
}
