package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * MQTT建链回调
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MqttConnAckCallback {
    /**
     * Values match the MQTT 3.1.1 CONNACK return codes: 0 accepts the connection, and 1 to 5 are
     * refusals.
     */
    int CONNACK_ACCEPTED = 0;
    int CONNACK_UNACCEPTABLE_PROTOCOL_VERSION = 1;   /* Unacceptable protocol version */
    int CONNACK_IDENTIFIER_REJECTED = 2;   /* Identifier rejected */
    int CONNACK_SERVER_UNAVAILABLE = 3;   /* Server unavailable */
    int CONNACK_BAD_USERDATA = 4;   /* Bad user name or password */
    int CONNACK_NOT_AUTHORIZED = 5;   /* Not authorized */

    /**
     * 建链状态变化回调 使用常量请参考 CONNACK_ACCEPTED ，CONNACK_UNACCEPTABLE_PROTOCOL_VERSION 等
     */
    void mqttConnAck(int state);
}
