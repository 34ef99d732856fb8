/*
 * Serializes and parses message payloads by reflection. `serializePb3` calls the object's public
 * `toByteArray`. `deserilizePb3` returns the raw bytes for `byte[]` targets and otherwise calls
 * the class's static `parseFrom(byte[])`. A target class passes the check in
 * `isSupportedDataProto` only if it extends `GeneratedMessageV3` or `GeneratedMessageLite`, each
 * looked up by name on every call, or if it passes `isByteArray`. For any other class, parsing
 * returns null after a warning.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.util;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @class Seri data util.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class SeriDataUtil {
  private static final String TAG = "SeriDataUtil";

  /**
   * A null object returns null with a warning. Reflection failures, including an object without a
   * public `toByteArray`, propagate to the caller.
   */
  public static byte[] serializePb3(Object object) throws IllegalAccessException, NoSuchMethodException,
          InvocationTargetException {
    byte[] payload = null;
    if (object == null) {
      LogUtil.warn(TAG, "[serializePb3] object is null.");
      return payload;
    }

    Class messageClass = object.getClass();

    // `getMethod` also finds an inherited public `toByteArray`.
    Method method = messageClass.getMethod("toByteArray");
    payload = (byte[]) method.invoke(object);

    return payload;
  }

  public static <T> T deserilizePb3(Class<T> messageClass, byte[] payload) throws
          IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    T messageObject = null;
    if (messageClass == null) {
      LogUtil.warn(TAG, "[deserilizePb3] messageClass is null.");
      return messageObject;
    }

    // A null payload is replaced by an empty array, so the target is parsed from zero bytes and
    // never from null.
    if (payload == null || payload.length < 0) {
      LogUtil.warn(TAG, "[deserilizePb3] payload length < 0.");
      payload = new byte[]{};
    }

    // An unsupported class returns null instead of throwing.
    if (!isSupportedDataProto(messageClass)) {
      return messageObject;
    }

    // Raw byte array callbacks receive the payload as is.
    if (isByteArray(messageClass)) {
      // Unchecked cast: the array is returned as is, not copied.
      return (T) payload;
    }

    // The class must declare `parseFrom(byte[])` itself, because `getDeclaredMethod` does not look
    // in superclasses.
    Method method = messageClass.getDeclaredMethod("parseFrom", new Class[]{byte[].class});
    // `parseFrom` is static, so the receiver argument is ignored by `invoke`.
    messageObject = (T) method.invoke(messageClass, new Object[]{payload});
    return messageObject;
  }

  public static boolean isSupportedDataProto(Class messageClass) {
    boolean isRet = true;
    if (!(isGoogleProtobuf(messageClass)
            || isGoogleProtobufLite(messageClass)
            || isByteArray(messageClass))) {
      LogUtil.warn(TAG, "[isSupportedDataProto] Unknown message data proto. messageClass = " + messageClass.getName());
      isRet = false;
    }
    return isRet;
  }

  public static final boolean isByteArray(Class messageClass) {
    // The check is reversed from a plain equality test. For example, `Object.class` also passes,
    // so an `Object` target gets the raw byte array.
    return messageClass.isAssignableFrom(byte[].class);
  }

  //com.google.protobuf.GeneratedMessageV3
  public static final boolean isGoogleProtobuf(Class messageClass) {
    boolean isGoogleV3Ret = false;
    Class generatedMessageV3Class = null;
    try {
      // If the protobuf class is not on the classpath, any `Throwable` from the lookup yields
      // false without a log line.
      generatedMessageV3Class = Class.forName("com.google.protobuf.GeneratedMessageV3");
    } catch (Throwable notFoundExp) {
      return isGoogleV3Ret;
    }

    if (generatedMessageV3Class == null) {
      LogUtil.warn(TAG, "[isGoogleProtobuf] generatedMessageV3Class is null");
    } else if (!generatedMessageV3Class.isAssignableFrom(messageClass)) {
      LogUtil.warn(TAG, "[isGoogleProtobuf] GeneratedMessageV3 not assignable from messageClass = " 
          + messageClass.getName());
    } else {
      isGoogleV3Ret = true;
    }

    return isGoogleV3Ret;
  }

  //com.google.protobuf.GeneratedMessageLite
  public static final boolean isGoogleProtobufLite(Class messageClass) {
    boolean isGoogleProtobufLiteRet = false;

    Class generatedMessageLiteClass = null;
    try {
      // Same lookup-by-name approach for the lite base class. A missing class returns false
      // silently.
      generatedMessageLiteClass = Class.forName("com.google.protobuf.GeneratedMessageLite");
    } catch (Throwable notFoundExp) {
      return isGoogleProtobufLiteRet;
    }

    if (generatedMessageLiteClass == null) {
      LogUtil.warn(TAG, "[isGoogleProtobufLite] generatedMessageLiteClass is null");
    } else if (!generatedMessageLiteClass.isAssignableFrom(messageClass)) {
      LogUtil.warn(TAG, "[isGoogleProtobufLite] GeneratedMessageLite not assignable from messageClass = "
        + messageClass.getName());
    } else {
      isGoogleProtobufLiteRet = true;
    }

    return isGoogleProtobufLiteRet;
  }
}
