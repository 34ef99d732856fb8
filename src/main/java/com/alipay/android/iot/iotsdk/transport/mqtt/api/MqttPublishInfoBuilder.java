package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * What a publisher hands over before the message is serialised: the payload object (a protobuf
 * message) and the publish options.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttPublishInfoBuilder<T> {

    private T payload;

    private int qos;

    private boolean retained;

    private Map<String, String> headers;

    private String bizReqId;

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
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

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBizReqId() {
        return bizReqId;
    }
}
