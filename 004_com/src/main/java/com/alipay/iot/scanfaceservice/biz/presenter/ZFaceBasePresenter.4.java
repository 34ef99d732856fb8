package com.alipay.iot.scanfaceservice.biz.presenter;

import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import face.config.FaceDeviceSetting;
import app.face.scan.core.session.SessionObserver;
import app.face.verify.UploadManager;
import app.face.pelsafen.config.EyeOpenHistory;
import app.face.pelsafen.config.FaceDataUtils;
import app.face.pelsafen.config.PelsafenConfigFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.local.BlobInfo;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFeatureLibInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Presenter for one face capture session. It receives algorithm callbacks, keeps per-capture state
 * and logs, and collects group results for upload. Reset methods put the state back to its
 * starting values between captures.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {
    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();
    public static AtomicBoolean captureEnabled = new AtomicBoolean(false);
    public static int DETECTION_FPS_DEFAULT_FPS_MAX = 30;
    public Local4FlowRunnable local4CheckFlowRunnable;
    public PelsafenFaceServiceConfig faceServiceConfig;
    public volatile PelsafenSessionInfo sessionInfo;
    public volatile ZFaceCallback callback;
    public PelsafenFaceAttr faceAttr;
    public boolean hasFeatures;
    public GroupResult groupResult;
    public AlertData alertData;
    public CountDownLatch releaseLatch;
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public UploadFuture uploadFuture;
    public CameraPresenter cameraPresenter;
    public UploadManager mUploadManager;
    public long uploadStartTime;
    public long lastUploadTime;
    public BioAppDescription appDescription;
    public boolean needRiskCheck;
    public ConfigService configService;
    public CertManager certManager;
    public int faceSearchMode;
    public final ArrayList<ArrayList> pendingUploads = new ArrayList<>();
    public final HashMap<Long, HashMap> frameExtras = new HashMap<>();
    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
    public boolean remoteLivenessFailed = false;
    public boolean hasPendingUpload = false;
    public boolean hasIr = false;
    public long intervalRate = -1L;
    public boolean captureEndedFlag = false;
    public boolean detectionPaused = false;
    public volatile boolean stopped = false;
    public long frameCount2 = 0L;
    public boolean faceImageReady = false;
    public long blobSize = 0L;
    public int captureResult = 1;
    public int frameCount = 0;
    public int retryCount = 0;
    public AtomicBoolean captureEnded = new AtomicBoolean(false);
    public String downgrade = null;
    public PelsafenFaceData faceData = null;
    public ArrayList<TGFrame> frameList = new ArrayList<>();
    public TGDepthFrame depthFrame = null;
    public boolean livenessFailed = false;
    public final Object stateLock = new Object();
    public final AtomicBoolean collecting = new AtomicBoolean(false);
    public SessionObserver sessionObserver = null;
    public AtomicBoolean uploadStarted = new AtomicBoolean(false);
    public final EyeOpenHistory blinkTracker = new EyeOpenHistory();
    public final Set<ZFaceLifecycleListener> lifecycleListeners = new HashSet<>();
    public final Set<ZFaceFrameListener> frameListeners = new HashSet<>();
    public volatile ZFaceStage stage = ZFaceStage.IDLE;
    public volatile boolean performedStop = false;
    public volatile boolean performedDetect = false;
    public volatile boolean performedVerify = false;
    public long lastFrameTime = 0L;
    public int detectionFps;
    public int frameFps;
    public int frameRate;
    public long detectFrameInterval;
    public boolean frameDropFlag;
    public long mShortPersonStartDetectTime;
    public final AtomicBoolean local4CheckDone;
    public boolean mIsMask;
    public boolean configInited;
    public long goodFaceTime;
    public boolean downGradeEnabled;

    /**
     * Task that runs the local check on one captured face. The face data is fixed when the task is
     * built.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class Local4FlowRunnable implements Runnable {
        public final PelsafenFaceData data;

        public Local4FlowRunnable(PelsafenFaceData data) {
            this.data = data;
        }

        @Override
        public void run() {
            BioLog.i(TAG, "startLocal4CheckFlow");
            // The order matters here: the verify result is computed first, then frame complete is
            // dispatched, then the result is generated. local4CheckDone is set only after all
            // three.
            FeatureVerifyResult featureVerifyResult = getFeatureVerifyResult2(data);
            dispatchFrameComplete(null);
            generateMobile4Result(data, featureVerifyResult);

            // unlock the local4Check flag
            local4CheckDone.set(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("local4CheckTimerDuration", "" + local4CheckTimer);
            AlipayLoggerFactory.getSequenceLogger()
                    .add("uncertainverify")
                    .params(map)
                    .submit();
        }
    }

    /**
     * Logs the end of a capture once. After that it does nothing until resetAll or resetSession
     * clears captureEnded. captureEnded is set only after the buffers below are cleared.
     */
    public final void recordCaptureEnd() {
        if (!captureEnded.get()) {
            synchronized (this) {
                BioLog.i(TAG, "recordCaptureEnd");
                Map<String, String> params = new HashMap<String, String>();
                params.put("result", "" + captureResult);
                params.put("tgFrameCount", "" + frameCount2);
                params.put("frameCount", "" + cameraPresenter.getFrameCount());

                // The per-frame buffers are locked on themselves, the same way resetAll locks
                // them.
                synchronized (pendingUploads) {
                    StringBuffer series = new StringBuffer("");
                    try {
                        // If building the timing list throws, series stays empty. The length check
                        // below then skips all three series keys.
                        List<ArrayList> timeLogList = FaceDataUtils.applyCostTimes(pendingUploads,
                                frameExtras, frameTimeMap, faceAttr);
                        series = new StringBuffer(JSON.toJSONString(timeLogList));
                    } catch (Exception e) {
                        BioLog.e(TAG, "Exception:" + e);
                    }
                    // turn the JSON array brackets into braces
                    if (series.length() >= 2) {
                        series.replace(0, 1, "{");
                        series.replace(series.length() - 1, series.length(), "}");
                        params.put("series2d", series.toString());
                        params.put("series3d", "");
                        params.put("seriesIr", "");
                        BioLog.d(TAG, "series is: " + series.toString());
                    }
                }

                if (downgrade != null) {
                    params.put("downgrade", downgrade);
                }
                // These counters are read into the log before they are zeroed below, so this must
                // stay ahead of the reset.
                params.put("live_alg_times", "" + frameCount);
                params.put("live_alg_score", "" + FaceDataUtils.lastDeepLiveness);
                params.put("compute_mode", "" + PelsafenFaceService.sharedInstance().getEffectiveComputeMode());
                // The first person's tip and frame id are logged only when the person list is
                // non-empty and the first entry has an RGB attribute. Otherwise an empty tip is
                // logged.
                if (faceData != null && faceData.getPersonInfo() != null && faceData.getPersonInfo().size() > 0
                        && ((PelsafenPersonInfo) faceData.getPersonInfo().get(0)).getRgbFaceAttr() != null) {
                    params.put("tip_message", ((PelsafenPersonInfo) faceData.getPersonInfo().get(0)).getRgbFaceAttr().tip_message + "," + ((PelsafenPersonInfo) faceData.getPersonInfo().get(0)).getRgbFaceAttr().frameId);
                } else {
                    params.put("tip_message", "");
                }
                if (faceAttr != null) {
                    params.put("live_frame_id", "" + faceAttr.frameId);
                }

                frameCount = 0;
                FaceDataUtils.lastDeepLiveness = "";

                AlipayLoggerFactory.getSequenceLogger()
                        .add("imageCaptureEnd")
                        .params(params)
                        .submit();

                // The buffers are cleared only after the log is submitted, so the series above was
                // built from the full capture.
                synchronized (pendingUploads) {
                    pendingUploads.clear();
                }
                blinkTracker.clearEyeOpenness();
                synchronized (frameExtras) {
                    frameExtras.clear();
                }

                synchronized (frameTimeMap) {
                    frameTimeMap.clear();
                }
            }
            captureEnded.set(true);
        }
    }

    /**
     * Logs the start of a capture with the "alg" config group plus retry, search mode and frame
     * types. When appDescription is null, zimMode is left out of the log. When zimMode is absent,
     * "normal" is used.
     */
    public final void recordCaptureStart(final boolean retry) {
        final Map<String, Object> algExtend = configService.getConfigGroup("alg");
        if (appDescription != null) {
            Object zimMode = appDescription.getExtProperty().get("zimMode");
            if (zimMode == null) {
                zimMode = "normal";
            }
            algExtend.put("zimMode", "" + zimMode);
        } else {
            BioLog.e(TAG, "mBioAppDescription is null??");
        }
        algExtend.put("isRetry", retry);
        algExtend.put("searchMode", faceSearchMode);
        algExtend.put("frameType", FaceDeviceSetting.instance.getFrameTypes());

        final Map<String, Object> config = configService.getConfigGroup("faceTips");
        Map<String, String> map = new HashMap<>(4);

        // Missing tip entries are logged as empty strings rather than "null".
        Object s = config.get("topTip_keyboard0");
        map.put("topTip_keyboard0", s == null ? "" : s.toString());

        s = config.get("bottom_protect_protocol");
        map.put("bottom_protect_protocol", s == null ? "" : s.toString());

        s = config.get("topTip_keyboard0_auth");
        map.put("topTip_keyboard0_auth", s == null ? "" : s.toString());

        AlipayLoggerFactory.getSequenceLogger()
                .add("imageCaptureStart")
                .paramObjects(algExtend)
                .params(map)
                .submit();
    }

    /**
     * Logs each extra only when it is non-null and non-empty.
     */
    public final void logExtraResults(PelsafenFaceData result) {
        String tailoredResult = result.getExtra("tailoredResult");
        if (!TextUtils.isEmpty(tailoredResult)) {
            BioLog.d(TAG, "add tailored result " + tailoredResult);
            AlipayLoggerFactory.getSequenceLogger()
                    .add("tailoredResult")
                    .param("tailoredResult", tailoredResult)
                    .submit();
        }

        String zfaceSessionInfo = result.getExtra("zfaceSessionInfo");
        if (!TextUtils.isEmpty(zfaceSessionInfo)) {
            BioLog.d(TAG, "add zfaceSessionInfo result " + zfaceSessionInfo);
            AlipayLoggerFactory.getSequenceLogger()
                    .add("zfaceSessionInfo")
                    .param("zfaceSessionInfo", zfaceSessionInfo)
                    .submit();
        }
    }

    /**
     * Clears all capture state before a new capture. The pending local check is cancelled first,
     * so a late run cannot report into the cleared state.
     */
    public final void resetAll() {
        BioLog.d(TAG, "zface reset");
        resetLocal4Check();

        faceImageReady = false;
        blobSize = 0L;
        // clear old records
        captureResult = 1;
        frameCount = 0;
        retryCount = 0;
        captureEnded.set(false);
        faceAttr = null;
        hasFeatures = false;
        downgrade = null;
        groupResult = null;
        faceData = null;
        // frameList is left null here, not empty. Code that reads it afterwards has to allow for
        // null.
        if (frameList != null) {
            frameList.clear();
            frameList = null;
        }
        depthFrame = null;
        livenessFailed = false;
        detectionPaused = false;
        captureEndedFlag = false;
        lastFrameTime = 0L;
        mShortPersonStartDetectTime = -1L;
        downGradeEnabled = false;
        // alertData is changed only under stateLock, matching flushAlertData.
        synchronized (stateLock) {
            alertData = null;
        }
        frameCount2 = 0L;
        synchronized (pendingUploads) {
            pendingUploads.clear();
        }
        synchronized (frameExtras) {
            frameExtras.clear();
        }

        synchronized (frameTimeMap) {
            frameTimeMap.clear();
        }
        mIsMask = false;
        goodFaceTime = -1L;
        if (mUploadManager != null) {
            mUploadManager.clearCache();
        }
    }

    /**
     * Re-arms the callback and the algorithm session for another attempt. The callback is
     * re-dispatched only when the dispatcher is not already dispatching.
     */
    public final void resetAndConfigPelsafen() {
        BioLog.i(TAG, "resetAndConfigPelsafen");
        if (callbackDispatcher != null && !callbackDispatcher.isDispatching()) {
            callbackDispatcher.reset();
            if (callback != null) {
                callbackDispatcher.dispatch(callback);
            }
        }

        // In depth mode the session is always reset. It is reconfigured only in verify mode one.
        // In any other depth case, sessionInfo keeps the reset session.
        if (DetectConfig.instance.depthEnabled) {
            PelsafenFaceService.sharedInstance().reset(sessionInfo);
            if (DetectConfig.instance.isVerifyModeOne()) {
                sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
                // A good face is fetched by hand only when the task flow does not fetch it on its
                // own. A failed fetch is logged with the calling stack.
                if (!faceServiceConfig.taskFlowConfig.needAutoObtainGoodFace) {
                    if (!PelsafenFaceService.sharedInstance().fetchGoodFace(sessionInfo)) {
                        BioLog.w(TAG, "fetchGoodFace error, called at " + Log.getStackTraceString(new Throwable()));
                    }
                }
            }
        } else if (DetectConfig.instance.isSceneOne()) {
            BioLog.d(TAG, "continued");
            if (faceServiceConfig.taskFlowConfig.usePipeline) {
                sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
            } else {
                PelsafenFaceService.sharedInstance().continued(sessionInfo);
            }
        } else {
            PelsafenFaceService.sharedInstance().reset(sessionInfo);
            sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
        }

        if (mUploadManager != null) {
            mUploadManager.clearCache();
        }
    }

    /**
     * All fields are cleared under the manager's own monitor, so they change together for code
     * that also locks it. The null check uses a local copy of the field.
     */
    public final void clearCertManager() {
        CertManager certManager = this.certManager;
        if (certManager != null) {
            synchronized (certManager) {
                BioLog.d("CertManager", "clear()...");
                certManager.activeSession = null;
                certManager.token = null;
                certManager.cardSite = null;
                certManager.verifyCount = 0;
                certManager.verifyResult = null;
                certManager.verifying = false;
                certManager.remoteResult = null;
                Set<ZFaceReVerifyListener> listeners = certManager.reVerifyListeners;
                if (listeners != null) {
                    listeners.clear();
                }
                certManager.waitingRemote = false;
                certManager.lastVerifyData = null;
            }
        }
    }

    /**
     * The done flag is cleared before the cancel, so an earlier completion does not carry into the
     * next attempt.
     */
    public final void resetLocal4Check() {
        BioLog.i(TAG, "resetLocal4Check(), 重置置4位流程相关标识");
        local4CheckDone.set(false);
        if (local4CheckFlowRunnable != null) {
            ThreadUtils.cancelExecuteTask(local4CheckFlowRunnable, true);
            local4CheckFlowRunnable = null;
        }
    }

    public final void resetSession(boolean resetPerformed) {
        hasPendingUpload = false;
        hasIr = false;
        detectionPaused = false;
        DetectConfig detectConfig = DetectConfig.instance;
        // In scene one without depth, the stopped flag is left as it was. Only the other modes
        // clear it here.
        if (detectConfig.depthEnabled) {
            stopped = false;
        } else if (!detectConfig.isSceneOne()) {
            stopped = false;
        }
        frameCount2 = 0L;
        frameCount = 0;
        retryCount = 0;
        captureResult = 1;
        detectFrameInterval = -1L;
        intervalRate = -1L;
        captureEnded.set(false);
        livenessFailed = false;
        stage = ZFaceStage.IDLE;
        // The performed flags and configInited are cleared only on request. A partial reset keeps
        // the record of which stages ran.
        if (resetPerformed) {
            performedDetect = false;
            performedStop = false;
            performedVerify = false;
            configInited = false;
        }
        stopDeliverFrame();
        // New objects replace both flags instead of being set to false. A reference taken before
        // this reset is no longer the one read after it.
        uploadStarted = new AtomicBoolean(false);
        captureEnabled = new AtomicBoolean(false);
        remoteLivenessFailed = false;
        frameDropFlag = false;
        // Both rates go back to the class default, which is 30.
        frameFps = detectionFps = DETECTION_FPS_DEFAULT_FPS_MAX;
        needRiskCheck = false;
        resetLocal4Check();
    }

    /**
     * Creates groupResult on first use. A null blob leaves any earlier blob info in place.
     */
    public final void setBlobInfo(byte[] blob, byte[] blobSign, boolean success) {
        if (groupResult == null) {
            groupResult = new GroupResult();
        }
        if (blob != null) {
            groupResult.blobInfo = new BlobInfo(blob, blobSign, success);
        }
    }

    /**
     * Zero or negative rates are ignored, and the previous frameRate is kept.
     */
    public final void setNoFaceDetectionFps(int fps) {
        if (fps <= 0) {
            BioLog.w(TAG, "wrong detection fps value, ignored");
            return;
        }
        this.frameRate = fps;
        BioLog.d(TAG, "setNoFaceDetectionFPS:" + fps);
    }

    public final void setFeatureLibInfo(PelsafenFeatureLibInfo pelsafenFeatureLibInfo) {
        if (groupResult == null) {
            groupResult = new GroupResult();
        }
        groupResult.featureLibInfo = pelsafenFeatureLibInfo;
    }

    public final void setFeatureVerifyResult(FeatureVerifyResult featureVerifyResult) {
        setVerifyResult(featureVerifyResult, false, true);
    }

    /**
     * Uploads the held face data only after a liveness failure. faceData is cleared even when the
     * upload throws, so the same data is sent at most once.
     */
    public final void addDeepDetectData() {
        if (faceData != null && livenessFailed) {
            BioLog.i(TAG, "add deep detect data");
            AlipayLoggerFactory.getBehaviorLogger()
                    .add("zf_pelsafen_deep_data_ready");
            PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDetectPhaseConfig();
            try {
                uploadFrame(faceData, config);
            } catch (Exception e) {
                BioLog.e(TAG, "addDeepDetectData addPelsafenFaceData exception:" + e);
            }
            faceData = null;
        } else {
            BioLog.i(TAG, "add deep detect data skipped, no deep detect data mLivenessFailed:" + livenessFailed);
        }
    }

    /**
     * A null result keeps any result already stored. autoConfirm and needRequestFtoken are always
     * overwritten.
     */
    public final void setVerifyResult(FeatureVerifyResult featureVerifyResult, boolean autoConfirm, boolean needRequestFtoken) {
        if (groupResult == null) {
            groupResult = new GroupResult();
        }
        if (featureVerifyResult != null) {
            groupResult.featureVerifyResult = featureVerifyResult;
        }
        groupResult.autoConfirm = autoConfirm;
        groupResult.needRequestFtoken = needRequestFtoken;
    }

    @Override
    public void addFaceFrameListener(ZFaceFrameListener listener) {
        synchronized (frameListeners) {
            frameListeners.add(listener);
        }
    }

    /**
     * Does nothing when there is no CertManager, so the listener is dropped.
     */
    public void addReVerifyListener(ZFaceReVerifyListener listener) {
        if (certManager != null) {
            synchronized (certManager.reVerifyListeners) {
                certManager.reVerifyListeners.add(listener);
            }
        }
    }

    /**
     * Sends only the verify extension params, attached to an empty data config.
     */
    public final void uploadSessionData() {
        Map<String, Object> map = buildVerifyExtParams();
        PelsafenFaceDataConfig dataCfg = PelsafenConfigFactory.buildEmptyConfig();
        if (mUploadManager != null) {
            mUploadManager.addFaceDataExtInfo(dataCfg, map);
        }
    }

    /**
     * Takes and clears the alert under the lock, then dispatches it outside the lock. This way
     * each alert is dispatched at most once, and the handler does not run while holding stateLock.
     */
    public final void flushAlertData() {
        AlertData data = null;
        synchronized (stateLock) {
            if (alertData != null) {
                data = alertData;
                alertData = null;
            }
        }
        if (data != null) {
            dispatchErrorEvent(data);
        }
    }

    public final void addPelsafenFacePano(PelsafenFaceData pelsafenResult) {
        BioLog.i(TAG, "zolozTime --> route|onInfoReady: add addPelsafenFaceData pano! - pelsafenTime: " + pelsafenResult.getExtra("_pelsafen_time"));
        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildPanoConfig();

        ExtEncryptService extEncryptService = (ExtEncryptService)ServiceManager.getInstance().getService(ExtEncryptService.class);
        Sm4EncryptService sm4EncryptService = (Sm4EncryptService)ServiceManager.getInstance().getService(Sm4EncryptService.class);
        byte[] kid = extEncryptService == null ? null : extEncryptService.getKid();
        byte[] sm4KeyCipher = sm4EncryptService == null ? null : sm4EncryptService.getSm4KeyCipher();
        // A digest is requested only when both the key id and the SM4 key cipher are present and
        // non-empty. A missing service counts as absent, which gives false.
        config.rgbNeedDigest = (kid != null && kid.length > 0) && (sm4KeyCipher != null && sm4KeyCipher.length > 0);

        // Eye openness is attached only when the tracker has something to report.
        JSONObject eyeOpenness = blinkTracker.toJson();
        if (eyeOpenness != null) {
            pelsafenResult.setExtra("eye_openness", eyeOpenness.toJSONString());
        }

        if (mUploadManager != null) {
            mUploadManager.addFaceData(pelsafenResult, config, null);
        }
    }
}
