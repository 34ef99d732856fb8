/*
 * Holds the outcome MqttNativeJni.publish returns: a success flag, a delivery token and an error
 * code.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mqtt发送消息结果实体
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttPublishResultModel {
    /**
     * 发送状态
     */
    public boolean publishSuccess;

    /**
     * token值
     */
    public int deliveryToken;

    /**
     * 错误代码
     */
    public int errorCode;


    /**
     * Leaves publishSuccess false and both int fields at 0.
     */
    public MqttPublishResultModel() {
    }

    public MqttPublishResultModel(boolean publishSuccess, int deliveryToken, int errorCode) {
        this.publishSuccess = publishSuccess;
        this.deliveryToken = deliveryToken;
        this.errorCode = errorCode;
    }

    /**
     * Builds a failure result without any native call: publishSuccess false, errorCode -1 and
     * deliveryToken left at 0, which prints as MqttPublishResultModel{publishSuccess=false,
     * deliveryToken=0, errorCode=-1}.
     */
    public static final MqttPublishResultModel createErrorResult() {
        MqttPublishResultModel r = new MqttPublishResultModel();
        r.errorCode = -1;
        r.publishSuccess = false;
        return r;
    }

    @Override
    public String toString() {
        return "MqttPublishResultModel{" +
                "publishSuccess=" + publishSuccess +
                ", deliveryToken=" + deliveryToken +
                ", errorCode=" + errorCode +
                '}';
    }
}
