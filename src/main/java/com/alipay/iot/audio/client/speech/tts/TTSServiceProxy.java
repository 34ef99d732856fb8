/*
 * Connects TTS sessions to a remote service. startTTSSession copies a SpeechTTSSession into a
 * StartTTSSessionReq. Each StartTTSSessionResp that reaches onFinish is decoded from JSON by
 * fastjson into a status, error or result object, chosen by its type, and passed to the session's
 * callback with the response's session id. stopTTSSession uses a plain syncInvoke without a
 * callback and reports success from the returned flag. The methods are instance methods, although
 * the class holds no fields.
 */
package com.alipay.iot.audio.client.speech.tts;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.common.api.speech.SpeechTTSError;
import com.alipay.iot.common.api.speech.SpeechTTSResult;
import com.alipay.iot.common.api.speech.SpeechTTSSession;
import com.alipay.iot.common.api.speech.SpeechTTSStatus;
import com.alipay.iot.common.ipc.ClientServiceIPC;
import com.alipay.iot.common.ipc.bean.speech.SpeechTTSSessionResp;
import com.alipay.iot.common.ipc.bean.speech.StartTTSSessionReq;
import com.alipay.iot.common.ipc.bean.speech.StartTTSSessionResp;
import com.alipay.iot.common.ipc.bean.speech.StopTTSSessionReq;
import com.alipay.iot.common.ipc.bean.speech.StopTTSSessionResp;
import com.alipay.iot.common.ipc.bean.speech.TTSConfigInternal;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * TTS语音合成Proxy
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class TTSServiceProxy {

    /**
     * Returns the sessionId of the invoke's returned response, or -1 when that response is null.
     * The callback instead receives the session id carried by each event.
     */
    public long startTTSSession(final SpeechTTSSession session) {
        final SpeechTTSSessionResp resp = (SpeechTTSSessionResp) ClientServiceIPC.syncInvokeWithCallback("startTTSSession",
                SpeechTTSSessionResp.class, new ClientServiceIPC.FuncRequestor<StartTTSSessionReq, StartTTSSessionResp>() {

                    @Override
                    public StartTTSSessionReq getParam() {
                        // The request is built inside getParam, so the session's fields are read
                        // when the IPC layer asks for the parameter. The public config is wrapped
                        // in a TTSConfigInternal rather than passed as is.
                        StartTTSSessionReq req = new StartTTSSessionReq();
                        req.bizName = session.bizName;
                        req.text = session.text;
                        req.config = new TTSConfigInternal(session.config);
                        req.type = session.type;
                        req.timeoutMillisecond = session.timeoutMillisecond;
                        req.minPlayVolumePercent = session.minPlayVolumePercent;
                        req.speechType = session.speechType;
                        return req;
                    }

                    @Override
                    public void onFinish(StartTTSSessionResp response) {
                        // Events are dropped when the session has no callback or the response is
                        // null.
                        if (session.callback != null && response != null) {
                            // respStr holds the JSON of the object matching the type. STATUS,
                            // ERROR and RESULT each parse into their own class before the matching
                            // callback. Any other type falls through without a callback.
                            switch (response.type) {
                                case STATUS:
                                    SpeechTTSStatus status = JSON.parseObject(response.respStr, SpeechTTSStatus.class);
                                    session.callback.onStatus(response.sessionId, status);
                                    break;
                                case ERROR:
                                    SpeechTTSError e = JSON.parseObject(response.respStr, SpeechTTSError.class);
                                    session.callback.onError(response.sessionId, e);
                                    break;
                                case RESULT:
                                    SpeechTTSResult result = JSON.parseObject(response.respStr, SpeechTTSResult.class);
                                    session.callback.onResult(response.sessionId, result);
                                    break;
                            }
                        }
                    }
                }, StartTTSSessionResp.class);
        return resp != null ? resp.sessionId : -1;
    }


    /**
     * 停止tts实例
     */
    public boolean stopTTSSession(long sessionId) {
        StopTTSSessionReq req = new StopTTSSessionReq();
        req.sessionId = sessionId;
        // The request is passed directly, so no FuncRequestor is needed. A null response counts as
        // failure, the same as success being false.
        StopTTSSessionResp resp = (StopTTSSessionResp) ClientServiceIPC.syncInvoke("stopTTSSession", req, StopTTSSessionResp.class);
        return resp != null && resp.success;
    }

}
