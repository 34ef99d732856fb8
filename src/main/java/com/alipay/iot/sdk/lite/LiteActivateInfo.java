/*
 * Mutable holder of activation settings: a lite-activation flag plus optional Bifrost and MQTT
 * activation objects. They are read and written through plain getters and setters with no
 * validation. Each constructor sets only its own fields, so the rest keep Java defaults: false for
 * the flag and null for the two objects.
 */
package com.alipay.iot.sdk.lite;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class LiteActivateInfo {
    public static ChangeQuickRedirect 支Asm;

    /**
     * Defaults to false, and only the one-argument constructor and the setter change it.
     */
    protected boolean liteActiveEnabled;
    protected BifrostActivateInfo bifrostActivateInfo;
    protected MqttActivateInfo mqttActivateInfo;

    public LiteActivateInfo() {

    }

    public LiteActivateInfo(boolean liteActiveEnabled) {
        this.liteActiveEnabled = liteActiveEnabled;
    }

    /**
     * Leaves liteActiveEnabled at false. Either argument may be null, since both are stored as
     * given.
     */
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
