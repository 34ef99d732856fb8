package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Jni层-收到消息后回调给java层
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface MqttMsgCallbacksListener {
    /**
     * 收到消息时调用
     */
    void onMessageArrived(final MqttArrivedMessageModel mqttArrivedMessageModel);
}
