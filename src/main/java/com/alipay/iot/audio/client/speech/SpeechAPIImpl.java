/*
 * Gives one client entry point for text-to-speech, speech recognition and event or file playback,
 * each forwarded to its own service proxy. init prepares the invoker context and, when the stored
 * SpeechConfig enables TTS, hands binding to SpeechClientInitializer, whose callback decides the
 * initialized flag. Only the TTS start and stop methods read that flag. Recognition and playback
 * go straight to their proxies. Every play method builds one StartPlaySessionReq, copies
 * PlayOptions into it and returns the id from EventPlayProxy.
 */
package com.alipay.iot.audio.client.speech;

import android.content.Context;

import com.alipay.iot.audio.client.api.DeviceAttributes;
import com.alipay.iot.audio.client.api.InitParam;
import com.alipay.iot.audio.client.api.speech.IPlayListener;
import com.alipay.iot.audio.client.api.speech.PlayOptions;
import com.alipay.iot.audio.client.api.speech.SpeechAPI;
import com.alipay.iot.audio.client.api.speech.SpeechConfig;
import com.alipay.iot.audio.client.api.speech.SpeechInitParam;
import com.alipay.iot.audio.client.speech.asr.ASRServiceProxy;
import com.alipay.iot.audio.client.speech.asr.SessionStateListener;
import com.alipay.iot.audio.client.speech.play.EventPlayProxy;
import com.alipay.iot.audio.client.speech.tts.TTSServiceProxy;
import com.alipay.iot.common.api.ContentInvokeCallback;
import com.alipay.iot.common.api.speech.SpeechTTSError;
import com.alipay.iot.common.api.speech.SpeechTTSSession;
import com.alipay.iot.common.api.speech.SpeechTTSStatus;
import com.alipay.iot.common.core.ContentErr;
import com.alipay.iot.common.ipc.bean.speech.StartPlaySessionReq;
import com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq;
import com.alipay.iot.common.ipc.speech.SpeechBizParam;
import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.iot.common.utils.ContentInvokeUtil;
import com.alipay.iot.common.utils.EventIDUtil;
import com.alipay.iot.common.utils.FileHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechAPIImpl implements SpeechAPI {
    private static final String logTag = SpeechAPIImpl.class.getSimpleName();
    /**
     * Written by init and by the initializer callback, and read by startTTSSession and
     * stopTTSSession. No other method on this class checks it.
     */
    private boolean initialized = false;
    /**
     * One initializer per instance. A second init while binding is still running has its callback
     * queued there, and it gets the outcome of the bind already in progress.
     */
    private SpeechClientInitializer clientInitializer = new SpeechClientInitializer();
    /**
     * Starts and stops TTS sessions once initialized is true. The session ids it returns are what
     * callers pass to stopTTSSession.
     */
    private TTSServiceProxy ttsProxy = new TTSServiceProxy();

    /**
     * Set once by the constructor. init passes it to SpeechInvokerContext and into InitParam,
     * which uses it to bind the service and to get the client package name.
     */
    private Context context = null;
    public SpeechAPIImpl(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public void init(SpeechInitParam param, final ContentInvokeCallback origCallback) {
        // A null param returns without reporting anything, so origCallback is never invoked.
        if (null == param) {
            return;
        }
        // An invalid param reports INVALID_PARAM and leaves initialized and the invoker context
        // unchanged.
        if (!param.valid()) {
            ContentInvokeUtil.report(origCallback, false, ContentErr.INVALID_PARAM.toString());
        } else {
            // initialized becomes true before the TTS branch. Without TTS this value is what gets
            // reported. With TTS the service result overwrites it.
            SpeechInvokerContext.init(context, param);
            initialized = true;
            // The folder is attempted on every valid init, whether TTS is enabled or not.
            FileHelper.tryMakeFolder("/sdcard/alipay/iotvoicesdk");
            // This reads the config current at init time, so setSpeechConfig must come first for
            // TTS binding to happen.
            if (SpeechConfigManager.getsConfig().isEnableTTS()) {
                // An empty biz param is attached. Because it is non-null, the initializer copies
                // it into the InitReq sent to the service.
                SpeechBizParam speechBizParam = new SpeechBizParam();
                final DeviceAttributes attributes = new DeviceAttributes();
                attributes.setSpeechBizParam(speechBizParam);
                InitParam initParam = new InitParam();
                // The caller's initType is passed through unchanged and ends up in
                // InitReq.initType.
                initParam.initType = param.initType;
                initParam.context = context;
                initParam.attributes = attributes;
                // The wrapper updates initialized before it forwards the result, so TTS calls made
                // from inside origCallback see the new state.
                initParam.callback = new ContentInvokeCallback() {
                    @Override
                    public void onComplete(boolean success, String error) {
                        // A failed bind or service init leaves initialized false, so later TTS
                        // calls are refused.
                        initialized = success;
                        ContentInvokeUtil.report(origCallback, success, error);
                    }
                };
                // If binding cannot start, the initializer reports BIND_CONTENTSERVICE_FAIL
                // through the wrapper above, which sets initialized to false.
                clientInitializer.init(initParam);
            } else {
                // initialized is true on this path, so this always reports success with a null
                // error.
                ContentInvokeUtil.report(origCallback, initialized, null);
            }
        }
    }

    @Override
    public void deinit() {

    }

    @Override
    public void setSpeechConfig(SpeechConfig config) {
        // The config only takes effect at the next init, because init reads isEnableTTS when it
        // runs.
        SpeechConfigManager.setSpeechConfig(config);
    }

    @Override
    public long startTTSSession(SpeechTTSSession session) {
        // -1 means no session was started. A null session also returns it, without touching any
        // callback.
        long ret = -1;
        if (null != session) {
            if (!initialized) {
                ContentClientLogger.d(logTag, "startTTSSession failed: "
                        + ContentErr.SDK_NOT_INIT.toString());
                // The callback still sees START, error, END for session 0, so listeners waiting
                // for END are released.
                if (null != session.callback) {
                    session.callback.onStatus(0, SpeechTTSStatus.START);
                    session.callback.onError(0, SpeechTTSError.TTS_ERROR_FAIL);
                    session.callback.onStatus(0, SpeechTTSStatus.END);
                }
            } else {
                // Any id the proxy returns, including -1, goes straight back to the caller.
                ret = ttsProxy.startTTSSession(session);
            }
        }
        return ret;
    }

    @Override
    public boolean stopTTSSession(long session) {
        // false is returned without calling the proxy while initialized is false, and nothing is
        // logged beyond the debug line.
        boolean ret = false;
        if (!initialized) {
            ContentClientLogger.d(logTag, "stopTTSSession failed: "
                    + ContentErr.SDK_NOT_INIT.toString());
        } else {
            ret = ttsProxy.stopTTSSession(session);
        }
        return ret;
    }

    @Override
    public void startSpeechRecognize(CreateVoiceSessionReq req, SessionStateListener listener) {
        // Not gated on initialized or on the service bind done in init. The request and listener
        // go straight to the ASR proxy.
        ASRServiceProxy.createSession(req, listener);
    }

    @Override
    public void stopSpeechRecognize() {
        // Takes no session id, so it closes whatever session the ASR proxy is currently holding.
        ASRServiceProxy.closeSession();
    }

    /**
     * Play requests are built and sent one at a time on this instance.
     */
    @Override
    public synchronized long startEventPlay(String eventId, PlayOptions options,
                                            IPlayListener listener) {
        StartPlaySessionReq req = new StartPlaySessionReq();
        // A single id is wrapped in a one-element array, so single-event and multi-event requests
        // share one merged id format.
        req.eventId = EventIDUtil.mergeEventIDs(new String[]{eventId});
        applyPlayOptions(options, req);
        return EventPlayProxy.startPlaySession(req, listener);
    }

    @Override
    public synchronized long startEventPlay(String eventId, String desc, PlayOptions options,
                                            IPlayListener listener) {
        StartPlaySessionReq req = new StartPlaySessionReq();
        req.eventId = EventIDUtil.mergeEventIDs(new String[]{eventId});
        // The description travels in the request's number field.
        req.number = desc;
        applyPlayOptions(options, req);
        return EventPlayProxy.startPlaySession(req, listener);
    }

    @Override
    public synchronized long startEventsPlay(String[] eventIds, PlayOptions options,
                                             IPlayListener listener) {
        StartPlaySessionReq req = new StartPlaySessionReq();
        // Every id in the array goes into one request and so one play session, and only one id is
        // returned.
        req.eventId = EventIDUtil.mergeEventIDs(eventIds);
        applyPlayOptions(options, req);
        return EventPlayProxy.startPlaySession(req, listener);
    }

    @Override
    public synchronized long startFilePlay(String path, PlayOptions options,
                                           IPlayListener listener) {
        StartPlaySessionReq req = new StartPlaySessionReq();
        // Only filePath is set here, and eventId stays unset on file playback requests.
        req.filePath = path;
        applyPlayOptions(options, req);
        return EventPlayProxy.startPlaySession(req, listener);
    }

    /**
     * With null options the request keeps StartPlaySessionReq's own defaults.
     */
    private static void applyPlayOptions(PlayOptions options, StartPlaySessionReq req) {
        if (options != null) {
            req.bizName = options.getBizName();
            req.canInterrupt = options.canInterrupt();
            req.speechType = options.getSpeechType();
            req.minVolume = options.getMinVolume();
            req.timeout = options.getTimeout();
            req.audioType = options.getAudioType();
            req.preheat = options.isPreheat();
            // The audio type and its reference are both copied, so the service receives them as a
            // pair.
            req.audioTypeRef = options.getAudioTypeRef();
        }
    }

    @Override
    public void stopPlayById(long id) {
        // An id of -1 is never sent to the play service.
        if (id != -1) {
            EventPlayProxy.stopPlaySession(id);
        }
    }

    @Override
    public boolean isEventIdSupported(String eventId) {
        // Answered entirely by the play proxy, with no initialization check here.
        return EventPlayProxy.isEventIdSupported(eventId);
    }
}
