package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

/**
 * Holds one arriving message, delivered through MqttNativeJniCallbacks.onMessageArrived.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttArrivedMessageModel {
    /**
     * 结构体为 char* 类型，返回到 java 对应类型为String
     */
    public String topicName;

    /**
     * 消息内容，返回到 java 对应类型为byte[]
     */
    public byte[] payload;

    /**
     * 结构体为 int 类型，返回到 java 对应类型为int
     */
    public int qos;

    /**
     * 结构体为 bool 类型，返回到 java 对应类型为boolean
     */
    public boolean retained;

    /**
     * 结构体为 bool 类型，返回到 java 对应类型为boolean
     */
    public boolean dup;

    /**
     * 结构体为 int 类型，返回到 java 对应类型为int
     */
    public int msgid;

    /**
     * key,value,key,vale, key,value 这样的string数组，适配M网关的透传字段，返回到 java 对应类型为String[]
     */
    public String[] headersStrings;

    /**
     * traceId 适配M网关的Mqtt透传字段，返回到 java 对应类型为String
     */
    public String traceId;

    /**
     * bizReqId
     */
    public String bizReqId;


    @Override
    public String toString() {
        // Only the payload length is logged. It is -1 for a null payload, so an empty payload (0)
        // can be told apart from a missing one.
        return "MqttArrivedMessageModel{" +
                "topicName='" + topicName + '\'' +
                ", payloadLen=" + (payload != null ? payload.length : -1) +
                ", qos=" + qos +
                ", retained=" + retained +
                ", dup=" + dup +
                ", msgid=" + msgid +
                ", headersStrings=" + Arrays.toString(headersStrings) +
                ", traceId=" + traceId +
                ", bizReqId=" + bizReqId +
                '}';
    }
}
