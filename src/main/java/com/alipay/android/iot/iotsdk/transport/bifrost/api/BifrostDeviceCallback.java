/*
 * Callback for device-name setup. The implementer supplies a product key, physical id, serial
 * number, vendor name, device info strings and a save directory, and receives a result code
 * through notifyInitResult.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public interface BifrostDeviceCallback {

    //success
    public static final int ANT_IOT_DEVICE_NAME_SUCC = 0;
    //参数错误
    public static final int ANT_IOT_DEVICE_NAME_PARAM_ERROR = 1;
    /**
     * Code 2, between the parameter error and network error codes.
     */
    public static final int ANT_IOT_DEVICE_NAME_MEN_ERROR = 2;
    //网络错误
    public static final int ANT_IOT_DEVICE_NAME_NET_ERROR = 3;
    //服务端错误
    public static final int ANT_IOT_DEVICE_NAME_SERVER_ERROR = 4;
    //未知错误
    public static final int ANT_IOT_DEVICE_NAME_UNKNOW_ERROR = 5;
    //激活中
    public static final int ANT_IOT_DEVICE_NAME_ACTIVATING = 6;

    String getProductKey();
    String getPhysicalId();
    /**
     * Takes a result code; the constants above run from 0 for success to 6 for activating.
     */
    void notifyInitResult(int code);

    String getSn();


    String getVendorName();
    String[] getDeviceInfo();
    String getSaveDir();


}
