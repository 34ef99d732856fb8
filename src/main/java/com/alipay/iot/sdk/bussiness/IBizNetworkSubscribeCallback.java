/*
 * Receives each parsed message on a subscribed topic, getting the message's cmd as msgId and its
 * content as payload.
 */
package com.alipay.iot.sdk.bussiness;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public interface IBizNetworkSubscribeCallback {
    /***
     * 收到订阅的topic后回调
     * 
     * @param msgId 消息的cmd
     * @param payload 收到的内容
     */
    public void onReceivedMessage(int msgId, String payload);
}
