/*
 * Wraps a voice SDK in one process-wide instance. init starts the SDK once and queues listeners
 * that arrive while it is still starting. Every play path first passes a gate on soundEnabled and
 * on voiceAPI being non-null, then starts an event, event-list, URL, file or TTS play on the SDK.
 * Each play then records the returned id with BizSessionManager under a biz name and reports
 * begin, success or failure to SpmEventReport; the session is removed when the play finishes or
 * fails. The post* variants run the same work later on a background-looper Handler, which
 * clearPostPlay empties. stop, stopAll and release use the session registry to stop SDK plays, and
 * release also deinitializes the SDK and resets state so init can run again.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.iot.middleware.iotvoice.api.ISpeechTTSCallback;
import com.alipay.iot.middleware.iotvoice.api.PlayOptions;
import com.alipay.iot.middleware.iotvoice.biz.service.IoTVoiceServiceImpl;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.EventLogger;
import com.alipay.iot.voice.api.IPlayListener;
import com.alipay.iot.voice.api.IVoiceAPI;
import com.alipay.iot.voice.api.IoTInitParams;
import com.alipay.iot.voice.api.IoTVoiceSDKFactory;
import com.alipay.iot.voice.api.ReportCallback;
import com.alipay.iot.voice.api.SDKInitListener;
import com.alipay.iot.voice.api.SpeechTTSError;
import com.alipay.iot.voice.api.SpeechTTSResult;
import com.alipay.iot.voice.api.SpeechTTSSession;
import com.alipay.iot.voice.api.SpeechTTSSessionType;
import com.alipay.iot.voice.api.SpeechTTSStatus;
import com.alipay.iot.voice.api.VoiceType;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class IoTVoiceUtils {
    /**
     * Log tag built as the service TAG, an underscore, then this class's simple name, so every log
     * line here carries both names.
     */
    static final String TAG = String.format("%s_%s", IoTVoiceServiceImpl.TAG, IoTVoiceUtils.class.getSimpleName());

    /**
     * volatile so that the double-checked locking in getInstance sees a fully constructed object
     * once the reference is non-null.
     */
    private static volatile IoTVoiceUtils instance = null;

    /**
     * Handle to the SDK. It is set at the start of initVoiceSDK and reset to null when init fails,
     * when init throws, or on release. Both checkVoiceCondition overloads treat null as "not
     * initialized".
     */
    IVoiceAPI voiceAPI;
    /**
     * Master switch read by both checkVoiceCondition overloads. While it is false, every play path
     * reports SOUND_OFF and returns -1 without calling the SDK.
     */
    private boolean soundEnabled = true;
    /**
     * Passed into every SDK options builder made by newOptionsBuilder, so it affects the legacy
     * doPlay and doPlayUrl paths but not the PlayOptions-based ones.
     */
    private boolean preheat = false;

    /**
     * State values: 0 not started, 1 init in progress, 2 init succeeded. A failed init or a
     * release returns the state to 0.
     */
    int state = 0;// 0:notinit,1:initing,2:inited
    /**
     * Callers that reach init while state is 1. The list is guarded by synchronizing on itself. It
     * is drained and cleared exactly when the SDK's init callback fires or when initVoiceSDK
     * catches a throw, whether init succeeded or not.
     */
    final List<SDKInitListener> initListeners = new ArrayList<>();

    /**
     * Double-checked lazy singleton. The first call also runs the private constructor, which
     * pushes a default minimum play volume into VolumeUtil.
     */
    public static IoTVoiceUtils getInstance() {
        if (instance == null) {
            synchronized (IoTVoiceUtils.class) {
                if (instance == null) {
                    instance = new IoTVoiceUtils();
                }
            }
        }
        return instance;
    }

    /**
     * True only after the SDK's init callback has reported success. It is false while init is
     * running, after a failed init and after release.
     */
    public boolean isInited() {
        return state == 2;
    }

    /**
     * Starts the voice SDK once. A null context fails immediately. A call after init has succeeded
     * reports success at once. A call during init is queued. When overlook is true, STREAM_ALARM
     * is used without probing the device.
     */
    public void init(Context context, boolean overlook, SDKInitListener listener) {
        // This check comes before the state check, so a null context fails the listener even when
        // the SDK is already initialized.
        if (context == null) {
            BioLog.i(TAG, "start init fail, context null");
            if (listener != null) {
                listener.onFinish(false, "context null");
            }
            return;
        }
        // Already initialized: the listener gets (true, null) at once and the SDK is not touched
        // again.
        if (state == 2) {
            BioLog.i(TAG, "start init ignore, inited");
            if (listener != null) {
                listener.onFinish(true, null);
            }
            return;
        }
        // Init is in flight: the listener waits in initListeners until initVoiceSDK's callback or
        // catch block drains it. A null listener is simply dropped.
        if (state == 1) {
            BioLog.i(TAG, "start init initing");
            if (listener != null) {
                synchronized (initListeners) {
                    initListeners.add(listener);
                }
            }
            return;
        }
        BioLog.i(TAG, "start init");

        // State moves to 1 before any SDK work, so calls that arrive while the steps below run
        // take the queueing branch instead of starting a second init.
        state = 1;
        IoTInitParams.Builder builder = new IoTInitParams.Builder();
        // The SDK is always set up in slave init mode here.
        builder.initType(IoTInitParams.IoTInitType.IOT_INIT_TYPE_SLAVE);
        // STREAM_ALARM is the default. It stays in place when overlook is true, when the
        // AudioManager is null, or when the probe below throws.
        int audioType = AudioManager.STREAM_ALARM;
        if (!overlook) {
            try {
                // The probe reads the alarm stream's maximum volume. A maximum of 0 or less
                // switches to STREAM_MUSIC, and any exception is caught and logged so init
                // continues with the current stream.
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // 闹钟音量不可用时改用媒体音量
                if (audioManager != null && audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) <= 0) {
                    audioType = AudioManager.STREAM_MUSIC;
                } else {
                    audioType = AudioManager.STREAM_ALARM;
                }
            } catch (Throwable e) {
                BioLog.e(TAG, "get AudioManager error", e);
            }
        }
        builder.audioType(audioType);
        BioLog.i(TAG, "audioType " + audioType);
        // SDK report events are forwarded to EventLogger under the fixed code "100089". If no
        // EventLogger is available, the event is dropped.
        builder.reportCallback(new ReportCallback() {
            @Override
            public void onEvent(String eventID, String eventName, Map params) {
                // The map starts with a MONITOR_KEY_SOUND entry. SDK params are merged in
                // afterwards, so a param with that same key replaces the default text.
                Map<String, String> extra = new HashMap<>(5);
                extra.put("MONITOR_KEY_SOUND", "report event wait to handle");

                EventLogger eventLogger = AlipayLoggerFactory.getEventLogger();
                if (eventLogger != null) {
                    if (params != null) {
                        extra.putAll(params);
                    }
                    eventLogger.event(eventID, "100089", extra);
                }
            }
        });
        // Init continues in initVoiceSDK, which owns every later change of state and voiceAPI
        // during init.
        initVoiceSDK(context, builder, listener);
    }

    /**
     * Gets the SDK API from the factory and starts its init with a wrapper listener. The caller's
     * own listener is always notified first, and state is updated after it. So isInited() called
     * from inside that listener still returns false, because state is still 1.
     */
    private void initVoiceSDK(Context context, IoTInitParams.Builder builder, final SDKInitListener listener) {
        try {
            // voiceAPI is assigned before the SDK reports init success. Play calls made while
            // state is 1 therefore pass the null check in checkVoiceCondition and reach the SDK.
            voiceAPI = IoTVoiceSDKFactory.get(context).getVoiceAPI();
            voiceAPI.init(builder.build(), new SDKInitListener() {
                @Override
                public void onFinish(boolean suc, String desc) {
                    if (listener != null) {
                        listener.onFinish(suc, desc);
                    }
                    // On success, state moves to 2 before the queued listeners are told, so any of
                    // them that call isInited() see true.
                    if (suc) {
                        state = 2;
                        synchronized (initListeners) {
                            // Queued listeners get the same (true, null) that the
                            // already-initialized shortcut in init returns.
                            for (SDKInitListener task : initListeners) {
                                task.onFinish(true, null);
                            }
                            initListeners.clear();
                        }
                    } else {
                        // Failure moves state back to 0, so a later init() call retries. The play
                        // paths test voiceAPI for null, which is cleared just below.
                        state = 0;
                        synchronized (initListeners) {
                            for (SDKInitListener task : initListeners) {
                                task.onFinish(false, "init fail");
                            }
                            initListeners.clear();
                        }

                        // The handle is cleared only after all listeners have been told about the
                        // failure. From then on, play paths report SOUND_NOT_INITIALIZED.
                        voiceAPI = null;
                    }
                }
            });

        } catch (Throwable e) {
            // A throw from the factory, from getVoiceAPI, from building the params or from init
            // lands here. No SDK callback is expected afterwards.
            BioLog.w(TAG, "voiceSDKAPI init error", e);
            voiceAPI = null;
            if (listener != null) {
                listener.onFinish(false, "init crash");
            }
            // The failure is reported under the tag "None" and the biz name "SMILE_UNKNOWN".
            // SOUND_NOT_INITIALIZED is extended with the sub code "1001" and the exception text.
            SpmEventReport.reportPlayFail("None", "SMILE_UNKNOWN",
                    ErrorEnum.appendSubMessage(ErrorEnum.SOUND_NOT_INITIALIZED, "1001", String.valueOf(e)));

            // Synchronous failures from the factory, getVoiceAPI or init end here. The same
            // reset to state 0 and the same drain of queued listeners apply as on the asynchronous
            // failure path.
            state = 0;
            synchronized (initListeners) {
                for (SDKInitListener task : initListeners) {
                    task.onFinish(false, "init crash");
                }
                initListeners.clear();
            }
        }
    }

    /**
     * Single event at the automatic minimum volume. doPlay resolves the voice type from the event
     * id, and the SDK id is returned, or -1 when the gate fails.
     */
    public long play(String eventID) {
        return doPlaySingleEvent("Play", eventID, null, VolumeUtil.getInstance().getMinVolumeAuto(), null);
    }

    /**
     * Event list with no callback. The voice type is resolved from the whole array through
     * VolumeUtil.getVoiceType(String[]).
     */
    public long play(String[] eventIDs) {
        return doPlayEventIds("Play", eventIDs, VolumeUtil.getInstance().getMinVolumeAuto(), null);
    }

    public long play(String[] eventIDs, IPlayCallback playCallback) {
        return doPlayEventIds("Play", eventIDs, VolumeUtil.getInstance().getMinVolumeAuto(), playCallback);
    }

    public long play(String single, IPlayCallback playCallback) {
        return doPlaySingleEvent("Play", single, null, VolumeUtil.getInstance().getMinVolumeAuto(), playCallback);
    }

    /**
     * Explicit minVolume is still adjusted by VolumeUtil.getRealMinVolume inside doPlay before it
     * reaches the SDK.
     */
    public long play(String[] eventIDs, int minVolume, IPlayCallback playCallback) {
        return doPlayEventIds("Play", eventIDs, minVolume, playCallback);
    }

    public long play(String single, int minVolume, IPlayCallback playCallback) {
        return doPlaySingleEvent("Play", single, null, minVolume, playCallback);
    }

    /**
     * A non-null msg makes doPlay use the two-argument startEventPlay, which passes msg to the SDK
     * together with the event id.
     */
    public long play(String eventID, String msg) {
        return doPlaySingleEvent("Play", eventID, msg, VolumeUtil.getInstance().getMinVolumeAuto(), null);
    }

    /**
     * A null minVolume falls back to the automatic value. A null voiceType is resolved from
     * eventID inside doPlay.
     */
    public long play(String eventID, String msg, Integer minVolume, VoiceType voiceType) {
        if (minVolume == null) {
            minVolume = VolumeUtil.getInstance().getMinVolumeAuto();
        }
        return doPlaySingleEvent("Play", eventID, msg, minVolume, voiceType, null);
    }

    public long play(String[] eventIDs, int minVolume) {
        return doPlayEventIds("Play", eventIDs, minVolume, null);
    }

    /**
     * msg is null on this path, and doPlay gives the eventIDs array priority anyway.
     */
    public long play(String[] eventIDs, Integer minVolume, VoiceType voiceType) {
        if (minVolume == null) {
            minVolume = VolumeUtil.getInstance().getMinVolumeAuto();
        }
        return doPlay("Play", eventIDs, null, null, minVolume, voiceType, null);
    }

    /**
     * Same as play(eventID, msg) with a callback. The amount text travels as doPlay's msg.
     */
    public long play(String eventID, String amount, IPlayCallback playCallback) {
        return doPlaySingleEvent("Play", eventID, amount, VolumeUtil.getInstance().getMinVolumeAuto(), playCallback);
    }

    /**
     * 以支付语音类型播放
     */
    public long strongPlay(String eventID, IPlayCallback playCallback) {
        // Fixing VOICE_TYPE_PAYMENT means doPlay skips the event-id lookup for the voice type. The
        // minimum volume is still the automatic one.
        return doStrongPlaySingleEvent("strongPlay", eventID, null, playCallback);
    }

    /**
     * 以支付语音类型播放
     */
    public long strongPlay(String eventID) {
        return doStrongPlaySingleEvent("strongPlay", eventID, null, null);
    }

    /**
     * 以支付语音类型播放
     */
    public long strongPlay(String eventID, String msg) {
        return doStrongPlaySingleEvent("strongPlay", eventID, msg, null);
    }

    /**
     * The play runs 500 ms later on the handler's background looper, and its SDK id is discarded.
     * clearPostPlay cancels it if it has not run yet.
     */
    public void postPlay(final String eventID) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlaySingleEvent("postPlay", eventID, null, VolumeUtil.getInstance().getMinVolumeAuto(), null);
            }
        }, 500);// 稍作延迟
    }

    public void postPlay(final String eventID, final IPlayCallback playCallback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlaySingleEvent("postPlay", eventID, null, VolumeUtil.getInstance().getMinVolumeAuto(), playCallback);
            }
        }, 500);// 稍作延迟
    }

    public void postPlay(final String eventID, final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlaySingleEvent("postPlay", eventID, msg, VolumeUtil.getInstance().getMinVolumeAuto(), null);
            }
        }, 500);// 稍作延迟
    }

    public void postPlay(final String eventID, final String msg,
                         final IPlayCallback playCallback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlaySingleEvent("postPlay", eventID, msg, VolumeUtil.getInstance().getMinVolumeAuto(), playCallback);
            }
        }, 500);// 稍作延迟
    }

    /**
     * Caller-chosen delay, volume and voice type. A null voiceType is resolved from eventID inside
     * doPlay when the runnable runs.
     */
    public void postPlay(final String eventID, final String msg, final int minVolume, final VoiceType voiceType,
                         final int delayedTime) {
        BioLog.i(TAG, String.format("postPlay eventid, delayedTime = %s, minVolum = %s, voiceType = %s ", delayedTime, minVolume, voiceType));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlay("postPlay", null, eventID, msg, minVolume, voiceType, null);
            }
        }, delayedTime);
    }

    /**
     * Event-list counterpart of the method above. The array is logged at posting time, but doPlay
     * reads the same array reference only when the runnable runs.
     */
    public void postPlay(final String[] eventIds, final int minVolume, final VoiceType voiceType,
                         final int delayedTime) {
        BioLog.i(TAG, String.format("postPlay eventids = %s, delayedTime = %s, minVolum = %s, voiceType = %s ",
                TypeConvert.getArrayString(eventIds), delayedTime, minVolume, voiceType));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlay("postPlay", eventIds, null, null, minVolume, voiceType, null);
            }
        }, delayedTime);

    }

    /**
     * Immediate PlayOptions-based single event. All validation and session bookkeeping happen in
     * doPlayEvent.
     */
    public long playEvent(String eventID, PlayOptions playOptions, IPlayCallback playCallback) {
        return doPlayEvent("playEvent", eventID, playOptions, playCallback);
    }

    /**
     * The delay comes from PlayOptions.getPostDelayTime, or 500 ms when options are null. In that
     * case the deferred doPlayEvent reports EMPTY_PLAYOPTIONS when it runs.
     */
    public void postPlayEvent(final String eventID, final PlayOptions playOptions, final IPlayCallback playCallback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlayEvent("postPlayEvent", eventID, playOptions, playCallback);
            }
        }, playOptions != null ? playOptions.getPostDelayTime() : 500);
    }

    public long playEvents(String[] eventIDs, PlayOptions playOptions, IPlayCallback playCallback) {
        return doPlayEvents("playEvents", eventIDs, playOptions, playCallback);
    }

    public void postPlayEvents(final String[] eventIDs, final PlayOptions playOptions, final IPlayCallback playCallback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlayEvents("postPlayEvent", eventIDs, playOptions, playCallback);
            }
        }, playOptions != null ? playOptions.getPostDelayTime() : 500);
    }

    /**
     * Checks run in a fixed order: null options, then the sound/SDK gate, then a null eventIDs
     * array. So EMPTY_PLAYOPTIONS is reported even while sound is off. An empty array is not
     * rejected and goes to the SDK as is.
     */
    public long doPlayEvents(final String tag, final String[] eventIDs, final PlayOptions playOptions,
                             final IPlayCallback playCallback) {
        if (playOptions == null) {
            BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayFile, playOptions is null "));
            if (playCallback != null) {
                playCallback.playFail(-1, ErrorEnum.EMPTY_PLAYOPTIONS.toString());
            }
            SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN", ErrorEnum.EMPTY_PLAYOPTIONS);
            return -1;
        }
        if (!checkVoiceCondition(tag, playOptions.getBizName(), playCallback)) {
            return -1;
        }
        if (eventIDs == null) {
            BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayEvent, eventIds is null"));
            if (playCallback != null) {
                playCallback.playFail(-1, ErrorEnum.EMPTY_EVENTIDS.toString());
            }
            SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN", ErrorEnum.EMPTY_EVENTIDS);
            return -1;
        }
        // The listener is created before the SDK returns the id, so its callbacks read the id
        // through this holder. Any callback that runs before sessionId.set below sees -1.
        final AtomicLong sessionId = new AtomicLong(-1L);
        long id = voiceAPI.startEventsPlay(eventIDs, TypeConvert.changePlayOptionsBuilder(playOptions).build(),
                new IPlayListener() {
            @Override
            public void playFinish() {
                if (playCallback != null) {
                    playCallback.playFinish();
                }
                // Finish reports success and removes the session, so isPlaying() and stopAll stop
                // counting this play.
                SpmEventReport.reportPlaySuccess(tag, playOptions.getBizName(), sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                BizSessionManager.getInstance().removePlaySession(playOptions.getBizName(), sessionId.get());
            }

            @Override
            public void playFail(int errCode, String errMsg) {
                if (playCallback != null) {
                    playCallback.playFail(errCode, ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                            String.valueOf(errCode), errMsg).toString());
                }
                SpmEventReport.reportPlayFail(tag, playOptions.getBizName(), sessionId.get(),
                        ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errCode), errMsg));
                BizSessionManager.getInstance().removePlaySession(playOptions.getBizName(), sessionId.get());
            }

            @Override
            public void isPlaying() {
                if (playCallback != null) {
                    playCallback.isPlaying();
                }
                // isPlaying only reports VOICE_PLAYING. The session stays registered until finish
                // or failure.
                SpmEventReport.reportPlaySuccess(tag, playOptions.getBizName(), sessionId.get(), ErrorEnum.VOICE_PLAYING);
            }
        });
        // The id is stored first so later callbacks use it, and then it is registered under the
        // options' biz name for stopAll(PlayOptions).
        sessionId.set(id);
        SpmEventReport.reportPlayBegin(tag, String.valueOf(id), playOptions);
        BizSessionManager.getInstance().addPlaySession(playOptions.getBizName(), id);
        BioLog.i(TAG, StringUtils.getAppendString(tag, "playEvents", playOptions));
        return id;
    }

    /**
     * Same gate order and session bookkeeping as doPlayEvents. The only difference is the amount
     * handling before the SDK call.
     */
    private long doPlayEvent(final String tag, final String eventID, final PlayOptions playOptions,
                             final IPlayCallback playCallback) {
        if (playOptions == null) {
            BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayEvent, playOptions is null "));
            if (playCallback != null) {
                playCallback.playFail(-1, ErrorEnum.EMPTY_PLAYOPTIONS.toString());
            }
            SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN", ErrorEnum.EMPTY_PLAYOPTIONS);
            return -1;
        }
        if (!checkVoiceCondition(tag, playOptions.getBizName(), playCallback)) {
            return -1;
        }
        if (eventID == null) {
            BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayEvent, eventId is null"));
            if (playCallback != null) {
                playCallback.playFail(-1, ErrorEnum.EMPTY_EVENTID.toString());
            }
            SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN", ErrorEnum.EMPTY_EVENTID);
            return -1;
        }
        final AtomicLong sessionId = new AtomicLong(-1L);
        IPlayListener listener = new IPlayListener() {
            @Override
            public void playFinish() {
                if (playCallback != null) {
                    playCallback.playFinish();
                }
                SpmEventReport.reportPlaySuccess(tag, playOptions.getBizName(), sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                BizSessionManager.getInstance().removePlaySession(playOptions.getBizName(), sessionId.get());
            }

            @Override
            public void playFail(int errCode, String errMsg) {
                if (playCallback != null) {
                    playCallback.playFail(errCode, ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                            String.valueOf(errCode), errMsg).toString());
                }
                SpmEventReport.reportPlayFail(tag, playOptions.getBizName(), sessionId.get(),
                        ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errCode), errMsg));
                BizSessionManager.getInstance().removePlaySession(playOptions.getBizName(), sessionId.get());
            }

            @Override
            public void isPlaying() {
                if (playCallback != null) {
                    playCallback.isPlaying();
                }
                SpmEventReport.reportPlaySuccess(tag, playOptions.getBizName(), sessionId.get(), ErrorEnum.VOICE_PLAYING);
            }
        };
        long id;
        // A null or empty money amount selects the SDK overload without an amount. Any other text,
        // for example "12.50", is passed as the amount argument.
        if (TextUtils.isEmpty(playOptions.getMoneyAmount())) {
            id = voiceAPI.startEventPlay(eventID, TypeConvert.changePlayOptionsBuilder(playOptions).build(), listener);
        } else {
            id = voiceAPI.startEventPlay(eventID, playOptions.getMoneyAmount(),
                    TypeConvert.changePlayOptionsBuilder(playOptions).build(), listener);
        }
        sessionId.set(id);
        SpmEventReport.reportPlayBegin(tag, String.valueOf(id), playOptions);
        BizSessionManager.getInstance().addPlaySession(playOptions.getBizName(), id);
        BioLog.i(TAG, StringUtils.getAppendString(tag, "playEvent", playOptions));
        return id;
    }

    /**
     * Deferred doPlayWithUrl. The delay rule is the same as the other PlayOptions-based posts:
     * getPostDelayTime, or 500 ms for null options.
     */
    public void postPlayWithURl(final String voiceURL, final PlayOptions playOptions, final IPlayCallback service) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlayWithUrl("postPlayWithURl", voiceURL, playOptions, service);
            }
        }, playOptions != null ? playOptions.getPostDelayTime() : 500);
    }

    public long playWithURl(String voiceURL, PlayOptions playOptions, IPlayCallback service) {
        return doPlayWithUrl("playWithURl", voiceURL, playOptions, service);
    }

    /**
     * Legacy deferred URL play with an explicit delay. Its reports are tagged "postPlay" and no
     * callback is attached.
     */
    public void postPlayUrl(final String url, final int minVolume, final VoiceType voiceType, final int delayedTime) {
        BioLog.i(TAG, "postPlayUrl, delayedTime = " + delayedTime);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlayUrl("postPlay", url, minVolume, voiceType, null);
            }
        }, delayedTime);
    }

    /**
     * Immediate legacy URL play. Its reports use the prefix "payUrl".
     */
    public long playUrl(String url, int minVolume, VoiceType voiceType, IPlayCallback playCallback) {
        return doPlayUrl("payUrl", url, minVolume, voiceType, playCallback);
    }

    /**
     * This is the only play path that wraps the SDK call in try/catch. If startUriPlay throws, the
     * callback gets playFail with the exception message, no fail report is sent, no session is
     * added, and -1 is returned.
     */
    private long doPlayUrl(final String prefix, final String url, int minVolume, VoiceType voiceType,
                            final IPlayCallback playCallback) {
        if (!checkVoiceCondition(prefix, "SMILE_UNKNOWN", playCallback)) {
            return -1;
        }
        // parseURI returns null only when Uri.parse throws. Whatever it returns otherwise goes to
        // the SDK unchanged.
        Uri uri = parseURI(url);
        if (uri == null) {
            if (playCallback != null) {
                playCallback.playFail(-1, "uri format error" + uri);
            }
            SpmEventReport.reportPlayFail(prefix, "SMILE_UNKNOWN", ErrorEnum.WRONG_FORMAT_VOICEURL);
            return -1;
        }
        // A null type is defaulted before the volume step, so getRealMinVolume always receives a
        // concrete type here.
        if (voiceType == null) {
            BioLog.i(TAG, prefix + " doPlayUrl, VoiceType is null, set to VOICE_TYPE_BUSSINESS");
            voiceType = VoiceType.VOICE_TYPE_BUSSINESS;
        }
        // There are no event ids on this path, so both id arguments to getRealMinVolume are null
        // and only the volume and type drive the result.
        minVolume = VolumeUtil.getInstance().getRealMinVolume(null, null, minVolume, voiceType);
        com.alipay.iot.voice.api.PlayOptions.Builder playOptionsBuilder = newOptionsBuilder(minVolume, voiceType, null);
        long id = -1;
        try {
            // Built before the SDK call, so the logged and reported text always shows id=-1, not
            // the id actually returned.
            final String fullMsg = StringUtils.getAppendString("playWithURl", ", voiceURL=", url, "; id=", -1L,
                    "; minVolume=", minVolume, "; voiceType=", voiceType);
            final AtomicLong sessionId = new AtomicLong(-1L);
            id = voiceAPI.startUriPlay(uri, playOptionsBuilder.build(), new IPlayListener() {
                @Override
                public void playFinish() {
                    if (playCallback != null) {
                        playCallback.playFinish();
                    }
                    SpmEventReport.reportPlaySuccess(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                    BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
                }

                @Override
                public void playFail(int errCode, String errMsg) {
                    if (playCallback != null) {
                        playCallback.playFail(errCode,
                                ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                                        String.valueOf(errCode), errMsg).toString());
                    }
                    SpmEventReport.reportPlayFail(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                                    String.valueOf(errCode), errMsg));
                    BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
                }

                @Override
                public void isPlaying() {
                    if (null != playCallback) {
                        playCallback.isPlaying();
                    }
                    SpmEventReport.reportPlaySuccess(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.VOICE_PLAYING);
                }
            });
            sessionId.set(id);
            SpmEventReport.reportPlayBegin(prefix, String.valueOf(id), fullMsg);
            BizSessionManager.getInstance().addPlaySession("SMILE_UNKNOWN", id);
            BioLog.i(TAG, fullMsg);
        } catch (Throwable e) {
            BioLog.w(prefix, "startUriPlay error", e);
            if (playCallback != null) {
                playCallback.playFail(-1, prefix + "startUriPlay error: " + e.getMessage());
            }
        }
        return id;
    }

    /**
     * 播放本地文件
     */
    public long playFile(final File file, final String bizName, VoiceType voiceType,
                         final IPlayCallback playCallback) {
        // The caller's bizName drives the gate report and the SDK options. Reports and sessions,
        // however, are recorded under "SMILE_UNKNOWN", so stopAll(PlayOptions) finds these plays
        // only with that biz name.
        final String tag = "playFile";
        if (!checkVoiceCondition(tag, bizName, playCallback)) {
            return -1;
        }
        // A null file, a missing file or a zero-length file fails with "voice file is empty"
        // before the SDK is called.
        if (file == null || !file.exists() || file.length() <= 0) {
            BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayFile ", "; bizName=", bizName,
                    " file not exits"));
            if (playCallback != null) {
                playCallback.playFail(-1, "voice file is empty");
            }
            SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN",
                    ErrorEnum.EMPTY_VOICEFILE);
            return -1;
        }

        if (voiceType == null) {
            BioLog.i(TAG, tag + " doPlayFile, VoiceType is null, set to VOICE_TYPE_BUSSINESS");
            voiceType = VoiceType.VOICE_TYPE_BUSSINESS;
        }
        // -1 is passed as the requested minimum, so the final volume comes entirely from
        // VolumeUtil for the resolved voice type.
        int useMinVolunm = VolumeUtil.getInstance().getRealMinVolume(null, null, -1, voiceType);
        // A null bizName becomes "SMILE_UNKNOWN" inside the SDK options only. The reports above
        // still use the original value.
        com.alipay.iot.voice.api.PlayOptions playOptions = new com.alipay.iot.voice.api.PlayOptions.Builder()
                .bizName(bizName == null ? "SMILE_UNKNOWN" : bizName)
                .speechType(voiceType).minVolume(useMinVolunm).build();

        BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayFile, PlayOptions is null ? ", playOptions == null));

        // The SDK receives the absolute path string, not the File object.
        final String filePath = file.getAbsolutePath();
        String fullMsg = StringUtils.getAppendString(tag, "doPlayFile,", "filePath=", filePath,
                "; bizName=", bizName, "; minVolume=", playOptions.getMinVolume(), "voiceType=", voiceType);

        final AtomicLong sessionId = new AtomicLong(-1L);
        long id = voiceAPI.startFilePlay(filePath, playOptions, new IPlayListener() {
            @Override
            public void playFinish() {
                if (playCallback != null) {
                    playCallback.playFinish();
                }
                SpmEventReport.reportPlaySuccess(tag, "SMILE_UNKNOWN", sessionId.get(),
                        ErrorEnum.SUCCESS_PLAY);
                BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
            }

            @Override
            public void playFail(int errCode, String errMsg) {
                if (playCallback != null) {
                    playCallback.playFail(errCode,
                            ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errCode), errMsg).toString());
                }
                SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN", sessionId.get(),
                        ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errCode), errMsg));
                BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());

            }

            @Override
            public void isPlaying() {
                if (playCallback != null) {
                    playCallback.isPlaying();
                }
                SpmEventReport.reportPlaySuccess(tag, "SMILE_UNKNOWN",
                        sessionId.get(), ErrorEnum.VOICE_PLAYING);
            }
        });
        sessionId.set(id);
        SpmEventReport.reportPlayBegin(tag, String.valueOf(id), fullMsg);
        BizSessionManager.getInstance().addPlaySession("SMILE_UNKNOWN", id);
        BioLog.i(TAG, fullMsg);
        return id;
    }

    /**
     * PlayOptions-based file play. Options are converted by TypeConvert and bookkeeping uses the
     * converted biz name.
     */
    public long playFile(File file, PlayOptions playOptions, IPlayCallback playCallback) {
        return doPlayFile("playFile", file, playOptions, playCallback);
    }

    /**
     * Deferred doPlayFile, using the same getPostDelayTime or 500 ms delay rule.
     */
    public void postPlayFile(final File voiceFile, final PlayOptions playOptions, final IPlayCallback service) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlayFile("postPlayFile", voiceFile, playOptions, service);
            }
        }, playOptions != null ? playOptions.getPostDelayTime() : 500);
    }

    private long doPlayFile(final String tag, final File file, final PlayOptions playOptions,
                             final IPlayCallback playCallback) {

        // With null options the report is sent only when a callback is present, because the report
        // call sits inside the callback check.
        if (playOptions == null) {
            BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayFile, playOptions is null "));
            if (playCallback != null) {
                playCallback.playFail(-1, ErrorEnum.EMPTY_PLAYOPTIONS.toString());
                SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN",
                        ErrorEnum.EMPTY_PLAYOPTIONS);
            }
            return -1;
        }
        if (!checkVoiceCondition(tag, playOptions.getBizName(), playCallback)) {
            return -1;
        }
        // Unlike the bizName overload, a missing or empty file here only logs and reports. The
        // callback is not notified.
        if (file == null || !file.exists() || file.length() <= 0) {
            BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayFile ", " file not exits"));
            SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN",
                    ErrorEnum.EMPTY_VOICEFILE);
            return -1;
        }
        // The converted options are reused for the SDK call, the log text and the session key, so
        // all three agree on one biz name.
        final com.alipay.iot.voice.api.PlayOptions options = TypeConvert.changePlayOptionsBuilder(playOptions).build();
        final String filePath = file.getAbsolutePath();
        String fullMsg = StringUtils.getAppendString(tag, "doPlayFile,", "filePath=", filePath,
                "; bizName=", options.getBizName(), "; minVolume=", options.getMinVolume(),
                "voiceType=", options.getSpeechType());
        BioLog.i(TAG, fullMsg);

        final AtomicLong sessionId = new AtomicLong(-1L);
        long id = voiceAPI.startFilePlay(filePath, options, new IPlayListener() {
            @Override
            public void playFinish() {
                if (playCallback != null) {
                    playCallback.playFinish();
                }
                SpmEventReport.reportPlaySuccess(tag, options.getBizName(), sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                BizSessionManager.getInstance().removePlaySession(options.getBizName(), sessionId.get());
            }

            @Override
            public void playFail(int errCode, String errMsg) {
                if (playCallback != null) {
                    playCallback.playFail(errCode,
                            ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errCode),
                                    errMsg).toString());
                }
                SpmEventReport.reportPlayFail(tag, options.getBizName(), sessionId.get(),
                        ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errCode), errMsg));
                BizSessionManager.getInstance().removePlaySession(options.getBizName(), sessionId.get());
            }

            @Override
            public void isPlaying() {
                if (playCallback != null) {
                    playCallback.isPlaying();
                }
                SpmEventReport.reportPlaySuccess(tag, options.getBizName(), sessionId.get(),
                        ErrorEnum.VOICE_PLAYING);
            }
        });
        sessionId.set(id);
        SpmEventReport.reportPlayBegin(tag, String.valueOf(id), playOptions);
        BizSessionManager.getInstance().addPlaySession(options.getBizName(), id);
        return id;
    }

    /**
     * 播放文本语音合成
     */
    public long playTTSSession(String speechText, final String bizName, SpeechTTSSessionType sessionType,
                               int timeoutMillisecond, VoiceType voiceType, final ISpeechTTSCallback speechCallback) {
        // getRealMinVolume runs before voiceType is defaulted below, so a null voiceType reaches
        // it as null. A null bizName is not defaulted and is used as is for reports and the
        // session key.
        final String tag = "playTTSSession";
        if (!checkVoiceCondition(tag, bizName, speechCallback)) {
            return -1;
        }
        int useMinVolunm = VolumeUtil.getInstance().getMinVolumeAuto();
        useMinVolunm = VolumeUtil.getInstance().getRealMinVolume(null, null, useMinVolunm, voiceType);
        if (sessionType == null) {
            BioLog.i(TAG, tag + " doPlayTTSSession, SpeechTTSSessionType is null, set to SpeechTTSSessionType.SYNTHESIZE_SPEAK");
            // A missing session type falls back to SYNTHESIZE_SPEAK.
            sessionType = SpeechTTSSessionType.SYNTHESIZE_SPEAK;
        }
        if (voiceType == null) {
            BioLog.i(TAG, tag + " doPlayTTSSession, VoiceType is null, set to VOICE_TYPE_BUSSINESS");
            voiceType = VoiceType.VOICE_TYPE_BUSSINESS;
        }

        SpeechTTSSession session = new SpeechTTSSession.Builder().bizName(bizName)
                .sessionType(sessionType)
                .minPlayVolumePercent(useMinVolunm)
                .timeoutMillisecond(timeoutMillisecond)
                .voiceType(voiceType)
                .build();
        final String fullMsg = StringUtils.getAppendString(tag,
                "playTTSSession, speechText=", speechText, "; bizName=", bizName, "; minVolume=",
                useMinVolunm, "voiceType=", voiceType, "; sessionType=", sessionType);

        final AtomicLong sessionId = new AtomicLong(-1L);
        // SDK TTS callbacks are adapted to the string-based ISpeechTTSCallback through
        // String.valueOf. onStatus only forwards and never touches reports or sessions.
        long id = voiceAPI.startTTSSession(speechText, session, new com.alipay.iot.voice.api.ISpeechTTSCallback() {
            @Override
            public void onStatus(long id, SpeechTTSStatus status) {
                if (speechCallback != null) {
                    speechCallback.onStatus(id, String.valueOf(status));
                }
            }

            @Override
            public void onError(long id, SpeechTTSError error) {
                if (speechCallback != null) {
                    speechCallback.onError(id, String.valueOf(error));
                }
                // The sub message carries the callback's id in the code position, not an error
                // code, followed by the error's string form.
                SpmEventReport.reportPlayFail(tag, bizName,
                        sessionId.get(),
                        ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(id),
                                String.valueOf(error)));
                BizSessionManager.getInstance().removePlaySession(bizName, sessionId.get());
            }

            @Override
            public void onResult(long id, SpeechTTSResult result) {
                if (speechCallback != null) {
                    speechCallback.onResult(id, String.valueOf(result));
                }
                // onResult counts as the end of the session: success is reported and the session
                // is removed, matching playFinish on the audio paths.
                SpmEventReport.reportPlaySuccess(tag, bizName,
                        sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                BizSessionManager.getInstance().removePlaySession(bizName, sessionId.get());
            }
        });
        sessionId.set(id);
        SpmEventReport.reportPlayBegin(tag, String.valueOf(id), fullMsg);
        BizSessionManager.getInstance().addPlaySession(bizName, id);
        BioLog.i(TAG, fullMsg);
        return id;
    }

    /**
     * PlayOptions-based TTS. The session is built by TypeConvert from the options instead of from
     * separate arguments.
     */
    public long playTTSSession(String speechText, PlayOptions playOptions, ISpeechTTSCallback speechCallback) {
        return doPlayTTSSession("playTTSSession_new", speechText, playOptions, speechCallback);
    }

    /**
     * Deferred doPlayTTSSession, using the same getPostDelayTime or 500 ms delay rule.
     */
    public void postPlayTTSSession(final String speechText, final PlayOptions playOptions, final ISpeechTTSCallback speechCallback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPlayTTSSession("postPlayTTSSession", speechText, playOptions, speechCallback);
            }
        }, playOptions != null ? playOptions.getPostDelayTime() : 500);
    }

    private long doPlayTTSSession(final String tag, final String speechText,
                                   final PlayOptions playOptions, final ISpeechTTSCallback speechCallback) {

        // Null options are reported through onError with id -1, because a TTS callback has no
        // playFail.
        if (playOptions == null) {
            BioLog.i(TAG, StringUtils.getAppendString(tag, "doPlayTTSSession, playOptions is null "));
            if (speechCallback != null) {
                speechCallback.onError(-1, ErrorEnum.EMPTY_PLAYOPTIONS.toString());
            }
            SpmEventReport.reportPlayFail(tag, "SMILE_UNKNOWN", ErrorEnum.EMPTY_PLAYOPTIONS);
            return -1;
        }
        if (!checkVoiceCondition(tag, playOptions.getBizName(), speechCallback)) {
            return -1;
        }
        // Biz name, volume, voice type and session type all come from the converted session, which
        // is also what the log below prints.
        final SpeechTTSSession session = TypeConvert.changeToSpeechTTSSessionBuilder(playOptions).build();
        final AtomicLong sessionId = new AtomicLong(-1L);
        long id =  voiceAPI.startTTSSession(speechText, session, new com.alipay.iot.voice.api.ISpeechTTSCallback(){

            @Override
            public void onStatus(long id, SpeechTTSStatus status) {
                if (speechCallback != null) {
                    speechCallback.onStatus(id, String.valueOf(status));
                }
            }

            @Override
            public void onError(long id, SpeechTTSError error) {
                if (speechCallback != null) {
                    speechCallback.onError(id, String.valueOf(error));
                }
                SpmEventReport.reportPlayFail(tag, playOptions.getBizName(),
                        sessionId.get(), ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(id), String.valueOf(error)));
                BizSessionManager.getInstance().removePlaySession(playOptions.getBizName(), sessionId.get());
            }

            @Override
            public void onResult(long id, SpeechTTSResult result) {
                if (speechCallback != null) {
                    speechCallback.onResult(id, String.valueOf(result));
                }
                SpmEventReport.reportPlaySuccess(tag, playOptions.getBizName(), sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                BizSessionManager.getInstance().removePlaySession(playOptions.getBizName(), sessionId.get());
            }
        });
        sessionId.set(id);
        // Unlike doPlay, this text is built after the SDK call, so it includes the real id.
        String fullMsg = StringUtils.getAppendString(tag,
                "doPlayTTSSession, speechText=", speechText, " id=", id ,"; bizName=", session.getBizName(), "; minVolume=",
                session.getMinPlayVolumePercent(), "voiceType=", session.getVoiceType(), "; sessionType=",
                session.getSessionType());
        SpmEventReport.reportPlayBegin(tag, String.valueOf(id), playOptions);
        BizSessionManager.getInstance().addPlaySession(playOptions.getBizName(), id);
        BioLog.i(TAG, fullMsg);
        return id;
    }

    /**
     * Same gate as checkVoiceCondition, but it reports through the TTS callback's onError instead
     * of playFail.
     */
    private boolean checkVoiceCondition(String tag, String bizName, ISpeechTTSCallback speechCallback) {
        // soundEnabled is checked first. When sound is off and the SDK is also missing, the caller
        // gets SOUND_OFF, not SOUND_NOT_INITIALIZED.
        boolean ret = soundEnabled;
        if (ret) {
            ret = voiceAPI != null;
            if (!ret) {
                BioLog.w(TAG, "playTTSSession, voiceSDKAPI is not initialized");
                if (speechCallback != null) {
                    speechCallback.onError(-1, ErrorEnum.SOUND_NOT_INITIALIZED.toString());
                }
                SpmEventReport.reportPlayFail(tag, bizName,
                        ErrorEnum.SOUND_NOT_INITIALIZED);
            }
        } else {
            BioLog.i(TAG, "playTTSSession, voice function is not open");
            if (speechCallback != null) {
                speechCallback.onError(-1, ErrorEnum.SOUND_OFF.toString());
            }
            SpmEventReport.reportPlayFail(tag, bizName, ErrorEnum.SOUND_OFF);
        }
        return ret;
    }

    /**
     * Thin wrappers over doPlay that fix which of eventIDs, msgEventId and msg is set.
     */
    private long doPlaySingleEvent(String prefix, String eventID, String msg, int minVolume, IPlayCallback playCallback) {
        return doPlay(prefix, null, eventID, msg, minVolume, null, playCallback);
    }

    private long doPlaySingleEvent(String prefix, String eventID, String msg, int minVolume, VoiceType voiceType, IPlayCallback playCallback) {
        return doPlay(prefix, null, eventID, msg, minVolume, voiceType, playCallback);
    }

    private long doStrongPlaySingleEvent(String prefix, String eventID, String msg, IPlayCallback playCallback) {
        // The automatic minimum volume is read at call time, so a later change in VolumeUtil
        // affects only later plays.
        return doPlay(prefix, null, eventID, msg, VolumeUtil.getInstance().getMinVolumeAuto(),
                VoiceType.VOICE_TYPE_PAYMENT, playCallback);
    }

    private long doPlayEventIds(String prefix, String[] eventIDs, int minVolume, final IPlayCallback playCallback) {
        return doPlay(prefix, eventIDs, null, null, minVolume, null, playCallback);
    }

    /**
     * Branch priority: a non-null eventIDs array wins and msgEventId and msg are ignored;
     * otherwise a non-null msg selects the two-argument startEventPlay; otherwise the plain
     * startEventPlay(msgEventId). A null msgEventId is not rejected. For example, play(new
     * String[]{"a","b"}) takes the first branch with its type from getVoiceType(array).
     */
    private long doPlay(final String prefix, final String[] eventIDs, final String msgEventId, String msg,
                         int minVolume, VoiceType voiceType, final IPlayCallback playCallback) {

        if (!checkVoiceCondition(prefix, "SMILE_UNKNOWN", playCallback)) {
            return -1;
        }
        // Voice type resolution: an explicit type wins, then the type of the event array, then the
        // type of the single event id, and only then VOICE_TYPE_BUSSINESS.
        if (voiceType == null) {
            if (eventIDs != null) {
                voiceType = VolumeUtil.getInstance().getVoiceType(eventIDs);
            } else if (msgEventId != null) {
                voiceType = VolumeUtil.getInstance().getVoiceType(msgEventId);
            } else {
                BioLog.i(TAG, prefix + " doPlayUrl, VoiceType is null, set to VOICE_TYPE_BUSSINESS");
                voiceType = VoiceType.VOICE_TYPE_BUSSINESS;
            }
        }
        // Event ids are passed along so VolumeUtil can choose a minimum volume per event as well
        // as per voice type.
        minVolume = VolumeUtil.getInstance().getRealMinVolume(eventIDs, msgEventId, minVolume, voiceType);
        // voiceType is already non-null here, so the options builder keeps it. The options are
        // always keyed to "SMILE_UNKNOWN".
        com.alipay.iot.voice.api.PlayOptions.Builder playOptionsBuilder = newOptionsBuilder(minVolume, voiceType, msgEventId);
        long id = -1;
        if (eventIDs != null) {
            // Built before the SDK call, so it shows id=-1. getArrayString joins the ids, for
            // example "a, b".
            final String fullMsg = StringUtils.getAppendString(
                    "doPlay , eventIds=", getArrayString(eventIDs), "; num=", msg,
                    "; id=", id, "; minVolume=", minVolume,
                    "; voiceType=", voiceType);
            final AtomicLong sessionId = new AtomicLong(-1L);
            id = voiceAPI.startEventsPlay(eventIDs, playOptionsBuilder.build(), new IPlayListener() {
                @Override
                public void playFinish() {
                    if (playCallback != null) {
                        playCallback.playFinish();
                    }
                    SpmEventReport.reportPlaySuccess(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                    BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
                }

                @Override
                public void playFail(int errCode, String errMsg) {
                    if (playCallback != null) {
                        playCallback.playFail(errCode,
                                ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                                        String.valueOf(errCode), errMsg).toString());
                    }
                    SpmEventReport.reportPlayFail(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                                    String.valueOf(errCode), errMsg));
                    BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
                }

                @Override
                public void isPlaying() {
                    if (null != playCallback) {
                        playCallback.isPlaying();
                    }
                    SpmEventReport.reportPlaySuccess(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.VOICE_PLAYING);

                }
            });
            sessionId.set(id);
            SpmEventReport.reportPlayBegin(prefix, String.valueOf(id), fullMsg);
            BizSessionManager.getInstance().addPlaySession("SMILE_UNKNOWN", id);
            // This log uses the caller's prefix as its tag, not TAG.
            BioLog.i(prefix, fullMsg);
            return id;
        }
        // msg is passed to the SDK next to msgEventId, and the log labels it as an amount.
        if (msg != null) {
            final String fullMsg = StringUtils.getAppendString(
                    prefix, "doPlay , eventId=", msgEventId, "; 金额 num=", msg,
                    "; id=", id, "; minVolume=", minVolume,
                    "; voiceType=", voiceType);
            final AtomicLong sessionId = new AtomicLong(-1L);
            id = voiceAPI.startEventPlay(msgEventId, msg, playOptionsBuilder.build(), new IPlayListener() {
                @Override
                public void playFinish() {
                    if (playCallback != null) {
                        playCallback.playFinish();
                    }
                    SpmEventReport.reportPlaySuccess(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                    BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
                }

                @Override
                public void playFail(int errCode, String errMsg) {
                    if (playCallback != null) {
                        playCallback.playFail(errCode,
                                ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                                        String.valueOf(errCode), errMsg).toString());
                    }
                    SpmEventReport.reportPlayFail(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                                    String.valueOf(errCode), errMsg));
                    BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
                }

                @Override
                public void isPlaying() {
                    if (null != playCallback) {
                        playCallback.isPlaying();
                    }
                    SpmEventReport.reportPlaySuccess(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.VOICE_PLAYING);

                }
            });
            sessionId.set(id);
            SpmEventReport.reportPlayBegin(prefix, String.valueOf(id), fullMsg);
            BizSessionManager.getInstance().addPlaySession("SMILE_UNKNOWN", id);
            BioLog.i(prefix, fullMsg);
            return id;
        } else {
            // Fallback branch for a single event with no msg. All three branches register the
            // session under "SMILE_UNKNOWN".
            final String fullMsg = StringUtils.getAppendString(
                    prefix, "doPlay , eventId=", msgEventId, "; id=", id, "; minVolume=", minVolume,
                    "; voiceType=", voiceType);
            final AtomicLong sessionId = new AtomicLong(-1L);
            id = voiceAPI.startEventPlay(msgEventId, playOptionsBuilder.build(), new IPlayListener() {
                @Override
                public void playFinish() {
                    if (playCallback != null) {
                        playCallback.playFinish();
                    }
                    SpmEventReport.reportPlaySuccess(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                    BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
                }

                @Override
                public void playFail(int errCode, String errMsg) {
                    if (playCallback != null) {
                        playCallback.playFail(errCode,
                                ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                                        String.valueOf(errCode), errMsg).toString());
                    }
                    SpmEventReport.reportPlayFail(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL,
                                    String.valueOf(errCode), errMsg));
                    BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", sessionId.get());
                }

                @Override
                public void isPlaying() {
                    if (null != playCallback) {
                        playCallback.isPlaying();
                    }
                    SpmEventReport.reportPlaySuccess(prefix, "SMILE_UNKNOWN",
                            sessionId.get(), ErrorEnum.VOICE_PLAYING);

                }
            });
            sessionId.set(id);
            SpmEventReport.reportPlayBegin(prefix, String.valueOf(id), fullMsg);
            BizSessionManager.getInstance().addPlaySession("SMILE_UNKNOWN", id);
            BioLog.i(prefix, fullMsg);
            return id;
        }
    }

    /**
     * PlayOptions-based URL play. The check order is null options, then the gate, then URI
     * parsing. Sessions are keyed to playOptions.getBizName().
     */
    private long doPlayWithUrl(final String prefix, final String voiceURL, final PlayOptions playOptions,
                               final IPlayCallback playCallback) {
        if (playOptions == null) {
            BioLog.i(TAG, StringUtils.getAppendString(prefix, "doPlayEvent, playOptions is null "));
            if (playCallback != null) {
                playCallback.playFail(-1, ErrorEnum.EMPTY_PLAYOPTIONS.toString());
            }
            SpmEventReport.reportPlayFail(prefix, "SMILE_UNKNOWN", ErrorEnum.EMPTY_PLAYOPTIONS);
            return -1;
        }
        if (!checkVoiceCondition(prefix, playOptions.getBizName(), playCallback)) {
            return -1;
        }
        Uri uri = parseURI(voiceURL);
        if (uri == null) {
            if (playCallback != null) {
                playCallback.playFail(-1, ErrorEnum.WRONG_FORMAT_VOICEURL.toString());
            }
            SpmEventReport.reportPlayFail(prefix, "SMILE_UNKNOWN", ErrorEnum.WRONG_FORMAT_VOICEURL);
            return -1;
        }
        // Conversion happens only after validation, so invalid requests never build SDK options.
        final com.alipay.iot.voice.api.PlayOptions options = TypeConvert.changePlayOptionsBuilder(playOptions).build();
        final AtomicLong sessionId = new AtomicLong(-1L);
        long id =voiceAPI.startUriPlay(uri, options, new IPlayListener() {
            @Override
            public void playFinish() {
                if (playCallback != null) {
                    playCallback.playFinish();
                }
                SpmEventReport.reportPlaySuccess(prefix, playOptions.getBizName(), sessionId.get(), ErrorEnum.SUCCESS_PLAY);
                BizSessionManager.getInstance().removePlaySession(playOptions.getBizName(), sessionId.get());
            }

            @Override
            public void playFail(int errorCode, String errMsg) {
                if (playCallback != null) {
                    playCallback.playFail(errorCode, ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errorCode), errMsg).toString());
                }
                SpmEventReport.reportPlayFail(prefix, playOptions.getBizName(), sessionId.get(), ErrorEnum.appendSubMessage(ErrorEnum.PLAY_FILE_FAIL, String.valueOf(errorCode), errMsg));
                BizSessionManager.getInstance().removePlaySession(playOptions.getBizName(), sessionId.get());
            }

            @Override
            public void isPlaying() {
                if (null != playCallback) {
                    playCallback.isPlaying();
                }
                SpmEventReport.reportPlaySuccess(prefix, playOptions.getBizName(), sessionId.get(), ErrorEnum.VOICE_PLAYING);

            }
        });
        sessionId.set(id);
        SpmEventReport.reportPlayBegin(prefix, String.valueOf(id), playOptions);
        BizSessionManager.getInstance().addPlaySession(playOptions.getBizName(), id);
        BioLog.i(TAG, StringUtils.getAppendString(prefix, "playEvent", playOptions));
        return id;
    }

    /**
     * Returns null only when Uri.parse throws, and that case is logged at info level. Every caller
     * treats null as WRONG_FORMAT_VOICEURL.
     */
    private Uri parseURI(String voiceURL) {
        Uri uri = null;
        try {
            uri = Uri.parse(voiceURL);
        } catch (Throwable e) {
            BioLog.i(TAG, StringUtils.getAppendString("url is not valid:", voiceURL));
        }
        return uri;
    }

    /**
     * A null voiceType is resolved from msgEventId, or set to VOICE_TYPE_BUSSINESS when there is
     * no id. The biz name is always "SMILE_UNKNOWN" and preheat comes from the field.
     */
    private com.alipay.iot.voice.api.PlayOptions.Builder newOptionsBuilder(int minVolume, VoiceType voiceType, String msgEventId) {
        if (voiceType == null) {
            if (msgEventId == null) {
                BioLog.i(TAG, "voiceType is null, set to VOICE_TYPE_BUSSINESS");
                voiceType = VoiceType.VOICE_TYPE_BUSSINESS;
            } else {
                voiceType = VolumeUtil.getInstance().getVoiceType(msgEventId);
            }
        }
        com.alipay.iot.voice.api.PlayOptions.Builder builder = new com.alipay.iot.voice.api.PlayOptions.Builder();
        builder.speechType(voiceType);
        builder.bizName("SMILE_UNKNOWN");
        builder.preheat(preheat);
        builder.minVolume(minVolume);
        return builder;
    }

    /**
     * Instance field initializers run before the constructor body, so the handler exists before
     * any post* call. Posted runnables run on the looper of ThreadUtils' background handler.
     */
    private final Handler handler = new Handler(ThreadUtils.getBackgroundHandler().getLooper());

    /**
     * Only affects calls that pass the gate later. Plays already started are not stopped.
     */
    public void setSoundEnable(boolean enable) {
        BioLog.i(TAG, "setSoundEnable " + enable);
        soundEnabled = enable;
    }

    /**
     * Reports the switch as set, whether or not the SDK is initialized.
     */
    public boolean isSoundEnable() {
        return soundEnabled;
    }

    /**
     * Private, so getInstance is the only way in. The default minimum play volume is 10, or 40
     * when Build.MODEL equals "hqfs036" ignoring case.
     */
    private IoTVoiceUtils() {
        int volume = 10;
        if ("hqfs036".equalsIgnoreCase(Build.MODEL)) {
            volume = 40;
        }
        BioLog.d(TAG, String.format("deviceMode: %s, volume: %s ", Build.MODEL, volume));

        VolumeUtil.getInstance().setMinPlayVolume(volume);
    }

    /**
     * Same gate as the TTS overload, reporting through playFail(-1, ...). soundEnabled is checked
     * before voiceAPI, so SOUND_OFF wins when both fail.
     */
    private boolean checkVoiceCondition(final String tag, String bizName, IPlayCallback playCallback) {
        boolean ret = soundEnabled;
        if (ret) {
            ret = voiceAPI != null;
            if (!ret) {
                BioLog.w(TAG, "voiceSDKAPI is not initialized");
                if (playCallback != null) {
                    playCallback.playFail(-1, ErrorEnum.SOUND_NOT_INITIALIZED.toString());
                }
                SpmEventReport.reportPlayFail(tag, bizName,
                        ErrorEnum.SOUND_NOT_INITIALIZED);
            }
        } else {
            BioLog.i(TAG, "voice function is not open");
            if (playCallback != null) {
                playCallback.playFail(-1, ErrorEnum.SOUND_OFF.toString());
            }
            SpmEventReport.reportPlayFail(tag, bizName, ErrorEnum.SOUND_OFF);
        }
        return ret;
    }

    /**
     * Joins ids with ", ", so {"a","b"} becomes "a, b". A null or empty array gives "", and null
     * elements appear as "null".
     */
    private String getArrayString(String[] eventIDs) {
        if (eventIDs == null || eventIDs.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : eventIDs) {
            if (sb.length() != 0) {
                sb.append(", ");
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Reads the session registry, not the SDK. A session counts until its finish or failure
     * callback, stop, stopAll or release removes it.
     */
    public boolean isPlaying() {
        return !BizSessionManager.getInstance().isEmpty();
    }

    /**
     * Removes the id from the "SMILE_UNKNOWN" group only, and reports the stop through
     * reportPlayBegin with an empty message. If the SDK is missing, nothing is stopped or removed.
     */
    public void stop(long id) {
        if (voiceAPI != null) {
            BioLog.i(TAG, "stop play：id=" +id);
            voiceAPI.stopPlayById(id);
            SpmEventReport.reportPlayBegin("SMILE_UNKNOWN", String.valueOf(id), "");
            BizSessionManager.getInstance().removePlaySession("SMILE_UNKNOWN", id);
        } else {
            BioLog.i(TAG, "not enough cache, ignore：id="  + id);
        }
    }

    /**
     * Stops every session registered under the options' biz name. Ids of -1 and sessions seen
     * while voiceAPI is null are skipped for the SDK call, but the whole biz group is still
     * removed afterwards.
     */
    public void stopAll(PlayOptions playOptions) {
        if (playOptions == null) {
            BioLog.i(TAG, "stopAll(playOptions), playOptions is null");
            SpmEventReport.reportPlayFail("stopAll", "SMILE_UNKNOWN",
                    ErrorEnum.EMPTY_PLAYOPTIONS);
            return;
        }
        try {
            Set<Long> sessionIds = BizSessionManager.getInstance().getSessionsInBiz(playOptions.getBizName());
            if (sessionIds != null && !sessionIds.isEmpty()) {
                // Ids follow the prefix with no separator. For biz "X" and ids 7 and 9 the text is
                // "stopAll, bizName = X7; 9; ".
                String stopVoiceIds = "stopAll, bizName = " + playOptions.getBizName();
                StringBuilder ids = new StringBuilder(stopVoiceIds);
                for (long id : sessionIds) {
                    if (voiceAPI != null && id != -1L) {
                       voiceAPI.stopPlayById(id);
                       ids.append(id).append("; ");
                    }
                }
                BioLog.i(TAG, "stop voice, seesion id: " + ids.toString());
                SpmEventReport.reportPlayBegin(playOptions.getBizName(), ids.toString(), "");
                BizSessionManager.getInstance().removePlaySessionInBiz(playOptions.getBizName());
            }
        } catch (ConcurrentModificationException e) {
            BioLog.w(TAG, "error with stop play" + e);
        } catch (Exception e) {
            BioLog.w(TAG, "error with stop play" + e);
        }
    }

    /**
     * Stops every registered session across all biz names and then clears the registry. When the
     * registry is empty, nothing is logged beyond the first line and no report is sent.
     */
    public  void stopAll() {
        String stopVoiceIds = "stopAll, sessions: ";
        StringBuilder ids = new StringBuilder(stopVoiceIds);

        try {
            BioLog.i(TAG, "stop all playing voice");
            Set<Long> sessionIds = BizSessionManager.getInstance().getAllSessions();
            if (sessionIds != null && !sessionIds.isEmpty()) {
                for (long id : sessionIds) {
                    if (voiceAPI != null && id != -1L) {
                        voiceAPI.stopPlayById(id);
                        ids.append(id).append("; ");
                    }
                }
                // Cleared before the throw below, so the registry is empty even though control
                // leaves the block through the exception.
                BizSessionManager.getInstance().clearAllSessions();
                // 抛出异常仅为记录调用方堆栈
                throw new StopAllException("stopAll(), dangerous operation, may stop voice in other modules");
            }
        } catch (StopAllException e) {
            StringBuilder stack = new StringBuilder();
            StackTraceElement[] elements = e.getStackTrace();
            int count = 0;
            for (StackTraceElement element : elements) {
                // At most 8 stack frames are kept, joined with "#". The first frame is stopAll
                // itself and the rest are its callers.
                if (count >= 8) {
                    break;
                }
                stack.append(element).append("#");
                ++count;
            }
            BioLog.i(TAG, "stop voice, biz monitor, e = " + stack + ids.toString());
            // The stopped ids and the caller stack are sent through reportPlayBegin with the fixed
            // biz name "SMILE_UNKNOWN".
            SpmEventReport.reportPlayBegin("SMILE_UNKNOWN", String.valueOf(ids),
                    String.valueOf(stack));
            return;
        } catch (ConcurrentModificationException e) {
            BioLog.w(TAG, "error with stop play" + e);
        } catch (Exception e) {
            BioLog.w(TAG, "error with stop play" + e);
        }
    }

    /**
     * Stops all sessions before deinit so the SDK is not torn down mid-play. Any throw is logged
     * and swallowed, and state and voiceAPI are reset even when the SDK was never set.
     */
    public void release() {
        BioLog.i(TAG, "stop play and release voiceSDKAPI");
        if (voiceAPI != null) {
            try {
                stopAll();
                voiceAPI.deinit();
            } catch (Throwable e) {
                BioLog.i(TAG, "release error: " + e.getMessage());
            }
        }
        // state returns to 0, so isInited() reports false and a later init() starts the SDK again.
        state = 0;
        voiceAPI = null;
    }

    /**
     * Removes every runnable that any post* method has queued on this Handler and that has not
     * started yet. Runnables already running are not interrupted, and plays already started are
     * not stopped.
     */
    public void clearPostPlay() {
        BioLog.i(TAG, "clearPostPlay");
        handler.removeCallbacksAndMessages(null);
    }
}
