/*
 * Declares the callbacks a speech-recognition session reports through.
 * ASRServiceProxy.createSession calls them from the named events it receives.
 */
package com.alipay.iot.audio.client.speech.asr;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 语音会话状态监听接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public interface SessionStateListener {
    /**
     * session准备就绪，允许pcm音频写入session
     */
    void onReady();

    /**
     * Receives the value of an "onSessionCreate" event as the session id string.
     */
    void onSessionCreated(String sessionId);

    /**
    * 麦克风音量
    */
   void onMicVolume(int volume);

    /**
     * 识别结果回调，实时回调识别结果
     * @param resultJson json格式的识别结果
     */
    void onResponse(String resultJson);

    /**
     * 其他失败原因
     * @param errorCode 错误码
     */
    void onError(int errorCode, String msg);

    void onAction(String actionJson);

    /**
     * 识别结果匹配的条目，此回调在识别到命令词之后回调
     * @param items 识别到的命令词列表
     */
    void onItemMatched(List<String> items);
}
