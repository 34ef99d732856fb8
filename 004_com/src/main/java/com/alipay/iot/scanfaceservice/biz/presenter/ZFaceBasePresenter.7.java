package com.alipay.iot.scanfaceservice.biz.presenter;

import app.barcode.OfflineBarcodeManager;
import app.upload.blob.UploadBlobCacheRequest;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import app.verify.callback.VerifyDecision;
import app.verify.decision.VerifyResultDecision;
import app.face.light.LightFeatureManager;
import app.face.verify.UploadManager;
import app.face.pelsafen.config.FaceDataUtils;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.text.LogHelper2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.VerifyDecisionListener;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.scanfaceservice.zim.service.PelsafenIspService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.app.AppInfo;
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
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Presenter for one face-scan flow: it takes the face engine's callbacks, drives the detect,
 * verify and stop stages, and hands results to the upload manager and to registered listeners.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {
    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();
    public final ArrayList<ArrayList> pendingUploads = new ArrayList<>();
    public final HashMap<Long, HashMap> frameExtras = new HashMap<>();
    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
    public Context context;
    public CertManager certManager;
    public BioSession mBioSession;
    public UploadManager mUploadManager;
    public PelsafenIspService ispService;
    public BioAppDescription appDescription;
    public ConfigService configService;
    public boolean configInited;
    public long captureStartTime;
    public long uploadStartTime;
    public long lastUploadTime;
    public int lastFaceId;
    public int lastAge;
    public float lastGender;
    public boolean lastAttrOk;
    public UploadFuture uploadFuture;
    public boolean stateFlag = false;
    public Random random;
    public boolean cameraFlag = false;
    public boolean captureEndedFlag = false;
    public boolean detectionPaused = false;
    public int flowState = 1;
    /**
     * Volatile because the stop and stage flags are written by API calls and read by frame and
     * worker callbacks on other threads.
     */
    public volatile boolean stopped = false;
    public long frameCount2 = 0L;
    public boolean faceImageReady = false;
    public UploadCallback uploadCallback = null;
    public int frameCount = 0;
    public ArrayList<TGFrame> frameList = new ArrayList<>();
    public TGDepthFrame depthFrame = null;
    public final AtomicBoolean collecting = new AtomicBoolean(false);
    public VerifyDecision decisionListener = null;
    public AtomicBoolean uploadStarted = new AtomicBoolean(false);
    public final Set<ZFaceLifecycleListener> lifecycleListeners = new HashSet<>();
    public final Set<ZFaceFrameListener> frameListeners = new HashSet<>();
    public volatile ZFaceCallback callback;
    public volatile PelsafenSessionInfo sessionInfo;
    public volatile ZFaceStage stage = ZFaceStage.IDLE;
    public volatile boolean performedStop = false;
    public volatile boolean performedDetect = false;
    public volatile boolean performedVerify = false;
    public final String workerThreadName;
    public boolean preCapture;
    public CameraPresenter cameraPresenter;
    public PelsafenFaceServiceConfig faceServiceConfig;
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public PelsafenFaceAttr faceAttr;
    public int faceSearchMode;
    public AutomationService automationService;
    /**
     * A value of -1 lets buildFrameState record the time of the next in-range frame; any other
     * value leaves it as it is.
     */
    public long goodFaceTime;
    public Object fetchLock;

    /**
     * Sends the face box, the last PerfLog timings and the result code only when the
     * "alg"/"errorDetection" config is true (false by default) and the ClientAI service is
     * registered; otherwise nothing is sent. A send failure is logged and never thrown to the
     * caller.
     */
    public final void sendErrorDetection(PelsafenFaceData pelsafenFaceData, int code) {
        String faceDepth = pelsafenFaceData.getExtra("ClientAIData_depth");
        String faceLeft = pelsafenFaceData.getExtra("ClientAIData_face_left");
        String faceRight = pelsafenFaceData.getExtra("ClientAIData_face_right");
        String faceTop = pelsafenFaceData.getExtra("ClientAIData_face_top");
        String faceBottom = pelsafenFaceData.getExtra("ClientAIData_face_bottom");
        JSONObject map = new JSONObject();
        map.put("face_depth", (Object) faceDepth);
        map.put("face_left", (Object) faceLeft);
        map.put("face_right", (Object) faceRight);
        map.put("face_top", (Object) faceTop);
        map.put("face_bottom", (Object) faceBottom);
        map.put("zfaceExtractFeatureTime", (Object) Long.valueOf(PerfLog.zfaceExtractFeatureTime));
        map.put("zfaceLivenessTime", (Object) Long.valueOf(PerfLog.zfaceLivenessTime));
        map.put("zfaceLocalSearchTime", (Object) Long.valueOf(PerfLog.zfaceLocalSearchTime));
        map.put("zfaceVerifyTime", (Object) Long.valueOf(PerfLog.zfaceVerifyTime));
        map.put("faceRetCode", (Object) Integer.valueOf(code));
        map.put("bizId", (Object) this.appDescription.getBizId());
        if (configService.getConfig("alg", "errorDetection", Boolean.FALSE).booleanValue()) {
            ClientAI clientAI = (ClientAI) ServiceManager.getInstance()
                    .getService2("com.alipay.iot.middleware.clientai.api.ClientAI");
            if (clientAI != null) {
                try {
                    clientAI.sendToClientAISync("errorDetection", (Object) map);
                    return;
                } catch (Throwable e) {
                    BioLog.e(TAG, LogHelper2.create("ClientAI result ERROR, ").append(e.getMessage()).toString());
                }
            }
        }
    }

    /**
     * Failures while fetching the remaining results are swallowed so that frame delivery is always
     * stopped and listeners are always told about the pause.
     */
    public void pause() {
        BioLog.d(TAG, "zface pause");
        PelsafenFaceData pelsafenFaceData = null;
        try {
            pelsafenFaceData = PelsafenFaceService.sharedInstance().fetchRemainingTailoredResults();
        } catch (Throwable th) {
        }
        if (pelsafenFaceData != null) {
            logExtraResults(pelsafenFaceData);
        }
        stopDeliverFrame();
        // Listeners run while this set is locked, so a listener must not register or unregister
        // from inside its callback; changing the HashSet during the loop would break the
        // iteration.
        synchronized (this.lifecycleListeners) {
            for (ZFaceLifecycleListener zFaceLifecycleListener : this.lifecycleListeners) {
                zFaceLifecycleListener.onZFacePause();
            }
        }
    }

    public void postOnWorkerThread(Runnable runnable) {
        postOnWorkerThreadDelayed(runnable, 0L);
    }

    /**
     * A delay of 0 or less takes the undelayed path. Both paths use the same worker name, so tasks
     * posted here share one serial executor.
     */
    public void postOnWorkerThreadDelayed(Runnable runnable, long ms) {
        if (ms > 0L) {
            ThreadUtils.executeSeriallyDelayed(runnable, "t_zface_worker", this.workerThreadName, ms);
        } else {
            ThreadUtils.executeSerially(runnable, "t_zface_worker", this.workerThreadName);
        }
    }

    /**
     * Session data is uploaded before the blob is built. Returns null when startVerify has not yet
     * created an upload manager.
     */
    public final Map<String, Object> generateDataBlob(String mode) {
        uploadSessionData();
        if (this.mUploadManager != null) {
            return this.mUploadManager.generateDataBlob(mode);
        }
        return null;
    }

    /**
     * Never returns null. A missing result, missing person info or missing first person becomes a
     * result with retValue 1 and an empty verify list, which the log treats as not found.
     */
    public final FeatureVerifyResult getFeatureVerifyResult2(PelsafenFaceData pelsafenFaceData) {
        if (pelsafenFaceData == null ||
                pelsafenFaceData.getPersonInfo() == null ||
                pelsafenFaceData.getPersonInfo().get(0) == null ||
                ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getFeatureVerifyResult() == null) {
            BioLog.e(TAG, "isGroupMeal, but getFeatureVerifyResult is null, regard as NOT_FOUND");
            FeatureVerifyResult result = new FeatureVerifyResult();
            result.retValue = 1;
            result.listVerifyInfo = new ArrayList<>();
            return result;
        } else {
            return ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getFeatureVerifyResult();
        }
    }

    @Override
    public void reUploadForRemote1V1Verify(PelsafenFaceData pelsafenFaceData) {
        BioLog.i(TAG, "reUploadForRemote1V1Verify()");
        CertManager certManager2 = this.certManager;
        if (certManager2 == null || certManager2.hasCertInfo()) {
            this.mBioSession.initSession();
            boolean appendCertInfo2 = false;
            addPelsafenFacePano(pelsafenFaceData);
            if (this.certManager != null) {
                appendCertInfo2 = appendCertInfo2();
            }
            if (generateDataBlob("sync") == null) {
                BioLog.e(TAG, "generatePelsafenDataBlob is null");
                // An empty blob raises an error only if the data still belongs to the current
                // callback session; results from an older session are dropped.
                if (checkCallbackSessionMatch(pelsafenFaceData)) {
                    dispatchErrorEvent(AlertManager.parseAlertData(2));
                } else {
                    BioLog.e(TAG, "generatePelsafenDataBlob is null but ignored due to session change ");
                }
            } else if (this.mUploadManager != null) {
                // Only the first upload flips the flag; later re-uploads leave it true.
                this.uploadStarted.compareAndSet(false, true);
                AlipayLoggerFactory.getPerfLogger().addPerf("zf_capture_cost", System.currentTimeMillis() - this.captureStartTime);
                this.uploadStartTime = System.currentTimeMillis();
                boolean z = DetectConfig.instance.depthEnabled;
                String sessionId = this.mBioSession.getSessionId();
                this.uploadFuture = this.mUploadManager.uploadFaceInfo(sessionId, true, z, new MyBioUploadCallBack(null));
                if (!(this.uploadFuture == null || this.certManager == null)) {
                    // The cert manager is told whether cert info was appended, so it can match its
                    // handling to this upload.
                    this.certManager.handleUploadResult(appendCertInfo2, this.uploadFuture);
                }
                if (this.decisionListener != null) {
                    ((VerifyResultDecision) this.decisionListener).notifyUploadRequest(pelsafenFaceData);
                }
            }
        }
    }

    @Override
    public void registerLifecycleListener(ZFaceLifecycleListener listener) {
        synchronized (this.lifecycleListeners) {
            this.lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeFaceFrameListener(ZFaceFrameListener listener) {
        synchronized (this.frameListeners) {
            this.frameListeners.remove(listener);
        }
    }

    public void removeReVerifyListener(ZFaceReVerifyListener reVerifyListener) {
        CertManager certManager2 = this.certManager;
        if (certManager2 != null) {
            synchronized (certManager2.reVerifyListeners) {
                certManager2.reVerifyListeners.remove(reVerifyListener);
            }
        }
    }

    public void resume() {
        BioLog.d(TAG, "zface resume");
        startDeliverFrame();
        synchronized (this.lifecycleListeners) {
            for (ZFaceLifecycleListener zFaceLifecycleListener : this.lifecycleListeners) {
                zFaceLifecycleListener.onZFaceResume();
            }
        }
    }

    /**
     * Expects at least one person with non-null face state and RGB attributes; the first person is
     * the only one read.
     */
    public final FrameStateData buildFrameState(PelsafenFaceData pelsafenFaceData) {
        boolean isAttr_ok;
        int age;
        float f;
        PelsafenFaceState faceState = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getFaceState();
        PelsafenFaceAttr rgbFaceAttr = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getRgbFaceAttr();
        FrameStateData frameState = new FrameStateData();
        frameState.gazeDetectState = rgbFaceAttr.gaze_detect_state;
        frameState.gazeDetectErrorCode = rgbFaceAttr.gaze_detect_error_code;
        frameState.distance = rgbFaceAttr.distance;
        frameState.uiDesState = faceState.getMessageCode();
        frameState.hasFace = faceState.hasFace;
        frameState.faceId = rgbFaceAttr.faceId;
        // Records the time only for the first frame within the maximum depth distance while
        // goodFaceTime is -1.
        if (rgbFaceAttr.distance <= this.faceServiceConfig.qualityConfig.depth_distance_max &&
                this.goodFaceTime == -1L) {
            this.goodFaceTime = System.currentTimeMillis();
        }
        // Reuse the cached attributes while the same face is tracked and they were valid
        if (rgbFaceAttr.faceId == this.lastFaceId && this.lastAttrOk) {
            age = this.lastAge;
            f = this.lastGender;
            isAttr_ok = this.lastAttrOk;
        } else {
            this.lastFaceId = rgbFaceAttr.faceId;
            age = rgbFaceAttr.age;
            this.lastAge = age;
            f = rgbFaceAttr.gender;
            this.lastGender = f;
            isAttr_ok = rgbFaceAttr.isAttr_ok;
            this.lastAttrOk = isAttr_ok;
        }
        frameState.age = age;
        frameState.gender = f;
        frameState.isAttr_ok = isAttr_ok;
        return frameState;
    }

    public void setSmileInfo(Map<String, Object> smileInfo) {
        BioLog.d(TAG, "setSmileInfo()...");
        // A null or empty map is ignored. When both keys are present, "smile_result" wins and the
        // ftoken result is not applied.
        if (smileInfo != null && !smileInfo.isEmpty()) {
            if (smileInfo.containsKey("smile_result")) {
                PelsafenFaceService.sharedInstance().setVerifyInfo(smileInfo);
            } else if (smileInfo.containsKey("smile_ftoken_result") && this.certManager != null) {
                Object obj = smileInfo.get("smile_ftoken_result");
                BioLog.d("CertManager", "setFtokenResult()...result:" + obj);
                this.certManager.oneToNState = 4;
            }
        }
    }

    public void setUploadCallback(UploadCallback callback2) {
        BioLog.i(TAG, "setUploadCallback:" + callback2 + ",mFaceSearchMode: " + this.faceSearchMode);
        this.uploadCallback = callback2;
    }

    public void setZFaceCallback(ZFaceCallback zFaceCallback) {
        this.callback = zFaceCallback;
    }

    public void startDetect() {
        BioLog.d(TAG, LogHelper2.create("zface startDetect deliverFrame2Pelsafen:").append(this.collecting.get()).append(", mPerformedStop:").append(this.performedStop).append(", mPerformedDetect:").append(this.performedDetect).append(",performedVerify:").append(this.performedVerify).append(", mZFaceCallback:").append(this.callback).append(", curFrameType:").append(this.cameraPresenter.getCurrentFrameTypes()).toString());
        // Calling this again before stop throws in debuggable builds; release builds only log the
        // error and carry on.
        if (this.performedVerify && !this.performedStop) {
            if (AppInfo.getInstance().isDebuggable()) {
                throw new IllegalStateException("start ZFace failure due to it was already started");
            }
            BioLog.e(TAG, "start failure due to it was already started");
        }
        if (this.callback == null) {
            BioLog.w(TAG, "zfaceCallback is still null");
        }
        // Returns before the stage changes, so the presenter stays in its previous stage after
        // this error.
        if (!this.configInited) {
            BioLog.e(TAG, "Illegal zface state, need init first");
            dispatchErrorEvent(AlertManager.parseAlertData(2));
            return;
        }
        this.stage = ZFaceStage.DETECTING;
        boolean z = false;
        // A restart means detect already ran and was stopped. This must be computed before
        // performedDetect is set below, or the first start would also look like a restart.
        if (this.performedDetect && this.performedStop) {
            z = true;
        }
        recordCaptureStart(z);
        this.performedDetect = true;
        LightFeatureManager.instance.cache.clear();
        notifyZFaceDetect(z);
        if (z) {
            onReStart2(-1);
        }
        BioLog.i(TAG, "createVerifyResultDecision");
        // Each start replaces the previous decision object, so a decision from an earlier run does
        // not carry into this one.
        this.decisionListener = new VerifyResultDecision(new VerifyDecisionListener() {
            @Override
            public boolean shouldExitVerify(PelsafenFaceData pelsafenFaceData) {
                BioLog.i(ZFaceBasePresenter.TAG, "shouldExitVerify:" + pelsafenFaceData.getRetCode());
                if (pelsafenFaceData == null) {
                    BioLog.e(ZFaceBasePresenter.TAG, "error: result is null");
                    return false;
                } else if (pelsafenFaceData.getRetCode() == 5001) {
                    return false;
                } else {
                    if (pelsafenFaceData.getRetCode() == 5002) {
                        return false;
                    }
                    if (pelsafenFaceData.getRetCode() == 5006) {
                        return false;
                    }
                    if (pelsafenFaceData.getRetCode() == 5007) {
                        return false;
                    }
                    if (pelsafenFaceData.getRetCode() == 5008) {
                        return false;
                    }
                    if (pelsafenFaceData.getRetCode() == 5021) {
                        return false;
                    }
                    if (pelsafenFaceData.getRetCode() == 5022) {
                        return false;
                    }
                    if (pelsafenFaceData.getRetCode() == 5023 && (ZFaceBasePresenter.this.faceSearchMode == 1 || ZFaceBasePresenter.this.faceSearchMode == 2)) {
                        return false;
                    }
                    if (pelsafenFaceData.getRetCode() == 20000 && ZFaceBasePresenter.this.certManager != null && ZFaceBasePresenter.this.certManager.isAutoReVerifyInProgress()) {
                        return false;
                    }
                    if (pelsafenFaceData.getRetCode() == 5010) {
                        return false;
                    }
                    return true;
                }
            }

            @Override
            public boolean shouldCancelUpCallback(PelsafenFaceData pelsafenFaceData) {
                // The upward callback is cancelled only when "need_upcallback" is present and not
                // "true"; if the extra is absent, the callback still runs.
                if (pelsafenFaceData.getExtra("need_upcallback") == null || pelsafenFaceData.getExtra("need_upcallback").equals("true")) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean shouldAlwaysUploadImage() {
                return ZFaceBasePresenter.this.faceServiceConfig.taskFlowConfig.alwaysUploadImage;
            }
        });
        // The callback is added only while the dispatcher is idle, so a callback is not added in
        // the middle of a dispatch.
        if (!(this.callback == null || this.callbackDispatcher.isDispatching())) {
            this.callbackDispatcher.addCallback(this.callback);
        }
        startDeliverFrame();
        flushAlertData();
    }

    public void startVerify() {
        BioLog.i(TAG, "zface startVerify, performedDetect:" + this.performedDetect + ", mPerformedVerify:" + this.performedVerify + ", is3DLightOpened:" + this.cameraPresenter.is3DLightOpened() + ", needAutoObtainGoodFace:" + (this.faceServiceConfig != null ? Boolean.valueOf(this.faceServiceConfig.taskFlowConfig.needAutoObtainGoodFace) : null));
        // The static start time and lastUploadTime get the same timestamp.
        UploadBlobCacheRequest.startDetectTime = this.lastUploadTime = System.currentTimeMillis();
        // Debuggable builds throw when verify comes before detect; release builds go on without
        // detect.
        if (!this.performedDetect && AppInfo.getInstance().isDebuggable()) {
            throw new IllegalStateException("You have to call startDetect() first");
        }
        OfflineBarcodeManager.getInstance(this.context).clearPreQueryInfo();
        // Every verify creates a new upload manager, so data cached by the previous one is not
        // reused. The upload state is reset afterwards.
        this.mUploadManager = new UploadManager(BioServiceManager.getInstance(), PelsafenFaceService.sharedInstance(), this.appDescription);
        resetUploadState();
        if (!(this.appDescription == null || this.appDescription.getExtProperty("flashPay") == null)) {
            String obj = this.appDescription.getExtProperty("flashPay").toString();
            UploadManager uploadManager = this.mUploadManager;
            uploadManager.addExtraParam("flashPay", obj);
        }
        // The 3D light is turned on only if the device has one and it is off. If turning it on
        // fails, this returns before the stage changes. After it is on, the session is
        // reconfigured in "normal" mode.
        if (this.cameraPresenter.exist3DLight() && !this.cameraPresenter.is3DLightOpened()) {
            try {
                this.cameraPresenter.turnOn3DLight();
            } catch (IllegalStateException e) {
                BioLog.e(TAG, "turn on 3Dlight failed", e);
                dispatchErrorEvent(AlertManager.parseAlertData(2));
                return;
            }
            this.sessionInfo = PelsafenFaceService.sharedInstance().config("normal", this.faceServiceConfig);
        }
        this.stage = ZFaceStage.VERIFYING;
        if (!(this.callback == null || this.callbackDispatcher.isDispatching())) {
            this.callbackDispatcher.addCallback(this.callback);
        }
        this.preCapture = false;
        // performedVerify is already true when the config check below returns early.
        this.performedVerify = true;
        if (this.faceServiceConfig == null) {
            BioLog.e(TAG, "mPelsafenConfig is null");
            dispatchErrorEvent(AlertManager.parseAlertData(2));
            return;
        }
        setNoFaceDetectionFps(30);
        // When the config does not pick the good face by itself, one is requested here. A failed
        // request only logs the caller's stack trace, and the verify start time is still recorded.
        if (!this.faceServiceConfig.taskFlowConfig.needAutoObtainGoodFace) {
            synchronized (this.fetchLock) {
                if (!PelsafenFaceService.sharedInstance().fetchGoodFace(this.sessionInfo)) {
                    BioLog.w(TAG, "fetchGoodFace error, called at " + Log.getStackTraceString(new Throwable()));
                }
                PerfLog.recordZFaceVerifyBegin();
            }
        }
        synchronized (this.lifecycleListeners) {
            for (ZFaceLifecycleListener zFaceLifecycleListener : this.lifecycleListeners) {
                zFaceLifecycleListener.onZFaceVerify();
            }
        }
    }

    public void stop() {
        stopZFace();
    }

    public final void cacheUploadItem() {
        synchronized (this.pendingUploads) {
            // Built while the pending list is locked; a null state is not queued.
            ArrayList<Object> buildFaceState = FaceDataUtils.buildFaceState(0L, this.faceAttr, null, this.frameCount, this.mBioSession.getSessionId(), this.mBioSession.getUploadId());
            if (buildFaceState != null) {
                this.pendingUploads.add(buildFaceState);
            }
        }
    }

    public final void resetReidOnComplete() {
        // Runs only outside scene one and when re-identification is configured. The engine is
        // reset, reconfigured in "reid" mode and resumed before the upload cache is cleared.
        if (!DetectConfig.instance.isSceneOne() && this.faceServiceConfig.taskFlowConfig.needReid) {
            BioLog.i(TAG, "route|resetReidOnComplete needReid is true, reset");
            PelsafenFaceService.sharedInstance().reset(this.sessionInfo);
            this.sessionInfo = PelsafenFaceService.sharedInstance().config("reid", this.faceServiceConfig);
            resume();
            if (this.mUploadManager != null) {
                this.mUploadManager.clearCache();
            }
        }
    }

    @Override
    public void unregisterLifecycleListener(ZFaceLifecycleListener listener) {
        synchronized (this.lifecycleListeners) {
            this.lifecycleListeners.remove(listener);
        }
    }

    public void updateCertInfo(Map<String, String> map) {
        updateCertInfo(map, null);
    }

    public final void handleRefluxZippedImage2(PelsafenFaceData pelsafenFaceData) {
        BioLog.i(TAG, "handleRefluxZippedImage() called");
        // The configured percentage defaults to 0, which uploads nothing.
        Float probability = this.configService.getConfig("reflux", "all_raw_images_reflux_percentage", Float.valueOf(0.0f));
        if (probability.floatValue() > 100.0f) {
            probability = Float.valueOf(100.0f);
        }
        // Sample in steps of 0.1 percent
        int score = this.random.nextInt(1000);
        // Score 0 is always rejected, so scores 1 to percentage*10 pass. At 5.0 the threshold is
        // 50, giving 50 of 1000 draws, or 5%; at 100 it is 999 of 1000.
        if (score == 0 || score > ((int) (probability.floatValue() * 10.0f))) {
            BioLog.i(TAG, "handleRefluxZippedImage() ignored, score " + score + " failed to reach probability " + probability);
            return;
        }
        boolean wifiAccessible = false;
        if (this.context != null) {
            // Type 1 is ConnectivityManager.TYPE_WIFI, so reflux is skipped unless Wi-Fi is
            // connected.
            NetworkInfo networkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getNetworkInfo(1);
            if (networkInfo != null && networkInfo.isConnected()) {
                wifiAccessible = true;
            }
        }
        if (!wifiAccessible) {
            BioLog.i(TAG, "handleRefluxZippedImage() ignored, current network is not wifi");
            return;
        }
        PelsafenFaceDataConfig buildConfig = PelsafenConfigFactory.buildRawPanoConfig();
        if (this.mUploadManager != null) {
            this.mUploadManager.addFaceData(pelsafenFaceData, buildConfig, null);
        }
        // Without idle upload, the raw pano data stays in the upload manager and no async item is
        // sent here.
        if (BizConfig.getInstance().needIdleUpload()) {
            if (this.mUploadManager != null) {
                BioUploadItem buildAsyncUploadItem = this.mUploadManager.buildAsyncUploadItem(InvokeType.ASYNC_UPLOAD);
                BioLog.i(TAG, "handleRefluxZippedImage generate zipped images to upload " + buildAsyncUploadItem);
                if (buildAsyncUploadItem != null) {
                    dispatchDataReflux(buildAsyncUploadItem);
                }
            }
        }
    }

    /**
     * Does nothing until startVerify has created an upload manager.
     */
    public final void dispatchUploads() {
        if (this.mUploadManager != null) {
            this.mUploadManager.uploadIdleDataReflux();
        }
    }

    /**
     * Does nothing without an upload manager. When one exists, it uploads idle monitor data.
     */
    public final void cancelUploads() {
        if (this.mUploadManager != null) {
            this.mUploadManager.uploadIdleMonitorData();
        }
    }
}
