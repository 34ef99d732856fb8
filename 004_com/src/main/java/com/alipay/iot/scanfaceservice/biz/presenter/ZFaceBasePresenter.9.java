package com.alipay.iot.scanfaceservice.biz.presenter;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import app.barcode.OfflineBarcodeManager;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import face.config.FaceDeviceSetting;
import app.face.light.LightFeatureManager;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.face.verify.UploadManager;
import app.quavorio.result.QuavoRioHelper;
import app.text.LogHelper2;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.scanfaceservice.zim.service.PelsafenIspService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives pelsafen face events and acts on them only when their session matches; a callback that is
 * not yet attached gets errors through alertData.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {
    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();
    public volatile ZFaceCallback mCallback;

    /**
     * Static, so shared by every presenter instance; onEvent only ever sets it to true, on -56,
     * and reads it on -70.
     */
    public static AtomicBoolean captureEnabled = new AtomicBoolean(false);
    public volatile PelsafenSessionInfo sessionInfo;
    public PelsafenFaceServiceConfig faceServiceConfig;
    /**
     * pelsafen 零时存储每帧的信息。
     */
    public final HashMap<Long, HashMap> frameExtras = new HashMap<>();
    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
    public UploadManager mUploadManager;
    public CertManager certManager;
    public int faceSearchMode;
    public boolean flagG2 = false;

    public long lastFrameTime2 = -1L;
    public long uploadStartTime;

    public long frameCount2 = 0L;

    public boolean faceImageReady = false;

    public Context context;
    //cache the errorEvent from pelsafen
    public AlertData alertData;

    public PelsafenFaceAttr faceAttr;

    public final Object stateLock = new Object();

    /**
     * While false, the face overlay receives one empty region instead of the tracked face.
     */
    public final AtomicBoolean collecting = new AtomicBoolean(false);

    public PelsafenIspService ispService;

    /**
     * fetchGoodFace is requested on -36 only while this is VERIFYING.
     */
    public volatile ZFaceStage stage = ZFaceStage.IDLE;

    public volatile boolean performedDetect = false;

    public CameraPresenter cameraPresenter;

    // serializes fetchGoodFace calls
    public Object fetchLock;

    /**
     * Set to true on -53 for a short person in verify mode one; onEvent never clears it.
     */
    public boolean degradeMode;


    public CallbackDispatcher<CallbackRecord> callbackDispatcher;

    /**
     * Routes pelsafen SDK event codes to upload, search, feature extraction,
     * face-state and barcode handling.
     */
    @Override
    public boolean onEvent(int what, PelsafenFaceData pelsafenFaceData) {
        BioLog.d(TAG, "route|onEvent:" + what);
        // Events from another session are swallowed: returning true reports them handled without
        // acting on them.
        if (!checkCallbackSessionMatch(pelsafenFaceData)) {
            return true;
        }
        switch (what) {
            case -25:
            case -4:
                // With no callback yet the alert is kept in alertData under stateLock instead of
                // being dispatched; both paths build alert 10.
                if (mCallback != null) {
                    AlertData errorEvent = AlertManager.parseAlertData(10);
                    dispatchErrorEvent(errorEvent);
                } else {
                    synchronized (stateLock) {
                        alertData = AlertManager.parseAlertData(10);
                    }
                }
                break;
            case -70:
                BioLog.d(TAG, "onEvent, EVENT_CODE_BEGIN_UPLOAD");
                // Requires quick upload enabled, a mode other than verify mode one, an upload
                // manager and delayed blob packing; if any is missing the event does nothing but
                // is still reported as handled.
                if (BizConfig.getInstance().getConfig("business", "enableQuickUpload", false) && !DetectConfig.instance.isVerifyModeOne() && mUploadManager != null && mUploadManager.delayBlobPack) {
                    if (captureEnabled.get()) {
                        flagG2 = true;
                        // Without a ready face image the upload still happens unless useNoFaceFail
                        // is on; flagG2 is set to true either way.
                        if (faceImageReady) {
                            uploadForRemoteVerify22(pelsafenFaceData);
                        } else {
                            if (!BizConfig.getInstance().useNoFaceFail()) {
                                uploadForRemoteVerify22(pelsafenFaceData);
                            }
                        }
                    } else {
                        BioLog.i(TAG, "isInfoReady is false");
                    }

                }
                break;
            case -27:
                uploadSessionData();
                break;
            case -56:
                BioLog.d(TAG, "onEvent, EVENT_CODE_FRAME_INFO_READY");
                pause();
                try {
                    if (!DetectConfig.instance.isVerifyModeOne()) {
                        if (null != mUploadManager) {
                            // This path runs only when delayBlobPack is false, and the -70 branch
                            // only when it is true, so for a given upload manager just one of the
                            // two uploads is attempted.
                            if (!mUploadManager.delayBlobPack) {
                                if (faceImageReady) {
                                    uploadForRemoteVerify3(pelsafenFaceData);
                                } else {
                                    if (!BizConfig.getInstance().useNoFaceFail()) {
                                        uploadForRemoteVerify3(pelsafenFaceData);
                                    }
                                }
                            }
                        } else {
                            BioLog.e(TAG, "uploadManager is null?");
                        }

                    }
                } catch (Exception e) {
                    BioLog.e(TAG, "upload exception. ", e);
                }
                // Set after the upload attempt, even when it threw, and only on the first
                // false-to-true change; the -70 branch checks this flag before it uploads.
                captureEnabled.compareAndSet(false, true);
                break;
            case -57:
                // The person list must hold at least one entry; cacheUploadItem runs even when the
                // event carried no data.
                if (pelsafenFaceData != null) {
                    faceAttr = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
                }
                cacheUploadItem();
                break;
            case -18:
                BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_DETECT_SUCCESS"
                    + (pelsafenFaceData != null ? LogHelper2.create(" - pelsafenTime: ").append(pelsafenFaceData.getExtra("_pelsafen_time")).toString() : ""));
                break;
            case -26:
            case -24:
            case -23:
            case -22:
            case -20:
            case -19:
            case -17:
            case -2:
                dispatchErrorEvent(AlertManager.parseAlertData(2));
                break;
            case -36:
                // When custom thread priority is off, the priority is reset to 0.
                if (QuavoRioHelper.isThreadPriorityEnabled()) {
                    ThreadUtils.setPriority(QuavoRioHelper.getThreadPriority());
                } else {
                    ThreadUtils.setPriority(0);
                }
                BioLog.e(TAG, LogHelper2.create("onEvent.mCurAlgStage:").append(stage).toString());
                if (stage == ZFaceStage.VERIFYING) {
                    // fetchLock must be assigned before this event arrives, since synchronizing on
                    // null throws NullPointerException; holding it keeps fetchGoodFace calls from
                    // overlapping.
                    synchronized (fetchLock) {
                        if (!PelsafenFaceService.sharedInstance().fetchGoodFace(sessionInfo)) {
                            BioLog.w(TAG, "fetchGoodFace error, called at " + Log.getStackTraceString(new Throwable()));
                        }
                    }
                }
                // cameraPresenter must be set by now. When the camera runs with frame types other
                // than the device setting, the service is downgraded with {2}.
                if (cameraPresenter.getCurrentFrameTypes() != FaceDeviceSetting.instance.getFrameTypes()) {
                    BioLog.d(TAG, "isPreVerifyStage, EVENT_CODE_CONFIG_SUCCESS, downgrade depth");
                    PelsafenFaceService.sharedInstance().downGrade(new int[]{2});
                }
                break;
            case -30:
                AlipayLoggerFactory.getSequenceLogger().add("localSearchStart").submit();
                if (pelsafenFaceData != null) {
                    // The "_pelsafen_time" extra must be a decimal long; a missing or non-numeric
                    // value makes Long.parseLong throw NumberFormatException out of onEvent.
                    long timestamp = Long.parseLong(pelsafenFaceData.getExtra("_pelsafen_time"));
                    PerfLog.recordZFacePelsafenSearchStart(timestamp);
                    BioLog.d(TAG, LogHelper2.create("zolozTime --> route|onEvent:EVENT_CODE_LOCAL_SEARCH_START - pelsafenTime: ").append(pelsafenFaceData.getExtra("_pelsafen_time")).toString());
                } else {
                    BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_LOCAL_SEARCH_START");
                }
                break;
            case -29:
                AlipayLoggerFactory.getSequenceLogger().add("extractFeatureStart").submit();
                if (pelsafenFaceData != null) {
                    long timestamp = Long.parseLong(pelsafenFaceData.getExtra("_pelsafen_time"));
                    PerfLog.recordZFacePelsafenExtractFeatureBegin(timestamp);
                    BioLog.d(TAG, LogHelper2.create("zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_START - pelsafenTime: ").append(pelsafenFaceData.getExtra("_pelsafen_time")).toString());
                } else {
                    BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_START");
                }

                break;
            case -15:
                AlipayLoggerFactory.getSequenceLogger().add("extractFeatureEnd").param("resultCode", "-15").param("resultMessage", "failed").submit();
                BioLog.d(TAG, LogHelper2.create("zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_FAILED").append(pelsafenFaceData != null ? LogHelper2.create(" - pelsafenTime: ").append(pelsafenFaceData.getExtra("_pelsafen_time")).toString() : "").toString());
                break;
            case -14:
                AlipayLoggerFactory.getSequenceLogger().add("extractFeatureEnd").param("resultCode", "-14").param("resultMessage", "success").submit();
                if (pelsafenFaceData != null) {
                    final String timeStr = pelsafenFaceData.getExtra("_pelsafen_time");
                    long timestamp = Long.parseLong(timeStr);
                    PerfLog.recordZFacePelsafenExtraceFeatureEnd(timestamp);
                    PelsafenPersonInfo personInfo = null;
                    if (pelsafenFaceData.getPersonInfo() != null && pelsafenFaceData.getPersonInfo().size() > 0) {
                        personInfo = pelsafenFaceData.getPersonInfo().get(0);
                    }
                    if (personInfo != null) {
                        if (personInfo.getFaceFeatureData() != null) {
                            // replace the cached features; they are kept only while caching is enabled
                            LightFeatureManager lightFeatureManager = LightFeatureManager.instance;
                            HashMap faceFeatureData = personInfo.getFaceFeatureData();
                            lightFeatureManager.featureCache.clear();
                            if (lightFeatureManager.enabled) {
                                lightFeatureManager.featureCache.putAll(faceFeatureData);
                            }
                            // Features reach the cert only in search mode 1 and only when
                            // certManager exists; the light feature cache above is cleared
                            // regardless of mode.
                            if (faceSearchMode == 1) {
                                if (certManager != null) {
                                    certManager.updateFeatureToCert(personInfo.getFaceFeatureData());
                                }
                            }
                        }
                    }
                    PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildNanoConfig();
                    if (DetectConfig.instance.isVerifyModeOne()) {
                        pelsafenFaceDataConfig.storeType = "sync";
                    }
                    // Face data is added even when no person or feature data was found; in verify
                    // mode one it is stored with the sync store type.
                    if (mUploadManager != null) {
                        mUploadManager.addFaceData(pelsafenFaceData, pelsafenFaceDataConfig, null);
                    }
                    BioLog.d(TAG, LogHelper2.create("zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_SUCCESS - pelsafenTime: ").append(pelsafenFaceData.getExtra("_pelsafen_time")).toString());
                } else {
                    BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_SUCCESS");
                }
                break;
            case -69:
                BioLog.i(TAG, "onQueryBarcode  entert");
                if (null != pelsafenFaceData) {
                    ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
                    if (null != configService) {
                        boolean realOffline = configService.getConfig("business", "realOffline", false);
                        boolean enablePreQueryBarcode = configService.getConfig("business", "enablePreQueryBarcode", false, true);

                        if (realOffline && enablePreQueryBarcode) {
                            boolean isDtxAvailable = OfflineBarcodeManager.getInstance(context).dtxAvailable;
                            if (isDtxAvailable) {
                                String uid = pelsafenFaceData.getExtra("uid");
                                if (!TextUtils.isEmpty(uid)) {
                                    BioLog.e(TAG, "EVENT_QUERY_BARCODE  start");
                                    OfflineBarcodeManager.getInstance(context).preQueryBarcodeFtoken2(uid);
                                } else {
                                    BioLog.e(TAG, "uid is null ,EVENT_QUERY_BARCODE event ignore");
                                }
                            } else {
                                BioLog.e(TAG, "EVENT_QUERY_BARCODE event ignore,isDtxAvailable = " + isDtxAvailable);
                            }
                        } else {
                            BioLog.e(TAG, "EVENT_QUERY_BARCODE event ignore,realOffline = " + realOffline + ",enablePreQueryBarcode =" + enablePreQueryBarcode);
                        }
                    } else {
                        BioLog.e(TAG, "configService is null ,EVENT_QUERY_BARCODE event ignore");
                    }
                }
                break;
            case -43:
                if (pelsafenFaceData == null) {
                    BioLog.e(TAG, "onSelectedFaceAttrUpdate called with null data");
                } else if (pelsafenFaceData.getPersonInfo() == null || pelsafenFaceData.getPersonInfo().get(0) == null) {
                    BioLog.e(TAG, "onSelectedFaceAttrUpdate pelsafenFaceData is null");
                } else {

                    PelsafenFaceState state
                            = pelsafenFaceData.getPersonInfo().get(0).getFaceState();
                    PelsafenFaceAttr attr
                            = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
                    if (state == null || attr == null) {
                        BioLog.e(TAG, "onSelectedFaceAttrUpdate state or attr is null");
                    } else {

                        HashMap<String, Object> renderLayers = new HashMap<>();
                        // Outside collection one empty rectangle is sent; while collecting the
                        // list stays empty when no target is found.
                        List<RectF> rectFS = new ArrayList(3);
                        if (!collecting.get()) {
                            rectFS.add(new RectF());
                        } else {
                            if (state.hasTarget()) {
                                rectFS.add(attr.faceRegion);
                                BioLog.i(TAG, "onSelectedFaceAttrUpdate, faceAttr is " + attr.toString());
                            }
                        }
                        renderLayers.put("faceRegions", rectFS);
                        // Brightness outside 0.3 to 0.7, or no target, asks for ISP adjustment:
                        // 0.25 or 0.8 gives true, 0.5 with a target gives false, and the bounds
                        // themselves count as good.
                        boolean badBrightness = !state.hasTarget() || attr.brightness < 0.3F || attr.brightness > 0.7F;
                        renderLayers.put("setIsp", badBrightness);
                        BioLog.i(" onSelectedFaceAttrUpdate: state.hasTarget()=" + state.hasTarget()
                                + " && attr.brightness=" + attr.brightness + " => badBrightness=" + badBrightness
                                + "onSelectedFaceAttrUpdate renderLayers=" + TextUtils.join(",", renderLayers.entrySet()));

                        CameraInterface.getInstance().setRenderLayers(renderLayers);
                        TGFrame tgFrame = pelsafenFaceData.getRgbFrame();
                        TGDepthFrame tgDepthFrame;
                        tgDepthFrame = pelsafenFaceData.getDepthFrame();
                        // ISP tuning needs the RGB frame, the depth frame and the service; the
                        // same warning is logged whichever one is missing.
                        if (tgFrame != null && tgDepthFrame != null && ispService != null) {
                            ispService.adjustIsp(tgFrame, tgDepthFrame, state, attr);
                        } else {
                            BioLog.w(TAG, "tgFrame is null");
                        }
                    }
                }
                break;
            case -50:
                if (pelsafenFaceData != null) {
                    final String timeStr = pelsafenFaceData.getExtra("_pelsafen_time");
                    long timestamp = Long.parseLong(timeStr);
                    PerfLog.recordZFacePelsafenLivenessBegin(timestamp);
                }
                break;
            case -65:
                PerfLog.recordZFacePelsafenLivenessEnd();
                if (pelsafenFaceData != null) {
                    String is_liveness = pelsafenFaceData.getExtra("is_liveness");
                    BioLog.d(TAG, "onEvent, EVENT_CODE_LIVENESS_FINISH, is_liveness:" + is_liveness);
                    // parseBoolean yields false for null or any text other than "true" ignoring
                    // case, so a missing flag counts as failed liveness.
                    boolean isLivenessSuccess = Boolean.parseBoolean(is_liveness);
                    if (null != certManager) {
                        BioLog.d("CertManager", "setLivenessResult:" + isLivenessSuccess + ", features:" + certManager.features);
                        // The result is stored before notifyResult so the notification sees the
                        // new value.
                        certManager.livenessResult = isLivenessSuccess;
                        certManager.notifyResult();
                    }
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("success", isLivenessSuccess);
                    BioLog.i(TAG, "callbackEvent, data=" + result);
                    // A missing dispatcher still reports the event as handled; the cert has
                    // already been notified by then.
                    if (null == callbackDispatcher) {
                        BioLog.d(TAG, "mCallbackDispatcher is null");
                        return true;
                    }
                    // record type 1 carries the liveness result
                    CallbackRecord callbackRecord = new CallbackRecord(1, result) {
                        @Override
                        public void invoke() {
                            // mCallback is read when the record is invoked, not when it is queued,
                            // so a callback set in between is the one used.
                            if (null != mCallback) {
                                mCallback.onLivenessResult((Boolean) result.get("success"));
                            } else {
                                BioLog.e(TAG, "mCallback is null");
                            }
                        }
                    };
                    callbackDispatcher.addCallback(callbackRecord);
                }
                break;
            case -53: {
                // This case and the ones through -58 use the data without a null check, so these
                // events must carry data.
                String speedySingleWillingnessInfo = pelsafenFaceData.getExtra("speedy_single_willingness");
                AlipayLoggerFactory.getSequenceLogger()
                        .add("singleWillingnessCheck")
                        .param("score", speedySingleWillingnessInfo)
                        .param("time", pelsafenFaceData.getExtra("_pelsafen_time"))
                        .submit();
                // a check counts as safe only when its flag is exactly 1
                int single_willingness_remote_safe = Integer.parseInt(pelsafenFaceData.getExtra("single_willingness_remote_safe")) == 1 ? 1 : 0;
                int single_willingness_local_safe = Integer.parseInt(pelsafenFaceData.getExtra("single_willingness_local_safe")) == 1 ? 1 : 0;
                int single_willingness_distance_safe = Integer.parseInt(pelsafenFaceData.getExtra("single_willingness_distance_safe")) == 1 ? 1 : 0;

                if (DetectConfig.instance.isVerifyModeOne()) {

                    // A center_safe value of 0 marks a short person; like the other flags it must
                    // parse as an int or parseInt throws.
                    boolean shortPerson = Integer.parseInt(pelsafenFaceData.getExtra("single_willingness_center_safe")) == 0;
                    // In verify mode one only the local and distance flags decide; when both are
                    // safe handling ends here without recording failure data.
                    if ((single_willingness_local_safe != 0)
                            && (single_willingness_distance_safe != 0)) {
                        // degradeMode is only ever set to true here, and only with the retry
                        // switch on and depth enabled.
                        if (BizConfig.getInstance().getConfig("capture", "shortPersonAutoRetryEnabled", false)
                                && shortPerson && DetectConfig.instance.depthEnabled) {
                            BioLog.d(TAG, "onEvent, detect shorty");
                            degradeMode = true;
                        }

                        return true;
                    }

                    // risk intercepted
                    PelsafenFaceDataConfig config = PelsafenConfigFactory.buildSingleWillnessFailConfig();
                    if (mUploadManager != null) {
                        mUploadManager.addFaceData(pelsafenFaceData, config, null);
                    }
                } else {
                    // Outside verify mode one the remote and distance flags decide; the local flag
                    // is not consulted.
                    if (single_willingness_remote_safe == 0 || single_willingness_distance_safe == 0) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildEmptyConfig();
                        config.storeType = "async";

                        Map<String, String> speeddyMap = new HashMap<>(1);
                        speeddyMap.put("speedySingleWillingnessInfo", speedySingleWillingnessInfo);
                        Map<String, Object> servicesExt = buildVerifyExtParams();
                        // The willingness score overwrites a same-named key from
                        // buildVerifyExtParams.
                        servicesExt.putAll(speeddyMap);
                        if (mUploadManager != null) {
                            mUploadManager.addFaceDataExtInfo(config, servicesExt);
                        }

                        // The ext info is attached through the async config before the failure
                        // data is added.
                        PelsafenFaceDataConfig config2 = PelsafenConfigFactory.buildSingleWillnessFailConfig();
                        if (mUploadManager != null) {
                            mUploadManager.addFaceData(pelsafenFaceData, config2, null);
                        }
                    }
                }

            }
            break;
            case -54: {
                String speedyMultiWillingness = pelsafenFaceData.getExtra("speedy_multi_willingness");
                AlipayLoggerFactory.getSequenceLogger()
                        .add("multiWillingnessCheck")
                        .param("score", speedyMultiWillingness)
                        .param("time", pelsafenFaceData.getExtra("_pelsafen_time"))
                        .submit();
            }
            break;
            case -52: {
                String speedyMultiFaceRiskInfo = pelsafenFaceData.getExtra("speedy_multi_face_risk");

                AlipayLoggerFactory.getSequenceLogger()
                        .add("localMultiFaceRisk")
                        .param("score", speedyMultiFaceRiskInfo)
                        .param("time", pelsafenFaceData.getExtra("_pelsafen_time"))
                        .submit();

                // In verify mode one the blob is uploaded synchronously before the group result is
                // called back.
                if (DetectConfig.instance.isVerifyModeOne()) {
                    uploadPelsafenBlob("sync");
                    callbackGroupResult();
                }
            }
            break;
            case -64: {
                String normal_multi_face_risk = pelsafenFaceData.getExtra("normal_multi_face_risk");
                AlipayLoggerFactory.getSequenceLogger()
                        .add("normalMultiFaceRisk")
                        .param("score", normal_multi_face_risk)
                        .param("time", pelsafenFaceData.getExtra("_pelsafen_time"))
                        .submit();
                if (DetectConfig.instance.isVerifyModeOne()) {
                    uploadPelsafenBlob("sync");
                    callbackGroupResult();
                }
            }
            break;
            case -63: {
                String speedyProtoInfo = pelsafenFaceData.getExtra("speedy_dynamicAlgo_result");
                AlipayLoggerFactory.getSequenceLogger()
                        .add("dynamicAlgoResult")
                        .param("result", speedyProtoInfo)
                        .submit();
            }
            break;
            case -62: {
                String galleryFeatureInfo = pelsafenFaceData.getExtra("galleryFeature_info");
                AlipayLoggerFactory.getSequenceLogger()
                        .add("galleryFeatureInfo")
                        .param("result", galleryFeatureInfo)
                        .submit();
            }
            break;
            case -66: {
                // The preCapture_result extra must parse as a JSON object; the same raw text is
                // then logged as the score.
                JSONObject captureResult = JSONObject.parseObject(pelsafenFaceData.getExtra("preCapture_result"));
                PerfLog.setPreCaptureResult(captureResult.getBoolean("firstImageResult"));
                AlipayLoggerFactory.getSequenceLogger()
                        .add("preCaptureResult")
                        .param("score", pelsafenFaceData.getExtra("preCapture_result"))
                        .param("time", pelsafenFaceData.getExtra("_pelsafen_time"))
                        .submit();
            }
            break;
            case -58:
                String gazeAuthorizationCheck = pelsafenFaceData.getExtra("gaze_detect_authorizationWillingness_check");
                ReflowCacheManager.getInstance().onGazeDetectUploadLog(gazeAuthorizationCheck);
                break;
            case -21:
                // The two data-type checks exclude each other, while the frame-extras merge below
                // runs for every data type.
                if (pelsafenFaceData != null && pelsafenFaceData.getDataType() == 4194304) {
                    final String switchModeRecord = pelsafenFaceData.getExtra("SwitchModeRecord");
                    if (!TextUtils.isEmpty(switchModeRecord)) {
                        BioLog.i(TAG, "event REE_TEE_MODE_SWITCH_INFO switchModeRecord:" + switchModeRecord);
                        AlipayLoggerFactory.getSequenceLogger().add("zf_ree_tee_mode_switch").param1(switchModeRecord).submit();
                    } else {
                        BioLog.e(TAG, "REE_TEE_MODE_SWITCH_INFO switchModeRecord is null");
                    }
                }
                if (pelsafenFaceData != null && pelsafenFaceData.getDataType() == 524288
                        && pelsafenFaceData.getPersonInfo().get(0) != null
                        && pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr() != null) {
                    PelsafenFaceAttr faceAttr = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
                    if (null != faceAttr) {
                        String faceAttrInfo = faceAttr.toString();
                        BioLog.i(TAG, "event DETECT_PHASE_ORIGIN_RESULT faceAttr:" + faceAttrInfo);
                        AlipayLoggerFactory.getSequenceLogger().add("distanceUnsuitable").param("faceAttr", faceAttrInfo).submit();
                    }
                }

                if (null != pelsafenFaceData && null != pelsafenFaceData.getPersonInfo() && null != pelsafenFaceData.getPersonInfo().get(0) && null != pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr() && null != pelsafenFaceData.getPersonInfo().get(0).getExt()) {
                    HashMap<String, String> hashMap = new HashMap<String, String>(pelsafenFaceData.getPersonInfo().get(0).getExt());
                    HashMap tempHashMap = null;
                    // When the frame already has an entry, the cached map itself is taken and the
                    // ext values are merged into it after the lock is released, so they overwrite
                    // earlier keys of that frame.
                    synchronized (frameExtras) {
                        if (frameExtras.containsKey(pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr().frameId)) {
                            tempHashMap = frameExtras.get(pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr().frameId);
                        } else {
                            tempHashMap = new HashMap();
                        }
                    }
                    for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                        if (tempHashMap != null) {
                            tempHashMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    synchronized (frameExtras) {
                        // The cap applies only to new frame ids: once 600 frames are cached a new
                        // frame's map is dropped, while frames already cached keep getting merged
                        // through the shared map above.
                        if (frameExtras.size() < 600) {
                            frameExtras.put(pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr().frameId, tempHashMap);
                        }
                    }

                } else {
                    BioLog.e(TAG, "EVENT_CODE_EVENT_TRACKING but data is null!");
                }
                break;
            // These codes are consumed with no action.
            case -10:
            case -8:
            case -7:
            case -3:
            case -1:
                break;
            default:
                // other codes are not consumed
                return false;
        }
        // Every code not falling into default counts as consumed.
        return true;
    }

}
