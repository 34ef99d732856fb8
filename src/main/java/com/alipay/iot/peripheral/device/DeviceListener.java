/*
 * Callback interface whose single method hands back an integer result code and a message.
 */
package com.alipay.iot.peripheral.device;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface DeviceListener {
    void onResult(int resultCode, String msg);
}
