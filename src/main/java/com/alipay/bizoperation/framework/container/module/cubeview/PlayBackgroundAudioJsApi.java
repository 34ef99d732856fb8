/*
 * Implements two async JS APIs for voice output. playBackgroundAudio parses the params on a worker
 * thread and picks one playback mode on the VoiceTailManager service. Its bridge callback is
 * answered with 0 right after queuing, without waiting for parsing or playback.
 * stopBackgroundAudio stops all voice through VoiceUtils on a worker thread and only then replies
 * 0.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.utils.VoiceUtils;
import com.alipay.dragonfly.payresult.api.VoiceTailManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PlayBackgroundAudioJsApi extends BaseCubeJsApi  {
    public PlayBackgroundAudioJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void playBackgroundAudio(final String params, final CLJsApiCallback clJsApiCallback) {
        BioLog.i(TAG, "[playBackgroundAudio] params=" + params);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If parsing fails or yields no object, the outer catch logs it and nothing
                    // plays, while the caller has already been told 0.
                    JSONObject object = JSON.parseObject(params);
                    String eventId = object.getString("eventId");
                    String amount = object.getString("amount");
                    String audioDataUrl = object.getString("audioDataUrl");
                    Integer audioDataWeight = object.getInteger("audioDataWeight");
                    // A missing key gives false and "" here rather than null.
                    boolean isPlayUrlMainBody = (object != null && object.containsKey("isPlayUrlMainBody")) ? object.getBooleanValue("isPlayUrlMainBody") : false;
                    String mainBodyAudioDataUrl = (object != null && object.containsKey("mainBodyAudioDataUrl")) ? object.getString("mainBodyAudioDataUrl") : "";
                    JSONObject voiceBroadcast = null;
                    String schemeId = null;
                    // A voiceBroadcast value that is not an object is only logged. schemeId then
                    // stays null and playback still goes ahead.
                    try {
                        voiceBroadcast = object.getJSONObject("voiceBroadcast");
                        if (voiceBroadcast != null) {
                            schemeId = voiceBroadcast.getString("schemeId");
                        }
                    } catch (Throwable t) {
                        BioLog.e(TAG, t);
                    }
                    BioLog.i(TAG, "audioDataUrl " + audioDataUrl + "; audioDataWeight=" + audioDataWeight + "; voiceBroadcast=" + voiceBroadcast);

                    // A missing weight defaults to 50, and only playUrl uses it.
                    if (null == audioDataWeight) {
                        audioDataWeight = 50;
                    }
                    VoiceTailManager voiceTailManager = ServiceManager.getInstance().getService(VoiceTailManager.class);

                    // Modes are checked in order: main body, then eventId, then audioDataUrl. For
                    // example, params with eventId "e1" and a non-empty audioDataUrl play the
                    // amount for "e1" and ignore the URL. The main-body mode runs even when
                    // mainBodyAudioDataUrl is "".
                    if (isPlayUrlMainBody) {
                        if (voiceTailManager != null) {
                            voiceTailManager.playMainBody(mainBodyAudioDataUrl);
                        } else {
                            BioLog.e(TAG, "[playBackgroundAudio] voiceTailManager=null eventId=" + eventId);
                        }
                    } else if (!TextUtils.isEmpty(eventId)) {
                        if (voiceTailManager != null) {
                            voiceTailManager.playAmount(eventId, amount, true);
                        } else {
                            BioLog.e(TAG, "[playBackgroundAudio] voiceTailManager=null eventId=" + eventId);
                        }
                    } else if (!TextUtils.isEmpty(audioDataUrl)) {
                        if (voiceTailManager != null) {
                            voiceTailManager.playUrl(audioDataUrl, audioDataWeight, schemeId);
                        } else {
                            BioLog.e(TAG, "[playBackgroundAudio] voiceTailManager=null audioDataUrl=" + audioDataUrl);
                        }
                    } else {
                        BioLog.i(TAG, "audioDataUrl is null...");
                    }
                } catch (Throwable throwable) {
                    BioLog.e(TAG, throwable);
                }
            }
        });

        //立即回调返回
        try {
            // The reply confirms only that the work was queued, not how playback turned out.
            doAndReleaseCallback(clJsApiCallback, 0);
        } catch (final Exception exception) {
            BioLog.e(TAG, exception);
            doAndReleaseCallback(clJsApiCallback, -1);
        }
    }

    @CLJsApiAsync
    public void stopBackgroundAudio(final String params, final CLJsApiCallback clJsApiCallback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If stopping throws, the exception is logged and the callback never gets a
                    // reply.
                    VoiceUtils.getInstance().stopAll();
                    doAndReleaseCallback(clJsApiCallback, 0);
                } catch (Exception exception) {
                    BioLog.e(TAG, exception);
                }
            }
        });
    }
}
