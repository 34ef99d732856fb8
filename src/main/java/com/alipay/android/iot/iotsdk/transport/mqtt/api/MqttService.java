/*
 * Contract for the MQTT client: activate with device info, publish, subscribe, query link status,
 * and add or remove listeners for connection state and CONNACK codes. Instances come from
 * MqttServiceFactory.getInstance.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * MQTT服务接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MqttService {
    /**
     * MQTT激活并建立连接
     */
    boolean activate(MqttActivateInfo activateInfo);

    /**
     * MQTT主动断联
     */
    void disconnect();

    /**
     * 发布消息，MQTT消息详情
     */
    MqttPublishResultInfo publish(MqttPublishInfo mqttPublishInfo);

    /**
     * 注册订阅回调
     */
    void subscribe(MqttSubscribeInfo mqttSubscribeInfo);

    /**
     * The fallback implementation in MqttServiceFactory always returns false.
     */
    boolean isMqttConnOk();

    /**
     * 添加 连接状态监听器
     */
    void addConnStateCallbackListener(MqttConnStateCallback callback);

    /**
     * 添加 连接的 ack 监听器
     */
    void addConnAckCallbackListener(MqttConnAckCallback callback);

    /**
     * Pairs with addConnAckCallbackListener; pass the same instance that was added.
     */
    void removeConnAckCallbackListener(MqttConnAckCallback callback);

    void removeConnStateCallbackListener(MqttConnStateCallback callback);

    /**
     * 设置是否支持多业务方订阅同一个topic
     *
     * @param support 是否支持多业务订阅相同的topic
     */
    void setSupportMultiBizSubscribeSameTopic(boolean support);
}
