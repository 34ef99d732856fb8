/*
 * Client-facing contract of the voice SDK. It covers setup and teardown, speech recognition
 * sessions, playback of events, event lists, files and TTS sessions, and stopping playback by id.
 * The playback starters return a long id, and the stop methods accept such an id.
 */
package com.alipay.iot.audio.client.api.speech;

import com.alipay.iot.audio.client.speech.asr.SessionStateListener;
import com.alipay.iot.common.api.ContentInvokeCallback;
import com.alipay.iot.common.api.speech.SpeechTTSSession;
import com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音相关接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public interface SpeechAPI {
    /**
     * Sentinel id value on the interface, typed long to match the ids that the start methods
     * return and the stop methods take.
     */
    long INVALID_SESSION_ID = -1L;

    void init(SpeechInitParam initParam, ContentInvokeCallback initCallback);

    void deinit();

    void setSpeechConfig(SpeechConfig speechConfig);

    /**
     * Progress is reported through the given SessionStateListener rather than through a return
     * value.
     */
    void startSpeechRecognize(CreateVoiceSessionReq req, SessionStateListener sessionStateListener);

    void stopSpeechRecognize();

    boolean isEventIdSupported(String eventId);

    long startEventPlay(String eventId, PlayOptions playOptions, IPlayListener playListener);

    /**
     * Takes several event ids in one call and returns a single long id for the request.
     */
    long startEventsPlay(String[] eventIds, PlayOptions playOptions, IPlayListener playListener);

    long startFilePlay(String fullFilePath, PlayOptions playOptions, IPlayListener playListener);

    /**
     * Takes bizName as a separate argument even though PlayOptions also carries one. The interface
     * does not say which value wins.
     */
    long startEventPlay(String eventId, String bizName, PlayOptions playOption, IPlayListener playListener);

    long startTTSSession(SpeechTTSSession speechTTSSession);

    /**
     * Returns a boolean result, unlike stopPlayById, which returns nothing.
     */
    boolean stopTTSSession(long sessionId);

    void stopPlayById(long taskID);
}
