/*
 * Public-field model for one shadow attribute: a name, its current data bytes, desired data bytes,
 * and an integer type code.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.charset.Charset;

/**
 * mqtt 影子属性模型
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttShadowAttrModel {
    /**
     * 属性名称
     */
    public String attrName;

    /**
     * 属性数据
     */
    public byte[] attrData;
    /**
     * 假想属性数据
     */
    public byte[] desiredData;
    /**
     *
     * 属性dataType
     */
    public int attrType;

    /**
     * toString
     */
    @Override
    public String toString() {
        // Decodes each byte array as UTF-8 and leaves out any array that is null. For example,
        // name led, data bytes of "on", no desired data and type 1 give
        // MqttShadowAttrModel{attrName=led, attrData=on, attrType=1}.
        return "MqttShadowAttrModel{" +
                "attrName=" + attrName +
                (attrData == null ? "" : (", attrData=" + new String(attrData, Charset.forName("UTF-8")))) +
                (desiredData == null ? "" : (", desiredData=" + new String(desiredData, Charset.forName("UTF-8")))) +
                ", attrType=" + attrType +
                '}';
    }
}
