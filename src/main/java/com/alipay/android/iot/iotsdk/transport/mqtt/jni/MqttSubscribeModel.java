/*
 * Describes one subscription request for MqttNativeJni.subscribe: topic, QoS and whether the topic
 * is a pattern.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * MQTT 订阅请求
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttSubscribeModel {
    public String topic;

    /**
     * qos值
     */
    public int qos;

    /**
     * 是否是topic模板，默认不是
     */
    public boolean patternTopic = false;

    /**
     * Leaves topic null, qos 0 and patternTopic false until the fields are set.
     */
    public MqttSubscribeModel() {

    }

    /**
     * patternTopic stays false here; set it afterwards to subscribe with a pattern topic.
     */
    public MqttSubscribeModel(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
    }


    @Override
    public String toString() {
        return "MqttSubscribeModel{" +
                "topic='" + topic + '\'' +
                ", qos=" + qos +
                ", patternTopic=" + patternTopic +
                '}';
    }
}
