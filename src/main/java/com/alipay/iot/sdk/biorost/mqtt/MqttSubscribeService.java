/*
 * Subscribes to a topic at QoS 0 with a message callback. It first tries a registered
 * BioRPCService and falls back to subscribing directly through MqttServiceFactory. The service is
 * a lazily created single instance. The nested abstract callback class fixes the message type to
 * ResDeliverNotification, so subclasses only supply the handler.
 */
package com.alipay.iot.sdk.biorost.mqtt;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public class MqttSubscribeService {
    private static MqttSubscribeService sMqttSubscribeService = null;
    public static MqttSubscribeService getInstance() {
        if (sMqttSubscribeService == null) {
            sMqttSubscribeService = new MqttSubscribeService();
        }
        return sMqttSubscribeService;
    }

    public void subscribeTopic(String topic, MqttMessageCallback<?> callback) {
        // The QoS is fixed at 0 for every subscription made here.
        MqttSubscribeInfo subscribeInfo = buildSubscribeInfo(topic, 0,
                callback);
        // As dcpc's copy: the program's long-link service, when registered, keeps it until its link
        // is acknowledged (a direct subscribe before that is dropped).
        try {
            // If the lookup or the subscript call throws anything, the empty catch swallows it and
            // control falls through to the direct subscribe below.
            BioRPCService service = ServiceManager.getInstance().getService(BioRPCService.class);
            if (service != null) {
                service.subscript(subscribeInfo);
                return;
            }
        } catch (Throwable e) {
        }
        // This line is reached only when no BioRPCService is registered or when using it threw.
        MqttServiceFactory.getInstance().subscribe(subscribeInfo);
    }

    private MqttSubscribeInfo buildSubscribeInfo(String topic, int qos,
                                                 MqttMessageCallback<?> callback) {
        MqttSubscribeInfo subscribeInfo = new MqttSubscribeInfo();
        subscribeInfo.setTopic(topic);
        // Every topic is marked as a pattern, whatever its content.
        subscribeInfo.setPatternTopic(true);
        subscribeInfo.setQos(qos);
        subscribeInfo.setMqttMessageCallback(callback);
        return subscribeInfo;
    }

    /**
     * Adds no members of its own; subclasses implement the callback with the
     * ResDeliverNotification message type already bound.
     */
    @MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
    public static abstract class ResDeliverNotifyCallback implements MqttMessageCallback<ResDeliverNotify.ResDeliverNotification> {
    }
}
