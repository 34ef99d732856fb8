/*
 * Callback contract for a playback request: the caller gets status updates with a text value, a
 * finish signal, or a failure code with a message.
 */
package com.alipay.iot.audio.client.api.speech;

import com.alipay.iot.common.api.speech.PlayStatus;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音播报回调接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface IPlayListener {
    void onStatus(PlayStatus status, final String value);

    void onFinish();

    void onFail(int code, String msg);
}
