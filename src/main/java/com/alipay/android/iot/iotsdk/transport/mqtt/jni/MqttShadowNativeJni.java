/*
 * Wraps the native device-shadow functions and carries attribute callbacks back to one Java
 * listener. The wrappers that take a model reject null by logging a warning and returning -1001
 * without entering native code; otherwise every wrapper returns the native integer result
 * unchanged. The iotAnt* native methods are public as well, so calling them directly skips that
 * null check. Nothing here tracks or checks the order in which construct, register, report, push
 * and destroy are called.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowAttrModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowParamModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowUpdateAttrModel;
import com.alipay.android.iot.iotsdk.transport.mqtt.biz.MqttShadowCallbackListener;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
        Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttShadowNativeJni {

    private static final String TAG = "MqttShadowNativeJni";
    /**
     * Static, so one listener serves the whole process; it is typed MqttShadowCallback, and the
     * setter assigns a MqttShadowCallbackListener to it.
     */
    private static MqttShadowCallback mqttShadowCallbackListener;

    /**
     * Replaces the listener; with null, attrCallback logs a warning and drops each attribute.
     */
    public static void setMqttShadowCallbackListener(MqttShadowCallbackListener listener) {
        mqttShadowCallbackListener = listener;
    }

    /**
     * 影子的 native 构造方法
     */
    public static int shadowConstruct(final MqttShadowParamModel mqttShadowParamModel) {
        // -1001 is this class's null-argument code, returned before any native call.
        if (mqttShadowParamModel == null) {
            LogUtil.warn(TAG, "mqttShadowParamModel is null");
            return -1001;
        }
        return iotAntShadowConstruct(mqttShadowParamModel);
    }

    /**
     * 影子的 native 析构方法
     */
    public static int shadowDestroy() {
        // Takes no argument to check, so the native result is returned directly.
        return iotAntShadowDestroy();
    }

    /**
     * 影子属性注册功能
     */
    public static int shadowRegisterAttribute(final MqttShadowAttrModel mqttShadowAttrModel) {
        if (mqttShadowAttrModel == null) {
            LogUtil.warn(TAG, "mqttShadowAttrModel is null");
            return -1001;
        }
        return iotAntShadowRegisterAttribute(mqttShadowAttrModel);
    }

    /**
     * 影子属性上报Reported功能
     */
    public static int shadowReportedAttribute(final MqttShadowUpdateAttrModel mqttShadowUpdateAttrModel) {
        if (mqttShadowUpdateAttrModel == null) {
            LogUtil.warn(TAG, "mqttShadowUpdateAttrModel is null");
            return -1001;
        }
        return iotAntShadowReportedAttribute(mqttShadowUpdateAttrModel);
    }

    /**
     * 影子属性注册结束并推送云端
     */
    public static int shadowAttributeRegisterFinishAndPush() {
        return iotAntShadowAttributeRegisterFinishAndPush();
    }

    /**
     * Drops a null model, or any call made while no listener is set, with a warning; otherwise
     * passes the model to the listener.
     */
    public static void attrCallback(final MqttShadowAttrModel mqttShadowAttrModel) {
        LogUtil.info(TAG, "[attrCallback] Enter");
        if (mqttShadowAttrModel == null) {
            LogUtil.warn(TAG, "[attrCallback] attr is null.");
            return;
        }
        if (mqttShadowCallbackListener == null) {
            LogUtil.warn(TAG, "[attrCallback] mqttShadowCallbackListener is null.");
            return;
        }
        // Only Exception is caught here, so an Error thrown by the listener leaves attrCallback,
        // unlike the Throwable catches in MqttNativeJniCallbacks.
        try {
            mqttShadowCallbackListener.attrCallback(mqttShadowAttrModel);
        } catch (Exception e) {
            LogUtil.error(TAG, "[attrCallback] Exception: " + e.toString());
        }
    }

    /**
     * Native counterpart of shadowConstruct; calling it directly bypasses the null check.
     */
    public static native int iotAntShadowConstruct(final MqttShadowParamModel mqttShadowParamModel);

    public static native int iotAntShadowDestroy();

    public static native int iotAntShadowRegisterAttribute(final MqttShadowAttrModel mqttShadowAttrModel);

    public static native int iotAntShadowReportedAttribute(final MqttShadowUpdateAttrModel mqttShadowUpdateAttrModel);

    public static native int iotAntShadowAttributeRegisterFinishAndPush();

}
