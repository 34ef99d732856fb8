package com.alipay.bizoperation.framework.mqtt.module;

/**
 * A push of the first channel: its content is a JSON text.
 */
public class MqttContent {
    public String content;
}
