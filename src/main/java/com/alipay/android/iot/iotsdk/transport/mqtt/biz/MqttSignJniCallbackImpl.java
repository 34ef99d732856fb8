/*
 * Adapts a caller-supplied MqttSignCallback to the signing hook the native layer calls, and passes
 * the callback's result back unchanged.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.biz;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSignCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttSignJniCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MqttSignJniCallbackImpl implements MqttSignJniCallback {
    private static final String TAG = "MqttSignJniCallback";
    private MqttSignCallback mqttSignCallback;

    public MqttSignJniCallbackImpl(MqttSignCallback mqttSignCallback) {
        this.mqttSignCallback = mqttSignCallback;
    }

    @Override
    public String sign(String rawData) {
        // Empty input, or no callback, yields an empty string without calling out, so these two
        // checks never hand null back to native.
        if (TextUtils.isEmpty(rawData)) {
            LogUtil.error(TAG, "[sign] rawData is null.");
            return "";
        }
        if (mqttSignCallback == null) {
            LogUtil.error(TAG, "[sign] mqttSignCallback is null.");
            return "";
        }
        return mqttSignCallback.sign(rawData);
    }
}
