/*
 * Callback that turns a content string into a signature string; MqttActivateInfo holds it.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MqttSignCallback {
    /**
     * 签名接口
     */
    String sign(String content);
}
