/*
 * Connects the camera, the Pelsafen face engine and the ZFace callback for one face-capture flow.
 * internalInit builds the components through initComponents, and the camera's onCameraConnected
 * then configures Pelsafen. startDetect or motionDetect opens the frame gate, so onCameraFrame
 * hands frames to processImage. The engine answers through onInfoReady, onStateUpdated, onEvent,
 * onComplete and onError; these fill the upload manager, drive the task managers and queue
 * callback records on callbackDispatcher. startVerify creates the UploadManager, and
 * uploadForRemoteVerify sends the data; the reply flows through MyBioUploadCallBack and
 * VerifyResultDecision into handleRemoteVerifyResult. stage, flowData, pelsafenSessionInfo and the
 * frame-delivery flag are shared by all of these, and performStop and internalRelease tear the
 * flow down.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2;

import app.quavorio.result.QuavoRioHelper;
import app.barcode.OfflineBarcodeManager;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.callback.impl.DirectCallbackDispatcher;
import app.callback.impl.QueuedCallbackDispatcher;
import app.quavorio.config2.DetectConfig;
import face.config.FaceDeviceSetting;
import app.verify.callback.ResultListener;
import app.verify.callback.VerifyDecision;
import app.verify.decision.VerifyResultDecision;
import app.face.light.LightFeatureManager;
import app.face.light.LightVerifyConfig;
import app.face.pelsafen.config.EyeOpenHistory;
import app.face.pelsafen.config.FaceDataUtils;
import app.face.pelsafen.config.ParamKeyMap;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.face.verify.ModelManager;
import app.face.verify.UploadManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.ExceptionLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.middleware.network.api.report.DeviceInfo;
import com.alipay.iot.middleware.network.utils.RpcUtil;
import com.alipay.iot.scanfaceservice.api.testMock.FaceFrameInterceptor;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.APMManager;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.biz.presenter.CameraListener;
import com.alipay.iot.scanfaceservice.biz.presenter.CameraPresenter;
import com.alipay.iot.scanfaceservice.biz.presenter.FaceSearchMode;
import com.alipay.iot.scanfaceservice.biz.presenter.IZFaceListenerCallback;
import com.alipay.iot.scanfaceservice.biz.presenter.ReflowCacheManager;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceFrameListener;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceLifecycleListener;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.ClientAIManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.ElasticVerifyTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.FaceAttrTipTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.FaceDetectFpsTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.FaceFeatureCache;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.FaceSeriesTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.FrameStateTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.LivenessFailTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.Local4TaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.LocalVerifyTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.PerfTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.QuavoRio1V1TaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.ShortPersonTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.ZFaceFlowData;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.ZFaceFlowUtils;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.ZFaceListenersManager;
import com.alipay.iot.scanfaceservice.biz.presenter.config.impl.PelsafenConfigProviderImpl;
import com.alipay.iot.scanfaceservice.biz.presenter.detector.FaceFrameRender;
import com.alipay.iot.scanfaceservice.biz.presenter.detector.ZFaceDetector2;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadCallBack;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.PelsafenIspService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.log.MonitorLogger;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatManager;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.pelsafen.PelsafenMonitorLogger;
import com.alipay.zoloz.pelsafen.PelsafenRecordLogger;
import com.alipay.zoloz.pelsafen.PelsafenRecordLoggerInterface;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataPacket;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceLiveness;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;
import com.alipay.zoloz.zface.config.AlgorithmConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Presenter between the camera, the Pelsafen face service and the ZFace callback. It gates frames,
 * routes Pelsafen events, handles remote verify upload and manages the detect, verify and stop
 * stages.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Product = "业务组件", Level = "product")
public class ZFaceBasePresenter implements PelsafenFaceCallback, IZFaceListenerCallback {

    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();
    public static final String KEY_NETWORK_DELAY = "network_delay";
    /**
     * When this is non-null, recordCaptureEnd2 adds it to the imageCaptureEnd log as "downgrade".
     * resetState sets it back to null.
     */
    public String downgrade = null;
    /**
     * An alert raised while zFaceCallback is still null is held here. dispatchPendingAlert sends
     * it once startDetect or motionDetect has started dispatching. resetState and performStop
     * discard it. Only one alert is held at a time, so a later alert replaces an earlier one that
     * was not yet sent. Access is guarded by alertLock.
     */
    public AlertData pendingAlertData;
    public final Object alertLock = new Object();
    /**
     * Bound to the main looper. The onFrameComplete and onErrorEvent callback records return it
     * from getHandler, so the dispatcher is given this handler for those two callbacks.
     */
    public final Handler workerHandler = new Handler(Looper.getMainLooper());

    /**
     * Built by mPelsafenConfigProvider in initComponents and then changed in place: the callback
     * in onCameraConnected and internalRelease, the motion type and preCapture in restartDetect
     * and continued, and the quality thresholds in startVerify. Every PelsafenFaceService.config
     * call passes this object.
     */
    public PelsafenFaceServiceConfig pelsafenFaceServiceConfig;
    public BioAppDescription bioAppDescription;
    /**
     * Set from the result of the config call in onCameraConnected and cleared by resetScene2.
     * onCameraFrame drops every frame while it is false. It is volatile because the camera
     * callback thread reads it.
     */
    public volatile boolean pelsafenConfigured = false;
    /**
     * Assigned a new manager only in startVerify and set to null in internalRelease. Callers
     * null-check it, so face data, ext info and idle uploads are quietly skipped when no verify
     * has been started.
     */
    public UploadManager mUploadManager;
    public UploadCallback uploadCallback = null;
    public ConfigService configService;

    /**
     * Cleared by performStop, so a new callback must be set before the next flow. Several paths
     * check it for null to decide whether an alert is sent now or stored in pendingAlertData.
     */
    public volatile ZFaceCallback zFaceCallback;
    public AutomationService automationService;
    /**
     * The session returned by the most recent config call. checkCallbackEventSessionMatch compares
     * each engine callback's session id against it. Each reconfiguration (3D light switch,
     * restartDetect, continued, startVerify threshold change) replaces it, which makes events from
     * the older session count as stale.
     */
    public volatile PelsafenSessionInfo pelsafenSessionInfo;
    /**
     * Static, so it is shared by every presenter instance. The -56 event sets it. onComplete reads
     * it to decide whether onFrameComplete fires, and the -70 event reads it to allow a quick
     * upload. cancelUploadingTask and resetScene2 replace it with a fresh false instance instead
     * of resetting the existing one.
     */
    public static AtomicBoolean frameInfoReady = new AtomicBoolean(false);

    public PelsafenIspService ispService;
    public Context context;
    public PelsafenConfigProviderImpl mPelsafenConfigProvider;
    /**
     * The final gate in onCameraFrame. startDeliverFrames, which resume and the start methods
     * call, sets it. stopDeliverFrames, which pause, performStop and resetScene2 call, clears it.
     * onSelectedFaceAttrUpdate and onStateUpdated also read it.
     */
    public final AtomicBoolean deliverFrameToPelsafen = new AtomicBoolean(false);
    /**
     * Created and initialised in initComponents, and re-initialised by restartDetect.
     * buildBaseParams, startVerify and uploadForRemoteVerify read its session and upload ids.
     * MyBioUploadCallBack drops responses whose session id differs from it.
     */
    public BioSession mBioSession;

    /**
     * Holds the last reflux data of type 16 from onDataReflux. recordCaptureEnd2 reads its tip
     * message, and addDeepDetectData uploads it only after a liveness failure. resetState clears
     * it.
     */
    public PelsafenFaceData pendingDeepDetectData = null;

    /**
     * Created in initComponents as a direct or queued dispatcher, chosen by configuration. Until
     * it exists, the callback helpers log and drop their records. Some paths, such as continued,
     * restartDetect and performStop, call it without a null check.
     */
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public final String workerTag;
    public UploadFuture lastUploadFuture;
    /**
     * A new VerifyResultDecision is made on each startDetect and motionDetect. Its listener
     * forwards the upload result to handleRemoteVerifyResult. uploadForRemoteVerify notifies it of
     * the request, and MyBioUploadCallBack feeds it the response.
     */
    public VerifyDecision verifyResultEngine = null;
    public CameraPresenter cameraPresenter;

    /**
     * Makes uploadForRemoteVerify send at most once per attempt: the first call flips it to true,
     * and later calls skip the upload. cancelUploadingTask and resetScene2 swap in a fresh false
     * instance.
     */
    public AtomicBoolean remoteVerifyStarted = new AtomicBoolean(false);

    // 眨眼统计
    public final EyeOpenHistory eyeBlinkTracker = new EyeOpenHistory();

    /**
     * Builds the worker tag from this instance's string form, so each presenter gets its own
     * serial key for postOnWorkerThread. It also points the shared PelsafenRecordLogger at the
     * app's sequence logger, so engine record events are submitted with their event name and
     * params.
     */
    public ZFaceBasePresenter(Context context) {
        workerTag = TAG + '-' + this;

        this.context = context;
        PelsafenRecordLogger.getInstance().setRecordLogger(new PelsafenRecordLoggerInterface() {
            @Override
            public void submit(String event, Map<String, String> params) {
                AlipayLoggerFactory.getSequenceLogger()
                        .add(event)
                        .params(params)
                        .submit();
            }
        });
    }

    /********* start of ZFaceDetectListener *********/
    public final FaceDetectListener faceDetectListener = new FaceDetectListener() {

        // Face-entry events arrive on the detector's thread, and the real work is posted to this
        // presenter's serial worker. The stage is checked when the task runs, not when it is
        // posted. In DETECTING, a device that has a 3D light which is still off turns it on and
        // reconfigures Pelsafen so the engine sees the new camera input. The FPS manager is told
        // about the face either way.
        @Override
        public void onFaceIn() {
            BioLog.e(TAG, "zface onFaceIn");
            postOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (stage == ZFaceStage.DETECTING) {
                        if (!cameraPresenter.is3DLightOpened() && cameraPresenter.exist3DLight()) {
                            BioLog.e(TAG, "turn on 3DLight and re-config pelsafen");
                            // A failed light switch is only logged. Pelsafen is still reconfigured
                            // below, and pelsafenSessionInfo is replaced in both cases.
                            try {
                                cameraPresenter.turnOn3DLight();
                            } catch (IllegalStateException exc) {
                                BioLog.w(TAG, "turn on failed", exc);
                            }
                            // Switching the 3D light changes the camera input, so Pelsafen is
                            // configured again and pelsafenSessionInfo is replaced.
                            pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                                    .config("normal", pelsafenFaceServiceConfig);
                        }

                        FaceDetectFpsTaskManager.getInstance().onFaceIn(flowData);
                    }
                }
            });
        }

        // The perf manager always records the face leaving, whatever the stage. The rest happens
        // only while DETECTING: the 3D light is turned off, and Pelsafen reconfigured, only if the
        // light is on and flowData.mNeedOptimize3DLight asks for it.
        @Override
        public void onFaceOut() {
            BioLog.e(TAG, "zface onFaceOut, needOptimize3DLight: "
                    + flowData.mNeedOptimize3DLight);
            postOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    PerfTaskManager.getInstance().onFaceOut(flowData);
                    if (stage == ZFaceStage.DETECTING) {
                        if (cameraPresenter.is3DLightOpened() && flowData.mNeedOptimize3DLight) {
                            BioLog.e(TAG, "turn off 3DLight and re-config pelsafen");
                            cameraPresenter.turnOff3DLight();
                            pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                                    .config("normal", pelsafenFaceServiceConfig);
                        }

                        FaceDetectFpsTaskManager.getInstance().onFaceOut(flowData);
                    }
                }
            });
        }
    };

    /********* end of ZFaceDetectListener *********/

    public volatile ZFaceStage stage = ZFaceStage.IDLE;

    public volatile boolean performedStop = false;

    public volatile boolean performedDetect = false;

    public volatile boolean performedVerify = false;

    public boolean initialized = false;
    public final ZFaceFlowData flowData = new ZFaceFlowData();
    public Random random = new Random();

    /********* start of CameraListener *********/
    public final CameraListener cameraListener = new CameraListener() {

        // Runs once the camera is connected. It attaches this presenter as the engine callback,
        // applies the camera settings to the shared config and configures Pelsafen, which yields
        // the session used to filter callbacks. It clears cached upload data, starts the ISP
        // service once using the colour stream size, and reports camera serial and model on a
        // background thread. It returns true.
        @Override
        public boolean onCameraConnected(final CameraParams cameraParams) {
            BioLog.d(TAG, "zolozTime --> zface.onCameraConnected() cameraParams=" + cameraParams);
            // This must be assigned before the config call so the session's events reach this
            // presenter. internalRelease sets it back to null.
            pelsafenFaceServiceConfig.pelsafenFaceCallback = ZFaceBasePresenter.this;

            mPelsafenConfigProvider.initPelsafenCameraConfig(pelsafenFaceServiceConfig);

            pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                    .config("normal", pelsafenFaceServiceConfig);

            // A null session leaves this false, and onCameraFrame then drops every frame until a
            // later call configures Pelsafen again.
            pelsafenConfigured = pelsafenSessionInfo != null;
            if (mUploadManager != null) {
                mUploadManager.clearUploadCache();
            }
            // The ISP service is initialised only once. The colour width and height are passed for
            // both size pairs, together with the colour format.
            if (ispService != null && !ispService.isInitialized()) {
                ColorCameraParam colorCameraParam = cameraParams.colorParam;
                ispService.init(colorCameraParam.width, colorCameraParam.height, colorCameraParam.width,
                        colorCameraParam.height, colorCameraParam.format);
            }
            if (context != null) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfo deviceInfo = (DeviceInfo) ServiceManager.getInstance().getService(DeviceInfo.class);
                        if (deviceInfo != null) {
                            if (cameraParams != null) {
                                HashMap<String, String> deviceInfoParams = new HashMap<>();
                                deviceInfoParams.put("cameraVer", cameraParams.cameraSN);
                                deviceInfoParams.put("cameraModel", cameraParams.name);
                                deviceInfo.deviceInfoReportOnce(context, deviceInfoParams);
                            }
                        }
                    }
                });
            }

            return true;
        }

        // Logs the error code and maps it to an alert through ZFaceFlowUtils. Without a callback
        // the alert is stored in pendingAlertData under alertLock, and startDetect or motionDetect
        // sends it later through dispatchPendingAlert.
        @Override
        public void onCameraError(int errCode, String errorMsg) {
            ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                    .add("zf_camera_error")
                    .param("retCode", "" + errCode))
                    .submit();
            BioLog.w(TAG, "exception|camera error : code=" + errCode + ", msg=" + errorMsg);

            AlertData alertData = ZFaceFlowUtils.getCameraErrorAlertData(errCode);

            if (zFaceCallback != null) {
                onErrorEvent(alertData);
            } else {
                // 回调尚未设置，先暂存，startDetect时再派发
                synchronized (alertLock) {
                    pendingAlertData = alertData;
                }
            }
        }

        // Runs for each camera frame. The perf counter is bumped before any check, so it counts
        // every callback, including null ones. A frame that passes every gate is split into RGB,
        // IR and depth frames in flowData, shown to the automation hook, the test interceptor and
        // the series manager, and then handed to Pelsafen.processImage. Any throwable is logged,
        // and the frame is dropped.
        @Override
        public void onCameraFrame(CameraDatas cameraDatas) {
            PerfTaskManager.getInstance().onCameraFrame(flowData);

            if (cameraDatas == null) {
                BioLog.e(TAG, "cameraDatas is null!");
                return;
            }

            // Frames are dropped in this order: missing data, base models not loaded, Pelsafen not
            // configured, FPS gate, then delivery off. Only frames past all five reach
            // processImage.
            if (!ModelManager.getInstance().isBaseModelLoaded()) {
                BioLog.e(TAG, "not all needed model loaded!");
                return;
            }

            try {
                if (!pelsafenConfigured) {
                    BioLog.v(TAG, "isPelsafenAlreadyConfig==false, ignore to call PelsafenFaceService.processImage()");
                    return;
                }

                // The FPS manager decides during detection whether this frame may go to the
                // engine. Rejected frames return before onDeliverFrame, so they are not counted as
                // delivered.
                if (!FaceDetectFpsTaskManager.getInstance()
                        .canDeliverFrame2PelsafenOnDetecting(flowData)) {
                    return;
                }

                if (!deliverFrameToPelsafen.get()) {
                    return;
                }

                FaceDetectFpsTaskManager.getInstance().onDeliverFrame(flowData);

                // The frame list in flowData is reused: it is cleared, or created on first use, so
                // the update helpers fill it with this frame's data only.
                if (flowData.tgFrames != null) {
                    flowData.tgFrames.clear();
                } else {
                    flowData.tgFrames = new ArrayList<>();
                }

                ZFaceFlowUtils.updateRGBFrame(cameraDatas, cameraPresenter, flowData);

                // 模型不兼容时不传递IR帧
                if (!ModelManager.unsupportedDevice) {
                    ZFaceFlowUtils.updateIRFrame(cameraDatas, cameraPresenter, flowData);
                } else {
                    BioLog.e(TAG, "onCameraFrame, model inCompatible");
                }
                TGDepthFrame tgDepthFrame = ZFaceFlowUtils.updateDepthFrame(cameraDatas, cameraPresenter, flowData);

                if (!flowData.mOnlyDetectEntry) {
                    BioLog.d(TAG, "onCameraFrame, mPelsafenFaceService :"
                            + PelsafenFaceService.sharedInstance() + " tgFrames:"
                            + flowData.tgFrames + ", tgDepthFrame=" + tgDepthFrame);
                }

                // The automation service gets its own copy of the frame list, so the service never
                // touches the shared flowData list.
                if (automationService != null && automationService.enable()) {
                    List<TGFrame> frames = new ArrayList<>();
                    for (TGFrame tgFrame : flowData.tgFrames) {
                        frames.add(tgFrame);
                    }
                    boolean autoRst;
                    autoRst = automationService.processFrame(context, new ArrayList<Object>(frames), tgDepthFrame,
                            "qingting_face");
                    BioLog.d(TAG, "===autoRst=== :" + autoRst);
                }

                FaceFrameInterceptor.getInstance().processFrame(flowData.tgFrames, tgDepthFrame);
                FaceSeriesTaskManager.getInstance().onCameraFrame(cameraDatas, flowData);

                // With the camera's native component in use the engine call is skipped, and the
                // result is taken as 0, so the success path below still runs.
                int processImageRet = cameraPresenter.useCameraNativeCom() ? 0 :
                        PelsafenFaceService.sharedInstance()
                                .processImage(pelsafenSessionInfo, flowData.tgFrames, tgDepthFrame);

                if (processImageRet == 0) {
                    PerfTaskManager.getInstance().onPelsafenProcessImageSuccess(flowData);
                    // Only when this is not verify mode one and depth is off does the face
                    // uploader receive the first frame of the list, which is the RGB frame added
                    // first.
                    if (mUploadManager != null && !DetectConfig.instance.isVerifyModeOne()
                            && !DetectConfig.instance.depthEnabled) {
                        mUploadManager.faceUploader.onFaceFrame(flowData.tgFrames.get(0));
                    }
                }
            } catch (Throwable exc) {
                AlipayLoggerFactory.getExceptionLogger()
                        .add("zf_pelsafen_exception", "result", exc);
                BioLog.e(TAG, "exception|onPreviewFrame|" + exc.getMessage());
            }
        }
    };

    /********* end of CameraListener *********/

    /**
     * 处理远程验证的上传结果
     */
    private void handleRemoteVerifyResult(BioUploadResult result) {
        // Turns the product return code into a success or an alert. Code 1001 succeeds after
        // writing isMask, and is1V1Verify where a faceVerifyResult node exists, into the
        // solutionExt JSON. Code 2001 also succeeds, but only with depth enabled and a solutionExt
        // retcode equal to CAPTURE_DETECT_RISK in any case; otherwise it raises a type 11 alert.
        // 2002 maps to alert 0. 3001 and 3002 are network errors. Any other code maps to alert 2
        // with the sub code and message.
        int productRetCode = result.productRetCode;
        UploadData uploadData = new UploadData();
        if (productRetCode == 1001) {
            // A single expression copies the result's extParams into uploadData and reads
            // solutionExt from them.
            String solutionExt = (uploadData.extParams = result.extParams).get("solutionExt");
            if (!TextUtils.isEmpty(solutionExt)) {
                try {
                    // If parsing fails, the exception is only logged, extParams keep the original
                    // solutionExt, and onUploadSuccess still runs.
                    JSONObject solutionJson = JSON.parseObject(solutionExt);
                    JSONObject resultJson = solutionJson.getJSONObject("result");
                    if (resultJson != null) {
                        resultJson.put("isMask", Boolean.valueOf(flowData.isMask));
                        JSONObject faceVerifyResult = resultJson.getJSONObject("faceVerifyResult");
                        if (faceVerifyResult != null) {
                            faceVerifyResult.put("is1V1Verify",
                                    Boolean.valueOf(flowData.quavoRio1V1TaskData.is1V1Verify));
                            resultJson.put("faceVerifyResult", faceVerifyResult);
                        }
                    }
                    solutionJson.put("result", resultJson);
                    // The edited JSON replaces the original solutionExt string in uploadData's
                    // extParams. For example, a result node {} becomes {"isMask":false}, plus the
                    // 1v1 flag inside faceVerifyResult when that node is present.
                    uploadData.extParams.put("solutionExt", solutionJson.toJSONString());
                } catch (Exception e) {
                    BioLog.e(TAG, "Exception: " + e.getMessage());
                }
            }
            onUploadSuccess(uploadData);
        } else if (productRetCode == 2001) {
            // Starts as true, but every path except depth enabled with a matching retcode sets it
            // to false. For example, retcode "capture_detect_risk" keeps it true, and the raw
            // extParams are then passed on as a success.
            boolean isCaptureRisk = true;
            if (DetectConfig.instance.depthEnabled) {
                Map<String, String> extParams = result.extParams;
                if (extParams != null) {
                    String solutionExt = extParams.get("solutionExt");
                    if (solutionExt != null) {
                        try {
                            String retcode = JSON.parseObject(solutionExt).getString("retcode");
                            if (!"CAPTURE_DETECT_RISK".equalsIgnoreCase(retcode)) {
                                BioLog.i(TAG, "retcode is:" + retcode);
                                isCaptureRisk = false;
                            }
                        } catch (Exception e) {
                            BioLog.e(TAG, "Exception: " + e.getMessage());
                            isCaptureRisk = false;
                        }
                    } else {
                        isCaptureRisk = false;
                    }
                } else {
                    isCaptureRisk = false;
                }
            } else {
                isCaptureRisk = false;
            }
            if (isCaptureRisk) {
                uploadData.extParams = result.extParams;
                onUploadSuccess(uploadData);
            } else {
                // The type 11 alert carries the sub code, message and return code of the response.
                // Its result is the faceVerifyResult string from solutionExt.result, or "" when
                // extParams or solutionExt is missing or the lookup throws.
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
                            faceVerifyResult = JSON.parseObject(solutionExt).getJSONObject("result")
                                    .getString("faceVerifyResult");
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
                onErrorEvent(alertData);
            }
        } else if (productRetCode == 2002) {
            onErrorEvent(AlertManager.parseAlertData(0));
        } else if (productRetCode == 3001 || productRetCode == 3002) {
            BioLog.w(TAG, "exception|network error");
            // Only extParams that contain rpcExceptionCode are examined. A code that RpcUtil
            // reports as a disconnect gives alert 32 and ends the method.
            String rpcExceptionCode = null;
            Map<String, String> extParams = result.extParams;
            if (extParams != null && extParams.containsKey("rpcExceptionCode")) {
                rpcExceptionCode = result.extParams.get("rpcExceptionCode");
                BioLog.w(TAG, "NETWORK_ERROR code:" + rpcExceptionCode);
                if (RpcUtil.isNetworkDisconnect(rpcExceptionCode)) {
                    onErrorEvent(AlertManager.parseAlertData(32));
                    return;
                }
            }
            // Code "13" is only logged, matching the log text about an intentional cancel. Any
            // other value, including a missing one, raises alert 1.
            if (TextUtils.equals(rpcExceptionCode, "13")) {
                BioLog.d(TAG, "Occurred expected rpc error due to cancelled intentionally, ignored it");
            } else {
                onErrorEvent(AlertManager.parseAlertData(1));
            }
        } else {
            BioLog.w(TAG, "exception|network system error");
            AlertData alertData = AlertManager.parseAlertData(2);
            alertData.subCode = result.subCode;
            alertData.subMsg = result.subMsg;
            onErrorEvent(alertData);
        }
    }

    /**
     * Cancels the stored upload future with interruption and removes it from the manager's pending
     * list, but only when both exist. The remote-verify and frame-info flags are then replaced
     * with fresh false instances, and the local quick-fail mark is cleared. motionDetect and
     * startVerify call this before a new attempt.
     */
    public final void cancelUploadingTask() {
        if (lastUploadFuture != null && mUploadManager != null) {
            boolean ret = lastUploadFuture.cancel(true);
            List<UploadFuture> uploadFutures = mUploadManager.pendingFutures;
            if (uploadFutures != null) {
                uploadFutures.remove(lastUploadFuture);
            }
            BioLog.d(TAG, "cancelUploadingTask, mLastUploadFuture: " + lastUploadFuture + ", ret: " + ret);
            lastUploadFuture = null;
        }
        remoteVerifyStarted = new AtomicBoolean(false);
        frameInfoReady = new AtomicBoolean(false);
        PerfLog.mIsLocalQuickFailed = false;
    }

    /**
     * Wraps an onEvent call in a callback record, and the dispatcher runs it against the current
     * callback. With no dispatcher the event is logged and dropped. The -65 liveness event uses
     * this path with code 1 and a success flag.
     */
    public void callbackEvent(final int code, final Map<String, Object> data) {
        BioLog.i(TAG, "callbackEvent, data=" + data);
        if (callbackDispatcher == null) {
            BioLog.d(TAG, "mCallbackDispatcher is null");
            return;
        }
        CallbackRecord callbackRecord = new CallbackRecord() {
            @Override
            public void call(ZFaceCallback callback) {
                callback.onEvent(code, data);
            }

            @Override
            public String getName() {
                return "onEvent";
            }
        };
        callbackDispatcher.addCallback(callbackRecord);
    }

    /**
     * Sends the group result that flowData has gathered, creating an empty one if none exists, and
     * stamps featureSearchEndTime just before the send. The field is then cleared so the next
     * search starts fresh, while the queued record keeps its own reference. The tracer section is
     * closed in finally, even if dispatch throws.
     */
    public void callbackGroupResult() {
        try {
            APMManager.getInstance().getTracer().beginSection("callbackGroupResult");
            BioLog.i(TAG, "callbackGroupResult, mGroupResult=" + flowData.mGroupResult);
            if (flowData.mGroupResult == null) {
                flowData.mGroupResult = new GroupResult();
            }
            flowData.mGroupResult.featureSearchEndTime = System.currentTimeMillis();
            onGroupMealResult(flowData.mGroupResult);
            flowData.mGroupResult = null;
        } finally {
            APMManager.getInstance().getTracer().endSection();
        }
    }

    public void checkAndSetDegradeMode(boolean goodDepth) {
        BioLog.d(TAG, "checkAndSetDegradeMode()..." + "goodDepth:"
                + goodDepth + " downGrade:0,mAlreadySetDegrade:false");
        String deviceModel = cameraPresenter.getCameraParams().name;
    }

    /**
     * Returns false only when both the current session and the data exist and their ids differ.
     * Null data or no current session passes. For example, if Pelsafen was reconfigured from
     * session 6 to session 7, a late callback tagged 6 is rejected, and the caller's stack is
     * logged.
     */
    public boolean checkCallbackEventSessionMatch(PelsafenFaceData data) {
        boolean result = true;
        if (data != null) {
            int curSessionId = data.getSessionId();
            PelsafenSessionInfo sessionInfo = pelsafenSessionInfo;
            if (sessionInfo != null && sessionInfo.getSessionId() != curSessionId) {
                result = false;
            }
        }

        if (!result) {
            BioLog.e(TAG, "checkCallbackEventSessionMatch failed at " + Log.getStackTraceString(new Throwable()));
        }
        return result;
    }

    /**
     * Walks the data down to the first person, its feature verify result, and the first verify
     * entry. It returns true only if that entry's uid is non-empty. Each missing level logs which
     * one failed and returns false. onComplete calls it for local result 0 when
     * needCheckUidWhenLocal0 is on.
     */
    public boolean checkUserIdExists(PelsafenFaceData data) {
        if (data == null) {
            BioLog.e(TAG, "checkUserIdExists failed: data is null");
            return false;
        }

        List personInfos = data.getPersonInfo();
        if (personInfos == null || personInfos.isEmpty()) {
            BioLog.e(TAG, "checkUserIdExists failed: result data personInfos array is "
                    + (personInfos == null ? "null" : "empty"));
            return false;
        }

        PelsafenPersonInfo firstPerson = (PelsafenPersonInfo) personInfos.get(0);
        if (firstPerson == null) {
            BioLog.e(TAG, "checkUserIdExists failed: first person info is null");
            return false;
        }

        FeatureVerifyResult result = firstPerson.getFeatureVerifyResult();
        if (result == null) {
            BioLog.e(TAG, "checkUserIdExists failed: first person's featureVerifyResult is null");
            return false;
        }

        if (result.listVerifyInfo == null || result.listVerifyInfo.isEmpty()) {
            BioLog.e(TAG, "checkUserIdExists failed: first person's listVerifyInfo is "
                    + (result.listVerifyInfo == null ? "null" : "empty"));
            return false;
        }

        FeatureVerifyResult.FeatureVerifyInfo firstVerifyInfo =
                (FeatureVerifyResult.FeatureVerifyInfo) result.listVerifyInfo.get(0);
        if (firstVerifyInfo == null) {
            BioLog.e(TAG, "checkUserIdExists failed: first verify info is null");
            return false;
        }

        if (TextUtils.isEmpty(firstVerifyInfo.uid)) {
            BioLog.e(TAG, "checkUserIdExists failed: first verify info's uid is "
                    + (firstVerifyInfo.uid == null ? "null" : "empty"));
            return false;
        }

        return true;
    }

    /**
     * Resumes after a pause in the same session. resetScene2(false) returns the stage to IDLE
     * while keeping the perform flags. Extra upload params are dropped. The dispatcher is reset
     * and restarted with the current callback. Pelsafen is reconfigured in pipeline mode, with no
     * motion type and no pre-capture; otherwise the existing session is continued. Cached uploads
     * are cleared and listeners are told.
     */
    public void continued() {
        BioLog.i(TAG, "zface continued");

        resetScene2(false);

        if (mUploadManager != null) {
            mUploadManager.extraParams.clear();
        }

        BioLog.i(TAG, " is standing!");
        // Called without a null check, so this needs initComponents to have created the
        // dispatcher.
        callbackDispatcher.reset();
        if (zFaceCallback != null) {
            callbackDispatcher.dispatch(zFaceCallback);
        }

        if (pelsafenFaceServiceConfig.taskFlowConfig.usePipeline) {
            // pipeline模式下需要重新config
            pelsafenFaceServiceConfig.taskFlowConfig.motion_type = -1;
            pelsafenFaceServiceConfig.taskFlowConfig.preCapture = false;
            pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                    .config("normal", pelsafenFaceServiceConfig);
        } else {
            PelsafenFaceService.sharedInstance().continued(pelsafenSessionInfo);
        }

        if (mUploadManager != null) {
            mUploadManager.clearUploadCache();
        }

        ZFaceListenersManager.getInstance().dispatchOnContinued();
    }

    /**
     * Collects the common fields attached to uploads: token, session and upload ids, and capture
     * time. It also adds auth and confirm flags, depth capture info, camera temperature when
     * available, series face info and the IR-frame marker. A null session or upload id becomes "".
     * mBioSession must already exist.
     */
    public final Map<String, Object> buildBaseParams() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("authToken", bioAppDescription == null ? ""
                : bioAppDescription.getZimId());
        params.put("sessionId", mBioSession.getSessionId() == null ? "" : mBioSession.getSessionId());
        params.put("uploadId", mBioSession.getUploadId() == null ? "" : mBioSession.getUploadId());
        // captureTime is the time since Pelsafen started. A start at 1000 and a call at 3500 give
        // "2500".
        params.put(
                "captureTime",
                String.valueOf(System.currentTimeMillis()
                        - flowData.perfTaskData.mStartPelsafenTime));
        // With depth enabled, userAuthed comes from the isSilentAuth setting and autoConfirm is
        // forced to false. Otherwise autoConfirm comes from autoConfirmFromServer. Either way the
        // value is sent as autoConfirmSupport.
        boolean autoConfirm;
        if (DetectConfig.instance.depthEnabled) {
            params.put(
                    "userAuthed",
                    String.valueOf(BizConfig.getInstance().getConfig("capture", "isSilentAuth", Boolean.FALSE)));
            autoConfirm = false;
        } else {
            autoConfirm = BizConfig.getInstance().getConfig("capture", "autoConfirmFromServer", Boolean.FALSE)
                    .booleanValue();
        }
        params.put("autoConfirmSupport", String.valueOf(autoConfirm));

        if (DetectConfig.instance.depthEnabled) {
            params.put("hasFace", String.valueOf(flowData.mHasFace));
            params.put("captureMode",
                    String.valueOf(DetectConfig.instance.depthEnabled));
        }

        // The camera is queried only for cameraTemperature, and the key is added only when the
        // camera returns it.
        Map customInfo = CameraInterface.getInstance().getCameraCustomInfo(new String[]{"cameraTemperature"});
        if (customInfo.containsKey("cameraTemperature")) {
            params.put("cameraTemperature", customInfo.get("cameraTemperature").toString());
        }

        FaceSeriesTaskManager.getInstance().generateExtFaceInfo(params, mBioSession, flowData);

        // mHasIrFrame is set by onInfoReady when the IR cropped frame is ready, so this marker
        // shows the upload included IR data.
        if (flowData.mHasIrFrame) {
            params.put("sucIrFrameInfo", "true");
        }

        return params;
    }

    /**
     * Kept as a no-op: re-verify listeners are not stored or called.
     */
    @Deprecated
    public void addReVerifyListener(ZFaceReVerifyListener listener) {
    }

    @Deprecated
    public void removeReVerifyListener(ZFaceReVerifyListener listener) {
    }

    /**
     * The held alert is taken and cleared under the lock and sent after the lock is released, so
     * onErrorEvent never runs while holding alertLock. With nothing held, nothing is sent.
     */
    public final void dispatchPendingAlert() {
        AlertData alertData = null;
        synchronized (alertLock) {
            if (pendingAlertData != null) {
                alertData = pendingAlertData;
                pendingAlertData = null;
            }
        }
        if (alertData != null) {
            onErrorEvent(alertData);
        }
    }

    /**
     * Adds the perf stat to the perf tree at the given path and also logs its JSON as a behaviour
     * event. resultPerfStat must be non-null, because the first log line already serialises it.
     */
    public void doRecordQuavorioPerfStat(String resultNodePath, PerfStat resultPerfStat) {
        BioLog.d(TAG, "doRecordQuavorioPerfStat() called with: resultNodePath = [" + resultNodePath
                + "], resultPerfStat = [" + resultPerfStat.toJsonString() + "]");

        PerfStatManager.getInstance().getPerfRoot().addChildAtPath(resultNodePath, resultPerfStat, true);
        String stringExtra = resultPerfStat.toJsonString();
        AlipayLoggerFactory.getBehaviorLogger().addBehavior(
                "zf_pelsafen_perf_stat",
                "data", stringExtra);
    }

    /**
     * Final result of one engine run, keyed by code i. Stale sessions are ignored. The steps are:
     * record timing, fire onFrameComplete if frame info is ready, log liveness details, update the
     * task managers, handle the code, record perf, decide on the remote upload, mark the flow
     * releasable in finally, log capture end and tailored results, reset thread priority and
     * notify ClientAI. It returns true on every normal path.
     */
    @Override
    public boolean onComplete(final int i, final PelsafenFaceData data) {
        BioLog.i(TAG, "@@@@@@@@@@ route|onComplete:"
                + i + ",mFaceSearchMode: "
                + flowData.mFaceSearchMode + ",isIgnoreLocalResult:"
                + LightFeatureManager.instance.ignoreLocalResult);

        if (!checkCallbackEventSessionMatch(data)) {
            return true;
        }

        final long currentTimeStamp = Long.parseLong(data.getExtra("_pelsafen_time"));
        PerfLog.recordZFacePelsafenComplete(currentTimeStamp);

        // onFrameComplete fires only after the -56 frame-info event has set frameInfoReady, and
        // never in verify mode one.
        if (!DetectConfig.instance.isVerifyModeOne()) {
            if (frameInfoReady.get()) {
                try {
                    APMManager.getInstance().getTracer().beginSection("onFrameComplete");
                    onFrameComplete(null);
                } finally {
                    APMManager.getInstance().getTracer().endSection();
                }
            }
        }

        // 记录活体详情
        PelsafenFaceLiveness faceLiveness = null;
        if (data.getPersonInfo() != null && data.getPersonInfo().size() > 0) {
            PelsafenPersonInfo personInfo = (PelsafenPersonInfo) data.getPersonInfo().get(0);
            faceLiveness = personInfo.getFaceLiveness();
        }
        // Engine score keys are renamed through ParamKeyMap when a mapping exists; otherwise they
        // are kept as they are. The result code is added as retCode. A result code of 0 also sets
        // mRecordTgResult to 0 for the later imageCaptureEnd log.
        if (faceLiveness != null) {
            HashMap livenessInfo = new HashMap<>();
            HashMap livenessScores = faceLiveness.livenessScore;
            if (livenessScores != null) {
                for (Object item : livenessScores.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    Map<String, String> mapping = ParamKeyMap.paramKeys;
                    String converted = mapping.containsKey(key) ? mapping.get(key) : key;
                    livenessInfo.put(converted, entry.getValue());
                }
            }
            livenessInfo.put("retCode",
                    "" + faceLiveness.resultCode);
            BioLog.e(TAG, "recordLivenessResultDetail succeed with " + livenessInfo.toString());
            AlipayLoggerFactory.getSequenceLogger().add("zf_pelsafen_liveness_detail")
                    .params(livenessInfo).submit();

            if (faceLiveness.resultCode == 0) {
                flowData.mRecordTgResult = 0;
            }
        } else {
            BioLog.e(TAG, "recordLivenessResultDetail failed, no valid result ");
        }

        // These three run before the switch, so the handlers below see the updated mask state and
        // short-person data.
        LocalVerifyTaskManager.getInstance().onComplete(i, data);
        ZFaceFlowUtils.setMaskState(data, flowData);
        ShortPersonTaskManager.getInstance().onComplete(i, data, flowData);

        try {
            switch (i) {
                case -15:
                    onExtractFeatureFailed();
                    break;
                // Success. The local search record is written on a background thread. For elastic
                // search outside verify mode one, the optional uid check applies: verify mode four
                // or a present uid counts as success, and a missing uid is handled as failure code
                // -17.
                case 0:
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            generateLocalSearchRecord(data);
                        }
                    });

                    if (isElasticSearch() && !DetectConfig.instance.isVerifyModeOne()) {
                        boolean uidExists = true;
                        boolean needCheck = BizConfig.getInstance().getConfig("business",
                                "needCheckUidWhenLocal0", Boolean.FALSE).booleanValue();
                        if (needCheck) {
                            uidExists = checkUserIdExists(data);
                        }
                        if (DetectConfig.instance.isVerifyModeFour() || uidExists) {
                            handleLocalVerifySuccess(data);
                        } else {
                            // uid异常时按验证失败处理
                            handleVerifyFail(-17, data);
                        }
                    } else {
                        handleLocalVerifySuccess(data);
                    }
                    break;
                case -17:
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            generateLocalSearchRecord(data);
                        }
                    });
                    handleVerifyFail(i, data);
                    break;
                // These three codes go to the liveness-failure path, which may retry instead of
                // ending the attempt.
                case -45:
                case -34:
                case -3:
                    handleLivenessFail2();
                    break;
                // Multi-face risk codes pause frame delivery before the local verify manager is
                // told.
                case -64:
                case -52:
                case -49:
                    BioLog.i(TAG, "onMultiFaceRisk");
                    pause();
                    LocalVerifyTaskManager.getInstance().onMultiFaceRisk();
                    break;
                case -33:
                    handleFaceIdMax(data);
                    break;
                case -31:
                    handleFaceIdRisk(data);
                    break;
                case -53:
                    handleSingleWillingness(data);
                    break;
                case -54:
                    BioLog.i(TAG, "onMultiWillingness");
                    pause();
                    LocalVerifyTaskManager.getInstance().onMultiWillingness();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            BioLog.e(TAG, "onComplete exception:" + Arrays.toString(e.getStackTrace()));
        }

        PerfTaskManager.getInstance().onComplete(i, data, mUploadManager, flowData);

        // The finally block marks the flow as allowed to release even if the upload decision
        // throws. internalRelease waits on this through ZFaceFlowUtils.waitAllowRelease.
        try {
            if (needHandleRemoteVerify(i, data)) {
                if (!DetectConfig.instance.isVerifyModeOne()) {
                    UploadManager uploadManager = mUploadManager;
                    if (uploadManager != null) {
                        // Only the delayed-blob mode uploads here. Without delayed packing, the
                        // upload was already sent when the -56 event arrived.
                        if (uploadManager.delayBlobPack) {
                            // Local features are sent along only for local result 0 in elastic
                            // search, when local results are not ignored and this is not a 1v1
                            // verify. Any other case sends without them.
                            boolean needUseLocalFeature = i == 0
                                    && isElasticSearch()
                                    && !LightFeatureManager.instance.ignoreLocalResult && !flowData.quavoRio1V1TaskData.is1V1Verify;
                            // The upload goes ahead when a face was seen, or when no face was seen
                            // and the no-face-fail setting is off.
                            if (flowData.mHasFace) {
                                uploadForRemoteVerify(needUseLocalFeature, data);
                            } else if (!flowData.mHasFace && !BizConfig.getInstance().useNoFaceFail()) {
                                uploadForRemoteVerify(needUseLocalFeature, data);
                            }
                        }
                    } else {
                        BioLog.e(TAG, "uploadManager is null?");
                    }
                }
            }
        } finally {
            ZFaceFlowUtils.markAllowRelease(flowData);
        }

        // Only the first call per attempt logs the capture end, because recordCaptureEnd2 sets
        // isCaptureEndComplete.
        recordCaptureEnd2();
        logTailoredResults(data);

        // Puts the calling thread back to priority 0, the platform default, after the work above.
        android.os.Process.setThreadPriority(0);

        ClientAIManager.getInstance().onComplete(bioAppDescription, data, i);
        return true;
    }

    /**
     * Writes the imageCaptureEnd log once per attempt. The status holds the result code, frame
     * counts, series data, the downgrade mark, the liveness retry count and score, the compute
     * mode, the deep-detect tip and the last live frame id. It then resets the liveness count and
     * score, clears the blink history and resets the series manager before setting the done flag.
     */
    public final void recordCaptureEnd2() {
        if (!flowData.isCaptureEndComplete.get()) {
            synchronized (this) {
                BioLog.i(TAG, "recordCaptureEnd");
                HashMap status = new HashMap<>();
                status.put("result", "" + flowData.mRecordTgResult);
                status.put("tgFrameCount", "" + flowData.tgFrameCount);
                status.put("frameCount", "" + cameraPresenter.getFrameCount());

                FaceSeriesTaskManager.getInstance().recordCaptureEnd(status, flowData);

                if (downgrade != null) {
                    status.put("downgrade", downgrade);
                }
                status.put("live_alg_times",
                        "" + flowData.livenessFailTaskData.mCurLivenessFailCount);
                status.put("live_alg_score", "" + FaceDataUtils.lastDeepLiveness);
                status.put("compute_mode", ""
                        + PelsafenFaceService.sharedInstance().getEffectiveComputeMode());
                // Read from the first person of the pending deep-detect data as "tip,frameId", for
                // example "5,120". It is empty when that data or its RGB attribute is missing.
                if (pendingDeepDetectData != null
                        && pendingDeepDetectData.getPersonInfo() != null
                        && pendingDeepDetectData.getPersonInfo().size() > 0
                        && ((PelsafenPersonInfo) pendingDeepDetectData.getPersonInfo().get(0)).getRgbFaceAttr() != null) {
                    status.put("tip_message",
                            ((PelsafenPersonInfo) pendingDeepDetectData.getPersonInfo().get(0)).getRgbFaceAttr().tip_message
                                    + ","
                                    + ((PelsafenPersonInfo) pendingDeepDetectData.getPersonInfo().get(0)).getRgbFaceAttr().frameId);
                } else {
                    status.put("tip_message", "");
                }

                if (flowData.mLastAttr != null) {
                    status.put("live_frame_id", "" + flowData.mLastAttr.frameId);
                }

                // reset the live count to 0
                flowData.livenessFailTaskData.mCurLivenessFailCount = 0;
                FaceDataUtils.lastDeepLiveness = "";

                AlipayLoggerFactory.getSequenceLogger().add("imageCaptureEnd")
                    .params(status).submit();
                // The blink samples are cleared while holding the tracker's monitor.
                synchronized (eyeBlinkTracker) {
                    eyeBlinkTracker.eyeItems.clear();
                }
                FaceSeriesTaskManager.getInstance().reset(flowData);
            }
            flowData.isCaptureEndComplete.set(true);
        }
    }

    /**
     * 单边意愿事件中，只有本地风险时才需要远程验证
     */
    public final boolean needHandleRemoteVerify(int i, PelsafenFaceData data) {
        // Every code except -53 always returns true. For the single-willingness code -53 it
        // returns true only when the distance and remote risks are both zero or less and the local
        // risk is above zero. For example, distance 0, remote 0, local 1 gives true, while remote
        // 1 gives false whatever the local risk. This matches the localRisk branch of
        // handleSingleWillingness.
        if (i == -53) {
            String extraDistanceRisk = data
                    .getExtra("single_willingness_distance_risk");
            String extraRemoteRisk = data
                    .getExtra("single_willingness_remote_risk");
            String extraLocalRisk = data
                    .getExtra("single_willingness_local_risk");
            int distanceRisk = Integer.parseInt(extraDistanceRisk);
            int remoteRisk = Integer.parseInt(extraRemoteRisk);
            int localRisk = Integer.parseInt(extraLocalRisk);
            BioLog.d(TAG, "needHandleRemoteVerify, distanceRisk:"
                    + distanceRisk + ", " + "remoteRisk: " + remoteRisk
                    + ", localRisk:" + localRisk);
            if (distanceRisk > 0) {
                return false;
            }
            if (remoteRisk > 0) {
                return false;
            }
            if (localRisk <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on a background thread from onComplete, and only in verify mode one or elastic search.
     * The retry counts go into every localSearchEnd log. If the engine supplied reflow info, it is
     * merged over the base params and attached as ext info, stored async unless this is verify
     * mode one. The engine's LocalSearchEndRecord JSON is logged together with the counts when
     * present; otherwise the counts are logged alone.
     */
    public void generateLocalSearchRecord(PelsafenFaceData data) {

        if (DetectConfig.instance.isVerifyModeOne() || isElasticSearch()) {
            final HashMap<String, String> ext = new HashMap<>(3);
            ext.put("verifyRetryTimes", "" + flowData.livenessFailTaskData.verifyFail);
            ext.put("liveRetryTimes",
                    "" + flowData.livenessFailTaskData.mCurLivenessFailCount);
            ext.put("maxRetryTimes", "" + flowData.livenessFailTaskData.mMaxLivenessFailCount);

            try {
                if (data != null) {
                    String reflowInfo = data.getExtra("LocalSearchEndReflow");
                    if (!TextUtils.isEmpty(reflowInfo)) {
                        PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildEmptyConfig();
                        if (!DetectConfig.instance.isVerifyModeOne()) {
                            pelsafenFaceDataConfig.storeType = "async";
                        }
                        final JSONObject reflowJson = JSONObject.parseObject(reflowInfo);
                        Map<String, Object> values = buildBaseParams();
                        if (reflowJson != null) {
                            values.putAll(reflowJson);
                        }
                        if (mUploadManager != null) {
                            mUploadManager.addPelsafenFaceDataExtInfo(pelsafenFaceDataConfig, values);
                        }
                    }
                    String info = data.getExtra("LocalSearchEndRecord");
                    // The search-end time is recorded even when no record string exists, so a
                    // missing or bad _pelsafen_time lands in the catch block.
                    long timestamp = Long.parseLong(data.getExtra("_pelsafen_time"));
                    PerfLog.recordZFacePelsafenSearchEnd(timestamp);
                    if (!TextUtils.isEmpty(info)) {
                        JSONObject node = JSONObject.parseObject(info);
                        AlipayLoggerFactory.getSequenceLogger().add("localSearchEnd")
                                .params(node)
                                .params(ext)
                                .submit();
                        // Returns early so localSearchEnd is not submitted a second time below.
                        return;
                    }
                }
                AlipayLoggerFactory.getSequenceLogger().add("localSearchEnd")
                        .params(ext)
                        .submit();
            } catch (Exception e) {
                // On any error, the exception text and the raw record string are logged with the
                // counts, so one localSearchEnd entry is still written.
                ext.put("exception", e.toString());
                if (data != null) {
                    ext.put("LocalSearchEndRecord", data.getExtra("LocalSearchEndRecord"));
                }
                AlipayLoggerFactory.getSequenceLogger().add("localSearchEnd")
                        .params(ext)
                        .submit();
                BioLog.e(TAG, "generateLocalSearchRecord exception:" + e);
            }
        }
    }

    /**
     * 构造mobile-4结果并回调分组结果
     */
    public void generateMobile4(PelsafenFaceData data, FeatureVerifyResult featureVerifyResult) {
        // Builds a local success result without a server round trip. Its solutionExt holds retcode
        // OK_SUCCESS and action mobile-4, with an empty ftoken, the mask flag, and
        // faceVerifyResult as a nested JSON string. A sync blob is generated, the group result and
        // feature library info are filled from the first person, the local data is attached, and
        // the group result is sent.
        BioLog.i(TAG, "generateMobile4()");
        JSONObject verifyResult = new JSONObject();
        verifyResult.put("retcode", "OK_SUCCESS");
        JSONObject extParams = new JSONObject();
        extParams.put("ftoken", "");
        extParams.put("action", "mobile-4");
        extParams.put("faceVerifyResult", verifyResult.toJSONString());
        extParams.put("isMask", flowData.isMask);
        JSONObject solutionExt = new JSONObject();
        solutionExt.put("result", extParams);
        solutionExt.put("retSubCode", "");
        solutionExt.put("retcode", "");
        solutionExt.put("retmessage", "");
        LocalVerifyData localVerifyData = new LocalVerifyData();
        localVerifyData.extParams = new HashMap<>();
        localVerifyData.extParams.put("solutionExt", solutionExt.toJSONString());
        LocalVerifyTaskManager.getInstance().generateBlob("sync", flowData);
        ZFaceFlowUtils.setGroupResult(featureVerifyResult,
                false, true, flowData);
        ZFaceFlowUtils.setFeatureLibInfo(
                ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureLibInfo(), flowData);
        // Depends on setGroupResult having filled flowData.mGroupResult, because the field is
        // dereferenced directly.
        flowData.mGroupResult.localVerifyData = localVerifyData;
        callbackGroupResult();
    }

    /**
     * 生成Blob信息
     */
    public Map<String, Object> generatePelsafenDataBlob(String ftoken) {
        // The base params are attached first so the generated blob includes them. Without an
        // upload manager the result is null.
        uploadWithDefaultParams();
        return mUploadManager != null ? mUploadManager.generatePelsafenDataBlob(ftoken) : null;
    }

    /**
     * Only attaches the current base params to the upload manager under an empty data config.
     * Sending happens elsewhere. Without a manager it does nothing.
     */
    public final void uploadWithDefaultParams() {
        Map<String, Object> params = buildBaseParams();
        PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildEmptyConfig();
        if (mUploadManager != null) {
            mUploadManager.addPelsafenFaceDataExtInfo(pelsafenFaceDataConfig, params);
        }
    }

    public BioAppDescription getCurrentBioAppDescription() {
        return bioAppDescription;
    }

    public ZFaceCallback getCurrentCallback() {
        return zFaceCallback;
    }

    public ZFaceStage getCurrentStage() {
        return stage;
    }

    /**
     * A depth downgrade gives {2}. Verify mode one on a camera named "Android" gives {2, 5}. Any
     * other case returns null.
     */
    public int[] getDownGradeType() {
        if (flowData.mDowngradeDepth) {
            return new int[]{2};
        }
        BioLog.d(TAG, "downGrade:0");
        if (DetectConfig.instance.isVerifyModeOne()) {
            if ("Android".equalsIgnoreCase(cameraPresenter.getCameraParams().name)) {
                return new int[]{2, 5};
            }
        }
        return null;
    }

    public FeatureVerifyResult getFeatureVerifyResult(PelsafenFaceData data) {
        FeatureVerifyResult featureVerifyResult;
        if (data == null || data.getPersonInfo() == null
                || data.getPersonInfo().get(0) == null
                || ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult() == null) {
            BioLog.e(TAG, "isGroupMeal, but getFeatureVerifyResult is null, "
                    + "regard as NOT_FOUND");
            featureVerifyResult = new FeatureVerifyResult();
            featureVerifyResult.retValue = 1;
            featureVerifyResult.listVerifyInfo = new ArrayList<>();
        } else {
            featureVerifyResult = ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult();
        }
        return featureVerifyResult;
    }

    public FrameStateData getFrameStateData(PelsafenFaceData pelsafenFaceData) {
        PerfTaskManager.getInstance().onGetFrameStateData(pelsafenFaceData,
                pelsafenFaceServiceConfig, flowData);
        return FrameStateTaskManager.getInstance().getFrameStateData(pelsafenFaceData, flowData);
    }

    /**
     * Deprecated callback: it only logs the code and returns true.
     */
    @Override
    @Deprecated
    public boolean onIDVerifyComplete(int i, PelsafenFaceData pelsafenFaceData) {
        BioLog.d(TAG, "route|onIDVerifyComplete:" + i);
        return true;
    }

    public final void onExtractFeatureFailed() {
        BioLog.e(TAG, "EVENT_CODE_EXTRACT_FEATURE_FAILED");
        LocalVerifyTaskManager.getInstance().onExtractFeatureFail();
    }

    /**
     * Samples raw image reflux by a configured percentage, capped at 100. A random score from 0 to
     * 999 passes when it is non-zero and no more than ten times the percentage. For example, 5
     * gives a limit of 50, so scores 1 to 50 pass, a 50 in 1000 chance. A passing sample also
     * needs Wi-Fi. The raw pano data is then added, and with idle upload on, an async item is
     * built and sent to the callback.
     */
    public void handleRefluxZippedImage(PelsafenFaceData data) {
        BioLog.i(TAG, "handleRefluxZippedImage() called");
        float percentage = configService.getConfig("reflux", "all_raw_images_reflux_percentage",
                Float.valueOf(0.0F)).floatValue();
        if (percentage > 100.0F) {
            percentage = 100.0F;
        }
        int score = random.nextInt(1000);
        if (score != 0 && score <= (int) (10.0F * percentage)) {
            // With no context, this stays false and the sample is skipped.
            boolean wifiConnected = false;
            if (context != null) {
                NetworkInfo networkInfo = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null && networkInfo.isConnected()) {
                    wifiConnected = true;
                }
            }
            if (!wifiConnected) {
                BioLog.i(TAG, "handleRefluxZippedImage() ignored, current network is not wifi");
                return;
            }
            addPelsafenFaceData(data, PelsafenConfigFactory.buildRawPanoConfig());
            if (BizConfig.getInstance().needIdleUpload()) {
                UploadManager uploadManager = mUploadManager;
                if (uploadManager != null) {
                    BioUploadItem item = uploadManager.generateAsyncUploadData(InvokeType.ASYNC_UPLOAD);
                    BioLog.i(TAG, "handleRefluxZippedImage generate zipped images to upload " + item);
                    if (item != null) {
                        onDataReflux(item);
                    }
                }
            }
            return;
        }
        BioLog.i(TAG, "handleRefluxZippedImage() ignored, score " + score
                + " failed to reach probability " + percentage);
    }

    /**
     * Logs max_faceid from the first person's ext when present; a missing ext is only logged. Then
     * frame delivery is paused and the local verify manager is told.
     */
    public final void handleFaceIdMax(PelsafenFaceData data) {
        BioLog.i(TAG, "onFaceIdMax");
        if (data.getPersonInfo() != null && data.getPersonInfo().get(0) != null
                && ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt() != null) {
            HashMap ext = ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt();
            if (ext != null) {
                ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add("faceIdMax")
                        .param("max_faceid", "" + ext.get("max_faceid"))).submit();
            }
        } else {
            BioLog.e(TAG, "recordFaceIdMax, but ext is null!");
        }
        pause();
        LocalVerifyTaskManager.getInstance().onFaceIdMax();
    }

    /**
     * Logs risk_faceid and risk_accum_num from the first person's ext when present. Then frame
     * delivery is paused and the local verify manager is told.
     */
    public final void handleFaceIdRisk(PelsafenFaceData data) {
        BioLog.i(TAG, "onFaceIdRisk");
        if (data.getPersonInfo() != null && data.getPersonInfo().get(0) != null
                && ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt() != null) {
            HashMap ext = ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt();
            if (ext != null) {
                ((SequenceLogger) ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                        .add("faceIdRisk")
                        .param("risk_faceid", "" + ext.get("risk_faceid")))
                        .param("risk_accum_num", "" + ext.get("risk_accum_num")))
                        .submit();
            }
        } else {
            BioLog.e(TAG, "recordFaceIdRisk, but ext is null!");
        }
        pause();
        LocalVerifyTaskManager.getInstance().onFaceIdRisk();
    }

    /**
     * Pauses, then reads four risk values from the extras. The first positive one wins: distance
     * gives alert 39, remote gives alert 36, local goes to the local verify manager. If none is
     * positive, alert 36 is raised. For example, distance 0, remote 0, local 2 reaches the local
     * manager, the same case where needHandleRemoteVerify allows an upload. Center risk is parsed
     * and logged only.
     */
    public final void handleSingleWillingness(PelsafenFaceData data) {
        pause();
        int distanceRisk = Integer.parseInt(data.getExtra("single_willingness_distance_risk"));
        int remoteRisk = Integer.parseInt(data.getExtra("single_willingness_remote_risk"));
        int localRisk = Integer.parseInt(data.getExtra("single_willingness_local_risk"));
        int centerRisk = Integer.parseInt(data.getExtra("single_willingness_center_risk"));
        BioLog.d(TAG, "onSingleWillingness, distanceRisk:" + distanceRisk + ", remoteRisk: " + remoteRisk
                + ", localRisk:" + localRisk + ", centerRisk:" + centerRisk);
        if (distanceRisk > 0) {
            onErrorEvent(AlertManager.parseAlertData(39));
        } else if (remoteRisk > 0) {
            onErrorEvent(AlertManager.parseAlertData(36));
        } else if (localRisk > 0) {
            LocalVerifyTaskManager.getInstance().onSingleWillingness();
        } else {
            onErrorEvent(AlertManager.parseAlertData(36));
        }
    }

    /**
     * Pauses, then tells the local verify manager, the elastic manager (with the verify decision
     * and group result) and the feature cache, in that order.
     */
    public final void handleVerifyFail(int i, PelsafenFaceData data) {
        BioLog.i(TAG, "onVerifyFail i=" + i + ",mFaceSearchMode=" + FaceSearchMode.toString(flowData.mFaceSearchMode));
        pause();
        LocalVerifyTaskManager.getInstance().onVerifyFail(data, flowData);
        ElasticVerifyTaskManager.getInstance().onVerifyFail(verifyResultEngine, flowData.mGroupResult, data, flowData);
        FaceFeatureCache.getInstance().onVerifyFail(data, flowData);
    }

    public void idleUploadDataReflux() {
        if (mUploadManager != null) {
            mUploadManager.idleUploadDataReflux();
        }
    }

    public void idleUploadNineShoot() {
        if (mUploadManager != null) {
            mUploadManager.idleUploadNineShoot();
        }
    }

    /**
     * Synchronized against concurrent init. A null description logs an error and returns, leaving
     * initialized false so startDetect will raise alert 2. IDLE builds the components. VERIFYING
     * is an invalid state and throws only in debuggable builds. Other stages outside detection,
     * such as INITED or STOPPED, keep their components. During detection, matching frame types
     * count as a duplicate init, which stops and releases the flow; different frame types rebuild
     * the components.
     */
    public synchronized void internalInit(BioAppDescription bioAppDescription) {
        BioLog.i(TAG, "zolozTime --> bioAppDescription:" + bioAppDescription);
        PerfLog.recordZFaceInitBegin();
        this.bioAppDescription = bioAppDescription;
        if (bioAppDescription == null) {
            ((ExceptionLogger) AlipayLoggerFactory.getExceptionLogger()
                    .add("zf_ZFaceBasePresenter_construction_error").param("type", "mBioAppDescription_null")).submit();
            BioLog.e(TAG, "mBioAppDescription is null!");
            return;
        }
        FrameStateTaskManager.getInstance().init(flowData);
        LightVerifyConfig.instance.parseLightVerifyConfig(bioAppDescription);
        ZFaceListenersManager.getInstance().dispatchOnInit(bioAppDescription);
        BioLog.d(TAG, "zface init, curStage:" + stage + ", curFrameType:"
                + (cameraPresenter != null ? String.valueOf(cameraPresenter.getCurrentFrameTypes()) : "-1"));
        int currentFrameTypes = cameraPresenter != null ? cameraPresenter.getCurrentFrameTypes() : -1;
        if (stage != ZFaceStage.DETECTING && stage != ZFaceStage.MOTIONDETECTING) {
            if (stage == ZFaceStage.IDLE) {
                initComponents(FaceDeviceSetting.instance.getFrameTypes());
            } else if (stage == ZFaceStage.VERIFYING) {
                BioLog.e(TAG, "invalidate zface state");
                if (AppInfo.getInstance().isDebuggable()) {
                    throw new IllegalStateException("invalidate zface state");
                }
            }
        } else {
            // The camera is already producing the frame types the device setting asks for, so this
            // init is a repeat. The flow is stopped and released instead of re-initialised.
            if (currentFrameTypes == FaceDeviceSetting.instance.getFrameTypes()) {
                BioLog.e(TAG, "Illegal zface state, duplicated init, released");
                performStop();
                internalRelease();
                return;
            }
            initComponents(FaceDeviceSetting.instance.getFrameTypes());
        }
        Local4TaskManager.getInstance().initLocal4CheckConfig(flowData);
        ClientAIManager.getInstance().init();
    }

    /**
     * Waits through ZFaceFlowUtils for the release mark that onComplete sets, and stops first if
     * needed. resetScene2(true) then clears the perform flags and initialized and returns the
     * stage to IDLE. It also drops the upload manager, unregisters the face detector listener,
     * disconnects the camera, detaches the engine callback and notifies listeners.
     */
    public void internalRelease() {
        BioLog.i(TAG, "zface release, curAlgStage:" + stage);
        ZFaceFlowUtils.waitAllowRelease(flowData);
        if (stage != ZFaceStage.STOPPED) {
            BioLog.d(TAG, "make sure perform stop() firstly");
            performStop();
        }
        resetScene2(true);
        if (mUploadManager != null) {
            // After release, addPelsafenFaceData, idle uploads and cache clears are skipped until
            // startVerify creates a new manager.
            mUploadManager = null;
        }
        ZFaceDetector2.getInstance().unregisterListener(faceDetectListener);
        if (cameraPresenter != null) {
            cameraPresenter.disconnect();
        }
        if (pelsafenFaceServiceConfig != null) {
            // The callback is cleared so the Pelsafen config no longer calls back into this
            // presenter.
            pelsafenFaceServiceConfig.pelsafenFaceCallback = null;
        }
        ZFaceListenersManager.getInstance().dispatchOnRelease();
    }

    /**
     * Routes engine info by data type, and returns true on every path. Type 8 is the RGB pano: it
     * marks a face, adds pano upload data, reports the qualified frame and samples reflux. Depth
     * thumbnail, depth face, depth whole image and IR crop types add their own upload configs.
     * Customer flow info is logged with whitespace removed. The raw blob type handles the no-face
     * case with depth enabled. Exceptions are logged.
     */
    @Override
    public boolean onInfoReady(final PelsafenFaceData data) {
        if (data == null) {
            BioLog.e(TAG, "onInfoReady data is null!");
            return true;
        }
        if (!checkCallbackEventSessionMatch(data)) {
            return true;
        }

        try {
            if (data.getDataType() == 8) {
                ArrayList<PelsafenPersonInfo> personInfos = data.getPersonInfo();

                if (personInfos == null || personInfos.get(0) == null
                        || personInfos.get(0).getRgbFaceAttr() == null) {
                    BioLog.e(TAG,
                            "onInfoReady personInfos or personInfos.get(0) or getRgbFaceAttr is null!");
                    return true;
                }

                PerfTaskManager.getInstance().onRgbPanoReady(data, personInfos, pelsafenFaceServiceConfig, flowData);
                flowData.mHasFace = true;

                TGFrame dispFrame = data.getDispFrame();

                // Pano data is added whenever idle upload is on or this is not verify mode one;
                // otherwise it is skipped.
                if (BizConfig.getInstance().needIdleUpload()
                        || !DetectConfig.instance.isVerifyModeOne()) {
                    addPelsafenFaceData(data);
                    BioLog.d(TAG, "route|onInfoReady: need addPelsafenFaceData pano !");
                } else {
                    BioLog.d(TAG, "route|onInfoReady: no need addPelsafenFaceData pano!");
                }

                if (data.getRgbFrame() != null && data.getRgbFrame().frameId > 0L) {
                    BioLog.i("Pelsafen_PELSAFEN_FLOW_BACK", "frame id is:" + data.getRgbFrame().frameId);
                }

                // With a display frame, the display attribute is copied for the callback and
                // flowData.mLastAttr is left unchanged. Without one, mLastAttr is taken from RGB,
                // or from IR when RGB has no face but IR does.
                if (dispFrame != null) {
                    PelsafenFaceAttr dispFaceAttr = personInfos.get(0).getDispFaceAttr();
                    PelsafenFaceAttr attr = new PelsafenFaceAttr(dispFaceAttr);
                    // Coordinates are normalised from 0 to 1, so a flip swaps the edges around 1.
                    // For example, left 0.2 and right 0.5 become left 0.5 and right 0.8, with top
                    // and bottom kept. The copy is flipped so the engine's own attribute stays
                    // unchanged.
                    if (!pelsafenFaceServiceConfig.cameraConfig.isMirror) { // 非镜像时显示层需要水平翻转
                        attr.faceRegion = new RectF(1.0f - attr.faceRegion.right, attr.faceRegion.top, 1.0f
                                - attr.faceRegion.left, attr.faceRegion.bottom);
                    }

                    onFrameQualify(data, attr, PelsafenConfigFactory.isNotMirror());
                } else {
                    // 默认使用RGB属性，RGB无人脸时才使用IR
                    flowData.mLastAttr = personInfos.get(0).getRgbFaceAttr();
                    if (!flowData.mLastAttr.hasFace && personInfos.get(0).getIrFaceAttr().hasFace) {
                        flowData.mLastAttr = personInfos.get(0).getIrFaceAttr();
                    }
                    BioLog.d(TAG, "route|onInfoReady: faceRegion="
                            + flowData.mLastAttr.faceRegion + " detectStage: " + flowData.mLastAttr.detectStage
                            + " faceId id: " + flowData.mLastAttr.faceId);
                    BioLog.d(TAG, "route|onInfoReady: faceRegion="
                            + flowData.mLastAttr.faceRegion + " detectStage: " + flowData.mLastAttr.detectStage
                            + " frame id: " + flowData.mLastAttr.faceId);
                    PelsafenFaceAttr attr = new PelsafenFaceAttr(flowData.mLastAttr);
                    if (!pelsafenFaceServiceConfig.cameraConfig.isMirror) { // 非镜像时显示层需要水平翻转
                        attr.faceRegion = new RectF(1.0f - attr.faceRegion.right, attr.faceRegion.top, 1.0f
                                - attr.faceRegion.left, attr.faceRegion.bottom);
                    }

                    onFrameQualify(data, attr, PelsafenConfigFactory.isNotMirror());
                }

                handleRefluxZippedImage(data);
            } else if (data.getDataType() == 16777216) {
                BioLog.w(TAG, "route|onInfoReady: DETECT_PHASE_FETCH_CACHED_FRAMES??");
            } else if (data.getDataType() == 4096) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: FEATURE_PHASE_3D_SUCCESS depth thumbnail"
                        + " - pelsafenTime: " + data.getExtra("_pelsafen_time"));

                // The depth thumbnail is stored sync in verify mode one and async otherwise.
                addPelsafenFaceData(data, PelsafenConfigFactory.buildDepthThumbnailConfig(
                        DetectConfig.instance.isVerifyModeOne() ? "sync" : "async"));
            } else if (data.getDataType() == 131072) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: LIVENESS_SUCCESS_DEPTH_BLOB_READY"
                        + " - pelsafenTime: " + data.getExtra("_pelsafen_time"));

                addPelsafenFaceData(data, PelsafenConfigFactory.buildDepthFaceConfig());
            } else if (data.getDataType() == 8388608) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: DEPTH_WHOLE_IMAGE" + " - pelsafenTime: "
                        + data.getExtra("_pelsafen_time"));

                addPelsafenFaceData(data, PelsafenConfigFactory.buildDepthWholeImageConfig());
            } else if (data.getDataType() == 512) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: LIVENESS_SUCCESS_IR_CROPPED_READY"
                        + " - pelsafenTime: " + data.getExtra("_pelsafen_time"));

                // Marks that IR data was captured, so buildBaseParams adds sucIrFrameInfo. The IR
                // subtype is set from the frame type when the IR frame exists.
                flowData.mHasIrFrame = true;
                PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildIrFaceConfig();
                if (data.getIrFrame() != null) {
                    pelsafenFaceDataConfig.irImageSubType = PelsafenConfigFactory.toIrTypeName(data.getIrFrame().frameType);
                }
                addPelsafenFaceData(data, pelsafenFaceDataConfig);
            } else if (data.getDataType() == 2097152) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: CUSTOMER_FLOW_INFO" + " - pelsafenTime: "
                        + data.getExtra("_pelsafen_time"));

                String info = data.getExtra("customer_flow_info");
                // The pattern matches any run of whitespace, so all spaces, tabs and line breaks
                // are removed. For example, "a b\n" becomes "ab".
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(info);
                String result = m.replaceAll("");
                BioLog.d(TAG, "add customer_flow_info result " + result);
                ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add("customer_flow_info")
                        .param("customer_flow_info", result))
                        .submit();
            } else if (data.getDataType() == 268435456) {
                BioLog.i(TAG, "zolozTime --> route|onInfoReady: RAW_BLOB_READY - pelsafenTime: "
                        + data.getExtra("_pelsafen_time"));

                // The raw blob means no face was found, and only depth mode acts on it. The
                // no-face-fail setting raises alert 41. Otherwise a null qualified frame is
                // reported and depth pano data is added. In verify mode one it also sends an idle
                // reflux item when allowed and raises alert 36. An open 3D light is then turned
                // off.
                flowData.mHasFace = false;
                if (DetectConfig.instance.depthEnabled) {
                    if (BizConfig.getInstance().useNoFaceFail()) {
                        onErrorEvent(AlertManager.parseAlertData(41));
                    } else {
                        onFrameQualify(null, null, false);
                        addPelsafenFaceData(data, PelsafenConfigFactory.buildPanoDepthConfig());

                        if (DetectConfig.instance.isVerifyModeOne()) {
                            if (BizConfig.getInstance().needIdleUpload()) {
                                UploadManager uploadManager = mUploadManager;
                                if (uploadManager != null) {
                                    BioUploadItem item = uploadManager
                                            .generateAsyncUploadData(InvokeType.ASYNC_UPLOAD);
                                    BioLog.i(TAG, "generateRefluxData : " + item);
                                    if (item != null) {
                                        onDataReflux(item);
                                    }
                                }
                            }
                            onErrorEvent(AlertManager.parseAlertData(36));
                        }
                    }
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

    /**
     * For detect-only entry, a success just completes the frame and may reset re-identification.
     * Otherwise it records result 3 for the capture-end log and notifies the local and elastic
     * managers.
     */
    public final void handleLocalVerifySuccess(PelsafenFaceData data) {
        BioLog.i(TAG, "onLocalVerifySuccess");

        if (flowData.mOnlyDetectEntry) {
            onFrameComplete(null);
            resetReidIfNeeded();
            return;
        }
        flowData.mRecordTgResult = 3;

        LocalVerifyTaskManager.getInstance().onLocalVerifySuccess(data);
        ElasticVerifyTaskManager.getInstance().onLocalVerifySuccess(data);
    }

    /**
     * Only outside scene one and with needReid set: the engine session is reset and reconfigured
     * in "reid" mode, frame delivery resumes and cached uploads are cleared. The new session
     * replaces pelsafenSessionInfo, which makes earlier callbacks count as stale.
     */
    public final void resetReidIfNeeded() {
        if (!DetectConfig.instance.isSceneOne() && pelsafenFaceServiceConfig.taskFlowConfig.needReid) {
            BioLog.i(TAG, "route|resetReidOnComplete needReid is true, reset");
            PelsafenFaceService.sharedInstance().reset(pelsafenSessionInfo);
            pelsafenSessionInfo = PelsafenFaceService.sharedInstance().config("reid", pelsafenFaceServiceConfig);
            resume();
            if (mUploadManager != null) {
                mUploadManager.clearUploadCache();
            }
        }
    }

    /**
     * Stale sessions are ignored. Each error is logged with its code. The listed codes raise alert
     * 2 and -4 raises alert 10; any other code is only logged. Unlike onEvent, -25 here belongs to
     * the alert 2 group.
     */
    @Override
    public void onError(final int i, PelsafenFaceData data) {
        if (!checkCallbackEventSessionMatch(data)) {
            return;
        }
        ((ExceptionLogger) AlipayLoggerFactory.getExceptionLogger()
                .add("zf_pelsafen_error")
                .param("retCode", "" + i))
                .submit();
        BioLog.e(TAG, "route|onError:" + i);
        if (i == -20 || i == -19 || i == -17 || i == -15 || i == -2
                || i == -26 || i == -25 || i == -24 || i == -23 || i == -22) {
            onErrorEvent(AlertManager.parseAlertData(2));
        } else if (i == -4) {
            onErrorEvent(AlertManager.parseAlertData(10));
        }
    }

    /**
     * Handles engine events by code and returns whether the event was consumed. Any listed code,
     * including those with no action, returns true, and so does a stale session. Only codes that
     * reach the default branch return false. Most cases log timing or scores; the ones that change
     * state are commented below.
     */
    @Override
    public boolean onEvent(final int code, final PelsafenFaceData data) {
        BioLog.d(TAG, "route|onEvent:" + code);
        boolean toFilter = true;

        if (!checkCallbackEventSessionMatch(data)) {
            return toFilter;
        }

        String pelsafenTime = "";
        switch (code) {
            // A quick upload needs enableQuickUpload, a mode that is not verify mode one and not
            // 1v1, delayed blob packing and frame info already ready. It marks the local quick
            // failure and sends without local features, under the same face rule as onComplete.
            case -70:
                BioLog.d(TAG, "onEvent, EVENT_CODE_BEGIN_UPLOAD");
                if (BizConfig.getInstance().getConfig("business", "enableQuickUpload", Boolean.FALSE).booleanValue()
                        && !DetectConfig.instance.isVerifyModeOne() && !flowData.quavoRio1V1TaskData.is1V1Verify) {
                    UploadManager uploadManager = mUploadManager;
                    if (uploadManager != null && uploadManager.delayBlobPack) {
                        if (frameInfoReady.get()) {
                            PerfLog.mIsLocalQuickFailed = true;
                            if (flowData.mHasFace) {
                                uploadForRemoteVerify(false, data);
                            } else if (!flowData.mHasFace && !BizConfig.getInstance().useNoFaceFail()) {
                                uploadForRemoteVerify(false, data);
                            }
                        } else {
                            BioLog.i(TAG, "isInfoReady is false");
                        }
                    }
                }
                break;
            case -69:
                onQueryBarcode(data);
                break;
            case -66:
                PerfLog.setPreCaptureResult(JSONObject.parseObject(data.getExtra("preCapture_result"))
                        .getBoolean("firstImageResult"));
                ((SequenceLogger) ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                        .add("preCaptureResult")
                        .param("score", data.getExtra("preCapture_result")))
                        .param("time", data.getExtra("_pelsafen_time"))).submit();
                break;
            // Liveness end: the is_liveness extra is parsed as a boolean, so a missing or odd
            // value counts as false. The 1v1 manager is told, and callback event 1 carries the
            // result as "success".
            case -65: {
                PerfLog.recordZFacePelsafenLivenessEnd();
                if (data != null) {
                    String isLive = data.getExtra("is_liveness");
                    BioLog.d(TAG, "onEvent, EVENT_CODE_LIVENESS_FINISH, is_liveness:" + isLive);
                    boolean is1V1SuccessValue = Boolean.parseBoolean(isLive);
                    QuavoRio1V1TaskManager.getInstance().notifyLivenessFinish(is1V1SuccessValue);
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("success", is1V1SuccessValue);
                    callbackEvent(1, extras);
                }
                break;
            }
            case -64:
                ((SequenceLogger) ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                        .add("normalMultiFaceRisk")
                        .param("score", data.getExtra("normal_multi_face_risk")))
                        .param("time", data.getExtra("_pelsafen_time"))).submit();
                LocalVerifyTaskManager.getInstance().onNormalMultiFaceRiskEvent(flowData);
                break;
            case -63: {
                String dynamicAlgoResult = data.getExtra("speedy_dynamicAlgo_result");
                ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add("dynamicAlgoResult")
                        .param("result", dynamicAlgoResult)).submit();
                break;
            }
            case -62:
                ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add("galleryFeatureInfo")
                        .param("result", data.getExtra("galleryFeature_info")))
                        .submit();
                break;
            case -58: {
                String params = data.getExtra("gaze_detect_authorizationWillingness_check");
                ReflowCacheManager.getInstance().onGazeDetectUploadLog(params);
                break;
            }
            // The RGB attribute of the first person becomes flowData.mLastAttr before the series
            // manager records the end of attribute checks.
            case -57:
                if (data != null) {
                    flowData.mLastAttr = ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getRgbFaceAttr();
                }
                FaceSeriesTaskManager.getInstance().onEventAttributesEnd(mBioSession, flowData);
                break;
            // Frame info ready. Delivery is paused first. In the STOPPED stage the break leaves
            // the switch at once, so frameInfoReady stays false. Without delayed blob packing the
            // remote upload is sent here; with it, the upload waits for onComplete or a -70 event.
            // Setting frameInfoReady afterwards lets onComplete fire onFrameComplete.
            case -56: {
                BioLog.d(TAG, "onEvent, EVENT_CODE_FRAME_INFO_READY");
                pause();
                try {
                    if (stage == ZFaceStage.STOPPED) {
                        BioLog.e(TAG, "stopped stage, ignore upload");
                        break;
                    }
                    if (!DetectConfig.instance.isVerifyModeOne()) {
                        UploadManager uploadManager = mUploadManager;
                        if (uploadManager != null) {
                            if (!uploadManager.delayBlobPack) {
                                if (flowData.mHasFace) {
                                    uploadForRemoteVerify(false, data);
                                } else if (!flowData.mHasFace && !BizConfig.getInstance().useNoFaceFail()) {
                                    uploadForRemoteVerify(false, data);
                                }
                            }
                        } else {
                            BioLog.e(TAG, "uploadManager is null?");
                        }
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, "upload exception. ", e);
                }
                frameInfoReady.compareAndSet(false, true);
                break;
            }
            case -54:
                ((SequenceLogger) ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                        .add("multiWillingnessCheck")
                        .param("score", data.getExtra("speedy_multi_willingness")))
                        .param("time", data.getExtra("_pelsafen_time"))).submit();
                break;
            // In verify mode one, the safety flags go straight to the local verify manager.
            // Otherwise nothing happens when both remote and distance are safe. If not, the
            // willingness score is attached async with the base params and the single-willingness
            // failure data is added for upload.
            case -53: {
                String willingness = data.getExtra("speedy_single_willingness");
                ((SequenceLogger) ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                        .add("singleWillingnessCheck")
                        .param("score", willingness))
                        .param("time", data.getExtra("_pelsafen_time"))).submit();
                boolean remoteSafe = Integer.parseInt(data.getExtra("single_willingness_remote_safe")) == 1;
                boolean localSafe = Integer.parseInt(data.getExtra("single_willingness_local_safe")) == 1;
                boolean distanceSafe = Integer.parseInt(data.getExtra("single_willingness_distance_safe")) == 1;
                if (DetectConfig.instance.isVerifyModeOne()) {
                    LocalVerifyTaskManager.getInstance()
                            .onSpeedySingleWillingnessEvent(localSafe, distanceSafe, data, flowData);
                    break;
                }
                if (remoteSafe && distanceSafe) {
                    break;
                }
                PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildEmptyConfig();
                pelsafenFaceDataConfig.storeType = "async";
                HashMap<String, Object> willingnessInfo = new HashMap<>(1);
                willingnessInfo.put("speedySingleWillingnessInfo", willingness);
                Map<String, Object> values = buildBaseParams();
                values.putAll(willingnessInfo);
                if (mUploadManager != null) {
                    mUploadManager.addPelsafenFaceDataExtInfo(pelsafenFaceDataConfig, values);
                }
                addPelsafenFaceData(data, PelsafenConfigFactory.buildSingleWillnessFailConfig());
                break;
            }
            case -52:
                ((SequenceLogger) ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                        .add("localMultiFaceRisk")
                        .param("score", data.getExtra("speedy_multi_face_risk")))
                        .param("time", data.getExtra("_pelsafen_time"))).submit();
                LocalVerifyTaskManager.getInstance().onSpeedyMultiFaceRiskEvent(flowData);
                break;
            case -50:
                if (data != null) {
                    long currentTimeStamp = Long.parseLong(data.getExtra("_pelsafen_time"));
                    PerfLog.recordZFacePelsafenLivenessBegin(currentTimeStamp);
                }
                break;
            case -43:
                onSelectedFaceAttrUpdate(data);
                break;
            // The thread priority comes from QuavoRioHelper when enabled and is 0 otherwise. In
            // VERIFYING the engine is asked for a good face. If the camera's current frame types
            // differ from the device setting, depth is downgraded with type {2}.
            case -36: {
                if (QuavoRioHelper.isThreadPriorityEnabled()) {
                    int priority = QuavoRioHelper.getThreadPriority();
                    ThreadUtils.setPriority(priority);
                } else {
                    ThreadUtils.setPriority(0); // restore priority
                }

                if (stage == ZFaceStage.VERIFYING) {
                    if (!PelsafenFaceService.sharedInstance().fetchGoodFace(pelsafenSessionInfo)) {
                        BioLog.w(TAG, "fetchGoodFace error, called at "
                                + Log.getStackTraceString(new Throwable()));
                    }
                }

                // 当前帧类型与设定帧类型不一致时降级深度
                if (cameraPresenter.getCurrentFrameTypes() != FaceDeviceSetting.instance
                        .getFrameTypes()) {
                    BioLog.d(TAG, "isPreVerifyStage, EVENT_CODE_CONFIG_SUCCESS, "
                            + "downgrade depth");
                    int[] type = {2};
                    PelsafenFaceService.sharedInstance().downGrade(type);
                }
                break;
            }
            case -30:
                AlipayLoggerFactory.getSequenceLogger().add("localSearchStart").submit();
                if (data != null) {
                    long currentTimeStamp = Long.parseLong(data.getExtra("_pelsafen_time"));
                    pelsafenTime = " - pelsafenTime: " + data.getExtra("_pelsafen_time");
                    PerfLog.recordZFacePelsafenSearchStart(currentTimeStamp);
                }
                BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_LOCAL_SEARCH_START" + pelsafenTime);
                break;
            case -29:
                AlipayLoggerFactory.getSequenceLogger().add("extractFeatureStart").submit();
                if (data != null) {
                    long currentTimeStamp = Long.parseLong(data.getExtra("_pelsafen_time"));
                    pelsafenTime = " - pelsafenTime: " + data.getExtra("_pelsafen_time");
                    PerfLog.recordZFacePelsafenExtractFeatureBegin(currentTimeStamp);
                }
                BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_START" + pelsafenTime);
                break;
            // Attaches the current base params to the upload without sending anything.
            case -27:
                uploadWithDefaultParams();
                break;
            case -26:
            case -24:
            case -23:
            case -22:
            case -20:
            case -19:
            case -17:
            case -2:
                onErrorEvent(AlertManager.parseAlertData(2));
                break;
            // Raises alert 10 now, or holds it in pendingAlertData when no callback is set yet,
            // for startDetect to send later.
            case -25:
            case -4:
                if (zFaceCallback != null) {
                    onErrorEvent(AlertManager.parseAlertData(10));
                } else {
                    synchronized (alertLock) {
                        pendingAlertData = AlertManager.parseAlertData(10);
                    }
                }
                break;
            // A single code covers three payloads, told apart by data type: 4194304 logs the
            // mode-switch record and 524288 logs the unsuitable-distance attribute. Tracking data
            // reaches the series manager only when the first person has both an RGB attribute and
            // ext.
            case -21:
                if (data != null && data.getDataType() == 4194304) {
                    String switchRecord = data.getExtra("SwitchModeRecord");
                    if (!TextUtils.isEmpty(switchRecord)) {
                        BioLog.i(TAG, "event REE_TEE_MODE_SWITCH_INFO switchModeRecord:" + switchRecord);
                        ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                                .add("zf_ree_tee_mode_switch")
                                .param1(switchRecord))
                                .submit();
                    } else {
                        BioLog.e(TAG, "REE_TEE_MODE_SWITCH_INFO switchModeRecord is null");
                    }
                }

                if (data != null && data.getDataType() == 524288
                        && data.getPersonInfo().get(0) != null
                        && ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getRgbFaceAttr() != null) {
                    PelsafenFaceAttr faceAttr = ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getRgbFaceAttr();
                    if (faceAttr != null) {
                        String faceAttrInfo = faceAttr.toString();
                        BioLog.i(TAG, "event DETECT_PHASE_ORIGIN_RESULT faceAttr:" + faceAttrInfo);
                        ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add("distanceUnsuitable")
                                .param("faceAttr", faceAttrInfo))
                                .submit();
                    }
                }

                if (data == null || data.getPersonInfo() == null
                        || data.getPersonInfo().get(0) == null
                        || ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getRgbFaceAttr() == null
                        || ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getExt() == null) {
                    BioLog.e(TAG, "EVENT_CODE_EVENT_TRACKING but data is null!");
                    break;
                }

                FaceSeriesTaskManager.getInstance().onEventTrackingEvent(data, flowData);
                break;
            case -18:
                BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_DETECT_SUCCESS"
                        + (data != null ? " - pelsafenTime: " + data.getExtra("_pelsafen_time") : ""));
                break;
            // Feature extraction failed: the 1v1 manager is told with null features before the
            // failure is logged.
            case -15:
                QuavoRio1V1TaskManager.getInstance().notifyExtractFeatureFinish(null);
                ((SequenceLogger) ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                        .add("extractFeatureEnd")
                        .param("resultCode", "-15"))
                        .param("resultMessage", "failed"))
                        .submit();
                BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_FAILED"
                        + (data != null ? " - pelsafenTime: " + data.getExtra("_pelsafen_time") : ""));
                break;
            // Feature extraction succeeded. The light feature cache is emptied and refilled with
            // the new features only when saving is enabled, and the 1v1 manager gets the features.
            // The nano data is then added for upload, stored sync in verify mode one.
            case -14:
                ((SequenceLogger) ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger()
                        .add("extractFeatureEnd")
                        .param("resultCode", "-14"))
                        .param("resultMessage", "success"))
                        .submit();
                if (data != null) {
                    long currentTimeStamp = Long.parseLong(data.getExtra("_pelsafen_time"));
                    pelsafenTime = " - pelsafenTime: " + data.getExtra("_pelsafen_time");
                    PerfLog.recordZFacePelsafenExtraceFeatureEnd(currentTimeStamp);
                    PelsafenPersonInfo personInfo = null;
                    if (data.getPersonInfo() != null && data.getPersonInfo().size() > 0) {
                        personInfo = (PelsafenPersonInfo) data.getPersonInfo().get(0);
                    }
                    if (personInfo != null && personInfo.getFaceFeatureData() != null) {
                        LightFeatureManager featureManager = LightFeatureManager.instance;
                        HashMap featureMap = personInfo.getFaceFeatureData();
                        featureManager.featureCache.clear();
                        if (featureManager.enableSaveFeature) {
                            featureManager.featureCache.putAll(featureMap);
                        }
                        QuavoRio1V1TaskManager.getInstance().notifyExtractFeatureFinish(personInfo.getFaceFeatureData());
                    }
                    PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildNanoConfig();
                    if (DetectConfig.instance.isVerifyModeOne()) {
                        pelsafenFaceDataConfig.storeType = "sync";
                    }
                    addPelsafenFaceData(data, pelsafenFaceDataConfig);
                }
                BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_SUCCESS" + pelsafenTime);
                break;
            // These codes are consumed without any action, so they count as filtered.
            case -10:
            case -8:
            case -7:
            case -3:
            case -1:
                break;
            default:
                toFilter = false;
                break;
        }

        return toFilter;
    }

    /**
     * Maps a normalised colour-image point to a normalised depth-image point. For example, (0.5,
     * 0.25) on a 640x480 colour image is pixel (320, 120); if colorToDepth returns (300, 110) on a
     * 640x400 depth image, the result is about (0.469, 0.275). Without depth parameters the packet
     * is returned unchanged. The input's PointF is updated in place and set into a new packet of
     * the same type.
     */
    @Override
    public PelsafenFaceDataPacket onDataConverted(int pelsafenCoordinateType, PelsafenFaceDataPacket pelsafenFaceDataPacket) {
        if (pelsafenFaceDataPacket == null) {
            BioLog.e(TAG, "pelsafenFaceDataPacket is null");
            return null;
        }
        PointF pointF = (PointF) pelsafenFaceDataPacket.get();
        CameraParams cameraParams = cameraPresenter.getCameraParams();
        int colorWidth = cameraParams.colorParam.width;
        int colorHeight = cameraParams.colorParam.height;
        DepthCameraParam depthCameraParam = cameraParams.depthParam;
        if (depthCameraParam == null) {
            return pelsafenFaceDataPacket;
        }
        int depthWidth = depthCameraParam.width;
        int depthHeight = depthCameraParam.height;

        PointF rgbPointF = new PointF();
        rgbPointF.x = pointF.x * colorWidth;
        rgbPointF.y = pointF.y * colorHeight;

        PointF dpPointF = CameraInterface.getInstance().colorToDepth(rgbPointF);
        pointF.x = dpPointF.x / depthWidth;
        pointF.y = dpPointF.y / depthHeight;

        PelsafenFaceDataPacket result = new PelsafenFaceDataPacket(pelsafenFaceDataPacket.dataType);
        result.set(pointF);
        return result;
    }

    /**
     * Gaze data goes straight to the reflow cache. Every other type is logged, type 16 is kept as
     * pendingDeepDetectData on the calling thread, and types 4, 64, 262144 and 8 are added for
     * upload with their configs on a background thread. Other types are only logged.
     */
    @Override
    public void onDataReflux(final PelsafenFaceData data) {
        BioLog.d(TAG, "route|onDataReflux, type: "
                + (data == null ? "data is null" : String.valueOf(data.getDataType())));
        if (data == null) {
            return;
        }
        if (data.getDataType() == 1073741824) {
            ReflowCacheManager.getInstance().onGazeDetectDataReflux(data);
            return;
        }
        AlipayLoggerFactory.getBehaviorLogger().addBehavior("zf_pelsafen_data_reflux", "type", "" + data.getDataType());
        if (data.getDataType() == 16) {
            pendingDeepDetectData = data;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (data.getDataType() == 4) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthQualityTooLowConfig();
                        addPelsafenFaceData(data, config);
                    } else if (data.getDataType() == 64) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildBatLivenessFailConfig();
                        addPelsafenFaceData(data, config);
                    } else if (data.getDataType() == 262144) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildMultiFaceRiskDepthConfig();
                        addPelsafenFaceData(data, config);
                    } else if (data.getDataType() == 8) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildRawPanoDataRefluxConfig();
                        addPelsafenFaceData(data, config);
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, "onDataReflux exception:" + e);
                }
            }
        });
    }

    /**
     * Builds the frame state, lets the short-person and tip managers act on it, and adds the
     * engine's debug text only in debuggable builds. It then queues the callback. With no
     * dispatcher, nothing is computed.
     */
    public void onFrameStateUpdate(PelsafenFaceData pelsafenFaceData) {
        if (callbackDispatcher == null) {
            BioLog.e(TAG, "mCallbackDispatcher is null");
            return;
        }

        final FrameStateData frameStateData = getFrameStateData(pelsafenFaceData);

        ShortPersonTaskManager.getInstance().onFrameStateUpdate(frameStateData, flowData);
        FaceAttrTipTaskManager.getInstance().onFrameStateUpdate(frameStateData, flowData);

        if (AppInfo.getInstance().isDebuggable()) {
            CharSequence algInfo = PelsafenFaceData.toCharSequence(pelsafenFaceData);
            frameStateData.extMap.put("algInfo", algInfo);
        }

        CallbackRecord callbackRecord = new CallbackRecord() {
            @Override
            public void call(ZFaceCallback callback) {
                callback.onFrameStateUpdate(frameStateData);
            }

            @Override
            public String getName() {
                return "onFrameStateUpdate";
            }
        };
        callbackDispatcher.addCallback(callbackRecord);
    }

    /**
     * The avatar bitmap is built inside the record, so it is made when the dispatcher runs the
     * record, not when the record is queued. With avatars off the callback gets a null bitmap.
     * Otherwise the display frame, or the RGB frame, is converted and kept as
     * flowData.mGoodRgbBitmap. Errors while queueing, including a missing dispatcher, are only
     * logged.
     */
    public void onFrameQualify(final PelsafenFaceData pelsafenFaceData, final PelsafenFaceAttr faceAttr, final boolean enableMirror) {
        BioLog.d(TAG, "route|onInfoReady: onFrameQualify");
        try {
            CallbackRecord callbackRecord = new CallbackRecord() {
                @Override
                public void call(ZFaceCallback callback) {
                    boolean needDisplayAvatar = BizConfig.getInstance().needDisplayAvatar();

                    Bitmap bitmap = null;
                    if (!needDisplayAvatar) {
                        callback.onFrameQualify(null, faceAttr);
                        return;
                    }

                    int p1 = 0;
                    int p2 = 0;

                    boolean enabled = QuavoRioHelper.isThreadPriorityEnabled();
                    if (enabled) {
                        p1 = QuavoRioHelper.getThreadPriority();
                        p2 = android.os.Process.getThreadPriority(android.os.Process.myTid());
                    }

                    // A lower number means a higher priority on Android. For example, a target of
                    // -4 with the thread at 10 raises the thread to -4 while the bitmap is made,
                    // then sets it back to 10. When the helper is disabled both values are 0 and
                    // nothing changes.
                    if (p2 > p1) { // 生成头像时临时调整线程优先级
                        ThreadUtils.setPriority(p1);
                    }

                    if (pelsafenFaceData != null) {
                        if (pelsafenFaceData.getDispFrame() != null) {
                            bitmap = PelsafenFaceService.sharedInstance().bitmapFromTGFrame(
                                    pelsafenFaceData.getDispFrame(), enableMirror);
                        } else {
                            bitmap = PelsafenFaceService.sharedInstance().bitmapFromTGFrame(
                                    pelsafenFaceData.getRgbFrame(), enableMirror);
                        }
                        flowData.mGoodRgbBitmap = bitmap;
                    }

                    callback.onFrameQualify(bitmap, faceAttr);

                    if (p2 > p1) { // 恢复线程优先级
                        ThreadUtils.setPriority(p2);
                    }
                }

                @Override
                public String getName() {
                    return "onFrameQualify";
                }
            };
            callbackDispatcher.addCallback(callbackRecord);
        } catch (Exception e) {
            BioLog.e(TAG, "onFrameQualify exception:" + e);
        }
    }

    /**
     * Queues the frame-complete callback with the main-looper handler attached. With no dispatcher
     * it is only logged.
     */
    public void onFrameComplete(final FrameCompleteData frameCompleteData) {
        BioLog.d(TAG, "onFrameComplete");
        if (callbackDispatcher == null) {
            BioLog.d(TAG, "mCallbackDispatcher is null");
            return;
        }
        CallbackRecord callbackRecord = new CallbackRecord() {
            @Override
            public void call(ZFaceCallback callback) {
                callback.onFrameComplete(frameCompleteData);
            }

            @Override
            public String getName() {
                return "onFrameComplete";
            }

            @Override
            public Handler getHandler() {
                return workerHandler;
            }
        };
        callbackDispatcher.addCallback(callbackRecord);
    }

    /**
     * Drops null alerts and, when no dispatcher exists yet, alerts that arrive too early.
     * Otherwise it queues the alert with the main-looper handler. Callers that must not lose an
     * early alert use pendingAlertData instead.
     */
    public void onErrorEvent(final AlertData alertData) {
        if (alertData == null) {
            BioLog.w(TAG, "onErrorEvent but alertData is null!");
            return;
        }
        BioLog.i(TAG, "onErrorEvent alert type:" + alertData.type);
        if (callbackDispatcher == null) {
            BioLog.e(TAG, "mCallbackDispatcher is null!");
            return;
        }
        CallbackRecord callbackRecord = new CallbackRecord() {
            @Override
            public void call(ZFaceCallback callback) {
                callback.onErrorEvent(alertData);
            }

            @Override
            public String getName() {
                return "onErrorEvent";
            }

            @Override
            public Handler getHandler() {
                return workerHandler;
            }
        };
        callbackDispatcher.addCallback(callbackRecord);
    }

    /**
     * Queues an upload item for the callback's reflux handler. With no dispatcher it is only
     * logged.
     */
    public void onDataReflux(final BioUploadItem data) {
        if (callbackDispatcher == null) {
            BioLog.e(TAG, "mCallbackDispatcher is null");
            return;
        }
        CallbackRecord callbackRecord = new CallbackRecord() {
            @Override
            public void call(ZFaceCallback callback) {
                callback.onDataReflux(data);
            }

            @Override
            public String getName() {
                return "onDateReflux";
            }
        };
        callbackDispatcher.addCallback(callbackRecord);
    }

    /**
     * The group result is dropped when no dispatcher exists or when LightFeatureManager is set to
     * ignore local results.
     */
    public void onGroupMealResult(final GroupResult result) {
        if (callbackDispatcher == null) {
            BioLog.e(TAG, "mCallbackDispatcher is null");
            return;
        }
        if (LightFeatureManager.instance.ignoreLocalResult) {
            return;
        }
        CallbackRecord callbackRecord = new CallbackRecord() {
            @Override
            public void call(ZFaceCallback callback) {
                callback.onGroupMealResult(result);
            }

            @Override
            public String getName() {
                return "onGroupMealResult";
            }
        };
        callbackDispatcher.addCallback(callbackRecord);
    }

    /**
     * Tells the local and elastic managers about the group match and then resets re-identification
     * if configured.
     */
    public void onGroupVerifySuccess(PelsafenFaceData data) {
        BioLog.i(TAG, "zolozTime --> onGroupVerifySuccess mFaceSearchMode="
                + FaceSearchMode.toString(flowData.mFaceSearchMode)
                + " - pelsafenTime: " + (data == null ? "-1" : data.getExtra("_pelsafen_time")));
        LocalVerifyTaskManager.getInstance().onGroupVerifySuccess(data, flowData);
        ElasticVerifyTaskManager.getInstance().onGroupVerifySuccess(verifyResultEngine, data, flowData);
        resetReidIfNeeded();
    }

    /**
     * A barcode pre-query runs only when config is present, realOffline and enablePreQueryBarcode
     * are both on, the offline barcode store is available and the event carries a uid. Each failed
     * condition is logged and the event is ignored.
     */
    public void onQueryBarcode(PelsafenFaceData data) {
        BioLog.i(TAG, "onQueryBarcode  entert");
        if (data == null) {
            return;
        }
        ConfigService bioService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (bioService != null) {
            Boolean defaultValue = Boolean.FALSE;
            boolean realOffline = bioService.getConfig("business", "realOffline", defaultValue).booleanValue();
            boolean enablePreQueryBarcode = bioService.getConfig("business", "enablePreQueryBarcode",
                    defaultValue, true).booleanValue();
            if (realOffline && enablePreQueryBarcode) {
                boolean dtxAvailable = OfflineBarcodeManager.getInstance(context).available;
                if (dtxAvailable) {
                    String uid = data.getExtra("uid");
                    if (!TextUtils.isEmpty(uid)) {
                        BioLog.e(TAG, "EVENT_QUERY_BARCODE  start");
                        OfflineBarcodeManager.getInstance(context).preQueryBarcodeFtoken2(uid);
                    } else {
                        BioLog.e(TAG, "uid is null ,EVENT_QUERY_BARCODE event ignore");
                    }
                } else {
                    BioLog.e(TAG, "EVENT_QUERY_BARCODE event ignore,isDtxAvailable = " + dtxAvailable);
                }
            } else {
                BioLog.e(TAG, "EVENT_QUERY_BARCODE event ignore,realOffline = " + realOffline
                        + ",enablePreQueryBarcode =" + enablePreQueryBarcode);
            }
        } else {
            BioLog.e(TAG, "configService is null ,EVENT_QUERY_BARCODE event ignore");
        }
    }

    /**
     * Drives the camera render layer and ISP. When frames are not being delivered, an empty
     * rectangle is drawn; a face with a target gets its own region drawn, and no target adds no
     * region. setIsp is true without a target or when brightness is outside 0.3 to 0.7: 0.25 gives
     * true, 0.5 with a target gives false. The ISP is adjusted only when RGB, depth and the ISP
     * service are all present.
     */
    public void onSelectedFaceAttrUpdate(final PelsafenFaceData pelsafenFaceData) {
        if (pelsafenFaceData == null) {
            BioLog.e(TAG, "onSelectedFaceAttrUpdate called with null data");
            return;
        }
        if (pelsafenFaceData.getPersonInfo() == null || pelsafenFaceData.getPersonInfo().get(0) == null) {
            BioLog.e(TAG, "onSelectedFaceAttrUpdate pelsafenFaceData is null");
            return;
        }
        PelsafenFaceState state = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getFaceState();
        PelsafenFaceAttr attr = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getRgbFaceAttr();
        if (state == null || attr == null) {
            BioLog.e(TAG, "onSelectedFaceAttrUpdate state or attr is null");
            return;
        }

        HashMap<String, Object> renderLayers = new HashMap<>();
        List<RectF> faceRegions = new ArrayList<>(3);
        if (!deliverFrameToPelsafen.get()) {
            faceRegions.add(new RectF());
        } else if (state.hasTarget()) {
            faceRegions.add(attr.faceRegion);
            BioLog.i(TAG, "onSelectedFaceAttrUpdate, faceAttr is "
                    + attr.toString());
        }
        renderLayers.put("faceRegions", faceRegions);
        boolean badBrightness = !state.hasTarget() || attr.brightness < 0.3f
                || attr.brightness > 0.7f;
        renderLayers.put("setIsp", badBrightness);
        BioLog.i(" onSelectedFaceAttrUpdate: state.hasTarget()=" + state.hasTarget()
                + " && attr.brightness=" + attr.brightness
                + " => badBrightness=" + badBrightness
                + "onSelectedFaceAttrUpdate renderLayers="
                + TextUtils.join(",", renderLayers.entrySet()));
        CameraInterface.getInstance().setRenderLayers(renderLayers);

        TGFrame rgbFrame = pelsafenFaceData.getRgbFrame();
        TGDepthFrame depthFrame = pelsafenFaceData.getDepthFrame();
        if (rgbFrame == null || depthFrame == null || ispService == null) {
            BioLog.w(TAG, "tgFrame is null");
            return;
        }
        ispService.adjustIsp(rgbFrame, depthFrame, state, attr);
    }

    /**
     * The local-4 manager may hold back the success. Otherwise the upload callback runs on the
     * main looper, and a missing callback or a throwing callback is only logged.
     */
    public void onUploadSuccess(final UploadData data) {
        if (Local4TaskManager.getInstance().canBlockOnUploadSuccess(flowData)) {
            return;
        }
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                try {
                    if (uploadCallback == null) {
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

    public void postOnWorkerThread(Runnable runnable) {
        postOnWorkerThreadDelayed(runnable, 0L);
    }

    /**
     * A positive delay uses the delayed serial executor. Zero or a negative delay runs serially at
     * once. Both use this instance's worker tag.
     */
    public void postOnWorkerThreadDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis > 0L) {
            ThreadUtils.executeSeriallyDelayed(runnable, "t_zface_worker", workerTag, delayMillis);
        } else {
            ThreadUtils.executeSerially(runnable, "t_zface_worker", workerTag);
        }
    }

    /**
     * Logs the tailoredResult and zfaceSessionInfo extras when non-empty. The data must be
     * non-null.
     */
    public final void logTailoredResults(PelsafenFaceData data) {
        String tailoredResult = data.getExtra("tailoredResult");
        if (!TextUtils.isEmpty(tailoredResult)) {
            BioLog.d(TAG, "add tailored result " + tailoredResult);
            ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add("tailoredResult")
                    .param("tailoredResult", tailoredResult)).submit();
        }

        String zfaceSessionInfo = data.getExtra("zfaceSessionInfo");
        if (!TextUtils.isEmpty(zfaceSessionInfo)) {
            BioLog.d(TAG, "add zfaceSessionInfo result " + zfaceSessionInfo);
            ((SequenceLogger) AlipayLoggerFactory.getSequenceLogger().add("zfaceSessionInfo")
                    .param("zfaceSessionInfo", zfaceSessionInfo)).submit();
        }
    }

    public final void startDeliverFrames() {
        BioLog.d(TAG, "startDeliverFrame2Toyger");
        deliverFrameToPelsafen.set(true);
    }

    public final void stopDeliverFrames() {
        BioLog.d(TAG, "stopDeliverFrame2Toyger");
        deliverFrameToPelsafen.set(false);
    }

    /**
     * 清理一些状态参数
     */
    public final void resetState() {
        // Clears the per-attempt data in flowData, the downgrade mark, the deep-detect data, any
        // held alert and the upload cache. initComponents and restartDetect call this before a new
        // attempt.
        BioLog.d(TAG, "zface reset");
        ZFaceFlowUtils.reset(flowData);

        downgrade = null;
        pendingDeepDetectData = null;

        synchronized (alertLock) {
            pendingAlertData = null;
        }

        if (mUploadManager != null) {
            mUploadManager.clearUploadCache();
        }
    }

    /**
     * Returns the flow to IDLE, stops frame delivery and swaps in fresh upload and frame-info
     * flags. Pelsafen counts as unconfigured afterwards, except in non-depth scene one. Passing
     * true also clears the three perform flags and initialized, which forces a new init before
     * startDetect.
     */
    public final void resetScene2(boolean resetPerformState) {
        ZFaceFlowUtils.resetScene(flowData, resetPerformState);

        // Pelsafen must be configured again before frames are processed. The only exception is
        // non-depth scene one, which keeps its configured state.
        if (DetectConfig.instance.depthEnabled) {
            pelsafenConfigured = false;
        } else {
            if (!DetectConfig.instance.isSceneOne()) {
                pelsafenConfigured = false;
            }
        }
        stage = ZFaceStage.IDLE;
        if (resetPerformState) {
            performedDetect = false;
            performedStop = false;
            performedVerify = false;

            initialized = false;
        }

        stopDeliverFrames();
        remoteVerifyStarted = new AtomicBoolean(false);
        frameInfoReady = new AtomicBoolean(false);
        PerfLog.mIsLocalQuickFailed = false;
    }

    /**
     * Elastic search is search mode value 1 in flowData.
     */
    public boolean isElasticSearch() {
        return 1 == flowData.mFaceSearchMode;
    }

    /**
     * Logs imageCaptureStart from the "alg" config group. It adds zimMode (default "normal"), the
     * retry flag, search mode and frame types, plus three face-tip texts, each "" when missing.
     */
    public void recordImageCaptureStart(boolean isRetry) {
        Map<String, Object> map = configService.getConfigGroup("alg");
        if (bioAppDescription != null) {
            Object mode = bioAppDescription.getExtProperty().get("zimMode");
            map.put("zimMode", mode == null ? "normal" : "" + mode);
        } else {
            BioLog.e(TAG, "mBioAppDescription is null??");
        }
        map.put("isRetry", isRetry);
        map.put("searchMode", flowData.mFaceSearchMode);
        map.put("frameType", FaceDeviceSetting.instance.getFrameTypes());

        Map<String, Object> faceTipsMap = configService.getConfigGroup("faceTips");
        Map<String, String> logMap = new HashMap<>(4);
        Object topTip = faceTipsMap.get("topTip_keyboard0");
        logMap.put("topTip_keyboard0", (topTip == null ? "" : topTip.toString()));
        Object bottomTip = faceTipsMap.get("bottom_protect_protocol");
        logMap.put("bottom_protect_protocol", (bottomTip == null ? "" : bottomTip.toString()));
        Object authTip = faceTipsMap.get("topTip_keyboard0_auth");
        logMap.put("topTip_keyboard0_auth", (authTip == null ? "" : authTip.toString()));

        AlipayLoggerFactory.getSequenceLogger().add("imageCaptureStart")
                .paramObjects(map)
                .params(logMap)
                .submit();
    }

    /**
     * Listener registration is passed straight to the shared ZFaceListenersManager.
     */
    @Override
    public void registerLifecycleListener(ZFaceLifecycleListener listener) {
        ZFaceListenersManager.getInstance().registerLifecycleListener(listener);
    }

    @Override
    public void addFaceFrameListener(ZFaceFrameListener listener) {
        ZFaceListenersManager.getInstance().addFaceFrameListener(listener);
    }

    @Override
    public void unregisterLifecycleListener(ZFaceLifecycleListener listener) {
        ZFaceListenersManager.getInstance().unregisterLifecycleListener(listener);
    }

    @Override
    public void removeFaceFrameListener(ZFaceFrameListener listener) {
        ZFaceListenersManager.getInstance().removeFaceFrameListener(listener);
    }

    /**
     * The dispatcher is restarted only when it is not already dispatching. With depth enabled the
     * engine session is reset; only verify mode one reconfigures it and may ask for a good face.
     * Non-depth scene one reconfigures in pipeline mode or continues the session. All other cases
     * reset and reconfigure. Cached uploads are cleared in every case.
     */
    public void resetAndConfigPelsafen() {
        BioLog.i(TAG, "resetAndConfigPelsafen");
        if (callbackDispatcher != null && !callbackDispatcher.isDispatching()) {
            callbackDispatcher.reset();
            if (zFaceCallback != null) {
                callbackDispatcher.dispatch(zFaceCallback);
            }
        }

        if (DetectConfig.instance.depthEnabled) {
            PelsafenFaceService.sharedInstance().reset(pelsafenSessionInfo);

            if (DetectConfig.instance.isVerifyModeOne()) {
                pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                    .config("normal", pelsafenFaceServiceConfig);

                if (!pelsafenFaceServiceConfig.taskFlowConfig.needAutoObtainGoodFace) {
                    if (!PelsafenFaceService.sharedInstance().fetchGoodFace(pelsafenSessionInfo)) {
                        BioLog.w(TAG, "fetchGoodFace error, called at " + Log.getStackTraceString(new Throwable()));
                    }
                }
            }
        } else if (DetectConfig.instance.isSceneOne()) {
            BioLog.d(TAG, "continued");
            if (pelsafenFaceServiceConfig.taskFlowConfig.usePipeline) {
                // pipeline模式下需要重新config
                pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                        .config("normal", pelsafenFaceServiceConfig);
            } else {
                PelsafenFaceService.sharedInstance().continued(pelsafenSessionInfo);
            }
        } else {
            PelsafenFaceService.sharedInstance().reset(pelsafenSessionInfo);
            pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                    .config("normal", pelsafenFaceServiceConfig);
        }
        if (mUploadManager != null) {
            mUploadManager.clearUploadCache();
        }
    }

    /**
     * Reopens the frame gate in onCameraFrame and notifies listeners. The stage is left unchanged.
     */
    public void resume() {
        BioLog.d(TAG, "zface resume");
        startDeliverFrames();

        ZFaceListenersManager.getInstance().dispatchOnResume();
    }

    /**
     * Forwards the map to the engine only when it contains smile_result. A null or empty map is
     * ignored.
     */
    public void setSmileInfo(Map<String, Object> extInfo) {
        BioLog.d(TAG, "setSmileInfo()...");
        if (extInfo == null || extInfo.isEmpty()) {
            return;
        }
        if (extInfo.containsKey("smile_result")) {
            PelsafenFaceService.sharedInstance().setVerifyInfo(extInfo);
        }
    }

    public void setUploadCallback(UploadCallback uploadCallback) {
        BioLog.i(TAG, "setUploadCallback:" + uploadCallback + ",mFaceSearchMode: "
                + flowData.mFaceSearchMode);
        this.uploadCallback = uploadCallback;

    }

    /**
     * The callback is stored only. Records reach it once startDetect, motionDetect, startVerify,
     * continued or resetAndConfigPelsafen starts dispatching to it.
     */
    public void setZFaceCallback(ZFaceCallback zFaceCallback) {
        this.zFaceCallback = zFaceCallback;
    }

    /**
     * Begins face detection. A repeated start throws in debuggable builds and is only logged
     * otherwise. A missing init raises alert 2 and returns. It sets DETECTING, logs the capture
     * start, clears cached features and restarts a retried flow with motion type -1. It then makes
     * a new verify decision, starts dispatching, opens frame delivery and sends any held alert.
     */
    public void startDetect() {
        BioLog.d(TAG, StringUtils.getAppendString(new Object[]{"zface startDetect", ", deliverFrame2Pelsafen:",
                deliverFrameToPelsafen.get(), ", mPerformedStop:", performedStop, ", mPerformedDetect:",
                performedDetect, ", performedVerify:", performedVerify, ", mZFaceCallback:", zFaceCallback,
                ", curFrameType:", cameraPresenter.getCurrentFrameTypes()}));

        // A repeat means verify ran and no stop followed. For example, startDetect, startVerify,
        // startDetect without stop is a repeat.
        boolean repeat = !performedStop && performedVerify;
        if (repeat) {
            if (AppInfo.getInstance().isDebuggable()) {
                throw new IllegalStateException(
                        "start ZFace failure due to it was already started");
            } else {
                BioLog.e(TAG, "start failure due to it was already started");
            }
        }

        if (zFaceCallback == null) {
            BioLog.w(TAG, "zfaceCallback is still null");
        }

        if (!initialized) {
            BioLog.e(TAG, "Illegal zface state, need init first");
            this.onErrorEvent(AlertManager.parseAlertData(2));
            return;
        }

        stage = ZFaceStage.DETECTING;

        // A retry needs both an earlier detect and a stop. The first start after init has
        // performedDetect false, so it is not a retry. A start after stop has both flags true, so
        // restartDetect resets state and reconfigures Pelsafen.
        boolean isRetry = performedDetect && performedStop;
        recordImageCaptureStart(isRetry);

        performedDetect = true;

        LightFeatureManager.instance.featureCache.clear();

        ZFaceListenersManager.getInstance().dispatchOnDetect(isRetry);

        if (isRetry) { // restart
            restartDetect(-1);
        }

        BioLog.i(TAG, "createVerifyResultDecision");
        ResultListener listener = new ResultListener() {
            @Override
            public void onFinish(int status, BioUploadResult bioUploadResult) {
                handleRemoteVerifyResult(bioUploadResult);
            }
        };
        verifyResultEngine = new VerifyResultDecision(listener);

        // Dispatch starts only when a callback exists and the dispatcher is not already running.
        if (zFaceCallback != null && !callbackDispatcher.isDispatching()) {
            callbackDispatcher.dispatch(zFaceCallback);
        }

        startDeliverFrames();

        // 派发回调设置前暂存的告警
        dispatchPendingAlert();
    }

    /**
     * Like startDetect, but it cancels any upload first, uses the MOTIONDETECTING stage and passes
     * motionType to restartDetect on a retry. Motion type 0 also tells the reflow cache that
     * config succeeded. A repeat start throws only in debuggable builds.
     */
    public void motionDetect(int motionType) {
        BioLog.d(TAG, "zface motionDetect deliverFrame2Pelsafen:" + deliverFrameToPelsafen.get()
                + ", mPerformedStop:" + performedStop + ", mPerformedDetect:" + performedDetect
                + ",performedVerify:" + performedVerify + ", mZFaceCallback:" + zFaceCallback
                + ", curFrameType:" + cameraPresenter.getCurrentFrameTypes());
        if (performedVerify && !performedStop) {
            if (AppInfo.getInstance().isDebuggable()) {
                throw new IllegalStateException("start ZFace failure due to it was already started");
            }
            BioLog.e(TAG, "start failure due to it was already started");
        }
        if (zFaceCallback == null) {
            BioLog.w(TAG, "zfaceCallback is still null");
        }
        cancelUploadingTask();
        stage = ZFaceStage.MOTIONDETECTING;
        boolean isRetry = performedDetect && performedStop;
        if (motionType == 0) {
            ReflowCacheManager.getInstance().onConfigSuccess();
        }
        recordImageCaptureStart(isRetry);
        performedDetect = true;
        ZFaceListenersManager.getInstance().dispatchOnDetect(isRetry);
        if (isRetry) {
            restartDetect(motionType);
        }
        BioLog.i(TAG, "createVerifyResultDecision");
        ResultListener listener = new ResultListener() {
            @Override
            public void onFinish(int status, BioUploadResult bioUploadResult) {
                handleRemoteVerifyResult(bioUploadResult);
            }
        };
        verifyResultEngine = new VerifyResultDecision(listener);
        if (zFaceCallback != null && !callbackDispatcher.isDispatching()) {
            callbackDispatcher.dispatch(zFaceCallback);
        }
        startDeliverFrames();
        dispatchPendingAlert();
    }

    /**
     * Starts verification with no extra parameters, which restores the default quality thresholds.
     */
    public void startVerify() {
        startVerify(null);
    }

    /**
     * @param verifyParams faceMode=capture 时使用拍照模式的质量阈值
     */
    public void startVerify(@Nullable Map<String, Object> verifyParams) {
        // Requires a detect first, enforced only in debuggable builds. It updates quality
        // thresholds, creates a new UploadManager, cancels earlier uploads and attaches flashPay.
        // A device with a 3D light that is still off turns it on; if that fails, alert 2 is raised
        // before the stage changes. It then sets VERIFYING, starts dispatching, marks verify
        // performed, asks for a good face unless that is automatic, and notifies listeners.
        BioLog.i(TAG, StringUtils.getAppendString(new Object[]{"zface startVerify", ", performedDetect:",
                Boolean.valueOf(performedDetect), ", mPerformedVerify:", Boolean.valueOf(performedVerify),
                ", is3DLightOpened:", Boolean.valueOf(cameraPresenter.is3DLightOpened()), ", is1V1Verify:",
                Boolean.valueOf(flowData.quavoRio1V1TaskData.is1V1Verify), ", verifyParams:",
                verifyParams == null ? "null" : TextUtils.join(",", verifyParams.entrySet())}));

        flowData.perfTaskData.mStartDetectionTime = System.currentTimeMillis();

        if (!performedDetect && AppInfo.getInstance().isDebuggable()) {
            throw new IllegalStateException("You have to call startDetect() first");
        }

        if (!DetectConfig.instance.isVerifyModeOne()) {
            if (!LightVerifyConfig.instance.lightVerifyEnable) {
                boolean changed = false;
                boolean shouldCaptureThreshold = false;
                if (verifyParams != null) {
                    Object captureThreshold = verifyParams.get("faceMode");
                    if (captureThreshold instanceof String) {
                        shouldCaptureThreshold = TextUtils.equals((String) captureThreshold, "capture");
                    }
                }
                AlgorithmConfig privateConfig = PelsafenConfigFactory.algorithmConfig;
                if (privateConfig != null) {
                    // The capture threshold comes from the alg setting and defaults to the current
                    // minimum. If it differs, the minimum and fast-pass thresholds take it,
                    // stage-2 stack time becomes 20, and the algorithm JSON is patched to match.
                    // For example, current 0.5 and configured 0.8 makes both 0.8 and triggers a
                    // reconfig, while equal values change nothing.
                    if (shouldCaptureThreshold) { // 拍照模式使用高阈值
                        String floatKey = "minQualityThreshOnCaptureMode";
                        float defaultThresh = pelsafenFaceServiceConfig.qualityConfig.quality_min_quality;
                        float threshValue = BizConfig.getInstance().getConfig("alg", floatKey, defaultThresh);
                        if (pelsafenFaceServiceConfig.qualityConfig.quality_min_quality != threshValue) {
                            pelsafenFaceServiceConfig.qualityConfig.quality_min_quality = threshValue;
                            pelsafenFaceServiceConfig.qualityConfig.fast_pass_quality_thr = threshValue;
                            pelsafenFaceServiceConfig.qualityConfig.stack_time_for_stage2 = 20.0F;

                            JSONObject protocol = JSON.parseObject(pelsafenFaceServiceConfig.qualityConfig.algorithmJson);
                            if (protocol != null) {
                                JSONObject algs = protocol.getJSONObject("algorithm");
                                algs.put("quality_min_quality", threshValue);
                                algs.put("fast_pass_quality_thr", threshValue);
                                algs.put("stack_time_for_stage2", 20);
                                protocol.put("algorithm", algs); // replace

                                pelsafenFaceServiceConfig.qualityConfig.algorithmJson = protocol.toJSONString(); // reset
                                BioLog.d(TAG, "updateVerifyParams, capture mode, thresh:" + threshValue);
                                changed = true; // 重新config
                            }
                        }
                    } else { // 恢复默认质量阈值
                        // Without capture mode, the quality config is rebuilt from defaults only
                        // when the live minimum differs from algorithmConfig's, so repeated normal
                        // calls do not reconfigure.
                        float currentThresh = privateConfig.quality_min_quality;
                        if (pelsafenFaceServiceConfig.qualityConfig.quality_min_quality != currentThresh) {
                            pelsafenFaceServiceConfig.qualityConfig = PelsafenConfigFactory.buildQualityConfig();
                            BioLog.d(TAG, "updateVerifyParams, restore qualityConfig");
                            changed = true;
                        }
                    }
                }

                // 参数变化后需要重新config
                if (changed) {
                    // Any threshold change reconfigures Pelsafen, which replaces the session used
                    // to filter callbacks.
                    pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                            .config("normal", pelsafenFaceServiceConfig);
                }
            }
        }

        OfflineBarcodeManager.getInstance(context).clearPreQueryInfo();

        HashMap<String, String> logParams = new HashMap<>();
        // The session and upload ids become public params on every later monitor log, with
        // serviceArchV2 marking this presenter.
        logParams.put("sessionId", mBioSession.getSessionId());
        logParams.put("uploadId", mBioSession.getUploadId());
        logParams.put("serviceArchV2", String.valueOf(true));
        SequenceMonitorLogService service = (SequenceMonitorLogService) ServiceManager.getInstance()
                .getService(SequenceMonitorLogService.class);
        if (service != null) {
            service.addPublicParams(logParams);
        }

        // 预先创建网络请求对象
        long prepareUploadTime = System.currentTimeMillis();
        // In this class only startVerify assigns mUploadManager. Before the first verify, face
        // data added through addPelsafenFaceData is dropped.
        mUploadManager = new UploadManager(BioServiceManager.getInstance(),
                PelsafenFaceService.sharedInstance(), bioAppDescription);
        BioLog.i(TAG, "initRPCCost: " + (System.currentTimeMillis() - prepareUploadTime));

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("is1v1", String.valueOf(flowData.quavoRio1V1TaskData.is1V1Verify));
        paramsMap.put("IDExtractParallel", String.valueOf(flowData.quavoRio1V1TaskData.isIDExtractParallel));
        paramsMap.put("blobPackDelayed", String.valueOf(mUploadManager.delayBlobPack));
        paramsMap.put("useUploadAsync", String.valueOf(BizConfig.getInstance()
                .getConfig("business", "useUploadAsync", Boolean.FALSE).booleanValue()));
        AlipayLoggerFactory.getSequenceLogger().add("startVerify").params(paramsMap).submit();
        BioLog.d(TAG, "startVerify: " + TextUtils.join(",", paramsMap.entrySet()));

        long cancelUploadTime = System.currentTimeMillis();
        cancelUploadingTask();
        BioLog.i(TAG, "cancelUploadingCost: " + (System.currentTimeMillis() - cancelUploadTime));
        if (bioAppDescription != null
                && bioAppDescription.getExtProperty("flashPay") != null) {
            String ext = bioAppDescription.getExtProperty("flashPay").toString();
            mUploadManager.putExtraParam("flashPay", ext);
        }

        if (cameraPresenter.exist3DLight() && !cameraPresenter.is3DLightOpened()) {
            try {
                cameraPresenter.turnOn3DLight();
            } catch (IllegalStateException exc) {
                BioLog.e(TAG, "turn on 3Dlight failed", exc);
                this.onErrorEvent(AlertManager.parseAlertData(2));
                return;
            }
            // Pelsafen is configured again after the light changes, replacing the session used to
            // filter callbacks.
            pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                    .config("normal", pelsafenFaceServiceConfig);
        }

        stage = ZFaceStage.VERIFYING;
        if (zFaceCallback != null && !callbackDispatcher.isDispatching()) {
            callbackDispatcher.dispatch(zFaceCallback);
        }

        flowData.isPreCapture = false;

        performedVerify = true;

        // This check comes after the stage and performedVerify have already changed, so a missing
        // config leaves VERIFYING set while raising alert 2.
        if (pelsafenFaceServiceConfig == null) {
            BioLog.e(TAG, "mPelsafenConfig is null");
            this.onErrorEvent(AlertManager.parseAlertData(2));
            return;
        }

        FaceDetectFpsTaskManager.getInstance().onStartVerify(flowData);

        // When the engine does not pick a good face on its own, it is asked to here, and the
        // verify start time is recorded only in that case.
        if (!pelsafenFaceServiceConfig.taskFlowConfig.needAutoObtainGoodFace) {
            if (!PelsafenFaceService.sharedInstance().fetchGoodFace(pelsafenSessionInfo)) {
                BioLog.w(TAG, "fetchGoodFace error, called at " + Log.getStackTraceString(new Throwable()));
            }
            PerfLog.recordZFaceVerifyBegin();
        }
        ZFaceListenersManager.getInstance().dispatchOnVerify();
    }

    public void updateCertInfo(Map<String, String> certInfo) {
        updateCertInfo(certInfo, null);
    }

    public void updateCertInfo(Map<String, String> certInfo, @Nullable IGeneralCallback silentAuthInfo) {
        QuavoRio1V1TaskManager.getInstance().updateCertInfo(certInfo, silentAuthInfo);
    }

    public void stop() {
        performStop();
    }

    /**
     * Makes a new upload id and publishes it as a public monitor param, so later logs carry it.
     */
    public void updateUploadId() {
        mBioSession.updateUploadId();
        HashMap<String, String> logParams = new HashMap<>(1);
        logParams.put("uploadId", mBioSession.getUploadId());
        SequenceMonitorLogService service = (SequenceMonitorLogService) ServiceManager.getInstance()
                .getService(SequenceMonitorLogService.class);
        if (service != null) {
            service.addPublicParams(logParams);
        }
    }

    /**
     * Skipped entirely when light verify is on, and sent at most once per attempt through
     * remoteVerifyStarted. An upload manager is required. waitLocalResult follows useLocalFeature
     * except in 1v1, where it is false. With local features and async upload on, the send goes out
     * without a callback and lastUploadFuture is not updated. Otherwise the future is kept for
     * cancelling, and MyBioUploadCallBack handles the reply. The verify decision is then told
     * about the request.
     */
    public void uploadForRemoteVerify(boolean useLocalFeature, PelsafenFaceData data) {
        BioLog.i(TAG, "uploadForRemoteVerify, curAlgStage:" + stage);
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            return;
        }
        if (!remoteVerifyStarted.get() && mUploadManager != null) {
            remoteVerifyStarted.compareAndSet(false, true);
            QuavoRio1V1TaskManager.getInstance().onRemoteVerifyBegin(mUploadManager);
            PerfTaskManager.getInstance().onUploadForRemoteVerify(flowData);
            boolean waitLocalResult = !flowData.quavoRio1V1TaskData.is1V1Verify ? useLocalFeature : false;
            try {
                uploadWithDefaultParams();
                String sessionId = mBioSession.getSessionId();
                boolean useUploadAsync = BizConfig.getInstance().getConfig("business", "useUploadAsync",
                        Boolean.FALSE).booleanValue();
                if (useLocalFeature && useUploadAsync) {
                    mUploadManager.uploadFaceInfo(sessionId, false, true, null);
                } else {
                    lastUploadFuture = mUploadManager.uploadFaceInfo(sessionId, true, waitLocalResult,
                            new MyBioUploadCallBack());
                }
            } catch (Exception e) {
                BioLog.w(TAG, "uploadForRemoteVerify2", e);
            }
            BioLog.d(TAG, "uploadFuture:" + lastUploadFuture);
            VerifyDecision decision = verifyResultEngine;
            if (decision != null) {
                ((VerifyResultDecision) decision).notifyUploadRequest(data);
            }
        }
    }

    /**
     * Prepares a retry: state and perf are reset, and the monitor service counts a retry except
     * when flowData.mIsLadybird is set. Pelsafen is reconfigured with the given motion type and no
     * pre-capture. The session is re-initialised and the dispatcher reset.
     */
    public final void restartDetect(int motionType) {
        BioLog.d(TAG, "zface onReStart()");
        resetState();
        PerfTaskManager.getInstance().resetScene(flowData);
        if (!flowData.mIsLadybird) {
            SequenceMonitorLogService service = (SequenceMonitorLogService) ServiceManager.getInstance()
                    .getService(SequenceMonitorLogService.class);
            service.retry();
        }

        pelsafenFaceServiceConfig.taskFlowConfig.motion_type = motionType;
        pelsafenFaceServiceConfig.taskFlowConfig.preCapture = false;
        pelsafenSessionInfo = PelsafenFaceService.sharedInstance()
                .config("normal", pelsafenFaceServiceConfig);

        mBioSession.initSession();
        callbackDispatcher.reset();
    }

    /**
     * Builds the flow in a set order: config service, state reset, flow init, perf flag, perform
     * flags, a new session and the callback dispatcher. It then registers the detector, starts the
     * renderer and creates the camera presenter and engine config, which must exist before
     * connect. Next it connects the camera, may fetch the automation service and sets up the ISP.
     * initialized and INITED come last.
     */
    public final void initComponents(int frameTypes) {
        configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        resetState();
        ZFaceFlowUtils.init(bioAppDescription, flowData);
        PerfLog.setElasticSearchFlag(flowData.mFaceSearchMode);
        if (ModelManager.unsupportedDevice) {
            AlipayLoggerFactory.getSequenceLogger().add("modelRisk").submit();
        }
        performedStop = false;
        performedDetect = false;
        performedVerify = false;
        mBioSession = new BioSession();
        mBioSession.initSession();
        // The direct dispatcher is used unless useCallbackDispatcher2 is turned off, since the
        // default is true.
        if (BizConfig.getInstance().getConfig("business", "useCallbackDispatcher2", Boolean.TRUE).booleanValue()) {
            callbackDispatcher = new DirectCallbackDispatcher();
        } else {
            callbackDispatcher = new QueuedCallbackDispatcher();
        }
        callbackDispatcher.init();
        // Detect-only entry does not register with the face detector, so the 3D light and FPS
        // handling in faceDetectListener do not run for it.
        if (!flowData.mOnlyDetectEntry) {
            ZFaceDetector2.getInstance().registerListener(faceDetectListener);
        }
        FaceFrameRender.getInstance().init(this);
        cameraPresenter = new CameraPresenter(bioAppDescription);
        // The camera listener is attached before connect so onCameraConnected can configure
        // Pelsafen. That callback also relies on pelsafenFaceServiceConfig, which is assigned below,
        // before connect.
        cameraPresenter.setCameraListener(cameraListener);
        mPelsafenConfigProvider = new PelsafenConfigProviderImpl(bioAppDescription, flowData.mFaceSearchMode,
                configService, cameraPresenter);
        pelsafenFaceServiceConfig = mPelsafenConfigProvider.get();
        // A liveness config mismatch raises alert 1049, and init still continues. The dispatcher
        // already exists here, so the alert is queued.
        if (!ModelManager.getInstance().checkLivenessConfig(pelsafenFaceServiceConfig)) {
            onErrorEvent(AlertManager.parseAlertData(1049));
        }
        boolean onlyDetectEntry = flowData.mOnlyDetectEntry;
        // Detect-only entry connects with the entranceOptimize setting (default 1) instead of the
        // device frame types.
        cameraPresenter.connect(onlyDetectEntry, onlyDetectEntry
                ? configService.getConfig("camera", "entranceOptimize", Integer.valueOf(1)).intValue()
                : frameTypes);
        // Automation is enabled by the automationTest setting, which defaults to whether the build
        // is debuggable.
        if (configService.getConfig("abtest", "automationTest",
                Boolean.valueOf(AppInfo.getInstance().isDebuggable())).booleanValue()) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            if (serviceManager != null) {
                automationService = (AutomationService) serviceManager.getService(AutomationService.class);
            } else {
                BioLog.e("getService()...serviceManager is null");
            }
        }
        boolean faceAE = CameraInterface.getInstance().getDeviceSetting().isFaceAE();
        // The ISP service is used only when the camera supports ISP and face auto-exposure is on;
        // otherwise ispService stays null and every ISP step is skipped.
        if (QuavoRioHelper.isIspSupported(CameraInterface.getInstance()) && faceAE) {
            ispService = BioServiceManager.getInstance().getBioService(PelsafenIspService.class);
        }
        initialized = true;
        stage = ZFaceStage.INITED;
    }

    /**
     * Synchronized, and ignored in STOPPED or IDLE. It stops frames, sets STOPPED and drops held
     * alerts. Except for detect-only entry, it also flushes tailored results, logs capture end,
     * uploads deep-detect data and runs idle uploads when allowed. It then logs performance,
     * resets the engine's ignore session and the dispatcher, and clears the callback. A stop from
     * motion detection also tells the reflow cache.
     */
    public final synchronized void performStop() {
        BioLog.i(TAG, "zface stop, curAlgStage:" + stage);
        if (stage == ZFaceStage.STOPPED || stage == ZFaceStage.IDLE) {
            BioLog.w(TAG, "ignored zface stop");
            return;
        }

        stopDeliverFrames();
        performedStop = true;
        // The earlier stage is kept because the stage is set to STOPPED before the
        // motion-detection check at the end.
        ZFaceStage previousStage = stage;
        stage = ZFaceStage.STOPPED;

        synchronized (alertLock) {
            pendingAlertData = null;
        }
        if (!flowData.mOnlyDetectEntry) {
            PelsafenFaceData results = null;
            try {
                // Any failure while fetching leftover tailored results is ignored, so stopping
                // goes on.
                results = PelsafenFaceService.sharedInstance().fetchRemainingTailoredResults();
            } catch (Throwable e) {
                // ignored
            }
            if (results != null) {
                logTailoredResults(results);
            }

            recordCaptureEnd2();
            addDeepDetectData();

            if (BizConfig.getInstance().needIdleUpload() && mUploadManager != null) {
                LocalVerifyTaskManager.getInstance().internalStop(mUploadManager, flowData);

                if (!DetectConfig.instance.isVerifyModeOne()) {
                    idleUploadDataReflux();
                }
                idleUploadNineShoot();
            }
        }

        try {
            HashMap performance = new HashMap<>();
            performance.putAll(PelsafenMonitorLogger
                    .getPerformance());
            performance.putAll(MonitorLogger.getPerformance());
            performance.put("blobSize", "" + flowData.mBlobSize);
            AlipayLoggerFactory.getSequenceLogger().add("performance")
                    .params(performance).submit();
        } catch (Exception e) {
            BioLog.w(TAG, "performanceStatsException", e);
        }

        PelsafenFaceService.sharedInstance().resetIgnoreSession();
        callbackDispatcher.reset();
        // Cleared so later alerts go to pendingAlertData or are dropped until setZFaceCallback is
        // called again.
        zFaceCallback = null;
        if (previousStage == ZFaceStage.MOTIONDETECTING) {
            ReflowCacheManager.getInstance().onGazeDetectFrameInfoReady(bioAppDescription);
        }

        ZFaceListenersManager.getInstance().dispatchOnStop();
    }

    /**
     * Deep-detect data is uploaded only after a liveness failure. The pending data is cleared
     * after the attempt, even if adding it throws. Without a failure it stays for a later call,
     * until resetState clears it.
     */
    public final void addDeepDetectData() {
        // 只有活体失败时才上传深度检测数据
        if (pendingDeepDetectData != null
                &&
                flowData.livenessFailTaskData.mLivenessFailed
                ) {
            BioLog.i(TAG, "add deep detect data");
            AlipayLoggerFactory.getBehaviorLogger().add("zf_pelsafen_deep_data_ready");
            PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildDetectPhaseConfig();
            try {
                addPelsafenFaceData(pendingDeepDetectData, pelsafenFaceDataConfig);
            } catch (Exception e) {
                BioLog.e(TAG, "addDeepDetectData addPelsafenFaceData exception:" + e);
            }
            pendingDeepDetectData = null;
        } else {
            BioLog.i(TAG, "add deep detect data skipped, no deep detect data mLivenessFailed:"
                    + flowData.livenessFailTaskData.mLivenessFailed);
        }
    }

    /**
     * Adds pano data. rgbNeedDigest is set only when the key id and the key cipher from the two
     * encryption services are both non-empty. Eye-openness history, when the tracker has any, is
     * written into the data's extras as JSON before the data is queued.
     */
    public void addPelsafenFaceData(PelsafenFaceData data) {
        BioLog.i(TAG, "zolozTime --> route|onInfoReady: add addPelsafenFaceData pano!"
                + " - pelsafenTime: " + data.getExtra("_pelsafen_time"));

        PelsafenFaceDataConfig pelsafenFaceDataConfig = PelsafenConfigFactory.buildPanoConfig();
        ExtEncryptService extEncryptService = (ExtEncryptService) ServiceManager.getInstance().getService(
                ExtEncryptService.class);
        Sm4EncryptService encryptService = (Sm4EncryptService) ServiceManager.getInstance().getService(
                Sm4EncryptService.class);
        byte[] kid = extEncryptService == null ? null : extEncryptService.getKid();
        byte[] keyCipher = encryptService == null ? null : encryptService.getSm4KeyCipher();
        boolean needDigest = kid != null && kid.length > 0 && keyCipher != null && keyCipher.length > 0;
        pelsafenFaceDataConfig.rgbNeedDigest = needDigest;

        // JSON 格式的 eye openness 字段
        JSONObject eyeOpenness = eyeBlinkTracker.toJson();
        if (eyeOpenness != null) {
            data.setExtra("eye_openness", eyeOpenness.toJSONString());
        }
        addPelsafenFaceData(data, pelsafenFaceDataConfig);
    }

    /**
     * Data is dropped when no upload manager exists, which is the case before the first
     * startVerify and after release.
     */
    public void addPelsafenFaceData(PelsafenFaceData data, PelsafenFaceDataConfig config) {
        if (mUploadManager != null) {
            mUploadManager.addPelsafenFaceData(data, config, null);
        }
    }

    /**
     * Counts the liveness failure and records result 2. The short-person manager may take over, or
     * the liveness manager may handle it, for example with a retry; either ends here. Otherwise
     * frames are paused, the local and elastic managers are told, and capture end is logged.
     */
    public final void handleLivenessFail2() {
        LivenessFailTaskManager.getInstance().onLivenessFail(flowData);
        flowData.mRecordTgResult = 2;
        BioLog.d(TAG, StringUtils.getAppendString(new Object[]{"route|onComplete onLivenessFail,",
                "shortPersonDetected: ", Boolean.valueOf(flowData.shortPersonTaskData.mShortPersonDetected),
                " failTimes:" + flowData.livenessFailTaskData.mCurLivenessFailCount,
                ", maxLivenessRetryTimes:",
                Integer.valueOf(flowData.livenessFailTaskData.mMaxLivenessFailCount)}));

        if (ShortPersonTaskManager.getInstance().onLivenessFail(flowData)) {
            return;
        }
        if (LivenessFailTaskManager.getInstance().handleLivenessFail(flowData)) {
            return;
        }

        pause();
        LocalVerifyTaskManager.getInstance().onLivenessFail(flowData);
        ElasticVerifyTaskManager.getInstance().onLivenessFail(flowData);
        recordCaptureEnd2();
    }

    /**
     * Flushes any tailored results, stops frame delivery and notifies listeners. The stage is left
     * unchanged, so resume or continued can pick the flow up again.
     */
    public void pause() {
        BioLog.d(TAG, "zface pause");
        PelsafenFaceData results = null;
        try {
            results = PelsafenFaceService.sharedInstance().fetchRemainingTailoredResults();
        } catch (Throwable thr) {
            // ignored
        }
        if (results != null) {
            logTailoredResults(results);
        }
        stopDeliverFrames();

        ZFaceListenersManager.getInstance().dispatchOnPause();
    }

    public void onSessionChanged(String sessionId) {
    }

    /**
     * Every session switch request is accepted.
     */
    public boolean onSessionSwitchRequest(String sessionId) {
        return true;
    }

    /**
     * Stale and empty updates are ignored, and it returns true on every path. tip_message 19 sends
     * a frame-state event with no attributes to listeners and the callback. Any other update
     * counts a frame, adjusts the ISP and publishes the frame state. While frames are delivered,
     * it also updates the series data in VERIFYING and records both eyes' blink ratios.
     */
    @Override
    public boolean onStateUpdated(final PelsafenFaceData pelsafenFaceData) {
        if (!checkCallbackEventSessionMatch(pelsafenFaceData)) {
            return true;
        }
        if (pelsafenFaceData == null || pelsafenFaceData.getPersonInfo() == null
                || pelsafenFaceData.getPersonInfo().isEmpty()
                || pelsafenFaceData.getPersonInfo().get(0) == null) {
            BioLog.e(TAG, "onStateUpdated pelsafenFaceData is null");
            return true;
        }
        PelsafenFaceState state = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getFaceState();
        PelsafenFaceAttr attr = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getRgbFaceAttr();
        if (state == null || attr == null) {
            BioLog.e(TAG, "onStateUpdated state or attr is null");
            return true;
        }

        if (attr.tip_message == 19) {
            ZFaceListenersManager.getInstance().dispatchFrameStateUpdateEvent(pelsafenFaceData);

            final FrameStateData frameStateData = FrameStateTaskManager.getInstance()
                    .getFrameStateDataWithoutAttr(pelsafenFaceData);
            CallbackRecord callbackRecord = new CallbackRecord() {
                @Override
                public void call(ZFaceCallback callback) {
                    if (callback != null) {
                        callback.onDispatchFrameStateUpdate(frameStateData);
                    }
                }

                @Override
                public String getName() {
                    return "onFrameStateUpdate";
                }
            };
            callbackDispatcher.addCallback(callbackRecord);
        } else {
            if (DetectConfig.instance.isVerifyModeOne()) {
                checkAndSetDegradeMode(state.goodDepth);
            }

            // This count feeds tgFrameCount in the imageCaptureEnd log.
            flowData.tgFrameCount++;
            TGFrame rgbFrame = pelsafenFaceData.getRgbFrame();
            TGDepthFrame tgDepthFrame = pelsafenFaceData.getDepthFrame();
            if (rgbFrame == null || tgDepthFrame == null || ispService == null) {
                BioLog.w(TAG, "tgFrame is null");
            } else {
                ispService.adjustIsp(rgbFrame, tgDepthFrame, state, attr);
            }

            onFrameStateUpdate(pelsafenFaceData);
            if (deliverFrameToPelsafen.get()) {
                if (stage == ZFaceStage.VERIFYING) {
                    FaceSeriesTaskManager.getInstance().onFrameStateUpdate(pelsafenFaceData,
                            mBioSession, flowData);
                }

                // 收集眨眼统计数据
                if (pelsafenFaceData.getPersonInfo().size() > 0) {
                    PelsafenFaceAttr rgbFaceAttr = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getRgbFaceAttr();
                    eyeBlinkTracker.addEyeOpenness(rgbFaceAttr.leftEyeBlinkRatio, rgbFaceAttr.rightEyeBlinkRatio);
                }
            }
        }

        return true;
    }

    /**
     * Receives the reply to a remote verify upload. It logs the code and records timing. A reply
     * for another session id returns false. When flowData's 1v1 data says to ignore remote
     * results, it returns true. Otherwise it passes the result to the verify decision's listener
     * with status 1, which ends in handleRemoteVerifyResult, and returns false.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Product = "业务组件", Level = "product")
    public class MyBioUploadCallBack implements BioUploadCallBack {

        private MyBioUploadCallBack() {
        }

        @Override
        public boolean onResponse(BioUploadResult result) {
            BioLog.i(TAG, "zolozTime --> response2|upload|" + result);
            int productRetCode = result.productRetCode;
            ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger().add("zf_net_response")
                    .param("retCode", "" + productRetCode)).submit();
            PerfTaskManager.getInstance().onUploadResponse(context, flowData);
            PerfLog.recordZFaceRemoteUploadReturn();
            // The reply's session id must match mBioSession's current id, so replies from an
            // earlier session id are dropped.
            if (!TextUtils.equals(mBioSession.getSessionId(), result.sessionId)) {
                BioLog.e(TAG, "Illegal sessionId");
                return false;
            }
            if (flowData.quavoRio1V1TaskData.shouldIgnoreRemoteResult) {
                return true;
            }
            if (verifyResultEngine != null) {
                ((VerifyResultDecision) verifyResultEngine).listener.onFinish(1, result);
            } else {
                BioLog.e(TAG, "mVerifyResultEngine is null");
            }
            return false;
        }
    }

}
