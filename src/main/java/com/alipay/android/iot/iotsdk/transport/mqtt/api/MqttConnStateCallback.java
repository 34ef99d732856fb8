/*
 * Listener contract for connection state changes, reporting broken (0), linking (1) or connected
 * (2); it is registered through MqttService.addConnStateCallbackListener.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mqtt连接状态回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MqttConnStateCallback {
    int MQTT_NETWORK_STATE_BROKEN = 0;          //断开状态
    int MQTT_NETWORK_STATE_LINKING = 1;         //正在连接server端状态
    int MQTT_NETWORK_STATE_CONNECTED = 2;       //数据连接完成状态 accept 回包之后 为2状态

    /**
     * 建链状态变化
     */
    void mqttConnStateNotify(int state);
}
