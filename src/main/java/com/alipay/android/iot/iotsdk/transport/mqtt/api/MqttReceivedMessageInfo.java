/*
 * Carries one received message to an MqttMessageCallback. It holds the topic, typed payload, QoS,
 * retained and dup flags and message id, plus trace and business request ids and a string header
 * map. The header map is created lazily, with a small initial capacity, on the first getHeaders or
 * putHeader call.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttReceivedMessageInfo<T> {

    private String topicName;
    private T message;
    private int qos;
    private boolean retained;
    private boolean dup;
    private int msgid;

    private Map<String, String> headers;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getBizReqId() {
        return bizReqId;
    }

    public void setBizReqId(String bizReqId) {
        this.bizReqId = bizReqId;
    }

    private String traceId;
    private String bizReqId;

    /**
     * Sets only the six wire fields; headers, traceId and bizReqId stay null until set.
     */
    public MqttReceivedMessageInfo(String topicName, T message, int qos, boolean retained, boolean dup, int msgid) {
        this.topicName = topicName;
        this.message = message;
        this.qos = qos;
        this.retained = retained;
        this.dup = dup;
        this.msgid = msgid;
    }

    public MqttReceivedMessageInfo() {
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public boolean isRetained() {
        return retained;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }

    public boolean isDup() {
        return dup;
    }

    public void setDup(boolean dup) {
        this.dup = dup;
    }

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    /**
     * Creates the map on first call and returns the internal map, so callers can add entries to it
     * directly.
     */
    public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>(3);
        }
        return headers;
    }

    public void putHeader(String k, String v) {
        if (headers == null) {
            headers = new HashMap<>(3);
        }
        headers.put(k, v);
    }

    /**
     * Returns an empty string when no header map exists yet, but null when the map exists without
     * the key. For example, after putHeader("a","1"), getHeader("b") gives null, while on a fresh
     * object it gives "".
     */
    public String getHeader(String k) {
        return headers == null ? "" : getHeaders().get(k);
    }
}
