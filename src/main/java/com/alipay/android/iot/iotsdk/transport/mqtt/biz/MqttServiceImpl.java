/*
 * Exposes the MqttService API while holding no state of its own; each call is forwarded unchanged
 * to the object returned by MqttBizFactory.getInstance(). Only activate catches throwables. Every
 * other method lets exceptions from the factory reach the caller.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnAckCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttConnStateCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttService;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/***
 * Implement of MQTT service, delegating to MqttBizFactory.
 * Firstly, call activate to start MQTT communication.
 * Here, developer can subscribe or publish the MQTT topic.
 * Then, call disconnect to destroy the MQTT connection, if no need the MQTT connection anymore.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttServiceImpl implements MqttService {
    private static final String TAG = "MqttService";

    @Override
    public boolean activate(MqttActivateInfo mqttActivateInfo) {
        // Stays false when the factory throws, so the caller sees a failed activation and an
        // exception the same way; the throwable is only logged.
        boolean ok = false;
        try {
            ok = MqttBizFactory.getInstance().activate(mqttActivateInfo);
        } catch (Throwable throwable) {
            LogUtil.error(TAG, "[activate] Exception", throwable);
        }
        return ok;
    }

    @Override
    public void disconnect() {
        MqttBizFactory.getInstance().disconnect();
    }

    @Override
    public void subscribe(MqttSubscribeInfo mqttSubscribeInfo) {
        MqttBizFactory.getInstance().subscribe(mqttSubscribeInfo);
    }

    @Override
    public MqttPublishResultInfo publish(MqttPublishInfo mqttPublishInfo) {
        // Returns the factory's result object as is; no null or error mapping is done here.
        return MqttBizFactory.getInstance().publish(mqttPublishInfo);
    }

    @Override
    public boolean isMqttConnOk() {
        return MqttBizFactory.getInstance().isMqttConnOk();
    }

    @Override
    public void addConnAckCallbackListener(MqttConnAckCallback mqttConnAckCallback) {
        MqttBizFactory.getInstance().addConnAckCallbackListener(mqttConnAckCallback);
    }

    @Override
    public void addConnStateCallbackListener(MqttConnStateCallback mqttConnStateCallback) {
        MqttBizFactory.getInstance().addConnStateCallbackListener(mqttConnStateCallback);
    }

    @Override
    public void removeConnAckCallbackListener(MqttConnAckCallback mqttConnAckCallback) {
        MqttBizFactory.getInstance().removeConnAckCallbackListener(mqttConnAckCallback);
    }

    @Override
    public void removeConnStateCallbackListener(MqttConnStateCallback mqttConnStateCallback) {
        MqttBizFactory.getInstance().removeConnStateCallbackListener(mqttConnStateCallback);
    }

    @Override
    public void setSupportMultiBizSubscribeSameTopic(boolean supportMultiBizSubscribeSameTopic) {
        // Only forwards the flag; how it changes topic registration is decided by the factory.
        MqttBizFactory.getInstance().setSupportMultiBizSubscribeSameTopic(supportMultiBizSubscribeSameTopic);
    }
}
