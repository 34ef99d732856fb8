/*
 * Holds what subscribe stores per bizMap key: the topic as given, its callbacks in a copy-on-write
 * list that can grow while being read, the message class taken from the first callback, and
 * whether the topic is a pattern.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttMsgCallbackInfoRecords {

    public String topicName;

    public CopyOnWriteArrayList<MqttMessageCallback<?>> mqttMessageCallbackList;

    public Class<?> messageClass;

    public boolean patternTopic;

}
