package com.alipay.iot.scanfaceservice.biz.presenter;
import app.quavorio.result.QuavoRioHelper;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.callback.impl.DirectCallbackDispatcher;
import app.callback.impl.QueuedCallbackDispatcher;
import app.quavorio.cert.CertEntry;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import app.face.light.LightFeatureManager;
import app.face.light.LightVerifyConfig;
import app.face.verify.ModelManager;
import app.face.verify.UploadManager;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.verify.callback.VerifyDecision;
import app.verify.decision.VerifyResultDecision;
import app.text.LogHelper2;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.APMManager;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.biz.presenter.config.impl.PelsafenConfigProviderImpl;
import com.alipay.iot.scanfaceservice.biz.presenter.detector.FaceFrameRender;
import com.alipay.iot.scanfaceservice.biz.presenter.detector.ZFaceDetector;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.PelsafenIspService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.zoloz.toyger.face.FeatureVerifyResult;
import com.alipay.zoloz.toyger.face.PelsafenFaceCallback;
import com.alipay.zoloz.toyger.face.PelsafenFaceData;
import com.alipay.zoloz.toyger.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.toyger.face.PelsafenFaceService;
import com.alipay.zoloz.toyger.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.toyger.face.PelsafenSessionInfo;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {

    public static final String          TAG                     = ZFaceBasePresenter.class.getSimpleName();
    public static int                   DETECTION_FPS_DEFAULT_FPS_MAX  = 30;

    public volatile ZFaceCallback       callback;
    public boolean                      configInited;
    public UploadManager                mUploadManager;
    public BioAppDescription            appDescription;
    public BioSession                   mBioSession;
    public CertManager                  certManager;
    public int                          faceSearchMode;
    public boolean                      preCapture;
    public PelsafenConfigProviderImpl     mPelsafenConfigProvider;
    public CameraPresenter              cameraPresenter;
    public AutomationService            automationService;
    public PelsafenIspService             ispService;
    public boolean                      isMask;
    public boolean                      needOptimize3DLight;
    public ConfigService                configService;
    public final HashMap<Long, Long>    frameTimeMap = new HashMap<>();
    public boolean                      downGradeEnabled        = false;
    public boolean                      flagG2                  = false;
    public boolean                      flagH                   = false;

    // camera
    public boolean                      cameraFlag              = false;
    public int detectionFps, frameFps;

    // pelsafen
    public PelsafenFaceServiceConfig      faceServiceConfig;
    public volatile PelsafenSessionInfo   sessionInfo;
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public GroupResult                  groupResult;
    public long captureStartTime, uploadStartTime;
    public long                         recordTime;
    public int                          flowState               = 1;

    public volatile boolean                       stopped                 = false;
    public boolean                                stateFlag               = false;
    public final Object                           stateLock               = new Object();
    public final AtomicBoolean                    collecting              = new AtomicBoolean(false);
    public VerifyDecision decisionListener        = null;

    public AtomicBoolean                uploadStarted           = new AtomicBoolean(false);
    public UploadFuture uploadFuture;
    public boolean needRiskCheck;

    public final Set<ZFaceLifecycleListener>        lifecycleListeners = new HashSet<ZFaceLifecycleListener>();
    public final Set<ZFaceFrameListener>            frameListeners = new HashSet<ZFaceFrameListener>();

    public volatile ZFaceStage                      stage                     = ZFaceStage.IDLE;

    public volatile boolean                         performedStop           = false;
    public volatile boolean                         performedDetect         = false;
    public volatile boolean                         performedVerify         = false;
    public int                                      mShortPersonDetectingInterval;
    public final CameraListener                     cameraListener;
    public final FaceDetectListener                 faceDetectListener;

    /**
     * Starts a capture run. The order matters: faceSearchMode and flowState are settled before
     * PelsafenConfigProviderImpl is built from them, and configInited is set only once every step
     * has run.
     */
    public final void start2(int cameraType) {
        this.configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        captureStartTime = System.currentTimeMillis();
        ExtEncryptService extEncryptService = ServiceManager.getInstance().getService(ExtEncryptService.class);
        Sm4EncryptService sm4EncryptService = ServiceManager.getInstance().getService(Sm4EncryptService.class);
        extEncryptService.init();
        sm4EncryptService.init();

        initScene(appDescription);

        PerfLog.setElasticSearchFlag(faceSearchMode);

        prepareStart();

        // Cleared on every start so the performed flags from the previous run don't carry over.
        performedStop = false;
        performedDetect = false;
        performedVerify = false;

        mBioSession = new BioSession();
        mBioSession.initSession();
        // The config defaults to true, which selects DirectCallbackDispatcher; only an explicit
        // false selects the queued dispatcher.
        boolean useCallbackDispatcher = BizConfig.getInstance().getConfig("business",
                "useCallbackDispatcher2", Boolean.TRUE);
        if (useCallbackDispatcher) {
            callbackDispatcher = new DirectCallbackDispatcher();
        } else {
            callbackDispatcher = new QueuedCallbackDispatcher();
        }
        callbackDispatcher.init();

        // Stops the shared detector before setting its threshold and listener, then starts it
        // again for this presenter.
        ZFaceDetector.getInstance().stop();
        int noFaceThreshold = BizConfig.getInstance().getConfig(
                "capture", "noFaceThreshold", 2000);
        ZFaceDetector.getInstance().setFaceOutThreshold(noFaceThreshold);
        ZFaceDetector.getInstance().registerListener(faceDetectListener);
        ZFaceDetector.getInstance().start(this);
        
        FaceFrameRender.getInstance().init(this);
        certManager = new CertManager(this);

        Map<String, String> gwMonitorParams = new HashMap<String, String>();
        gwMonitorParams.put("sessionId", mBioSession.getSessionId());
        gwMonitorParams.put("uploadId", mBioSession.getUploadId());
        SequenceMonitorLogService logService = ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
        if (logService != null){
            logService.addPublicParams(gwMonitorParams);
        }
        // Defaults to 5 in verify mode one and 1 otherwise; depth, elastic search or light verify
        // force it back to 1.
        flowState = configService.getConfig(
                "alg",
                "max_liveness_num",
                DetectConfig.instance.isVerifyModeOne() ? 5 : 1);

        if (DetectConfig.instance.depthEnabled || isElasticSearch()) {
            flowState = 1;
        }
        // Each ext property is cast directly, so a value of the wrong type throws
        // ClassCastException here.
        if (appDescription != null && appDescription.getExtProperty("preCapture") != null) {
            preCapture = (Boolean) appDescription.getExtProperty("preCapture");
        }

        if (appDescription != null && appDescription.getExtProperty("noFaceDetectionFps") != null) {
            detectionFps = (Integer) appDescription.getExtProperty("noFaceDetectionFps");
        }
        if (appDescription != null && appDescription.getExtProperty("hasFaceDetectionFps") != null) {
            frameFps = (Integer) appDescription.getExtProperty("hasFaceDetectionFps");
        }
        if (appDescription != null && appDescription.getExtProperty("key_app_desc_needOptimize3DLight") != null) {
            needOptimize3DLight = (Boolean) appDescription.getExtProperty("key_app_desc_needOptimize3DLight");
        }

        if (appDescription != null && appDescription.getExtProperty("key_app_desc_offline_token") != null) {
            needRiskCheck = (Boolean) appDescription.getExtProperty("key_app_desc_offline_token");
            BioLog.i(TAG, LogHelper2.create("mOfflineTokenEnabled 被设置为: ").append(needRiskCheck).toString());
        } else {
            needRiskCheck = false;
            BioLog.i(TAG, LogHelper2.create("mOfflineTokenEnabled 没有被isv 设置，默认为: ").append(needRiskCheck).toString());
        }

        mShortPersonDetectingInterval = configService.getConfig(
                "capture",
                "shortPersonDetectInterval", 2000
        );

        cameraPresenter = new CameraPresenter(appDescription);
        cameraPresenter.setCameraListener(cameraListener);

        // appDescription is read here without a null check, so it must be non-null by this point.
        Object ext1v1 = appDescription.getExtProperty("open_elastic_close_liveness");
        LightFeatureManager.instance.setEnableSaveFeature(ext1v1);
        // Mode 0 switches to 1 only when open_elastic_close_liveness is Boolean true. Any nonzero
        // mode clears ignoreLocalResult.
        if (faceSearchMode == 0) {
            if (ext1v1 != null && (Boolean) ext1v1) {
                faceSearchMode = 1;
                LightFeatureManager.instance.setIgnoreLocalResult((Boolean) ext1v1);
            }
        } else {
            LightFeatureManager.instance.setIgnoreLocalResult(false);
        }

        // Light verify overrides both values set above and must stay before the config provider is
        // built.
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            flowState = 1;
            faceSearchMode = 1;
        }

        mPelsafenConfigProvider = new PelsafenConfigProviderImpl(appDescription, faceSearchMode, configService, cameraPresenter);
        faceServiceConfig = mPelsafenConfigProvider.get();

        if (!ModelManager.getInstance().checkLivenessConfig(faceServiceConfig)){
            dispatchErrorEvent(AlertManager.parseAlertData(1049));
        }

        // With cameraFlag set, the cameraType argument is ignored and entranceOptimize (default 1)
        // is passed instead.
        cameraPresenter.connect(cameraFlag, cameraFlag ? configService.getConfig(
                "camera",
                "entranceOptimize",
                1
        ): cameraType);

        // automation test
        boolean automationTest = configService.getConfig(
                "abtest",
                "automationTest",
                AppInfo.getInstance().isDebuggable());

        if (automationTest) {
            ServiceManager manager = ServiceManager.getInstance();
            if (manager != null) {
                automationService = manager.getService(AutomationService.class);
            } else {
                BioLog.e("getService()...serviceManager is null");
            }
        }


        boolean faceAeCamera = CameraInterface.getInstance().getDeviceSetting().isFaceAE();
        // The ISP service is only fetched for an Astra Pro 2 camera with face AE; otherwise
        // ispService keeps its previous value.
        if (QuavoRioHelper.isAstraPro2Camera(CameraInterface.getInstance()) && faceAeCamera) {
            ispService = BioServiceManager.getInstance().getBioService(PelsafenIspService.class);
        }

        if (configService != null) {
            int perfLevel = configService.getConfig("business", "perfLevel", 0);
            // DETECTION_FPS_DEFAULT_FPS_MAX is static, so this rewrites it for every instance. For
            // example, perfLevel 2 with no override gives 5 fps, and perfLevel 0 or 1 restores 30.
            if (perfLevel > 1) {
                int  perfLevelDetectionFps = configService.getConfig("business",
                        "perfLevelDetectionFps", 5);
                BioLog.w(TAG, "performance downgrade, force fps to " + perfLevelDetectionFps);
                DETECTION_FPS_DEFAULT_FPS_MAX = perfLevelDetectionFps;
            } else {
                DETECTION_FPS_DEFAULT_FPS_MAX = 30;
            }
            setNoFaceDetectionFps(DETECTION_FPS_DEFAULT_FPS_MAX);

        }
        configInited = true;
    }

    /**
     * Prepares the next round on the existing setup: the session, cert state, extra params,
     * dispatcher and upload cache are reset before listeners are told.
     */
    public void continued() {
        BioLog.i(TAG, "zface continued");

        resetSession(false);

        clearCertManager();

        if (mUploadManager != null) {
            mUploadManager.extraParams.clear();
        }

        BioLog.i(TAG, " is standing!");
        callbackDispatcher.reset();

        // The current callback is reattached after the reset. When it is null, none is attached.
        if (callback != null) {
            callbackDispatcher.attachCallback(callback);
        }

        // In pipeline mode the session is rebuilt with motion_type -1 and preCapture off;
        // otherwise the existing sessionInfo is continued.
        if (faceServiceConfig.taskFlowConfig.usePipeline) {
            faceServiceConfig.taskFlowConfig.motion_type = -1;
            faceServiceConfig.taskFlowConfig.preCapture = false;
            sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
        } else {
            PelsafenFaceService.sharedInstance().continued(sessionInfo);
        }

        if (mUploadManager != null) {
            mUploadManager.clearCache();
        }

        // Listeners are iterated under the set's own lock, so code that adds or removes them must
        // lock the same set.
        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener listener : lifecycleListeners) {
                listener.onZFaceContinued();
            }
        }
    }
    
    /**
     * Does nothing when there is no upload manager.
     */
    public final void uploadFrame(final PelsafenFaceData frame, final PelsafenFaceDataConfig config) {
        if (mUploadManager != null) {
            mUploadManager.addFaceData(frame, config, null);
        }
    }
    
    /**
     * collecting is atomic so the flag set here is seen by the threads delivering frames.
     */
    public final void startDeliverFrame() {
        BioLog.d(TAG, "startDeliverFrame2Toyger");
        collecting.set(true);
    }
    
    /**
     * 对于需要模模比对的，需要塞入证件照
     */
    public final boolean appendCertInfo2() {
        BioLog.d(TAG, LogHelper2.create("appendCertInfo()..., mUploadManager:").append(mUploadManager).toString());
        // Returns false when there is no cert or no upload manager. Returns true when the cert
        // JSON step threw, since that exception is only logged.
        if (!certManager.hasCertInfo()) {
            BioLog.d(TAG, "appendCertInfo()...can't 1V1");
            return false;
        }
        // 设置1v1结果状态
        String extInfo;
        if (mUploadManager != null) {
            boolean convert = false;
            try {
                Map<String, String> bizData = mUploadManager.bizData;
                extInfo = null;
                if (bizData != null) {
                    extInfo = bizData.get("extInfo");
                }
                JSONObject extJson;
                // An empty or missing extInfo leads to a new JSON object sent as an extra param. A
                // parsable one is merged and written back into bizData.
                if (TextUtils.isEmpty(extInfo)) {
                    extJson = null;
                } else {
                    extJson = JSONObject.parseObject(extInfo);
                }
                if (extJson != null) {
                    convert = true;
                }

                if (!convert) {
                    extJson = new JSONObject(5);
                }
                CertEntry cert = certManager.cert;
                extJson.put("certType", cert.certType);
                extJson.put("certNo", cert.certNo);
                extJson.put("certName", cert.certName);
                // cert.extInfo is applied after the three cert fields, so its entries replace them
                // on equal keys.
                extJson.putAll(cert.extInfo);
                if (convert) {
                    String key = "extInfo";
                    String extJsonString = extJson.toJSONString();
                    // The key is a non-empty constant, so only an empty JSON string skips the
                    // write.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(extJsonString)) {
                        mUploadManager.bizData.put(key, extJsonString);
                    }
                } else {
                    mUploadManager.addExtraParam("extInfo", extJson.toJSONString());
                }
                // Marks the upload as concurrent when the cert manager is ignoring remote results.
                if (certManager.remoteIgnored) {
                    mUploadManager.addExtraParam("concurrent", Boolean.toString(true));
                }
            } catch (Exception e) {
                BioLog.e(TAG, "failed to put 1V1 info");
            }
        } else {
            BioLog.w(TAG, "mUploadManager is null?");
            return false;
        }

        // 塞身份证照片
        Bitmap idBmp = certManager.getCertPhoto2();
        // The ID photo is optional; without it the method still returns true once cert info is
        // set.
        if (idBmp != null) {
            int idFrameWidth = idBmp.getWidth();
            int idFrameHeight = idBmp.getHeight();
            byte[] data = BitmapHelper.bitmap2RGBA(idBmp);

            TGFrame idFrame = new TGFrame(
                    data,
                    idFrameWidth,
                    idFrameHeight,
                    0,
                    3,
                    0,
                    0L,
                    null,
                    System.currentTimeMillis());
            BioLog.d(TAG, LogHelper2.create("addIdCardBmp2Pelsafen()...tgFrame:")
                    .append(data.length)
                    .append(" width:")
                    .append(idFrame.width)
                    .append(" height:")
                    .append(idFrame.height)
                    .toString());

            PelsafenFaceData idFaceData = new PelsafenFaceData(536870912);
            idFaceData.setRgbFrame(idFrame);

            PelsafenFaceDataConfig idConfig =
                    PelsafenConfigFactory.buildIdcardConfig();
            if (mUploadManager != null) {
                mUploadManager.addFaceData(idFaceData, idConfig, null);
            }
        }
        return true;
    }

    public final void stopDeliverFrame() {
        BioLog.d(TAG, "stopDeliverFrame2Toyger");
        collecting.set(false);
    }

    /**
     * Builds a local result JSON. retcode is always OK_SUCCESS, whatever the value of success.
     */
    public final LocalVerifyData buildUploadResult(boolean success, FeatureVerifyResult result) {
        BioLog.i(TAG, "buildUploadResult...");
        JSONObject faceVerifyResult = new JSONObject();
        if (success) {
            CertEntry cert = certManager != null ? certManager.cert : null;
            if (cert != null) {
                faceVerifyResult.put("rawCertName", cert.certName);
                faceVerifyResult.put("rawCertNo", cert.certNo);
                faceVerifyResult.put("rawCertType", cert.certType);
            }
        } else {
            // 刷脸
            if (!DetectConfig.instance.isVerifyModeOne()) {
                // Defaults to true, in which case a failed non-mode-one result returns null and
                // callers must handle that.
                boolean cacheToken = BizConfig.getInstance().getConfig("capture",
                        "need_request_ftoken", Boolean.TRUE);
                if (cacheToken) {
                    return null;
                }
                // Uses the first verify entry, or "" when result is null or its list is empty.
                faceVerifyResult.put("outFaceId", result == null || ListUtils.isListEmpty(result.listVerifyInfo) ?
                        "" : ((FeatureVerifyResult.FeatureVerifyInfo) result.listVerifyInfo.get(0)).faceID);
                faceVerifyResult.put("alipayUid", result == null || ListUtils.isListEmpty(result.listVerifyInfo) ?
                        "" : ((FeatureVerifyResult.FeatureVerifyInfo) result.listVerifyInfo.get(0)).uid);
            }
        }
        // In verify mode one a failure leaves only retcode in faceVerifyResult.
        faceVerifyResult.put("retcode", "OK_SUCCESS");

        JSONObject res = new JSONObject();
        res.put("ftoken", "");
        res.put("action", "mobile-0");
        // faceVerifyResult is nested as a JSON string, res as an object, and solutionExt as a
        // string in extParams.
        res.put("faceVerifyResult", faceVerifyResult.toJSONString());
        res.put("isMask", isMask);

        JSONObject solutionExt = new JSONObject();
        solutionExt.put("result", res);
        solutionExt.put("retSubCode", "000");
        solutionExt.put("retcode", "OK_SUCCESS");
        solutionExt.put("retmessage", "SUCCESS");

        LocalVerifyData localVerifyData = new LocalVerifyData();
        HashMap<String, String> map = new HashMap<String, String>();
        localVerifyData.extParams = map;
        map.put("solutionExt", solutionExt.toJSONString());
        return localVerifyData;
    }

    public final void uploadForRemoteVerify3(PelsafenFaceData frame) {
        BioLog.i(TAG, "uploadForRemoteVerify()");

        // Uploads are ignored before start and after stop.
        if (stage == ZFaceStage.STOPPED || stage == ZFaceStage.IDLE) {
            BioLog.e(TAG, "stopped stage, ignore upload");
            return;
        }

        // 轻量1v1逻辑不走upload
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            return;
        }

        // Cert info is appended on every call past the stage checks, even when the upload has
        // already started.
        boolean success = false;
        if (certManager != null) {
            success = appendCertInfo2();
        }

        // Returns without uploading once uploadStarted is set or no upload manager exists.
        if (uploadStarted.get() || mUploadManager == null) {
            return;
        }

        uploadStarted.compareAndSet(false, true);
        // Capture cost is measured in ms from captureStartTime set in start2.
        AlipayLoggerFactory.getPerfLogger()
                .addPerf("zf_capture_cost", System.currentTimeMillis() - captureStartTime);
        uploadStartTime = System.currentTimeMillis();

        // Only faceSearchMode 1 asks the server to verify.
        boolean remoteVerify = faceSearchMode == 1;
        final String sessionId = mBioSession.getSessionId();
        uploadFuture = mUploadManager.uploadFaceInfo(sessionId, true, remoteVerify,
                new MyBioUploadCallBack());
        if (uploadFuture != null) {
            // The cert manager gets the append result together with the future. If no future is
            // returned, it is not told.
            if (certManager != null) {
                certManager.handleUploadResult(success, uploadFuture);
            }
        }
        // decisionListener must be a VerifyResultDecision; any other VerifyDecision throws
        // ClassCastException here.
        if (decisionListener != null) {
            ((VerifyResultDecision)decisionListener).notifyUploadRequest(frame);
        }
    }
    
    /**
     * Always delivers a non-null GroupResult and clears groupResult afterwards, so each stored
     * result is sent at most once.
     */
    public final void callbackGroupResult() {
        try {
            APMManager.getInstance().getTracer().beginSection("callbackGroupResult");
            BioLog.i(TAG, "callbackGroupResult, mGroupResult=" + groupResult);
            if (groupResult == null) {
                groupResult = new GroupResult();
            }
            groupResult.featureSearchEndTime = System.currentTimeMillis();
            // Captured before groupResult is nulled, so the record still sees this result when the
            // dispatcher runs it later.
            final GroupResult result = groupResult;
            if (callbackDispatcher == null) {
                BioLog.e(TAG, "mCallbackDispatcher is null");
            } else if (!LightFeatureManager.instance.ignoreLocalResult) {
                CallbackRecord callbackRecord = new CallbackRecord(CallbackRecord.Action.CALLBACK_GROUP_RESULT) {
                    @Override
                    public void invoke(ZFaceCallback callback) {
                        callback.onGroupResult(result);
                    }
                };
                callbackDispatcher.addCallback(callbackRecord);
            }
            groupResult = null;
        } finally {
            // endSection runs in finally so it always pairs with beginSection, even when the
            // dispatcher throws.
            APMManager.getInstance().getTracer().endSection();
        }
    }
    
    /**
     * Unlike uploadForRemoteVerify3, this checks neither the stage nor cert info before uploading.
     */
    public final void uploadForRemoteVerify23(boolean remoteVerify, final PelsafenFaceData frame) {
        BioLog.i(TAG, LogHelper2.create("uploadForRemoteVerify2(), curAlgStage:").append(stage).toString());
        
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            return;
        }
        
        if (uploadStarted.get() || mUploadManager == null) {
            return;
        }

        uploadStarted.compareAndSet(false, true);
        AlipayLoggerFactory.getPerfLogger()
                .addPerf("zf_capture_cost", System.currentTimeMillis() - captureStartTime);
        uploadStartTime = System.currentTimeMillis();

        try {
            uploadSessionData();
            
            final String sessionId = mBioSession.getSessionId();
            boolean useUploadAsync = BizConfig.getInstance().getConfig("business", "useUploadAsync", Boolean.FALSE);
            // The async remote path uploads without a callback and leaves uploadFuture as it was.
            if (remoteVerify && useUploadAsync) {
                mUploadManager.uploadFaceInfo(sessionId, false, true,  null);
            } else {
                uploadFuture = mUploadManager.uploadFaceInfo(sessionId, true, remoteVerify,  new MyBioUploadCallBack());
            }
        } catch (Exception e) {
            BioLog.w(TAG, "uploadForRemoteVerify2", e);
        }

        BioLog.d(TAG, LogHelper2.create("uploadFuture:").append(uploadFuture).toString());
        if (decisionListener != null) {
            ((VerifyResultDecision)decisionListener).notifyUploadRequest(frame);
        }
    }

    public BioAppDescription getCurrentBioAppDescription() {
        return appDescription;
    }

    /**
     * use to get current set callback object.
     * @return ZFaceCallback
     */
    public ZFaceCallback getCurrentCallback() {
        return callback;
    }

    public ZFaceStage getCurrentStage() {
        return stage;
    }

    /**
     * Returns {2} when downgrade is enabled, and {2, 5} in verify mode one on a camera named
     * "Android". Otherwise it returns null, which callers must handle.
     */
    public int[] getDownGradeType() {
        if (downGradeEnabled) {
            return new int[]{2};
        }

        BioLog.d(TAG, "downGrade:0");
        if (DetectConfig.instance.isVerifyModeOne()) {
            // cameraPresenter is set in start2, so this path requires start2 to have run.
            if ("Android".equalsIgnoreCase(cameraPresenter.getCameraParams().name)) {
                return new int[]{2, 5};
            }
        }

        return null;
    }
}
