/*
 * Keeps one slot each for a message listener, a signer, a connect-ack listener and a
 * connection-state listener in a shared instance, and offers static methods that look up the
 * current slot and forward to it. Because each static method fetches its listener at call time,
 * replacing a listener through a setter takes effect on the next forwarded call. Each forwarding
 * method catches whatever the listener throws, logs it and returns normally, so listener failures
 * never reach the caller.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnAckCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnStateCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttNativeJniCallbacks {
    /**
     * Log tag shared by all forwarding methods.
     */
    private static final String TAG = "MqttNativeJniCallbacks";

    /**
     * 用户订阅消息注册的回调
     */
    private MqttMsgCallbacksListener mqttMsgCallbacksListener;

    /**
     * MQTT runtime 回调所需要使用的签名实例
     * {@link MqttSignJniCallback}
     */
    private MqttSignJniCallback mqttSignJniCallback;

    /**
     * MQTT 注册后的回调
     * {@link MqttConnAckCallback}
     */
    private MqttConnAckCallback mqttConnAckCallback;

    /**
     * Single connection-state listener read by connState; while it is null, state changes are
     * dropped.
     */
    private MqttConnStateCallback mqttConnStateCallback;

    // ======================                单例模式处理          ===========================
    private static MqttNativeJniCallbacks defaultInstance = null;

    /**
     * 获取单例对象
     */
    public static final MqttNativeJniCallbacks getInstance() {
        // The re-check under the class lock stops two threads that both saw null from each
        // creating an instance.
        if (defaultInstance != null) {
            return defaultInstance;
        }
        synchronized (MqttNativeJniCallbacks.class) {
            if (defaultInstance != null) {
                return defaultInstance;
            }
            defaultInstance = new MqttNativeJniCallbacks();
            return defaultInstance;
        }
    }

    /**
     * Replaces any earlier listener; null stops delivery, and onMessageArrived then logs a warning
     * for each message.
     */
    public void setMqttMsgCallbacksListener(MqttMsgCallbacksListener mqttMsgCallbacksListener) {
        this.mqttMsgCallbacksListener = mqttMsgCallbacksListener;
    }

    public MqttMsgCallbacksListener getMqttMsgCallbacksListener() {
        return mqttMsgCallbacksListener;
    }

    /**
     * The signer that sign uses; without one, sign returns an empty string.
     */
    public void setMqttSignJniCallback(MqttSignJniCallback mqttSignJniCallback) {
        this.mqttSignJniCallback = mqttSignJniCallback;
    }

    public MqttSignJniCallback getMqttSignJniCallback() {
        return mqttSignJniCallback;
    }

    public MqttConnAckCallback getMqttConnAckJniCallback() {
        return mqttConnAckCallback;
    }

    /**
     * Writes the mqttConnAckCallback field, which connAck reads.
     */
    public void setMqttConnAckJniCallback(MqttConnAckCallback mqttConnAckJniCallback) {
        this.mqttConnAckCallback = mqttConnAckJniCallback;
    }

    public MqttConnStateCallback getMqttConnStateCallback() {
        return mqttConnStateCallback;
    }

    public void setMqttConnStateCallback(MqttConnStateCallback mqttConnStateCallback) {
        this.mqttConnStateCallback = mqttConnStateCallback;
    }

    /**
     * Logs entry, then drops a null message or a message arriving while no listener is set, each
     * with a warning; otherwise hands the model to the listener unchanged.
     */
    public static void onMessageArrived(MqttArrivedMessageModel mqttArrivedMessageModel) {
        LogUtil.info(TAG, "[onMessageArrived] Enter");
        if (mqttArrivedMessageModel == null) {
            LogUtil.warn(TAG, "[onMessageArrived] mqttArrivedMessageModel is null.");
            return;
        }

        MqttMsgCallbacksListener msgCallbacksListener =
                MqttNativeJniCallbacks.getInstance().getMqttMsgCallbacksListener();
        if (msgCallbacksListener == null) {
            LogUtil.warn(TAG, "[onMessageArrived] mqttMsgCallbacksListener is null.");
            return;
        }

        try {
            msgCallbacksListener.onMessageArrived(mqttArrivedMessageModel);
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "[onMessageArrived] Invoke mqttMsgCallbacksListener exception.", throwable);
        }
    }

    /**
     * Returns the signer's result for rawData, or an empty string when no signer is set or the
     * signer throws, so an empty result alone cannot show which of these happened.
     */
    public static String sign(String rawData) {
        MqttSignJniCallback mqttSignJniCallback = MqttNativeJniCallbacks.getInstance().getMqttSignJniCallback();
        if (mqttSignJniCallback == null) {
            LogUtil.error(TAG, "[sign] mqttSignJniCallback is null.");
            return "";
        }
        try {
            return mqttSignJniCallback.sign(rawData);
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "[sign] sign exception ", throwable);
            return "";
        }
    }

    /**
     * Returns without logging when no ack listener is set, unlike onMessageArrived, which warns.
     */
    public static void connAck(int code) {
        MqttConnAckCallback mqttConnAckCallback = MqttNativeJniCallbacks.getInstance().getMqttConnAckJniCallback();
        if (mqttConnAckCallback == null) {
            return;
        }
        try {
            mqttConnAckCallback.mqttConnAck(code);
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "[connAck] connAck exception ", throwable);
            return;
        }
    }

    public static void connState(int tcpState) {
        // The lookup sits inside the try too, so a failure while fetching the listener is also
        // only logged.
        try {
            MqttConnStateCallback mqttConnStateCallback = MqttNativeJniCallbacks.getInstance().getMqttConnStateCallback();
            if (mqttConnStateCallback != null) {
                mqttConnStateCallback.mqttConnStateNotify(tcpState);
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, "[connState] connState exception ", e);
        }

    }
}
