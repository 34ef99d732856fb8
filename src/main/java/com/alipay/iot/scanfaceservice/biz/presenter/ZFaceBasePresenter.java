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
import android.os.RemoteException;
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
import app.quavorio.result.QuavoRioHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.utils.RpcUtil;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.param.DepthCameraParam;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import java.nio.Buffer;
import app.verify.decision.VerifyResultDecision;
import app.face.light.LightVerifyConfig;
import app.face.verify.Local4CheckManager;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenTaskFlowConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceLiveness;
import java.util.List;
import face.config.FaceDeviceSetting;
import app.verify.callback.ResultListener;
import app.face.pelsafen.config.FaceDataUtils;
import app.face.pelsafen.config.PelsafenConfigFactory;
import android.util.Log;
import com.alipay.iot.scanfaceservice.api.zface.local.BlobInfo;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.zoloz.pelsafen.face.PelsafenFeatureLibInfo;
import app.callback.impl.DirectCallbackDispatcher;
import app.callback.impl.QueuedCallbackDispatcher;
import app.quavorio.cert.CertEntry;
import app.face.light.LightFeatureManager;
import com.alipay.iot.scanfaceservice.biz.apm.APMManager;
import com.alipay.iot.scanfaceservice.biz.presenter.detector.FaceFrameRender;
import com.alipay.iot.scanfaceservice.biz.presenter.detector.ZFaceDetector;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ListUtils;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.iot.middleware.clientai.api.NetworkQueryCallback;
import com.alipay.zoloz.pelsafen.ClientAIService;
import com.alipay.zoloz.zface.manager.CameraSetting;
import java.util.concurrent.TimeUnit;
import app.barcode.OfflineBarcodeManager;
import app.upload.blob.UploadBlobCacheRequest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.presenter.VerifyDecisionListener;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import app.face.pelsafen.config.ParamKeyMap;
import android.graphics.PointF;
import android.os.Process;
import com.alipay.zoloz.hardware.log.MonitorLogger;
import com.alipay.zoloz.pelsafen.PelsafenMonitorLogger;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataPacket;
import java.util.Arrays;
import android.graphics.RectF;
import face.config.FaceModeConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;
import app.quavorio.cert.IDRecordUtils;
import android.support.annotation.Nullable;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadCallBack;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

