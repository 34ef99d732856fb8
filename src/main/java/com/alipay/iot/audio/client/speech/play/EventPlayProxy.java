/*
 * Wraps three playback calls to a remote service: starting a playback session, stopping a session
 * by id, and asking whether an event id is supported. startPlaySession forwards each response it
 * receives to an IPlayListener and also returns an id taken from the invoke's return value.
 * stopPlaySession sends the id it is given and discards the result. isEventIdSupported reads its
 * answer only from the returned response. The class is stateless and all methods are static.
 */
package com.alipay.iot.audio.client.speech.play;

import com.alipay.iot.audio.client.api.speech.IPlayListener;
import com.alipay.iot.common.api.speech.PlayStatus;
import com.alipay.iot.common.ipc.ClientServiceIPC;
import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.iot.common.ipc.bean.speech.CheckEventIdReq;
import com.alipay.iot.common.ipc.bean.speech.CheckEventIdResp;
import com.alipay.iot.common.ipc.bean.speech.StartPlaySessionReq;
import com.alipay.iot.common.ipc.bean.speech.StartPlaySessionResp;
import com.alipay.iot.common.ipc.bean.speech.StopPlaySessionReq;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 人声或音效播放proxy
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class EventPlayProxy {
    private static final String TAG = "EventPlayProxy";
    /**
     * 创建一个播放Session
     * @return 播放session的id，失败返回-1
     */
    public static long startPlaySession(final StartPlaySessionReq req, final IPlayListener listener) {

        // The same response type is passed both as the expected return class and as the callback's
        // class. The cast result is used only for the session id.
        StartPlaySessionResp response = (StartPlaySessionResp) ClientServiceIPC.syncInvokeWithCallback("startPlaySession",
                StartPlaySessionResp.class, new ClientServiceIPC.FuncRequestor<StartPlaySessionReq, StartPlaySessionResp>() {
                    @Override
                    public StartPlaySessionReq getParam() {
                        return req;
                    }

                    @Override
                    public void onFinish(StartPlaySessionResp resp) {
                        if (listener != null) {
                            // A null response is reported as failure code -100 with the message
                            // "response is null", and nothing more is reported for it.
                            if (resp == null) {
                                listener.onFail(-100, "response is null");
                                return;
                            }
                            // These three checks are independent, so one response can trigger
                            // several callbacks. For example, status FINISH with errorCode 5 calls
                            // onStatus, then onFinish, then onFail. A response with null status
                            // and errorCode 0 calls nothing.
                            if (resp.status != null) {
                                listener.onStatus(resp.status, resp.cancelReason);
                            }
                            if (resp.status == PlayStatus.FINISH) {
                                listener.onFinish();
                            }
                            if (resp.errorCode != 0) {
                                listener.onFail(resp.errorCode, resp.errorMsg);
                            }
                        }
                    }
                }, StartPlaySessionResp.class);
        // The id comes from the response returned by the invoke, not from the one passed to
        // onFinish.
        return response != null ? response.sessionId : -1;
    }


    /**
     * 停止指定的播放session
     */
    public static void stopPlaySession(long sessionId) {
        final StopPlaySessionReq req = new StopPlaySessionReq();
        req.sessionId = sessionId;
        // The second argument is null and onFinish is empty, so the caller is not told whether the
        // stop succeeded.
        ClientServiceIPC.syncInvokeWithCallback("stopPlaySession", null, new ClientServiceIPC.FuncRequestor<StopPlaySessionReq, BaseResp>() {
            @Override
            public StopPlaySessionReq getParam() {
                return req;
            }

            @Override
            public void onFinish(BaseResp resp) {
            }
        }, BaseResp.class);
    }

    /**
     * 查询事件id是否被支持
     * @return 支持返回true，否则或请求失败返回false
     */
    public static boolean isEventIdSupported(String eventId) {
        final CheckEventIdReq req = new CheckEventIdReq();
        req.eventId = eventId;

        // onFinish does nothing here; the answer is read from the result field of the returned
        // response.
        CheckEventIdResp response = (CheckEventIdResp) ClientServiceIPC.syncInvokeWithCallback("isEventIdSupported",
                CheckEventIdResp.class, new ClientServiceIPC.FuncRequestor<CheckEventIdReq, CheckEventIdResp>() {
                    @Override
                    public CheckEventIdReq getParam() {
                        return req;
                    }

                    @Override
                    public void onFinish(CheckEventIdResp resp) {
                    }
                }, CheckEventIdResp.class);

        return response != null && response.result;
    }

}
