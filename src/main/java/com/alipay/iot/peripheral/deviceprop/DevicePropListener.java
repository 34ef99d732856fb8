/*
 * Callback that receives one property event as a topic and a message string, relayed by
 * DevicePropManager.
 */
package com.alipay.iot.peripheral.deviceprop;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Level = "base-component", Product = "刷脸业务")
public interface DevicePropListener {
    void onEvent(String topic, String message);
}
