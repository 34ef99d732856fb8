/*
 * Public success flag and error code, defaulting to true and 0, read by report through reflection.
 */
package com.alipay.iot.sdk.inspect;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class IoTInspectCommon {
    public boolean isOk = true;
    public int errorcode = 0;
}
