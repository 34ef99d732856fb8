/*
 * Pairs an attribute name with the callback that MqttShadowServiceImpl stores under that name and
 * MqttShadowCallbackListener calls when native reports that attribute.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttShadowCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/***
 * MQTT shadow message callback and resource.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttShadowCallbackRecord {
    public String attrName;
    public MqttShadowCallback callback;
}
