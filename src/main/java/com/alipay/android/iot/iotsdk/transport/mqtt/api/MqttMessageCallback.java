/*
 * Generic listener that gets each received message wrapped, with its topic, QoS, flags and
 * headers, as MqttReceivedMessageInfo.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 接收消息回调接口
 * */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MqttMessageCallback<T> {
    void onReceivedessage(MqttReceivedMessageInfo<T> receivedMessageInfo);
}
