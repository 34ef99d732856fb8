package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 签名方法类
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface MqttSignJniCallback {
    /**
     * mqtt jni 签名函数，由Jni层回调获取签名
     */
    public String sign(final String rawData);
}
