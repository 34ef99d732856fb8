/*
 * Holds the product key, serial number, vendor name, physical id and device info array that
 * initDeviceName reads from the device callback and passes to the native initDeviceNameNative
 * call.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostDeviceNameModel {
    private static final String TAG = "BifrostDeviceNameModel";
    public String[] deviceInfo;
    public String physicalId;
    public String productKey;
    public String sn;
    public String vendorName;

    public String toString() {
        return "BifrostDeviceNameModel{productKey=" + this.productKey + ", sn='" + this.sn + ", vendorName=" + this.vendorName + ", physicalId=" + this.physicalId + ", deviceInfo=" + this.deviceInfo + '}';
    }
}
