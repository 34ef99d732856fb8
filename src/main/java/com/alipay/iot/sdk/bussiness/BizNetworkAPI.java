package com.alipay.iot.sdk.bussiness;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Business messaging over the IoT network service. Every method needs service version 3.4.0 or
 * later, and subscribe's true means only that the request was accepted.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public interface BizNetworkAPI extends IoTAPI {

    /***
     * 发布消息
     * 
     * @param topic 发布消息的主题
     * @param qos 服务质量
     * @param content 发布的内容（自定义格式）
     * @return true发布成功，false发布失败
     */
    @IoTTargetApi(minServiceVersion = "3.4.0")
    public boolean publish(String topic, int qos, String content);

    /***
     * 订阅
     * 
     * @param topic 订阅消息的主题，会拼接为%s/%s/topic
     * @param callback 收到消息后时回调 
     * @return true表示订阅已提交
     */
    @IoTTargetApi(minServiceVersion = "3.4.0")
    public boolean subscribe(String topic, IBizNetworkSubscribeCallback callback);

    /***
     * 请求rpc
     * 
     * @param topic 请求的主题
     * @param qos 服务质量
     * @param content 发布的内容（自定义格式） 
     * @return rpc返回的消息text
     */
    @IoTTargetApi(minServiceVersion = "3.4.0")
    public String sendRpc(String topic, int qos, String content);
}
