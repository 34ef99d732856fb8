/*
 * Routes voice work (text-to-speech, speech recognition and playback of events, files and URIs)
 * across up to four back ends: a primary speech API, an optional content speech API held as an
 * Object, a SpeechPlayImpl for http URIs, and the local SoundManager player. Initialisation runs
 * through callbacks. init starts the SoundManager, its initFinish starts the speech APIs, and
 * onComplete and onFinish each mark one engine as answered so reportInitResult can tell the
 * listener once both are done. Each TTS and play method tries the engines in a fixed order, stops
 * at the first that yields an id other than -1, and writes that engine's tag into the top three
 * bits of the id so stopPlayById can route a stop. Shared state links the calls:
 * currentPlayOptions records the local or http play that startTTSSession weighs, and
 * downgradedTTSIds lists fallback TTS sessions that canPlay weighs and may stop.
 */
package com.alipay.iot.voice.impl;

import android.content.Context;
import android.net.Uri;

import com.alipay.iot.audio.client.api.speech.SpeechAPI;
import com.alipay.iot.audio.client.api.speech.SpeechConfig;
import com.alipay.iot.audio.client.api.speech.SpeechInitParam;
import com.alipay.iot.audio.client.speech.SpeechAPIFactory;
import com.alipay.iot.audio.client.speech.SpeechFeatureManager;
import com.alipay.iot.common.api.ContentInvokeCallback;
import com.alipay.iot.common.api.speech.PlayStatus;
import com.alipay.iot.common.ipc.bean.SpeechType;
import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.iot.common.utils.AndroidVersionUtil;
import com.alipay.iot.voice.api.CreateVoiceSessionReq;
import com.alipay.iot.voice.api.IPlayListener;
import com.alipay.iot.voice.api.ISpeechTTSCallback;
import com.alipay.iot.voice.api.IoTInitParams;
import com.alipay.iot.voice.api.PlayOptions;
import com.alipay.iot.voice.api.SDKInitListener;
import com.alipay.iot.voice.api.SessionStateListener;
import com.alipay.iot.voice.api.SpeechTTSSession;
import com.alipay.iot.voice.api.VoiceType;
import com.alipay.iot.voice.impl.analysis.ClientBaseAnalysis;
import com.alipay.iot.voice.impl.analysis.ClientInitAnalysis;
import com.alipay.iot.voice.impl.analysis.IoTVoiceSDKAnalysis;
import com.alipay.iot.voice.impl.analysis.VoiceSDKAnalysis;
import com.alipay.iot.audio.client.api.speech.ISpeechPlayCallback;
import com.alipay.iot.audio.client.api.speech.SpeechPlayError;
import com.alipay.iot.audio.client.api.speech.SpeechPlaySession;
import com.alipay.iot.audio.client.speech.play.SpeechPlayImpl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.ReportCallback;
import com.ant.mediatech.easyvoice.SoundManager;
import com.ant.mediatech.easyvoice.logger.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the voice API on top of the base class and also acts as a callback: SoundManager
 * answers its init through initFinish, and this object is handed to the primary speech API's init,
 * whose result arrives in onComplete. Init progress lives in instance fields, so init should
 * complete before the start methods are used. Until then every engine flag is false and plays fall
 * through to the SoundManager.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class IoTVoiceSDKAPIImpl extends BaseVoiceAPIImpl implements ContentInvokeCallback, SoundManager.InitCallback {
    private static final String TAG = IoTVoiceSDKAPIImpl.class.getSimpleName();
    /**
     * Reported, and passed to playFail, when a request loses the priority check or an engine
     * reports a CANCELED status; it is always paired with VOICESDK_PLAY_CANCELED_MESSAGE.
     */
    public static final int VOICESDK_PLAY_CANCELED = -9999;
    public static final String VOICESDK_PLAY_CANCELED_MESSAGE = "canceled";
    /**
     * Reported when no engine produced a usable id or session; the accompanying message is the
     * error text collected by initAnalysis during init.
     */
    public static final int VOICESDK_PLAY_FAILED = -9998;
    /**
     * Reported when a fallback engine call threw; the message is the throwable's localized
     * message.
     */
    public static final int VOICESDK_PLAY_EXCEPTION = -9997;
    /**
     * Primary speech API, tried first by every TTS, recognition and play method once
     * iotVoiceSDKInited is true.
     */
    private SpeechAPI iotSpeechAPI = null;
    /**
     * Content speech API, held as Object and cast at each use; it stays null if building it in the
     * constructor threw.
     */
    private Object contentSpeechAPI = null;
    /**
     * Handler built with a reference to this object and passed to the content API's init as its
     * callback; it stays null together with contentSpeechAPI if its construction threw.
     */
    private Object contentInvokeCallback = null;
    private SoundManager soundManager = null;
    /**
     * Player used only by startUriPlay for URIs whose scheme contains "http"; it stays null if its
     * construction threw.
     */
    private Object speechPlayImpl = null;
    /**
     * State that SoundManager passes to initFinish. It is -1 until then, and any value of 0 or
     * more is enough on its own for reportInitResult to report success.
     */
    private int initState = -1;
    /**
     * True only after the primary API reported a successful init; it gates the primary path of
     * every start method.
     */
    private boolean iotVoiceSDKInited = false;
    /**
     * True only after the content engine reported success; it gates the content fallback in the
     * TTS, recognition and event play methods.
     */
    private boolean contentSDKInited = false;
    /**
     * The two Complete flags record that each engine has answered, whether it succeeded or not;
     * reportInitResult does nothing until both are set.
     */
    private boolean iotVoiceSDKInitComplete = false;
    private boolean contentSDKInitComplete = false;
    /**
     * Collects init state and messages from both engines. Its SDK error message is also reused as
     * the failure text when a later request finds no engine able to serve it.
     */
    private ClientInitAnalysis initAnalysis = new ClientInitAnalysis();
    /**
     * Fallback TTS sessions, keyed by the content engine's raw session id without the tag bits and
     * mapped to the voice type they were started with. An entry leaves when its session reports
     * END, or when canPlay stops and clears them all. Sessions started without a voice type are
     * never added.
     */
    private Map<Long, VoiceType> downgradedTTSIds = new ConcurrentHashMap<>();
    /**
     * Options of the play running on SoundManager or SpeechPlayImpl. They are set only once such a
     * play has started and cleared by its finish or fail callback, and startTTSSession reads them
     * to weigh a new TTS. Volatile, so a write made inside a callback is seen by later reads.
     */
    private volatile PlayOptions currentPlayOptions = null;
    /**
     * Tagged id of that same recorded play, or -1 when none is recorded.
     */
    private volatile long currentPlayId = -1;

    /**
     * Obtains the primary API and the SoundManager, and records package name, version name and
     * service version for the analysis reports. The content API with its handler, and
     * SpeechPlayImpl, are built in separate catch-all blocks. A failure there leaves those fields
     * null without stopping construction; if the handler fails, the content API in the same block
     * is not built either.
     */
    public IoTVoiceSDKAPIImpl(Context context) {
        super(context);
        iotSpeechAPI = SpeechAPIFactory.get(context);
        ClientBaseAnalysis.init(mContext.getPackageName(), AndroidVersionUtil.getVersionName(mContext), SpeechFeatureManager.getServiceVersion());
        try {
            contentInvokeCallback = new InvokeCallbackHandler(this);
            contentSpeechAPI = com.alipay.iot.audio.client.speech.SpeechAPIFactory.get(context);
        } catch (Throwable ex) {
            Log.e(TAG, "NoClassDefFoundError ex : " + ex.getLocalizedMessage());
        }
        try {
            speechPlayImpl = new SpeechPlayImpl(mContext);
        } catch (Throwable ex) {
            Log.e(TAG, "NoClassDefFoundError ex : " + ex.getLocalizedMessage());
        }
        // Player used by init and deinit and as the last fallback of every play method.
        soundManager = SoundManager.getInstance();
    }

    /**
     * Called by SoundManager when the init started in init ends, so the speech APIs are only
     * initialised after the local player has answered. It reads mIoTInitParam, which init stores
     * before starting SoundManager, and sends the init type as the ordinal of the IoTInitType
     * enum.
     */
    @Override
    public void initFinish(int state) {
        // Kept for reportInitResult, where a state of 0 or more counts as a usable local player.
        initState = state;
        if(initAnalysis != null){
            initAnalysis.setState(state);
        }
        //iotVoiceSDK init
        SpeechConfig.Builder configBuilder = new SpeechConfig.Builder();
        configBuilder.setEnableTTS(true);
        iotSpeechAPI.setSpeechConfig(configBuilder.build());
        SpeechInitParam.Builder initBuilder = new SpeechInitParam.Builder();
        initBuilder.context(mContext);
        initBuilder.initType(mIoTInitParam.getInitType().ordinal());
        // Passing this object as the callback makes the primary API's result arrive in onComplete.
        iotSpeechAPI.init(initBuilder.build(), this);
        // When the content engine is wanted, its config and init are applied and the method
        // returns, leaving its result to the handler. If it is not wanted or its setup throws,
        // control reaches onFinish(false, "") so reportInitResult is not left waiting for it.
        if (mIoTInitParam.isUseContentSDK()) {
            //contentSDK init
            try {
                com.alipay.iot.audio.client.api.speech.SpeechConfig.Builder builder = new com.alipay.iot.audio.client.api.speech.SpeechConfig.Builder();
                builder.setEnableTTS(true);
                ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI)
                        .setSpeechConfig(builder.build());
                SpeechInitParam speechInitParam = new SpeechInitParam.Builder().context(mContext).initType(mIoTInitParam.getInitType().ordinal()).build();
                ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).init(speechInitParam, (ContentInvokeCallback) contentInvokeCallback);
                // Returning here skips the failure mark below, so the content result must come
                // back through the handler before reportInitResult can report anything.
                return;
            } catch (Throwable ex) {
                Log.e(TAG, "NoClassDefFoundError ex : " + ex.getLocalizedMessage());
            }
        }
        onFinish(false, "");
    }

    /**
     * Result of the primary API's init: it stores the flag and message in the analysis, marks the
     * engine as answered, then lets reportInitResult check whether both engines are done.
     */
    @Override
    public void onComplete(boolean success, String error) {
        Log.d(TAG, "VoiceSDK init callback success : " + success + ", error : " + error);
        iotVoiceSDKInited = success;
        if(initAnalysis != null){
            initAnalysis.setIotVoiceSDKInited(success);
            initAnalysis.setIotVoiceSDKMessage(error);
        }
        // Set whether the init succeeded or failed, since reportInitResult needs only to know that
        // an answer arrived.
        iotVoiceSDKInitComplete = true;
        reportInitResult();
    }

    /**
     * Same bookkeeping for the content engine. initFinish calls it with false when that engine is
     * skipped or its setup throws, and it is package-visible, so other classes in this package can
     * call it too.
     */
    void onFinish(boolean success, String error) {
        contentSDKInited = success;
        if(initAnalysis != null){
            initAnalysis.setContentSDKInited(success);
            initAnalysis.setContentSDKMessage(error);
        }
        contentSDKInitComplete = true;
        reportInitResult();
    }

    /**
     * Only logs until both engines have answered, so the listener is called after the second
     * answer arrives, whichever engine that is.
     */
    private void reportInitResult(){
        if(iotVoiceSDKInitComplete && contentSDKInitComplete) {
            // Success needs only one usable back end. For example, if the primary API failed and
            // the content engine was skipped but SoundManager gave state 0, the listener gets
            // true. Only when all three fail does it get false with the collected error message,
            // and the analysis is reported in either case.
            if(iotVoiceSDKInited || contentSDKInited || initState >= 0) {
                mSDKInitListener.onFinish(true, "");
            } else {
                mSDKInitListener.onFinish(false, initAnalysis.getSDKErrorMessage());
            }

            if(initAnalysis != null) {
                initAnalysis.report();
            }
        } else {
            ContentClientLogger.d(TAG, "mVoiceServiceInitComplete : " + iotVoiceSDKInitComplete + ", mContentServiceInitComplete : " + contentSDKInitComplete);
        }
    }

    /**
     * Stores the listener and params before starting SoundManager, because initFinish and
     * reportInitResult read them when its callback arrives. For the master init type,
     * setChangeRef(true) is applied before SoundManager.init so that it is already in effect
     * during that init.
     */
    @Override
    public void init(IoTInitParams initParams, SDKInitListener sdkInitListener) {
        mSDKInitListener = sdkInitListener;
        mIoTInitParam = initParams;
        if(initParams.getInitType() == IoTInitParams.IoTInitType.IOT_INIT_TYPE_MASTER) {
            soundManager.setChangeRef(true);
        }
        soundManager.init(mContext, mIoTInitParam.getAudioType(), mIoTInitParam.isInterrupt(), this);
    }

    /**
     * Releases the primary speech API and the SoundManager when they are present; the init flags
     * keep their values.
     */
    @Override
    public void deinit() {
        if(iotSpeechAPI != null) {
            iotSpeechAPI.deinit();
        }
        if(soundManager != null) {
            soundManager.release();
        }
    }

    /**
     * Starts text-to-speech on the primary API, or on the content API when the primary is not
     * initialised or returns -1. The returned id carries tag 1 for primary or 4 for content, and
     * -1 means nothing started. One analysis record per request is shared with the callbacks,
     * which fill in the session id and any error before reporting it.
     */
    @Override
    public long startTTSSession(String text, SpeechTTSSession session, ISpeechTTSCallback listener) {
        final IoTVoiceSDKAnalysis voicesdk = new IoTVoiceSDKAnalysis("iot_tts_c");
        boolean canStart = true;
        VoiceType cmdType = session.getVoiceType();
        // The priority check runs only when both the new session and the play recorded in
        // currentPlayOptions carry a speech type. A lower or equal level number wins: new level 1
        // against playing level 2 stops the SoundManager play and continues, while new level 3
        // against 2 cancels the request.
        if (cmdType != null) {
            SpeechType cmdSpeechType = cmdType.getSpeechType();
            if (cmdSpeechType != null) {
                PlayOptions playingOptions = currentPlayOptions;
                VoiceType playingType = playingOptions != null ? playingOptions.getSpeechType() : null;
                SpeechType playingSpeechType = playingType != null ? playingType.getSpeechType() : null;
                if (playingSpeechType != null) {
                    if (cmdSpeechType != null && cmdSpeechType.getLevel() <= playingSpeechType.getLevel()) {
                        if (soundManager != null) {
                            soundManager.stopPlay();
                        }
                    } else {
                        canStart = false;
                    }
                }
            }
        }
        // This local, not the field of the same name, holds the id this method returns; the field
        // is not touched here.
        long currentPlayId = -1;
        // A cancelled request is reported with the cancel code and returns -1 without calling the
        // listener.
        if (!canStart) {
            voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
            voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
            voicesdk.report();
        } else {
            // Primary path; analysis type 1 matches the tag placed in the id below.
            if (iotVoiceSDKInited) {
                voicesdk.type = 1L;
                voicesdk.downgrade = false;
                voicesdk.sessionId = "";
                com.alipay.iot.common.api.speech.SpeechTTSSession sdkSession = new com.alipay.iot.common.api.speech.SpeechTTSSession();
                sdkSession.bizName = session.getBizName();
                // Only the two known session types are mapped; any other value leaves the SDK
                // session type at its default.
                switch (session.getSessionType()) {
                    case SYNTHESIZE_SPEAK:
                        sdkSession.type = com.alipay.iot.common.api.speech.SpeechTTSSession.SessionType.SPEAK;
                        break;
                    case SYNTHESIZE:
                        sdkSession.type = com.alipay.iot.common.api.speech.SpeechTTSSession.SessionType.SYNTHESIZE;
                        break;
                }
                sdkSession.minPlayVolumePercent = session.getMinPlayVolumePercent();
                sdkSession.timeoutMillisecond = session.getTimeoutMillisecond();
                sdkSession.text = text;
                sdkSession.speechType = cmdType != null ? cmdType.getSpeechType() : null;
                // The callbacks convert each status, error and result to the caller's types
                // through IoTVoiceSDKUtils. Errors and results also report the analysis with the
                // engine's session id.
                sdkSession.callback = new com.alipay.iot.common.api.speech.ISpeechTTSCallback() {
                    @Override
                    public void onStatus(long sessionId, com.alipay.iot.common.api.speech.SpeechTTSStatus status) {
                        if (listener != null) {
                            listener.onStatus(sessionId, IoTVoiceSDKUtils.statusFrom(status));
                        }
                    }

                    @Override
                    public void onError(long sessionId, com.alipay.iot.common.api.speech.SpeechTTSError error) {
                        voicesdk.sessionId = String.valueOf(sessionId);
                        voicesdk.errorCode = error.getErrCode();
                        voicesdk.errorMsg = error.getErrMsg();
                        voicesdk.report();
                        if (listener != null) {
                            listener.onError(sessionId, IoTVoiceSDKUtils.errorFrom(error));
                        }
                    }

                    @Override
                    public void onResult(long sessionId, com.alipay.iot.common.api.speech.SpeechTTSResult result) {
                        voicesdk.sessionId = String.valueOf(sessionId);
                        voicesdk.report();
                        if (listener != null) {
                            listener.onResult(sessionId, IoTVoiceSDKUtils.resultFrom(result));
                        }
                    }
                };
                // Only an id other than -1 is tagged; otherwise the local stays -1 and the content
                // fallback below gets its turn.
                long sessionId = iotSpeechAPI.startTTSSession(sdkSession);
                if(sessionId != -1) {
                    // Puts tag 1 in the top three bits: engine id 5 becomes 0x2000000000000005,
                    // and stopPlayById shifts out type 1 and masks back to 5. The engine id must
                    // fit in the low 61 bits for this to round-trip.
                    currentPlayId = 1L << 61;
                    currentPlayId |= sessionId;
                }
            }
            // The fallback runs only when the primary path gave no id, either because it is not
            // initialised or because it returned -1.
            if(currentPlayId == -1 && contentSDKInited) {
                voicesdk.type = 4L;
                voicesdk.downgrade = true;
                voicesdk.sessionId = "";
                try {
                    com.alipay.iot.common.api.speech.SpeechTTSSession sdkSession = new com.alipay.iot.common.api.speech.SpeechTTSSession();
                    sdkSession.bizName = session.getBizName();
                    switch (session.getSessionType()) {
                        case SYNTHESIZE_SPEAK:
                            sdkSession.type = com.alipay.iot.common.api.speech.SpeechTTSSession.SessionType.SPEAK;
                            break;
                        case SYNTHESIZE:
                            sdkSession.type = com.alipay.iot.common.api.speech.SpeechTTSSession.SessionType.SYNTHESIZE;
                            break;
                    }
                    sdkSession.text = text;
                    sdkSession.minPlayVolumePercent = session.getMinPlayVolumePercent();
                    sdkSession.timeoutMillisecond = session.getTimeoutMillisecond();
                    sdkSession.callback = new com.alipay.iot.common.api.speech.ISpeechTTSCallback() {
                        @Override
                        public void onStatus(long sessionId, com.alipay.iot.common.api.speech.SpeechTTSStatus status) {
                            // END drops the session from downgradedTTSIds, so later plays are no
                            // longer weighed against it or stopped for it. The session id here is
                            // the raw engine id, the same value used as the key.
                            if (status == com.alipay.iot.common.api.speech.SpeechTTSStatus.END) {
                                downgradedTTSIds.remove(sessionId);
                                ContentClientLogger.d(TAG, "After removed session ids size is : " + downgradedTTSIds.size());
                            }
                            if (listener != null) {
                                listener.onStatus(sessionId, ContentSDKUtils.statusFrom(status));
                            }
                        }

                        @Override
                        public void onError(long sessionId, com.alipay.iot.common.api.speech.SpeechTTSError error) {
                            voicesdk.sessionId = String.valueOf(sessionId);
                            voicesdk.errorCode = error.getErrCode();
                            voicesdk.errorMsg = error.getErrMsg();
                            voicesdk.report();
                            if (listener != null) {
                                listener.onError(sessionId, ContentSDKUtils.errorFrom(error));
                            }
                        }

                        @Override
                        public void onResult(long sessionId, com.alipay.iot.common.api.speech.SpeechTTSResult result) {
                            voicesdk.sessionId = String.valueOf(sessionId);
                            voicesdk.report();
                            if (listener != null) {
                                listener.onResult(sessionId, ContentSDKUtils.resultFrom(result));
                            }
                        }
                    };
                    // The content API gets the same text, type, volume and timeout as the primary
                    // path, and its callbacks map statuses, errors and results through
                    // ContentSDKUtils.
                    long sessionId = ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).startTTSSession(sdkSession);
                    if(sessionId != -1) {
                        // 1L << 63 sets only the top bit, so the tag is 4 (binary 100) and the
                        // returned id is negative as a long. The map key below stays the untagged
                        // engine id.
                        currentPlayId = 1L << 63;
                        currentPlayId |= sessionId;
                        // Recorded so that canPlay can weigh later plays against this fallback TTS
                        // and stop it; one without a voice type has no level to weigh.
                        if (session.getVoiceType() != null) {
                            downgradedTTSIds.put(sessionId, session.getVoiceType());
                        }
                    }
                } catch (Throwable ex) {
                    // Any throwable from the content path, including a missing class, is reported
                    // with the exception code. The method returns -1 here, skipping the generic
                    // failure report below.
                    Log.e(TAG, "NoClassDefFoundError ex : " + ex.getLocalizedMessage());
                    voicesdk.sessionId = "-1";
                    voicesdk.errorCode = VOICESDK_PLAY_EXCEPTION;
                    voicesdk.errorMsg = ex.getLocalizedMessage();
                    voicesdk.report();
                    return currentPlayId;
                }
            }
            // Reached when neither engine produced an id, including when neither is initialised;
            // the failure text is the error message gathered during init.
            if(currentPlayId == -1) {
                voicesdk.sessionId = "-1";
                voicesdk.errorCode = VOICESDK_PLAY_FAILED;
                voicesdk.errorMsg = initAnalysis.getSDKErrorMessage();
                voicesdk.report();
            }
        }

        return currentPlayId;
    }

    /**
     * Runs one recognition at a time. A start while mRecognizeType is set is logged and ignored,
     * and only stopSpeechRecognize clears it. The primary API is used when initialised, otherwise
     * the content API. Every event is forwarded to the listener unchanged, while the analysis is
     * reported on errors and on each response.
     */
    @Override
    public void startSpeechRecognize(CreateVoiceSessionReq req, final SessionStateListener listener) {
        if(mRecognizeType != RecognizeType.RECOGNIZE_TYPE_UNKNOW) {
            Log.e(TAG, "startSpeechRecognize with type : " + mRecognizeType);
            return;
        }
        // Analysis types 2 and 5 mark primary and content recognition; recognition returns no id,
        // so these values appear only in reports.
        final IoTVoiceSDKAnalysis voicesdk = new IoTVoiceSDKAnalysis("iot_asr_c");
        if (iotVoiceSDKInited) {
            voicesdk.downgrade = false;
            voicesdk.sessionId = "";
            voicesdk.type = 2L;
            com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq sdkReq = voiceSessionReqFrom(req);
            iotSpeechAPI.startSpeechRecognize(sdkReq, new com.alipay.iot.audio.client.speech.asr.SessionStateListener() {
                @Override
                public void onSessionCreated(String session) {
                    // The engine's session id is recorded for the report only on this path; the
                    // content listener leaves it empty.
                    voicesdk.sessionId = session;
                    if(listener != null){
                        listener.onSessionCreated(session);
                    }
                }

                @Override
                public void onReady() {
                    if(listener != null){
                        listener.onReady();
                    }
                }

                @Override
                public void onAction(String action) {
                    if (listener != null) {
                        listener.onAction(action);
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    voicesdk.errorCode = errorCode;
                    voicesdk.errorMsg = error;
                    voicesdk.report();
                    if (listener != null) {
                        listener.onError(errorCode, error);
                    }
                }

                @Override
                public void onItemMatched(List<String> list) {
                    if (listener != null) {
                        listener.onItemMatched(list);
                    }
                }

                @Override
                public void onResponse(String response) {
                    // The response text is stored in errorMsg so the report carries it, and the
                    // same record is sent again for every response.
                    voicesdk.errorMsg = response;
                    voicesdk.report();
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }

                @Override
                public void onMicVolume(int volume) {
                    if (listener != null) {
                        listener.onMicVolume(volume);
                    }
                }
            });
            // Set after the call returns, so stopSpeechRecognize knows which API to stop and
            // further starts are refused.
            mRecognizeType = RecognizeType.RECOGNIZE_TYPE_IOTVOICESDK;
        } else if (contentSDKInited) {
            try {
                voicesdk.downgrade = true;
                voicesdk.sessionId = "";
                voicesdk.type = 5L;
                // The request is converted with the content-specific helper before the call,
                // unlike the primary path.
                com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq sdkReq = contentSessionReqFrom(req);
                ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI)
                        .startSpeechRecognize(sdkReq, new com.alipay.iot.audio.client.speech.asr.SessionStateListener() {
                            @Override
                            public void onSessionCreated(String session) {
                                if(listener != null){
                                    listener.onSessionCreated(session);
                                }
                            }

                            @Override
                            public void onReady() {
                                if(listener != null){
                                    listener.onReady();
                                }
                            }

                            @Override
                            public void onAction(String action) {
                                if (listener != null) {
                                    listener.onAction(action);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String error) {
                                voicesdk.errorCode = errorCode;
                                voicesdk.errorMsg = error;
                                voicesdk.report();
                                if (listener != null) {
                                    listener.onError(errorCode, error);
                                }
                            }

                            @Override
                            public void onItemMatched(List<String> list) {
                                if (listener != null) {
                                    listener.onItemMatched(list);
                                }
                            }

                            @Override
                            public void onResponse(String response) {
                                voicesdk.errorMsg = response;
                                voicesdk.report();
                                if (listener != null) {
                                    listener.onResponse(response);
                                }
                            }

                            @Override
                            public void onMicVolume(int volume) {
                                if (listener != null) {
                                    listener.onMicVolume(volume);
                                }
                            }
                        });
                // If anything above throws, this line is skipped and mRecognizeType stays unknown,
                // so a new start is still accepted.
                mRecognizeType = RecognizeType.RECOGNIZE_TYPE_CONTENTSDK;
            } catch (Throwable ex) {
                Log.e(TAG, "NoClassDefFoundError ex : " + ex.getLocalizedMessage());
                voicesdk.sessionId = "-1";
                voicesdk.errorCode = VOICESDK_PLAY_EXCEPTION;
                voicesdk.errorMsg = ex.getLocalizedMessage();
                voicesdk.report();
            }
        } else {
            // No engine is ready: only the analysis is reported with the failure code, and the
            // listener hears nothing.
            voicesdk.sessionId = "-1";
            voicesdk.errorCode = VOICESDK_PLAY_FAILED;
            voicesdk.errorMsg = initAnalysis.getSDKErrorMessage();
            voicesdk.report();
        }
    }

    /**
     * Stops whichever API the last start used, then resets mRecognizeType even when the content
     * stop threw or no recognition was running, so a later start is accepted.
     */
    @Override
    public void stopSpeechRecognize() {
        if (mRecognizeType == RecognizeType.RECOGNIZE_TYPE_IOTVOICESDK) {
            iotSpeechAPI.stopSpeechRecognize();
        } else if (mRecognizeType == RecognizeType.RECOGNIZE_TYPE_CONTENTSDK) {
            try {
                ((com.alipay.iot.audio.client.api.speech.SpeechAPI)contentSpeechAPI).stopSpeechRecognize();
            } catch (Throwable ex) {
                Log.e(TAG, "NoClassDefFoundError ex : " + ex.getLocalizedMessage());
            }
        } else {
            Log.e(TAG, "Invalid mRecognizeType : " + mRecognizeType);
        }
        mRecognizeType = RecognizeType.RECOGNIZE_TYPE_UNKNOW;
    }

    /**
     * Plays a prompt for an event id, trying the primary API, then the content API if it supports
     * the event, then the local SoundManager. It returns a tagged id (3 primary, 0 content, 7
     * local) or -1. canPlay runs first and may refuse the play or stop running fallback TTS
     * sessions.
     */
    @Override
    public long startEventPlay(String eventId, PlayOptions options, final IPlayListener listener) {
        final IoTVoiceSDKAnalysis voicesdk = new IoTVoiceSDKAnalysis("iot_play_c");
        long playSessionId = -1;
        // A refused play returns -1 after the cancel report, without calling the listener.
        if (!canPlay(options)) {
            voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
            voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
            voicesdk.report();
            return playSessionId;
        }
        if (iotVoiceSDKInited) {
            voicesdk.downgrade = false;
            voicesdk.type = 3L;
            // The listener maps CANCELED to playFail with the cancel code and message and PLAYING
            // to isPlaying, and ignores other statuses; finish and fail also send the analysis.
            playSessionId = iotSpeechAPI.startEventPlay(eventId, audiosdkOptionFrom(options), new com.alipay.iot.audio.client.api.speech.IPlayListener() {
                @Override
                public void onStatus(PlayStatus playStatus, String value) {
                    if (playStatus == PlayStatus.CANCELED) {
                        voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
                        voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFail(VOICESDK_PLAY_CANCELED, VOICESDK_PLAY_CANCELED_MESSAGE);
                        }
                    } else if (playStatus == PlayStatus.PLAYING) {
                        if (listener != null) {
                            listener.isPlaying();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    voicesdk.errorCode = errCode;
                    voicesdk.errorMsg = errMsg;
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFail(errCode, errMsg);
                    }

                }
            });
            // 3L << 61 places tag 3 (binary 011) in the top bits, so raw id 42 becomes
            // 0x600000000000002A. The analysis keeps the raw id.
            if (playSessionId != -1) {
                voicesdk.sessionId = String.valueOf(playSessionId);
                playSessionId |= 3L << 61;
            } else {
                playSessionId = -1;
            }
        }
        // The content fallback needs all of content init success, the use-content option and
        // support for this event id. The support query comes last, so the API is asked only when
        // the other conditions hold.
        if (playSessionId == -1 && contentSDKInited && mIoTInitParam.isUseContentSDK() &&
                ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).isEventIdSupported(eventId)) {
            voicesdk.downgrade = true;
            voicesdk.type = 0L;
            playSessionId = ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).startEventPlay(eventId, contentsdkOptionFrom(options, true), new com.alipay.iot.audio.client.api.speech.IPlayListener() {
                @Override
                public void onStatus(com.alipay.iot.common.api.speech.PlayStatus playStatus, String value) {
                    if (playStatus == com.alipay.iot.common.api.speech.PlayStatus.CANCELED) {
                        voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
                        voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFail(VOICESDK_PLAY_CANCELED, VOICESDK_PLAY_CANCELED_MESSAGE);
                        }
                    } else if (playStatus == com.alipay.iot.common.api.speech.PlayStatus.PLAYING) {
                        if (listener != null) {
                            listener.isPlaying();
                        }
                    }

                }

                @Override
                public void onFinish() {
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    voicesdk.errorCode = errCode;
                    voicesdk.errorMsg = errMsg;
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFail(errCode, errMsg);
                    }
                }
            });
            if (playSessionId != -1) {
                voicesdk.sessionId = String.valueOf(playSessionId);
                // ORing with 0 leaves the raw id unchanged, so tag 0 holds only when the content
                // API's id has its top three bits clear.
                playSessionId |= 0L << 61;
            }
        }
        // Local fallback. System.nanoTime() serves as the id because SoundManager returns only a
        // state code. The raw value goes into the analysis and every report event, while the
        // caller gets the tagged form.
        if (playSessionId == -1) {
            playSessionId = System.nanoTime();
            voicesdk.downgrade = true;
            voicesdk.sessionId = String.valueOf(playSessionId);
            voicesdk.type = 7L;
            final long finalPlaySessionId = playSessionId;
            // Needs non-null options here, since the minimum volume and preheat flag are read
            // directly from them.
            int state = soundManager.play(eventId, options.getMinVolume(), options.isPreheat(), new SoundManager.PlayCallback() {
                @Override
                public void playFinish() {
                    voicesdk.report();
                    currentPlayOptions = null;
                    currentPlayId = -1;
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void playFail() {
                    // Local failures are reported and passed on as -10 with an empty message, and
                    // the recorded play is cleared.
                    voicesdk.errorCode = -10;
                    voicesdk.errorMsg = "";
                    voicesdk.report();
                    currentPlayOptions = null;
                    currentPlayId = -1;
                    if (listener != null) {
                        listener.playFail(-10, "");
                    }
                }

                @Override
                public void isPlaying() {
                    if (listener != null) {
                        listener.isPlaying();
                    }
                }
            }, new ReportCallback() {
                @Override
                public void onEvent(Map map) {
                    // Each SoundManager report event is stamped with the untagged nanoTime id and
                    // sent as its own analysis record.
                    map.put("playId", "" + finalPlaySessionId);
                    VoiceSDKAnalysis entityEvent = new VoiceSDKAnalysis();
                    entityEvent.setContentMap(map);
                    entityEvent.report();
                }
            });

            // Only states 2 and 5 count as a started play. The top three bits are then cleared and
            // set to 7, so nanoTime 0x0000123456789ABC becomes 0xE000123456789ABC, and this play
            // is recorded for priority checks. Any other state returns -1 and leaves the recorded
            // play alone.
            if (state == 2 || state == 5) {
                playSessionId &= ~0xe000000000000000L;
                playSessionId |= 7L << 61;
                currentPlayOptions = options;
                currentPlayId = playSessionId;
            } else {
                playSessionId = -1;
            }
        }
        return playSessionId;
    }

    /**
     * Same engine order, priority check and id tags as the event-only overload, with the file
     * passed to each engine alongside the event id.
     */
    @Override
    public long startEventPlay(String eventId, String file, PlayOptions options, final IPlayListener listener) {
        final IoTVoiceSDKAnalysis voicesdk = new IoTVoiceSDKAnalysis("iot_play_c");
        long playSessionId = -1;
        if (!canPlay(options)) {
            voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
            voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
            voicesdk.report();
            return playSessionId;
        }
        if (iotVoiceSDKInited) {
            voicesdk.downgrade = false;
            voicesdk.type = 3L;
            playSessionId = iotSpeechAPI.startEventPlay(eventId, file, audiosdkOptionFrom(options), new com.alipay.iot.audio.client.api.speech.IPlayListener() {
                @Override
                public void onStatus(PlayStatus playStatus, String value) {
                    if (playStatus == PlayStatus.CANCELED) {
                        voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
                        voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFail(VOICESDK_PLAY_CANCELED, VOICESDK_PLAY_CANCELED_MESSAGE);
                        }
                    } else if (playStatus == PlayStatus.PLAYING) {
                        if (listener != null) {
                            listener.isPlaying();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    voicesdk.errorCode = errCode;
                    voicesdk.errorMsg = errMsg;
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFail(errCode, errMsg);
                    }

                }
            });
            // Tag 3 for a primary play, as in the event-only overload.
            if (playSessionId != -1) {
                voicesdk.sessionId = String.valueOf(playSessionId);
                playSessionId |= 3L << 61;
            } else {
                playSessionId = -1;
            }
        }
        // The same three conditions as the event-only overload decide whether the content API is
        // tried.
        if (playSessionId == -1 && contentSDKInited && mIoTInitParam.isUseContentSDK() &&
                ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).isEventIdSupported(eventId)) {
            voicesdk.downgrade = true;
            voicesdk.type = 0L;
            playSessionId = ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).startEventPlay(eventId, file, contentsdkOptionFrom(options, true), new com.alipay.iot.audio.client.api.speech.IPlayListener() {
                @Override
                public void onStatus(com.alipay.iot.common.api.speech.PlayStatus playStatus, String value) {
                    if (playStatus == com.alipay.iot.common.api.speech.PlayStatus.CANCELED) {
                        voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
                        voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFail(VOICESDK_PLAY_CANCELED, VOICESDK_PLAY_CANCELED_MESSAGE);
                        }
                    } else if (playStatus == com.alipay.iot.common.api.speech.PlayStatus.PLAYING) {
                        if (listener != null) {
                            listener.isPlaying();
                        }
                    }

                }

                @Override
                public void onFinish() {
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    voicesdk.errorCode = errCode;
                    voicesdk.errorMsg = errMsg;
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFail(errCode, errMsg);
                    }
                }
            });
            if (playSessionId != -1) {
                voicesdk.sessionId = String.valueOf(playSessionId);
                playSessionId |= 0L << 61;
            }
        }
        if (playSessionId == -1) {
            // The local fallback again uses nanoTime as the id; SoundManager's play receives the
            // event, the file, a 0 argument, and the volume and preheat values from options.
            playSessionId = System.nanoTime();
            voicesdk.downgrade = true;
            voicesdk.sessionId = String.valueOf(playSessionId);
            voicesdk.type = 7L;
            final long finalPlaySessionId = playSessionId;
            int state = soundManager.play(eventId, file, 0, options.getMinVolume(), options.isPreheat(), new SoundManager.PlayCallback() {
                @Override
                public void playFinish() {
                    voicesdk.report();
                    currentPlayOptions = null;
                    currentPlayId = -1;
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void playFail() {
                    voicesdk.errorCode = -10;
                    voicesdk.errorMsg = "";
                    voicesdk.report();
                    currentPlayOptions = null;
                    currentPlayId = -1;
                    if (listener != null) {
                        listener.playFail(-10, "");
                    }
                }

                @Override
                public void isPlaying() {
                    if (listener != null) {
                        listener.isPlaying();
                    }
                }
            }, new ReportCallback() {
                @Override
                public void onEvent(Map map) {
                    map.put("playId", "" + finalPlaySessionId);
                    VoiceSDKAnalysis entityEvent = new VoiceSDKAnalysis();
                    entityEvent.setContentMap(map);
                    entityEvent.report();
                }
            });
            // As in the event-only overload, only states 2 and 5 are kept as a started play and
            // recorded.
            if (state == 2 || state == 5) {
                playSessionId &= ~0xe000000000000000L;
                playSessionId |= 7L << 61;
                currentPlayOptions = options;
                currentPlayId = playSessionId;
            } else {
                playSessionId = -1;
            }
        }
        return playSessionId;
    }

    /**
     * Plays a sequence of event ids with the same engine order, priority check and id tags as
     * startEventPlay, passing the whole array to each engine.
     */
    @Override
    public long startEventsPlay(String[] eventIds, PlayOptions options, final IPlayListener listener) {
        final IoTVoiceSDKAnalysis voicesdk = new IoTVoiceSDKAnalysis("iot_play_c");
        long playSessionId = -1;
        if (!canPlay(options)) {
            voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
            voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
            voicesdk.report();
            return playSessionId;
        }
        if (iotVoiceSDKInited) {
            voicesdk.downgrade = false;
            voicesdk.type = 3L;
            playSessionId = iotSpeechAPI.startEventsPlay(eventIds, audiosdkOptionFrom(options), new com.alipay.iot.audio.client.api.speech.IPlayListener() {
                @Override
                public void onStatus(PlayStatus playStatus, String value) {
                    if (playStatus == PlayStatus.CANCELED) {
                        voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
                        voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFail(VOICESDK_PLAY_CANCELED, VOICESDK_PLAY_CANCELED_MESSAGE);
                        }
                    } else if (playStatus == PlayStatus.PLAYING) {
                        if (listener != null) {
                            listener.isPlaying();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    voicesdk.errorCode = errCode;
                    voicesdk.errorMsg = errMsg;
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFail(errCode, errMsg);
                    }

                }
            });
            if (playSessionId != -1) {
                voicesdk.sessionId = String.valueOf(playSessionId);
                playSessionId |= 3L << 61;
            } else {
                playSessionId = -1;
            }
        }
        // The content API is tried when at least one id is supported. The query sits before the
        // ||, so every id is checked even after a match. An empty array leaves the flag false, and
        // the request goes to the local player.
        if (playSessionId == -1 && contentSDKInited && mIoTInitParam.isUseContentSDK()) {
            boolean isEventIdSupported = false;
            for (String eventId : eventIds) {
                isEventIdSupported = ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).isEventIdSupported(eventId) || isEventIdSupported;
            }
            if (isEventIdSupported) {
                voicesdk.downgrade = true;
                voicesdk.type = 0L;
                playSessionId = ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).startEventsPlay(eventIds, contentsdkOptionFrom(options, true), new com.alipay.iot.audio.client.api.speech.IPlayListener() {
                    @Override
                    public void onStatus(com.alipay.iot.common.api.speech.PlayStatus playStatus, String value) {
                        if (playStatus == com.alipay.iot.common.api.speech.PlayStatus.CANCELED) {
                            voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
                            voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
                            voicesdk.report();
                            if (listener != null) {
                                listener.playFail(VOICESDK_PLAY_CANCELED, VOICESDK_PLAY_CANCELED_MESSAGE);
                            }
                        } else if (playStatus == com.alipay.iot.common.api.speech.PlayStatus.PLAYING) {
                            if (listener != null) {
                                listener.isPlaying();
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFinish();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        voicesdk.errorCode = errCode;
                        voicesdk.errorMsg = errMsg;
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFail(errCode, errMsg);
                        }
                    }
                });
                if (playSessionId != -1) {
                    voicesdk.sessionId = String.valueOf(playSessionId);
                    playSessionId |= 0L << 61;
                }
            }
        }
        // The local fallback passes the whole array to SoundManager and tags the result with 7 as
        // in startEventPlay.
        if (playSessionId == -1) {
            playSessionId = System.nanoTime();
            voicesdk.downgrade = true;
            voicesdk.sessionId = String.valueOf(playSessionId);
            voicesdk.type = 7L;
            final long finalPlaySessionId = playSessionId;
            int state = soundManager.play(eventIds, options.getMinVolume(), options.isPreheat(), new SoundManager.PlayCallback() {
                @Override
                public void playFinish() {
                    voicesdk.report();
                    currentPlayOptions = null;
                    currentPlayId = -1;
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void playFail() {
                    voicesdk.errorCode = -10;
                    voicesdk.errorMsg = "";
                    voicesdk.report();
                    currentPlayOptions = null;
                    currentPlayId = -1;
                    if (listener != null) {
                        listener.playFail(-10, "");
                    }
                }

                @Override
                public void isPlaying() {
                    if (listener != null) {
                        listener.isPlaying();
                    }
                }
            }, new ReportCallback() {
                @Override
                public void onEvent(Map map) {
                    map.put("playId", "" + finalPlaySessionId);
                    VoiceSDKAnalysis entityEvent = new VoiceSDKAnalysis();
                    entityEvent.setContentMap(map);
                    entityEvent.report();
                }
            });

            if (state == 2 || state == 5) {
                playSessionId &= ~0xe000000000000000L;
                playSessionId |= 7L << 61;
                currentPlayOptions = options;
                currentPlayId = playSessionId;
            } else {
                playSessionId = -1;
            }
        }
        return playSessionId;
    }

    /**
     * Plays a file path on the primary API, otherwise on SoundManager; the content API is not
     * tried for files. A refused play skips the else block and returns -1 like the other methods.
     */
    @Override
    public long startFilePlay(String filePath, PlayOptions options, final IPlayListener listener) {
        final IoTVoiceSDKAnalysis voicesdk = new IoTVoiceSDKAnalysis("iot_play_c");
        long playSessionId = -1;
        if (!canPlay(options)) {
            voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
            voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
            voicesdk.report();
        } else {
            if (iotVoiceSDKInited) {
                voicesdk.downgrade = false;
                voicesdk.type = 3L;
                playSessionId = iotSpeechAPI.startFilePlay(filePath, audiosdkOptionFrom(options), new com.alipay.iot.audio.client.api.speech.IPlayListener() {
                    @Override
                    public void onStatus(PlayStatus playStatus, String value) {
                        if (playStatus == PlayStatus.CANCELED) {
                            voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
                            voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
                            voicesdk.report();
                            if (listener != null) {
                                listener.playFail(VOICESDK_PLAY_CANCELED, VOICESDK_PLAY_CANCELED_MESSAGE);
                            }
                        } else if (playStatus == PlayStatus.PLAYING) {
                            if (listener != null) {
                                listener.isPlaying();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFinish();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        voicesdk.errorCode = errCode;
                        voicesdk.errorMsg = errMsg;
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFail(errCode, errMsg);
                        }
                    }
                });
                // Tag 3 for a primary play; otherwise the local stays -1 and SoundManager is
                // tried.
                if (playSessionId != -1) {
                    voicesdk.sessionId = String.valueOf(playSessionId);
                    playSessionId |= 3L << 61;
                } else {
                    playSessionId = -1;
                }
            }
            if (playSessionId == -1) {
                playSessionId = System.nanoTime();
                voicesdk.downgrade = true;
                voicesdk.sessionId = String.valueOf(playSessionId);
                voicesdk.type = 7L;
                final long finalPlaySessionId = playSessionId;
                int state = soundManager.play(filePath, options.getMinVolume(), options.isPreheat(), new SoundManager.PlayCallback() {
                    @Override
                    public void playFinish() {
                        voicesdk.report();
                        currentPlayOptions = null;
                        currentPlayId = -1;
                        if (listener != null) {
                            listener.playFinish();
                        }
                    }

                    @Override
                    public void playFail() {
                        voicesdk.errorCode = -10;
                        voicesdk.errorMsg = "";
                        voicesdk.report();
                        currentPlayOptions = null;
                        currentPlayId = -1;
                        if (listener != null) {
                            listener.playFail(-10, "");
                        }
                    }

                    @Override
                    public void isPlaying() {
                        if (listener != null) {
                            listener.isPlaying();
                        }
                    }
                }, new ReportCallback() {
                    @Override
                    public void onEvent(Map map) {
                        map.put("playId", "" + finalPlaySessionId);
                        VoiceSDKAnalysis entityEvent = new VoiceSDKAnalysis();
                        entityEvent.setContentMap(map);
                        entityEvent.report();
                    }
                });
                // States 2 and 5 again mark a started local play, which gets tag 7 and becomes the
                // recorded play.
                if (state == 2 || state == 5) {
                    playSessionId &= ~0xe000000000000000L;
                    playSessionId |= 7L << 61;
                    currentPlayOptions = options;
                    currentPlayId = playSessionId;
                } else {
                    playSessionId = -1;
                }
            }
        }
        return playSessionId;
    }

    /**
     * Plays a URI. The primary API gets its string form as a file path. If that yields no id, URIs
     * whose scheme contains "http" go to SpeechPlayImpl with tag 6, and all others, including
     * those with no scheme, go to SoundManager with tag 7.
     */
    @Override
    public long startUriPlay(Uri uri, PlayOptions options, final IPlayListener listener) {
        final IoTVoiceSDKAnalysis voicesdk = new IoTVoiceSDKAnalysis("iot_play_c");
        long playSessionId = -1;
        if (!canPlay(options)) {
            voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
            voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
            voicesdk.report();
            return playSessionId;
        }
        if (iotVoiceSDKInited) {
            voicesdk.downgrade = false;
            voicesdk.type = 3L;
            playSessionId = iotSpeechAPI.startFilePlay(uri.toString(), audiosdkOptionFrom(options), new com.alipay.iot.audio.client.api.speech.IPlayListener() {
                @Override
                public void onStatus(PlayStatus playStatus, String value) {
                    if (playStatus == PlayStatus.CANCELED) {
                        voicesdk.errorCode = VOICESDK_PLAY_CANCELED;
                        voicesdk.errorMsg = VOICESDK_PLAY_CANCELED_MESSAGE;
                        voicesdk.report();
                        if (listener != null) {
                            listener.playFail(VOICESDK_PLAY_CANCELED, VOICESDK_PLAY_CANCELED_MESSAGE);
                        }
                    } else if (playStatus == PlayStatus.PLAYING) {
                        if (listener != null) {
                            listener.isPlaying();
                        }
                    }

                }

                @Override
                public void onFinish() {
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    voicesdk.errorCode = errCode;
                    voicesdk.errorMsg = errMsg;
                    voicesdk.report();
                    if (listener != null) {
                        listener.playFail(errCode, errMsg);
                    }
                }
            });
            if (playSessionId != -1) {
                voicesdk.sessionId = String.valueOf(playSessionId);
                playSessionId |= 3L << 61;
            } else {
                playSessionId = -1;
            }
        }
        if (playSessionId == -1) {
            // contains("http") matches both http and https. The null test comes first so a URI
            // without a scheme goes to SoundManager instead of failing on getScheme().
            if (uri.getScheme() == null || !uri.getScheme().contains("http")) {
                playSessionId = System.nanoTime();
                voicesdk.downgrade = true;
                voicesdk.sessionId = String.valueOf(playSessionId);
                voicesdk.type = 7L;
                final long finalPlaySessionId = playSessionId;
                int state = soundManager.play(uri.toString(), options.getMinVolume(), options.isPreheat(), new SoundManager.PlayCallback() {
                    @Override
                    public void playFinish() {
                        voicesdk.report();
                        currentPlayOptions = null;
                        currentPlayId = -1;
                        if (listener != null) {
                            listener.playFinish();
                        }
                    }

                    @Override
                    public void playFail() {
                        voicesdk.errorCode = -10;
                        voicesdk.errorMsg = "";
                        voicesdk.report();
                        currentPlayOptions = null;
                        currentPlayId = -1;
                        if (listener != null) {
                            listener.playFail(-10, "");
                        }
                    }

                    @Override
                    public void isPlaying() {
                        if (listener != null) {
                            listener.isPlaying();
                        }
                    }
                }, new ReportCallback() {
                    @Override
                    public void onEvent(Map map) {
                        map.put("playId", "" + finalPlaySessionId);
                        VoiceSDKAnalysis entityEvent = new VoiceSDKAnalysis();
                        entityEvent.setContentMap(map);
                        entityEvent.report();
                    }
                });
                if (state == 2 || state == 5) {
                    playSessionId &= ~0xe000000000000000L;
                    playSessionId |= 7L << 61;
                    currentPlayOptions = options;
                    currentPlayId = playSessionId;
                } else {
                    playSessionId = -1;
                }
            } else {
                // Network path: a SpeechPlaySession carries the URI string as speechId and the
                // timeout from options, and its callbacks keep the recorded play in step with the
                // session.
                try {
                    SpeechPlayImpl tempSpeechPlayImpl = (SpeechPlayImpl) speechPlayImpl;
                    SpeechPlaySession session = new SpeechPlaySession();
                    voicesdk.downgrade = true;
                    voicesdk.sessionId = session.getSessionId() + "";
                    voicesdk.type = 6L;
                    session.callback = new ISpeechPlayCallback() {
                        @Override
                        public void onPlayStart(long sessionId, SpeechPlayError speechPlayError) {
                            // A start error clears the recorded play, reports the engine's code
                            // and message, and calls playFail; a start with ERROR_OK only signals
                            // isPlaying.
                            if (speechPlayError.getErrCode() != SpeechPlayError.ERROR_OK.getErrCode()) {
                                ContentClientLogger.d(TAG, "Django session : " + sessionId + " onPlayStart : " + speechPlayError.getErrCode() + ", msg : " + speechPlayError.getErrMsg());
                                currentPlayOptions = null;
                                currentPlayId = -1;
                                voicesdk.errorCode = speechPlayError.getErrCode();
                                voicesdk.errorMsg = speechPlayError.getErrMsg();
                                if (voicesdk != null) voicesdk.report();
                                if (listener != null) {
                                    listener.playFail(speechPlayError.getErrCode(), speechPlayError.getErrMsg());
                                }
                            } else {
                                if (listener != null) {
                                    listener.isPlaying();
                                }
                            }

                        }

                        // The end callback calls playFinish first, then reports and clears the
                        // recorded play.
                        @Override
                        public void onPlayEnd(long sessionId) {
                            ContentClientLogger.d(TAG, "Django onPlayEnd : " + sessionId);
                            if (listener != null) {
                                listener.playFinish();
                            }
                            if (voicesdk != null) voicesdk.report();
                            currentPlayOptions = null;
                            currentPlayId = -1;
                        }

                    };
                    session.speechId = uri.toString();
                    session.timeoutMillisecond = options.getTimeout();
                    if (options.getTimeout() != -1) {
                        session.timeoutMillisecond = options.getTimeout();
                    }
                    tempSpeechPlayImpl.startSpeechPlaySession(session);
                    playSessionId = session.getSessionId();
                    // 3L << 62 sets the top two bits, so stopPlayById reads tag 6 (binary 110):
                    // session 9 becomes 0xC000000000000009. The play is recorded for priority
                    // checks right after the session starts.
                    playSessionId |= 3L << 62;
                    currentPlayOptions = options;
                    currentPlayId = playSessionId;
                } catch (Throwable ex) {
                    ContentClientLogger.d(TAG, "Play With Audio is not supported");
                    voicesdk.sessionId = "-1";
                    voicesdk.type = 6L;
                    voicesdk.errorCode = VOICESDK_PLAY_EXCEPTION;
                    voicesdk.errorMsg = ex.getLocalizedMessage();
                    voicesdk.report();
                }
            }
        }
        return playSessionId;
    }

    /**
     * Routes a stop to the engine that issued the id, using the tags the start methods set: 1 and
     * 4 are TTS sessions on the primary and content APIs, 3 and 0 are plays on those APIs, 6 is a
     * SpeechPlayImpl session and 7 is the local player.
     */
    @Override
    public void stopPlayById(long playId) {
        // the top three bits of a play id tell which engine started it
        long type = playId >>> 61;
        // Keeps the low 61 bits, the engine's own id: 0x600000000000002A gives type 3 and id 42.
        playId = playId & 0x1fffffffffffffffL;
        if (type == 1L) {
            iotSpeechAPI.stopTTSSession(playId);
        } else if (type == 4L) {
            ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).stopTTSSession(playId);
        } else if (type == 3L) {
            iotSpeechAPI.stopPlayById(playId);
        } else if (type == 0L) {
            ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).stopPlayById(playId);
        } else if (type == 6L) {
            ((SpeechPlayImpl) speechPlayImpl).stopSpeechPlaySession(playId);
        } else if (type == 7L) {
            // The id is not passed on; SoundManager stops whatever it is playing.
            soundManager.stopPlay();
        } else {
            // No start method produces tags 2 or 5, so such ids, like any unknown id, are only
            // logged.
            Log.e(TAG, "Invalid playId : " + playId + " with idType : " + type);
        }
    }

    /**
     * Decides whether a new play may start, weighing it only against the fallback TTS sessions in
     * downgradedTTSIds; plays on other engines are not consulted. Missing options, voice type or
     * speech type, or an empty map, allow the play with no side effect.
     */
    private boolean canPlay(PlayOptions playOptions) {
        if (playOptions == null) {
            return true;
        }
        VoiceType cmdType = playOptions.getSpeechType();
        if (cmdType == null) {
            return true;
        }
        SpeechType cmdSpeechType = cmdType.getSpeechType();
        if (cmdSpeechType == null) {
            return true;
        }
        boolean canPlay = true;
        // If any recorded TTS has a lower level number than the request, the play is refused and
        // nothing is stopped; otherwise every recorded TTS is stopped and the map is cleared.
        // Example: with one TTS at level 2, a request at level 1 or 2 stops it and plays, and a
        // request at level 3 is refused.
        if (!downgradedTTSIds.isEmpty()) {
            for(VoiceType type : downgradedTTSIds.values()) {
                if(cmdSpeechType.getLevel() > type.getSpeechType().getLevel()) {
                    canPlay = false;
                    break;
                }
            }
            if(canPlay){
                // Keys are raw content-engine ids, so they go straight to stopTTSSession without
                // removing any tag.
                for(long ttsId : downgradedTTSIds.keySet()){
                    ((com.alipay.iot.audio.client.api.speech.SpeechAPI) contentSpeechAPI).stopTTSSession(ttsId);
                    ContentClientLogger.d(TAG, "Stoped tts id : " + ttsId);
                }
                downgradedTTSIds.clear();
                ContentClientLogger.d(TAG, "mDowngradedTTSIds is : " + downgradedTTSIds.size());
            }
        }
        return canPlay;
    }
}
