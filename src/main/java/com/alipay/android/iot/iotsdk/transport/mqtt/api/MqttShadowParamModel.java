/*
 * Public-field settings passed to MqttShadowService.shadowConstruct: an integer persistence flag,
 * a path, and the device's productKey and deviceName.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mqtt影子属性参数模型
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttShadowParamModel {
    private static final String TAG = "MqttShadowParamModel";
    /**
     * 是否持久化
     */
    public int needPersistence;

    /**
     * 路径
     */
    public String path;

    /**
     * productKey
     */
    public String productKey;

    /**
     * deviceName
     */
    public String deviceName;

    /**
     * Prints every field as is; a null string appears as the text null, for example path=null.
     */
    @Override
    public String toString() {
        return "MqttShadowParamModel{" +
                "needPersistence=" + needPersistence +
                ", path=" + path +
                ", productKey=" + productKey +
                ", deviceName=" + deviceName +
                '}';
    }


}
