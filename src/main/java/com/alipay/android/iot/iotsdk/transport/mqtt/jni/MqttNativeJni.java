/*
 * Declares the static native methods through which Java activates, queries, disconnects, publishes
 * and subscribes on the MQTT connection; each result comes straight from the native
 * implementation.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Mqtt native 接口声明
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttNativeJni {
    /**
     * Takes no arguments, so it hands no Java object to the native side.
     */
    public static native void setConnJniCallback();

    /**
     * Returns the native activation result for the given model.
     */
    public static native boolean activate(final MqttActivateModel mqttActivateModel);

    /**
     * 判断通道是否正常
     */
    public static native boolean isConnOk();

    /**
     * mqtt 主动断开
     */
    public static native void disconnect();

    /**
     * MQTT-publish
     * 发布消息
     */
    public static native MqttPublishResultModel publish(final MqttPublishModel mqttPublishModel);

    /**
     * MQTT-subscribe
     */
    public static native boolean subscribe(final MqttSubscribeModel mqttSubscribeModel);

}
