package com.alipay.iot.scanfaceservice.biz.presenter;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import app.face.verify.UploadManager;
import app.face.pelsafen.config.EyeOpenHistory;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.verify.callback.VerifyDecision;
import app.face.verify.ModelManager;
import app.text.LogHelper2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.report.DeviceInfo;
import com.alipay.iot.scanfaceservice.api.testMock.FaceFrameInterceptor;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.biz.presenter.config.impl.PelsafenConfigProviderImpl;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.scanfaceservice.zim.service.PelsafenIspService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.pelsafen.PelsafenRecordLogger;
import com.alipay.zoloz.pelsafen.PelsafenRecordLoggerInterface;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier,
        IZFaceListenerCallback {

    @MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
    public class Local4FlowRunnable implements Runnable {
        public final PelsafenFaceData data;

        public Local4FlowRunnable(PelsafenFaceData data) {
            this.data = data;
        }

        @Override
        public void run() {
            BioLog.i(TAG, "startLocal4CheckFlow");
            // The order is fixed: compute the verify result first, then report the frame as
            // complete with no frame, then build the result from that same verify result.
            FeatureVerifyResult featureVerifyResult = getFeatureVerifyResult2(data);
            dispatchFrameComplete(null);
            generateMobile4Result(data, featureVerifyResult);

            // The done flag is set only after the result has been generated, so anything reading
            // it sees a finished local check, not one still in progress.
            local4CheckDone.set(true);
            Map<String, String> params = new HashMap<>();
            params.put(ZFaceBasePresenter.KEY_LOCAL4CHECK_TIMER_DURATION, "" + local4CheckTimer);
            AlipayLoggerFactory.getSequenceLogger().add("uncertainverify").params(params).submit();
        }
    }

    public static final String KEY_LOCAL4CHECK_TIMER_DURATION = "local4CheckTimerDuration";
    public static final String KEY_NETWORK_DELAY = "network_delay";
    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();

    public static AtomicBoolean sharedCaptureFlag = new AtomicBoolean(false);
    public static int DETECTION_FPS_DEFAULT_FPS_MAX = 30;
    public Local4FlowRunnable local4CheckFlowRunnable;
    public PelsafenFaceServiceConfig faceServiceConfig;
    /**
     * Volatile because the camera callback, the worker thread and the lock holder all read and
     * replace it.
     */
    public volatile PelsafenSessionInfo sessionInfo;
    public volatile ZFaceCallback callback;
    public PelsafenFaceAttr faceAttr;
    public PelsafenFaceAttr lastFaceAttr;
    public boolean isFaceQualified;
    public GroupResult groupResult;
    public AlertData alertData;
    public CountDownLatch releaseLatch;
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    public UploadFuture uploadFuture;
    public CameraPresenter cameraPresenter;
    public long captureStartTime;
    public long captureStartTime2;
    public BioSession mBioSession;
    public PelsafenConfigProviderImpl mPelsafenConfigProvider;
    public UploadManager mUploadManager;
    public long uploadStartTime;
    public long lastUploadTime;
    public int local4CheckTimer;
    public PelsafenIspService ispService;
    public BioAppDescription appDescription;
    public boolean needRiskCheck;
    public AutomationService automationService;
    public ConfigService configService;
    public CertManager certManager;
    public int faceSearchMode;
    public boolean preCapture;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded only where the code locks it; these collections are final and are never replaced.
     */
    public final ArrayList<ArrayList> pendingUploads = new ArrayList<>();
    public final HashMap<Long, HashMap> frameExtras = new HashMap<>();
    public final HashMap<Long, Long> frameTimeMap = new HashMap<Long, Long>();
    public boolean downGradeEnabled = false;
    public boolean flagG2 = false;
    public boolean flagH = false;
    public boolean cameraFlag = false;
    public long intervalRate = -1;
    /**
     * -1 means no camera start time is set; the first frame reports a cost only when this is not
     * -1.
     */
    public long lastFrameTime2 = -1;
    public boolean captureEndedFlag = false;
    public boolean detectionPaused = false;
    public int detectMode = 1;
    public volatile boolean stopped = false;
    public long frameCount2 = 0;
    public boolean captureRunning = false;
    public UploadCallback uploadCallback = null;
    public long blobSize = 0;
    public int flagG = 1;
    public int frameCount = 0;
    public int retryCount = 0;
    public AtomicBoolean captureEnded = new AtomicBoolean(false);
    public String downgrade = null;
    public PelsafenFaceData faceData = null;
    public ArrayList<TGFrame> frameList = new ArrayList<>();
    public TGDepthFrame depthFrame = null;
    public boolean hasPendingUpload = false;
    public final Object stateLock = new Object();
    public final AtomicBoolean collecting = new AtomicBoolean(false);
    public VerifyDecision decisionListener = null;
    public AtomicBoolean uploadStarted = new AtomicBoolean(false);
    public final EyeOpenHistory blinkTracker = new EyeOpenHistory();
    public final Set<ZFaceLifecycleListener> lifecycleListeners =
            new HashSet<ZFaceLifecycleListener>();
    public final Set<ZFaceFrameListener> frameListeners = new HashSet<ZFaceFrameListener>();
    /**
     * Face in and face out check this for DETECTING, so it is volatile to be seen across threads.
     */
    public volatile ZFaceStage stage = ZFaceStage.IDLE;
    public volatile boolean performedStop = false;
    public volatile boolean performedDetect = false;
    public volatile boolean performedVerify = false;
    public long lastFrameTime = 0;
    /**
     * Rate to use with no face (see onFaceOut). It starts at the 30 fps default, like frameFps and
     * frameRate.
     */
    public int detectionFps = DETECTION_FPS_DEFAULT_FPS_MAX;
    public int frameFps = DETECTION_FPS_DEFAULT_FPS_MAX;
    public int frameRate = DETECTION_FPS_DEFAULT_FPS_MAX; // to limit detection frame rate
    public long detectFrameInterval = -1; // to limit detection frame rate
    public boolean needOptimize3DLight = false;
    public int mShortPersonDetectingInterval = 2000;
    public long mShortPersonStartDetectTime = -1;
    public int frameTypeCache = -1;
    public int frameTypeLast = -1;
    /**
     * -1 stands for no value yet.
     */
    public float lastGender = -1f;
    public boolean lastAttrOk = false;
    public final AtomicBoolean local4CheckDone = new AtomicBoolean(false);
    public boolean isMask = false;
    public boolean faceImageReady = false;
    public long goodFaceTime = -1;
    public Object fetchLock = new Object();
    public boolean degradeMode = false;
    public Random random = new Random();
    public ByteBuffer colorBuffer = null;
    public final CameraListener cameraListener = new CameraListener() {
        @Override
        public boolean onCameraConnected(final CameraParams cameraParams) {
            BioLog.d(TAG, "zolozTime --> zface.onCameraConnected() cameraParams=" + cameraParams);
            // handle the pelsafen config.
            faceServiceConfig.pelsafenFaceCallback = ZFaceBasePresenter.this;
            if (configService.getConfig("alg", "runtime3DDowngrade", false) && DetectConfig.instance.depthEnabled) {
                BioLog.d(TAG, "zolozTime --> disable runtime3DDowngrade for speedy mode");
            }
            ZFaceBasePresenter.this.mPelsafenConfigProvider.initPelsafenCameraConfig(faceServiceConfig);
            // The session is replaced under fetchLock, so other code taking that lock never sees
            // it half way through a reconfig.
            synchronized (fetchLock) {
                sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
                BioLog.e(TAG, "onCameraConnected.mPelsafenSessionInfo:" + sessionInfo);
                // The frame handler drops every camera frame while this flag is false. It turns
                // true only once the service returns a non-null session, so a failed config keeps
                // all frames out.
                stopped = sessionInfo != null;
            }

            if (mUploadManager != null)
                mUploadManager.clearCache();

            // The ISP is set up only once, from the colour camera size and format. The same width
            // and height are passed for both size pairs.
            if (ispService != null && !ispService.isInitialized()) {
                ColorCameraParam param = cameraParams.colorParam;
                ispService.init(param.width, param.height,param.width,param.height,param.format);
            }

            // The device report runs off the camera callback thread. Without a context it is
            // skipped.
            if (context != null) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfo deviceInfo = ServiceManager.getInstance().getService(DeviceInfo.class);
                        if (deviceInfo != null && cameraParams != null) {
                            HashMap<String, String> extraInfo = new HashMap<String, String>();
                            extraInfo.put("cameraVer", cameraParams.cameraSN);
                            extraInfo.put("cameraModel", cameraParams.name);

                            deviceInfo.deviceInfoReportOnce(context, extraInfo);
                        }
                    }
                });
            }

            return true;
        }

        @Override
        public void onCameraError(int errorCode, String errorMsg) {
            ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                    .add("zf_camera_error")
                    .param("retCode", "" + errorCode)).submit();

            BioLog.w(TAG, "exception|camera error : code=" + errorCode + ", msg=" + errorMsg);
            AlertData alertData;
            switch (errorCode) {
                case 100:
                    alertData = AlertManager.parseAlertData(12);
                    break;
                case 101:
                    alertData = AlertManager.parseAlertData(13);
                    break;
                case 102:
                    alertData = AlertManager.parseAlertData(14);
                    break;
                case 103:
                    alertData = AlertManager.parseAlertData(34);
                    break;
                case 200:
                    alertData = AlertManager.parseAlertData(15);
                    break;
                case 201:
                    alertData = AlertManager.parseAlertData(16);
                    break;
                case 203:
                    alertData = AlertManager.parseAlertData(17);
                    break;
                case 210:
                    alertData = AlertManager.parseAlertData(18);
                    break;
                case 211:
                    alertData = AlertManager.parseAlertData(19);
                    break;
                case 212:
                    alertData = AlertManager.parseAlertData(20);
                    break;
                case 300:
                    alertData = AlertManager.parseAlertData(21);
                    break;
                case 301:
                    alertData = AlertManager.parseAlertData(22);
                    break;
                case 302:
                    alertData = AlertManager.parseAlertData(23);
                    break;
                case 310:
                    alertData = AlertManager.parseAlertData(24);
                    break;
                case 311:
                    alertData = AlertManager.parseAlertData(25);
                    break;
                case 312:
                    alertData = AlertManager.parseAlertData(26);
                    break;
                case 400:
                    alertData = AlertManager.parseAlertData(27);
                    break;
                case 401:
                    alertData = AlertManager.parseAlertData(28);
                    break;
                case 402:
                    alertData = AlertManager.parseAlertData(29);
                    break;
                // Codes not listed here get the same alert as 210.
                default:
                    alertData = AlertManager.parseAlertData(18);
                    break;
            }
            // With no callback yet, the alert is kept under stateLock instead of being sent, so it
            // is not lost before a callback is set.
            if (callback != null) {
                dispatchErrorEvent(alertData);
            } else {
                synchronized (stateLock) {
                    ZFaceBasePresenter.this.alertData = alertData;
                }
            }
        }

        @Override
        public void onCameraFrame(final CameraDatas cameraDatas) {
            // This block runs only for the first frame after the flag is cleared. The camera start
            // cost is reported only if a start time was set (not -1), and the time is reset
            // afterwards so it is reported once.
            if (!captureEndedFlag) {
                BioLog.i(TAG, "zolozTime --> camera on frame!");
                PerfLog.recordZFaceFirstCameraFrame();
                captureEndedFlag = true;
                if (-1 != lastFrameTime2) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            AlipayLoggerFactory.getPerfLogger().addPerf("zf_camera_cost",
                                    System.currentTimeMillis() - lastFrameTime2);
                            lastFrameTime2 = -1;
                        }
                    });
                }
            }

            if (cameraDatas == null) {
                BioLog.e(TAG, "cameraDatas is null!");
                return;
            }

            if (!ModelManager.getInstance().isBaseModelLoaded()) {
                BioLog.e(TAG, "not all needed model loaded!");
                return;
            }

            try {
                if (!stopped) {
                    BioLog.v(TAG,
                            "isPelsafenAlreadyConfig==false, ignore to call PelsafenFaceService.processImage()");
                    return;
                }
                // The frame rate limit applies only when cameraFlag or preCapture is set;
                // otherwise every frame goes to detection.
                if ((cameraFlag || preCapture) && !isDetectFrameAllowed(ZFaceBasePresenter.this)) {
                    BioLog.d(
                            TAG,
                            "ignore camera frame due to fps limitation, current fps:" + frameRate
                                    + " mDetectInterval:" + detectFrameInterval);
                    return;
                }

                final long index = cameraDatas.index;
                if (collecting.get()) {
                    lastFrameTime = System.currentTimeMillis();
                    // The list is reused for each frame. Frames from the previous call are cleared
                    // before new ones are added.
                    if (frameList != null) {
                        frameList.clear();
                    } else {
                        frameList = new ArrayList<>();
                    }
                    appendFrames(ZFaceBasePresenter.this, cameraDatas);
                    if (ModelManager.getInstance().pendingReconfig) {
                        appendCompatibleFrames(ZFaceBasePresenter.this, cameraDatas);
                    } else {
                        BioLog.e(TAG, "onCameraFrame, model inCompatible");
                    }

                    final TGDepthFrame tgDepthFrame = buildDepthFrame(ZFaceBasePresenter.this,
                            cameraDatas);

                    if (!cameraFlag) {
                        BioLog.d(TAG, "onCameraFrame, mPelsafenFaceService :"
                                + PelsafenFaceService.sharedInstance() + " tgFrames:" + frameList
                                + ", tgDepthFrame=" + tgDepthFrame);
                    }

                    // 自动化测试的实现
                    if (automationService != null && automationService.enable()) {
                        // Automation gets its own copy of the list, so changes to that copy cannot
                        // touch the frames sent to the face service below.
                        ArrayList<TGFrame> tgFrameList = new ArrayList<>();
                        for (TGFrame tgFrame : frameList) {
                            tgFrameList.add(tgFrame);
                        }

                        boolean autoRst = automationService.processFrame(context, tgFrameList,
                                tgDepthFrame, "qingting_face");
                        BioLog.d(TAG, "===autoRst=== :" + autoRst);
                    }
                    // 测试活体
                    FaceFrameInterceptor.getInstance().processFrame(frameList, tgDepthFrame);

                    // Timestamps are kept for at most 600 frame indexes. Once full, new indexes
                    // are not recorded, but the frame is still processed.
                    synchronized (frameTimeMap) {
                        if (frameTimeMap != null && frameTimeMap.size() < 600) {
                            frameTimeMap.put(index, System.currentTimeMillis());
                        }
                    }

                    // With the camera's native component in use, the face service is not called
                    // and the frame counts as accepted (ret 0).
                    int ret = cameraPresenter.useCameraNativeCom() ? 0 :
                            PelsafenFaceService.sharedInstance().processImage(sessionInfo,
                                    frameList, tgDepthFrame);
                    if (ret == 0) {
                        // The flag marks the first frame the service accepted. The first-frame
                        // perf mark, the start time and the sequence log happen once.
                        if (!detectionPaused) {
                            BioLog.i(TAG, "zolozTime --> pelsafen on frame!");
                            PerfLog.recordZFaceFirstPelsafenFrame();
                            detectionPaused = true;
                            captureStartTime2 = System.currentTimeMillis();
                            AlipayLoggerFactory.getSequenceLogger().add("cameraFstPicSent")
                                    .submit();
                        }
                        // This needs at least one frame added by appendFrames. An empty list
                        // throws here, and the catch below takes it.
                        onFrameSubmitted(ZFaceBasePresenter.this, frameList.get(0));
                    }

                }
            } catch (Throwable e) {
                AlipayLoggerFactory.getExceptionLogger().add("zf_pelsafen_exception", "result", e);
                BioLog.e(TAG,
                        LogHelper2.create("exception|onPreviewFrame|").append(e.getMessage())
                                .toString());
            }
        }
    };
    public final FaceDetectListener faceDetectListener = new FaceDetectListener() {
        @Override
        public void onFaceIn() {
            BioLog.e(TAG, "zface onFaceIn");
            postOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    // Face in and face out are acted on only while detecting; in other stages they
                    // do nothing.
                    if (stage == ZFaceStage.DETECTING) {
                        // If a 3D light exists and is off, it is turned on. The session is then
                        // configured again so it matches the new light state. This happens even if
                        // turning the light on failed.
                        if (!cameraPresenter.is3DLightOpened() && cameraPresenter.exist3DLight()) {
                            BioLog.e(TAG, "turn on 3DLight and re-config pelsafen");
                            try {
                                cameraPresenter.turnOn3DLight();
                            } catch (IllegalStateException e) {
                                BioLog.w(TAG, "turn on failed", e);
                            }
                            sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
                        }
                        if (DetectConfig.instance.depthEnabled) {
                            setNoFaceDetectionFps(DETECTION_FPS_DEFAULT_FPS_MAX);
                        }
                        // This runs after the depth rate, so with preCapture the frame rate wins
                        // over the 30 fps default.
                        if (preCapture) {
                            setNoFaceDetectionFps(frameFps);
                        }
                    }
                }
            });
        }

        @Override
        public void onFaceOut() {
            BioLog.e(TAG, LogHelper2.create("zface onFaceOut, needOptimize3DLight: ")
                    .append(needOptimize3DLight).toString());
            postOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    // Leaving the frame always clears the good face time, even outside detecting.
                    goodFaceTime = -1;
                    if (stage == ZFaceStage.DETECTING) {
                        // The light is turned off only when needOptimize3DLight is set. The
                        // session is then configured again, as on face in.
                        if (cameraPresenter.is3DLightOpened() && needOptimize3DLight) {
                            BioLog.e(TAG, "turn off 3DLight and re-config pelsafen");
                            cameraPresenter.turnOff3DLight();
                            sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
                        }
                        // Without a face, depth or pre-capture mode goes back to detectionFps.
                        if (DetectConfig.instance.depthEnabled || preCapture) {
                            setNoFaceDetectionFps(detectionFps);
                        }
                    }
                }
            });
        }
    };
    public Context context;
    public final String workerThreadName;

    public ZFaceBasePresenter(Context context) {

        super();

        new AtomicBoolean(false);

        this.context = context;

        // The name is built from the tag and this instance's toString, so it can differ for each
        // presenter.
        workerThreadName = new StringBuilder().append(TAG).append("-").append(this).toString();

        // The record logger is set on a shared instance. Each new presenter replaces the one set
        // before it. The logger only passes records on to the sequence logger and holds no
        // reference to this presenter.
        PelsafenRecordLogger.getInstance().setRecordLogger(new PelsafenRecordLoggerInterface() {
            @Override
            public void submit(String tag, Map<String, String> map) {
                AlipayLoggerFactory.getSequenceLogger().add(tag).params(map).submit();
            }
        });
    }

}