/**
 * This class receives engine callbacks for verification results, per-frame info and state updates.
 * It queues face data for upload and forwards frame states through callbackDispatcher. Every
 * callback shown returns true, including on null or mismatched data.
 *
 * Receives pelsafen face events and acts on them only when their session matches; a callback that is
 * not yet attached gets errors through alertData.
 *
 * Presenter that turns face-algorithm callbacks (complete, error, data reflux, coordinate
 * conversion) into alerts, uploads and log events, and tears the session down in stopZFace.
 *
 * Presenter for one face-scan flow: it takes the face engine's callbacks, drives the detect,
 * verify and stop stages, and hands results to the upload manager and to registered listeners.
 *
 * Presenter for one face capture session. It receives algorithm callbacks, keeps per-capture state
 * and logs, and collects group results for upload. Reset methods put the state back to its
 * starting values between captures.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier,
        IZFaceListenerCallback {

    /**
     * Delayed task that handleVerifyFail posts on the serial worker after local4CheckTimer
     * milliseconds, for example 4000. It gives a remote upload that long to answer. If
     * notifyUploadSuccess or resetLocal4Check cancels it first, no local result is produced;
     * otherwise it produces a "mobile-4" local group result from the data it was built with.
     */
    @MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
    public class Local4FlowRunnable implements Runnable {
        /**
         * Engine result captured when the task is scheduled. It supplies the feature verify result
         * and the feature library info for the group result, so later engine callbacks do not
         * change what this task reports.
         */
        public final PelsafenFaceData data;

        public Local4FlowRunnable(PelsafenFaceData data) {
            this.data = data;
        }

        @Override
        public void run() {
            BioLog.i(TAG, "startLocal4CheckFlow");
            // The done flag is set before the result is generated, unless this run was already
            // cancelled. From then on a remote upload success is ignored.
            synchronized (local4CheckDone) {
                // Comparing by identity drops a stale instance: if a newer runnable replaced the
                // field, or cancellation set it to null, this run returns without setting the flag
                // or producing anything.
                if (local4CheckFlowRunnable != this) {
                    return;
                }
                local4CheckDone.set(true);
            }
            // getFeatureVerifyResult2 never returns null; missing person or verify data becomes a
            // result with retValue 1 and an empty list, so generateMobile4Result always gets a
            // value.
            FeatureVerifyResult featureVerifyResult = getFeatureVerifyResult2(data);
            // onFrameComplete is queued with null data before the group result, so the dispatcher
            // holds the frame-complete record ahead of the result record.
            dispatchFrameComplete(null);
            // Builds the "mobile-4" local verify data, uploads the blob in verify mode one, fills
            // groupResult and hands it to callbackGroupResult.
            generateMobile4Result(data, featureVerifyResult);

            Map<String, String> params = new HashMap<>();
            // The timer is logged as a decimal string, for example "4000", under
            // KEY_LOCAL4CHECK_TIMER_DURATION, in the "uncertainverify" sequence event.
            params.put(ZFaceBasePresenter.KEY_LOCAL4CHECK_TIMER_DURATION, "" + local4CheckTimer);
            AlipayLoggerFactory.getSequenceLogger().add("uncertainverify").params(params).submit();
        }
    }

    /**
     * Log key for the Local4 wait time; also the config key that internalInit reads for
     * local4CheckTimer.
     */
    public static final String KEY_LOCAL4CHECK_TIMER_DURATION = "local4CheckTimerDuration";
    public static final String KEY_NETWORK_DELAY = "network_delay";
    /**
     * Simple class name used as the tag for nearly every log line; subclasses still log under this
     * base name because it is resolved from ZFaceBasePresenter.class.
     */
    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();

    public static AtomicBoolean sharedCaptureFlag = new AtomicBoolean(false);
    /**
     * Static and mutable: start2 sets it to perfLevelDetectionFps (default 5) when perfLevel is
     * above 1 and to 30 otherwise, and resetSession copies it into detectionFps and frameFps.
     * Because it is static, the value one presenter sets is seen by every instance.
     */
    public static int DETECTION_FPS_DEFAULT_FPS_MAX = 30;
    /**
     * Pending Local4 task. run, notifyUploadSuccess and resetLocal4Check read and clear it while
     * holding the local4CheckDone monitor; handleVerifyFail assigns a new instance when it
     * schedules one.
     */
    public Local4FlowRunnable local4CheckFlowRunnable;
    // pelsafen
    public PelsafenFaceServiceConfig faceServiceConfig;
    /**
     * Replaced by every config(...) call. checkCallbackSessionMatch compares incoming data's
     * session id with this value, so results from a session that was reconfigured away are
     * dropped.
     */
    public volatile PelsafenSessionInfo sessionInfo;
    /**
     * Set by setZFaceCallback and cleared by stopZFace. The dispatcher receives it through
     * dispatch(callback) in startDetect, motionDetect, startVerify, continued and
     * resetAndConfigPelsafen.
     */
    public volatile ZFaceCallback callback;
    /**
     * Last selected face attributes, set by onEvent -57 and by onInfoReady when no display frame
     * is present. recordCaptureEnd, buildVerifyExtParams and cacheUploadItem read it, and resetAll
     * clears it.
     */
    public PelsafenFaceAttr faceAttr;
    public PelsafenFaceAttr lastFaceAttr;
    public boolean isFaceQualified;
    /**
     * Result built lazily by setBlobInfo, setFeatureLibInfo and setVerifyResult.
     * callbackGroupResult hands the object to the callback and sets the field to null, so each
     * result object is delivered once and the next setter starts a fresh one.
     */
    public GroupResult groupResult;
    //cache the errorEvent from pelsafen
    public AlertData alertData;
    /**
     * Created with a count of 1 in onLocalVerifySuccess before the group result is sent.
     * onComplete counts it down in a finally block, and internalRelease waits up to 500 ms on it
     * before tearing down.
     */
    public CountDownLatch releaseLatch;
    /**
     * Chosen in start2: DirectCallbackDispatcher by default, or QueuedCallbackDispatcher when the
     * business config useCallbackDispatcher2 is false. Every call into the ZFaceCallback goes
     * through a CallbackRecord added here.
     */
    public CallbackDispatcher<CallbackRecord> callbackDispatcher;
    /**
     * Future of the last upload started with a callback. resetUploadState cancels it and removes
     * it from the upload manager's pendingFutures list.
     */
    public UploadFuture uploadFuture;
    public CameraPresenter cameraPresenter;
    /**
     * Set in start2 and onReStart2; the zf_capture_cost perf value is measured from it when an
     * upload starts.
     */
    public long captureStartTime;
    /**
     * Set when the engine accepts the first frame of a capture; buildVerifyExtParams derives
     * captureTime from it and onComplete derives zf_alg_cost from it.
     */
    public long captureStartTime2;
    /**
     * Created anew in each start2 and re-initialised by onReStart2 and reUploadForRemote1V1Verify.
     * Its session id tags uploads, and MyBioUploadCallBack rejects responses that carry another
     * session id.
     */
    public BioSession mBioSession;
    public PelsafenConfigProviderImpl mPelsafenConfigProvider;
    /**
     * Created fresh in each startVerify and set to null in internalRelease. Every upload helper
     * checks it for null, so data the engine reports before startVerify is not queued.
     */
    public UploadManager mUploadManager;
    /**
     * zf_rpc_cost in MyBioUploadCallBack is measured from this time.
     */
    public long uploadStartTime;
    public long lastUploadTime;
    /**
     * internalInit reads it from the business config with a default of 4000 and caps it at 10000.
     */
    public int local4CheckTimer;        // Local4Check 等待远程结果的时长(ms)
    /**
     * Set only in start2, when the camera is an Astra Pro 2 type with face AE enabled; adjustIsp
     * runs only while it is non-null and both an RGB frame and a depth frame are present.
     */
    public PelsafenIspService ispService;
    public BioAppDescription appDescription;
    /**
     * Taken from the key_app_desc_offline_token ext property, or false, and passed to
     * Local4CheckManager.needLocal4Check in handleVerifyFail.
     */
    public boolean needRiskCheck;
    /**
     * Set only when the abtest config automationTest is true, whose default is whether the app is
     * debuggable.
     */
    public AutomationService automationService;
    public ConfigService configService;
    /**
     * Created in each start2 and set to null in internalRelease. updateCertInfo, clearCertManager,
     * onLivenessSuccess and the upload callback all synchronize on this object.
     */
    public CertManager certManager;
    /**
     * Derived in initScene from the server config, forced to 2 in verify mode one and overridden
     * by the app's key_search_mode; start2 may still raise 0 to 1. A value of 1 is what
     * isElasticSearch tests for.
     */
    public int faceSearchMode;
    /**
     * From the preCapture ext property. While true, cameraListener throttles frames and onFaceIn
     * switches to frameFps; startVerify clears it.
     */
    public boolean preCapture;
    /**
     * Handler on the main looper, returned by getHandler of the error and frame-complete records.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Face-state records for the current capture, guarded by the list itself. onStateUpdated adds
     * at most 100, cacheUploadItem adds more, and recordCaptureEnd turns them into series2d and
     * clears them.
     */
    public final ArrayList<ArrayList> pendingUploads = new ArrayList<>();
    /**
     * pelsafen 零时存储每帧的信息。
     */
    public final HashMap<Long, HashMap> frameExtras = new HashMap<>();
    /**
     * Camera frame index to arrival time in ms, guarded by the map itself; once 600 entries exist,
     * new frames get no time stamp until recordCaptureEnd or resetAll clears it.
     */
    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
    /**
     * Set in initScene; when true getDownGradeType returns {2} without further checks.
     */
    public boolean downGradeEnabled = false;
    /**
     * Set true when onEvent -70 starts a quick upload; logged as param4 of zf_pelsafen_complete.
     */
    public boolean flagG2 = false;
    public boolean flagH = false;
    // camera
    public boolean cameraFlag = false;
    /**
     * From the interval_rate ext property; initScene copies a positive value into
     * detectFrameInterval when cameraFlag is true.
     */
    public long intervalRate = -1L;
    /**
     * The zf_camera_cost log on the first camera frame runs only when this is not -1, and the
     * logging task sets it back to -1.
     */
    public long lastFrameTime2 = -1;
    /**
     * Marks that the first camera frame of the capture was seen; resetAll clears it so the next
     * capture logs its first frame again.
     */
    public boolean captureEndedFlag = false;
    /**
     * Marks that the engine accepted the first frame of the capture; resetAll, resetSession and
     * onReStart2 clear it.
     */
    public boolean detectionPaused = false;
    public int detectMode = 1;
    /**
     * Set true by onCameraConnected only when config returned a session; onCameraFrame drops every
     * frame while it is false. resetSession sets it false except in scene one without depth.
     */
    public volatile boolean stopped = false;
    /**
     * Counts state updates that pass the early checks in onStateUpdated; logged as tgFrameCount.
     */
    public long frameCount2 = 0L;
    public boolean captureRunning = false;
    /**
     * Receives onUploadSuccess on the main looper from notifyUploadSuccess; a null value is only
     * logged.
     */
    public UploadCallback uploadCallback = null;
    /**
     * Length of the last verify blob; logged in the performance event and in slow-network reports.
     */
    public long blobSize = 0L;
    public int flagG = 1;
    /**
     * Liveness failure count compared with retryCount in onLivenessFail; recordCaptureEnd logs it
     * as live_alg_times and sets it to 0.
     */
    public int frameCount = 0;
    /**
     * Maximum number of liveness or NOTFOUND tries, copied from flowState by start2, resetAll and
     * resetSession.
     */
    public int retryCount = 0;
    /**
     * recordCaptureEnd runs its body only while this is false and sets it afterwards; resetAll and
     * resetSession clear it for the next capture.
     */
    public AtomicBoolean captureEnded = new AtomicBoolean(false);
    public String downgrade = null;
    /**
     * Reflux data of type 16 kept by onDataReflux; addDeepDetectData uploads it when liveness
     * failed and then clears it.
     */
    public PelsafenFaceData faceData = null;
    /**
     * Reused for every camera frame and cleared first, so the engine sees only the current frame's
     * color and IR entries; resetAll sets it to null and onCameraFrame recreates it.
     */
    public ArrayList<TGFrame> frameList = new ArrayList<>();
    /**
     * Single depth frame object reused across camera frames by buildDepthFrame; resetAll drops it.
     */
    public TGDepthFrame depthFrame = null;
    /**
     * Set when IR face data (type 512) arrives; buildVerifyExtParams then adds sucIrFrameInfo
     * "true".
     */
    public boolean hasPendingUpload = false;
    public final Object stateLock = new Object();
    /**
     * Gate for frame delivery: onCameraFrame builds frames only while true, and onStateUpdated
     * collects face states and eye openness only while true.
     */
    public final AtomicBoolean collecting = new AtomicBoolean(false);
  // upload decision listener
    public VerifyDecision decisionListener = null;
    /**
     * Lets each upload method start one upload per capture: they return once it is true.
     * resetUploadState and resetSession replace it with a new instance.
     */
    public AtomicBoolean uploadStarted = new AtomicBoolean(false);
    /**
     * Receives both eyes' blink ratios from state updates while collecting; addPelsafenFacePano
     * attaches its JSON as eye_openness, and recordCaptureEnd clears it.
     */
    public final EyeOpenHistory blinkTracker = new EyeOpenHistory();
    /**
     * Guarded by the set itself; notified on init, detect, pause, resume, verify, continued, stop
     * and release.
     */
    public final Set<ZFaceLifecycleListener> lifecycleListeners =
            new HashSet<ZFaceLifecycleListener>();
    /**
     * Guarded by the set itself; receives the raw engine data for updates whose tip_message is 19.
     */
    public final Set<ZFaceFrameListener> frameListeners = new HashSet<>();
    /**
     * Moves IDLE, then DETECTING or MOTIONDETECTING, then VERIFYING, then STOPPED; resetSession
     * returns it to IDLE. Uploads and stop are ignored in STOPPED and IDLE.
     */
    public volatile ZFaceStage stage = ZFaceStage.IDLE;
    /**
     * With performedDetect, marks a detect that follows a stop as a retry, which makes startDetect
     * and motionDetect call onReStart2; resetSession(true) clears all three flags.
     */
    public volatile boolean performedStop = false;
    public volatile boolean performedDetect = false;
    public volatile boolean performedVerify = false;
    /**
     * Time the last frame went to the engine; isFrameIntervalReached measures the throttle
     * interval from it.
     */
    public long lastFrameTime = 0L;
    /**
     * Throttle fps used while no face is present; from the noFaceDetectionFps ext property.
     */
    public int detectionFps = DETECTION_FPS_DEFAULT_FPS_MAX;
    /**
     * Throttle fps used in preCapture while a face is present; from the hasFaceDetectionFps ext
     * property.
     */
    public int frameFps = DETECTION_FPS_DEFAULT_FPS_MAX;
    public int frameRate; // to limit detection frame rate
    /**
     * When positive it replaces the fps-derived interval in isFrameIntervalReached; resetSession
     * sets -1.
     */
    public long detectFrameInterval; // to limit detection frame rate
    /**
     * From the key_app_desc_needOptimize3DLight ext property; only when true does onFaceOut turn
     * the 3D light off again.
     */
    public boolean needOptimize3DLight = false;
    /**
     * Milliseconds allowed for short-person retries before onHandleShortPerson gives up; from the
     * capture config, default 2000.
     */
    public int mShortPersonDetectingInterval;
    /**
     * Start of the short-person retry window; -1 means not started, and resetAll sets -1.
     */
    public long mShortPersonStartDetectTime;
    public int frameTypeCache = -1;
    public int frameTypeLast = -1;
    /**
     * With lastAttrOk, reset in internalInit so buildFrameState does not reuse attributes from an
     * earlier session.
     */
    public float lastGender;
    public boolean lastAttrOk;
    /**
     * Both the flag saying the Local4 result was produced and the monitor that serializes it with
     * notifyUploadSuccess and resetLocal4Check.
     */
    public final AtomicBoolean local4CheckDone;
    /**
     * Mask flag from the RGB attributes of the last onComplete; handleUploadResult and
     * buildUploadResult copy it into the result JSON.
     */
    public boolean isMask;
    /**
     * Set when onInfoReady gets the face image (type 8) and cleared by the raw-blob path and by
     * resetAll. Uploads with useNoFaceFail enabled wait for it.
     */
    public boolean faceImageReady = false;
    /**
     * First time a face's distance was within depth_distance_max; reported as verifyTime in
     * faceImageReady. It is reset to -1 on face out and by resetAll.
     */
    public long goodFaceTime;
    // serializes fetchGoodFace calls
    public Object fetchLock = new Object();
    /**
     * Set by onEvent -53 when a short person is detected in depth mode; liveness and NOTFOUND
     * failures then go to onHandleShortPerson.
     */
    public boolean degradeMode;
    /**
     * Source of the sampling draw in handleRefluxZippedImage2.
     */
    public Random random = new Random();
    public ByteBuffer colorBuffer = null;
    /**
     * Callbacks from the camera presenter: connection configures the engine, errors become alerts,
     * and frames are packed and fed to the engine.
     */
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
            // Config runs under fetchLock so fetchGoodFace in startVerify and onEvent -36 never
            // runs against a session that is being swapped. stopped is true only if a session came
            // back, and onCameraFrame requires that.
            synchronized (fetchLock) {
                sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
                BioLog.e(TAG, "onCameraConnected.mPelsafenSessionInfo:" + sessionInfo);
                stopped = sessionInfo != null;
            }

            // Drops upload data cached under any previous session.
            if (mUploadManager != null)
                mUploadManager.clearUploadCache();

            // The ISP service is initialised once, with the color width and height used for both
            // size pairs.
            if (ispService != null && !ispService.isInitialized()) {
                ColorCameraParam param = cameraParams.colorParam;
                ispService.init(param.width, param.height,param.width,param.height,param.format);
            }

            // Device info is reported on a background thread with the camera serial and name;
            // without a context nothing is reported.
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
                default:
                    alertData = AlertManager.parseAlertData(18);
                    break;
            }
            // With no callback yet the alert is parked in alertData; startDetect and motionDetect
            // flush it once the callback is dispatched.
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
            // Runs once per capture, until resetAll clears captureEndedFlag; it is marked before
            // the null check, so even a null first callback counts as the first frame.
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

            // Frames are dropped until the base model is loaded.
            if (!ModelManager.getInstance().isBaseModelLoaded()) {
                BioLog.e(TAG, "not all needed model loaded!");
                return;
            }

            try {
                // stopped is true here once a session is configured, so frames arriving before
                // onCameraConnected finishes are dropped.
                if (!stopped) {
                    BioLog.v(TAG,
                            "isPelsafenAlreadyConfig==false, ignore to call PelsafenFaceService.processImage()");
                    return;
                }
                // Throttling applies only in only-detect or preCapture mode. Example: frameRate 30
                // with no detectFrameInterval gives 33 ms, so a frame 20 ms after the last one is
                // dropped.
                if ((cameraFlag || preCapture) && !isFrameIntervalReached(ZFaceBasePresenter.this)) {
                    BioLog.d(
                            TAG,
                            "ignore camera frame due to fps limitation, current fps:" + frameRate
                                    + " mDetectInterval:" + detectFrameInterval);
                    return;
                }

                // The camera index keys frameTimeMap, so later cost calculations can find when
                // this frame arrived.
                final long index = cameraDatas.index;
                // Frames are built only while collecting; otherwise they are ignored, and
                // lastFrameTime is not updated either.
                if (collecting.get()) {
                    lastFrameTime = System.currentTimeMillis();
                    if (frameList != null) {
                        frameList.clear();
                    } else {
                        frameList = new ArrayList<>();
                    }
                    // The color frame is always first in frameList, which uploadFrame relies on
                    // when it takes index 0.
                    addColorFrame(ZFaceBasePresenter.this, cameraDatas);
                    // IR frames are added only while the model manager reports pendingReconfig;
                    // otherwise only color and depth reach the engine.
                    if (ModelManager.getInstance().pendingReconfig) {
                        addIrFrame(ZFaceBasePresenter.this, cameraDatas);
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
                        // Automation gets its own copy of the list, so changes it makes do not
                        // alter frameList.
                        ArrayList<TGFrame> tgFrameList = new ArrayList<>();
                        for (TGFrame tgFrame : frameList) {
                            tgFrameList.add(tgFrame);
                        }

                        boolean autoRst = automationService.processFrame(context, new ArrayList<Object>(tgFrameList),
                                tgDepthFrame, "qingting_face");
                        BioLog.d(TAG, "===autoRst=== :" + autoRst);
                    }
                    // 测试活体
                    FaceFrameInterceptor.getInstance().processFrame(frameList, tgDepthFrame);

                    // Once the map holds 600 entries, new frames get no time stamp until the
                    // capture-end or reset clear.
                    synchronized (frameTimeMap) {
                        if (frameTimeMap != null && frameTimeMap.size() < 600) {
                            frameTimeMap.put(index, System.currentTimeMillis());
                        }
                    }

                    // When the camera's native component is used the frames are not sent to the
                    // engine here, and the result is treated as 0 so the rest of the path still
                    // runs.
                    int ret = cameraPresenter.useCameraNativeCom() ? 0 :
                            PelsafenFaceService.sharedInstance().processImage(sessionInfo,
                                    frameList, tgDepthFrame);
                    if (ret == 0) {
                        // First accepted frame of the capture: record perf, start
                        // captureStartTime2 and log cameraFstPicSent; detectionPaused marks that
                        // this has happened.
                        if (!detectionPaused) {
                            BioLog.i(TAG, "zolozTime --> pelsafen on frame!");
                            PerfLog.recordZFaceFirstPelsafenFrame();
                            detectionPaused = true;
                            captureStartTime2 = System.currentTimeMillis();
                            AlipayLoggerFactory.getSequenceLogger().add("cameraFstPicSent")
                                    .submit();
                        }
                        // Index 0 is the color frame added first above.
                        uploadFrame(ZFaceBasePresenter.this, frameList.get(0));
                    }

                }
            } catch (Throwable e) {
                // Any throwable, including one from the engine, is logged and the frame dropped,
                // so the camera callback thread never sees it.
                AlipayLoggerFactory.getExceptionLogger().add("zf_pelsafen_exception", "result", e);
                BioLog.e(TAG,
                        LogHelper2.create("exception|onPreviewFrame|").append(e.getMessage())
                                .toString());
            }
        }
    };
    /**
     * Face in and face out events from ZFaceDetector; both handlers post to the serial worker so
     * they run in order with other worker tasks.
     */
    public final FaceDetectListener faceDetectListener = new FaceDetectListener() {
        @Override
        public void onFaceIn() {
            BioLog.e(TAG, "zface onFaceIn");
            postOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    // Light and fps changes apply only while detecting, not once verification has
                    // started.
                    if (stage == ZFaceStage.DETECTING) {
                        // The session is reconfigured after the light is switched on; if switching
                        // fails the failure is logged and the reconfigure still runs.
                        if (!cameraPresenter.is3DLightOpened() && cameraPresenter.exist3DLight()) {
                            BioLog.e(TAG, "turn on 3DLight and re-config pelsafen");
                            try {
                                cameraPresenter.turnOn3DLight();
                            } catch (IllegalStateException e) {
                                BioLog.w(TAG, "turn on failed", e);
                            }
                            sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
                        }
                        // The throttle is raised to the default maximum in depth mode, then
                        // preCapture sets frameFps. With both true, frameFps wins because it is
                        // set last.
                        if (DetectConfig.instance.depthEnabled) {
                            setNoFaceDetectionFps(DETECTION_FPS_DEFAULT_FPS_MAX);
                        }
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
                    // goodFaceTime is reset in every stage, so the next face must come within
                    // range again.
                    goodFaceTime = -1;
                    if (stage == ZFaceStage.DETECTING) {
                        // The light is turned off on face out only when needOptimize3DLight is
                        // set.
                        if (cameraPresenter.is3DLightOpened() && needOptimize3DLight) {
                            BioLog.e(TAG, "turn off 3DLight and re-config pelsafen");
                            cameraPresenter.turnOff3DLight();
                            sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
                        }
                        // Back to the slower no-face rate in depth or preCapture mode.
                        if (DetectConfig.instance.depthEnabled || preCapture) {
                            setNoFaceDetectionFps(detectionFps);
                        }
                    }
                }
            });
        }
    };
    /**
     * May be null; the device report, the wifi check and the barcode manager then either skip or
     * receive null.
     */
    public Context context;
    /**
     * Per-instance key for the serial executor, for example
     * "ZFaceBasePresenter-ZFaceBasePresenter@1a2b3c", so tasks from one presenter run in order.
     */
    public final String workerThreadName;

    /**
     * Routes the engine's record logs into the sequence logger through a new
     * PelsafenRecordLoggerInterface installed on the shared record logger.
     */
    public ZFaceBasePresenter(Context context) {

        super();

        local4CheckDone = new AtomicBoolean(false);

        this.context = context;

        workerThreadName = new StringBuilder().append(TAG).append("-").append(this).toString();

        PelsafenRecordLogger.getInstance().setRecordLogger(new PelsafenRecordLoggerInterface() {
            @Override
            public void submit(String tag, Map<String, String> map) {
                AlipayLoggerFactory.getSequenceLogger().add(tag).params(map).submit();
            }
        });
    }
    /**
     * Static flag set by onEvent -56 once frame info is ready; onComplete and onEvent -70 check
     * it. resetSession and resetUploadState replace it with a new instance, and every presenter
     * shares it.
     */
    public static AtomicBoolean captureEnabled = new AtomicBoolean(false);
    public boolean initialized = false;
    public boolean released = false;
    public boolean verifying = false;
    public int maxRetryTimes = 1;
    public long sessionStartTime = 0L;
    public int retryRound = 1;
    public int liveRetryTimes = 0;
    public int verifyRetryTimes = 0;
    public long frameInterval;
    /**
     * Direct buffer reused across frames to pack planar color data; addColorFrame reallocates it
     * only when the needed size changes.
     */
    public ByteBuffer colorFrameBuffer;

    /**
     * Maps an upload's productRetCode to an outcome: 1001 success, 1007 alert 42, 2001 failure (or
     * success on a capture risk in depth mode), 2002 alert 0, 3001 and 3002 network errors,
     * anything else alert 2 with the server's sub code. Example: 2002 queues alert 0 through
     * dispatchErrorEvent.
     */
    public static void handleUploadResult(ZFaceBasePresenter presenter, BioUploadResult result) {
        int productRetCode = result.productRetCode;
        UploadData data = new UploadData();
        if (productRetCode == 1001) {
            // Success: add the mask flag to the verify result before passing it on
            String solutionExt = (data.extParams = result.extParams).get("solutionExt");
            // Example: solutionExt {"result":{"a":1}} becomes {"result":{"a":1,"isMask":false}};
            // with no "result" object the key is written back as null.
            if (!TextUtils.isEmpty(solutionExt)) {
                try {
                    JSONObject object = JSON.parseObject(solutionExt);
                    JSONObject resultObject = object.getJSONObject("result");
                    if (resultObject != null) {
                        resultObject.put("isMask", Boolean.valueOf(presenter.isMask));
                    }
                    object.put("result", resultObject);
                    data.extParams.put("solutionExt", object.toJSONString());
                } catch (Exception e) {
                    BioLog.e(TAG, LogHelper2.create("Exception: ").append(e.getMessage()).toString());
                }
            }
            // Success goes through notifyUploadSuccess, where a Local4 result that already won
            // makes this response ignored.
            presenter.notifyUploadSuccess(data);
        } else if (productRetCode == 1007) {
            presenter.dispatchErrorEvent(AlertManager.parseAlertData(42));
        } else if (productRetCode == 2001) {
            // A capture risk reported by the server is passed on as a result, not as an error
            boolean captureRisk = false;
            // A capture-risk retcode is looked for only in depth mode; elsewhere 2001 is always an
            // error.
            if (DetectConfig.instance.depthEnabled) {
                Map<String, String> extParams = result.extParams;
                if (extParams != null) {
                    String solutionExt = extParams.get("solutionExt");
                    if (solutionExt != null) {
                        try {
                            String retCode = JSON.parseObject(solutionExt).getString("retcode");
                            // The server's "retcode" is compared case-insensitively with
                            // CAPTURE_DETECT_RISK.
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
                data.extParams = result.extParams;
                presenter.notifyUploadSuccess(data);
            } else {
                // Type 11 alert carrying the server's codes plus faceVerifyResult from
                // solutionExt.result; faceVerifyResult is "" when extParams or solutionExt is
                // missing or parsing throws.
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
            // A disconnect code from the RPC layer gives alert 32 and stops here.
            Map<String, String> extParams = result.extParams;
            if (extParams != null && extParams.containsKey("rpcExceptionCode")) {
                rpcExceptionCode = result.extParams.get("rpcExceptionCode");
                BioLog.w(TAG, "NETWORK_ERROR code:" + rpcExceptionCode);
                if (RpcUtil.isNetworkDisconnect(rpcExceptionCode)) {
                    presenter.dispatchErrorEvent(AlertManager.parseAlertData(32));
                    return;
                }
            }
            // Code "13" is logged as an intentional cancel and raises no alert; any other network
            // code, or none, gives alert 1.
            if (TextUtils.equals(rpcExceptionCode, "13")) {
                BioLog.d(TAG, "Occurred expected rpc error due to cancelled intentionally, ignored it");
            } else {
                presenter.dispatchErrorEvent(AlertManager.parseAlertData(1));
            }
        } else {
            // Any other productRetCode is a system error: alert 2 carrying the server's sub code
            // and message.
            BioLog.w(TAG, "exception|network system error");
            AlertData alertData = AlertManager.parseAlertData(2);
            alertData.subCode = result.subCode;
            alertData.subMsg = result.subMsg;
            presenter.dispatchErrorEvent(alertData);
        }
    }

    /**
     * Only in verify mode one or faceSearchMode 1. It queues the engine's LocalSearchEndReflow
     * JSON as ext info for upload and logs localSearchEnd with the retry counts.
     */
    public static void generateLocalSearchRecord(ZFaceBasePresenter presenter, PelsafenFaceData data) {
        if (DetectConfig.instance.isVerifyModeOne() || presenter.faceSearchMode == 1) {
            // Retry counts sent with every localSearchEnd variant, including the exception one.
            HashMap map = new HashMap<>(3);
            map.put("verifyRetryTimes", "" + presenter.verifyRetryTimes);
            map.put("liveRetryTimes", "" + presenter.liveRetryTimes);
            map.put("maxRetryTimes", "" + presenter.maxRetryTimes);
            try {
                if (data != null) {
                    String reflow = data.getExtra("LocalSearchEndReflow");
                    if (!TextUtils.isEmpty(reflow)) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildEmptyConfig();
                        // Outside verify mode one the reflow ext info is stored asynchronously;
                        // mode one keeps the empty config's store type.
                        if (!DetectConfig.instance.isVerifyModeOne()) {
                            config.storeType = "async";
                        }
                        JSONObject object = JSONObject.parseObject(reflow);
                        // Keys from the reflow JSON are added last, so they replace same-named
                        // keys from buildVerifyExtParams.
                        Map<String, Object> params = presenter.buildVerifyExtParams();
                        if (object != null) {
                            params.putAll(object);
                        }
                        UploadManager uploadManager = presenter.mUploadManager;
                        if (uploadManager != null) {
                            uploadManager.addPelsafenFaceDataExtInfo(config, params);
                        }
                    }
                    String record = data.getExtra("LocalSearchEndRecord");
                    // A missing or non-numeric "_pelsafen_time" throws here. The reflow upload has
                    // already been queued by then, and the catch logs the raw record together with
                    // the exception.
                    PerfLog.recordZFacePelsafenSearchEnd(Long.parseLong(data.getExtra("_pelsafen_time")));
                    // Returns after the detailed log so the bare localSearchEnd below is not also
                    // sent.
                    if (!TextUtils.isEmpty(record)) {
                        JSONObject object = JSONObject.parseObject(record);
                        AlipayLoggerFactory.getSequenceLogger().add("localSearchEnd").params(object).params(map)
                                .submit();
                        return;
                    }
                }
                // Reached when data is null or the record is empty.
                AlipayLoggerFactory.getSequenceLogger().add("localSearchEnd").params(map).submit();
            } catch (Exception e) {
                // The exception text and the raw record go into the same event name, so failures
                // still show up in localSearchEnd.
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
     * Liveness passed: the certificate check (1:1) gets the result and runs once its features are
     * there too.
     */
    public static void onLivenessSuccess(ZFaceBasePresenter presenter, PelsafenFaceData data) {
        CertManager certManager = presenter.certManager;
        if (certManager != null) {
            // livenessResult is written under the manager's monitor, which updateCertInfo and the
            // upload callback also hold; checkAndExecuteLocal1V1 runs after the lock is released.
            synchronized (certManager) {
                certManager.livenessResult = true;
            }
            certManager.checkAndExecuteLocal1V1();
        }
    }

    /**
     * Static upload helper used from the background task in onDataReflux; without an upload
     * manager the data is dropped.
     */
    public static void uploadFaceData(ZFaceBasePresenter presenter, PelsafenFaceData data, PelsafenFaceDataConfig config) {
        UploadManager uploadManager = presenter.mUploadManager;
        if (uploadManager != null) {
            uploadManager.addPelsafenFaceData(data, config, null);
        }
    }

    /**
     * Interval is detectFrameInterval when positive, otherwise 1000 / frameRate. Example:
     * frameRate 5 gives 200 ms, and a frame 150 ms after lastFrameTime returns false. frameRate
     * must be positive in that case; setNoFaceDetectionFps refuses values of 0 or less.
     */
    public static boolean isFrameIntervalReached(ZFaceBasePresenter presenter) {
        long frameInterval = presenter.detectFrameInterval;
        long interval = frameInterval <= 0L ? 1000 / presenter.frameRate : frameInterval;
        return System.currentTimeMillis() - presenter.lastFrameTime >= interval;
    }

    /**
     * When the camera gave planes instead of one byte buffer, packs plane 0 and plane 2 into a
     * reused direct buffer and stores it on the color data. It then wraps the data in a color
     * TGFrame (type 0) with the camera's size, rotation and format.
     */
    public static void addColorFrame(ZFaceBasePresenter presenter, CameraDatas datas) {
        ColorCameraData colorData = datas.colorData;
        if (colorData.data == null) {
            ColorCameraData.ANativeFrame image = colorData.image;
            if (image != null) {
                ByteBuffer[] planes = image.data;
                // With fewer than three planes the data stays null and the frame is built with
                // null data.
                if (planes.length >= 3) {
                    // Join the Y plane and the interleaved chroma plane into one direct buffer
                    int capacity = planes[0].capacity();
                    int total = datas.colorData.image.data[2].capacity() + capacity;
                    ByteBuffer buffer = presenter.colorFrameBuffer;
                    // Example: capacities 307200 and 153600 need a 460800-byte buffer; the buffer
                    // is reallocated only when that total changes between frames.
                    if (buffer == null || buffer.capacity() != total) {
                        presenter.colorFrameBuffer = ByteBuffer.allocateDirect(total);
                    }
                    ((Buffer) presenter.colorFrameBuffer).rewind();
                    presenter.colorFrameBuffer.put(datas.colorData.image.data[0]);
                    presenter.colorFrameBuffer.put(datas.colorData.image.data[2]);
                    ((Buffer) presenter.colorFrameBuffer).flip();
                    // The packed buffer replaces the camera data so every later reader of
                    // colorData.data sees the joined frame.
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
        // extInfo is copied into a new map, so the frame's map is independent of the camera
        // data's.
        if (datas.colorData.extInfo != null) {
            HashMap map = new HashMap<>();
            frame.extInfo = map;
            map.putAll(datas.colorData.extInfo);
        }
        presenter.frameList.add(frame);
    }

    /**
     * Adds an IR TGFrame (type 3) when IR data is present, with its frame type converted by
     * parseIrType; without IR data nothing is added.
     */
    public static void addIrFrame(ZFaceBasePresenter presenter, CameraDatas datas) {
        IrCameraData irData = datas.irData;
        ByteBuffer buffer = irData == null ? null : irData.data;
        if (buffer != null) {
            CameraParams cameraParams = presenter.cameraPresenter.getCameraParams();
            IrCameraParam irParam = cameraParams.irParam;
            TGFrame frame = new TGFrame(buffer, irParam.width, irParam.height, irParam.rotate,
                    irParam.format, 3, datas.index, null, System.currentTimeMillis());
            frame.frameType = PelsafenConfigFactory.parseIrType(datas.irData.type);
            if (datas.irData.extInfo != null) {
                HashMap map = new HashMap<>();
                frame.extInfo = map;
                map.putAll(datas.irData.extInfo);
            }
            presenter.frameList.add(frame);
        }
    }

    /**
     * Returns the reused depth frame refreshed with this camera frame's buffer, size, rotation,
     * index and time, or null when there is no depth data. extInfo is replaced only when the
     * camera supplies one, so otherwise the previous frame's map stays on the object.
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
            if (datas.depthData.extInfo != null) {
                presenter.depthFrame.extInfo = new HashMap<>();
                presenter.depthFrame.extInfo.putAll(datas.depthData.extInfo);
            }
            frame = presenter.depthFrame;
        }
        return frame;
    }

    /**
     * Frames go to the face uploader only outside verify mode one and depth mode, and only once
     * startVerify has created the upload manager.
     */
    public static void uploadFrame(ZFaceBasePresenter presenter, TGFrame frame) {
        if (presenter.mUploadManager != null && !DetectConfig.instance.isVerifyModeOne() && !DetectConfig.instance.depthEnabled) {
            presenter.mUploadManager.faceUploader.onFaceFrame(frame);
        }
    }

    public static boolean isThreadPriorityEnabled(ZFaceBasePresenter presenter) {
        return QuavoRioHelper.isThreadPriorityEnabled();
    }

    public static int getThreadPriority(ZFaceBasePresenter presenter) {
        return QuavoRioHelper.getThreadPriority();
    }

    /**
     * Queues onDataReflux for the callback; no handler is given, unlike error and frame-complete
     * records.
     */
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
     * Null alerts are ignored, and without a dispatcher the alert is only logged; the record
     * returns mainHandler from getHandler.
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

    /**
     * Only faceSearchMode 2 raises alert 30; other modes only log.
     */
    public final void handleExtractFeatureFailed() {
        BioLog.e(TAG, "EVENT_CODE_EXTRACT_FEATURE_FAILED");
        if (faceSearchMode == 2) {
            dispatchErrorEvent(AlertManager.parseAlertData(30));
        }
    }

    /**
     * Logs the first person's max_faceid, pauses frame delivery and raises alert 35 in
     * faceSearchMode 2; pausing happens in every mode.
     */
    public final void handleFaceIdMax(PelsafenFaceData data) {
        BioLog.i(TAG, "onFaceIdMax");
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

        pause();
        if (faceSearchMode == 2) {
            dispatchErrorEvent(AlertManager.parseAlertData(35));
        }
    }

    /**
     * Logs risk_faceid and risk_accum_num, pauses, and raises alert 33 in faceSearchMode 2.
     */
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

        pause();
        if (faceSearchMode == 2) {
            dispatchErrorEvent(AlertManager.parseAlertData(33));
        }
    }

    /**
     * Every call shown passes null data; the record returns mainHandler from getHandler.
     */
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

    /**
     * The avatar bitmap is built inside the record when the dispatcher runs it, not when this
     * method is called; with avatar display off the callback gets a null bitmap.
     */
    public final void dispatchFrameQualify(final PelsafenFaceData data, final PelsafenFaceAttr attr, final boolean avatarMirror) {
        BioLog.d(TAG, "route|onInfoReady: onFrameQualify");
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
                    // Android priorities are smaller for more urgent threads. Example: current 10
                    // and configured 0 makes the thread run at 0 while the bitmap is built, then
                    // go back to 10; with the feature off both values are 0 and nothing changes.
                    boolean isThreadPriorityEnabled = ZFaceBasePresenter.isThreadPriorityEnabled(ZFaceBasePresenter.this);
                    int oldPriority = 0;
                    if (isThreadPriorityEnabled) {
                        oldPriority = ZFaceBasePresenter.getThreadPriority(ZFaceBasePresenter.this);
                        result = android.os.Process.getThreadPriority(android.os.Process.myTid());
                    }
                    if (result > oldPriority) ThreadUtils.setPriority(oldPriority);
                    // The display frame is preferred over the RGB frame; null data, as in the
                    // raw-blob path, gives a null bitmap.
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
    public PelsafenFaceAttr dispFaceAttr;
    public boolean updateActive;
    public long captureEndTime;
    /**
     * When true, onReStart2 does not report a retry to the monitor log service.
     */
    public boolean skipMonitorRetry = false;
    public long firstFrameTime = -1L;
    /**
     * 1 initially, 2 after a liveness failure, 3 after a local verify success.
     */
    public int verifyState = 1;
    public int verifyFailTimes = 0;
    public AtomicBoolean isProcessing = new AtomicBoolean(false);
    /**
     * Set by onLivenessFail and cleared by resets; addDeepDetectData uploads its data only while
     * this is true.
     */
    public boolean livenessFailed = false;
    public final EyeOpenHistory eyeOpenHistory = new EyeOpenHistory();

    /**
     * Retries a short person until mShortPersonDetectingInterval ms have passed since the first
     * call. Example: interval 2000, first call at t=0 retries, a call at t=2500 raises alert 40.
     * Each retry resumes delivery, takes a new upload id, publishes it to the monitor log and
     * reconfigures the engine.
     */
    public final void onHandleShortPerson() {
        BioLog.i(TAG, "onHandleShortPerson");
        // -1 marks the first call of this capture, which starts the window.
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
            // Each retry runs under a fresh upload id, which is also published as a public
            // monitor-log parameter.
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
     * Counts liveness failures in frameCount against retryCount. Example: retryCount 5 means
     * failures 1 to 4 resume and reconfigure, and the fifth pauses and ends the capture. In
     * degrade mode the short-person retry window decides instead.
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
                // In verify mode one the final failure still produces a group result: blob upload,
                // empty verify result and livenessResult -3.
                if (DetectConfig.instance.isVerifyModeOne()) {
                    uploadPelsafenBlob("sync");
                    setFeatureVerifyResult(null);
                    groupResult.livenessResult = -3;
                    callbackGroupResult();
                }

                // The capture end is logged before any alert is queued.
                recordCaptureEnd();
                if (faceSearchMode == 2) {
                    dispatchErrorEvent(AlertManager.parseAlertData(9));
                } else {
                    // In faceSearchMode 1, when the certificate manager ignores remote 1:1, the
                    // failure is reported as ID verify status -45, which onIDVerifyComplete turns
                    // into alert 30.
                    if (faceSearchMode == 1) {
                        if (certManager != null && certManager.isIgnoreRemote1V1()) {
                            onIDVerifyComplete(-45, null);
                        }
                    }
                }
            }
        }
    }



    /**
     * Handles a local match. Only-detect mode just completes the frame; verify mode one builds the
     * blob and group result; faceSearchMode 1 decides autoConfirm, builds the group result, starts
     * the upload hand-off and then resets re-identification. A match flagged as risky in mode 1 is
     * logged and otherwise ignored.
     */
    public final void onLocalVerifySuccess(boolean is1V1Verify, final PelsafenFaceData data) {
        BioLog.i(TAG, "onLocalVerifySuccess, is1V1Verify:" + is1V1Verify);
        if(cameraFlag){
            dispatchFrameComplete(null);
            resetReidOnComplete();
            return;
        }
        // verifyState 3 is set before any mode check, even when the result is later ignored.
        verifyState = 3;
        if (this.faceSearchMode == 1 || DetectConfig.instance.isVerifyModeOne()) {
            boolean isNeedIgnoreLocalSearch = false;
            // Only faceSearchMode 1 outside verify mode one checks liveness is_risk; a risky
            // result skips the callback, uploads and re-id reset.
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
                    // Without a blob, alert 2 is raised only if the data still belongs to the
                    // current session; a stale session is only logged.
                    Map<String, Object> pelsafenBlob = generateDataBlob("sync");
                    if (null == pelsafenBlob) {
                        BioLog.e(TAG, "generatePelsafenDataBlob is null");
                        if (checkCallbackSessionMatch(data)) {
                            dispatchErrorEvent(AlertManager.parseAlertData(2));
                        } else {
                            BioLog.e(TAG, "generatePelsafenDataBlob is null but ignored due to session change ");
                        }
                        return;
                    }

                    // The blob map holds "content" bytes, a "panoDigest" signature and an "isUTF8"
                    // flag; these become the group result's BlobInfo.
                    byte[] blob = (byte[]) pelsafenBlob.get("content");
                    if (null != blob) {
                        this.blobSize = blob.length;
                    }

                    byte[] secureCloudData = (byte[]) pelsafenBlob.get("panoDigest");
                    boolean isMSSC = (boolean) pelsafenBlob.get("isUTF8");

                    // Frame complete is queued before the verify-result check, so the callback
                    // sees it even when no group result follows.
                    dispatchFrameComplete(null);
                    // Without light verify, a missing first-person verify result ends here with no
                    // group result.
                    if(!LightVerifyConfig.instance.lightVerifyEnable && (data.getPersonInfo() == null || data.getPersonInfo().get(0) == null || ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult() == null) ){
                        BioLog.e(TAG, "isGroupMeal, but getFeatureVerifyResult is null!");
                        return;
                    }

                    // In verify mode one buildUploadResult skips the ftoken branch, so this is
                    // always a mobile-0 OK_SUCCESS result.
                    LocalVerifyData verifyData = buildUploadResult(false, null);
                    List<PelsafenPersonInfo> infoList = data.getPersonInfo();
                    setFeatureVerifyResult(infoList.get(0).getFeatureVerifyResult());
                    setFeatureLibInfo(infoList.get(0).getFeatureLibInfo());
                    setBlobInfo(blob, secureCloudData, isMSSC);

                    groupResult.localVerifyData = verifyData;
                    callbackGroupResult();
                } else if (this.faceSearchMode == 1) {
                    boolean isIgnored = false;

                    // Only 1:N results can be ignored by the certificate manager; a 1:1 result
                    // always continues.
                    if (!is1V1Verify && null != certManager) {
                        isIgnored = certManager.checkAndIgnore1VNLocalResponse();
                    }

                    if (isIgnored) {
                        return;
                    }

                    LocalVerifyData verifyData = null;

                    // Returns null when need_request_ftoken is on (its default), and that null
                    // later sets needRequestFtoken true.
                    verifyData = buildUploadResult(is1V1Verify, ((PelsafenPersonInfo) data.getPersonInfo().get(0)).getFeatureVerifyResult());

                    boolean authConfirm = false;

                    // Depth mode always auto-confirms and logs speedyMode true.
                    if (DetectConfig.instance.depthEnabled) {
                        authConfirm = true;
                        SequenceLogger confirmLogger = AlipayLoggerFactory.getSequenceLogger();
                        ((SequenceLogger) ((SequenceLogger) confirmLogger.add("localWillAutoConfirm")
                        .param("speedyMode", String.valueOf(true))).param("authConfirm", authConfirm ? "true" : "false")).submit();
                        BioLog.i(TAG, "checkAuthConfirm speedyMode=true" + ",ret=" + authConfirm);
                    } else {
                        ConfigService configService = BioServiceManager.getInstance().
                                getBioService(ConfigService.class);
                        if (configService != null) {
                            // Auto-confirm needs both engine values within the thresholds.
                            // Example: defaults 3000 and 2000 with values 1200 and 1800 give true;
                            // 3500 and 1800 give false. A missing or unparsable value leaves
                            // false.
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

                                        // The decision is logged only when the capture time
                                        // parsed.
                                        if (captureTimeLocal != null) {
                                            SequenceLogger confirmLogger = AlipayLoggerFactory.getSequenceLogger();
                                            ((SequenceLogger) ((SequenceLogger) ((SequenceLogger) ((SequenceLogger) ((SequenceLogger) confirmLogger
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
                    // The latch exists before the result is sent, so internalRelease waits up to
                    // 500 ms for onComplete to count it down.
                    releaseLatch = new CountDownLatch(1);
                    callbackGroupResult();
                    // The data reflux upload is started before idleUploadNineShoot is called.
                    dispatchUploads();

                    cancelUploads();
                }
                // Re-identification is reset after every non-ignored local success, in both modes.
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
        resetAll();

        // A restart starts the capture clock again and allows the next accepted frame to count as
        // the first.
        this.captureStartTime = System.currentTimeMillis();
        this.detectionPaused = false;

        if(!skipMonitorRetry) {
            SequenceMonitorLogService logService = (SequenceMonitorLogService) ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
            logService.retry();
        }


        // motion_type is written into the shared task flow config before config, so the new
        // session is built with it; preCapture is turned off for restarts.
        PelsafenTaskFlowConfig taskFlowConfig = faceServiceConfig.taskFlowConfig;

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

        // Records queued for the old session are dropped by the dispatcher reset.
        callbackDispatcher.reset();
    }

    /**
     * Pauses, then raises one alert in priority order: distance risk 39, remote risk 36, local
     * risk 36 only in verify mode one, no risk at all 36. Example: distance 0, remote 0, local 1
     * outside mode one pauses with no alert. Each extra must parse as an int, or the
     * NumberFormatException reaches onComplete's catch.
     */
    public final void onSingleWillingness(PelsafenFaceData data) {
        pause();

        int distanceRisk = Integer.parseInt(data.getExtra("single_willingness_distance_risk"));
        int singleRemoteWillingness = Integer.parseInt(data.getExtra("single_willingness_remote_risk"));
        int singleLocalWillingness = Integer.parseInt(data.getExtra("single_willingness_local_risk"));
        int singleCenterWillingness = Integer.parseInt(data.getExtra("single_willingness_center_risk"));

        BioLog.d(TAG, "onSingleWillingness, distanceRisk:" + distanceRisk
                + ", remoteRisk: " + singleRemoteWillingness
                + ", localRisk:" + singleLocalWillingness
                + ", centerRisk:" + singleCenterWillingness);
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
     * Under the local4CheckDone monitor: if the Local4 result already ran, this remote success is
     * dropped; otherwise the pending Local4 task is cancelled. Whichever comes first wins, and the
     * loser does nothing.
     */
    public final void notifyUploadSuccess(final UploadData data) {
        synchronized (local4CheckDone) {
            if (this.local4CheckDone.get()) {
                BioLog.d(TAG, "onUploadSuccess, ignored. local4CheckFlow is true");
                return;
            }

            if (local4CheckFlowRunnable != null) {
                BioLog.d(TAG, "cancel local4CheckFlowRunnable");
                ThreadUtils.cancelExecuteTask(local4CheckFlowRunnable, true);
                local4CheckFlowRunnable = null;
            }
        }

        // The upload callback runs on the main looper, and its exceptions are logged instead of
        // thrown.
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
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
     * i is only logged. Verify mode one branches on retValue: 1 (NOTFOUND) retries or fails with
     * alert 31, 3 completes the frame and may build a mobile-4 result, and any other value fails
     * with alert 30. faceSearchMode 1 starts the uploads and then may convert to a mode-0 result
     * or schedule the Local4 wait.
     */
    public final void handleVerifyFail(int i, final PelsafenFaceData data) {
        BioLog.i(TAG, "onVerifyFail i=" + i + ",mFaceSearchMode=" + FaceSearchMode.toString(this.faceSearchMode));

        pause();

        if(DetectConfig.instance.isVerifyModeOne()) {
            final FeatureVerifyResult  featureVerifyResult = getFeatureVerifyResult2(data);
            BioLog.d(TAG, "onVerifyFail, featureVerifyResult: " + featureVerifyResult);
            // getFeatureVerifyResult2 never returns null, so the switch always has a value.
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
                        // Final failure order: blob, verify result, library info, group result,
                        // then alert 31.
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
            // In faceSearchMode 1 the uploads start before the local decision below.
            dispatchUploads();
            cancelUploads();
            final FeatureVerifyResult featureVerifyResult = getFeatureVerifyResult2(data);
            if (featureVerifyResult != null) {
                boolean needChangeAssist0 = configService.getConfig("business", "needChangeAssist0", Boolean.FALSE).booleanValue();
                boolean isIgnored = certManager != null && certManager.checkAndIgnore1VNLocalResponse();
                // The 4-to-0 conversion needs the business flag, verify mode four and a response
                // the certificate manager did not ignore, and it acts only on retValue 3. It then
                // builds a mode-0 success result with autoConfirm false.
                if (needChangeAssist0 && DetectConfig.instance.isVerifyModeFour() && !isIgnored) {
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
                } else if (Local4CheckManager.needLocal4Check(featureVerifyResult, needRiskCheck)) {
                    // Any earlier pending task is cancelled before the field is replaced.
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
    public boolean hasFeatures;
    public boolean remoteLivenessFailed = false;
    public boolean hasIr = false;
    /**
     * Logged as the result field of imageCaptureEnd.
     */
    public int captureResult = 1;
    public boolean frameDropFlag;
    public boolean mIsMask;
    /**
     * Set last in start2 and cleared by resetSession(true); startDetect refuses to run without it.
     */
    public boolean configInited;

    /**
     * Logs imageCaptureEnd with frame counts, the face-state series and liveness values, then
     * clears the per-capture buffers. The captureEnded flag limits it to once per capture, so the
     * repeated calls from onComplete, stopZFace and onLivenessFail log only once.
     */
    public final void recordCaptureEnd() {
        if (!captureEnded.get()) {
            synchronized (this) {
                BioLog.i(TAG, "recordCaptureEnd");
                Map<String, String> params = new HashMap<String, String>();
                params.put("result", "" + captureResult);
                params.put("tgFrameCount", "" + frameCount2);
                params.put("frameCount", "" + cameraPresenter.getFrameCount());

                synchronized (pendingUploads) {
                    StringBuffer series = new StringBuffer("");
                    try {
                        // Cost times from frameExtras and frameTimeMap are merged into the state
                        // records before serialising.
                        List<ArrayList> timeLogList = FaceDataUtils.applyCostTimes(pendingUploads,
                                frameExtras, frameTimeMap, faceAttr);
                        series = new StringBuffer(JSON.toJSONString(timeLogList));
                    } catch (Exception e) {
                        BioLog.e(TAG, "Exception:" + e);
                    }
                    // turn the JSON array brackets into braces
                    if (series.length() >= 2) {
                        // Example: "[[a],[b]]" becomes "{[a],[b]}", and "[]" becomes "{}". If
                        // serialising throws, series stays empty and no series keys are added.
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
                // frameCount is logged and then reset, so the next capture counts from 0.
                params.put("live_alg_times", "" + frameCount);
                params.put("live_alg_score", "" + FaceDataUtils.lastDeepLiveness);
                params.put("compute_mode", "" + PelsafenFaceService.sharedInstance().getEffectiveComputeMode());
                // tip_message is logged as "message,frameId" from the cached reflux data's first
                // person; "" when that is missing.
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

                // Buffers are cleared after logging so the log sees the full capture.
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
            // The flag is set after the body, outside the lock.
            captureEnded.set(true);
        }
    }

    /**
     * Logs imageCaptureStart with the whole alg config group plus zimMode (default "normal"),
     * isRetry, searchMode and frame types, and three face-tip texts.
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
        // isRetry is true when a detect follows a completed stop.
        algExtend.put("isRetry", retry);
        algExtend.put("searchMode", faceSearchMode);
        algExtend.put("frameType", FaceDeviceSetting.instance.getFrameTypes());

        final Map<String, Object> config = configService.getConfigGroup("faceTips");
        Map<String, String> map = new HashMap<>(4);

        // Missing tips are logged as "" so the three keys are always present.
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
     * Logs the engine's tailoredResult and zfaceSessionInfo extras, each only when non-empty.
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
     * Per-capture reset: cancels Local4 first, then clears results, counters, frame buffers, the
     * parked alert and the upload cache.
     */
    public final void resetAll() {
        BioLog.d(TAG, "zface reset");
        resetLocal4Check();

        faceImageReady = false;
        blobSize = 0L;
        // clear old records
        captureResult = 1;
        frameCount = 0;
        // retryCount goes back to flowState, the per-capture maximum.
        retryCount = flowState;
        captureEnded.set(false);
        faceAttr = null;
        hasFeatures = false;
        downgrade = null;
        groupResult = null;
        faceData = null;
        // frameList becomes null; onCameraFrame creates a new list on the next collected frame.
        if (frameList != null) {
            frameList.clear();
            frameList = null;
        }
        depthFrame = null;
        livenessFailed = false;
        detectionPaused = false;
        captureEndedFlag = false;
        lastFrameTime = 0L;
        // -1 restarts the short-person window.
        mShortPersonStartDetectTime = -1L;
        downGradeEnabled = false;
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
            mUploadManager.clearUploadCache();
        }
    }

    /**
     * Redispatches the callback unless dispatching is in progress, then restarts the engine
     * session by mode: depth resets, and in verify mode one also reconfigures and fetches a good
     * face; scene one reconfigures with a pipeline or continues the session; all other cases reset
     * and reconfigure.
     */
    public final void resetAndConfigPelsafen() {
        BioLog.i(TAG, "resetAndConfigPelsafen");
        if (callbackDispatcher != null && !callbackDispatcher.isDispatching()) {
            callbackDispatcher.reset();
            if (callback != null) {
                callbackDispatcher.dispatch(callback);
            }
        }

        if (DetectConfig.instance.depthEnabled) {
            PelsafenFaceService.sharedInstance().reset(sessionInfo);
            if (DetectConfig.instance.isVerifyModeOne()) {
                sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
                // A manual fetch is needed when the config does not obtain a good face on its own.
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
            mUploadManager.clearUploadCache();
        }
    }

    /**
     * Clears the certificate, 1:1 and 1:N state and re-verify listeners under the manager's
     * monitor.
     */
    public final void clearCertManager() {
        CertManager certManager = this.certManager;
        if (certManager != null) {
            synchronized (certManager) {
                BioLog.d("CertManager", "clear()...");
                certManager.cert = null;
                certManager.running1V1 = false;
                certManager.sessionId = null;
                certManager.setOneToNState(0, null);
                certManager.features = null;
                certManager.livenessResult = null;
                certManager.remoteIgnored = false;
                Set<ZFaceReVerifyListener> listeners = certManager.reVerifyListeners;
                if (listeners != null) {
                    listeners.clear();
                }
                certManager.faceData = null;
                certManager.oneToNPending = false;
            }
        }
    }

    /**
     * Clears the done flag and cancels any pending Local4 task under the same monitor that run and
     * notifyUploadSuccess use.
     */
    public final void resetLocal4Check() {
        BioLog.i(TAG, "resetLocal4Check(), 重置置4位流程相关标识");
        synchronized (local4CheckDone) {
            local4CheckDone.set(false);
            if (local4CheckFlowRunnable != null) {
                ThreadUtils.cancelExecuteTask(local4CheckFlowRunnable, true);
                local4CheckFlowRunnable = null;
            }
        }
    }

    /**
     * Session-level reset. resetPerformed is true only from internalRelease; continued passes
     * false, so the detect and stop history survive a continue.
     */
    public final void resetSession(boolean resetPerformed) {
        hasPendingUpload = false;
        hasIr = false;
        detectionPaused = false;
        DetectConfig detectConfig = DetectConfig.instance;
        // stopped is cleared except in scene one without depth, where the configured session is
        // reused by continued.
        if (detectConfig.depthEnabled) {
            stopped = false;
        } else if (!detectConfig.isSceneOne()) {
            stopped = false;
        }
        frameCount2 = 0L;
        frameCount = 0;
        retryCount = flowState;
        captureResult = 1;
        detectFrameInterval = -1L;
        intervalRate = -1L;
        captureEnded.set(false);
        livenessFailed = false;
        stage = ZFaceStage.IDLE;
        if (resetPerformed) {
            performedDetect = false;
            performedStop = false;
            performedVerify = false;
            configInited = false;
        }
        // Frame delivery stops before the other flags are replaced.
        stopDeliverFrame();
        uploadStarted = new AtomicBoolean(false);
        captureEnabled = new AtomicBoolean(false);
        remoteLivenessFailed = false;
        frameDropFlag = false;
        // Both throttle rates go back to the static default, which start2 may have lowered.
        frameFps = detectionFps = DETECTION_FPS_DEFAULT_FPS_MAX;
        needRiskCheck = false;
        resetLocal4Check();
    }

    /**
     * A null blob leaves any earlier BlobInfo in place.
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
     * Sets frameRate, which isFrameIntervalReached divides 1000 by. Example: fps 5 gives 200 ms; 0
     * or less is refused, so the division stays valid.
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

    /**
     * Always passes autoConfirm false and needRequestFtoken true.
     */
    public final void setFeatureVerifyResult(FeatureVerifyResult featureVerifyResult) {
        setVerifyResult(featureVerifyResult, false, true);
    }

    /**
     * Uploads the cached type-16 reflux data with the detect-phase config only after a liveness
     * failure; the cache is cleared even if the upload throws.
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
     * A null result keeps the previous verify result, while both flags are always overwritten.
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
     * Without a certificate manager the listener is not stored.
     */
    public void addReVerifyListener(ZFaceReVerifyListener listener) {
        if (certManager != null) {
            synchronized (certManager.reVerifyListeners) {
                certManager.reVerifyListeners.add(listener);
            }
        }
    }

    /**
     * Queues buildVerifyExtParams as ext info with an empty config, without image data.
     */
    public final void uploadSessionData() {
        Map<String, Object> map = buildVerifyExtParams();
        PelsafenFaceDataConfig dataCfg = PelsafenConfigFactory.buildEmptyConfig();
        if (mUploadManager != null) {
            mUploadManager.addPelsafenFaceDataExtInfo(dataCfg, map);
        }
    }

    /**
     * The alert is taken out under stateLock and dispatched after the lock is released.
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

    /**
     * Queues the face image with the pano config. A digest is requested only when both the key id
     * and the SM4 key cipher are non-empty, and the eye-openness history is attached when present.
     */
    public final void addPelsafenFacePano(PelsafenFaceData pelsafenResult) {
        BioLog.i(TAG, "zolozTime --> route|onInfoReady: add addPelsafenFaceData pano! - pelsafenTime: " + pelsafenResult.getExtra("_pelsafen_time"));
        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildPanoConfig();

        ExtEncryptService extEncryptService = (ExtEncryptService)ServiceManager.getInstance().getService(ExtEncryptService.class);
        Sm4EncryptService sm4EncryptService = (Sm4EncryptService)ServiceManager.getInstance().getService(Sm4EncryptService.class);
        byte[] kid = extEncryptService == null ? null : extEncryptService.getKid();
        byte[] sm4KeyCipher = sm4EncryptService == null ? null : sm4EncryptService.getSm4KeyCipher();
        config.rgbNeedDigest = (kid != null && kid.length > 0) && (sm4KeyCipher != null && sm4KeyCipher.length > 0);

        JSONObject eyeOpenness = blinkTracker.toJson();
        if (eyeOpenness != null) {
            pelsafenResult.setExtra("eye_openness", eyeOpenness.toJSONString());
        }

        if (mUploadManager != null) {
            mUploadManager.addPelsafenFaceData(pelsafenResult, config, null);
        }
    }
    public long                         recordTime;
    /**
     * Maximum liveness tries per capture: config max_liveness_num (default 5 in verify mode one,
     * otherwise 1), forced to 1 in depth mode, elastic search and light verify.
     */
    public int                          flowState               = 1;
    public boolean                                stateFlag               = false;

    /**
     * Starts a capture run. The order matters: faceSearchMode and flowState are settled before
     * PelsafenConfigProviderImpl is built from them, and configInited is set only once every step
     * has run.
     */
    public final void start2(int cameraType) {
        // configService is fetched first because initScene reads it for down_grade_depth.
        this.configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        captureStartTime = System.currentTimeMillis();
        ExtEncryptService extEncryptService = ServiceManager.getInstance().getService(ExtEncryptService.class);
        Sm4EncryptService sm4EncryptService = ServiceManager.getInstance().getService(Sm4EncryptService.class);
        // Both encryption services must be registered; a null from getService makes start2 throw
        // here.
        extEncryptService.init();
        sm4EncryptService.init();

        initScene(appDescription);

        PerfLog.setElasticSearchFlag(faceSearchMode);

        // Earlier capture state is cleared before the new session and dispatcher exist.
        resetAll();

        performedStop = false;
        performedDetect = false;
        performedVerify = false;

        mBioSession = new BioSession();
        mBioSession.initSession();
        // Direct dispatch is the default; the queued dispatcher is used only when the business
        // config turns this off.
        boolean useCallbackDispatcher = BizConfig.getInstance().getConfig("business",
                "useCallbackDispatcher2", Boolean.TRUE);
        if (useCallbackDispatcher) {
            callbackDispatcher = new DirectCallbackDispatcher();
        } else {
            callbackDispatcher = new QueuedCallbackDispatcher();
        }
        callbackDispatcher.init();

        // The detector is stopped, given the no-face threshold (default 2000), registered with
        // faceDetectListener and restarted for this presenter.
        ZFaceDetector.getInstance().stop();
        int noFaceThreshold = BizConfig.getInstance().getConfig(
                "capture", "noFaceThreshold", 2000);
        ZFaceDetector.getInstance().setFaceOutThreshold(noFaceThreshold);
        ZFaceDetector.getInstance().registerListener(faceDetectListener);
        ZFaceDetector.getInstance().start(this);
        
        FaceFrameRender.getInstance().init(this);
        // A new certificate manager per start, so no certificate carries over between starts.
        certManager = new CertManager(this);

        Map<String, String> gwMonitorParams = new HashMap<String, String>();
        gwMonitorParams.put("sessionId", mBioSession.getSessionId());
        gwMonitorParams.put("uploadId", mBioSession.getUploadId());
        SequenceMonitorLogService logService = ServiceManager.getInstance().getService(SequenceMonitorLogService.class);
        if (logService != null){
            logService.addPublicParams(new HashMap<String, String>(gwMonitorParams));
        }
        flowState = configService.getConfig(
                "alg",
                "max_liveness_num",
                DetectConfig.instance.isVerifyModeOne() ? 5 : 1);

        // Depth mode and elastic search allow one liveness try.
        if (DetectConfig.instance.depthEnabled || isElasticSearch()) {
            flowState = 1;
        }
        // Ext properties override the defaults; their values must have the expected Boolean or
        // Integer type, or the cast throws.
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

        // Offline token support enables the risk check used by the Local4 decision; it is false
        // when the app does not set it.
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

        // appDescription must be non-null here. A true open_elastic_close_liveness turns search
        // mode 0 into 1 and ignores local results; any other starting mode clears that ignore
        // flag.
        Object ext1v1 = appDescription.getExtProperty("open_elastic_close_liveness");
        LightFeatureManager.instance.setEnableSaveFeature(ext1v1);
        if (faceSearchMode == 0) {
            if (ext1v1 != null && (Boolean) ext1v1) {
                faceSearchMode = 1;
                LightFeatureManager.instance.setIgnoreLocalResult((Boolean) ext1v1);
            }
        } else {
            LightFeatureManager.instance.setIgnoreLocalResult(false);
        }

        // Light verify forces one try and faceSearchMode 1.
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            flowState = 1;
            faceSearchMode = 1;
        }
        retryCount = flowState;

        mPelsafenConfigProvider = new PelsafenConfigProviderImpl(appDescription, faceSearchMode, configService, cameraPresenter);
        faceServiceConfig = mPelsafenConfigProvider.get();

        // A failed liveness config check raises alert 1049, but start continues.
        if (!ModelManager.getInstance().checkLivenessConfig(faceServiceConfig)){
            dispatchErrorEvent(AlertManager.parseAlertData(1049));
        }

        // In only-detect mode the entranceOptimize config (default 1) is passed instead of
        // cameraType.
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

        // Automation is used only when the test flag is on and the service manager exists.
        if (automationTest) {
            ServiceManager manager = ServiceManager.getInstance();
            if (manager != null) {
                automationService = manager.getService(AutomationService.class);
            } else {
                BioLog.e("getService()...serviceManager is null");
            }
        }


        boolean faceAeCamera = CameraInterface.getInstance().getDeviceSetting().isFaceAE();
        // The ISP service is fetched only for an Astra Pro 2 camera with face AE.
        if (QuavoRioHelper.isAstraPro2Camera(CameraInterface.getInstance()) && faceAeCamera) {
            ispService = BioServiceManager.getInstance().getBioService(PelsafenIspService.class);
        }

        if (configService != null) {
            int perfLevel = configService.getConfig("business", "perfLevel", 0);
            // Example: perfLevel 2 with perfLevelDetectionFps 5 forces a 200 ms throttle for every
            // presenter.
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
        // Set last, so a start that throws partway leaves startDetect refusing to run.
        configInited = true;
    }

    /**
     * Continues without restarting: keeps the detect and stop history, clears certificate and
     * extra upload params, redispatches the callback, and either reconfigures a pipeline session
     * with motion_type -1 or continues the existing one.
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

        if (callback != null) {
            callbackDispatcher.dispatch(callback);
        }

        if (faceServiceConfig.taskFlowConfig.usePipeline) {
            faceServiceConfig.taskFlowConfig.motion_type = -1;
            faceServiceConfig.taskFlowConfig.preCapture = false;
            sessionInfo = PelsafenFaceService.sharedInstance().config("normal", faceServiceConfig);
        } else {
            PelsafenFaceService.sharedInstance().continued(sessionInfo);
        }

        if (mUploadManager != null) {
            mUploadManager.clearUploadCache();
        }

        synchronized (lifecycleListeners) {
            for (ZFaceLifecycleListener listener : lifecycleListeners) {
                listener.onZFaceContinued();
            }
        }
    }
    
    /**
     * Instance upload helper used by addDeepDetectData; without a manager the data is dropped.
     */
    public final void uploadFrame(final PelsafenFaceData frame, final PelsafenFaceDataConfig config) {
        if (mUploadManager != null) {
            mUploadManager.addPelsafenFaceData(frame, config, null);
        }
    }
    
    public final void startDeliverFrame() {
        BioLog.d(TAG, "startDeliverFrame2Toyger");
        collecting.set(true);
    }
    
    /**
     * 对于需要模模比对的，需要塞入证件照
     */
    public final boolean appendCertInfo2() {
        BioLog.d(TAG, LogHelper2.create("appendCertInfo()..., mUploadManager:").append(mUploadManager).toString());
        // Without certificate info nothing is added and false is returned.
        if (!certManager.hasCertInfo()) {
            BioLog.d(TAG, "appendCertInfo()...can't 1V1");
            return false;
        }
        // 设置1v1结果状态
        String extInfo;
        // Certificate fields are merged into bizData's extInfo JSON when it parses, otherwise a
        // new JSON goes into the extra params. Example: {"a":1} becomes
        // {"a":1,"certType":...,"certNo":...,"certName":...}. A failure here is logged and true is
        // still returned.
        if (mUploadManager != null) {
            boolean convert = false;
            try {
                Map<String, String> bizData = mUploadManager.bizData;
                extInfo = null;
                if (bizData != null) {
                    extInfo = bizData.get("extInfo");
                }
                JSONObject extJson;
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
                // cert.extInfo is added last, so its keys replace the three certificate fields
                // when names clash.
                extJson.putAll(cert.extInfo);
                if (convert) {
                    String key = "extInfo";
                    String extJsonString = extJson.toJSONString();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(extJsonString)) {
                        mUploadManager.bizData.put(key, extJsonString);
                    }
                } else {
                    mUploadManager.putExtraParam("extInfo", extJson.toJSONString());
                }
                // concurrent "true" is added when the manager ignores remote results.
                if (certManager.remoteIgnored) {
                    mUploadManager.putExtraParam("concurrent", Boolean.toString(true));
                }
            } catch (Exception e) {
                BioLog.e(TAG, "failed to put 1V1 info");
            }
        } else {
            BioLog.w(TAG, "mUploadManager is null?");
            return false;
        }

        // 塞身份证照片
        Bitmap idBmp = certManager.getCertPhoto();
        // The certificate photo is converted to RGBA and queued as a separate frame with the
        // ID-card config.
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
                mUploadManager.addPelsafenFaceData(idFaceData, idConfig, null);
            }
        }
        return true;
    }

    public final void stopDeliverFrame() {
        BioLog.d(TAG, "stopDeliverFrame2Toyger");
        collecting.set(false);
    }

    /**
     * success adds the raw certificate fields. A failed verify outside verify mode one returns
     * null while need_request_ftoken is on; otherwise it adds outFaceId and the uid from the first
     * verify info, or "". The inner faceVerifyResult is stored as a JSON string inside result,
     * which is nested in solutionExt.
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
                boolean cacheToken = BizConfig.getInstance().getConfig("capture",
                        "need_request_ftoken", Boolean.TRUE);
                if (cacheToken) {
                    return null;
                }
                faceVerifyResult.put("outFaceId", result == null || ListUtils.isListEmpty(result.listVerifyInfo) ?
                        "" : ((FeatureVerifyResult.FeatureVerifyInfo) result.listVerifyInfo.get(0)).faceID);
                faceVerifyResult.put("alipayUid", result == null || ListUtils.isListEmpty(result.listVerifyInfo) ?
                        "" : ((FeatureVerifyResult.FeatureVerifyInfo) result.listVerifyInfo.get(0)).uid);
            }
        }
        faceVerifyResult.put("retcode", "OK_SUCCESS");

        JSONObject res = new JSONObject();
        res.put("ftoken", "");
        res.put("action", "mobile-0");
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

    /**
     * Starts one remote upload for the current capture, ignored in STOPPED and IDLE and under
     * light verify. Certificate info is appended before the once-only check, so it is added even
     * when an upload already started.
     */
    public final void uploadForRemoteVerify3(PelsafenFaceData frame) {
        BioLog.i(TAG, "uploadForRemoteVerify()");

        if (stage == ZFaceStage.STOPPED || stage == ZFaceStage.IDLE) {
            BioLog.e(TAG, "stopped stage, ignore upload");
            return;
        }

        // 轻量1v1逻辑不走upload
        if (LightVerifyConfig.instance.lightVerifyEnable) {
            return;
        }

        boolean success = false;
        if (certManager != null) {
            success = appendCertInfo2();
        }

        if (uploadStarted.get() || mUploadManager == null) {
            return;
        }

        // The flag is set before the upload, so a second caller returns at the check above.
        uploadStarted.compareAndSet(false, true);
        AlipayLoggerFactory.getPerfLogger()
                .addPerf("zf_capture_cost", System.currentTimeMillis() - captureStartTime);
        uploadStartTime = System.currentTimeMillis();

        // Remote verification is requested only in faceSearchMode 1.
        boolean remoteVerify = faceSearchMode == 1;
        final String sessionId = mBioSession.getSessionId();
        uploadFuture = mUploadManager.uploadFaceInfo(sessionId, true, remoteVerify,
                new MyBioUploadCallBack());
        if (uploadFuture != null) {
            if (certManager != null) {
                // The certificate manager receives whether cert info was appended together with
                // the future.
                certManager.handleUploadResult(success, uploadFuture);
            }
        }
        if (decisionListener != null) {
            ((VerifyResultDecision)decisionListener).notifyUploadRequest(frame);
        }
    }
    
    /**
     * Stamps featureSearchEndTime and queues onGroupMealResult unless local results are ignored.
     * The field is cleared in both cases, so the next setter starts a new object.
     */
    public final void callbackGroupResult() {
        try {
            APMManager.getInstance().getTracer().beginSection("callbackGroupResult");
            BioLog.i(TAG, "callbackGroupResult, mGroupResult=" + groupResult);
            if (groupResult == null) {
                groupResult = new GroupResult();
            }
            groupResult.featureSearchEndTime = System.currentTimeMillis();
            final GroupResult result = groupResult;
            if (callbackDispatcher == null) {
                BioLog.e(TAG, "mCallbackDispatcher is null");
            } else if (!LightFeatureManager.instance.ignoreLocalResult) {
                CallbackRecord callbackRecord = new CallbackRecord() {
                    @Override
                    public void call(ZFaceCallback callback) {
                        callback.onGroupMealResult(result);
                    }
                };
                callbackDispatcher.addCallback(callbackRecord);
            }
            groupResult = null;
        } finally {
            APMManager.getInstance().getTracer().endSection();
        }
    }
    
    /**
     * Same once-only upload as uploadForRemoteVerify3, but queues session ext params first and can
     * upload asynchronously. With remoteVerify and useUploadAsync, the upload has no callback and
     * uploadFuture is not replaced.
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
     * {2} when downgrade is enabled; in verify mode one a camera named "Android"
     * (case-insensitive) gives {2, 5}; otherwise null.
     */
    public int[] getDownGradeType() {
        if (downGradeEnabled) {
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
  public boolean isMaskFlag;
  public long verifyTime;
  public BioAppDescription mBioAppDescription;
  public boolean uploadTriggered = false;
  /**
   * Set when product_code is 1; initScene then forces remote search.
   */
  public boolean ladybirdScene = false;
  public long lastDetectTime = -1L;
  public boolean verifyDone = false;
  public volatile boolean started = false;
  public ArrayList<TGFrame> frames = new ArrayList<>();
  public final Object frameLock = new Object();

  /**
   * Cancels and unregisters the last upload future and replaces the per-capture upload flags,
   * allowing one new upload.
   */
  public final void resetUploadState() {
    if (uploadFuture != null && mUploadManager != null) {
      boolean ret = uploadFuture.cancel(true);
      List<UploadFuture> pendingFutures = mUploadManager.pendingFutures;
      if (pendingFutures != null) {
        pendingFutures.remove(uploadFuture);
      }
      BioLog.d(TAG,
          LogHelper2.create("cancelUploadingTask, mLastUploadFuture: ").append(uploadFuture).append(", ret: ").append(ret).toString());
      uploadFuture = null;
    }

    uploadStarted = new AtomicBoolean(false);
    captureEnabled = new AtomicBoolean(false);
    uploadTriggered = false;
  }

  // Local Face Search failure, upload images for remote.
  public final void uploadForRemoteVerifyForLocalSearchFailed(PelsafenFaceData faceData){
    BioLog.i(TAG,
        LogHelper2.create("uploadForRemoteVerifyForLocalSearchFailed(), curAlgStage:").append(stage).toString());

    // no re-upload while light verify is enabled
    if (LightVerifyConfig.instance.lightVerifyEnable) {
      return;
    }

    if (!uploadStarted.get() && mUploadManager != null) {
      uploadStarted.compareAndSet(false, true);
      long captureTime = System.currentTimeMillis() - captureStartTime;
      AlipayLoggerFactory.getPerfLogger().addPerf("zf_capture_cost", captureTime);
      uploadStartTime = System.currentTimeMillis();
      try {
        uploadSessionData();
        String sessionId = mBioSession.getSessionId();
        uploadFuture = mUploadManager.uploadFaceInfo(sessionId, true, false, new MyBioUploadCallBack());
      } catch (Exception ex) {
        BioLog.e(TAG, "uploadForRemoteVerifyForLocalSearchFailed:", ex);
      }
      BioLog.d(TAG, LogHelper2.create("uploadFuture:").append(uploadFuture).toString());
      if (decisionListener != null) {
        ((VerifyResultDecision) decisionListener).notifyUploadRequest(faceData);
      }
    }
  }

  /**
   * Null data passes. Otherwise sessionInfo must already be set, and a differing id logs the
   * current stack trace and returns false.
   */
  public final boolean checkCallbackSessionMatch(PelsafenFaceData data) {
    boolean ok = true;
    if (data != null) {
      int sessionId1 = data.getSessionId();
      PelsafenSessionInfo info = sessionInfo;
      BioLog.i(TAG, "sessionId:" + sessionId1 + ", mPelsafenSessionInfo.sessionId:" + info.getSessionId());
      if (info.getSessionId() != sessionId1) {
        ok = false;
      }
    }

    if (!ok) {
      BioLog.e(TAG, LogHelper2.create("checkCallbackEventSessionMatch failed at ").append(Log.getStackTraceString(new Throwable())).toString());
    }

    return ok;
  }

  /**
   * Reads the scene from ext properties and config: only-detect mode, interval, ladybird scene and
   * depth downgrade, then faceSearchMode. Example: server 1 on a supported device with no
   * outFaceId gives 1; verify mode one makes it 2; an app key_search_mode of 0 gives 0, because
   * the app's value is applied last.
   */
  public void initScene(BioAppDescription bioAppDescription) {
    final Object depth = bioAppDescription.getExtProperty("only_detect_entry");
    if (depth != null) {
      cameraFlag = (Boolean) depth;
      final Object interval = bioAppDescription.getExtProperty("interval_rate");
      if (interval != null) {
        intervalRate = (Long) interval;
      }
    } else {
      cameraFlag = false;
    }
    // detectFrameInterval is set only in only-detect mode with a positive interval.
    if (cameraFlag && intervalRate > 0) {
      if (intervalRate <= 0) {
        BioLog.w(TAG, "wrong detection fps value, ignored");
      } else {
        detectFrameInterval = intervalRate;
        BioLog.d(TAG, "setDetectInterval:" + detectFrameInterval);
      }
    }

    ladybirdScene = false;

    final Object productCode = bioAppDescription.getExtProperty("product_code");
    if (productCode != null && 1 == ((Integer) productCode).intValue()) {
      ladybirdScene = true;
    }

    // Verify mode one uses the camera setting directly; otherwise the config down_grade_depth
    // decides, with the camera setting as its default.
    downGradeEnabled = DetectConfig.instance.isVerifyModeOne() ?
        CameraSetting.getInstance().isNonDefaultCameraType() :
        configService.getConfig("capture", "down_grade_depth",
            Boolean.valueOf(CameraSetting.getInstance().isNonDefaultCameraType())).booleanValue();

    BioLog.d(TAG, LogHelper2.create("mOnlyDetectEntry：").append(cameraFlag).append(", detectInterval:")
            .append(intervalRate).append(", ladybird:").append(ladybirdScene)
            .append(", downgradeDepth:").append(downGradeEnabled).toString());

    // get search mode
    final Object appSearchModePriority = bioAppDescription.getExtProperty("key_search_mode");
    BioLog.d(TAG, "searchMode:" + appSearchModePriority);

    // search mode from remote config, falls back to remote search when local search is not usable
    int serverVerifyModePri = BizConfig.getInstance().getConfig("faceSearch", "searchMode", 0).intValue();
    // Server local search falls back to remote (0) on an unsupported device, in the ladybird
    // scene, or when bizData's extInfo carries an outFaceId.
    if (1 == serverVerifyModePri) {
      if (ModelManager.unsupportedDevice) {
        BioLog.w(TAG, "model is inCompatible!");
        serverVerifyModePri = 0;
      } else if (ladybirdScene) {
        BioLog.w(TAG, "Ladybird scene, force to remote search");
        serverVerifyModePri = 0;
      } else {
        boolean is1V1WithOutFaceId = false;
        // Reads mBioAppDescription, which internalInit sets to the same object before start2 calls
        // this.
        Object bizData = mBioAppDescription.getExtProperty().get("bizData");
        if (bizData != null) {
          try {
            String extInfo = (String) ((Map) bizData).get("extInfo");
            if(!TextUtils.isEmpty(extInfo)
                  && !TextUtils.isEmpty(JSONObject.parseObject(extInfo).getString("outFaceId"))
              ) {
              is1V1WithOutFaceId = true;
            }
          } catch (Exception ex) {
            BioLog.w(TAG, "is1V1WithOutFaceId", ex);
          }
        }
        if (is1V1WithOutFaceId) {
          BioLog.w(TAG, "not supported local 1v1 verify with vid, force to remote search");
          serverVerifyModePri = 0;
        }
      }
    }

    faceSearchMode = serverVerifyModePri;
    if (DetectConfig.instance.isVerifyModeOne()) {
      faceSearchMode = 2;
    }
    if (appSearchModePriority != null) {
      faceSearchMode = (Integer) appSearchModePriority;
    }

    // Devices without model support are logged as modelRisk.
    if (ModelManager.unsupportedDevice) {
      AlipayLoggerFactory.getSequenceLogger().add("modelRisk").submit();
    }
  }

  /**
   * 初始化场景参数
   *
   * @param bioAppDescription the bio app description
   */
  public synchronized void internalInit(final BioAppDescription bioAppDescription) {
    BioLog.i(TAG, "zolozTime --> bioAppDescription:" + bioAppDescription);
    PerfLog.recordZFaceInitBegin();
    mBioAppDescription = bioAppDescription;
    appDescription = bioAppDescription;
    // A null description is logged and nothing is started; mBioAppDescription and appDescription
    // are still set to null.
    if (bioAppDescription == null) {
      AlipayLoggerFactory.getExceptionLogger().add("zf_ZFaceBasePresenter_construction_error")
          .param("type", "mBioAppDescription_null").submit();
      BioLog.e(TAG, "mBioAppDescription is null!");
      return;
    }

    frameTypeCache = -1;
    frameTypeLast = -1;
    lastGender = -1.0F;
    lastAttrOk = false;

    LightVerifyConfig.instance.parseLightVerifyConfig(bioAppDescription);

    // 初始化完成
    notifyZFaceInit(bioAppDescription);

    int curFrameType = cameraPresenter != null ? cameraPresenter.getCurrentFrameTypes() : -1;
    BioLog.d(TAG,
        LogHelper2.create("zface init, curStage:")
            .append(stage)
            .append(", curFrameType:").append(curFrameType)
            .toString());
    // Detecting with a changed frame type restarts through start2; detecting with the same type is
    // treated as a duplicate init and stops and releases; IDLE starts; VERIFYING throws only in
    // debuggable builds; STOPPED does nothing.
    if ((stage == ZFaceStage.DETECTING || stage == ZFaceStage.MOTIONDETECTING) &&
        curFrameType != FaceDeviceSetting.instance.getFrameTypes()) {
      start2(FaceDeviceSetting.instance.getFrameTypes());
    } else if (stage == ZFaceStage.DETECTING || stage == ZFaceStage.MOTIONDETECTING) {
      BioLog.e(TAG, "Illegal zface state, duplicated init, released");
      stopZFace();
      internalRelease();
      return ;
    } else if (stage == ZFaceStage.IDLE) {
      start2(FaceDeviceSetting.instance.getFrameTypes());
    } else if (stage == ZFaceStage.VERIFYING) {
      BioLog.e(TAG, "invalidate zface state");
      if (AppInfo.getInstance().isDebuggable()) {
        throw new IllegalStateException("invalidate zface state");
      }
    }
    // Example: a configured 15000 is capped to 10000.
    local4CheckTimer = BizConfig.getInstance().getConfig("business", "local4CheckTimerDuration", 4000).intValue();
    // max 10s
    if (local4CheckTimer > 10000) {
      local4CheckTimer = 10000;
    }
    // Bridges the engine's network-level queries to the NetworkQueryCallback service when network
    // downgrade is enabled.
    if (BizConfig.getInstance().getConfig("alg", "useNetworkDowngrade", Boolean.FALSE).booleanValue()) {
      final NetworkQueryCallback networkQueryCallback = (NetworkQueryCallback) ServiceManager.getInstance()
          .getService2("com.alipay.iot.middleware.clientai.api.NetworkQueryCallback");
      if (networkQueryCallback != null) {
        ClientAIService.setClientAICallback(new ClientAIService.PelsafenAICallback() {

          @Override
          public boolean queryLowNetworkLevel() {
            return networkQueryCallback.queryLowNetworkLevel();
          }

          @Override
          public void startAIContext() {
            networkQueryCallback.startAIContext();
          }
        });
      }
    }
  }

  /**
   * Waits up to 500 ms for a pending onComplete, stops if needed, resets the session fully, drops
   * the upload manager, disconnects the camera, detaches the engine callback, clears the
   * certificate manager and notifies listeners.
   */
  public void internalRelease() {
    BioLog.i(TAG, LogHelper2.create("zface release, curAlgStage:").append(stage).toString());
    CountDownLatch latch = releaseLatch;
    // The wait happens only while a latch from onLocalVerifySuccess is still open, and the field
    // is cleared after the wait.
    if (latch != null && latch.getCount() > 0) {
      try {
        try {
          BioLog.d(TAG, "zface release, wait start");
          releaseLatch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          BioLog.w(TAG, e);
        }
      } finally {
        releaseLatch = null;
        BioLog.d(TAG, "zface release, wait end");
      }
    }
    if (stage != ZFaceStage.STOPPED) {
      BioLog.d(TAG, "make sure perform stop() firstly");
      stopZFace();
    }
    resetSession(true);
    if (mUploadManager != null) {
      mUploadManager = null;
    }
    if (cameraPresenter != null) {
      cameraPresenter.disconnect();
    }
    if (faceServiceConfig != null) {
      faceServiceConfig.pelsafenFaceCallback = null;
    }
    clearCertManager();
    certManager = null;

    synchronized (lifecycleListeners) {
      for (ZFaceLifecycleListener listener : lifecycleListeners) {
        listener.onZFaceRelease();
      }
    }
  }

  public boolean isElasticSearch() {
    return 1 == faceSearchMode;
  }

  /**
   * True only when the first person has a verify result whose first verify info carries a
   * non-empty uid; each missing level is logged.
   */
  public final boolean checkUserIdExists(PelsafenFaceData result) {
    boolean ok = true;
    final List<PelsafenPersonInfo> personInfos = result.getPersonInfo();
    if (personInfos == null || personInfos.isEmpty()) {
      ok = false;
      BioLog.e(TAG,
          LogHelper2.create("checkUserIdExists failed: result data personInfos array is ")
              .append(personInfos != null ? "empty" : "null")
              .toString());
    } else {
      PelsafenPersonInfo personInfo = personInfos.get(0);
      if (personInfo == null) {
        ok = false;
        BioLog.e(TAG, "checkUserIdExists failed: first person info is null");
      } else {
        FeatureVerifyResult featureVerifyResult = personInfo.getFeatureVerifyResult();
        if (featureVerifyResult == null) {
          ok = false;
          BioLog.e(TAG, "checkUserIdExists failed: first person's featureVerifyResult is null");
        } else if (featureVerifyResult.listVerifyInfo == null || featureVerifyResult.listVerifyInfo.isEmpty()) {
          ok = false;
          BioLog.e(TAG,
              LogHelper2.create("checkUserIdExists failed: first person's listVerifyInfo is ")
                  .append(featureVerifyResult.listVerifyInfo != null ? "empty" : "null")
                  .toString());
        } else {
          FeatureVerifyResult.FeatureVerifyInfo firstVerifyInfo = featureVerifyResult.listVerifyInfo.get(0);
          if (firstVerifyInfo == null) {
            ok = false;
            BioLog.e(TAG, "checkUserIdExists failed: first verify info is null");
          } else if (TextUtils.isEmpty(firstVerifyInfo.uid)) {
            ok = false;
            BioLog.e(TAG,
                LogHelper2.create("checkUserIdExists failed: first verify info's uid is ")
                    .append(firstVerifyInfo.uid != null ? "empty" : "null")
                    .toString());
          }
        }
      }
    }
    return ok;
  }

  public final void notifyZFaceDetect(boolean success) {
    synchronized (lifecycleListeners) {
      for (ZFaceLifecycleListener listener : lifecycleListeners) {
        listener.onZFaceDetect(success);
      }
    }
  }

  public final void notifyZFaceInit(BioAppDescription bioAppDescription) {
    // 初始化完成
    synchronized (lifecycleListeners) {
      for (ZFaceLifecycleListener zfaceLifecycleListener : lifecycleListeners) {
        BioLog.d(TAG, "zfaceLifecycleListener:" + zfaceLifecycleListener);
        zfaceLifecycleListener.onZFaceInit(bioAppDescription);
      }
    }
  }

  /**
   * Only with idle upload in verify mode one: generates the blob in the given mode and stores it
   * in groupResult; a null blob raises alert 2.
   */
  public final void uploadPelsafenBlob(String blobMode) {
    if (BizConfig.getInstance().needIdleUpload() && DetectConfig.instance.isVerifyModeOne()) {
      Map<String, Object> map = generateDataBlob(blobMode);
      if (map != null) {
        // zloloze blob
        byte[] blobBytes = (byte[])map.get("content");
        // cammera blob
        byte[] environmentFrame = (byte[])map.get("panoDigest");
        // The "isUTF8" entry must be present, or unboxing throws.
        boolean isUTF8 = (Boolean)map.get("isUTF8");
        BioLog.d(TAG, "generateBlob before setBlobInfo");
        setBlobInfo(blobBytes, environmentFrame, isUTF8);
      } else {
        BioLog.e(TAG, "generatePelsafenDataBlob is null");
        dispatchErrorEvent(AlertManager.parseAlertData(2));
      }
    }
  }

  /*移动检测*/
  public void motionDetect(int type) {
    BioLog.d(TAG,
        LogHelper2.create("zface motionDetect deliverFrame2Pelsafen:")
            .append(collecting.get())
            .append(", mPerformedStop:")
            .append(performedStop)
            .append(", mPerformedDetect:")
            .append(performedDetect)
            .append(",performedVerify:")
            .append(performedVerify)
            .append(", mZFaceCallback:")
            .append(callback)
            .append(", curFrameType:")
            .append(cameraPresenter.getCurrentFrameTypes())
            .toString());

    // Starting again after verify without a stop throws in debuggable builds and only logs
    // otherwise.
    if (performedVerify && !performedStop) {
      if (AppInfo.getInstance().isDebuggable()) {
        throw new IllegalStateException("start ZFace failure due to it was already started");
      } else {
        BioLog.e(TAG, "start failure due to it was already started");
      }
    }

    if (callback == null) {
      BioLog.w(TAG, "zfaceCallback is still null");
    }

    resetUploadState();
    stage = ZFaceStage.MOTIONDETECTING;
    // A detect that follows a completed stop counts as a retry.
    boolean detectSuccess = performedDetect && performedStop;

    if (type == 0) {
      ReflowCacheManager.getInstance().onConfigSuccess();
    }
    recordCaptureStart(detectSuccess);
    performedDetect = true;
    notifyZFaceDetect(detectSuccess);

    if (detectSuccess) {
      onReStart2(type);
    }

    BioLog.i(TAG, "createVerifyResultDecision");

    // listener for verify results
    ResultListener verifyResultListener = new ResultListener() {
      @Override
      public void onFinish(int function, BioUploadResult bioUploadResult) {
        callbackGroupResult();
      }
    };
    // The listener's onFinish sends any pending group result.
    decisionListener = new VerifyResultDecision(verifyResultListener);

    if (callback != null && !callbackDispatcher.isDispatching()) {
      callbackDispatcher.dispatch(callback);
    }
    // Frame delivery starts before the parked alert is flushed.
    startDeliverFrame();
    flushAlertData();
  }

  /**
   * Builds the session ext params sent with uploads: auth token, session and upload ids,
   * captureTime, confirm flags, depth flags, camera temperature and frame info. mBioSession must
   * exist, so start2 must have run.
   */
  public final Map<String, Object> buildVerifyExtParams() {
    Map<String, Object> verifyExt = new HashMap<>();

    // authToken
    String zimId = mBioAppDescription != null ? mBioAppDescription.getZimId() : "";
    verifyExt.put("authToken", zimId);
    // sessionId
    String sessionId = mBioSession.getSessionId() != null ? mBioSession.getSessionId() : "";
    verifyExt.put("sessionId", sessionId);
    // uploadId
    String uploadId = mBioSession.getUploadId() != null ? mBioSession.getUploadId() : "";
    verifyExt.put("uploadId", uploadId);
    // Example: first accepted frame at 1000 and now 2500 gives captureTime "1500".
    long captureTime = System.currentTimeMillis() - captureStartTime2;
    verifyExt.put("captureTime", String.valueOf(captureTime));

    // autoConfirmSupport
    boolean autoConfirmSupport = false;
    // Depth mode reports userAuthed from isSilentAuth and leaves autoConfirmSupport false; other
    // modes read autoConfirmFromServer.
    if (DetectConfig.instance.depthEnabled) {
      verifyExt.put("userAuthed",
          String.valueOf(BizConfig.getInstance().getConfig("capture", "isSilentAuth", Boolean.FALSE)));
    } else {
      autoConfirmSupport = BizConfig.getInstance().getConfig("capture", "autoConfirmFromServer", Boolean.FALSE).booleanValue();
    }
    verifyExt.put("autoConfirmSupport", String.valueOf(autoConfirmSupport));

    // hasFace参数
    if (DetectConfig.instance.depthEnabled) {
      verifyExt.put("hasFace", String.valueOf(faceImageReady));
      verifyExt.put("captureMode", String.valueOf(DetectConfig.instance.depthEnabled));
    }

    // The camera interface must return a map; only the temperature key is copied.
    Map customConf = CameraInterface.getInstance().getCameraCustomInfo(new String[]{"cameraTemperature"});
    if (customConf.containsKey("cameraTemperature")) {
      verifyExt.put("cameraTemperature", customConf.get("cameraTemperature").toString());
    }

    // Sends the selected face's state record with cost times as sucRGBFrameInfo, the JSON of the
    // first record.
    if (faceAttr != null) {
      ArrayList<Object> faceStateArray = FaceDataUtils.buildFaceState(faceAttr.frameId, faceAttr,
          null, frameCount, mBioSession.getSessionId(),
          mBioSession.getUploadId());
      if (faceStateArray != null) {
        ArrayList<ArrayList> faceStateArrayList = new ArrayList<>();
        faceStateArrayList.add(faceStateArray);
        List<ArrayList> frameList = FaceDataUtils.applyCostTimes(faceStateArrayList,
            frameExtras,
            frameTimeMap,faceAttr);
        if (frameList != null && !frameList.isEmpty()) {
          String json = JSON.toJSONString(frameList.get(0));
          BioLog.d(TAG, "success frame info: " + json);
          verifyExt.put("sucRGBFrameInfo", json);
        }
      }
    }

    if (hasPendingUpload) {
      verifyExt.put("sucIrFrameInfo", "true");
    }

    return verifyExt;
  }

  /**
   * Builds a "mobile-4" result whose faceVerifyResult is the string {"retcode":"OK_SUCCESS"} and
   * whose outer codes are "". It uses isMaskFlag for isMask, uploads the blob in verify mode one,
   * and relies on setVerifyResult creating groupResult before localVerifyData is set.
   */
  public final void generateMobile4Result(PelsafenFaceData data, FeatureVerifyResult verifyResult) {
    BioLog.i(TAG, "generateMobile4()");
    JSONObject solutionExt = new JSONObject();
    solutionExt.put("retcode", "OK_SUCCESS");
    JSONObject result = new JSONObject();
    result.put("ftoken", "");
    result.put("action", "mobile-4");
    result.put("faceVerifyResult", solutionExt.toJSONString());
    result.put("isMask", Boolean.valueOf(isMaskFlag));
    JSONObject extParams = new JSONObject();
    extParams.put("result", result);
    extParams.put("retSubCode", "");
    extParams.put("retcode", "");
    extParams.put("retmessage", "");
    LocalVerifyData localVerifyData = new LocalVerifyData();
    localVerifyData.extParams = new HashMap<>();
    localVerifyData.extParams.put("solutionExt", extParams.toJSONString());

    uploadPelsafenBlob("sync");
    setVerifyResult(verifyResult, false, true);
    setFeatureLibInfo(data.getPersonInfo().get(0).getFeatureLibInfo());
    groupResult.localVerifyData = localVerifyData;
    callbackGroupResult();
  }
    public int lastFaceId;
    public int lastAge;

    /**
     * Collects face box, depth and timing values and sends them to ClientAI only when
     * errorDetection is on and the service exists; send failures are logged.
     */
    public final void sendErrorDetection(PelsafenFaceData pelsafenFaceData, int code) {
        String faceDepth = pelsafenFaceData.getExtra("ClientAIData_depth");
        String faceLeft = pelsafenFaceData.getExtra("ClientAIData_face_left");
        String faceRight = pelsafenFaceData.getExtra("ClientAIData_face_right");
        String faceTop = pelsafenFaceData.getExtra("ClientAIData_face_top");
        String faceBottom = pelsafenFaceData.getExtra("ClientAIData_face_bottom");
        JSONObject map = new JSONObject();
        map.put("face_depth", faceDepth);
        map.put("face_left", faceLeft);
        map.put("face_right", faceRight);
        map.put("face_top", faceTop);
        map.put("face_bottom", faceBottom);
        map.put("zfaceExtractFeatureTime", Long.valueOf(PerfLog.zfaceExtractFeatureTime));
        map.put("zfaceLivenessTime", Long.valueOf(PerfLog.zfaceLivenessTime));
        map.put("zfaceLocalSearchTime", Long.valueOf(PerfLog.zfaceLocalSearchTime));
        map.put("zfaceVerifyTime", Long.valueOf(PerfLog.zfaceVerifyTime));
        map.put("faceRetCode", Integer.valueOf(code));
        // appDescription must be set before this runs.
        map.put("bizId", this.appDescription.getBizId());
        if (configService.getConfig("alg", "errorDetection", Boolean.FALSE).booleanValue()) {
            ClientAI clientAI = (ClientAI) ServiceManager.getInstance()
                    .getService2("com.alipay.iot.middleware.clientai.api.ClientAI");
            if (clientAI != null) {
                try {
                    clientAI.sendToClientAISync("errorDetection", new JSONObject(map));
                    return;
                } catch (Throwable e) {
                    BioLog.e(TAG, LogHelper2.create("ClientAI result ERROR, ").append(e.getMessage()).toString());
                }
            }
        }
    }

    /**
     * Logs any tailored results the engine still holds, stops frame delivery and notifies
     * listeners; engine errors while fetching are ignored.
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
     * Tasks go to the serial executor keyed by workerThreadName; a delay of 0 or less runs
     * immediately in queue order.
     */
    public void postOnWorkerThreadDelayed(Runnable runnable, long ms) {
        if (ms > 0L) {
            ThreadUtils.executeSeriallyDelayed(runnable, "t_zface_worker", this.workerThreadName, ms);
        } else {
            ThreadUtils.executeSerially(runnable, "t_zface_worker", this.workerThreadName);
        }
    }

    /**
     * Session ext params are queued before the blob is requested; without an upload manager the
     * result is null.
     */
    public final Map<String, Object> generateDataBlob(String mode) {
        uploadSessionData();
        if (this.mUploadManager != null) {
            return this.mUploadManager.generatePelsafenDataBlob(mode);
        }
        return null;
    }

    /**
     * Missing data gives a NOTFOUND result (retValue 1) with an empty list. A non-null but empty
     * person list throws on get(0).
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

    /**
     * Runs only when there is no certificate manager or it holds a certificate. It starts a new
     * session id, queues the image and certificate, checks the blob, and uploads with remoteVerify
     * equal to the depth flag. It does not check uploadStarted, so it uploads even if another
     * upload already ran.
     */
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
                // A null blob raises alert 2 only while the data still matches the session.
                if (checkCallbackSessionMatch(pelsafenFaceData)) {
                    dispatchErrorEvent(AlertManager.parseAlertData(2));
                } else {
                    BioLog.e(TAG, "generatePelsafenDataBlob is null but ignored due to session change ");
                }
            } else if (this.mUploadManager != null) {
                this.uploadStarted.compareAndSet(false, true);
                AlipayLoggerFactory.getPerfLogger().addPerf("zf_capture_cost", System.currentTimeMillis() - this.captureStartTime);
                this.uploadStartTime = System.currentTimeMillis();
                boolean z = DetectConfig.instance.depthEnabled;
                String sessionId = this.mBioSession.getSessionId();
                this.uploadFuture = this.mUploadManager.uploadFaceInfo(sessionId, true, z, new MyBioUploadCallBack());
                if (!(this.uploadFuture == null || this.certManager == null)) {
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

    /**
     * Restarts frame delivery and notifies listeners.
     */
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
     * Builds the UI frame state from the first person. Age, gender and attribute-ok are reused
     * while the same faceId stays tracked with valid attributes. Example: faceId 7 with valid
     * attributes fixes age for later frames of 7, while an invalid result is not reused.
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
        // goodFaceTime is set only once per face-in, at the first frame within depth_distance_max.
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

    /**
     * smile_result goes to the engine; otherwise smile_ftoken_result sets the 1:N state to 4,
     * without taking the manager's monitor.
     */
    public void setSmileInfo(Map<String, Object> smileInfo) {
        BioLog.d(TAG, "setSmileInfo()...");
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

    /**
     * Moves to DETECTING, logs the capture start, clears cached features, restarts on a retry,
     * installs the verify decision listener, dispatches the callback, opens frame delivery and
     * flushes any parked alert.
     */
    public void startDetect() {
        BioLog.d(TAG, LogHelper2.create("zface startDetect deliverFrame2Pelsafen:").append(this.collecting.get()).append(", mPerformedStop:").append(this.performedStop).append(", mPerformedDetect:").append(this.performedDetect).append(",performedVerify:").append(this.performedVerify).append(", mZFaceCallback:").append(this.callback).append(", curFrameType:").append(this.cameraPresenter.getCurrentFrameTypes()).toString());
        if (this.performedVerify && !this.performedStop) {
            if (AppInfo.getInstance().isDebuggable()) {
                throw new IllegalStateException("start ZFace failure due to it was already started");
            }
            BioLog.e(TAG, "start failure due to it was already started");
        }
        if (this.callback == null) {
            BioLog.w(TAG, "zfaceCallback is still null");
        }
        // Without a completed start2 this raises alert 2 and leaves the stage unchanged.
        if (!this.configInited) {
            BioLog.e(TAG, "Illegal zface state, need init first");
            dispatchErrorEvent(AlertManager.parseAlertData(2));
            return;
        }
        this.stage = ZFaceStage.DETECTING;
        boolean z = false;
        if (this.performedDetect && this.performedStop) {
            z = true;
        }
        recordCaptureStart(z);
        this.performedDetect = true;
        // Cached features are cleared at every detect start.
        LightFeatureManager.instance.featureCache.clear();
        notifyZFaceDetect(z);
        if (z) {
            onReStart2(-1);
        }
        BioLog.i(TAG, "createVerifyResultDecision");
        // Verification continues (false) for the listed engine codes: 5023 only in modes 1 and 2,
        // and 20000 only while a 1:1 check runs; every other code exits.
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
                    if (pelsafenFaceData.getRetCode() == 20000 && ZFaceBasePresenter.this.certManager != null && ZFaceBasePresenter.this.certManager.running1V1) {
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
                // The up-callback is kept unless need_upcallback is present and not "true".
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
        if (!(this.callback == null || this.callbackDispatcher.isDispatching())) {
            this.callbackDispatcher.dispatch(this.callback);
        }
        startDeliverFrame();
        flushAlertData();
    }

    /**
     * Creates a new upload manager, resets upload state, adds flashPay, turns on the 3D light if
     * needed, moves to VERIFYING, sets the throttle to 30 fps and fetches a good face when the
     * config does not do it automatically.
     */
    public void startVerify() {
        BioLog.i(TAG, "zface startVerify, performedDetect:" + this.performedDetect + ", mPerformedVerify:" + this.performedVerify + ", is3DLightOpened:" + this.cameraPresenter.is3DLightOpened() + ", needAutoObtainGoodFace:" + (this.faceServiceConfig != null ? Boolean.valueOf(this.faceServiceConfig.taskFlowConfig.needAutoObtainGoodFace) : null));
        UploadBlobCacheRequest.startDetectTime = this.lastUploadTime = System.currentTimeMillis();
        if (!this.performedDetect && AppInfo.getInstance().isDebuggable()) {
            throw new IllegalStateException("You have to call startDetect() first");
        }
        OfflineBarcodeManager.getInstance(this.context).clearPreQueryInfo();
        this.mUploadManager = new UploadManager(BioServiceManager.getInstance(), PelsafenFaceService.sharedInstance(), this.appDescription);
        resetUploadState();
        if (!(this.appDescription == null || this.appDescription.getExtProperty("flashPay") == null)) {
            String obj = this.appDescription.getExtProperty("flashPay").toString();
            UploadManager uploadManager = this.mUploadManager;
            uploadManager.putExtraParam("flashPay", obj);
        }
        if (this.cameraPresenter.exist3DLight() && !this.cameraPresenter.is3DLightOpened()) {
            try {
                this.cameraPresenter.turnOn3DLight();
            } catch (IllegalStateException e) {
                BioLog.e(TAG, "turn on 3Dlight failed", e);
                // A light failure raises alert 2 and returns before the stage changes.
                dispatchErrorEvent(AlertManager.parseAlertData(2));
                return;
            }
            this.sessionInfo = PelsafenFaceService.sharedInstance().config("normal", this.faceServiceConfig);
        }
        this.stage = ZFaceStage.VERIFYING;
        if (!(this.callback == null || this.callbackDispatcher.isDispatching())) {
            this.callbackDispatcher.dispatch(this.callback);
        }
        // Leaving preCapture ends its throttling; only-detect mode still throttles.
        this.preCapture = false;
        this.performedVerify = true;
        if (this.faceServiceConfig == null) {
            BioLog.e(TAG, "mPelsafenConfig is null");
            dispatchErrorEvent(AlertManager.parseAlertData(2));
            return;
        }
        setNoFaceDetectionFps(30);
        if (!this.faceServiceConfig.taskFlowConfig.needAutoObtainGoodFace) {
            // Fetching under fetchLock keeps it from overlapping a session config in
            // onCameraConnected or onEvent -36.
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

    /**
     * Caches a state record for faceAttr with frame id 0.
     */
    public final void cacheUploadItem() {
        synchronized (this.pendingUploads) {
            ArrayList<Object> buildFaceState = FaceDataUtils.buildFaceState(0L, this.faceAttr, null, this.frameCount, this.mBioSession.getSessionId(), this.mBioSession.getUploadId());
            if (buildFaceState != null) {
                this.pendingUploads.add(buildFaceState);
            }
        }
    }

    /**
     * Outside scene one, when needReid is on, resets the session, configures it in "reid" mode,
     * resumes delivery and clears the upload cache.
     */
    public final void resetReidOnComplete() {
        if (!DetectConfig.instance.isSceneOne() && this.faceServiceConfig.taskFlowConfig.needReid) {
            BioLog.i(TAG, "route|resetReidOnComplete needReid is true, reset");
            PelsafenFaceService.sharedInstance().reset(this.sessionInfo);
            this.sessionInfo = PelsafenFaceService.sharedInstance().config("reid", this.faceServiceConfig);
            resume();
            if (this.mUploadManager != null) {
                this.mUploadManager.clearUploadCache();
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

    /**
     * Samples raw images for reflux at the configured percentage, only over wifi. Example: 2.5
     * percent gives a threshold of 25, so draws 1 to 25 of 0 to 999 pass; draw 0 is always
     * rejected.
     */
    public final void handleRefluxZippedImage2(PelsafenFaceData pelsafenFaceData) {
        BioLog.i(TAG, "handleRefluxZippedImage() called");
        Float probability = this.configService.getConfig("reflux", "all_raw_images_reflux_percentage", Float.valueOf(0.0f));
        if (probability.floatValue() > 100.0f) {
            probability = Float.valueOf(100.0f);
        }
        // Sample in steps of 0.1 percent
        int score = this.random.nextInt(1000);
        if (score == 0 || score > ((int) (probability.floatValue() * 10.0f))) {
            BioLog.i(TAG, "handleRefluxZippedImage() ignored, score " + score + " failed to reach probability " + probability);
            return;
        }
        boolean wifiAccessible = false;
        if (this.context != null) {
            // Network type 1 is the wifi network.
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
            this.mUploadManager.addPelsafenFaceData(pelsafenFaceData, buildConfig, null);
        }
        // With idle upload, the queued data is turned into an async upload item and sent through
        // the reflux callback.
        if (BizConfig.getInstance().needIdleUpload()) {
            if (this.mUploadManager != null) {
                BioUploadItem buildAsyncUploadItem = this.mUploadManager.generateAsyncUploadData(InvokeType.ASYNC_UPLOAD);
                BioLog.i(TAG, "handleRefluxZippedImage generate zipped images to upload " + buildAsyncUploadItem);
                if (buildAsyncUploadItem != null) {
                    dispatchDataReflux(buildAsyncUploadItem);
                }
            }
        }
    }

    /**
     * Starts the upload manager's idle data reflux upload when one exists.
     */
    public final void dispatchUploads() {
        if (this.mUploadManager != null) {
            this.mUploadManager.idleUploadDataReflux();
        }
    }

    /**
     * Calls the upload manager's idleUploadNineShoot when one exists.
     */
    public final void cancelUploads() {
        if (this.mUploadManager != null) {
            this.mUploadManager.idleUploadNineShoot();
        }
    }
    public boolean refluxUploaded = false;

    @Override
    public PelsafenFaceDataPacket onDataConverted(int type, PelsafenFaceDataPacket faceDataPacket) {
        if (faceDataPacket == null) {
            BioLog.e(TAG, "pelsafenFaceDataPacket is null");
            return null;
        }

        PointF pointF = (PointF) faceDataPacket.get();
        CameraParams cameraParams = cameraPresenter.getCameraParams();
        ColorCameraParam colorCameraParam = cameraParams.colorParam;
        int colorW = colorCameraParam.width;
        int colorH = colorCameraParam.height;
        DepthCameraParam depthCameraParam = cameraParams.depthParam;
        // Without depth parameters the packet is returned unchanged.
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
        // The point inside the original packet is changed in place and then wrapped in a new
        // packet of the same type.
        pointF.y = depthXy.y / depthH;

        PelsafenFaceDataPacket result = new PelsafenFaceDataPacket(faceDataPacket.dataType);
        result.set(pointF);

        return result;
    }

    /**
     * Stops a running capture: closes frame delivery, marks STOPPED, drops the parked alert, logs
     * results, uploads pending data, logs performance, resets the dispatcher and callback, clears
     * the certificate manager and notifies listeners. It is ignored in STOPPED and IDLE.
     */
    public final synchronized void stopZFace() {
        BioLog.i(TAG, "zface stop, curAlgStage:" + this.stage);
        if(this.stage == ZFaceStage.STOPPED || this.stage == ZFaceStage.IDLE) {
            BioLog.w(TAG, "ignored zface stop");
            return;
        }
        stopDeliverFrame();
        performedStop = true;

        // Read before the stage changes; only a stop from motion detection reports gaze info.
        final boolean wasMotionDetecting = this.stage == ZFaceStage.MOTIONDETECTING;
        this.stage = ZFaceStage.STOPPED;
        synchronized (stateLock) {
            alertData = null;
        }

        if (!cameraFlag) {
            PelsafenFaceData data = null;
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
                // Outside verify mode one this always runs; in mode one it runs while
                // refluxUploaded is false. Mode one sends an async reflux item, the others start
                // dispatchUploads, and cancelUploads follows either way.
                if (!DetectConfig.instance.isVerifyModeOne() || (DetectConfig.instance.isVerifyModeOne() && !refluxUploaded)) {
                    if(DetectConfig.instance.isVerifyModeOne()) {
                        BioUploadItem item = mUploadManager.generateAsyncUploadData(InvokeType.ASYNC_UPLOAD);
                        BioLog.i(TAG, "generateRefluxData : " + item);
                        if (item != null) {
                            dispatchDataReflux(item);
                        }
                    } else {
                        dispatchUploads();
                    }
                }
                cancelUploads();
            }
        }

        try {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.putAll(PelsafenMonitorLogger.getPerformance());
            paramMap.putAll(MonitorLogger.getPerformance());

            paramMap.put("blobSize", "" + blobSize);

            AlipayLoggerFactory.getSequenceLogger().add("performance").params(paramMap).submit();
        } catch (Exception e) {
            BioLog.w(TAG, "performanceStatsException", e);
        }

        // After this reset, later records reach no callback until a new one is dispatched.
        PelsafenFaceService.sharedInstance().resetIgnoreSession();
        callbackDispatcher.reset();
        callback = null;

        if (wasMotionDetecting) {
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
     * Only errorId -53 can skip the remote upload. Example: distance 0, remote 0, local 1 returns
     * true; local 0, or any distance or remote risk, returns false. Each extra must parse as an
     * int.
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
        if(!checkCallbackSessionMatch(faceData)) {
            return true;
        }

        // Expects the "_pelsafen_time" extra to parse as a long.
        PerfLog.recordZFacePelsafenComplete(Long.parseLong(faceData.getExtra("_pelsafen_time")));

        // Frame complete is sent here only outside verify mode one after frame info was ready.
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
            // Keys are renamed through ParamKeyMap. Example: if "a" maps to "b", a score under "a"
            // is logged as "b", with retCode added.
            Map<String, Object> stringLongTreeMap = new HashMap<>();
            Map<String, ?> pelsafenMap = pelsafenFaceLiveness.livenessScore;
            if (pelsafenMap != null) {
                for (Map.Entry<String, ?> entry : pelsafenMap.entrySet()) {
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
            // Liveness resultCode 0 clears flagG.
            if (pelsafenFaceLiveness.resultCode == 0) {
                flagG = 0;
            }
        }

        if(DetectConfig.instance.isVerifyModeOne()) {
            // keep the last liveness score
            if(faceData.getPersonInfo() != null && faceData.getPersonInfo().size() > 0) {
                PelsafenFaceLiveness liveness = faceData.getPersonInfo().get(0).getFaceLiveness();
                if(liveness != null) {
                    HashMap<String, String> debugInfo = liveness.livenessScore;
                    if (debugInfo != null) {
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
            // 0 reports liveness success in the background and a local success. In faceSearchMode
            // 1 outside verify mode one, if needCheckUidWhenLocal0 is on and no uid exists, it
            // becomes a verify failure instead, except in verify mode four.
            switch (errorId) {
                case 0:
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            ZFaceBasePresenter.onLivenessSuccess(ZFaceBasePresenter.this, faceData);
                        }
                    });
                    if (faceSearchMode == 1 && !DetectConfig.instance.isVerifyModeOne()) {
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

                // Multi-face risks pause; only faceSearchMode 2 raises alert 37.
                case -64:
                case -49:
                case -52:
                    BioLog.i(TAG, "onMultiFaceRisk");
                    pause();
                    if (faceSearchMode == 2) {
                        this.dispatchErrorEvent(AlertManager.parseAlertData(37));
                    }
                    break;

                // -17 still reports liveness success before the verify failure.
                case -17:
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
                // Multi-willingness pauses; only verify mode one raises alert 37.
                case -54:
                    BioLog.i(TAG, "onMultiWillingness");
                    pause();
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

        if (!cameraFlag) {
            Map<String, String> entryMap = new HashMap<>();
            entryMap.put("retCode", "" + errorId);
            entryMap.put("enableBlobPackDelayed", Boolean.toString(mUploadManager != null ? mUploadManager.delayBlobPack : false));
            String isLocal = "true";
            entryMap.put("param1", isLocal);
            // Each timing is added only when it is positive.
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

            long timeCostTotal = System.currentTimeMillis() - captureStartTime2;
            AlipayLoggerFactory.getPerfLogger().addPerf("zf_alg_cost", timeCostTotal);
        }
        try {
            // Remote upload at completion runs only with delayed blob packing outside verify mode
            // one. Remote verification is requested only for result 0 in mode 1 when local results
            // are not ignored; with useNoFaceFail on, it waits for the face image.
            if(needsRemoteVerify(errorId, faceData) && !DetectConfig.instance.isVerifyModeOne()) {
                if(mUploadManager != null) {
                    if (mUploadManager.delayBlobPack) {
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
            // The latch is counted down even if the upload throws.
            if(releaseLatch != null) {
                releaseLatch.countDown();
                BioLog.d(TAG, "markAllowRelease");
            }
        }

        recordCaptureEnd();

        logExtraResults(faceData);
        // The thread is returned to default priority after onEvent -36 may have changed it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

        try {
            // Error detection runs when enabled; its failures are logged.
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
        // Gaze data goes straight to ReflowCacheManager without the reflux log.
        if(faceData.getDataType() == 1073741824) {
            ReflowCacheManager.getInstance().onGazeDetectDataReflux(faceData);
            return;
        }
        AlipayLoggerFactory.getBehaviorLogger().addBehavior("zf_pelsafen_data_reflux", "type", "" + faceData.getDataType());
        // Type 16 is kept for addDeepDetectData instead of being uploaded here.
        if(faceData.getDataType() == 16) {
            this.faceData = faceData;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (faceData.getDataType() == 4) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthQualityTooLowConfig();
                        ZFaceBasePresenter.uploadFaceData(ZFaceBasePresenter.this, faceData, config);
                    } else if (faceData.getDataType() == 64) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildBatLivenessFailConfig();
                        ZFaceBasePresenter.uploadFaceData(ZFaceBasePresenter.this, faceData, config);
                    } else if (faceData.getDataType() == 262144) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildMultiFaceRiskDepthConfig();
                        ZFaceBasePresenter.uploadFaceData(ZFaceBasePresenter.this, faceData, config);
                    } else if (faceData.getDataType() == 8) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildRawPanoDataRefluxConfig();
                        ZFaceBasePresenter.uploadFaceData(ZFaceBasePresenter.this, faceData, config);
                    }
                } catch (Exception e) {
                    BioLog.e(ZFaceBasePresenter.TAG, "onDataReflux exception:" + e);
                }
            }
        });
    }

    @Override
    public void onError(int errorId, PelsafenFaceData faceData) {
        if(!checkCallbackSessionMatch(faceData)) {
            return;
        }
        AlipayLoggerFactory.getExceptionLogger().add("zf_pelsafen_error").param("retCode", "" + errorId).submit();

        BioLog.e(TAG, "route|onError:" + errorId);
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
    /**
     * onEvent -25 and -4 check this field, not callback, to choose between dispatching and parking
     * the alert.
     */
    public volatile ZFaceCallback mCallback;

    /**
     * Routes pelsafen SDK event codes to upload, search, feature extraction,
     * face-state and barcode handling.
     */
    @Override
    public boolean onEvent(int what, PelsafenFaceData pelsafenFaceData) {
        BioLog.d(TAG, "route|onEvent:" + what);
        // Events for another session are consumed without action; only unlisted codes return
        // false.
        if (!checkCallbackSessionMatch(pelsafenFaceData)) {
            return true;
        }
        switch (what) {
            case -25:
            case -4:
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
                // Quick upload needs enableQuickUpload, delayed blob packing, no verify mode one,
                // and frame info already ready; with useNoFaceFail it waits for the face image.
                if (BizConfig.getInstance().getConfig("business", "enableQuickUpload", false) && !DetectConfig.instance.isVerifyModeOne() && mUploadManager != null && mUploadManager.delayBlobPack) {
                    if (captureEnabled.get()) {
                        flagG2 = true;
                        if (faceImageReady) {
                            uploadForRemoteVerify3(pelsafenFaceData);
                        } else {
                            if (!BizConfig.getInstance().useNoFaceFail()) {
                                uploadForRemoteVerify3(pelsafenFaceData);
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
                // Frame info ready pauses delivery and, without delayed packing, starts the remote
                // upload; captureEnabled is set afterwards even if the upload throws.
                pause();
                try {
                    if (!DetectConfig.instance.isVerifyModeOne()) {
                        if (null != mUploadManager) {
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
                captureEnabled.compareAndSet(false, true);
                break;
            case -57:
                // Null data still caches a state record built from the previous faceAttr.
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
                // Sets the worker's priority, fetches a good face while verifying, and asks for a
                // depth downgrade when the camera's frame types differ from the device setting.
                if (QuavoRioHelper.isThreadPriorityEnabled()) {
                    ThreadUtils.setPriority(QuavoRioHelper.getThreadPriority());
                } else {
                    ThreadUtils.setPriority(0);
                }
                BioLog.e(TAG, LogHelper2.create("onEvent.mCurAlgStage:").append(stage).toString());
                if (stage == ZFaceStage.VERIFYING) {
                    // Holding fetchLock keeps fetchGoodFace calls from overlapping.
                    synchronized (fetchLock) {
                        if (!PelsafenFaceService.sharedInstance().fetchGoodFace(sessionInfo)) {
                            BioLog.w(TAG, "fetchGoodFace error, called at " + Log.getStackTraceString(new Throwable()));
                        }
                    }
                }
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
                    // Records the local search start time; a null payload is only logged.
                    PerfLog.recordZFacePelsafenSearchStart(timestamp);
                    BioLog.d(TAG, LogHelper2.create("zolozTime --> route|onEvent:EVENT_CODE_LOCAL_SEARCH_START - pelsafenTime: ").append(pelsafenFaceData.getExtra("_pelsafen_time")).toString());
                } else {
                    BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_LOCAL_SEARCH_START");
                }
                break;
            case -29:
                AlipayLoggerFactory.getSequenceLogger().add("extractFeatureStart").submit();
                if (pelsafenFaceData != null) {
                    // The extract-start time must parse as a long.
                    long timestamp = Long.parseLong(pelsafenFaceData.getExtra("_pelsafen_time"));
                    PerfLog.recordZFacePelsafenExtractFeatureBegin(timestamp);
                    BioLog.d(TAG, LogHelper2.create("zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_START - pelsafenTime: ").append(pelsafenFaceData.getExtra("_pelsafen_time")).toString());
                } else {
                    BioLog.d(TAG, "zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_START");
                }

                break;
            case -15:
                // Extraction failure is only logged here; onComplete -15 and onError raise the
                // alerts.
                AlipayLoggerFactory.getSequenceLogger().add("extractFeatureEnd").param("resultCode", "-15").param("resultMessage", "failed").submit();
                BioLog.d(TAG, LogHelper2.create("zolozTime --> route|onEvent:EVENT_CODE_EXTRACT_FEATURE_FAILED").append(pelsafenFaceData != null ? LogHelper2.create(" - pelsafenTime: ").append(pelsafenFaceData.getExtra("_pelsafen_time")).toString() : "").toString());
                break;
            case -14:
                // On extraction success, updates the feature cache and the certificate's features
                // and queues the nano data, synchronously in verify mode one.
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
                            // The cache is always cleared and refilled only when saving is
                            // enabled, so old features never survive a new extraction.
                            HashMap faceFeatureData = personInfo.getFaceFeatureData();
                            lightFeatureManager.featureCache.clear();
                            if (lightFeatureManager.enableSaveFeature) {
                                lightFeatureManager.featureCache.putAll(faceFeatureData);
                            }
                            // Only faceSearchMode 1 sends the features to the certificate manager.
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
                    if (mUploadManager != null) {
                        mUploadManager.addPelsafenFaceData(pelsafenFaceData, pelsafenFaceDataConfig, null);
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
                        // Pre-querying a barcode needs realOffline, enablePreQueryBarcode, an
                        // available barcode manager and a non-empty uid.
                        boolean realOffline = configService.getConfig("business", "realOffline", false);
                        boolean enablePreQueryBarcode = configService.getConfig("business", "enablePreQueryBarcode", false, true);

                        if (realOffline && enablePreQueryBarcode) {
                            boolean isDtxAvailable = OfflineBarcodeManager.getInstance(context).available;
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
                // Sends render layers and adjusts the ISP from the selected face. Not collecting
                // draws one empty rectangle; collecting with a target draws the face region.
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
                        // Example: brightness 0.25 or 0.75, or no target, sets setIsp true; 0.5
                        // with a target gives false.
                        boolean badBrightness = !state.hasTarget() || attr.brightness < 0.3F || attr.brightness > 0.7F;
                        renderLayers.put("setIsp", badBrightness);
                        BioLog.i(" onSelectedFaceAttrUpdate: state.hasTarget()=" + state.hasTarget()
                                + " && attr.brightness=" + attr.brightness + " => badBrightness=" + badBrightness
                                + "onSelectedFaceAttrUpdate renderLayers=" + TextUtils.join(",", renderLayers.entrySet()));

                        CameraInterface.getInstance().setRenderLayers(renderLayers);
                        TGFrame tgFrame = pelsafenFaceData.getRgbFrame();
                        TGDepthFrame tgDepthFrame;
                        tgDepthFrame = pelsafenFaceData.getDepthFrame();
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
                // A missing is_liveness extra parses as false. The certificate manager is updated,
                // then an onEvent record carrying the success flag is queued.
                if (pelsafenFaceData != null) {
                    String is_liveness = pelsafenFaceData.getExtra("is_liveness");
                    BioLog.d(TAG, "onEvent, EVENT_CODE_LIVENESS_FINISH, is_liveness:" + is_liveness);
                    boolean isLivenessSuccess = Boolean.parseBoolean(is_liveness);
                    if (null != certManager) {
                        BioLog.d("CertManager", "setLivenessResult:" + isLivenessSuccess + ", features:" + certManager.features);
                        certManager.livenessResult = isLivenessSuccess;
                        certManager.checkAndExecuteLocal1V1();
                    }
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("success", isLivenessSuccess);
                    BioLog.i(TAG, "callbackEvent, data=" + result);
                    if (null == callbackDispatcher) {
                        BioLog.d(TAG, "mCallbackDispatcher is null");
                        return true;
                    }
                    // record type 1 carries the liveness result
                    CallbackRecord callbackRecord = new CallbackRecord() {
                        // Delivers EVENT_CODE_LIVENESS_FINISH with the result map to the
                        // dispatched callback.
                        @Override
                        public void call(ZFaceCallback zFaceCallback) {
                            // The callback passed in by the dispatcher when the record is invoked
                            // is the one used.
                            if (null != zFaceCallback) {
                                zFaceCallback.onEvent(ZFaceCallback.EVENT_CODE_LIVENESS_FINISH, result);
                            } else {
                                BioLog.e(TAG, "mCallback is null");
                            }
                        }
                    };
                    callbackDispatcher.addCallback(callbackRecord);
                }
                break;
            case -53: {
                // Non-null data is required here. The score and time are logged, then each safe
                // flag counts only when it parses to exactly 1.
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

                // Verify mode one: with local and distance both safe, it may only mark a short
                // person and returns. Otherwise the data is queued with the single-willingness
                // fail config.
                if (DetectConfig.instance.isVerifyModeOne()) {

                    boolean shortPerson = Integer.parseInt(pelsafenFaceData.getExtra("single_willingness_center_safe")) == 0;
                    if ((single_willingness_local_safe != 0)
                            && (single_willingness_distance_safe != 0)) {
                        // A short person is flagged only with short-person auto retry on, depth
                        // enabled and a center flag of 0.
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
                        mUploadManager.addPelsafenFaceData(pelsafenFaceData, config, null);
                    }
                } else {
                    // Other modes upload only when the remote or distance check failed. Example:
                    // remote 0 and distance 1 queues the async ext info with the speedy info and
                    // the fail data.
                    if (single_willingness_remote_safe == 0 || single_willingness_distance_safe == 0) {
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildEmptyConfig();
                        config.storeType = "async";

                        Map<String, String> speeddyMap = new HashMap<>(1);
                        speeddyMap.put("speedySingleWillingnessInfo", speedySingleWillingnessInfo);
                        Map<String, Object> servicesExt = buildVerifyExtParams();
                        servicesExt.putAll(speeddyMap);
                        if (mUploadManager != null) {
                            mUploadManager.addPelsafenFaceDataExtInfo(config, servicesExt);
                        }

                        PelsafenFaceDataConfig config2 = PelsafenConfigFactory.buildSingleWillnessFailConfig();
                        if (mUploadManager != null) {
                            mUploadManager.addPelsafenFaceData(pelsafenFaceData, config2, null);
                        }
                    }
                }

            }
            break;
            case -54: {
                // Multi-willingness scores are only logged here; onComplete -54 acts on them.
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

                // In verify mode one a local multi-face risk uploads the blob and sends the group
                // result.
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
                // Same blob-and-result handling for normal multi-face risk in verify mode one.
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
                // The preCapture_result JSON must contain firstImageResult, which is recorded in
                // PerfLog.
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
                // The gaze willingness check string goes to ReflowCacheManager.
                ReflowCacheManager.getInstance().onGazeDetectUploadLog(gazeAuthorizationCheck);
                break;
            case -21:
                // -21 carries several payloads told apart by data type: mode-switch records,
                // distance-unsuitable attributes, and per-frame tracking extras.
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

                // Tracking extras are merged into the frame's map in frameExtras. An existing map
                // is updated in place; new frame ids are added only below 600 entries.
                if (null != pelsafenFaceData && null != pelsafenFaceData.getPersonInfo() && null != pelsafenFaceData.getPersonInfo().get(0) && null != pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr() && null != pelsafenFaceData.getPersonInfo().get(0).getExt()) {
                    HashMap<String, String> hashMap = new HashMap<String, String>(pelsafenFaceData.getPersonInfo().get(0).getExt());
                    HashMap tempHashMap = null;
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
                        if (frameExtras.size() < 600) {
                            frameExtras.put(pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr().frameId, tempHashMap);
                        }
                    }

                } else {
                    BioLog.e(TAG, "EVENT_CODE_EVENT_TRACKING but data is null!");
                }
                break;
            // Codes consumed without action.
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
        return true;
    }

    public int level = 1;

    @Override
    public boolean onIDVerifyComplete(final int status, final PelsafenFaceData faceData) {
        BioLog.d(TAG, "route|onIDVerifyComplete:" + status);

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
        if (status != 0) {
            BioLog.e(TAG, "1:1 failed");
            if (certManager != null && certManager.isIgnoreRemote1V1()) {
                dispatchErrorEvent(AlertManager.parseAlertData(30));
            }
        } else {
            onLocalVerifySuccess(true, faceData);
        }
        return true;
    }
    
    @Override
    public boolean onInfoReady(PelsafenFaceData pelsafenFaceData) {
        if (pelsafenFaceData == null) {
            BioLog.e(TAG, "onInfoReady data is null!");
            return true;
        }

        boolean check = checkCallbackSessionMatch(pelsafenFaceData);
        if (!check) {
            return true;
        }

        try {
            if (pelsafenFaceData.getDataType() == 8) {
                ArrayList<PelsafenPersonInfo> personInfos = pelsafenFaceData.getPersonInfo();
                // An empty person list throws on get(0), and the outer catch logs it.
                if (personInfos == null || personInfos.get(0) == null
                        || personInfos.get(0).getRgbFaceAttr() == null) {
                    BioLog.e(TAG, "onInfoReady personInfos or personInfos.get(0) or getRgbFaceAttr is null!");
                    return true;
                }

                HashMap<String, String> map = new HashMap<>();
                // param6 is always "true"; num1 is added only with search-first in speedy mode.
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
                // goodFaceTime stays -1 until a face came within range.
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

                // Set only after the time parses, so a bad timestamp leaves the face image not
                // ready.
                faceImageReady = true;

                TGFrame frame = pelsafenFaceData.getDispFrame();
                // Verify mode one without idle upload skips the pano. Otherwise it is queued and
                // kept on the certificate manager for re-uploads.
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

                // A display frame uses its display attributes; otherwise the RGB attributes are
                // used, falling back to IR when RGB has no face.
                if (frame != null) {
                    PelsafenFaceAttr srcAttr = personInfos.get(0).getDispFaceAttr();
                    dispFaceAttr = srcAttr;
                    PelsafenFaceAttr mirrorAttr = new PelsafenFaceAttr(srcAttr);
                    // if camera is not mirror, mirror the face region of the copied attr
                    if (!faceServiceConfig.cameraConfig.isMirror) {
                        // Example: left 0.2 and right 0.5 become left 0.5 and right 0.8.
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
                    // The IR attributes must be present for this fallback check.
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
                        mirrorAttr.faceRegion = new RectF(
                                1.0f - mirrorAttr.faceRegion.right,
                                mirrorAttr.faceRegion.top,
                                1.0f - mirrorAttr.faceRegion.left,
                                mirrorAttr.faceRegion.bottom
                        );
                    }

                    dispatchFrameQualify(pelsafenFaceData, mirrorAttr, PelsafenConfigFactory.isNotMirror());
                }

                // Raw image reflux is sampled after the frame-qualify record is queued.
                handleRefluxZippedImage2(pelsafenFaceData);
            } else if (pelsafenFaceData.getDataType() == 16777216) {
                BioLog.w(TAG, "route|onInfoReady: DETECT_PHASE_FETCH_CACHED_FRAMES??");
            } else if (pelsafenFaceData.getDataType() == 4096) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: FEATURE_PHASE_3D_SUCCESS depth thumbnail - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));
                PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthThumbnailConfig(
                        DetectConfig.instance.isVerifyModeOne() ? "sync" : "async");
                if (mUploadManager != null) {
                    mUploadManager.addPelsafenFaceData(pelsafenFaceData, config, null);
                }
            } else if (pelsafenFaceData.getDataType() == 131072) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: LIVENESS_SUCCESS_DEPTH_BLOB_READY - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));

                PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthFaceConfig();
                if (mUploadManager != null) {
                    mUploadManager.addPelsafenFaceData(pelsafenFaceData, config, null);
                }
            }  else if (pelsafenFaceData.getDataType() == 8388608) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: DEPTH_WHOLE_IMAGE - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));

                PelsafenFaceDataConfig config = PelsafenConfigFactory.buildDepthWholeImageConfig();
                if (mUploadManager != null) {
                    mUploadManager.addPelsafenFaceData(pelsafenFaceData, config, null);
                }
            } else if (pelsafenFaceData.getDataType() == 512) { // irFace
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: LIVENESS_SUCCESS_IR_CROPPED_READY - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));
                // Marks that an IR face was seen, reported later as sucIrFrameInfo.
                hasPendingUpload = true;

                PelsafenFaceDataConfig config = PelsafenConfigFactory.buildIrFaceConfig();
                // set irImageSubType
                if(pelsafenFaceData.getIrFrame() != null) {
                    config.irImageSubType = PelsafenConfigFactory.toIrTypeName(pelsafenFaceData.getIrFrame().frameType);
                }
                if (mUploadManager != null) {
                    mUploadManager.addPelsafenFaceData(pelsafenFaceData, config, null);
                }
            } else if (pelsafenFaceData.getDataType() == 2097152) {
                BioLog.d(TAG, "zolozTime --> route|onInfoReady: CUSTOMER_FLOW_INFO - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));
                String customerFlowInfo = pelsafenFaceData.getExtra("customer_flow_info");
                // Removes all whitespace. Example: "a b\n" becomes "ab"; a missing extra throws,
                // which the outer catch logs.
                final String customerFlowInfoResult = java.util.regex.Pattern.compile("\\s*|\t|\r|\n").matcher(customerFlowInfo).replaceAll("");
                BioLog.d(TAG, "add customer_flow_info result " + customerFlowInfoResult);
                AlipayLoggerFactory.getSequenceLogger().add("customer_flow_info")
                        .param("customer_flow_info", customerFlowInfoResult)
                        .submit();
            } else if (pelsafenFaceData.getDataType() == 268435456) {
                BioLog.i(TAG, "zolozTime --> route|onInfoReady: RAW_BLOB_READY - pelsafenTime: " +
                        pelsafenFaceData.getExtra("_pelsafen_time"));
                // A raw blob clears faceImageReady. In depth mode, useNoFaceFail gives alert 41;
                // otherwise a null frame qualify and a pano upload follow, and verify mode one
                // adds a reflux item and alert 36. The 3D light is then turned off.
                faceImageReady = false;
                if (DetectConfig.instance.depthEnabled) {
                    if (BizConfig.getInstance().useNoFaceFail()) {
                        dispatchErrorEvent(AlertManager.parseAlertData(41));
                    } else {
                        dispatchFrameQualify(null, null, false);
                        PelsafenFaceDataConfig config = PelsafenConfigFactory.buildPanoDepthConfig();
                        if (mUploadManager != null) {
                            mUploadManager.addPelsafenFaceData(pelsafenFaceData, config, null);
                        }

                        if (DetectConfig.instance.isVerifyModeOne()) {
                            if (BizConfig.getInstance().needIdleUpload()) {
                                // create an async upload item and dispatch it as reflux data
                                if (mUploadManager != null) {
                                    BioUploadItem uploadItem = mUploadManager.generateAsyncUploadData(InvokeType.ASYNC_UPLOAD);
                                    BioLog.i(TAG, "generateRefluxData : " + uploadItem);
                                    if (uploadItem != null) {
                                        dispatchDataReflux(uploadItem);
                                    }
                                }
                            }

                            dispatchErrorEvent(AlertManager.parseAlertData(36));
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

    @Override
    public boolean onStateUpdated(PelsafenFaceData pelsafenFaceData) {
        boolean check = checkCallbackSessionMatch(pelsafenFaceData);
        if (!check) {
            return true;
        }

        if (pelsafenFaceData == null || pelsafenFaceData.getPersonInfo() == null || pelsafenFaceData.getPersonInfo().isEmpty() || pelsafenFaceData.getPersonInfo().get(0) == null) {
            BioLog.e(TAG, "onStateUpdated pelsafenFaceData is null");
            return true;
        }

        PelsafenFaceState faceState = pelsafenFaceData.getPersonInfo().get(0).getFaceState();
        PelsafenFaceAttr rgbFaceAttr = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
        if (faceState == null || rgbFaceAttr == null) {
            BioLog.e(TAG, "onStateUpdated state or attr is null");
            return true;
        }

        // tip_message 19 notifies frame listeners and sends the frame state only; it skips the
        // counter, ISP, records and blink tracking.
        if (rgbFaceAttr.tip_message == 19) {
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
        
        // Only updates past the null checks are counted.
        frameCount2 += 1;
        TGFrame tgFrame = pelsafenFaceData.getRgbFrame();
        TGDepthFrame tgDepthFrame = pelsafenFaceData.getDepthFrame();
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

            // Degrade mode forces uiDesState 4.
            if (degradeMode) {
                frameStateData.uiDesState = 4;
            }

            if (frameStateData.tgDataList == null) {
                frameStateData.tgDataList = new ArrayList<>();
            }

            // The pair uses the RGB attributes when they hold a face, otherwise IR.
            if (frameStateData.hasFace) {
                PelsafenFacePair facePair = new PelsafenFacePair(pelsafenFaceData.getPersonInfo().get(0).getFaceState()
                        ,pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr().hasFace?
                        pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr():
                        pelsafenFaceData.getPersonInfo().get(0).getIrFaceAttr());
                frameStateData.tgDataList.add(facePair);
            }

            // Debuggable builds attach the engine's text dump as algInfo.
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
            if (stage == ZFaceStage.VERIFYING) {
                // marker at index 1 of a face state record for a frame without a face
                Integer noFaceFlag = 1;
                // One record per person per update while verifying.
                for (int i = 0; i < pelsafenFaceData.getPersonInfo().size(); i++) {
                    PelsafenFaceState state = pelsafenFaceData.getPersonInfo().get(i).getFaceState();
                    PelsafenFaceAttr attr = pelsafenFaceData.getPersonInfo().get(i).getRgbFaceAttr();
                    ArrayList faceStateParams = FaceDataUtils.buildFaceState(attr.frameId, attr,
                            state, frameCount, mBioSession.getSessionId(), mBioSession.getUploadId());

                    synchronized (pendingUploads) {
                        boolean ignore = false;

                        if (faceStateParams != null) {
                            // Example: flags [0, 1, 1] and a new no-face record replace the last
                            // 1, keeping the first and the newest of the no-face run.
                            if (pendingUploads.size() >= 2
                                    && faceStateParams.size() > 1
                                    && noFaceFlag.equals(faceStateParams.get(1))) {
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

                            // At most 100 records; later ones are dropped until cleared.
                            if (!ignore && pendingUploads.size() < 100) {
                                pendingUploads.add(faceStateParams);
                            }
                        }
                    }
                }
            }

            // Blink ratios come from the first person only.
            if (pelsafenFaceData.getPersonInfo().size() > 0) {
                PelsafenFaceAttr attr = pelsafenFaceData.getPersonInfo().get(0).getRgbFaceAttr();
                blinkTracker.addEyeOpenness(attr.leftEyeBlinkRatio, attr.rightEyeBlinkRatio);
            }
        }

        return true;
    }
    public long startTime;
    public boolean networkDowngraded = false;
    public boolean verifyHandled = false;

    /** Replies to the caller's binder callback; a caller that died is only logged. */
    public static void respond(IGeneralCallback callback, GeneralResponse response) {
        try {
            callback.onResponse(response);
        } catch (RemoteException e) {
            BioLog.w(TAG, e);
        }
    }

    /**
     * Validates the certificate info by type: VID needs outFaceId; IDCARD needs a photo or both
     * name and number; IMAGE needs a photo; other types need name, number and type. It is refused
     * while a 1:1 check runs; otherwise it is stored and any 1:N search is stopped.
     */
    public void updateCertInfo(Map<String, String> certInfo,
            @Nullable IGeneralCallback callback) {
        CertManager manager = this.certManager;
        if (certInfo == null || manager == null) {
            IDRecordUtils.logIdVerifyIgnore(2, "参数缺失");

            BioLog.w(TAG, "certInfo is null");
            if (callback != null) {
                respond(callback, 
                        new GeneralResponse(false, "1001", "Illegal state",
                                null));
            }
            return;
        }

        HashMap<String, String> extraParams = new HashMap<>();
        String certName;
        String certNo;
        String certType;
        String certPhoto;
        try {
            String outFaceId = certInfo.containsKey("outFaceId") ? certInfo.get("outFaceId") : null;
            certName = certInfo.containsKey("certName") ? certInfo.get("certName") : null;
            certNo = certInfo.containsKey("certNo") ? certInfo.get("certNo") : null;
            certType = certInfo.containsKey("certType") ? certInfo.get("certType") : null;
            certPhoto = certInfo.containsKey("certPhotoBase64Str") ? certInfo.get("certPhotoBase64Str") : null;

            if (TextUtils.equals(certType, "VID")) {
                if (TextUtils.isEmpty(outFaceId)) {
                    BioLog.w("CertManager", "invalid outFaceId");
                    IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:outFaceId");
                    if (callback != null) {
                        respond(callback, new GeneralResponse(false, "1001", "Invalid param vid", null));
                    }
                    return;
                } else {
                    extraParams.put("outFaceId", outFaceId);
                }
            } else if (TextUtils.equals(certType, "IDCARD")) {
                if (TextUtils.isEmpty(certPhoto) && (TextUtils.isEmpty(certName) || TextUtils.isEmpty(certNo))) {
                    BioLog.w("CertManager", "invalid name or no");
                    IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:certNo or certName");
                    if (callback != null) {
                        respond(callback, new GeneralResponse(false, "1001",
                                "Invalid param certNo or certName", null));
                    }
                    return;
                }
            } else if (TextUtils.equals(certType, "IMAGE")) {
                if (TextUtils.isEmpty(certPhoto)) {
                    BioLog.w("CertManager", "invalid cert photo");
                    IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:certPhoto");
                    if (callback != null) {
                        respond(callback, new GeneralResponse(false, "1001", "Invalid param certPhoto", null));
                    }
                    return;
                }
                extraParams.put("compareType", "image");
            } else if (TextUtils.isEmpty(certName) || TextUtils.isEmpty(certNo) || TextUtils.isEmpty(certType)) {
                BioLog.w("CertManager", "invalid cert info");
                IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:cert info");
                if (callback != null) {
                    respond(callback, new GeneralResponse(false, "1001", "Invalid cert info", null));
                }
                return;
            }
        } catch (Exception e) {
            BioLog.w("CertManager", "invalid format of cert param");
            IDRecordUtils.logIdVerifyIgnore(2, "参数缺失");
            if (callback != null) {
                respond(callback, new GeneralResponse(false, "1001", "Invalid param", null));
            }
            return;
        }

        CertEntry certEntry = new CertEntry(certName, certNo, certType, certPhoto, extraParams);
        boolean accepted;
        synchronized (manager) {
            BioLog.w("CertManager",
                    "setCertEntry()...传入证件信息:" + certEntry + " 1VNState:" + manager.oneToNState);
            if (manager.running1V1) {
                IDRecordUtils.logIdVerifyIgnore(1, "1:1进行中");
                BioLog.w("CertManager", "setCertEntry()...1:1 running，ignore");
                accepted = false;
            } else {
                manager.cert = certEntry;
                // oneToNPending is true when a 1:N search was in any non-zero state at entry.
                boolean pending = manager.oneToNState != 0;
                manager.oneToNPending = pending;
                IDRecordUtils.logIdVerifyEnter(certEntry, pending);
                // Stop the running or finished 1:N search before switching to the certificate
                int state = manager.oneToNState;
                // State 1 resets local search, state 2 resets remote and local search, and state 4
                // resets remote search; each first cancels the manager's upload.
                if (state == 1) {
                    UploadFuture uploadFuture = manager.uploadFuture;
                    if (uploadFuture != null) {
                        uploadFuture.cancel(true);
                    }
                    manager.setOneToNState(0, null);
                    manager.resetLocalSearch();
                } else if (state == 2) {
                    UploadFuture uploadFuture = manager.uploadFuture;
                    if (uploadFuture != null) {
                        uploadFuture.cancel(true);
                    }
                    manager.setOneToNState(0, null);
                    manager.resetRemoteSearch();
                    manager.resetLocalSearch();
                } else if (state == 4) {
                    UploadFuture uploadFuture = manager.uploadFuture;
                    if (uploadFuture != null) {
                        uploadFuture.cancel(true);
                    }
                    manager.setOneToNState(0, null);
                    manager.resetRemoteSearch();
                }
                accepted = true;
            }
        }
        // With a callback, the response is "1000" when the certificate was accepted and "1001"
        // when it was refused.
        if (callback != null) {
            if (accepted) {
                respond(callback, new GeneralResponse(true, "1000", "SUCCESS", null));
            } else {
                respond(callback, new GeneralResponse(false, "1001", "Invalid param", null));
            }
        }
    }

    public void onSessionChanged(String sessionId) {}

    /**
     * Every session switch is accepted.
     */
    public boolean onSessionSwitchRequest(String sessionId) {
        return true;
    }

    /**
     * Receives remote upload responses, logs cost, filters out stale or unexpected responses and
     * hands the rest to the verify decision listener.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class MyBioUploadCallBack implements BioUploadCallBack {

        @Override
        public boolean onResponse(BioUploadResult result) {
            BioLog.i(TAG, "zolozTime --> response2|upload|" + result);

            int productRetCode = result.productRetCode;
            ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                    .add("zf_net_response")
                    .param("retCode", "" + productRetCode))
                    .submit();

            final long cost = System.currentTimeMillis() - uploadStartTime;
            AlipayLoggerFactory.getPerfLogger().addPerf("zf_rpc_cost", cost);
            // Example: a 1800 ms response reports a network event in the background; 1500 ms does
            // not.
            if (cost > 1500L) {
                ThreadUtils.getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        QuavoRioHelper.reportNetworkEvent(context,
                                AlipayLoggerFactory.getRemoteLogId(), blobSize, cost);
                    }
                });
            }

            PerfLog.recordZFaceRemoteUploadReturn();
            // Ignore the remote response when it belongs to another running 1:1 session
            // or when no 1:N search is running
            if (certManager != null) {
                CertManager manager = certManager;
                boolean ignored;
                synchronized (manager) {
                    BioLog.e("CertManager", "checkAndIgnore1VNResponse()...");
                    String oneToOneSessionId = manager.sessionId;
                    // A running 1:1 check accepts only its own session id. Otherwise the 1:N state
                    // must be 1 or 2, which then moves to 4 with pending cleared; any other state
                    // drops the response.
                    if (manager.running1V1 && !TextUtils.isEmpty(oneToOneSessionId)) {
                        if (!oneToOneSessionId.equalsIgnoreCase(result.sessionId)) {
                            BioLog.e("CertManager", "ignore remote 1:N response");
                            ignored = true;
                        } else {
                            ignored = false;
                        }
                    } else {
                        int state = manager.oneToNState;
                        if (state != 1 && state != 2) {
                            BioLog.e("CertManager", "1:N not running, ignore remote 1:N response");
                            ignored = true;
                        } else {
                            manager.oneToNPending = false;
                            manager.setOneToNState(4, null);
                            ignored = false;
                        }
                    }
                }
                if (ignored) {
                    return false;
                }
            }

            // A response for another capture session is dropped.
            if (!TextUtils.equals(mBioSession.getSessionId(), result.sessionId)) {
                BioLog.e(TAG, "Illegal sessionId");
                return false;
            }

            // Passes function 1 and the result to the decision's listener; every path returns
            // false.
            if (decisionListener != null) {
                ((VerifyResultDecision) decisionListener).listener.onFinish(1, result);
            }
            else {
                BioLog.e(TAG, "mVerifyResultEngine is null");
            }
            return false;
        }
    }

}
