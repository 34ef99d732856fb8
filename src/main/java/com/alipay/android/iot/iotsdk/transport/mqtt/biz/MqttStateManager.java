/*
 * Tracks the MQTT link's latest TCP state and connect-acknowledgement code in one process-wide
 * instance and passes each update on to registered listeners. notifyConnState and notifyConnAck
 * first store the new value and then call the listeners in registration order, so a listener that
 * calls isMqttConnOk sees the value it was notified of. Every method that reads or changes the
 * lists or the state is synchronized on the instance, so listeners run while that lock is held.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnAckCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnStateCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedList;

/**
 * mqtt连接管理器
 * <p>
 * 单例模式
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttStateManager {
    /**
     * Log tag used when a listener throws during a notification.
     */
    private static final String TAG = "MqttStateManager";

    // 通道连接状态
    public int mqtt_tcp_state = 2;

    // 连接应答状态，默认离线
    public int mqtt_ack = 5;

    // 激活请求回调
    private MqttConnAckCallback activateMqttConnAckCallback;

    // 连接应答回调列表
    private LinkedList<MqttConnAckCallback> mqttConnAckCallbackLinkedList = new LinkedList<>();

    // 连接状态回调列表
    private LinkedList<MqttConnStateCallback> mqttConnStateCallbackLinkedList = new LinkedList<>();

    // ======================                单例模式处理          ===========================
    private static MqttStateManager mqttStateManager = null;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private MqttStateManager() {
    }

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both passed the first check from each building an instance.
     */
    public static final MqttStateManager getInstance() {
        if (mqttStateManager != null) {
            return mqttStateManager;
        }
        synchronized (MqttStateManager.class) {
            if (mqttStateManager != null) {
                return mqttStateManager;
            }
            mqttStateManager = new MqttStateManager();
            return mqttStateManager;
        }
    }

    /**
     * True only when the last ack code is 0 and the last TCP state is 2; with the initial values
     * (ack 5, state 2) it returns false until an ack of 0 arrives.
     */
    public synchronized boolean isMqttConnOk() {
        if (mqtt_ack == 0 && mqtt_tcp_state == 2) {
            return true;
        }
        return false;
    }

    /**
     * 用以设置设备激活的回调
     */
    public synchronized void setActivateMqttConnAckCallback(MqttConnAckCallback activateMqttConnAckCallback) {
        // Only one activation listener is kept; a new call replaces it, and null clears it.
        this.activateMqttConnAckCallback = activateMqttConnAckCallback;
    }

    /**
     * 对云端通道连通性监听，不要持有过重的对象，方法使用非延时非阻塞的方式执行。
     */
    public synchronized void addConnAckCallback(MqttConnAckCallback mqttConnAckCallback) {
        // Null and any listener already present (by equals) are ignored, so each listener is
        // notified at most once per event.
        if (mqttConnAckCallback != null && !mqttConnAckCallbackLinkedList.contains(mqttConnAckCallback)) {
            mqttConnAckCallbackLinkedList.add(mqttConnAckCallback);
        }
    }

    /**
     * 对云端通道连通性监听，不要持有过重的对象，方法使用非延时非阻塞的方式执行。
     */
    public synchronized void addConnStateCallback(MqttConnStateCallback mqttConnStateCallback) {
        if (mqttConnStateCallback != null && !mqttConnStateCallbackLinkedList.contains(mqttConnStateCallback)) {
            mqttConnStateCallbackLinkedList.add(mqttConnStateCallback);
        }
    }

    /**
     * Removes the first equal entry; a null or absent listener leaves the list unchanged.
     */
    public synchronized void removeConnAckCallback(MqttConnAckCallback mqttConnAckCallback) {
        if (mqttConnAckCallback != null) {
            mqttConnAckCallbackLinkedList.remove(mqttConnAckCallback);
        }
    }


    public synchronized void removeConnStateCallback(MqttConnStateCallback mqttConnStateCallback) {
        if (mqttConnStateCallback != null) {
            mqttConnStateCallbackLinkedList.remove(mqttConnStateCallback);
        }
    }

    public synchronized void notifyConnAck(final int ack) {
        // Stored before any listener runs, so listeners that query this manager see the new code.
        this.mqtt_ack = ack;
        // One try wraps both the activation call and the whole loop, so a listener that throws
        // stops the remaining listeners for this event; the error is logged and not rethrown.
        try {
            // The activation listener is told before any listener added through
            // addConnAckCallback.
            if (activateMqttConnAckCallback != null) {
                activateMqttConnAckCallback.mqttConnAck(ack);
            }
            for (MqttConnAckCallback mqttConnAckCallback : mqttConnAckCallbackLinkedList) {
                if (mqttConnAckCallback != null) {
                    mqttConnAckCallback.mqttConnAck(ack);
                }
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, "notifyConnAck Exception: " + e.toString());
        }
    }

    public synchronized void notifyConnState(final int tcpState) {
        // Stored first so isMqttConnOk already reflects the new state inside the listeners.
        this.mqtt_tcp_state = tcpState;
        // As with acks, a throwing listener ends this round of notifications and is only logged.
        try {
            for (MqttConnStateCallback mqttConnStateCallback : mqttConnStateCallbackLinkedList) {
                if (mqttConnStateCallback != null) {
                    mqttConnStateCallback.mqttConnStateNotify(tcpState);
                }
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, "notifyConnState Exception: " + e.toString());
        }
    }
}
