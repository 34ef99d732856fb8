/*
 * Device messaging contract built on IoTAPI. It covers publishing raw bytes or a method, body,
 * session id and header; subscribing to and unsubscribing from a topic with either the text or the
 * byte-array callback; reading activation state by polling or through a registered callback; and
 * reading the product key. Each method carries an IoTTargetApi minimum service version, and the
 * byte-array overloads require a higher minimum than their string counterparts.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Publish failure comes back only as the boolean result, so callers should check it; subscribe and
 * unsubscribe return nothing.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public interface XPConnectAPI extends IoTAPI {
    /**
     * 发布消息
     *
     * @return 返回true表示发布成功，false表示发布失败
     */
    @IoTTargetApi(
            minServiceVersion = "3.5.0"
    )
    boolean publish(byte[] body);

    /**
     * 发布消息
     *
     * @return 返回true表示发布成功，false表示发布失败
     */
    @IoTTargetApi(
            minServiceVersion = "3.4.0"
    )
    boolean publish(String method, String body, long sessionId, String header);

    /**
     * 订阅
     */
    @IoTTargetApi(
            minServiceVersion = "3.4.0"
    )
    void subscribe(String topic, ISubscribeCallback callback);


    /**
     * 订阅
     *
     * @param topic    订阅的主题
     */
    @IoTTargetApi(
            minServiceVersion = "3.5.0"
    )
    void subscribe(String topic, ISubscribeCallbackEx callback);
    /**
     * 获取设备激活状态
     *
     * @return 返回true表示激活成功，false表示未激活
     */
    @IoTTargetApi(
            minServiceVersion = "3.4.0"
    )
    boolean isActivated();


    /**
     * 应用层注册设备状态的回调
     */
    @IoTTargetApi(
            minServiceVersion = "3.4.0"
    )
    void setDeviceActivationStateCallback(IDeviceActivationStateCallback cb);

    /**
     * 退订
     *
     * @param topic    订阅的主题
     */
    @IoTTargetApi(
            minServiceVersion = "3.4.0"
    )
    void unsubscribe(String topic, ISubscribeCallback callback);


    /**
     * 退订
     *
     * @param topic    订阅的主题
     */
    @IoTTargetApi(
            minServiceVersion = "3.5.0"
    )
    void unsubscribe(String topic, ISubscribeCallbackEx callback);

    /**
     * 获取productKey
     */
    @IoTTargetApi(
            minServiceVersion = "3.4.1"
    )
    String getProductKey();

}
