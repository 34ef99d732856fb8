/*
 * Forwards native connection acknowledgement codes unchanged to MqttStateManager.notifyConnAck;
 * MqttBizBifrostImpl registers an instance of it with MqttNativeJniCallbacks.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnAckCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttConnAckJniCallbackImpl implements MqttConnAckCallback {

    @Override
    public void mqttConnAck(int ackCode) {
        MqttStateManager.getInstance().notifyConnAck(ackCode);
    }

}
