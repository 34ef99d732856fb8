/*
 * Single-method listener that receives the device activation state as a boolean; it is registered
 * through XPConnectAPI.setDeviceActivationStateCallback.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Device Activation state callback
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public interface IDeviceActivationStateCallback {
    void onDeviceActivationState(boolean activated);
}
