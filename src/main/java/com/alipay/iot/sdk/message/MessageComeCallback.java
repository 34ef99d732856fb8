/*
 * Declares one callback, onMessageCome, which hands an implementer a message's topic, content,
 * numeric service id and property string.
 */
package com.alipay.iot.sdk.message;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device"
        , Level = "framework"
        , Product = "基础组件"
        , ExportJarName = "api")
public interface MessageComeCallback {
    void onMessageCome(String topic,String content,long serviceId,String property);
}
