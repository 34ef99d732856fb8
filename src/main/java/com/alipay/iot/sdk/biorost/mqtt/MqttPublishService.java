/*
 * Builds an MQTT publish request from an event name, an optional user id and a payload builder,
 * then hands it to the transport's MqttServiceFactory instance. Both public methods go through
 * buildPublishInfo, so every request is filled in the same way. One method drops the publish
 * result and the other returns it. The service itself is a lazily created single instance.
 */
package com.alipay.iot.sdk.biorost.mqtt;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfoBuilder;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.MessageLite;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public class MqttPublishService {
    private static MqttPublishService sMqttPublishService = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MqttPublishService getInstance() {
        if (sMqttPublishService == null) {
            sMqttPublishService = new MqttPublishService();
        }
        return sMqttPublishService;
    }

    public void publicMessage(String eventName, String userId,
                              MqttPublishInfoBuilder<?> builder) {
        MqttPublishInfo publishInfo = buildPublishInfo(eventName,
                userId, builder);
        MqttServiceFactory.getInstance().publish(publishInfo);
    }

    public MqttPublishResultInfo publicMessageWithResult(String eventName,
                                                         String userId, MqttPublishInfoBuilder<?> builder) {
        MqttPublishInfo publishInfo = buildPublishInfo(eventName,
                userId, builder);
        return MqttServiceFactory.getInstance().publish(publishInfo);
    }

    private MqttPublishInfo buildPublishInfo(String eventName,
                                             String userId, MqttPublishInfoBuilder<?> builder) {
        MqttPublishInfo publishInfo = new MqttPublishInfo();

        publishInfo.setTopic(eventName);
        // A topic is marked as a pattern only when it contains "%s": for example "%s/%s/status" is
        // a pattern and "status" is not.
        publishInfo.setPatternTopic(eventName.contains("%s"));
        publishInfo.setBizReqId(builder.getBizReqId());
        publishInfo.setQos(builder.getQos());
        // The group header is added only for a non-empty user id, so a null or "" user id leaves
        // the headers unset.
        if (!TextUtils.isEmpty(userId)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("sofa-group-name",userId);
            publishInfo.setHeaders(headers);
        }

        publishInfo.setRetained(builder.isRetained());
        // The payload must be a protobuf MessageLite, because any other type fails this cast with
        // a ClassCastException before anything is published.
        publishInfo.setPayload(((MessageLite) builder.getPayload())
                .toByteArray());
        return publishInfo;
    }
}
