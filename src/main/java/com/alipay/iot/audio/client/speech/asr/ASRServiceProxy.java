/*
 * Sends speech-recognition requests to a remote voice service through
 * ClientServiceIPC.syncInvokeWithCallback: initialising recognition, starting a session whose
 * events go to a SessionStateListener, and closing the session. Each call supplies its request
 * through getParam and gets responses in onFinish. Only createSession acts on responses. It turns
 * each VoiceServiceResp into a listener callback chosen by the response's name. The class has no
 * state besides its log tag, and every method is static.
 */
package com.alipay.iot.audio.client.speech.asr;

import android.text.TextUtils;

import com.alipay.iot.common.ipc.ClientServiceIPC;
import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq;
import com.alipay.iot.common.ipc.bean.voice.InitVoiceSessionReq;
import com.alipay.iot.common.ipc.bean.voice.VoiceServiceResp;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音识别调用代理
 */

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class ASRServiceProxy {
    private static final String TAG = "ASRServiceProxy";
    /**
     * 对离线识别模块进行初始化
     */
    public static void init(final InitVoiceSessionReq req) {
        // The second argument is null here, where createSession passes VoiceServiceResp.class. The
        // returned value is discarded and onFinish ignores the response, so init tells the caller
        // nothing about the outcome.
        ClientServiceIPC.syncInvokeWithCallback("initVoiceSession", null, new ClientServiceIPC.FuncRequestor<InitVoiceSessionReq, BaseResp>() {
            @Override
            public InitVoiceSessionReq getParam() {
                return req;
            }

            @Override
            public void onFinish(BaseResp resp) {
            }
        }, BaseResp.class);
    }

    /**
     * 根据session配置创建一个语音识别Session，状态通过listener回调
     */
    public static void createSession(final CreateVoiceSessionReq req, final SessionStateListener listener) {
        // The invoke's return value is not used, so session state reaches the caller only through
        // the listener.
        ClientServiceIPC.syncInvokeWithCallback("startVoiceSession", VoiceServiceResp.class, new ClientServiceIPC.FuncRequestor<CreateVoiceSessionReq, VoiceServiceResp>() {
            @Override
            public CreateVoiceSessionReq getParam() {
                return req;
            }

            @Override
            public void onFinish(VoiceServiceResp resp) {
                // Responses are dropped when either the response or the listener is null.
                // Otherwise resp.name picks the callback and resp.value is its argument, so a name
                // not listed below is ignored.
                if (resp != null && listener != null) {
                    if (TextUtils.equals(resp.name, "onSessionCreate")) {
                        listener.onSessionCreated(resp.value);
                    } else if (TextUtils.equals(resp.name, "onReady")) {
                        listener.onReady();
                    } else if (TextUtils.equals(resp.name, "onResponse")) {
                        listener.onResponse(resp.value);
                    } else if (TextUtils.equals(resp.name, "onError")) {
                        // An error carries code and message in one string. For example,
                        // "1001:timeout" splits into code 1001 and message "timeout". A value with
                        // no colon gives one part and no callback.
                        String errInfo[] = resp.value.split(":");
                        if (errInfo.length > 1) {
                            listener.onError(Integer.valueOf(errInfo[0]), errInfo[1]);
                        }
                    } else if (TextUtils.equals(resp.name, "onMicVolume")) {
                        // The volume arrives as text. A value that is not an integer is printed as
                        // a stack trace and no volume callback is made.
                        try {
                            listener.onMicVolume(Integer.valueOf(resp.value));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, VoiceServiceResp.class);
    }

    /**
     * 释放语音识别服务资源
     */
    public static void closeSession() {
        ClientServiceIPC.syncInvokeWithCallback("closeVoiceSession", null, new ClientServiceIPC.FuncRequestor<BaseReq, BaseResp>() {
            @Override
            public BaseReq getParam() {
                // Closing takes no parameters, so an empty BaseReq is sent.
                return new BaseReq();
            }

            @Override
            public void onFinish(BaseResp resp) {
            }
        }, BaseResp.class);
    }

}
