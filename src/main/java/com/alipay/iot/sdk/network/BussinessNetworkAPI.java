/*
 * Declares the business network operations on top of IoTAPI: subscribing a callback to a topic,
 * publishing a command with content, and sending an RPC that returns a string. Each operation is
 * marked as needing service version 3.4.0.
 */
package com.alipay.iot.sdk.network;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device"
        , Level = "framework"
        , Product = "基础组件"
        , ExportJarName = "api")
public interface BussinessNetworkAPI extends IoTAPI {

    @IoTTargetApi(minServiceVersion = "3.4.0")
    boolean subscribe(String topic, IBussinessNetworkSubscribeCallback callback);
    @IoTTargetApi(minServiceVersion = "3.4.0")
    boolean publish(String topic,int cmd,String content);
    @IoTTargetApi(minServiceVersion = "3.4.0")
    String sendRpc(String topic,int cmd,String content);

}
