package com.alipay.iot.scanfaceservice.biz.presenter;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import app.face.verify.UploadManager;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.face.pelsafen.config.FaceDataUtils;
import app.face.pelsafen.config.ParamKeyMap;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.face.light.LightFeatureManager;

import android.content.Context;
import android.graphics.PointF;
import android.os.Process;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.APMManager;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.log.MonitorLogger;
import com.alipay.zoloz.pelsafen.PelsafenMonitorLogger;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataPacket;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceLiveness;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Presenter that turns face-algorithm callbacks (complete, error, data reflux, coordinate
 * conversion) into alerts, uploads and log events, and tears the session down in stopZFace.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {
    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();
    /**
     * Static, so every presenter instance shares it; onComplete dispatches frame-complete events
     * only while it is true and verify mode one is off.
     */
    public static AtomicBoolean captureEnabled = new AtomicBoolean(false);
    public final Object stateLock = new Object();
    public PelsafenFaceServiceConfig faceServiceConfig;
    public int faceSearchMode;
    public boolean downGradeEnabled = false;
    public boolean flagG2 = false;
    public long captureStartTime2;
    public boolean cameraFlag = false;
    public long intervalRate = -1L;
    public boolean captureEndedFlag = false;
    public volatile ZFaceStage stage = ZFaceStage.IDLE;
    public volatile boolean stopped = false;
    public UploadManager mUploadManager;
    public boolean faceImageReady = false;
    public UploadCallback uploadCallback = null;
    public long blobSize = 0L;
    public int flagG = 1;
    public int retryCount = 0;
    public AtomicBoolean captureEnded = new AtomicBoolean(false);
    public PelsafenFaceData faceData = null;
    public AutomationService automationService;
    public boolean refluxUploaded = false;
    public Context context;
    public CountDownLatch releaseLatch;
    public CameraPresenter cameraPresenter;
    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
    public volatile PelsafenSessionInfo sessionInfo;
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public BioAppDescription appDescription;
    public ConfigService configService;
    public GroupResult groupResult;
    public volatile boolean performedStop = false;
    public volatile boolean performedVerify = false;
    public TGDepthFrame depthFrame = null;

    /**
     * Iterated under its own monitor in stopZFace, so other code that adds or removes listeners
     * should lock the set too.
     */
    public final Set<ZFaceLifecycleListener> lifecycleListeners = new HashSet<>();
    public volatile ZFaceCallback callback;
    public PelsafenFaceAttr dispFaceAttr;
    public AlertData alertData;
    public boolean degradeMode;
    public boolean isMask;

    @Override
    public PelsafenFaceDataPacket onDataConverted(int type, PelsafenFaceDataPacket faceDataPacket) {
        if (faceDataPacket == null) {
            BioLog.e(TAG, "pelsafenFaceDataPacket is null");
            return null;
        }

        // The packet holds a normalized color-image point, each axis in 0..1.
        PointF pointF = (PointF) faceDataPacket.get();
        CameraParams cameraParams = cameraPresenter.getCameraParams();
        ColorCameraParam colorCameraParam = cameraParams.colorParam;
        int colorW = colorCameraParam.width;
        int colorH = colorCameraParam.height;
        DepthCameraParam depthCameraParam = cameraParams.depthParam;
        // Without a depth camera there is nothing to map to, so the packet is passed through
        // unchanged.
        if(depthCameraParam == null) {
            return faceDataPacket;
        }
        int depthW = depthCameraParam.width;
        int depthH = depthCameraParam.height;

        // color coord to depth coord
        PointF colorXy = new PointF();
        colorXy.x = pointF.x * colorW;
        colorXy.y = pointF.y * colorH;
        PointF depthXy = CameraInterface.getInstance().colorToDepth(colorXy);

        // normalized depth coord written back into the packet's point
        pointF.x = depthXy.x / depthW;
        pointF.y = depthXy.y / depthH;

        PelsafenFaceDataPacket result = new PelsafenFaceDataPacket(faceDataPacket.dataType);
        result.set(pointF);

        return result;
    }

    /**
     * Synchronized so two stop calls cannot both run the teardown. Stopping from IDLE or STOPPED
     * is a logged no-op.
     */
    public final synchronized void stopZFace() {
        BioLog.i(TAG, "zface stop, curAlgStage:" + this.stage);
        if(this.stage == ZFaceStage.STOPPED || this.stage == ZFaceStage.IDLE) {
            BioLog.w(TAG, "ignored zface stop");
            return;
        }
        stopDeliverFrame();
        performedStop = true;

        // Stage becomes STOPPED before the uploads and listener calls, so repeat stops that arrive
        // meanwhile return early.
        this.stage = ZFaceStage.STOPPED;
        synchronized (stateLock) {
            alertData = null;
        }

        if (!cameraFlag) {
            PelsafenFaceData data = null;
            // Any failure while fetching leftover results is swallowed so that teardown still
            // runs.
            try {
                data = PelsafenFaceService.sharedInstance().fetchRemainingTailoredResults();
            } catch (Throwable t) {
                // no remaining results
            }
            if (data != null) {
                logExtraResults(data);
            }

            recordCaptureEnd();

            addDeepDetectData();

            if (BizConfig.getInstance().needIdleUpload() && mUploadManager != null) {
                // Outside verify mode one, pending uploads are always dispatched. In mode one, a
                // single reflux item is sent, and only if none was uploaded earlier.
                if (!DetectConfig.instance.isVerifyModeOne() || (DetectConfig.instance.isVerifyModeOne() && !refluxUploaded)) {
                    if(DetectConfig.instance.isVerifyModeOne()) {
                        BioUploadItem item = mUploadManager.buildAsyncUploadItem(InvokeType.ASYNC_UPLOAD);
                        BioLog.i(TAG, "generateRefluxData : " + item);
                        if (item != null) {
                            dispatchDataReflux(item);
                        }
                    } else {
                        dispatchUploads();
                    }
                }
                // Runs whether or not anything was dispatched, so no upload outlives the stop.
                cancelUploads();
            }
        }

        // Wrapped in a try so that a logging failure cannot skip the session reset and listener
        // notification below.
        try {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.putAll(PelsafenMonitorLogger.getPerformance());
            paramMap.putAll(MonitorLogger.getPerformance());

            paramMap.put("blobSize", "" + blobSize);

            AlipayLoggerFactory.getSequenceLogger().add("performance").params(paramMap).submit();
        } catch (Exception e) {
            BioLog.w(TAG, "performanceStatsException", e);
        }

        PelsafenFaceService.sharedInstance().resetIgnoreSession();
        callbackDispatcher.reset();
        // The callback is cleared after the dispatcher reset, so results that arrive later have no
        // callback to reach.
        callback = null;

        if (this.stage == ZFaceStage.MOTIONDETECTING) {
            ReflowCacheManager.getInstance().onGazeDetectFrameInfoReady(appDescription);
        }

        clearCertManager();

        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener listener : lifecycleListeners) {
                listener.onZFaceStop();
            }
        }
    }

    /**
     * For -53 (single willingness), remote verify is needed only when both distance risk and
     * remote risk are 0 or below and local risk is above 0. For example, 0/0/1 gives true and
     * 1/0/1 gives false. Every other error id returns true. The extras must parse as integers, or
     * parseInt throws.
     */
    public final boolean needsRemoteVerify(int errorId, PelsafenFaceData faceData) {
        if (errorId == -53) {
            int disRisk = Integer.parseInt(faceData.getExtra("single_willingness_distance_risk"));
            int remoteRisk = Integer.parseInt(faceData.getExtra("single_willingness_remote_risk"));
            int localRisk = Integer.parseInt(faceData.getExtra("single_willingness_local_risk"));
            BioLog.d(TAG, "needHandleRemoteVerify, distanceRisk:" + disRisk + ", remoteRisk: " + remoteRisk + ", localRisk:" + localRisk);
            if (disRisk > 0) {
                return false;
            }
            if (remoteRisk > 0) {
                return false;
            }
            if (localRisk <= 0) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public boolean onComplete(int errorId, final PelsafenFaceData faceData) {
        BioLog.i(TAG, "@@@@@@@@@@ route|onComplete:" + errorId + ",mFaceSearchMode: " + faceSearchMode + ",isIgnoreLocalResult:" + LightFeatureManager.instance.ignoreLocalResult);
        // Callbacks from an older session are acknowledged with true and otherwise ignored.
        if(!checkCallbackSessionMatch(faceData)) {
            return true;
        }

        // Expects the "_pelsafen_time" extra to parse as a long.
        PerfLog.recordZFacePelsafenComplete(Long.parseLong(faceData.getExtra("_pelsafen_time")));

        if(!DetectConfig.instance.isVerifyModeOne() && captureEnabled.get()) {

            try {
                APMManager.getInstance().getTracer().beginSection("onFrameComplete");
                dispatchFrameComplete(null);
            } finally {
                APMManager.getInstance().getTracer().endSection();
            }
        }

        PelsafenFaceLiveness pelsafenFaceLiveness = null;
        if(faceData.getPersonInfo() != null && faceData.getPersonInfo().size() > 0) {
            pelsafenFaceLiveness = faceData.getPersonInfo().get(0).getFaceLiveness();
        }
        if(pelsafenFaceLiveness == null) {
            BioLog.e(TAG, "recordLivenessResultDetail failed, no valid result ");
        } else {
            Map<String, Object> stringLongTreeMap = new HashMap<>();
            HashMap<String, Object> pelsafenMap = pelsafenFaceLiveness.livenessScore;
            if (pelsafenMap != null) {
                for (Map.Entry<String, Object> entry : pelsafenMap.entrySet()) {
                    String key = entry.getKey();
                    Map<String, String> paramKeys = ParamKeyMap.paramKeys;
                    if (paramKeys.containsKey(key)) {
                        key = paramKeys.get(key);
                    }
                    stringLongTreeMap.put(key, entry.getValue());
                }
            }
            stringLongTreeMap.put("retCode", "" + pelsafenFaceLiveness.resultCode);
            BioLog.e(TAG, "recordLivenessResultDetail succeed with " + stringLongTreeMap.toString());
            AlipayLoggerFactory.getSequenceLogger().add("zf_pelsafen_liveness_detail").params(stringLongTreeMap).submit();
            if (pelsafenFaceLiveness.resultCode == 0) {
                // flagG only ever moves from 1 to 0 here, on a zero liveness result code.
                flagG = 0;
            }
        }

        if(DetectConfig.instance.isVerifyModeOne()) {
            // keep the last liveness score
            if(faceData.getPersonInfo() != null && faceData.getPersonInfo().size() > 0) {
                PelsafenFaceLiveness liveness = faceData.getPersonInfo().get(0).getFaceLiveness();
                if(liveness != null) {
                    HashMap<String, Object> debugInfo = liveness.livenessScore;
                    if (debugInfo != null) {
                        // Kept in a static field, so the last value outlives this presenter.
                        FaceDataUtils.lastDeepLiveness = debugInfo.toString();
                    }
                }
            }
        }

        if (faceData.getPersonInfo() != null
                && faceData.getPersonInfo().get(0) != null
                && faceData.getPersonInfo().get(0).getRgbFaceAttr() != null ) {
            isMask = faceData.getPersonInfo().get(0).getRgbFaceAttr().isMask;
            BioLog.d(TAG, "isMask: " + isMask);
        } else {
            BioLog.e(TAG, "isGroupMeal, but getFeatureVerifyResult is null!");
        }

        if (degradeMode) {
            AlipayLoggerFactory.getSequenceLogger().add("shorty")
                    .param("result_code", String.valueOf(errorId)).submit();
        }
        final int resultCode = errorId;
        try {
            switch (errorId) {
                case 0:
                    // The liveness-success handling runs on a worker thread. It is not ordered
                    // with the verify handling that follows on this thread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            ZFaceBasePresenter.onLivenessSuccess(ZFaceBasePresenter.this, faceData);
                        }
                    });
                    if (faceSearchMode == 1 && !DetectConfig.instance.isVerifyModeOne()) {
                        // The user-id check applies only when this config flag is set, and verify
                        // mode four skips it. A failed check is reported as -17.
                        boolean needCheckUidWhenLocal0 = BizConfig.getInstance().getConfig("business", "needCheckUidWhenLocal0", Boolean.FALSE);

                        boolean checkUserId = !needCheckUidWhenLocal0 || checkUserIdExists(faceData);
                        if (DetectConfig.instance.isVerifyModeFour() || checkUserId) {
                            onLocalVerifySuccess(false, faceData);
                        } else {
                            handleVerifyFail(-17, faceData);
                        }
                    } else {
                        onLocalVerifySuccess(false, faceData);
                    }
                    break;

                case -64:
                case -49:
                case -52:
                    BioLog.i(TAG, "onMultiFaceRisk");
                    // Multi-face risk always pauses. Only face search mode 2 also raises alert 37.
                    pause();
                    if (faceSearchMode == 2) {
                        this.dispatchErrorEvent(AlertManager.parseAlertData(37));
                    }
                    break;

                case -17:
                    // For -17, liveness is still recorded as passed before the verify failure is
                    // handled.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            ZFaceBasePresenter.onLivenessSuccess(ZFaceBasePresenter.this, faceData);
                        }
                    });
                    handleVerifyFail(resultCode, faceData);
                    break;

                case -15:
                    handleExtractFeatureFailed();
                    break;

                case -45:
                case -34:
                case -3:
                    onLivenessFail();
                    break;
                case -54:
                    BioLog.i(TAG, "onMultiWillingness");
                    pause();
                    // Multi-willingness raises alert 37 only in verify mode one. The multi-face
                    // branch instead keys on face search mode 2.
                    if (DetectConfig.instance.isVerifyModeOne()) {
                        this.dispatchErrorEvent(AlertManager.parseAlertData(37));
                    }
                    break;
                case -31:
                    handleFaceIdRisk(faceData);
                    break;
                case -53:
                    onSingleWillingness(faceData);
                    break;
                case -33:
                    handleFaceIdMax(faceData);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            BioLog.e(TAG, "onComplete exception:" + Arrays.toString(e.getStackTrace()));
        }

        // Metrics are emitted only when cameraFlag is off. Each timing goes in only when it is
        // above 0.
        if (!cameraFlag) {
            Map<String, String> entryMap = new HashMap<>();
            entryMap.put("retCode", "" + errorId);
            entryMap.put("enableBlobPackDelayed", Boolean.toString(mUploadManager != null ? mUploadManager.delayBlobPack : false));
            String isLocal = "true";
            entryMap.put("param1", isLocal);
            if (PerfLog.zfaceExtractFeatureTime > 0) {
                entryMap.put("num1", String.valueOf(PerfLog.zfaceExtractFeatureTime));
            }
            if (PerfLog.zfaceLivenessTime > 0) {
                entryMap.put("num2", String.valueOf(PerfLog.zfaceLivenessTime));
            }
            if (PerfLog.zfaceLocalSearchTime > 0) {
                entryMap.put("num3", String.valueOf(PerfLog.zfaceLocalSearchTime));
            }
            if (PerfLog.zfaceFirstPelsafenFrameTime > 0) {
                entryMap.put("num4", String.valueOf(PerfLog.zfaceFirstPelsafenFrameTime));
            }
            if (PerfLog.zfaceRecoTime > 0) {
                entryMap.put("num5", String.valueOf(PerfLog.zfaceRecoTime));
            }
            if (PerfLog.zfaceAlgTime > 0) {
                entryMap.put("num6", String.valueOf(PerfLog.zfaceAlgTime));
            }
            if (PerfLog.zfaceVerifyTime > 0) {
                entryMap.put("num7", String.valueOf(PerfLog.zfaceVerifyTime));
            }
            entryMap.put("param2", faceData.getExtra("isNetworkDowngrade"));
            entryMap.put("param3", String.valueOf(BizConfig.getInstance().getConfig("business", "uncertainVerify", Boolean.FALSE)));
            entryMap.put("param4", String.valueOf(flagG2));
            AlipayLoggerFactory.getBehaviorLogger().add("zf_pelsafen_complete")
                    .params(entryMap).submit();

            // Total algorithm time is measured from captureStartTime2 to now.
            long timeCostTotal = System.currentTimeMillis() - captureStartTime2;
            AlipayLoggerFactory.getPerfLogger().addPerf("zf_alg_cost", timeCostTotal);
        }
        try {
            if(needsRemoteVerify(errorId, faceData) && !DetectConfig.instance.isVerifyModeOne()) {
                if(mUploadManager != null) {
                    // Remote-verify uploads happen only when blob packing is delayed. When no face
                    // image is ready, they still happen unless useNoFaceFail is set.
                    if (mUploadManager.delayBlobPack) {
                        // Remote verify inside algorithm completion is requested only for a local
                        // success (0) in face search mode 1 while local results are not ignored.
                        boolean needRemoteVerifyInAlgComplete = resultCode == 0 && faceSearchMode == 1
                                && !LightFeatureManager.instance.ignoreLocalResult;
                        if (faceImageReady) {
                            uploadForRemoteVerify23(needRemoteVerifyInAlgComplete, faceData);
                        } else if (!faceImageReady && !BizConfig.getInstance().useNoFaceFail()) {
                            uploadForRemoteVerify23(needRemoteVerifyInAlgComplete, faceData);
                        }
                    }
                } else {
                    BioLog.e(TAG, "uploadManager is null?");
                }
            }
        } finally {
            // Counted down in finally, so a thread waiting to release is freed even if
            // needsRemoteVerify or the upload throws.
            if(releaseLatch != null) {
                releaseLatch.countDown();
                BioLog.d(TAG, "markAllowRelease");
            }
        }

        recordCaptureEnd();

        logExtraResults(faceData);
        // Restores the default priority for this thread after the algorithm pass.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

        try {
            // Error detection runs only when the "alg/errorDetection" config is true. Its failures
            // are logged and never change the return value.
            if(configService.getConfig("alg", "errorDetection", Boolean.FALSE)) {
                sendErrorDetection(faceData, errorId);
            }
        } catch (Exception e) {
            BioLog.e(TAG, "generatePelsafenAIData exception: " + Arrays.toString(e.getStackTrace()));
        }
        return true;
    }

    @Override
    public void onDataReflux(final PelsafenFaceData faceData) {
        BioLog.d(TAG, "route|onDataReflux, type: " + (faceData == null ? "data is null" : faceData.getDataType()));
        if(faceData == null) {
            return;
        }
        // Gaze-detect data goes straight to the reflow cache and skips the reflux behavior log.
        if(faceData.getDataType() == 1073741824) {
            ReflowCacheManager.getInstance().onGazeDetectDataReflux(faceData);
            return;
        }
        AlipayLoggerFactory.getBehaviorLogger().addBehavior("zf_pelsafen_data_reflux", "type", "" + faceData.getDataType());
        // Type 16 data is stored here on the calling thread, before any background work starts.
        if(faceData.getDataType() == 16) {
            this.faceData = faceData;
        }
        // Only types 4, 64, 262144 and 8 get a reflux config. Other types are logged above and
        // dropped.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (faceData.getDataType() == 4) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthQualityTooLowConfig();
                        ZFaceBasePresenter.handleDataReflux(ZFaceBasePresenter.this, faceData, config);
                    } else if (faceData.getDataType() == 64) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildBatLivenessFailConfig();
                        ZFaceBasePresenter.handleDataReflux(ZFaceBasePresenter.this, faceData, config);
                    } else if (faceData.getDataType() == 262144) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildMultiFaceRiskDepthConfig();
                        ZFaceBasePresenter.handleDataReflux(ZFaceBasePresenter.this, faceData, config);
                    } else if (faceData.getDataType() == 8) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildRawPanoDataRefluxConfig();
                        ZFaceBasePresenter.handleDataReflux(ZFaceBasePresenter.this, faceData, config);
                    }
                } catch (Exception e) {
                    BioLog.e(ZFaceBasePresenter.TAG, "onDataReflux exception:" + e);
                }
            }
        });
    }

    @Override
    public void onError(int errorId, PelsafenFaceData faceData) {
        // Errors from a session that no longer matches are dropped without logging.
        if(!checkCallbackSessionMatch(faceData)) {
            return;
        }
        AlipayLoggerFactory.getExceptionLogger().add("zf_pelsafen_error").param("retCode", "" + errorId).submit();

        BioLog.e(TAG, "route|onError:" + errorId);
        // These codes map to alert 2 and -4 maps to alert 10. Any other code is only logged.
        switch (errorId) {
            case -26:
            case -25:
            case -24:
            case -23:
            case -22:
            case -20:
            case -19:
            case -17:
            case -15:
            case -2:
                dispatchErrorEvent(AlertManager.parseAlertData(2));
                break;
            case -4:
                dispatchErrorEvent(AlertManager.parseAlertData(10));
                break;
            default:
                break;
        }
    }

}
