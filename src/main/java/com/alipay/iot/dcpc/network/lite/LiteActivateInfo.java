/*
 * Carries the activation settings for lite mode. It holds an optional Bifrost activation object,
 * an optional MQTT activation object and an on/off flag, all set through constructors or setters.
 */
package com.alipay.iot.dcpc.network.lite;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "框架")
public class LiteActivateInfo {
    /**
     * Null unless set via the two-argument constructor or its setter.
     */
    protected BifrostActivateInfo bifrostActivateInfo;

    protected MqttActivateInfo mqttActivateInfo;

    /**
     * Defaults to false when built with the no-argument or two-argument constructor.
     */
    protected boolean liteActiveEnabled;

    public LiteActivateInfo() {
    }

    public LiteActivateInfo(boolean liteActiveEnabled) {
        this.liteActiveEnabled = liteActiveEnabled;
    }

    public LiteActivateInfo(BifrostActivateInfo bifrostActivateInfo, MqttActivateInfo mqttActivateInfo) {
        this.bifrostActivateInfo = bifrostActivateInfo;
        this.mqttActivateInfo = mqttActivateInfo;
    }

    public boolean isLiteActiveEnabled() {
        return liteActiveEnabled;
    }

    public void setLiteActiveEnabled(boolean liteActiveEnabled) {
        this.liteActiveEnabled = liteActiveEnabled;
    }

    public BifrostActivateInfo getBifrostActivateInfo() {
        return bifrostActivateInfo;
    }

    public void setBifrostActivateInfo(BifrostActivateInfo bifrostActivateInfo) {
        this.bifrostActivateInfo = bifrostActivateInfo;
    }

    public MqttActivateInfo getMqttActivateInfo() {
        return mqttActivateInfo;
    }

    public void setMqttActivateInfo(MqttActivateInfo mqttActivateInfo) {
        this.mqttActivateInfo = mqttActivateInfo;
    }
}
