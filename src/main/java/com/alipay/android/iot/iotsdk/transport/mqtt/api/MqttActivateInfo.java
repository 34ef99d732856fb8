/*
 * Mutable holder passed to MqttService.activate. It bundles device identity strings, an optional
 * extra string map, a remote-RPC flag, a password, host info and two callbacks. Each field is set
 * and read through a plain accessor pair with no checks, so a field left unset reads back as null,
 * or false for the flag.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttActivateInfo {
    private String productKey;
    private String deviceName;
    private String clientVersion;
    private Map<String, String> externMap;
    /**
     * Starts false, so callers must opt in through setEnableRRpc.
     */
    private boolean enableRRpc = false;

    /**
     * Holds the MqttSignCallback that maps a content string to a signature string.
     */
    private MqttSignCallback mqttSignCallback;
    /**
     * Receives the CONNACK codes 0 to 5 defined in MqttConnAckCallback.
     */
    private MqttConnAckCallback mqttConnAckCallback;
    private BifrostHostInfo bifrostHostInfo;

    private String password;

    public MqttSignCallback getMqttSignCallback() {
        return mqttSignCallback;
    }

    public void setMqttSignCallback(MqttSignCallback mqttSignCallback) {
        this.mqttSignCallback = mqttSignCallback;
    }

    public MqttConnAckCallback getMqttConnAckCallback() {
        return mqttConnAckCallback;
    }

    public void setMqttConnAckCallback(MqttConnAckCallback mqttConnAckCallback) {
        this.mqttConnAckCallback = mqttConnAckCallback;
    }

    public BifrostHostInfo getBifrostHostInfo() {
        return bifrostHostInfo;
    }

    public void setBifrostHostInfo(BifrostHostInfo bifrostHostInfo) {
        this.bifrostHostInfo = bifrostHostInfo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Returns the stored map itself, not a copy, so later changes the caller makes to that map
     * show up here.
     */
    public Map<String, String> getExternMap() {
        return externMap;
    }

    public void setExternMap(Map<String, String> externMap) {
        this.externMap = externMap;
    }

    public boolean isEnableRRpc() {
        return enableRRpc;
    }

    public void setEnableRRpc(boolean enableRRpc) {
        this.enableRRpc = enableRRpc;
    }
}
