/*
 * Public-field model for reporting one attribute value through shadowReportedAttribute: a name,
 * data bytes and an integer type, with no desired data.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.charset.Charset;

/**
 * mqtt 影子属性模型
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttShadowUpdateAttrModel {
    /**
     * 属性名称
     */
    public String attrName;

    /**
     * 属性数据
     */

    public byte[] attrData;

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
        // Decodes attrData as UTF-8 and omits it entirely when null.
        return "MqttShadowUpdateAttrModel{" +
                "attrName=" + attrName +
                (attrData == null ? "" : (", attrData=" + new String(attrData, Charset.forName("UTF-8")))) +
                ", attrType=" + attrType +
                '}';
    }
}
