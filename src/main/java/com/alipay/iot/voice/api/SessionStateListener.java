/*
 * Callbacks for a recognition session started by startSpeechRecognize: readiness, errors, actions,
 * microphone volume, session creation, matched trace IDs and recognised text.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 语音识别回调接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface SessionStateListener {
    void onReady();

    void onError(int errCode, String errMsg);

    void onAction(String action);

    void onMicVolume(int volume);

    void onSessionCreated(String uuid);

    void onItemMatched(List<String> traceIds);

    void onResponse(String asrText);
}
