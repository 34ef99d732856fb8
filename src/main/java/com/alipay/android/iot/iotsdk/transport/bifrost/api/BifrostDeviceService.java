/*
 * Starts device-name setup with a callback, reads back the device name, and signs a given app-info
 * string.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public interface BifrostDeviceService {

    boolean initDeviceName(BifrostDeviceCallback bifrostDeviceCallback);

    String getDeviceName();

    public String sign(String appInfoStr);
}
