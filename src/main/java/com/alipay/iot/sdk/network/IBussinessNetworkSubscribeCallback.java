/*
 * Declares the callback that receives each decoded message on a subscribed topic as a command
 * number and a content string.
 */
package com.alipay.iot.sdk.network;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device"
        , Level = "framework"
        , Product = "基础组件"
        , ExportJarName = "api")
public interface IBussinessNetworkSubscribeCallback {

    void onReceivedMessage(int cmd, String content);
}
