/*
 * Turns a topic, an optional group name and a caller-supplied builder into an MqttPublishInfo and
 * hands it to the shared MQTT service. publicMessage discards the publish result, while
 * publicMessageWithResult returns it. Both share buildPublishInfo, so any field mapping change
 * applies to both.
 */
package com.alipay.iot.dcpc.network.mqtt;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfoBuilder;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.MessageLite;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "框架")
public class MqttPublishService {
    private static MqttPublishService sMqttPublishService = null;

    /**
     * Lazily created shared instance, with no locking.
     */
    public static MqttPublishService getInstance() {
        if (sMqttPublishService == null) {
            sMqttPublishService = new MqttPublishService();
        }
        return sMqttPublishService;
    }

    /**
     * @param topic            生成 MQTT topic
     * @param sofaGroupName    自定义请求 headers 中 sofa-group-name 字段赋值, 若 sofa-group-name 为空，则 sofaGroupName 传入 null
     * @param mqttInfoBuilder  自定义发布类型和内容
     */
    public void publicMessage(String topic, String sofaGroupName, MqttPublishInfoBuilder<?> mqttInfoBuilder) {
        MqttPublishInfo mqttPublishInfo = buildPublishInfo(topic, sofaGroupName, mqttInfoBuilder);
        MqttServiceFactory.getInstance().publish(mqttPublishInfo);
    }

    public MqttPublishResultInfo publicMessageWithResult(String topic, String sofaGroupName, MqttPublishInfoBuilder<?> mqttInfoBuilder) {
        MqttPublishInfo mqttPublishInfo = buildPublishInfo(topic, sofaGroupName, mqttInfoBuilder);
       return MqttServiceFactory.getInstance().publish(mqttPublishInfo);
    }

    /**
     * The topic must be non-null because contains is called on it. The builder's payload must be a
     * protobuf MessageLite, or the cast on the payload line fails.
     */
    private MqttPublishInfo buildPublishInfo(String topic, String sofaGroupName, MqttPublishInfoBuilder<?> mqttInfoBuilder) {
        MqttPublishInfo mqttPublishInfo = new MqttPublishInfo();
        mqttPublishInfo.setTopic(topic);
        // A topic such as "device/%s/status" is flagged as a pattern topic, while "device/status"
        // is not.
        if(topic.contains("%s")){
            mqttPublishInfo.setPatternTopic(true);
        } else {
            mqttPublishInfo.setPatternTopic(false);
        }

        mqttPublishInfo.setBizReqId(mqttInfoBuilder.getBizReqId());
        mqttPublishInfo.setQos(mqttInfoBuilder.getQos());
        // The header map is only attached for a non-empty group name. Passing null or "" leaves
        // the headers unset rather than sending an empty value.
        if (!TextUtils.isEmpty(sofaGroupName)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sofa-group-name", sofaGroupName);
            mqttPublishInfo.setHeaders(map);
        }
        mqttPublishInfo.setRetained(mqttInfoBuilder.isRetained());
        mqttPublishInfo.setPayload(((MessageLite) mqttInfoBuilder.getPayload()).toByteArray());
        return mqttPublishInfo;
    }
}
