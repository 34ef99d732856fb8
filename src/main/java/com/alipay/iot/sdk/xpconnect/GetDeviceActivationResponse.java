/*
 * Carries an activation answer in a single public, mutable flag that starts false until set.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Device Activation state
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public class GetDeviceActivationResponse {


    public boolean isActivated = false;

}
