/*
 * Holds the arguments for a play request: a speech position string and a callback.
 */
package com.alipay.iot.audio.client.api;

import android.text.TextUtils;

import com.alipay.iot.common.ipc.speech.SpeechBizParam;
import com.alipay.iot.common.api.ContentInvokeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
/**
 * 播放的参数
 */
public class SpeechPlayParam {
    public String speechPos;
    public ContentInvokeCallback callback;

    /**
     * Only speechPos is checked, so null or "" fails, while a null callback still passes.
     */
    public boolean valid() {
        return !TextUtils.isEmpty(speechPos);
    }
}
