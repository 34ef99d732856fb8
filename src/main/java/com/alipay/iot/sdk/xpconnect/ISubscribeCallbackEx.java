/*
 * Byte-array variant of the subscription listener, where the payload arrives as raw bytes and
 * without its topic.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 订阅事件回调
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-device")
public interface ISubscribeCallbackEx {
    void onMessage(byte[] message);
}
