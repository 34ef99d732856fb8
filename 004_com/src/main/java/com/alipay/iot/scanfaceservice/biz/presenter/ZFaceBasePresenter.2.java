package com.alipay.iot.scanfaceservice.biz.presenter;

import app.quavorio.result.QuavoRioHelper;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import app.face.verify.UploadManager;
import app.face.scan.biz.util.PelsafenConfigUtils;
import app.text.LogHelper2;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.utils.RpcUtil;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {

    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();
    /**
     * Static, so the flag is shared by every presenter instance.
     */
    public static AtomicBoolean captureEnabled = new AtomicBoolean(false);
    public PelsafenFaceServiceConfig faceServiceConfig;
    public volatile PelsafenSessionInfo sessionInfo;
    public volatile ZFaceCallback callback;
    public boolean hasPendingUpload;
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public CameraPresenter cameraPresenter;
    public UploadManager mUploadManager;
    public long uploadStartTime;
    public long lastUploadTime;
    public AutomationService automationService;
    public int faceSearchMode;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final HashMap<Long, HashMap> frameExtras = new HashMap<>();
    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
    public boolean initialized = false;
    public boolean released = false;
    public boolean verifying = false;
    public int maxRetryTimes = 1;
    public volatile boolean stopped = false;
    public boolean downGradeEnabled = false;
    public UploadCallback uploadCallback = null;
    public long sessionStartTime = 0L;
    public int retryRound = 1;
    public int liveRetryTimes = 0;
    public int verifyRetryTimes = 0;
    public ArrayList<TGFrame> frameList = new ArrayList<>();
    public TGDepthFrame depthFrame = null;
    public long lastFrameTime = 0L;
    public int frameRate;
    public long frameInterval;
    public boolean isMask;
    public ByteBuffer colorFrameBuffer;

    /**
     * Maps the server's productRetCode to exactly one outcome: notifyUploadSuccess, an alert
     * through dispatchErrorEvent, or nothing for rpc code "13". Any code not listed keeps the
     * server's subCode and subMsg on alert 2.
     */
    public static void handleUploadResult(ZFaceBasePresenter presenter, BioUploadResult result) {
        int productRetCode = result.productRetCode;
        UploadData data = new UploadData();
        if (productRetCode == 1001) {
            // Success: add the mask flag to the verify result before passing it on
            String solutionExt = (data.extParams = result.extParams).get("solutionExt");
            if (!TextUtils.isEmpty(solutionExt)) {
                try {
                    JSONObject object = JSON.parseObject(solutionExt);
                    JSONObject resultObject = object.getJSONObject("result");
                    if (resultObject != null) {
                        resultObject.put("isMask", Boolean.valueOf(presenter.isMask));
                    }
                    // When solutionExt has no "result" object, no isMask flag is added and
                    // "result" is put back as null.
                    object.put("result", resultObject);
                    data.extParams.put("solutionExt", object.toJSONString());
                } catch (Exception e) {
                    BioLog.e(TAG, LogHelper2.create("Exception: ").append(e.getMessage()).toString());
                }
            }
            presenter.notifyUploadSuccess(data);
        } else if (productRetCode == 1007) {
            presenter.dispatchErrorEvent(AlertManager.parseAlertData(42));
        } else if (productRetCode == 2001) {
            // A capture risk reported by the server is passed on as a result, not as an error
            boolean captureRisk = false;
            // With risk checking off, code 2001 always ends as an alert of type 11.
            if (DetectConfig.instance.riskCheckEnabled) {
                Map<String, String> extParams = result.extParams;
                if (extParams != null) {
                    String solutionExt = extParams.get("solutionExt");
                    if (solutionExt != null) {
                        try {
                            String retCode = JSON.parseObject(solutionExt).getString("retcode");
                            if ("CAPTURE_DETECT_RISK".equalsIgnoreCase(retCode)) {
                                captureRisk = true;
                            } else {
                                BioLog.i(TAG, "retcode is:" + retCode);
                            }
                        } catch (Exception e) {
                            BioLog.e(TAG, LogHelper2.create("Exception: ").append(e.getMessage()).toString());
                        }
                    }
                }
            }
            if (captureRisk) {
                // On the capture-risk path the ext params are passed on unchanged, without the
                // isMask flag added for code 1001.
                data.extParams = result.extParams;
                presenter.notifyUploadSuccess(data);
            } else {
                AlertData alertData = new AlertData();
                alertData.type = 11;
                alertData.subCode = result.subCode;
                alertData.subMsg = result.subMsg;
                alertData.retCode = result.retCode;
                Map<String, String> extParams = result.extParams;
                String faceVerifyResult;
                if (extParams != null) {
                    String solutionExt = extParams.get("solutionExt");
                    if (solutionExt != null) {
                        try {
                            // A missing "result" object throws inside this try and leaves
                            // faceVerifyResult empty.
                            faceVerifyResult = JSON.parseObject(solutionExt).getJSONObject("result").getString("faceVerifyResult");
                            BioLog.i(TAG, "faceVerifyResult is:" + faceVerifyResult);
                        } catch (Exception e) {
                            BioLog.e(TAG, e);
                            faceVerifyResult = "";
                        }
                    } else {
                        faceVerifyResult = "";
                    }
                } else {
                    faceVerifyResult = "";
                }
                alertData.result = faceVerifyResult;
                presenter.dispatchErrorEvent(alertData);
            }
        } else if (productRetCode == 2002) {
            presenter.dispatchErrorEvent(AlertManager.parseAlertData(0));
        } else if (productRetCode == 3001 || productRetCode == 3002) {
            BioLog.w(TAG, "exception|network error");
            String rpcExceptionCode = null;
            Map<String, String> extParams = result.extParams;
            if (extParams != null && extParams.containsKey("rpcExceptionCode")) {
                rpcExceptionCode = result.extParams.get("rpcExceptionCode");
                BioLog.w(TAG, "NETWORK_ERROR code:" + rpcExceptionCode);
                if (RpcUtil.isNetworkDisconnect(rpcExceptionCode)) {
                    presenter.dispatchErrorEvent(AlertManager.parseAlertData(32));
                    return;
                }
            }
            // With rpcExceptionCode "13" nothing is dispatched, so the caller gets neither an
            // upload result nor an error event. When the key is absent, rpcExceptionCode stays
            // null and alert 1 is sent.
            if (TextUtils.equals(rpcExceptionCode, "13")) {
                BioLog.d(TAG, "Occurred expected rpc error due to cancelled intentionally, ignored it");
            } else {
                presenter.dispatchErrorEvent(AlertManager.parseAlertData(1));
            }
        } else {
            BioLog.w(TAG, "exception|network system error");
            AlertData alertData = AlertManager.parseAlertData(2);
            alertData.subCode = result.subCode;
            alertData.subMsg = result.subMsg;
            presenter.dispatchErrorEvent(alertData);
        }
    }

    /**
     * Runs only in local mode or when faceSearchMode is 1. On the normal paths it submits one
     * "localSearchEnd" event per call. Retry counters are logged as strings.
     */
    public static void generateLocalSearchRecord(ZFaceBasePresenter presenter, PelsafenFaceData data) {
        if (DetectConfig.instance.isLocalMode() || presenter.faceSearchMode == 1) {
            HashMap map = new HashMap<>(3);
            map.put("verifyRetryTimes", "" + presenter.verifyRetryTimes);
            map.put("liveRetryTimes", "" + presenter.liveRetryTimes);
            map.put("maxRetryTimes", "" + presenter.maxRetryTimes);
            try {
                if (data != null) {
                    String reflow = data.getExtra("LocalSearchEndReflow");
                    if (!TextUtils.isEmpty(reflow)) {
                        PelsafenFaceDataConfig config = PelsafenConfigUtils.createDataConfig();
                        if (!DetectConfig.instance.isLocalMode()) {
                            // Outside local mode the reflow is stored asynchronously.
                            config.storeType = "async";
                        }
                        JSONObject object = JSONObject.parseObject(reflow);
                        Map<String, Object> params = presenter.buildUploadParams();
                        if (object != null) {
                            // Fields from the reflow JSON override the base upload params with the
                            // same key.
                            params.putAll(object);
                        }
                        UploadManager uploadManager = presenter.mUploadManager;
                        if (uploadManager != null) {
                            uploadManager.uploadReflow(config, params);
                        }
                    }
                    String record = data.getExtra("LocalSearchEndRecord");
                    // A missing or non-numeric "_pelsafen_time" throws here. The reflow upload has
                    // already been queued by then, and the catch logs the raw record together with
                    // the exception.
                    PerfLog.recordZFacePelsafenSearchEnd(Long.parseLong(data.getExtra("_pelsafen_time")));
                    if (!TextUtils.isEmpty(record)) {
                        JSONObject object = JSONObject.parseObject(record);
                        AlipayLoggerFactory.getSequenceLogger().add("localSearchEnd").params(object).params(map)
                                .submit();
                        return;
                    }
                }
                AlipayLoggerFactory.getSequenceLogger().add("localSearchEnd").params(map).submit();
            } catch (Exception e) {
                map.put("exception", e.toString());
                if (data != null) {
                    map.put("LocalSearchEndRecord", data.getExtra("LocalSearchEndRecord"));
                }
                AlipayLoggerFactory.getSequenceLogger().add("localSearchEnd").params(map).submit();
                BioLog.e(TAG, "generateLocalSearchRecord exception:" + e);
            }
        }
    }

    /**
     * Does nothing when no upload manager is set.
     */
    public static void uploadFaceData(ZFaceBasePresenter presenter, PelsafenFaceData data, PelsafenFaceDataConfig config) {
        UploadManager uploadManager = presenter.mUploadManager;
        if (uploadManager != null) {
            uploadManager.upload(data, config, null);
        }
    }

    public static boolean isFrameIntervalReached(ZFaceBasePresenter presenter) {
        long frameInterval = presenter.frameInterval;
        // A non-positive frameInterval falls back to 1000 / frameRate in integer milliseconds. For
        // example, 15 fps gives 66 ms. frameRate must then be non-zero, and above 1000 the
        // interval becomes 0, so every call passes.
        long interval = frameInterval <= 0L ? 1000 / presenter.frameRate : frameInterval;
        return System.currentTimeMillis() - presenter.lastFrameTime >= interval;
    }

    /**
     * The buffer is assembled only when the camera gave no packed data but an image with at least
     * three planes. Otherwise color.data is used as it is and may be null.
     */
    public static void addColorFrame(ZFaceBasePresenter presenter, CameraDatas datas) {
        ColorCameraData colorData = datas.colorData;
        if (colorData.data == null) {
            ColorCameraData.ANativeFrame image = colorData.image;
            if (image != null) {
                ByteBuffer[] planes = image.data;
                if (planes.length >= 3) {
                    // Join the Y plane and the interleaved chroma plane into one direct buffer
                    int capacity = planes[0].capacity();
                    int total = datas.colorData.image.data[2].capacity() + capacity;
                    ByteBuffer buffer = presenter.colorFrameBuffer;
                    if (buffer == null || buffer.capacity() != total) {
                        presenter.colorFrameBuffer = ByteBuffer.allocateDirect(total);
                    }
                    ((Buffer) presenter.colorFrameBuffer).rewind();
                    presenter.colorFrameBuffer.put(datas.colorData.image.data[0]);
                    presenter.colorFrameBuffer.put(datas.colorData.image.data[2]);
                    ((Buffer) presenter.colorFrameBuffer).flip();
                    // Every color frame built here points at the same colorFrameBuffer. A TGFrame
                    // built on an earlier call sees the bytes of the latest copy.
                    datas.colorData.data = presenter.colorFrameBuffer;
                }
            }
        }
        CameraParams cameraParams = presenter.cameraPresenter.getCameraParams();
        ColorCameraData color = datas.colorData;
        ColorCameraParam colorParam = cameraParams.colorParam;
        TGFrame frame = new TGFrame(color.data, colorParam.width,
                colorParam.height, colorParam.rotate, colorParam.format, 0, datas.index, color.hash,
                System.currentTimeMillis());
        if (datas.colorData.extInfo != null) {
            // extInfo is copied into a new map, so later changes to the camera data's map do not
            // reach the frame.
            HashMap map = new HashMap<>();
            frame.extInfo = map;
            map.putAll(datas.colorData.extInfo);
        }
        // frameList only grows here.
        presenter.frameList.add(frame);
    }

    public static void addIrFrame(ZFaceBasePresenter presenter, CameraDatas datas) {
        IrCameraData irData = datas.irData;
        // An IR frame is added only when IR data with a buffer is present.
        ByteBuffer buffer = irData == null ? null : irData.data;
        if (buffer != null) {
            CameraParams cameraParams = presenter.cameraPresenter.getCameraParams();
            IrCameraParam irParam = cameraParams.irParam;
            TGFrame frame = new TGFrame(buffer, irParam.width, irParam.height, irParam.rotate,
                    irParam.format, 3, datas.index, null, System.currentTimeMillis());
            frame.frameType = PelsafenConfigUtils.toFrameType(datas.irData.type);
            if (datas.irData.extInfo != null) {
                HashMap map = new HashMap<>();
                frame.extInfo = map;
                map.putAll(datas.irData.extInfo);
            }
            presenter.frameList.add(frame);
        }
    }

    /**
     * Keeps a single TGDepthFrame per presenter and refills it in place, so every call returns the
     * same object. Returns null when there is no depth buffer, and the previous depthFrame is then
     * left untouched.
     */
    public static TGDepthFrame buildDepthFrame(ZFaceBasePresenter presenter, CameraDatas datas) {
        CameraData depthData = datas.depthData;
        TGDepthFrame frame = null;
        ByteBuffer buffer;
        if (depthData == null) {
            buffer = null;
        } else {
            buffer = depthData.data;
        }
        if (buffer != null) {
            CameraParams cameraParams = presenter.cameraPresenter.getCameraParams();
            TGDepthFrame current = presenter.depthFrame;
            if (current == null) {
                DepthCameraParam depthParam = cameraParams.depthParam;
                presenter.depthFrame = new TGDepthFrame(buffer, depthParam.width, depthParam.height,
                        depthParam.rotate, datas.index, System.currentTimeMillis());
            } else {
                // Reuse the existing depth frame
                current.byteBuffer = buffer;
                DepthCameraParam depthParam = cameraParams.depthParam;
                current.width = depthParam.width;
                current.height = depthParam.height;
                current.rotation = depthParam.rotate;
                current.frameId = datas.index;
                current.timeStamp = System.currentTimeMillis();
            }
            // extInfo is replaced only when the new data carries one. Otherwise the reused frame
            // keeps the extInfo of an earlier frame.
            if (datas.depthData.extInfo != null) {
                presenter.depthFrame.extInfo = new HashMap<>();
                presenter.depthFrame.extInfo.putAll(datas.depthData.extInfo);
            }
            frame = presenter.depthFrame;
        }
        return frame;
    }

    public static void uploadFrame(ZFaceBasePresenter presenter, TGFrame frame) {
        // Frames are queued for upload only online and only with risk checking off.
        if (presenter.mUploadManager != null && !DetectConfig.instance.isLocalMode() && !DetectConfig.instance.riskCheckEnabled) {
            presenter.mUploadManager.frameUploader.addFrame(frame);
        }
    }

    public static boolean isThreadPriorityEnabled(ZFaceBasePresenter presenter) {
        return QuavoRioHelper.isThreadPriorityEnabled();
    }

    public static int getThreadPriority(ZFaceBasePresenter presenter) {
        return QuavoRioHelper.getThreadPriority();
    }

    public final void dispatchDataReflux(final BioUploadItem data) {
        if (callbackDispatcher == null) {
            BioLog.e(TAG, "mCallbackDispatcher is null");
            return;
        }
        callbackDispatcher.addCallback(new CallbackRecord() {
            @Override
            public String getName() {
                return "onDateReflux";
            }

            @Override
            public void call(ZFaceCallback callback) {
                callback.onDataReflux(data);
            }
        });
    }

    /**
     * A null alertData is dropped. Error events are delivered through mainHandler.
     */
    public final void dispatchErrorEvent(final AlertData alertData) {
        if (alertData == null) {
            BioLog.w(TAG, "onErrorEvent but alertData is null!");
            return;
        }

        BioLog.i(TAG, LogHelper2.create("onErrorEvent alert type:").append(alertData.type).toString());
        if (callbackDispatcher == null) {
            BioLog.e(TAG, "mCallbackDispatcher is null!");
            return;
        }
        callbackDispatcher.addCallback(new CallbackRecord() {
            @Override
            public String getName() {
                return "onErrorEvent";
            }

            @Override
            public void call(ZFaceCallback callback) {
                callback.onErrorEvent(alertData);
            }

            @Override
            public Handler getHandler() {
                return mainHandler;
            }
        });
    }

    public final void handleExtractFeatureFailed() {
        BioLog.e(TAG, "EVENT_CODE_EXTRACT_FEATURE_FAILED");
        // Only faceSearchMode 2 turns this into an alert. Other modes only log.
        if (faceSearchMode == 2) {
            dispatchErrorEvent(AlertManager.parseAlertData(30));
        }
    }

    public final void handleFaceIdMax(PelsafenFaceData data) {
        BioLog.i(TAG, "onFaceIdMax");
        // Only the first person's ext is logged.
        if (data.getPersonInfo() != null && data.getPersonInfo().get(0) != null
                && ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt() != null) {
            HashMap<String, Object> ext = ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt();
            if (ext != null) {
                AlipayLoggerFactory.getSequenceLogger().add("faceIdMax")
                        .param("max_faceid", LogHelper2.create("").append(ext.get("max_faceid")).toString()).submit();
            }
        } else {
            BioLog.e(TAG, "recordFaceIdMax, but ext is null!");
        }

        // The presenter is paused whether or not the ext could be logged, and before any alert is
        // dispatched.
        pause();
        if (faceSearchMode == 2) {
            dispatchErrorEvent(AlertManager.parseAlertData(35));
        }
    }

    public final void handleFaceIdRisk(PelsafenFaceData data) {
        BioLog.i(TAG, "onFaceIdRisk");
        if (data.getPersonInfo() != null && data.getPersonInfo().get(0) != null
                && ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt() != null) {
            HashMap<String, Object> ext = ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt();
            if (ext != null) {
                AlipayLoggerFactory.getSequenceLogger().add("faceIdRisk")
                        .param("risk_faceid", LogHelper2.create("").append(ext.get("risk_faceid")).toString())
                        .param("risk_accum_num", LogHelper2.create("").append(ext.get("risk_accum_num")).toString()).submit();
            }
        } else {
            BioLog.e(TAG, "recordFaceIdRisk, but ext is null!");
        }

        // As with face-id max, the pause comes first and the alert follows only in faceSearchMode
        // 2.
        pause();
        if (faceSearchMode == 2) {
            dispatchErrorEvent(AlertManager.parseAlertData(33));
        }
    }

    public final void dispatchFrameComplete(final FrameCompleteData data) {
        BioLog.d(TAG, "onFrameComplete");
        if (callbackDispatcher == null) {
            BioLog.d(TAG, "mCallbackDispatcher is null");
            return;
        }
        callbackDispatcher.addCallback(new CallbackRecord() {
            @Override
            public Handler getHandler() {
                return mainHandler;
            }

            @Override
            public String getName() {
                return "onFrameComplete";
            }

            @Override
            public void call(ZFaceCallback callback) {
                callback.onFrameComplete(data);
            }
        });
    }

    public final void dispatchFrameQualify(final PelsafenFaceData data, final PelsafenFaceAttr attr, final boolean avatarMirror) {
        BioLog.d(TAG, "route|onInfoReady: onFrameQualify");
        // A null callbackDispatcher throws here and is caught below, unlike the early returns in
        // the other dispatch methods. The catch does not cover call(), which runs later.
        try {
            callbackDispatcher.addCallback(new CallbackRecord() {
                @Override
                public String getName() {
                    return "onFrameQualify";
                }

                @Override
                public void call(ZFaceCallback callback) {
                    boolean needDisplayAvatar = BizConfig.getInstance().needDisplayAvatar();
                    if (!needDisplayAvatar) {
                        callback.onFrameQualify((Bitmap) null, attr);
                        return;
                    }
                    // Temporarily switch to the configured thread priority while building the avatar bitmap
                    int result = 0;
                    boolean isThreadPriorityEnabled = ZFaceBasePresenter.isThreadPriorityEnabled(ZFaceBasePresenter.this);
                    int oldPriority = 0;
                    if (isThreadPriorityEnabled) {
                        oldPriority = ZFaceBasePresenter.getThreadPriority(ZFaceBasePresenter.this);
                        result = android.os.Process.getThreadPriority(android.os.Process.myTid());
                    }
                    if (result > oldPriority) ThreadUtils.setPriority(oldPriority);
                    callback.onFrameQualify(
                            data != null ? (data.getDispFrame() != null
                                    ? PelsafenFaceService.sharedInstance().bitmapFromTGFrame(data.getDispFrame(), avatarMirror)
                                    : PelsafenFaceService.sharedInstance().bitmapFromTGFrame(data.getRgbFrame(), avatarMirror)) : null,
                            attr);
                    if (result > oldPriority) ThreadUtils.setPriority(result);
                }
            });
        } catch (Exception e) {
            BioLog.e(TAG, "onFrameQualify exception:" + e);
        }
    }

}
