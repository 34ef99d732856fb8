/*
 * Registers MQTT subscriptions for two fixed topic patterns and ties each one to a callback type
 * that fixes the message class. Each `subscribe` overload passes its own `%s/%s/...` pattern, the
 * QoS and the callback to `buildSubscribeInfo`, then hands the result to the `MqttServiceFactory`
 * instance. The overloads differ only in topic and callback class, so the caller's callback
 * subclass chooses which topic is subscribed.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.service;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.schema.SoldeTecAppInstallNotificationModel;
import com.alipay.android.iot.iotsdk.transport.schema.IotCmdMsgPush;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @class Mqtt subscribe service.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class MqttSubscribeService {

  /**
   * Subscribe with iotopmsgmng message push.
   * @param qos @see{@link MqttSubscribeInfo#qos}
   * @param mqttMessageCallback {@link MqttMessageCallback#onReceivedessage(MqttReceivedMessageInfo)}
   */
  public void subscribe(int qos, IotopmsgmngMessagePushCallback mqttMessageCallback) {
    // The two `%s` placeholders are not filled in here; the string is stored as is and flagged as
    // a pattern topic in `buildSubscribeInfo`.
    MqttSubscribeInfo mqttSubscribeInfo = buildSubscribeInfo("%s/%s/iotopmsgmng/message/push",
        qos, mqttMessageCallback);
    // Each call registers a new subscription info object, and calling twice registers the same
    // pattern twice.
    MqttServiceFactory.getInstance().subscribe(mqttSubscribeInfo);
  }

  /**
   * Subscribe with soldetec app install notify.
   * @param qos @see{@link MqttSubscribeInfo#qos}
   * @param mqttMessageCallback {@link MqttMessageCallback#onReceivedessage(MqttReceivedMessageInfo)}
   */
  public void subscribe(int qos, SoldetecAppInstallNotifyCallback mqttMessageCallback) {
    MqttSubscribeInfo mqttSubscribeInfo = buildSubscribeInfo("%s/%s/soldetec/app/install/notify",
        qos, mqttMessageCallback);
    MqttServiceFactory.getInstance().subscribe(mqttSubscribeInfo);
  }

  /**
   * Shared builder for both overloads. The pattern string becomes the topic verbatim and is always
   * marked as a pattern topic, so the placeholders are never resolved in this class.
   */
  private MqttSubscribeInfo buildSubscribeInfo(String pattern, int qos,
                                               MqttMessageCallback<?> mqttMessageCallback) {
    MqttSubscribeInfo mqttSubscribeInfo = new MqttSubscribeInfo();
    mqttSubscribeInfo.setTopic(pattern);
    mqttSubscribeInfo.setPatternTopic(true);
    mqttSubscribeInfo.setQos(qos);
    mqttSubscribeInfo.setMqttMessageCallback(mqttMessageCallback);
    return mqttSubscribeInfo;
  }

  /**
   * @class Received callback of iotopmsgmng message push.
   */
  @MpaasClassInfo(ExportJarName = "api",
          Level = "framework",
          Product = "基础组件",
          BundleName = "iot-middleware-network")
  public abstract static class IotopmsgmngMessagePushCallback implements
          MqttMessageCallback<IotCmdMsgPush.IotCmdMsgPushReq> {
  }

  /**
   * @class Received callback of soldetec app install notify.
   */
  @MpaasClassInfo(ExportJarName = "api",
          Level = "framework",
          Product = "基础组件",
          BundleName = "iot-middleware-network")
  public abstract static class SoldetecAppInstallNotifyCallback implements
          MqttMessageCallback<SoldeTecAppInstallNotificationModel.SoldeTecAppInstallNotification> {
  }
}
