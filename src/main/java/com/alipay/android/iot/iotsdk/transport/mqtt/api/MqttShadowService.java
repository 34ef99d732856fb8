package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * MQTT 属性上报服务
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface MqttShadowService {
    /**
     * 上报属性初始化
     */
    int shadowConstruct(MqttShadowParamModel paramModel);

    /**
     * 属性上报服务反初始化
     */
    int shadowDestroy();

    /**
     * 属性注册
     * @param attrModel  属性内容
     * @param callback  收到消息的回调
     * @return 结果
     */
    int shadowRegisterAttribute(MqttShadowAttrModel attrModel, MqttShadowCallback callback);

    /**
     * 属性请求
     * @param attrModel  属性内容
     * @return 结果
     */
    int shadowReportedAttribute(MqttShadowUpdateAttrModel attrModel);

    /**
     * 属性注册完成
     */
    int shadowAttributeRegisterFinishAndPush();
}
