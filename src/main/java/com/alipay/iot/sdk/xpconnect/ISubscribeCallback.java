/*
 * Listener for subscribed messages, which receives each one as a topic string plus a text payload.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 订阅事件回调
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public interface ISubscribeCallback {
    void onMessage(String topic, String message);
}
