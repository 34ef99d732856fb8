/*
 * Declares the device information an IoT client can query, such as device ID, vendor serial
 * number, product key, supplier ID and SDK version, plus one call that disconnects MQTT. Every
 * method except getBizItemId carries an IoTTargetApi minimum service version, and getBizItemId
 * alone can fail with the checked BizItemIdException.
 */
package com.alipay.iot.sdk.device;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface DeviceAPI extends IoTAPI {

    /**
     * 获取设备号
     */
    @IoTTargetApi(minServiceVersion = "2.1.1")
    public String getDeviceId();

    /**
     * 获取设备的厂商提供的序列号
     */
    @IoTTargetApi(minServiceVersion = "2.1.1")
    public String getDeviceSn();

    /**
     * 获取设备的apid token
     */
    @IoTTargetApi(minServiceVersion = "2.1.1")
    public String getApdidToken();

    /**
     * 获取设备客户端状态
     */
    @IoTTargetApi(minServiceVersion = "2.1.1")
    public int getDeviceStatus();

    /**
     * 获取设备的PK，业务ID
     */
    @IoTTargetApi(minServiceVersion = "2.3.2")
    public String getProductKey();

    /**
     * 获取设备的供应商ID
     */
    @IoTTargetApi(minServiceVersion = "2.2.4")
    public String getSupplierId();

    @IoTTargetApi(minServiceVersion = "2.3.2")
    public String getItemId();


    /**
     * Failure comes back as a BizItemIdException holding a code and message instead of a return
     * value, so callers must catch or declare it.
     */
    public String getBizItemId() throws BizItemIdException;

    /**
     * 获取IoT SDK版本
     */
    @IoTTargetApi(minServiceVersion = "2.6.0")
    public String getIoTSDKVersion();


    @IoTTargetApi(minServiceVersion = "2.6.1")
    public String getIotDid();

    /**
     * 断开mqtt
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    public void disconnectMqtt();
}
