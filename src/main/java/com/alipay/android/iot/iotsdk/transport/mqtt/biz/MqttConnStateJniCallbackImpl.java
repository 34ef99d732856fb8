/*
 * Forwards native connection state values unchanged to MqttStateManager.notifyConnState;
 * MqttBizBifrostImpl registers an instance of it with MqttNativeJniCallbacks.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnStateCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttConnStateJniCallbackImpl implements MqttConnStateCallback {

    @Override
    public void mqttConnStateNotify(int state) {
        MqttStateManager.getInstance().notifyConnState(state);
    }

}
