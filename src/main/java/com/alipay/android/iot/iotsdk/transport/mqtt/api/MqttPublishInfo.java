package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 发布
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttPublishInfo {

    private String topic;

    private byte[] payload;

    /**
     * 0,1,2
     */
    private int qos;

    private boolean retained;

    private Map<String, String> headers;

    private String bizReqId;

    /**
     * 是否是带 %s 的模式 topic
     */
    private boolean patternTopic = false;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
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

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBizReqId() {
        return bizReqId;
    }

    public void setBizReqId(String bizReqId) {
        this.bizReqId = bizReqId;
    }

    public boolean isPatternTopic() {
        return patternTopic;
    }

    public void setPatternTopic(boolean patternTopic) {
        this.patternTopic = patternTopic;
    }

    @Override
    public String toString() {
        return "MqttPublishInfo{topic='" + topic + "', qos=" + qos + ", retained=" + retained + ", headers=" + headers
                + ", bizReqId='" + bizReqId + "', patternTopic=" + patternTopic + ", payload="
                + (payload == null ? "null" : payload.length + " bytes") + "}";
    }
}
