package com.alipay.iot.scanfaceservice.biz.presenter;

import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import face.config.FaceModeConfig;
import app.face.pelsafen.config.EyeOpenHistory;
import app.face.pelsafen.config.FaceDataUtils;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.face.verify.UploadManager;
import android.graphics.RectF;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.PelsafenIspService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class receives engine callbacks for verification results, per-frame info and state updates.
 * It queues face data for upload and forwards frame states through callbackDispatcher. Every
 * callback shown returns true, including on null or mismatched data.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {
    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();

    public boolean degradeMode;

    public CameraPresenter cameraPresenter;
    public CertManager certManager;
    public BioAppDescription appDescription;
    public PelsafenFaceAttr faceAttr;
    /**
     * These are the display-frame attributes as the engine reported them, before mirroring.
     */
    public PelsafenFaceAttr dispFaceAttr;
    public PelsafenFaceServiceConfig faceServiceConfig;
    public PelsafenIspService ispService;
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public BioSession mBioSession;
    public UploadManager mUploadManager;
    public volatile ZFaceStage stage = ZFaceStage.IDLE;
    public long goodFaceTime;
    public long captureStartTime;
    public AtomicBoolean captureEnded = new AtomicBoolean(false);
    public long frameCount2 = 0L;

    public final AtomicBoolean collecting = new AtomicBoolean(false);
    public final EyeOpenHistory blinkTracker = new EyeOpenHistory();

    /**
     * It is set in onInfoReady when a type-8 face image arrives, and cleared by the raw-blob
     * branch.
     */
    public boolean faceImageReady = false;
    public long lastUploadTime;
    public int frameCount = 0;

    public boolean hasPendingUpload;

    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();

    public boolean cameraFlag = false;

    public volatile boolean stopped = false;

    public final Set<ZFaceFrameListener> frameListeners = new HashSet<>();

    /**
     * This holds face-state records built in onStateUpdated, which synchronizes on this list and
     * stops plain appends at 100 entries.
     */
    public final ArrayList<ArrayList> pendingUploads = new ArrayList<>();

    public int level = 1;

    @Override
    public boolean onIDVerifyComplete(final int status, final PelsafenFaceData faceData) {
        BioLog.d(TAG, "route|onIDVerifyComplete:" + status);

        // The score stays -1 when faceData is null, when the end record is absent or unparsable,
        // or when it lacks IDVerifyScore. In those cases -1 is what gets logged.
        float localVerifyScore = -1.0f;
        ArrayList<PelsafenPersonInfo> personInfos = null;

        if (faceData != null) {
            // 取出数据
            String localVerifyEndRecord = faceData.getExtra("LocalIDVerifyEndRecord");
            try {
                JSONObject endRecordJson = JSONObject.parseObject(localVerifyEndRecord);
                if (endRecordJson != null && endRecordJson.containsKey("IDVerifyScore")) {
                    localVerifyScore = endRecordJson.getFloat("IDVerifyScore");
                    BioLog.e("IDRecordUtils", "localVerifyScore:" + localVerifyScore);
                }
            } catch (Exception e) {
                BioLog.w("IDRecordUtils", "parse IDVerifyScore exception");
            }

            personInfos = faceData.getPersonInfo();
        }

        // 上报本地比对结果
        AlipayLoggerFactory.getSequenceLogger().add("idVerifyLocalResult")
                .param("result", String.valueOf(status))
                .param("IDVerifyScore", String.valueOf(localVerifyScore))
                .param("personInfo", personInfos != null ? personInfos.toString() : "")
                .submit();
        // A non-zero status is a failure. An error alert is raised only when certManager is set
        // and ignores the remote 1:1 check; otherwise this callback reports nothing further.
        if (status != 0) {
            BioLog.e(TAG, "1:1 failed");
            if (certManager != null && certManager.isIgnoreRemote1V1()) {
                dispatchErrorEvent(AlertManager.parseAlertData(30));
            }
        } else {
            onLocalVerifySuccess(true, faceData);
        }
        // The callback returns true on success and failure alike.
        return true;
    }
    
    @Override
    public boolean onInfoReady(PelsafenFaceData pelsafenFaceData) {
        if (pelsafenFaceData == null) {
            BioLog.e(TAG, "onInfoReady data is null!");
            return true;
        }

        // Data belonging to another session is dropped without logging.
        boolean check = checkCallbackSessionMatch(pelsafenFaceData);
        if (!check) {
            return true;
        }

        // Every data type is handled inside one try. Any exception is logged and the callback
        // still returns true.
        try {
            if (pelsafenFaceData.getDataType() == 8) {
                ArrayList<PelsafenPersonInfo> personInfos = pelsafenFaceData.getPersonInfo();
                if (personInfos == null || personInfos.get(0) == null
                        || personInfos.get(0).getRgbFaceAttr() == null) {
                    BioLog.e(TAG, "onInfoReady personInfos or personInfos.get(0) or getRgbFaceAttr is null!");
                    return true;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("param1", String.valueOf(faceServiceConfig.qualityConfig.useScaleFace));
                map.put("param2", String.valueOf(faceServiceConfig.taskFlowConfig.useSearchFirst));
                map.put("param3", pelsafenFaceData.getExtra("isFetchFirstImage"));
                map.put("param4", pelsafenFaceData.getExtra("select_face_result"));
                map.put("param5", String
                        .valueOf(personInfos.get(0).getRgbFaceAttr().normScale));
                map.put("param6", "true");
                if (faceServiceConfig.taskFlowConfig.useSearchFirst &&
                        faceServiceConfig.taskFlowConfig.speedy_mode) {
                    String FetchFirstTime = pelsafenFaceData.getExtra("FetchFirstTime");
                    map.put("num1", FetchFirstTime);
                }
                // goodFaceTime is logged only when it is zero or more.
                if (goodFaceTime > -1) {
                    map.put("verifyTime", String.valueOf(goodFaceTime));
                }
                AlipayLoggerFactory.getSequenceLogger().add("faceImageReady")
                .param("scale", String.valueOf(personInfos.get(0).getRgbFaceAttr().normScale))
                .param("useScaleFace", String.valueOf(faceServiceConfig.qualityConfig.useScaleFace))
                .params(map)
                .submit();

                // "_pelsafen_time" must parse as a long. If it is missing or not numeric, the
                // exception is caught below and the rest of this branch is skipped, including
                // setting faceImageReady.
                PerfLog.recordZFacePelsafenFaceImageReady(
                        Long.parseLong(pelsafenFaceData.getExtra("_pelsafen_time"))
                );

                faceImageReady = true;

                TGFrame frame = pelsafenFaceData.getDispFrame();
                // The panorama is skipped only when idle upload is off and verify mode one is
                // active. Otherwise it is queued and also handed to certManager.
                if (!BizConfig.getInstance().needIdleUpload() &&
                        DetectConfig.instance.isVerifyModeOne()) {
                    BioLog.d(TAG, "route|onInfoReady: no need addPelsafenFaceData pano!");
                } else {
                    addPelsafenFacePano(pelsafenFaceData);
                    if (certManager != null) {
                        certManager.faceData = pelsafenFaceData;
                    }
                    BioLog.d(TAG, "route|onInfoReady: need addPelsafenFaceData pano !");
                }
                if (pelsafenFaceData.getRgbFrame() != null && pelsafenFaceData.getRgbFrame().frameId > 0) {
                    BioLog.i("Pelsafen_PELSAFEN_FLOW_BACK", "frame id is:" + pelsafenFaceData.getRgbFrame().frameId);
                }

                if (frame != null) {
                    PelsafenFaceAttr srcAttr = personInfos.get(0).getDispFaceAttr();
                    dispFaceAttr = srcAttr;
                    PelsafenFaceAttr mirrorAttr = new PelsafenFaceAttr(srcAttr);
                    // if camera is not mirror, mirror the face region of the copied attr
                    if (!faceServiceConfig.cameraConfig.isMirror) {
                        // faceRegion is normalised to 0..1, so the horizontal flip maps x to 1 - x
                        // and swaps the edges to keep left ≤ right. For example, left 0.2 and
                        // right 0.5 become left 0.5 and right 0.8. Only the copy is flipped;
                        // dispFaceAttr keeps the engine's coordinates.
                        mirrorAttr.faceRegion = new RectF(
                                1.0f - mirrorAttr.faceRegion.right,
                                mirrorAttr.faceRegion.top,
                                1.0f - mirrorAttr.faceRegion.left,
                                mirrorAttr.faceRegion.bottom
                        );
                    }

                    dispatchFrameQualify(pelsafenFaceData, mirrorAttr, PelsafenConfigFactory.isNotMirror());
                } else {
                    faceAttr = personInfos.get(0).getRgbFaceAttr();
                    // This falls back to the IR attributes only when RGB found no face and IR did.
                    // Otherwise the RGB attributes are kept, even without a face.
                    if (!faceAttr.hasFace && personInfos.get(0).getIrFaceAttr().hasFace) {
                        faceAttr = personInfos.get(0).getIrFaceAttr();
                    }

                    BioLog.d(TAG, "route|onInfoReady: faceRegion=" + faceAttr.faceRegion + " detectStage: "
                            + faceAttr.detectStage + " faceId id: " + faceAttr.faceId);
                    BioLog.d(TAG, "route|onInfoReady: faceRegion=" + faceAttr.faceRegion + " detectStage: "
                            + faceAttr.detectStage + " frame id: " + faceAttr.faceId);

                    PelsafenFaceAttr mirrorAttr = new PelsafenFaceAttr(faceAttr);
                    // if camera is not mirror, mirror the face region of the copied attr
                    if (!faceServiceConfig.cameraConfig.isMirror) {
                        // This is the same flip as the display branch, applied to a copy so that
                        // faceAttr keeps the engine's coordinates.
                        mirrorAttr.faceRegion = new RectF(
                                1.0f - mirrorAttr.faceRegion.right,
                                mirrorAttr.faceRegion.top,
                                1.0f - mirrorAttr.faceRegion.left,
                                mirrorAttr.faceRegion.bottom
                        );
                    }

                    dispatchFrameQualify(pelsafenFaceData, mirrorAttr, PelsafenConfigFactory.isNotMirror());
                }

                handleRefluxZippedImage2(pelsafenFaceData);
            } else if (pelsafenFaceData.getDataType() == 16777216) {
                BioLog.w(TAG, "route|onInfoReady: DETECT_PHASE_FETCH_CACHED_FRAMES??");
            } else if (pelsafenFaceData.getDataType() == 4096) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: FEATURE_PHASE_3D_SUCCESS depth thumbnail - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));
                PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthThumbnailConfig(
                        DetectConfig.instance.isVerifyModeOne() ? "sync" : "async");
                if (mUploadManager != null) {
                    mUploadManager.addFaceData(pelsafenFaceData, config, null);
                }
            } else if (pelsafenFaceData.getDataType() == 131072) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: LIVENESS_SUCCESS_DEPTH_BLOB_READY - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));

                PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthFaceConfig();
                if (mUploadManager != null) {
                    mUploadManager.addFaceData(pelsafenFaceData, config, null);
                }
            }  else if (pelsafenFaceData.getDataType() == 8388608) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: DEPTH_WHOLE_IMAGE - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));

                PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthWholeImageConfig();
                if (mUploadManager != null) {
                    mUploadManager.addFaceData(pelsafenFaceData, config, null);
                }
            } else if (pelsafenFaceData.getDataType() == 512) { // irFace
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: LIVENESS_SUCCESS_IR_CROPPED_READY - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));
                // The flag is set as soon as the IR crop arrives, even when mUploadManager is null
                // and nothing gets queued.
                hasPendingUpload = true;

                PelsafenFaceDataConfig config = PelsafenConfigFactory.buildIrFaceConfig();
                // set irImageSubType
                if(pelsafenFaceData.getIrFrame() != null) {
                    config.irImageSubType = PelsafenConfigFactory.toIrTypeName(pelsafenFaceData.getIrFrame().frameType);
                }
                if (mUploadManager != null) {
                    mUploadManager.addFaceData(pelsafenFaceData, config, null);
                }
            } else if (pelsafenFaceData.getDataType() == 2097152) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: CUSTOMER_FLOW_INFO - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));
                String customerFlowInfo = pelsafenFaceData.getExtra("customer_flow_info");
                // "\\s*" also matches empty runs, which are replaced with nothing, so the net
                // effect is to strip every whitespace character. A null extra throws here and is
                // caught below.
                final String customerFlowInfoResult = java.util.regex.Pattern.compile("\\s*|\t|\r|\n").matcher(customerFlowInfo).replaceAll("");
                BioLog.d(TAG, "add customer_flow_info result " + customerFlowInfoResult);
                AlipayLoggerFactory.getSequenceLogger().add("customer_flow_info")
                        .param("customer_flow_info", customerFlowInfoResult)
                        .submit();
            } else if (pelsafenFaceData.getDataType() == 268435456) {
                BioLog.i(TAG, "zolozTime --> route|onInfoReady: RAW_BLOB_READY - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));
                // The raw blob clears the faceImageReady flag set by the type-8 branch. Nothing
                // else happens here unless depth is enabled.
                faceImageReady = false;
                if (DetectConfig.instance.depthEnabled) {
                    // With no-face-fail configured, the flow ends with alert 41 and nothing is
                    // uploaded. Otherwise an empty qualify result is dispatched and the depth
                    // panorama is queued. In verify mode one the flow then ends with alert 36,
                    // after an optional reflux.
                    if (BizConfig.getInstance().useNoFaceFail()) {
                        dispatchErrorEvent(AlertManager.parseAlertData(41));
                    } else {
                        dispatchFrameQualify(null, null, false);
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildPanoDepthConfig();
                        if (mUploadManager != null) {
                            mUploadManager.addFaceData(pelsafenFaceData, config, null);
                        }

                        if (DetectConfig.instance.isVerifyModeOne()) {
                            if (BizConfig.getInstance().needIdleUpload()) {
                                // create an async upload item and dispatch it as reflux data
                                if (mUploadManager != null) {
                                    BioUploadItem uploadItem = mUploadManager.buildAsyncUploadItem(InvokeType.ASYNC_UPLOAD);
                                    BioLog.i(TAG, "generateRefluxData : " + uploadItem);
                                    if (uploadItem != null) {
                                        dispatchDataReflux(uploadItem);
                                    }
                                }
                            }

                            dispatchErrorEvent(AlertManager.parseAlertData(36));
                        }
                    }

                    // This runs on both paths above whenever depth is enabled, so cameraPresenter
                    // must be set.
                    if (cameraPresenter.is3DLightOpened()) {
                        cameraPresenter.turnOff3DLight();
                    }
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, "onInfoReady exception:" + e);
        }

        return true;
    }

    @Override
    public boolean onStateUpdated(PelsafenFaceData pelsafenFaceData) {
        boolean check = checkCallbackSessionMatch(pelsafenFaceData);
        if (!check) {
            return true;
        }

        if (pelsafenFaceData == null || pelsafenFaceData.getPersonInfo() == null || pelsafenFaceData.getPersonInfo().get(0) == null) {
            BioLog.e(TAG, "onStateUpdated pelsafenFaceData is null");
            return true;
        }

        PelsafenFaceState faceState = pelsafenFaceData.getPersonInfo().get(0).getFaceState();
        PelsafenFaceAttr rgbFaceAttr = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
        if (faceState == null || rgbFaceAttr == null) {
            BioLog.e(TAG, "onStateUpdated state or attr is null");
            return true;
        }

        // Frames with tip_message 19 only notify the frame listeners and post a frame state, then
        // return. For them there is no ISP adjustment, degrade marking, face-state collection or
        // blink tracking, and frameCount2 is not incremented.
        if (rgbFaceAttr.tip_message == 19) {
            // Iteration holds the set's lock, so code that adds or removes listeners must also
            // synchronize on frameListeners. Otherwise iteration can throw
            // ConcurrentModificationException.
            synchronized (frameListeners) {
                for (ZFaceFrameListener frameListener : frameListeners) {
                    BioLog.d(TAG, "frameListener:" + frameListener);
                    frameListener.onFaceFrame(pelsafenFaceData);
                }
            }

            final FrameStateData frameStateData = buildFrameState(pelsafenFaceData);
            CallbackRecord frameCallback = new CallbackRecord() {
                @Override
                public void call(ZFaceCallback zFaceCallback) {
                    if (zFaceCallback != null) {
                        zFaceCallback.onDispatchFrameStateUpdate(frameStateData);
                    }
                }

                @Override
                public String getName() {
                    return "onFrameStateUpdate";
                }
            };

            callbackDispatcher.addCallback(frameCallback);
            return true;
        }

        if (DetectConfig.instance.isVerifyModeOne()) {
            boolean goodDepth = faceState.goodDepth;
            FaceModeConfig modeConfig = FaceModeConfig.instance;

            BioLog.d(TAG, "checkAndSetDegradeMode()...goodDepth:" + goodDepth
                    + " downGrade:0,mAlreadySetDegrade:false");
            String cameraName = cameraPresenter.getCameraParams().name;
        }
        
        frameCount2 += 1;
        TGFrame tgFrame = pelsafenFaceData.getRgbFrame();
        TGDepthFrame tgDepthFrame = pelsafenFaceData.getDepthFrame();
        // ISP adjustment needs both the RGB and depth frames plus the service. The warning is
        // logged when any of the three is missing.
        if (tgFrame != null && tgDepthFrame != null && ispService != null) {
            // adjust camera ISP
            ispService.adjustIsp(tgFrame, tgDepthFrame, faceState, rgbFaceAttr);
        } else {
            BioLog.w(TAG, "tgFrame is null");
        }

        if (callbackDispatcher == null) {
            BioLog.e(TAG, "mCallbackDispatcher is null");
        } else {
            final FrameStateData frameStateData = buildFrameState(pelsafenFaceData);

            // Degrade mode overrides whatever UI state buildFrameState derived.
            if (degradeMode) {
                frameStateData.uiDesState = 4;
            }

            // This guarantees a list for the add below, even when buildFrameState left it null.
            if (frameStateData.tgDataList == null) {
                frameStateData.tgDataList = new ArrayList<>();
            }

            if (frameStateData.hasFace) {
                // The face state is paired with the RGB attributes when RGB has a face, and with
                // the IR attributes otherwise.
                PelsafenFacePair facePair = new PelsafenFacePair(pelsafenFaceData.getPersonInfo().get(0).getFaceState()
                        ,pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr().hasFace?
                        pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr():
                        pelsafenFaceData.getPersonInfo().get(0).getIrFaceAttr());
                frameStateData.tgDataList.add(facePair);
            }

            // In debuggable builds only, the full algorithm dump is attached to the frame state.
            if (AppInfo.getInstance().isDebuggable()) {
                CharSequence algInfo = PelsafenFaceData.toCharSequence(pelsafenFaceData);
                frameStateData.extMap.put("algInfo", algInfo);
            }

            CallbackRecord frameCallback = new CallbackRecord() {
                @Override
                public void call(ZFaceCallback zFaceCallback) {
                    if (zFaceCallback != null) {
                        zFaceCallback.onDispatchFrameStateUpdate(frameStateData);
                    }
                }

                @Override
                public String getName() {
                    return "onFrameStateUpdate";
                }
            };

            callbackDispatcher.addCallback(frameCallback);
        }

        if (collecting.get()) {
            // Face-state records are gathered only while collecting and in the VERIFYING stage.
            // Blink tracking below needs only collecting.
            if (stage == ZFaceStage.VERIFYING) {
                // marker at index 1 of a face state record for a frame without a face
                Integer noFaceFlag = 1;
                for (int i = 0; i < pelsafenFaceData.getPersonInfo().size(); i++) {
                    PelsafenFaceState state = pelsafenFaceData.getPersonInfo().get(i).getFaceState();
                    PelsafenFaceAttr attr = pelsafenFaceData.getPersonInfo().get(i).getRgbFaceAttr();
                    ArrayList faceStateParams = FaceDataUtils.buildFaceState(attr.frameId, attr,
                            state, frameCount, mBioSession.getSessionId(), mBioSession.getUploadId());

                    synchronized (pendingUploads) {
                        boolean ignore = false;

                        if (faceStateParams != null) {
                            // The marker is compared with Integer.equals, so index 1 must hold an
                            // Integer 1. A Long or String 1 never counts as no-face.
                            if (pendingUploads.size() >= 2
                                    && faceStateParams.size() > 1
                                    && noFaceFlag.equals(faceStateParams.get(1))) {
                                // Consecutive no-face records collapse to the first and latest of
                                // the run. With pending [face, N1, N2] and a new no-face N3, N2 is
                                // dropped and N3 appended, giving [face, N1, N3], so the list size
                                // does not grow.
                                ArrayList point = pendingUploads.get(pendingUploads.size() - 1);
                                ArrayList prePoint = pendingUploads.get(pendingUploads.size() - 2);
                                if (point != null && point.size() > 1
                                        && prePoint != null && prePoint.size() > 1
                                        && noFaceFlag.equals(point.get(1))
                                        && noFaceFlag.equals(prePoint.get(1))) {
                                    // 对连续的无人脸传只传首尾
                                    BioLog.d("only keep head and tail of no face range");
                                    pendingUploads.remove(pendingUploads.size() - 1);
                                    pendingUploads.add(faceStateParams);
                                    ignore = true;
                                }
                            }

                            // The 100-record cap applies only to plain appends. The head-and-tail
                            // replacement above keeps the size unchanged and still runs when the
                            // list is full.
                            if (!ignore && pendingUploads.size() < 100) {
                                pendingUploads.add(faceStateParams);
                            }
                        }
                    }
                }
            }

            // Blink ratios come from the first person's RGB attributes only.
            if (pelsafenFaceData.getPersonInfo().size() > 0) {
                PelsafenFaceAttr attr = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
                blinkTracker.addEyeOpenness(attr.leftEyeBlinkRatio, attr.rightEyeBlinkRatio);
            }
        }

        return true;
    }

}
