package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音合成回调接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface ISpeechTTSCallback {
    /**
     * 语音合成状态变化回调函数
     * @param localId 语音合成会话ID
     * @param ttsStatus 语音合成状态
     */
    void onStatus(long localId, SpeechTTSStatus ttsStatus);

    /**
     * 语音合成结果回调函数
     * @param localId 语音合成会话ID
     * @param ttsResult 语音合成结果
     */
    void onResult(long localId, SpeechTTSResult ttsResult);

    /**
     * 语音合成错误回调函数
     * @param localId 语音合成会话ID
     * @param ttsError 语音合成错误
     */
    void onError(long localId, SpeechTTSError ttsError);
}
