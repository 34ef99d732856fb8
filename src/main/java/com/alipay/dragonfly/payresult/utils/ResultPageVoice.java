/*
 * Singleton that runs JSON voice commands against the shared VoiceUtils player: play a prompt by
 * event id, play an audio URL, or stop everything. Each command returns a Bundle whose "code" is
 * SUCCESS or FAIL and whose "value" is a JSON string with "success" and "describe". The one piece
 * of shared state is onlineAudioUrl. A URL that arrives while VoiceTailService reports the amount
 * announcement unfinished is parked there, and playUrl() plays it once an event-id prompt finishes
 * or fails. The public stop and playUrl methods build commands and submit them through
 * ThreadUtils.executeSerially, because startForResult rejects calls made on the main thread.
 */
package com.alipay.dragonfly.payresult.utils;

import app.text.LogHelper2;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.utils.VoiceThread;
import com.alipay.bizoperation.framework.utils.VoiceUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面语音播报
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ResultPageVoice {

    public static final String TAG = "voicebroadcast|ResultPageVoice";
    public static ResultPageVoice instance;

    private static final String THREAD_GROUP = "PayResult-ResultPageVoice";
    private final String METHODS_PLAY_EASY_VOICE = "playEasyVoice";
    private final String METHODS_PLAY_BACKGROUND_AUDIO = "playBackgroundAudio";
    private final String METHODS_PLAY_STOP_PLAY = "stopPlay";
    /**
     * Holds the parked URL, or an empty string when nothing is waiting. It is volatile so
     * playUrl() on the voice thread sees writes made by updateAudioUrl.
     */
    private volatile String onlineAudioUrl = "";

    private ResultPageVoice() {
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two racing
     * callers from each building one.
     */
    public static ResultPageVoice getInstance() {
        if (instance == null) {
            synchronized (ResultPageVoice.class) {
                if (instance == null) {
                    instance = new ResultPageVoice();
                }
            }
        }
        return instance;
    }


    /**
     * Ignores both arguments and only initialises the shared player. The returned value is an
     * empty string, not the JSON shape that buildValue produces.
     */
    public Bundle init(JSONObject params, Context context) {
        VoiceUtils.getInstance().init();
        return buildResult("SUCCESS", "");
    }

    public Bundle startForResult(JSONObject params) {
        FLog.i(TAG, "startForResult " + params);
        return startForResult(params, null);
    }

    private Bundle buildFail(String reason) {
        return buildResult("FAIL", buildValue("0", reason));
    }

    private Bundle buildSuccess() {
        return buildResult("SUCCESS", buildValue("1", ""));
    }

    // code = SUCCESS/FAIL
    private Bundle buildResult(String code, String value) {
        Bundle result = new Bundle();
        result.putString("code", code);
        result.putString("value", value);
        return result;
    }

    /**
     * For example, buildValue("0", "x") gives {"success":"0","describe":"x"}. The flags are
     * strings, not booleans.
     */
    private String buildValue(String success, String describe) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            result.put("describe", describe);
        } catch (JSONException e) {
            // will not happen
        }
        return result.toString();
    }

    /**
     * Stops anything currently playing and then plays the parked URL. It does nothing when no URL
     * is parked. The field is not cleared here.
     */
    private void playUrl() {
        FLog.i(TAG, LogHelper2.newBuilder("playUrl").append(onlineAudioUrl).toString());
        if (!TextUtils.isEmpty(onlineAudioUrl)) {
            VoiceUtils.getInstance().stopAll();
            VoiceUtils.getInstance().playWithUrl(onlineAudioUrl, null);
        }
    }

    public final void stop() {
        // Submits a stopPlay command on the same thread group as playUrl. Any error is only
        // logged, and the caller gets no result.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("voiceCmd", METHODS_PLAY_STOP_PLAY);
                    Bundle result = startForResult(params);
                    FLog.i(TAG, "voiceTest: " + result);
                } catch (Throwable e) {
                    FLog.e(TAG, e);
                }
            }
        }, "PayResult-VoiceStop", THREAD_GROUP);
    }

    /**
     * Passing an empty string clears the parked URL.
     */
    public synchronized void updateAudioUrl(String audioUrl) {
        FLog.i(TAG, "updateAudioUrl,current=" + onlineAudioUrl + ",new=" + audioUrl);
        onlineAudioUrl = audioUrl;
    }

    /**
     * Handles a voice command.
     *
     * @param params   : voice command parameters
     * @param callback : play callback
     * @return Bundle result
     */
    public Bundle startForResult(JSONObject params, IPlayCallback callback) {
        FLog.i(TAG, "startForResult params=" + params + " callback=" + callback);
        // Comparing loopers detects a call on the main thread, which returns FAIL at once.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return buildFail("Can not support voice broadcast in main thread");
        }
        if (params != null) {
            // optString returns an empty string for a missing key, so a command without voiceCmd
            // reaches the unsupported branch.
            String cmd = params.optString("voiceCmd");
            params.optString("voiceBusiness");  // 不使用
            if (TextUtils.equals(cmd, METHODS_PLAY_EASY_VOICE)) {
                String eventId = params.optString("eventId");
                // The repeat count is passed on unparsed, as an empty string when "number" is
                // absent.
                String repeatTimes = params.optString("number");
                if (TextUtils.isEmpty(eventId)) {
                    return buildFail("playEasyVoice.eventId is empty!");
                }
                // Clears any parked URL first, so only a URL that arrives during this prompt is
                // played after it.
                updateAudioUrl("");
                VoiceUtils.getInstance().stopAll();
                VoiceUtils.getInstance().playByEventId(eventId, repeatTimes, new IPlayCallback() {
                    private void handleResult(final boolean success) {
                        // Whether the prompt succeeded or failed, the parked URL is played through
                        // VoiceThread.
                        VoiceThread.get().run(new Runnable() {
                            @Override
                            public void run() {
                                // 播报结束后播放暂存的url
                                playUrl();
                            }
                        });
                    }

                    @Override
                    public void playFail(int errCode, String msg) {
                        handleResult(false);
                    }

                    @Override
                    public void playFinish() {
                        handleResult(true);
                    }

                    @Override
                    public void isPlaying() {
                    }

                });
            } else if (TextUtils.equals(cmd, METHODS_PLAY_BACKGROUND_AUDIO)) {
                String audioDataUrl = params.optString("audioDataUrl");
                if (TextUtils.isEmpty(audioDataUrl)) {
                    return buildFail("playBackgroundAudio.audioDataUrl is empty!");
                }
                // 金额播报已结束时直接播放，stopPreview为true时先停掉正在播报的语音
                // 金额播报未结束时，先暂存这条语音的url
                boolean amountFinish = VoiceTailService.getInstance().isAmountFinish();
                // A missing stopPreview counts as true, so current audio is stopped by default.
                boolean stopPreview = params.optBoolean("stopPreview", true);
                LogHelper2.logValue("amountFinish=", amountFinish, TAG);
                // For example, with amountFinish false the URL is parked, the callback is never
                // used, and SUCCESS is still returned.
                if (amountFinish) {
                    if (stopPreview) {
                        VoiceUtils.getInstance().stopAll();
                    }
                    VoiceUtils.getInstance().playWithUrl(audioDataUrl, callback);
                } else {
                    // Overwrites any earlier parked URL, so only the latest one is kept.
                    updateAudioUrl(audioDataUrl);
                }
            } else if (TextUtils.equals(cmd, METHODS_PLAY_STOP_PLAY)) {
                updateAudioUrl("");
                VoiceUtils.getInstance().stopAll();
            } else {
                return buildFail(LogHelper2.concat("Not support voiceCmd: ", cmd));
            }
            // SUCCESS means the command was accepted, not that playback finished.
            return buildSuccess();
        }
        // Reached only when params is null.
        return buildFail("params is empty ");


    }

    public final void playUrl(final String audioDataUrl) {
        // Uses no callback and stops current audio before playing.
        playUrl(audioDataUrl, null, true);
    }

    public final void playUrl(final String audioDataUrl, final IPlayCallback callback, final boolean stopPreview) {
        // Builds a playBackgroundAudio command. The callback fires only if the URL plays
        // immediately rather than being parked.
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("stopPreview", stopPreview);
                    params.put("voiceCmd", METHODS_PLAY_BACKGROUND_AUDIO);
                    params.put("audioDataUrl", audioDataUrl);
                    Bundle result = startForResult(params, callback);
                    FLog.i(TAG, "VoiceUtils playUrl: " + result);
                } catch (Throwable e) {
                    FLog.e(TAG, e);
                }
            }
        }, "PayResult-VoicePlay", THREAD_GROUP);
    }

}
