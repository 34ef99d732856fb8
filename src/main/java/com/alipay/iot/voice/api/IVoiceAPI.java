/*
 * Application-facing voice SDK contract. Callers initialise it with IoTInitParams and an
 * SDKInitListener that reports the result, then start file, URI or event playback, speech
 * recognition or speech synthesis, and call deinit when done. Each of these operations reports
 * back through its own listener or callback type; playback can be stopped by a long ID.
 */
package com.alipay.iot.voice.api;

import android.net.Uri;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音SDK应用层API接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface IVoiceAPI {
    // 初始化SDK
    void init(IoTInitParams params, final SDKInitListener listener);

    // 销毁SDK
    void deinit();

    // 播放音频
    long INVALID_SESSION_ID = -1;
    long startFilePlay(String playInfo, PlayOptions playOptions, IPlayListener playListener);
    long startUriPlay(Uri content, PlayOptions playOptions, IPlayListener playListener);

    long startEventPlay(String bizName, PlayOptions playOptions, IPlayListener playListener);
    long startEventPlay(String bizName, String noActionEventName, PlayOptions playOptions, IPlayListener playListener);
    long startEventsPlay(String[] eventNames, PlayOptions playOptions, IPlayListener playListener);
    //停止播放
    void stopPlayById(long playId);

    //语音识别
    void startSpeechRecognize(CreateVoiceSessionReq createVoiceSessionReq, SessionStateListener listener);
    void stopSpeechRecognize();

    //语音合成
    long startTTSSession(String text, SpeechTTSSession ttsSession, ISpeechTTSCallback callback);
}
