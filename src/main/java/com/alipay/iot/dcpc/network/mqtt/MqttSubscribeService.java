/*
 * Registers a callback for an MQTT topic. It routes the subscription through a BioRPCService from
 * ServiceManager when one is available, and otherwise calls the MQTT service factory directly.
 * Every subscription is built with QoS 0 and is marked as a pattern topic.
 */
package com.alipay.iot.dcpc.network.mqtt;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "框架")
public class MqttSubscribeService {
    private static MqttSubscribeService sMqttSubscribeService = null;

    public static MqttSubscribeService getInstance() {
        if (sMqttSubscribeService == null) {
            sMqttSubscribeService = new MqttSubscribeService();
        }
        return sMqttSubscribeService;
    }

    public void subscribeTopic(String mqttTopic, MqttMessageCallback<?> mqttMessageCallback) {
        // QoS is fixed at 0 here, and callers cannot choose another level.
        MqttSubscribeInfo mqttSubscribeInfo = buildSubscribeInfo(mqttTopic, 0, mqttMessageCallback);
        try {
            BioRPCService service =
                    ServiceManager.getInstance().getService(BioRPCService.class);
            // Falls back to the direct factory subscription when no BioRPCService is registered.
            if (service == null) {
                MqttServiceFactory.getInstance().subscribe(mqttSubscribeInfo);
            } else {
                service.subscript(mqttSubscribeInfo);
            }
        } catch (Throwable e) {
            // Any Throwable from the lookup or from the service call also falls back to the direct
            // subscription.
            MqttServiceFactory.getInstance().subscribe(mqttSubscribeInfo);
        }
    }

    private MqttSubscribeInfo buildSubscribeInfo(String mqttTopic, int qos, MqttMessageCallback<?> mqttMessageCallback) {
        MqttSubscribeInfo mqttSubscribeInfo = new MqttSubscribeInfo();
        mqttSubscribeInfo.setTopic(mqttTopic);
        // Always a pattern topic, unlike publishing, which sets the flag only when the topic
        // contains "%s".
        mqttSubscribeInfo.setPatternTopic(true);
        mqttSubscribeInfo.setQos(qos);
        mqttSubscribeInfo.setMqttMessageCallback(mqttMessageCallback);
        return mqttSubscribeInfo;
    }

    /**
     * Binds the callback's message type to ResDeliverNotification, so subclasses only implement
     * the callback methods for that message.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
            ExportJarName = "unknown",
            Level = "framework",
            Product = "框架")
    public static abstract class ResDeliverNotifyCallback implements MqttMessageCallback<ResDeliverNotify.ResDeliverNotification> {

    }
}
