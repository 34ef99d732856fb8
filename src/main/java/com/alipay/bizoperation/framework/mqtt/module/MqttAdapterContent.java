package com.alipay.bizoperation.framework.mqtt.module;

import java.util.List;

/**
 * A push of the adapter channel: its content params are JSON texts, the first one read.
 */
public class MqttAdapterContent {
    public List<String> contentParams;
}
