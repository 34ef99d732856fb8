package com.alipay.iot.scanfaceservice.biz.presenter;

import app.text.LogHelper2;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import app.verify.callback.VerifyDecision;
import app.verify.decision.VerifyResultDecision;
import app.face.pelsafen.config.EyeOpenHistory;
import app.face.light.LightVerifyConfig;
import app.face.verify.Local4CheckManager;
import android.text.TextUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.scanfaceservice.zim.service.PelsafenIspService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenTaskFlowConfig;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceLiveness;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {
    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();

    public Local4FlowRunnable local4CheckFlowRunnable;
    public PelsafenFaceServiceConfig faceServiceConfig;
    public volatile PelsafenSessionInfo sessionInfo;
    public PelsafenFaceAttr dispFaceAttr;
    public PelsafenFaceAttr lastFaceAttr;
    public boolean updateActive;
    public GroupResult groupResult;
    public AlertData alertData;
    public CountDownLatch releaseLatch;
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public long captureStartTime;
    public long lastFrameTime;
    public BioSession mBioSession;
    public long captureEndTime;
    public int local4CheckTimer;        // Local4Check 等待远程结果的时长(ms)
    public PelsafenIspService ispService;
    public boolean needRiskCheck;
    public AutomationService automationService;
    public ConfigService configService;
    public CertManager certManager;
    public int faceSearchMode;
    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
    public boolean hasPendingUpload = false;
    public boolean downGradeEnabled = false;
    public boolean skipMonitorRetry = false;
    public boolean cameraFlag = false;
    public long firstFrameTime = -1L;
    public boolean detectionPaused = false;
    /**
     * Upper bound shared by the liveness and feature-verify retry counters; with the default of 1
     * the first failure is final.
     */
    public int retryCount = 1;
    public UploadCallback uploadCallback = null;
    public long blobSize = 0L;
    public int verifyState = 1;
    public int frameCount = 0;
    public int verifyFailTimes = 0;
    public AtomicBoolean isProcessing = new AtomicBoolean(false);
    public PelsafenFaceData faceData = null;
    public boolean livenessFailed = false;
    public VerifyDecision decisionListener = null;
    public final EyeOpenHistory eyeOpenHistory = new EyeOpenHistory();
    public final Set<ZFaceLifecycleListener> lifecycleListeners = new HashSet<>();
    public int mShortPersonDetectingInterval;
    /**
     * -1 means the short-person timer has not started; onHandleShortPerson stamps it on first use.
     */
    public long mShortPersonStartDetectTime;
    /**
     * Once true, notifyUploadSuccess drops remote results because the local four-factor result has
     * already been produced.
     */
    public final AtomicBoolean local4CheckDone;
    public boolean degradeMode;

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class Local4FlowRunnable implements Runnable {
        public final PelsafenFaceData data;

        public Local4FlowRunnable(PelsafenFaceData data) {
            this.data = data;
        }

        @Override
        public void run() {
            BioLog.i(TAG, "startLocal4CheckFlow");
            FeatureVerifyResult fvRet = getFeatureVerifyResult2(data);
            dispatchFrameComplete(null);
            generateMobile4Result(data, fvRet);
            // Set only after the local result is generated, so from here on later upload successes
            // are ignored.
            local4CheckDone.set(true);

            Map<String, String> logParams = new HashMap<>();
            logParams.put("local4CheckTimerDuration", "" + local4CheckTimer);
            AlipayLoggerFactory.getSequenceLogger().add("uncertainverify").params(logParams).submit();
        }
    }

    /**
     * Keeps retrying detection until the short-person window runs out. The comparison is strict:
     * with a 5000 ms interval started at t=1000, a call at t=6000 still retries and one at t=6001
     * times out.
     */
    public final void onHandleShortPerson() {
        BioLog.i(TAG, "onHandleShortPerson");
        if (mShortPersonStartDetectTime == -1) {
            mShortPersonStartDetectTime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - mShortPersonStartDetectTime > mShortPersonDetectingInterval) {
            // 矮子检测超过阈值，超时结束
            BioLog.d(TAG, "detecting over time for short person");
            ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add("shortyTimeout").param("threshold",
                    String.valueOf(mShortPersonDetectingInterval))).submit();
            dispatchErrorEvent(AlertManager.parseAlertData(40));

        } else {
            resume();
            // Each retry gets a fresh upload id, published as a public log param so later monitor
            // logs carry it.
            mBioSession.updateUploadId();

            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("uploadId", mBioSession.getUploadId());
            SequenceMonitorLogService service = (SequenceMonitorLogService) ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
            if (service != null) {
                service.addPublicParams(params);
            }
            resetAndConfigPelsafen();
        }

    }

    /**
     * frameCount counts liveness failures against retryCount. With retryCount 3, failures 1 and 2
     * retry and the third ends the flow. In degradeMode the count still rises but only the
     * short-person timer decides.
     */
    public final void onLivenessFail() {
        livenessFailed = true;
        verifyState = 2;
        this.frameCount ++;
        BioLog.d(TAG, LogHelper2.create("route|onComplete onLivenessFail, shortPersonDetected: ")
                .append(this.degradeMode).append(" failTimes:").append(this.frameCount)
                .append(", maxLivenessRetryTimes:").append(this.retryCount).toString());

        if (this.degradeMode) {
            onHandleShortPerson();

        } else {

            if (this.frameCount < this.retryCount) {
                resume();
                resetAndConfigPelsafen();
            } else {

                pause();
                // In verify mode one the failure is still reported as a group result: blob
                // uploaded synchronously, no feature result, livenessResult -3.
                if (DetectConfig.instance.isVerifyModeOne()) {
                    uploadPelsafenBlob("sync");
                    setFeatureVerifyResult(null);
                    groupResult.livenessResult = -3;
                    callbackGroupResult();
                }

                recordCaptureEnd();
                // Only search modes 2 and 1 dispatch an outcome here. Mode 1 does so only when the
                // cert manager ignores remote 1:1; otherwise no event is sent from this method.
                if (faceSearchMode == 2) {
                    dispatchErrorEvent(AlertManager.parseAlertData(9));
                } else {
                    if (faceSearchMode == 1) {
                        if (certManager != null && certManager.isIgnoreRemote1V1()) {
                            onIDVerifyComplete(-45, null);
                        }
                    }
                }
            }
        }
    }



    public final void onLocalVerifySuccess(boolean is1V1Verify, final PelsafenFaceData data) {
        BioLog.i(TAG, "onLocalVerifySuccess, is1V1Verify:" + is1V1Verify);
        // With cameraFlag set the frame is closed and reid reset without touching verifyState or
        // reporting any result.
        if(cameraFlag){
            dispatchFrameComplete(null);
            resetReidOnComplete();
            return;
        }
        verifyState = 3;
        if (this.faceSearchMode == 1 || DetectConfig.instance.isVerifyModeOne()) {
            boolean isNeedIgnoreLocalSearch = false;
            // Only plain mode 1 checks the first person's liveness risk; a risky face drops the
            // local result and also skips resetReidOnComplete.
            if (!DetectConfig.instance.isVerifyModeOne() && this.faceSearchMode == 1) {
                List<PelsafenPersonInfo> personInfoList = data.getPersonInfo();
                if (null != personInfoList && !personInfoList.isEmpty()) {
                    PelsafenPersonInfo personInfo = personInfoList.get(0);
                    PelsafenFaceLiveness livenessInfo = personInfo.getFaceLiveness();

                    if (null != livenessInfo && livenessInfo.is_risk) {
                        BioLog.d(TAG, "isNeedIgnoreLocalSearch case 1");
                        isNeedIgnoreLocalSearch = true;
                    }
                }
            }

            if (isNeedIgnoreLocalSearch) {
                BioLog.d(TAG, "ignore local result");
            } else {
                SequenceLogger sequenceLogger = AlipayLoggerFactory.getSequenceLogger();
                ((SequenceLogger) ((SequenceLogger) sequenceLogger.add("localVerifyLink").param("is1V1Verify", "" + is1V1Verify)))
                        .submit();



                BioLog.i(TAG, "zolozTime --> onGroupVerifySuccess mFaceSearchMode=" + FaceSearchMode.toString(this.faceSearchMode) + " - pelsafenTime: " + data.getExtra("_pelsafen_time"));

                if (DetectConfig.instance.isVerifyModeOne()) {
                    Map<String, Object> pelsafenBlob = generateDataBlob("sync");
                    if (null == pelsafenBlob) {
                        BioLog.e(TAG, "generatePelsafenDataBlob is null");
                        // A null blob is reported as an error only while the callback still
                        // belongs to the current session; a stale callback is dropped silently.
                        if (checkCallbackSessionMatch(data)) {
                            dispatchErrorEvent(AlertManager.parseAlertData(2));
                        } else {
                            BioLog.e(TAG, "generatePelsafenDataBlob is null but ignored due to session change ");
                        }
                        return;
                    }

                    byte[] blob = (byte[]) pelsafenBlob.get("content");
                    if (null != blob) {
                        this.blobSize = blob.length;
                    }

                    byte[] secureCloudData = (byte[]) pelsafenBlob.get("panoDigest");
                    // The blob map must carry an "isUTF8" entry, because it is unboxed directly.
                    boolean isMSSC = (boolean) pelsafenBlob.get("isUTF8");

                    dispatchFrameComplete(null);
                    // Unless light verify is enabled, a missing first person or feature result
                    // ends the flow after the frame is closed, and no group result is delivered.
                    if(!LightVerifyConfig.instance.lightVerifyEnable && (data.getPersonInfo() == null || data.getPersonInfo().get(0) == null || ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult() == null) ){
                        BioLog.e(TAG, "isGroupMeal, but getFeatureVerifyResult is null!");
                        return;
                    }

                    LocalVerifyData verifyData = buildUploadResult(false, null);
                    List<PelsafenPersonInfo> infoList = data.getPersonInfo();
                    setFeatureVerifyResult(infoList.get(0).getFeatureVerifyResult());
                    setFeatureLibInfo(infoList.get(0).getFeatureLibInfo());
                    setBlobInfo(blob, secureCloudData, isMSSC);

                    groupResult.localVerifyData = verifyData;
                    callbackGroupResult();
                } else if (this.faceSearchMode == 1) {
                    boolean isIgnored = false;

                    // Only 1:N local responses can be suppressed by the cert manager; 1:1 results
                    // always proceed.
                    if (!is1V1Verify && null != certManager) {
                        isIgnored = certManager.checkAndIgnore1VNLocalResponse2();
                    }

                    if (isIgnored) {
                        return;
                    }

                    LocalVerifyData verifyData = null;

                    verifyData = buildUploadResult(is1V1Verify, ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult());

                    boolean authConfirm = false;

                    // authConfirm is true when depth is enabled. Otherwise both timing extras must
                    // be present, numeric and within their thresholds (inclusive). Any missing
                    // service, extra or parse failure leaves it false.
                    if (DetectConfig.instance.depthEnabled) {
                        authConfirm = true;
                        SequenceLogger sequenceLogger = AlipayLoggerFactory.getSequenceLogger();
                        ((SequenceLogger) ((SequenceLogger) sequenceLogger.add("localWillAutoConfirm")
                        .param("speedyMode", String.valueOf(true))).param("authConfirm", authConfirm ? "true" : "false")).submit();
                        BioLog.i(TAG, "checkAuthConfirm speedyMode=true" + ",ret=" + authConfirm);
                    } else {
                        ConfigService configService = BioServiceManager.getInstance().
                                getBioService(ConfigService.class);
                        if (configService != null) {
                            // Defaults 3000 and 2000 ms. For example, offset 2500 with capture
                            // 2100 gives false, since 2100 exceeds 2000.
                            long timeBeforeCapThreshold = configService.getConfig("alg", "firstDetectedOffsetMs", Integer.valueOf(3000)).intValue();
                            long captureTimeThreshold = configService.getConfig("alg", "captureTimeLengthMs", Integer.valueOf(2000)).intValue();
                            String timeBeforeCap = data.getExtra("firstDetectedOffsetMs");
                            if (!TextUtils.isEmpty(timeBeforeCap)) {
                                Long timeBeforeCaptureLocal = null;
                                try {
                                    timeBeforeCaptureLocal = Long.parseLong(timeBeforeCap);
                                } catch (Exception e) {
                                    BioLog.w(TAG, e);
                                }

                                if (timeBeforeCaptureLocal != null) {
                                    String captureTime = data.getExtra("captureTimeLengthMs");
                                    if (!TextUtils.isEmpty(captureTime)) {
                                        Long captureTimeLocal = null;
                                        try {
                                            captureTimeLocal = Long.parseLong(captureTime);
                                            if (timeBeforeCaptureLocal <= timeBeforeCapThreshold &&
                                                    captureTimeLocal <= captureTimeThreshold) {
                                                authConfirm = true;
                                            }
                                        } catch (Exception e) {
                                            BioLog.w(TAG, e);
                                        }

                                        if (captureTimeLocal != null) {
                                            SequenceLogger sequenceLogger = AlipayLoggerFactory.getSequenceLogger();
                                            ((SequenceLogger) ((SequenceLogger) ((SequenceLogger) ((SequenceLogger) ((SequenceLogger) sequenceLogger
                                            .add("localWillAutoConfirm")
                                            .param("timeBeforeCapture", "" + timeBeforeCaptureLocal))
                                            .param("timeBeforeCaptureThreshold", "" + timeBeforeCapThreshold))
                                            .param("captureTime", "" + captureTimeLocal))
                                            .param("captureTimeThreshold", "" + captureTimeThreshold))
                                            .param("authConfirm", "" + authConfirm)).submit();
                                            BioLog.i(TAG, "checkAuthConfirm timeBeforeCapture=" + timeBeforeCaptureLocal +
                                                    ",lcaptureTime=" + captureTimeLocal + ",ret=" + authConfirm);
                                        }
                                    } else {
                                        BioLog.e(TAG, "checkAuthConfirm captureTime is null");
                                    }
                                }
                            } else {
                                BioLog.e(TAG, "checkAuthConfirm timeBeforeapture is null");
                            }
                        }
                    }

                    setVerifyResult(((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult(), authConfirm, (verifyData == null ? true : false));

                    List<PelsafenPersonInfo> infoList = data.getPersonInfo();
                    setFeatureLibInfo(infoList.get(0).getFeatureLibInfo());

                    groupResult.localVerifyData = verifyData;
                    VerifyDecision decision = decisionListener;
                    if (decision != null) {
                        VerifyResultDecision resultDecision = (VerifyResultDecision) decision;
                    }
                    // A fresh latch for each delivered result, created before the group result
                    // callback runs.
                    releaseLatch = new CountDownLatch(1);
                    callbackGroupResult();
                    // Uploads are dispatched before pending ones are cancelled; reversing the two
                    // calls would cancel the uploads about to be sent.
                    dispatchUploads();

                    cancelUploads();
                }
                resetReidOnComplete();
            }
        }
    }


    /**
     * Resets flow state, then rebuilds the Pelsafen session with the new motion type and republishes
     * the session and upload ids.
     */
    public final void onReStart2(int motion_type) {
        BioLog.d(TAG, "zface onReStart()");
        resetFlowState();

        this.captureStartTime = System.currentTimeMillis();
        this.detectionPaused = false;

        // skipMonitorRetry keeps this restart out of the monitor's retry count.
        if(!skipMonitorRetry) {
            SequenceMonitorLogService logService = (SequenceMonitorLogService) ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
            logService.retry();
        }


        PelsafenTaskFlowConfig taskFlowConfig = faceServiceConfig.taskFlowConfig;

        // These fields are set on the config object passed to config() below, so they must be
        // written before that call.
        taskFlowConfig.motion_type = motion_type;
        taskFlowConfig.preCapture = false;

        sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
        // The session is initialised after the Pelsafen config so the ids logged below belong to the
        // new session.
        mBioSession.initSession();

        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("sessionId", mBioSession.getSessionId());
        params.put("uploadId", mBioSession.getUploadId());
        SequenceMonitorLogService service = (SequenceMonitorLogService) ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
        if (service != null) {
            service.addPublicParams(params);
        }

        callbackDispatcher.reset();
    }

    /**
     * Detection is paused first and stays paused whichever branch runs.
     */
    public final void onSingleWillingness(PelsafenFaceData data) {
        pause();

        // Each extra must be a decimal integer; a missing or non-numeric value makes parseInt
        // throw NumberFormatException.
        int distanceRisk = Integer.parseInt(data.getExtra("single_willingness_distance_risk"));
        int singleRemoteWillingness = Integer.parseInt(data.getExtra("single_willingness_remote_risk"));
        int singleLocalWillingness = Integer.parseInt(data.getExtra("single_willingness_local_risk"));
        int singleCenterWillingness = Integer.parseInt(data.getExtra("single_willingness_center_risk"));

        BioLog.d(TAG, "onSingleWillingness, distanceRisk:" + distanceRisk
                + ", remoteRisk: " + singleRemoteWillingness
                + ", localRisk:" + singleLocalWillingness
                + ", centerRisk:" + singleCenterWillingness);
        // Priority is distance, then remote, then local. Local risk dispatches only in verify mode
        // one, and with no risk at all the remote alert is still dispatched.
        if (distanceRisk > 0) {
            dispatchErrorEvent(AlertManager.parseAlertData(39));
        } else if (singleRemoteWillingness > 0) {
            dispatchErrorEvent(AlertManager.parseAlertData(36));
        } else if (singleLocalWillingness > 0) {
            if (DetectConfig.instance.isVerifyModeOne()) {
                dispatchErrorEvent(AlertManager.parseAlertData(36));
            }
        }  else {
            dispatchErrorEvent(AlertManager.parseAlertData(36));
        }
    }

    /**
     * First result wins: after the local four-factor flow has finished, remote success is ignored.
     * Before that, the pending local flow is cancelled and the callback is posted to the main
     * looper.
     */
    public final void notifyUploadSuccess(final UploadData data) {
        if (this.local4CheckDone.get()) {
            BioLog.d(TAG, "onUploadSuccess, ignored. local4CheckFlow is true");
            return;
        }

        if (local4CheckFlowRunnable != null) {
            BioLog.d(TAG, "cancel local4CheckFlowRunnable");
            ThreadUtils.cancelExecuteTask(local4CheckFlowRunnable, true);
            local4CheckFlowRunnable = null;
        }

        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                // Callback exceptions are logged and not propagated to the main looper.
                try {
                    if (null == uploadCallback) {
                        BioLog.e(TAG, new IllegalStateException("null == mUploadCallback"));
                    } else {
                        uploadCallback.onUploadSuccess(data);
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, "onUploadSuccess exception:", e);
                }
            }
        }, 0L);
    }



    /**
     * Verify mode one reacts to retValue: 1 (not found) retries, 3 may run the four-factor flow,
     * and anything else is reported as a failure. Plain mode 1 may run the delayed local check
     * instead.
     */
    public final void handleVerifyFail(int i, final PelsafenFaceData data) {
        BioLog.i(TAG, "onVerifyFail i=" + i + ",mFaceSearchMode=" + FaceSearchMode.toString(this.faceSearchMode));

        pause();

        if(DetectConfig.instance.isVerifyModeOne()) {
            final FeatureVerifyResult  featureVerifyResult = getFeatureVerifyResult2(data);
            BioLog.d(TAG, "onVerifyFail, featureVerifyResult: " + featureVerifyResult);
            switch(featureVerifyResult.retValue) {
                case 1 :
                    BioLog.i(TAG, "FeatureVerifyResultVERIFY_SUCCESS_NOTFOUND");
                    if(degradeMode){
                        this.onHandleShortPerson();
                    } else if (++this.verifyFailTimes < this.retryCount) {
                        BioLog.d(TAG, LogHelper2.create("route|onComplete FeatureVerifyFailed, failedTimes:")
                                .append(this.verifyFailTimes).append(", maxTimes:").append(this.retryCount).toString());
                        resume();
                        resetAndConfigPelsafen();
                    } else {
                        uploadPelsafenBlob("sync");
                        setVerifyResult(featureVerifyResult, false, true);
                        final List<PelsafenPersonInfo> infoList = data.getPersonInfo();
                        setFeatureLibInfo(infoList.get(0).getFeatureLibInfo());
                        callbackGroupResult();
                        dispatchErrorEvent(AlertManager.parseAlertData(31));
                    }
                    break;

                case 3 :
                    dispatchFrameComplete(null);
                    // Without the four-factor factor, this case only closes the frame and
                    // dispatches nothing.
                    if(Local4CheckManager.hasFactor(featureVerifyResult)){
                        generateMobile4Result(data, featureVerifyResult);
                    }
                    break;

                default :
                    uploadPelsafenBlob("sync");
                    setVerifyResult(featureVerifyResult,false,true);
                    final List<PelsafenPersonInfo> infoList = data.getPersonInfo();
                    setFeatureLibInfo(infoList.get(0).getFeatureLibInfo());
                    callbackGroupResult();
                    BioLog.e(TAG, "FeatureVerifyResult.VERIFY_FAILED");
                    dispatchErrorEvent(AlertManager.parseAlertData(30));
                    break;

            }
        } else if(this.faceSearchMode == 1) {
            // In mode 1, uploads are sent and pending ones cancelled before the local result is
            // inspected.
            dispatchUploads();
            cancelUploads();
            final FeatureVerifyResult featureVerifyResult = getFeatureVerifyResult2(data);
            if (featureVerifyResult != null) {
                boolean needChangeAssist0 = configService.getConfig("business", "needChangeAssist0", Boolean.FALSE).booleanValue();
                boolean isIgnored = certManager != null && certManager.checkAndIgnore1VNLocalResponse2();
                // When the change-assist switches are on and the local response is not ignored, a
                // retValue of 3 is reported as an ordinary local result with authConfirm false,
                // logged as "4->0". Exceptions there are logged and swallowed.
                if (needChangeAssist0 && DetectConfig.instance.isChangeAssistEnabled() && !isIgnored) {
                    try {
                        if (featureVerifyResult.retValue == 3) {
                            BioLog.w(TAG, "need_change_assist0=true, so 4->0");
                            AlipayLoggerFactory.getBehaviorLogger().addBehavior("elasticLocalVerify4to0");
                            LocalVerifyData verifyData = buildUploadResult(false,
                                    ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult());
                            setVerifyResult(((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult(), false,
                                    verifyData == null);
                            setFeatureLibInfo(((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureLibInfo());
                            groupResult.localVerifyData = verifyData;
                            VerifyDecision decision = decisionListener;
                            if (decision != null) {
                                VerifyResultDecision resultDecision = (VerifyResultDecision) decision;
                            }
                            callbackGroupResult();
                        }
                    } catch (Exception e) {
                        BioLog.e(TAG, LogHelper2.create("need_change_assist0=true, Exception:").append(e.getMessage()).toString());
                    }
                } else if (Local4CheckManager.isVerifySuccessRisk(featureVerifyResult, needRiskCheck)) {
                    // Only one delayed local check may be pending; an earlier one is cancelled
                    // before the new one is posted.
                    if (local4CheckFlowRunnable != null) {
                        BioLog.w(TAG, "mLocal4CheckFlowRunnable isn't null?");
                        ThreadUtils.cancelExecuteTask(local4CheckFlowRunnable, true);
                    }
                    // 等待远程结果，超时后走本地4要素流程
                    postOnWorkerThreadDelayed(local4CheckFlowRunnable = new Local4FlowRunnable(data), local4CheckTimer);
                    BioLog.d(TAG, "verify_success_risk, wait " + local4CheckTimer + "ms for remote result");
                }
            } else {
                BioLog.e(TAG, "onVerifyFail, fvr is null?");
            }
        }

    }
}
