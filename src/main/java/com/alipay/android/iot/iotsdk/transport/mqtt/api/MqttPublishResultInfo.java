/*
 * Result of one publish call: a success flag, a delivery token and an error code.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 发布回调结果
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttPublishResultInfo {
    /**
     * Leaves publishSuccess false, deliveryToken 0 and errorCode -10000. That is exactly what the
     * fallback service in MqttServiceFactory returns from publish.
     */
    public MqttPublishResultInfo() {
    }

    public MqttPublishResultInfo(boolean publishSuccess, int deliveryToken, int errorCode) {
        this.publishSuccess = publishSuccess;
        this.deliveryToken = deliveryToken;
        this.errorCode = errorCode;
    }

    private boolean publishSuccess = false; //是否发布成功

    private int deliveryToken; //底层 token

    /**
     * Starts at -10000, so an object never given a code does not read as 0, the IOT_ANT_SUCCESS
     * value.
     */
    private int errorCode = -10000; // 底层回调的错误码


    public boolean isPublishSuccess() {
        return publishSuccess;
    }

    public void setPublishSuccess(boolean publishSuccess) {
        this.publishSuccess = publishSuccess;
    }

    public int getDeliveryToken() {
        return deliveryToken;
    }

    public void setDeliveryToken(int deliveryToken) {
        this.deliveryToken = deliveryToken;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Renders all three fields; a default object gives MqttPublishResultInfo{publishSuccess=false,
     * deliveryToken=0, errorCode=-10000}.
     */
    @Override
    public String toString() {
        return "MqttPublishResultInfo{" +
                "publishSuccess=" + publishSuccess +
                ", deliveryToken=" + deliveryToken +
                ", errorCode=" + errorCode +
                '}';
    }
}
