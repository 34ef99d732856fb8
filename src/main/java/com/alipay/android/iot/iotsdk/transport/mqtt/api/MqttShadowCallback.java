package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mqtt 影子属性回调函数
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MqttShadowCallback {
    /**
     * mqtt 回调函数
     */
    void attrCallback(MqttShadowAttrModel attrModel);
}
