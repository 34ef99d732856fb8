package com.alipay.android.iot.iotsdk.transport.mqtt.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @class Mqtt publish service.
 */
@MpaasClassInfo(ExportJarName = "api",
        Level = "framework",
        Product = "基础组件",
        BundleName = "iot-middleware-network")
public class MqttPublishService {
}
