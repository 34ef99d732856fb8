/*
 * Holds the settings for one MQTT topic subscription: the topic string, the requested QoS level,
 * the callback for messages on that topic, and whether the topic is a wildcard pattern. It is a
 * plain mutable bean with no validation or synchronization, filled through either constructor and
 * the setters.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 订阅
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttSubscribeInfo {

    /**
     * Kept exactly as given, with no null or format check; whether wildcard characters in it count
     * is flagged separately by patternTopic.
     */
    private String topic;

    /**
     * 0,1,2
     */
    private int qos;

    /**
     * MQTT消息回调
     */
    private MqttMessageCallback mqttMessageCallback;

    /**
     * 是否支持通配符订阅topic
     */
    private boolean patternTopic = false;

    /**
     * Leaves topic and callback null and qos at 0, so they must be filled in through the setters.
     */
    public MqttSubscribeInfo() {
    }

    /**
     * patternTopic keeps its default of false here; call setPatternTopic(true) for wildcard
     * topics.
     */
    public MqttSubscribeInfo(String topic, int qos, MqttMessageCallback mqttMessageCallback) {
        this.topic = topic;
        this.qos = qos;
        this.mqttMessageCallback = mqttMessageCallback;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getQos() {
        return qos;
    }

    /**
     * Stored as given, with no check against the documented range 0 to 2.
     */
    public void setQos(int qos) {
        this.qos = qos;
    }


    /**
     * Returns null when neither the three-argument constructor nor the setter supplied a callback.
     */
    public MqttMessageCallback getMqttMessageCallback() {
        return mqttMessageCallback;
    }

    public void setMqttMessageCallback(MqttMessageCallback mqttMessageCallback) {
        this.mqttMessageCallback = mqttMessageCallback;
    }

    public boolean isPatternTopic() {
        return patternTopic;
    }

    public void setPatternTopic(boolean patternTopic) {
        this.patternTopic = patternTopic;
    }

    @Override
    public String toString() {
        // Prints the callback's hashCode, or null when no callback is set.
        return "MqttSubscribeInfo{" +
                "topic='" + topic + '\'' +
                ", qos=" + qos +
                "', mqttMessageCallback => " + (mqttMessageCallback == null ? "null" : String.valueOf(mqttMessageCallback.hashCode())) +
                '}';
    }
}
