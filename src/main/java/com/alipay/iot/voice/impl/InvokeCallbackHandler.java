/*
 * Adapts the content layer's completion callback by forwarding its success flag and message to the
 * owning IoTVoiceSDKAPIImpl's onFinish.
 */
package com.alipay.iot.voice.impl;

import com.alipay.iot.common.api.ContentInvokeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class InvokeCallbackHandler implements ContentInvokeCallback {

    private IoTVoiceSDKAPIImpl iotSpeechAPI = null;

    public InvokeCallbackHandler(IoTVoiceSDKAPIImpl iotSpeechAPI) {
        this.iotSpeechAPI = iotSpeechAPI;
    }

    @Override
    public void onComplete(boolean success, String message) {
        // With a null owner the completion is silently dropped.
        if (iotSpeechAPI != null) {
            iotSpeechAPI.onFinish(success, message);
        }
    }

}
