/*
 * Carries one outgoing message for MqttNativeJni.publish: topic, payload bytes, QoS, retain flag,
 * pass-through header pairs, a request id and whether the topic is a pattern.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

/**
 * Mqtt 发布消息
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttPublishModel {
    /**
     * 发布的topic
     */
    public String topicName;

    /**
     * 发布的内容
     */
    public byte[] payload;

    /**
     * qos值
     */
    public int qos;

    /**
     * 是否保留消息
     */
    public boolean retained;

    /**
     * key,value,key,vale, key,value 这样的string数组，适配M网关的透传字段
     */
    public String[] headersStrings;

    /**
     * bizReqId
     */
    public String bizReqId;

    /**
     * 是否是topic模板，默认不是
     */
    public boolean patternTopic = false;

    /**
     * Prints every payload byte through Arrays.toString, so a large payload gives a long string;
     * MqttArrivedMessageModel prints only the payload length.
     */
    @Override
    public String toString() {
        return "MqttPublishModel{" +
                "topicName='" + topicName + '\'' +
                ", payload=" + Arrays.toString(payload) +
                ", qos=" + qos +
                ", retained=" + retained +
                ", headersStrings=" + Arrays.toString(headersStrings) +
                ", bizReqId=" + bizReqId +
                ", patternTopic=" + patternTopic +
                '}';
    }
}
