/*
 * Converts between the public MQTT info objects and the JNI model objects, and finds the payload
 * class a message callback expects. `getCallbackMessageClass` reads the generic argument of the
 * callback's `onReceivedessage` parameter through reflection. Each `convert` overload copies
 * fields one to one. Headers are turned into a flat string array for publishing, and arrived
 * header strings are turned back into the info's map, both by `CommonUtil`.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.util;

import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttArrivedMessageModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishResultModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttSubscribeModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * @class Mqtt misc util.
 */
@MpaasClassInfo(ExportJarName = "api",
        Level = "framework",
        Product = "基础组件",
        BundleName = "iot-middleware-network")
public class MqttMiscUtil {

  /**
   * Returns the class `T` from the callback's `onReceivedessage(MqttReceivedMessageInfo<T>)`. For
   * example, a parameter of `MqttReceivedMessageInfo<IotCmdMsgPushReq>` yields
   * `IotCmdMsgPushReq.class`. `getDeclaredMethod` searches only the runtime class itself, so a
   * callback that inherits the method and does not declare it gets a `NoSuchMethodException`.
   */
  public static final Class getCallbackMessageClass(MqttMessageCallback callback)
          throws NoSuchMethodException {
    Class mqttReceivedMessageInfoClass = MqttReceivedMessageInfo.class;
    Method method = callback.getClass().getDeclaredMethod("onReceivedessage", new Class[]{mqttReceivedMessageInfoClass});
    Type[] methodParameterTypes = method.getGenericParameterTypes();
    // A raw `MqttReceivedMessageInfo` parameter has no type argument to read, so it is rejected
    // here.
    if(!(methodParameterTypes[0] instanceof ParameterizedType)) {
      throw new IllegalArgumentException("Unknown MqttReceivedMessageInfo.");
    }

    Type messageType = ((ParameterizedType)methodParameterTypes[0]).getActualTypeArguments()[0];
    final Class messageClass;
    // An array argument reported as a generic array is accepted only when its component is the
    // primitive `byte`, which maps to `byte[].class`. Any other component throws.
    if (messageType instanceof GenericArrayType) {
      Type componentType = ((GenericArrayType) messageType).getGenericComponentType();
      if (componentType == byte.class) {
        messageClass = byte[].class;
      } else {
        throw new IllegalArgumentException("Unsupported generic types In the onReceivedessage method, the illegal types are: " + componentType.toString() + "[]");
      }
    } else {
      // Any other argument is cast to `Class`, so a type variable or wildcard argument fails here
      // with a `ClassCastException`.
      messageClass = (Class)messageType;
    }
    return messageClass;
  }

  /**
   * Copies only QoS, topic and the pattern flag; the callback stays on the info side.
   */
  public static final MqttSubscribeModel convert(MqttSubscribeInfo subscribeInfo) {
    MqttSubscribeModel mqttSubscribeModel = new MqttSubscribeModel();
    mqttSubscribeModel.qos = subscribeInfo.getQos();
    mqttSubscribeModel.topic = subscribeInfo.getTopic();
    mqttSubscribeModel.patternTopic =subscribeInfo.isPatternTopic();
    return mqttSubscribeModel;
  }

  public static final MqttReceivedMessageInfo convert(MqttArrivedMessageModel arrivedMessageModel) {
    MqttReceivedMessageInfo info = new MqttReceivedMessageInfo();
    info.setQos(arrivedMessageModel.qos);
    info.setDup(arrivedMessageModel.dup);
    info.setMsgid(arrivedMessageModel.msgid);
    info.setRetained(arrivedMessageModel.retained);
    info.setTopicName(arrivedMessageModel.topicName);
    info.setTraceId(arrivedMessageModel.traceId);
    info.setBizReqId(arrivedMessageModel.bizReqId);

    // A null or empty header array leaves the info's header map as it was created.
    String[] headersStrings = arrivedMessageModel.headersStrings;
    if (headersStrings != null && headersStrings.length > 0) {
      Map<String, String> headersMap = info.getHeaders();
      CommonUtil.convertHeadersStrings2Map(headersStrings, headersMap);
    }

    return info;
  }

  public static final MqttPublishResultInfo convert(MqttPublishResultModel resultModel) {
    MqttPublishResultInfo info = new MqttPublishResultInfo();
    info.setDeliveryToken(resultModel.deliveryToken);
    info.setErrorCode(resultModel.errorCode);
    info.setPublishSuccess(resultModel.publishSuccess);
    return info;
  }

  /**
   * Builds the JNI publish model, copying payload, QoS, retain flag, topic, pattern flag and
   * business request id directly.
   */
  public static final MqttPublishModel convert(MqttPublishInfo publishInfo) {
    MqttPublishModel publishModel = new MqttPublishModel();
    publishModel.payload = publishInfo.getPayload();
    publishModel.qos = publishInfo.getQos();
    publishModel.retained = publishInfo.isRetained();
    publishModel.topicName = publishInfo.getTopic();
    publishModel.patternTopic = publishInfo.isPatternTopic();
    publishModel.bizReqId = publishInfo.getBizReqId();
    Map<String, String> requestHeaders = publishInfo.getHeaders();
    // Headers are flattened only when the map has entries.
    if (requestHeaders != null && !requestHeaders.isEmpty()) {
      String[] headersStrings = CommonUtil.convertHeadersMapToStrings(requestHeaders);
      // A converted array with fewer than two entries is not set, so the model's `headersStrings`
      // keeps its default value.
      if (headersStrings != null && headersStrings.length >= 2) {
        publishModel.headersStrings = headersStrings;
      }
    }
    return publishModel;
  }
}
