package com.alipay.zoloz.pelsafen.face;

import app.pelsafen.frame.FrameBlobEncoder;
import app.pelsafen.image.FrameImageConverter;
import iot.alg.pelsafen.NetworkLogger;
import cpu.stats.CpuStatCollector;
import cpu.stats.CpuStatListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ProcessUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.EagleInitData;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.eagle.MultiFeatureInfo;
import com.alipay.zoloz.eagle.feature.Feature;
import com.alipay.zoloz.pelsafen.ClientAIService;
import com.alipay.zoloz.pelsafen.PelsafenBaseService;
import com.alipay.zoloz.pelsafen.PelsafenCallback;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.PelsafenRecordLogger;
import com.alipay.zoloz.pelsafen.algorithm.FaceFeature;
import com.alipay.zoloz.pelsafen.algorithm.FeatureInfo;
import com.alipay.zoloz.pelsafen.algorithm.FeatureStoreResult;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGVerifyInfo;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenPipelineWrapper;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeFactory;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeInterface;
import com.alipay.zoloz.toyger.blob.BlobManager;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceBootModelManager.ModelFileItem;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * <p>
 * 人脸识别服务类，负责会话配置、图像处理以及结果回调的分发
 * </p>
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class PelsafenFaceService extends
    PelsafenBaseService<PelsafenFaceCallback, PelsafenFaceServiceConfig, PelsafenFaceData, PelsafenFaceDataPacket> {

    /**
     * Lazy holder for the singleton. The JVM initializes this class, and so builds INSTANCE, on
     * its first use, which sharedInstance triggers. Class initialization runs once, so the
     * constructor's thread setup and init message happen a single time even when several callers
     * arrive first at the same moment.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public static final class PelsafenFaceServiceInnerClass {
        private static final PelsafenFaceService INSTANCE = new PelsafenFaceService();

        private PelsafenFaceServiceInnerClass() {
        }
    }

    /**
     * Codes for handleInternalEventTriggered: 1000 runs doFaceSearch and 1001 runs doIDVerify on
     * the given data. Any other code leaves the result at -51.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public interface InternalEvent {
        /**
         * do search on device
         */
        public static final int INTERNAL_EVENT_DO_FACE_SEARCH = 1000;

        /**
         * do IDVerify on device
         */
        public static final int INTERNAL_EVENT_DO_IDVERIFY = 1001;

    }

    /**
     * Names under which models are registered with the native interface and checked through
     * isModelLoaded. initPelsafenNative passes MODEL_NAME_FACE, or the device-specific face model
     * when Build.MODEL matches one model string. asyncLoadAllLocalModel compares item names with
     * the elastic depth and RGB feature names, so it can skip models already covered by a loaded
     * dynamic model.
     */
    public static final String MODEL_NAME_FACE = "zface.model";
    public static final String MODEL_NAME_HAIQING_FACE = "zface_haiqingvpu.model";
    public static final String MODEL_NAME_HAIQING_IR_FEATURE = "zface_haiqingir_feature.model";
    public static final String MODEL_NAME_HAIQING_VPU_LIVENESS = "zface_haiqingvpu_liveness.model";
    public static final String MODEL_NAME_IR = "zface_ir.model";
    public static final String MODEL_NAME_IR_FEATURE = "zface_ir_feature.model";
    public static final String MODEL_NAME_ELASTIC_LIVENESS = "zface_elastic_liveness.model";
    public static final String MODEL_NAME_ELASTIC_RGB_FEATURE = "zface_elastic_rgb_feature.model";
    public static final String MODEL_NAME_ELASTIC_RGB_VPU_FEATURE = "zface_elastic_rgb_vpu_feature.model";
    public static final String MODEL_NAME_ELASTIC_DEPTH_FEATURE = "zface_elastic_depth_feature.model";
    public static final String MODEL_NAME_ELASTIC_GUARD_RGB_FEATURE = "zface_elastic_guard_rgb_feature.model";
    public static final String MODEL_NAME_ELASTIC_LIGHT_RGB_FEATURE = "zface_elastic_light_rgb_feature.model";
    public static final String MODEL_NAME_ELASTIC_LIGHT_DEPTH_FEATURE = "zface_elastic_light_depth_feature.model";
    public static final String MODEL_NAME_ELASTIC_GUARD_RGB_VPU_FEATURE = "zface_elastic_guard_rgb_vpu_feature.model";
    public static final String MODEL_NAME_LOCAL_LIVENESS = "zface_local_liveness.model";
    public static final String MODEL_NAME_LOCAL_RGB_FEATURE = "zface_local_rgb_feature.model";
    public static final String MODEL_NAME_LOCAL_RGB_VPU_FEATURE = "zface_local_rgb_vpu_feature.model";
    public static final String MODEL_NAME_LOCAL_DEPTH_FEATURE = "zface_local_depth_feature.model";
    public static final String MODEL_NAME_LOCAL_RGB_HAIQING_VPU_FEATURE = "zface_local_rgb_haiqingvpu_feature.model";

    public static final String KEY_PELSAFEN_DEPTH_FRAME = "pelsafen_depth_frame";

    public static final String KEY_PELSAFEN_TIME_CONSUMING = "pelsafenTimeConsuming";

    /**
     * Extra key under which doFaceSearch puts the first matched uid in the data of its -69 event.
     */
    public static final String KEY_PELSAFEN_UID = "uid";

    private static final long FEATURE_TOTAL_LENGTH = 314572800L;

    // 回调线程消息类型
    private static final int MSG_LIVENESS_COMPLETED = 101;
    /**
     * These codes go to the callback thread. arg1 carries the result, event or error code and arg2
     * the session id it belongs to. MSG_LIVENESS_COMPLETED and MSG_DATA_CONVERTED have no case in
     * handleCallbackThreadMessage, so such a message would be reported as not handled.
     */
    private static final int MSG_PROCESS_COMPLETED = 102;
    private static final int MSG_DATA_INFO_READY = 103;
    private static final int MSG_STATE_UPDATED = 104;
    private static final int MSG_DATA_REFLUX = 105;
    private static final int MSG_EVENT_TRIGGERED = 106;
    private static final int MSG_ERROR = 107;
    private static final int MSG_DATA_CONVERTED = 108;
    private static final int MSG_PROCESS_ID_VERIFY_COMPLETED = 109;

    /**
     * Heartbeat flag shared by the watchdog and the process thread. The watchdog clears it, and
     * the process thread sets it when it handles message 1000. It is static volatile, so the
     * watchdog sees the process thread's write without any locking.
     */
    private static volatile boolean mProcessTheardLiving = true;

    /**
     * 用于监控process线程是否存活
     */
    public Thread mMonitorThread = new Thread("pelsafenMonitor") {
        // Each round clears the flag, posts the heartbeat, sleeps 10 s, then checks the flag. The
        // check fails when message 1000 sat in the process queue for the whole 10 s. That also
        // happens when a single native call or a backlog of messages holds the thread that long,
        // not only when the thread has died.
        @Override
        public void run() {
            while (true) {
                // 先设置mProcessTheardLiving=false，负责让看门狗每10s检查一下process线程是否被死掉
                mProcessTheardLiving = false;
                try {
                    // The send is wrapped so that a failing post is only logged, and the loop
                    // still goes on to the sleep and the check.
                    if (mProcessThreadHandler != null) {
                        mProcessThreadHandler.sendEmptyMessage(1000);
                    }
                } catch (Throwable t) {
                    PelsafenLog.w("PELSAFEN_FLOW_ANDROID", t);
                }

                // 10秒检查一次
                try {
                    Thread.sleep(10 * 1000L);
                } catch (Throwable throwable) {
                    PelsafenLog.w("PELSAFEN_FLOW_ANDROID", throwable);
                    // An interrupted sleep skips the check. The next round clears the flag and
                    // posts a fresh heartbeat, so the process thread gets a full new 10 s.
                    continue;
                }
                // 经过10秒后，检查mProcessTheardLiving的值，
                // 此时正常的话mProcessTheardLiving==true，异常死掉则mProcessTheardLiving=false
                if (!mProcessTheardLiving) {
                    // The process thread counts as dead. The watchdog records the event, triggers
                    // a log upload, schedules the exit on the main looper 400 ms later and leaves
                    // the loop, so this branch runs at most once.
                    HashMap<String, String> extra = new HashMap<String, String>(1);
                    extra.put("param1", "true");
                    PelsafenRecordLogger.getInstance().submit("pelsafenProcessThreadDied", extra);
                    AlipayLoggerFactory.trigUpload(true);

                    ThreadUtils.runMainLooper(new Runnable() {
                        @Override
                        public void run() {
                            ProcessUtils.exit();// 退出进程
                        }
                    }, 400L);
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "pelsafen process thread is died,killProcess");
                    break;

                } else {
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "process thread is living");
                }

            }

        }
    };

    private static String licenses;
    /**
     * Handlers for the two HandlerThreads that setupWorkingThread builds in the constructor. The
     * process handler serializes native init, session control and old-mode frames. The callback
     * handler delivers most results to the session callback away from the process thread.
     */
    private Handler mProcessThreadHandler = null;
    private Handler mCallbackThreadHandler = null;
    /**
     * Becomes true once native init returns -13. After that, initPelsafen returns -13 at once
     * without touching native. Only setInitReady, in unit-test mode, can change it back.
     */
    private AtomicBoolean mInitReady = new AtomicBoolean(false);

    /**
     * Compute unit reported by native right after a successful init. Each config logs it in the
     * tg_config record.
     */
    private int mComputeMode = 0;

    /**
     * In old mode, receives deep copies of a frame and of the depth frame whenever an ISP type is
     * configured and a depth frame is given.
     */
    private final FrameProcessor mFrameProcessor = new FrameProcessor();
    /**
     * Created anew by each config for its session. handleProcessCompleted checks the perfStat
     * extra only while this is non-null, and hands it to mPerfStatConsumer only when both are set.
     */
    private CpuStatCollector mPerfStat;
    private CpuStatListener mPerfStatConsumer = null;

    /**
     * Source of the GPU settings, read at every native init attempt. useGPU decides whether
     * gpuMask is passed to native at all.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public interface PelsafenConfiger {
        int gpuMask();

        boolean useGPU();
    }

    /**
     * Default source. It reads the GPU flag and mask through PelsafenFaceServiceUtility, the same
     * utility that config() saves them to, so a config's GPU choice reaches only the native init
     * attempts that run after it.
     */
    private static final PelsafenConfiger DEFAULT_PELSAFEN_CONFIGER = new PelsafenConfiger() {
        @Override
        public int gpuMask() {
            return PelsafenFaceServiceUtility.getInstance().getGpuMask();
        }

        @Override
        public boolean useGPU() {
            return PelsafenFaceServiceUtility.getInstance().getEnableGPUConfig();
        }
    };

    /**
     * Static, so one choice applies to the singleton. It is read afresh in each initPelsafenNative
     * call.
     */
    private static PelsafenFaceService.PelsafenConfiger sConfiger = DEFAULT_PELSAFEN_CONFIGER;

    /**
     * A null argument restores the default source, so initPelsafenNative always has a source to
     * call.
     */
    public static void setPelsafenConfiger(PelsafenConfiger configer) {
        if (configer == null) {
            sConfiger = DEFAULT_PELSAFEN_CONFIGER;
        } else {
            sConfiger = configer;
        }
    }

    /**
     * 当前单例工作session
     */
    private PelsafenSessionConfigInfo mFaceSessionConfig;

    /**
     * 用于保存正在工作的config
     */
    private PelsafenSessionConfigInfo mFaceSessionWorking;

    /**
     * 表示当前状态，回调时需要；
     */
    private int mPelsafenState = 0;

    /**
     * Guards mPelsafenState and mFaceSessionConfig. All shown state changes go through setState
     * while holding it.
     */
    private final Object mStateSessionLock = new Object();

    /**
     * Frame types to downgrade, set by downGrade. Old mode passes them to native before every
     * queued frame. resetInternal clears them to null, and null is also passed through to native.
     */
    private int[] mDownGradeFrameType = null;

    /**
     * toyger数据记录blob管理类
     */
    private FaceBlobManager mBlobManager;
    /**
     * One attribute object shared by every frame that old-mode processImage queues.
     */
    private PelsafenFaceAttr fppAttr = new PelsafenFaceAttr();

    /**
     * 采用native 的接口来联系c++和java
     */
    private PelsafenNativeInterface mPelsafenNative = PelsafenNativeFactory.getPelsafenNativeInterface();

    /**
     * onConfigStart runs on each config before native config. During a session this service may
     * turn a data-info-ready result into a reflux, and it may veto process-completed callbacks.
     */
    private PelsafenFaceT3Service mPelsafenFaceT3Service = new PelsafenFaceT3Service();

    /**
     * Counts consecutive config calls that have the search bit clear while the stored flag still
     * asks for local models. It is reset whenever the bit agrees with the stored flag or the bit
     * is set.
     */
    private int searchModeChangedTimes = 0;

    /**
     * Set when the background model load is scheduled, not when it finishes. A second
     * asyncLoadAllLocalModel call therefore returns at once, even if the first load failed.
     */
    private AtomicBoolean mLocalModelReady = new AtomicBoolean(false);

    /**
     * Created by initImageService and dropped by releaseImageService. verifyFeature,
     * extractFeature and detectImage return false while it is null.
     */
    private PelsafenImageService mPelsafenImageService;

    // 图像数据的复用缓冲区
    private ByteBuffer mRgbImagebuffer;
    /**
     * Each buffer is passed to its deepCopy helper and replaced by the helper's result, so the
     * next old-mode frame hands the same buffer back in. Frame types 3, 4 and 5 use the IR buffer;
     * every other frame type uses the RGB buffer.
     */
    private ByteBuffer mIrImageBuffer;
    private ByteBuffer mDepthImageBuffer;

    public static final String FILE_NAME = "PelsafenFaceService.java";

    public static final boolean DIAGNOSE = true;

    public static final String KEY_PELSAFEN_FRAME = "pelsafen_frame";
    public static final String KEY_PELSAFEN_ACTION_TYPE = "pelsafen_action";
    public static final String KEY_SMILE_RES = "smile_result";

    /**
     * Default feature database name for calls that pass an empty name. It ends with the time this
     * class was initialized, so it differs from one process run to the next.
     */
    private static final String SINGLE_FEATURE_DB_NAME =
        "single_facedb_" + System.currentTimeMillis();
    /**
     * ISP type copied from the latest config. A non-null value turns on the frame processor copies
     * in old-mode processImage.
     */
    private String mPelsafenIspType;

    /**
     * True when the native interface is a PelsafenPipelineWrapper. It is recomputed after every
     * init attempt and after a unit-test interface swap. It selects the pipeline branches of
     * processImage, doIDVerify, downGrade and handleProcessCompleted.
     */
    public static volatile boolean sUsePipelinePelsafen = false;
    /**
     * Running totals kept by processImage: calls that pass the argument check, calls rejected for
     * session, state or a missing native interface, and old-mode frames that reach the copy step.
     */
    private static long mTotalFrame = 0L;
    private static long mTotalDropFrame = 0L;
    private static long mTotalProcessFrame = 0L;

    /**
     * One-shot guard for handleUploadBlobBegin within a session. config and resetInternal clear
     * it, so the next session or reset can report again.
     */
    private AtomicBoolean mLocalQuickFailed = new AtomicBoolean(false);

    /**
     * Reports whether every boot model known to the boot model manager is loaded. config uses the
     * same check to decide whether to start a background load.
     */
    @Override
    public boolean handleCheckModelLoaded() {
        PelsafenFaceServiceBootModelManager mgr =
            PelsafenFaceServiceBootModelManager.getInstance();
        return mgr.allBootModelsLoaded();
    }

    /**
     * Runs on the callback thread. arg2 holds the session id that the posting handle* method read
     * from the working session. Messages are dropped unless that id is still the configured one,
     * so results other than reflux from a session that config replaced or reset cleared do not
     * reach the callback.
     */
    private boolean handleCallbackThreadMessage(final Message msg) {
        final int arg1 = msg.arg1;
        final int arg2 = msg.arg2;
        final int sessionId = msg.arg2;
        final Object obj = msg.obj;

        // Every message this class posts with a code carries a PelsafenFaceData or null. Runnables
        // posted with post() are run by Handler directly and never reach this method.
        final PelsafenFaceData pelsafenData = (obj != null) ? ((PelsafenFaceData) obj) : null;
        final PelsafenCallback pelsafenFaceCallback;

        // 同步判断会话状态
        synchronized (mStateSessionLock) {

            // 非数据回流的回调都要判断回调的时候，session是否已经切换
            if (msg.what != MSG_DATA_REFLUX && !isCurrentConfigSession(sessionId)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                    "handleCallbackThreadMessage ignored due to session change, sessionId : " + sessionId + ", "
                        + logConfigSession());
                return true;
            }

            // Reflux skips the session check but still needs a configured callback. After reset
            // clears mFaceSessionConfig, every message, reflux included, is dropped here.
            if (mFaceSessionConfig == null || mFaceSessionConfig.getPelsafenFaceServiceConfig() == null
                || mFaceSessionConfig.getPelsafenFaceServiceConfig().pelsafenFaceCallback == null) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "handleCallbackThreadMessage ignored due to config is null");
                return true;
            }
            pelsafenFaceCallback = mFaceSessionConfig.getPelsafenFaceServiceConfig().pelsafenFaceCallback;
        }

        // 回调
        boolean handled = true;
        // The callback was captured under the lock and is called after the lock is released. A
        // slow callback therefore cannot hold up config, reset or processImage, which take the
        // same lock.
        switch (msg.what) {
            case MSG_DATA_REFLUX:
                PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "onDataReflux");
                pelsafenFaceCallback.onDataReflux(pelsafenData);
                break;
            case MSG_EVENT_TRIGGERED:
                PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "onEvent");
                pelsafenFaceCallback.onEvent(arg1, pelsafenData);
                break;
            case MSG_PROCESS_COMPLETED:
                PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "onComplete");
                pelsafenFaceCallback.onComplete(arg1, pelsafenData);
                break;
            case MSG_STATE_UPDATED:
                PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "onStateUpdated");
                pelsafenFaceCallback.onStateUpdated(pelsafenData);
                break;
            case MSG_DATA_INFO_READY:
                PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "onInfoReady");
                pelsafenFaceCallback.onInfoReady(pelsafenData);
                break;
            case MSG_PROCESS_ID_VERIFY_COMPLETED:
                PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "onIDVerifyComplete");
                pelsafenFaceCallback.onIDVerifyComplete(arg1, pelsafenData);
                break;
            case MSG_ERROR:
                PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "onError");
                pelsafenFaceCallback.onError(arg1, pelsafenData);
                break;
            // MSG_LIVENESS_COMPLETED and MSG_DATA_CONVERTED land here. Returning false tells the
            // Handler the message was not handled.
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Both overloads compare with the configured session, not the working one, and return false
     * when no session is configured. Every shown caller holds mStateSessionLock.
     */
    private boolean isCurrentConfigSession(PelsafenSessionInfo session) {
        if (mFaceSessionConfig == null) {
            return false;
        }
        return mFaceSessionConfig.isSameSession(session);
    }

    private boolean isCurrentConfigSession(int sessionId) {
        if (mFaceSessionConfig == null) {
            return false;
        }
        return mFaceSessionConfig.isSameSession(sessionId);
    }

    private String getCurrentConfigSessionName() {
        return getSessionName(mFaceSessionConfig);
    }

    private String getCurrentWorkingSessionName() {
        return getSessionName(mFaceSessionWorking);
    }

    /**
     * Session text for logs, or the string null when the config or its session info is missing.
     */
    private String getSessionName(PelsafenSessionConfigInfo sessionConfig) {
        if (sessionConfig == null || sessionConfig.getPelsafenSessionInfo() == null) {
            return "null";
        }
        return sessionConfig.getPelsafenSessionInfo().toString();
    }

    private String getCurrentStateName() {
        return PelsafenFaceStateMachine.getStateName(mPelsafenState);
    }

    /**
     * Each HandlerThread is started only while its handler is still null, so a repeat call keeps
     * the existing threads. Process work and callback work use separate loopers, so callback
     * latency does not delay frames and control messages.
     */
    private void setupWorkingThread() {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "setupWorkingThread start");
        if (mProcessThreadHandler == null) {
            HandlerThread mHandlerThread = new HandlerThread("PelsafenProcessQueue");
            mHandlerThread.start();

            mProcessThreadHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(final Message msg) {
                    return handleProcessThreadMessage(msg);
                }
            });
        }

        if (mCallbackThreadHandler == null) {
            HandlerThread myHandlerThread = new HandlerThread("PelsafenCallbackQueue");
            myHandlerThread.start();

            mCallbackThreadHandler = new Handler(myHandlerThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(final Message msg) {
                    return handleCallbackThreadMessage(msg);
                }
            });
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "setupWorkingThread end");
    }

    /**
     * Process-thread codes: 100 is init, 102 a queued old-mode frame, 110 a control action whose
     * kind is in arg1, and 1000 the watchdog heartbeat. Some numbers match callback-thread codes,
     * but the two sets belong to different handlers.
     */
    private boolean handleProcessThreadMessage(final Message msg) {
        boolean handled = true;
        if (msg.what == 102) {
            // 处理原始数据
            handleProcessImageMessage(msg);
        } else if (msg.what == 110) {
            // 处理控制信息
            handleProcessControlMessage(msg);
        } else if (msg.what == 100) {
            // 处理初始化
            handleProcessInitMessage(msg);
        } else if (msg.what == 1000) {
            // process线程是否活着的切换标志
            mProcessTheardLiving = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 初始化算法并启动看门狗线程
     *
     * @param msg 初始化消息
     */
    private void handleProcessInitMessage(Message msg) {
        // Runs the first init attempt on the process thread, then starts the watchdog whether or
        // not init succeeded. Thread.start may be called only once, and the constructor is the
        // only shown sender of message 100.
        init();
        // 开始守护进程
        if (mMonitorThread != null) {
            mMonitorThread.start();
        }
    }

    /**
     * Second half of old-mode frame handling. processImage set state 112 when it queued this
     * frame; if a control action handled earlier on this thread has moved the state, the frame is
     * skipped. The state is 113 while native runs and 110 afterwards, which is when processImage
     * accepts the next frame.
     */
    private void handleProcessImageMessage(final Message msg) {
        synchronized (mStateSessionLock) {
            if (mPelsafenState != 112) {
                PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "handleProcessImageMessage, state error: " + getCurrentStateName());
                return;
            }
            setState(113);
        }
        // Downgrade types are applied before each frame, so a downGrade call takes effect from the
        // next queued frame.
        mPelsafenNative.downGrade(mDownGradeFrameType);
        PelsafenLog.i(
            "PELSAFEN_FLOW_ANDROID",
            "PelsafenFaceService.downGrade()"
                + (mDownGradeFrameType != null ? Arrays.toString(mDownGradeFrameType) : "null"));

        PelsafenImageProcessInfo imageInfo = (PelsafenImageProcessInfo) msg.obj;

        long startTime = System.currentTimeMillis();
        long frameId = -1;
        // With no frames the native call is skipped, but the state still returns to 110, and
        // frameId stays -1 in the log.
        List<TGFrame> frames = imageInfo.getFrames();
        if (frames != null && !frames.isEmpty()) {
            frameId = frames.get(0).frameId;
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> processImage before: " + frameId);
            mPelsafenNative.processImage(frames, imageInfo.getDepthFrame(), imageInfo.getAttr());
        }
        synchronized (mStateSessionLock) {
            if (mPelsafenState != 113) {
                PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "handleProcessImageMessage step 2, state error: "
                    + getCurrentStateName());
                return;
            }
            setState(110);
        }
        long consumeTime = (System.currentTimeMillis() - startTime);
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> processImage after frameId: " + frameId
            + ", total time: " + consumeTime + "ms");
    }

    /**
     * Control actions need a ready native engine. init is retried here, and the action is dropped
     * unless init returns -13. Once init has succeeded, this costs only a flag check.
     */
    private void handleProcessControlMessage(final Message msg) {
        if (-13 != init()) {
            return;
        }

        // arg1 selects the action: 101 config, 102 reset, 103 continue, 104 fetch good face. Any
        // other value does nothing.
        switch (msg.arg1) {
            case 101:
                long startTime = System.currentTimeMillis();
                PelsafenLog.i(
                    "PELSAFEN_FLOW_ANDROID",
                    "zolozTime --> handle action_config enter, state: "
                        + getCurrentStateName());
                int prevState;
                synchronized (mStateSessionLock) {
                    // The working session becomes the one that config() queued. From here on,
                    // handle* callbacks from native carry its session id.
                    mFaceSessionWorking = (PelsafenSessionConfigInfo) msg.obj;
                    prevState = mPelsafenState;
                    setState(101);
                }
                // Events -35 and -36 bracket the configuration for the caller. Both carry the new
                // session id, so they pass the callback thread's check unless another config or a
                // reset arrived in the meantime.
                mCallbackThreadHandler.obtainMessage(MSG_EVENT_TRIGGERED, -35, mFaceSessionWorking.getPelsafenSessionInfo().getSessionId()).sendToTarget();
                // State 103 means a reset already ran to completion, so the reset is not repeated.
                // From any other state, the previous session's native and blob state is cleared
                // first.
                if (prevState != 103) {
                    PelsafenRecordLogger.getInstance().submit("tg_reset", null);
                    resetInternal(0);
                }

                // Each config gets a fresh blob manager. When resetInternal ran above, it had
                // already reset the previous one.
                mBlobManager = createBlobManager();

                HashMap<String, String> extra = new HashMap<String, String>(1);
                extra.put("computeMode", String.valueOf(mComputeMode));
                PelsafenRecordLogger.getInstance().submit("tg_config", extra);

                // onConfigStart must be called before PelsafenNative.config !!!
                // 配置t3
                mPelsafenFaceT3Service.onConfigStart();

                // cartoon 相关
                String dynamicActivityJson = mFaceSessionWorking.getPelsafenFaceServiceConfig().taskFlowConfig.dynamicActivityJson;
                // Loads the cartoon model from its asset when the config's dynamic activity JSON
                // sets needDynamicActivity to true. The isModelLoaded check means it is loaded
                // once and kept for later sessions. An empty JSON, a missing key or a false value
                // only logs.
                if (dynamicActivityJson != null && !dynamicActivityJson.isEmpty()) {
                    JSONObject dynamicActivityObj = JSON.parseObject(dynamicActivityJson);
                    if (dynamicActivityObj != null && dynamicActivityObj.containsKey("needDynamicActivity") && dynamicActivityObj.getBoolean("needDynamicActivity")) {
                        if (!mPelsafenNative.isModelLoaded("zface_cartoon.model")) {
                            byte[] modelBytes = PelsafenFaceServiceUtility.getInstance().readFile(PelsafenFaceServiceUtility.getInstance().getApplicationContext(), "pelsafen.face.cartoon.dat", true);
                            if (modelBytes != null) {
                                boolean ret = mPelsafenNative.addModel(
                                    modelBytes, "zface_cartoon.model");
                                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce addModel for zface_cartoon.model, result: " + ret);
                            } else {
                                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce failed to read model " + "zface_cartoon.model" + " with modelPath:" + "pelsafen.face.cartoon.dat");
                            }
                        }
                    } else {
                        PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce dynamicActivityObj is wrong ");
                    }
                } else {
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce dynamicActivityJson is null ");
                }

                // 配置native
                mPelsafenNative.config(this, mFaceSessionWorking.getPelsafenFaceServiceConfig());

                EagleWrapper.getInstance().config(this, mFaceSessionWorking.getPelsafenFaceServiceConfig());

                // Any frame message still queued is removed in the same locked step that reopens
                // state 110. The first frame processed after this is therefore one accepted under
                // the new configuration.
                synchronized (mStateSessionLock) {
                    setState(110);
                    mProcessThreadHandler.removeMessages(102);
                }
                mCallbackThreadHandler.obtainMessage(MSG_EVENT_TRIGGERED, -36, mFaceSessionWorking.getPelsafenSessionInfo().getSessionId()).sendToTarget();
                startTime = System.currentTimeMillis() - startTime;
                PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> handle action_config exit, state: "
                    + getCurrentStateName() + ", costTime: " + startTime);
                break;
            // Returns early when a reset has already completed (state 103). The working session is
            // cleared before the native reset, so handle* callbacks that arrive during or after it
            // are ignored.
            case 102:
                startTime = System.currentTimeMillis();
                PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> handle action_reset enter, state: "
                    + getCurrentStateName());
                synchronized (mStateSessionLock) {
                    if (mPelsafenState == 103) {
                        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> handle action_reset exit, state: "
                            + getCurrentStateName());
                        return;
                    }
                    mFaceSessionWorking = null;
                    setState(102);
                }
                PelsafenRecordLogger.getInstance().submit("tg_reset", null);
                resetInternal(0);
                synchronized (mStateSessionLock) {
                    // State 103 marks the reset as done. processImage rejects frames until a
                    // config reopens state 110, and continue also does nothing in this state.
                    setState(103);
                    mProcessThreadHandler.removeMessages(102);
                }
                startTime = System.currentTimeMillis() - startTime;
                PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> handle action_reset exit, state: "
                    + getCurrentStateName() + ", costTime: " + startTime);
                break;
            // Continue keeps the session and the configuration by calling resetInternal(1) instead
            // of 0. It is refused before the first config (state 0) and after a reset (state 103).
            case 103:
                startTime = System.currentTimeMillis();
                PelsafenLog.i(
                    "PELSAFEN_FLOW_ANDROID",
                    "zolozTime --> handle action_continue enter, state: "
                        + getCurrentStateName());
                synchronized (mStateSessionLock) {
                    if (mPelsafenState == 0
                        || mPelsafenState == 103) {
                        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> handle action_continue exit, state: "
                            + getCurrentStateName());
                        return;
                    }
                    setState(104);
                }
                PelsafenRecordLogger.getInstance().submit("tg_continue", null);
                resetInternal(1);
                synchronized (mStateSessionLock) {
                    setState(110);
                }
                startTime = System.currentTimeMillis() - startTime;
                PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> handle action_continue exit, state: "
                    + getCurrentStateName() + ", costTime: " + startTime);
                break;
            // Fetching a good face is allowed only in state 110, that is, between frames. The
            // public fetchGoodFace checks only the session, so its true result means the action
            // was queued, not that it was done.
            case 104:
                startTime = System.currentTimeMillis();
                PelsafenLog.i(
                    "PELSAFEN_FLOW_ANDROID",
                    "zolozTime --> handle action_fetch_good_face enter, state: "
                        + getCurrentStateName());
                synchronized (mStateSessionLock) {
                    if (mPelsafenState != 110) {
                        PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "zolozTime --> handle action_fetch_good_face error, state: "
                            + getCurrentStateName());
                        return;
                    }
                }
                if (mPelsafenNative != null) {
                    boolean fetchRet = mPelsafenNative.fetchGoodFace();
                    PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "fetchGoodFace called, result is " + fetchRet);
                } else {
                    PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "fetchGoodFace failed, mPelsafenNative is null");
                }
                startTime = System.currentTimeMillis() - startTime;
                PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "zolozTime --> handle action_fetch_good_face exit, state: "
                    + getCurrentStateName() + ", costTime: " + startTime);
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 is logged as clear_state and any other value as complete_state. config and reset pass
     * 0; continue passes 1. The downgrade list and the quick-fail guard are cleared along with the
     * native state, and the blob manager is read once into a local before its null check.
     */
    private void resetInternal(int resetType) {
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID",
            "resetInternal, resetType = " + (resetType == 0 ? "clear_state" : "complete_state"));
        mDownGradeFrameType = null;
        mPelsafenNative.reset(resetType);
        mLocalQuickFailed.set(false);
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "resetInternal mPelsafenNative reset return");
        BlobManager blobManager = mBlobManager;
        if (blobManager != null) {
            blobManager.reset();
        }
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "resetInternal return");
    }

    /**
     * Only logs and assigns. Callers hold mStateSessionLock, so each check of mPelsafenState and
     * the change that follows it stay atomic.
     */
    private void setState(int state) {
        PelsafenLog.i(
            "PELSAFEN_FLOW_ANDROID",
            "setState, oldState = " + PelsafenFaceStateMachine.getStateName(mPelsafenState)
                + ", newState = " + PelsafenFaceStateMachine.getStateName(state));
        mPelsafenState = state;
    }

    /**
     * Returns a new blob manager on each call; it is not stored in mBlobManager.
     */
    public FaceBlobManager createPelsafenFaceBlobManager() {
        return createBlobManager();
    }

    private FaceBlobManager createBlobManager() {
        FaceBlobManagerPb blobManager = new FaceBlobManagerPb();
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "initBlobManager end");
        return blobManager;
    }

    /**
     * Returns -13 on success, either at once when init has already succeeded or from a fresh
     * attempt. On failure, the configured callback, if there is one, gets onEvent with the failure
     * code and null data, called directly on the process thread rather than through the callback
     * thread. Example: a base model that cannot be read yields -23 and onEvent(-23, null).
     */
    private int init() {
        int initRet = initPelsafen();
        if (initRet == -13) {
            return initRet;
        }
        PelsafenCallback callback = null;
        synchronized (mStateSessionLock) {
            if (mFaceSessionConfig != null
                && mFaceSessionConfig.getPelsafenFaceServiceConfig() != null
                && mFaceSessionConfig.getPelsafenFaceServiceConfig().pelsafenFaceCallback != null) {
                callback = mFaceSessionConfig.getPelsafenFaceServiceConfig().pelsafenFaceCallback;
            }
        }
        if (callback != null) {
            callback.onEvent(initRet, null);
        }
        return initRet;
    }

    /**
     * Reads the base model asset, choosing a device-specific asset when Build.MODEL matches one
     * model string, ignoring case. Returns null when there is no application context or the read
     * fails.
     */
    private byte[] loadBaseModel() {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "loadBaseModel start");
        long startTime = System.currentTimeMillis();

        byte[] baseModelBytes = null;
        if (PelsafenFaceServiceUtility.getInstance().getApplicationContext() != null) {
            if ("hqfs036".equalsIgnoreCase(Build.MODEL)) {
                baseModelBytes = PelsafenFaceServiceUtility.getInstance().readFile(
                    PelsafenFaceServiceUtility.getInstance().getApplicationContext(),
                    "pelsafen.haiqingvpu.face.dat", true);
            } else {
                baseModelBytes = PelsafenFaceServiceUtility.getInstance().readFile(
                    PelsafenFaceServiceUtility.getInstance().getApplicationContext(),
                    "pelsafen.face.dat", true);
            }
        }
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "loadBaseModel end time: "
            + (System.currentTimeMillis() - startTime) + " ms,baseModelBytes size="
            + (baseModelBytes != null ? baseModelBytes.length : 0));
        return baseModelBytes;
    }

    /**
     * Must run on the process thread; elsewhere it only logs a warning. A result of -13 means
     * native init succeeded. After that, the boot models are added, and -23 is returned if the
     * base models are still missing, which makes initPelsafen retry the whole native init.
     */
    private int initPelsafenNative(byte[] baseModelBytes) {
        // Only logs when called off the process thread. mProcessThreadHandler must already exist
        // at this point.
        if (Thread.currentThread() != mProcessThreadHandler.getLooper().getThread()) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID",
                "initPelsafenNative, thread should be in processThread");
        }
        boolean useGPU = sConfiger.useGPU();
        int gpuMask = sConfiger.gpuMask();

        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "initPelsafenNative start, with useGPU flag " + useGPU
                + ", gpuMask " + gpuMask);

        // -4 is returned only when the signature check below fails and native init is not
        // attempted.
        int initRet = -4;
        Map<String, String> params = new HashMap<String, String>(4);

        // 传给native的java类签名
        String stateClassName = PelsafenFaceState.class.getName().replace(".", "/");
        String attrClassName = PelsafenFaceAttr.class.getName().replace(".", "/");
        String frameClassName = TGFrame.class.getName().replace(".", "/");
        String updateFrameClassName = PelsafenFaceUpdateFrame.class.getName().replace(".", "/");

        if (stateClassName != null && attrClassName != null && frameClassName != null) {
            params.put("StateSignature", stateClassName);
            params.put("AttrSignature", attrClassName);
            params.put("FrameSignature", frameClassName);
            params.put("Algorithm", "Face");
            params.put("UpdateFrameSignature", updateFrameClassName);

            Context context = PelsafenFaceServiceUtility.getInstance().getApplicationContext();
            if (context != null) {
                // 算法数据存储目录 files/zface_kernel/
                File knl = new File(context.getFilesDir(), "zface_kernel");
                // initPath is passed only when files/zface_kernel exists or can be created;
                // otherwise native init runs without it.
                if (knl.isDirectory() || knl.mkdirs()) {
                    params.put("initPath", knl.getAbsolutePath());
                }
            }
            // The mask reaches native only when GPU use is on. For example, useGPU false with mask
            // 3 passes 0.
            int deviceGPUMask = 0;
            if (useGPU) {
                deviceGPUMask = gpuMask;
            }
            String faceModelName = MODEL_NAME_FACE;
            String deviceType = Build.MODEL;
            if ("hqfs036".equalsIgnoreCase(deviceType)) {
                faceModelName = MODEL_NAME_HAIQING_FACE;
            }
            initRet = mPelsafenNative.init(PelsafenFaceServiceUtility.getInstance().getApplicationContext(),
                baseModelBytes, licenses, PelsafenFaceServiceUtility.getInstance()
                    .getApplicationContext().getPackageName(), params, deviceGPUMask, faceModelName, deviceType);
        } else {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.initPelsafenNative() fail!!");
        }

        // Boot models are added only after a successful native init. If the base models are still
        // missing, the result becomes -23, so initPelsafen runs native init again.
        if (initRet == -13) {
            // boot调用加载所有启动时依赖的模型
            loadSyncBaseModel();
            PelsafenFaceServiceBootModelManager mgr =
                PelsafenFaceServiceBootModelManager.getInstance();
            if (!mgr.baseModelsLoaded()) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce baseModelsLoaded false");
                initRet = -23;
            }
            // The background load of all local models follows when the flag that config() saves
            // asks for local models on boot.
            if (PelsafenFaceServiceUtility.getInstance().getNeedLocalModelOnBoot()) {
                asyncLoadAllLocalModel();
            }
        }

        PelsafenLog.i("PELSAFEN_DIAGNOSE", "initPelsafenNative end");
        return initRet;
    }

    /**
     * The base model read is tried up to 3 times, then native init up to 3 times with the same
     * bytes. Example: reads fail, fail, succeed; native then returns -23, then -13, so init is
     * ready after two native attempts. Three failed reads return -23 without touching native.
     */
    private int initPelsafen() {
        if (mInitReady.get()) {
            return -13;
        }
        int loadCount = 0;
        byte[] baseModelBytes = null;
        do {
            baseModelBytes = loadBaseModel();
            loadCount++;
        } while (baseModelBytes == null && loadCount < 3);

        if (baseModelBytes == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "initPelsafen, load base model failed");
            PelsafenRecordLogger.getInstance().submit("tg_load_base_model_fail", null);
            return -23;
        }
        int initResult;
        int initCount = 0;
        do {
            initResult = initPelsafenNative(baseModelBytes);
            initCount++;
        } while (initResult != -13 && initCount < 3);
        // Success marks init as ready and caches the compute mode. Failure records
        // tg_native_init_fail with the last code.
        if (-13 == initResult) {
            mInitReady.set(true);
            mComputeMode = getEffectiveComputeMode();
        } else {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "initPelsafen, native init failed, initResult = "
                + initResult);
            HashMap<String, String> extra = new HashMap<String, String>(1);
            extra.put("initResult", String.valueOf(initResult));
            PelsafenRecordLogger.getInstance().submit("tg_native_init_fail", extra);
        }
        // The pipeline flag is refreshed on success and failure alike, because it depends only on
        // the native interface's type.
        updateInternelFlagsAfterNativeInterfaceChange();
        return initResult;
    }

    private void updateInternelFlagsAfterNativeInterfaceChange() {
        sUsePipelinePelsafen = mPelsafenNative instanceof PelsafenPipelineWrapper;
        PelsafenLog.d("updateInternelFlagsAfterNativeInterfaceChange, sUsePipelinePelsafen " + sUsePipelinePelsafen);
    }

    /**
     * Of the boot list, only MODEL_NAME_IR is added here, synchronously; the rest waits for
     * asyncLoadAllLocalModel. Returns the IR load result, or true when the list has no IR entry.
     */
    private boolean loadSyncBaseModel() {
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "loadBaseModel start");
        boolean ret = true;
        ArrayList<ModelFileItem> modelsToLoadOnBoot =
            new ArrayList<ModelFileItem>();
        PelsafenFaceServiceBootModelManager mgr =
            PelsafenFaceServiceBootModelManager.getInstance();
        mgr.getModelToLoadOnPelsafenInit(modelsToLoadOnBoot);
        for (ModelFileItem item : modelsToLoadOnBoot) {
            if (TextUtils.equals(MODEL_NAME_IR, item.modelName)) {
                ret = doAddModelSync(item.modelPath, item.modelName);
            }

        }
        return ret;
    }

    /**
     * Refuses to run before the base models are loaded, and runs at most once per process because
     * mLocalModelReady is only ever set to true. It is called after a successful native init when
     * local models are wanted on boot, and from config when search is requested and boot models
     * are missing.
     */
    public void asyncLoadAllLocalModel() {
        PelsafenFaceServiceBootModelManager mgr =
            PelsafenFaceServiceBootModelManager.getInstance();
        if (!mgr.baseModelsLoaded()) {
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "asyncLoadAllLocalModel cannot load other model before base model");
            // 只有加载所有基础模型之后才能异步加载其他模型
            return;
        }
        if (mLocalModelReady.get()) {
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "asyncLoadAllLocalModel allready execute");
            return;
        }
        mLocalModelReady.set(true);
        // 加载算法模型耗时较多，切换独立线程中执行
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                PelsafenLog.i(
                    "PELSAFEN_FLOW_ANDROID",
                    "asyncLoadAllLocalModel" + " start");

                ArrayList<ModelFileItem> modelsToLoadOnBoot =
                    new ArrayList<ModelFileItem>();
                PelsafenFaceServiceBootModelManager.getInstance().getModelToLoadOnPelsafenInit(modelsToLoadOnBoot);

                ArrayList<ModelFileItem> dynamicModelsToLoadOnBoot =
                    new ArrayList<ModelFileItem>();

                // Dynamic models are loaded first, because their results decide which regular
                // feature models can be skipped.
                PelsafenFaceServiceBootModelManager.getInstance().getDynamicModelToLoadOnPelsafenInit(dynamicModelsToLoadOnBoot);
                ArrayList<ModelFileItem> dynamicModelsLoaded = new ArrayList<ModelFileItem>();
                boolean needDepthFeatureModel = true;
                boolean needRgbFeatureModel = true;
                HashMap<String, String> extra = new HashMap<String, String>(1);
                if (dynamicModelsToLoadOnBoot.size() > 0) {
                    JSONArray jsonArray = new JSONArray(dynamicModelsToLoadOnBoot.size());
                    for (ModelFileItem item : dynamicModelsToLoadOnBoot) {
                        boolean ret = doAddDynamicModelSync(item.modelPath, item.modelName);
                        if (ret) {
                            // A loaded light depth feature replaces the elastic depth feature. A
                            // loaded light RGB or RGB VPU feature replaces the elastic RGB
                            // feature. Only successful loads count.
                            if (TextUtils.equals(item.modelName, MODEL_NAME_ELASTIC_LIGHT_DEPTH_FEATURE)) {
                                needDepthFeatureModel = false;
                            }
                            if (TextUtils.equals(item.modelName, MODEL_NAME_ELASTIC_LIGHT_RGB_FEATURE) ||
                                TextUtils.equals(item.modelName, MODEL_NAME_ELASTIC_RGB_VPU_FEATURE)) {
                                needRgbFeatureModel = false;
                            }
                            dynamicModelsLoaded.add(item);
                        }
                        JSONObject json = new JSONObject();
                        json.put("ret", ret);
                        json.put("modelPath", item.modelPath);
                        json.put("modelName", item.modelName);
                        jsonArray.add(json);
                        PelsafenLog.i("PELSAFEN_FLOW_ANDROID",
                            "PelsafenFaceSerivce.initPelsafenNative doAddDynamicModelSync for"
                                + item.toString() + ", with result " + ret);
                    }

                    extra.put("param1", "true");
                    extra.put("param2", jsonArray.toJSONString());

                    // When some dynamic models failed, only the loaded subset is passed back to
                    // the boot model manager as the dynamic list, and param4 records false.
                    if (dynamicModelsLoaded.size() != dynamicModelsToLoadOnBoot.size()) {
                        PelsafenLog.i("PELSAFEN_FLOW_ANDROID",
                            "PelsafenFaceSerivce.initPelsafenNative dynamicModelsLoaded size ="
                                + dynamicModelsLoaded.size() + ", dynamicModelsToLoadOnBoot size = "
                                + dynamicModelsToLoadOnBoot.size());
                        PelsafenFaceServiceBootModelManager.getInstance().addDynamicModelToLoadOnPelsafenInit(dynamicModelsLoaded);
                        extra.put("param4", "false");
                    } else {
                        extra.put("param4", "true");
                    }
                }

                JSONArray jsonArray = new JSONArray();
                ArrayList<ModelFileItem> modelsLoaded = new ArrayList<ModelFileItem>();
                // Regular boot models, minus the elastic feature models made redundant above.
                for (ModelFileItem item : modelsToLoadOnBoot) {
                    if (TextUtils.equals(item.modelName, MODEL_NAME_ELASTIC_DEPTH_FEATURE)) {
                        if (!needDepthFeatureModel) {
                            PelsafenLog.i(
                                "PELSAFEN_FLOW_ANDROID",
                                "PelsafenFaceSerivce.initPelsafenNative doAddModelSync for" + item.toString() + ", continue  needDepthFeatureModel = " + needDepthFeatureModel);
                            continue;
                        }
                    } else if(TextUtils.equals(item.modelName, MODEL_NAME_ELASTIC_RGB_FEATURE)) {
                        if (!needRgbFeatureModel) {
                            PelsafenLog.i(
                                "PELSAFEN_FLOW_ANDROID",
                                "PelsafenFaceSerivce.initPelsafenNative doAddModelSync for" + item.toString() + ", continue  needRgbFeatureModel = " + needRgbFeatureModel);
                            continue;
                        }
                    }
                    boolean ret = doAddModelSync(item.modelPath, item.modelName);
                    JSONObject json = new JSONObject();
                    json.put("ret", ret);
                    json.put("modelPath", item.modelPath);
                    json.put("modelName", item.modelName);
                    jsonArray.add(json);
                    // Every attempted item is added whatever its result, so modelsLoaded falls
                    // short of the boot list only by the skipped feature models.
                    modelsLoaded.add(item);
                    PelsafenLog.i(
                        "PELSAFEN_FLOW_ANDROID",
                        "PelsafenFaceSerivce.initPelsafenNative doAddModelSync for" + item.toString() + ", with result " + ret);
                }

                if (modelsLoaded.size() != modelsToLoadOnBoot.size()) {
                    PelsafenLog.i("PELSAFEN_FLOW_ANDROID",
                        "PelsafenFaceSerivce.initPelsafenNative modelsLoaded size ="
                            + modelsLoaded.size() + ", modelsToLoadOnBoot size = "
                            + modelsToLoadOnBoot.size());
                    // When models were skipped, the boot model manager receives the reduced list
                    // and param5 records false.
                    PelsafenFaceServiceBootModelManager.getInstance().addModelToLoadOnPelsafenInit(modelsLoaded);
                    extra.put("param5", "false");
                } else {
                    extra.put("param5", "true");
                }

                // In the loadModelResult record, param1 is set only when a dynamic list existed.
                // param2 and param3 hold per-model JSON results for the dynamic and regular
                // models. param4 and param5 tell whether each list was taken in full.
                extra.put("param3", jsonArray.toJSONString());
                PelsafenRecordLogger.getInstance().submit("loadModelResult", extra);
                PelsafenLog.i(
                    "PELSAFEN_FLOW_ANDROID",
                    "asyncLoadAllLocalModel" + " finish");
            }
        }, "load_model");
    }

    /**
     * 同步插入新模型
     *
     * @param path 模型文件路径
     * @param name 模型名称
     * @return true 表示算法模型添加成功, false 表示模型添加插入失败
     */
    private boolean doAddModelSync(final String path, final String name) {
        // Returns true at once when native already has a model under this name, without reading
        // the file. Otherwise it reads the asset with the third readFile argument true and returns
        // the result of native addModel, or false when the read yields null.
        if (mPelsafenNative.isModelLoaded(name)) {
            PelsafenLog.e(
                "PELSAFEN_FLOW_ANDROID",
                "PelsafenFaceSerivce model already loaded with modelPath:" + path
                    + ", modelName:" + name);
            return true;
        }
        byte[] baseModelBytes = PelsafenFaceServiceUtility.getInstance()
            .readFile(PelsafenFaceServiceUtility.getInstance().getApplicationContext(),
                path, true);
        boolean ret = false;
        if (baseModelBytes != null) {
            ret = mPelsafenNative.addModel(baseModelBytes, name);
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce addModel for " + name
                + ", result: " + ret);
        } else {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce failed to read model "
                + name + " with modelPath:" + path);
        }
        return ret;
    }

    /**
     * Same as doAddModelSync except that the third readFile argument is false. It is used for the
     * dynamic boot list.
     */
    private boolean doAddDynamicModelSync(final String path, final String name) {
        if (mPelsafenNative.isModelLoaded(name)) {
            PelsafenLog.e(
                "PELSAFEN_FLOW_ANDROID",
                "PelsafenFaceSerivce model already loaded with modelPath:" + path
                    + ", modelName:" + name);
            return true;
        }
        byte[] baseModelBytes = PelsafenFaceServiceUtility.getInstance()
            .readFile(PelsafenFaceServiceUtility.getInstance().getApplicationContext(),
                path, false);
        boolean ret = false;
        if (baseModelBytes != null) {
            ret = mPelsafenNative.addModel(baseModelBytes, name);
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce addModel for " + name
                + ", result: " + ret);
        } else {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "PelsafenFaceSerivce failed to read model "
                + name + " with modelPath:" + path);
        }
        return ret;
    }

    /**
     * 返回算法此时使用的计算单元
     */
    public int getEffectiveComputeMode() {
        // Asks native directly. initPelsafen caches this value in mComputeMode after init.
        return mPelsafenNative.getEffectiveComputeMode();
    }

    /**
     * Resets the blob data of the named session. It does nothing before the first config creates a
     * blob manager.
     */
    public void clearBlob(String session) {
        if (mBlobManager != null) {
            mBlobManager.reset(session);
        }
    }

    /**
     * Has effect only in unit-test mode; elsewhere it is a no-op, as is setPelsafenNativeInterface.
     */
    public void setInitReady(boolean ready) {
        if (PelsafenFaceServiceUtility.getInstance().isUnitTest()) {
            mInitReady.set(ready);
        }
    }

    /**
     * Swapping the interface recomputes sUsePipelinePelsafen, which chooses the pipeline branches.
     */
    public void setPelsafenNativeInterface(PelsafenNativeInterface pelsafenNative) {
        if (PelsafenFaceServiceUtility.getInstance().isUnitTest()) {
            mPelsafenNative = pelsafenNative;
            updateInternelFlagsAfterNativeInterfaceChange();
        }
    }

    /**
     * Log helpers. They read the session fields without the lock and only produce log text.
     */
    private String logConfigSession() {
        PelsafenSessionInfo session =
            (mFaceSessionConfig != null) ? mFaceSessionConfig.getPelsafenSessionInfo() : null;
        return "configSession: " + ((session != null) ? session.toString() : "null");
    }

    private String logWorkingSession() {
        PelsafenSessionInfo session =
            (mFaceSessionWorking != null) ? mFaceSessionWorking.getPelsafenSessionInfo() : null;
        return "workingSession: " + ((session != null) ? session.toString() : "null");
    }

    private String logSession(PelsafenSessionInfo session) {
        return "session: " + ((session != null) ? session.toString() : "null");
    }

    /**
     * Called by native when data info is ready. It is dropped when no session is working;
     * otherwise it is posted to the callback thread with the working session id, where it is
     * delivered only if that session is still the configured one.
     */
    @Override
    public void handleDataInfoReady(PelsafenFaceData data) {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "handleDataInfoReady start");
        if (mFaceSessionWorking == null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                "handleDataInfoReady ignored, current working session is null");
            return;
        }
        // 实现T3流程
        if (mPelsafenFaceT3Service.onDataInfoReadyToDataReflux(data)) {
            handleDataReflux(data);
            return;
        }

        // For data type 8, a nonzero timestamp on the RGB frame is copied into the
        // detectBeginTimestamp extra as decimal text; for example, 1500 becomes "1500".
        if (data != null && data.getDataType() == 8) {
            TGFrame glRgbFrame = data.getRgbFrame();
            if (glRgbFrame != null && glRgbFrame.timeStamp != 0) {
                data.setExtra("detectBeginTimestamp", glRgbFrame.timeStamp + "");
            }
        }

        addCurrentTimeToPelsafenFaceData(data);

        int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
        mCallbackThreadHandler.obtainMessage(MSG_DATA_INFO_READY, 0, sessionId, data)
            .sendToTarget();
    }

    @Override
    public void handleDataReflux(PelsafenFaceData data) {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "handleDataReflux start");
        if (mFaceSessionWorking == null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                "handleDataReflux ignored, current working session is null");
            return;
        }

        addCurrentTimeToPelsafenFaceData(data);

        int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
        mCallbackThreadHandler.obtainMessage(MSG_DATA_REFLUX, 0, sessionId, data).sendToTarget();

    }

    /**
     * Unlike the other handle* methods, this one calls the callback synchronously on the calling
     * thread, because the converted packet is the return value. It uses the working config, not
     * the configured one. Returns null when no session is working, its config is null, or it has
     * no callback.
     */
    @Override
    public PelsafenFaceDataPacket handleDataConverted(int dataType, PelsafenFaceDataPacket data) {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "handleDataConverted start");
        if (mFaceSessionWorking == null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                "handleDataConverted ignored, current working session is null");
            return null;
        }

        PelsafenFaceServiceConfig funConfig = mFaceSessionWorking.getPelsafenFaceServiceConfig();
        if (funConfig == null)
            return null;
        PelsafenCallback callback = funConfig.pelsafenFaceCallback;
        PelsafenFaceDataPacket convertdata = null;
        if (callback != null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE", "handleDataConverted convert start");
            convertdata = (PelsafenFaceDataPacket) callback.onDataConverted(dataType, data);
        }
        return convertdata;
    }

    /**
     * Posts MSG_ERROR with the error code in arg1. It is dropped when no session is working.
     */
    @Override
    public void handleError(int errorCode, PelsafenFaceData errorData) {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "handleError start");
        if (mFaceSessionWorking == null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                "handleError ignored, current working session is null");
            return;
        }

        addCurrentTimeToPelsafenFaceData(errorData);

        int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
        mCallbackThreadHandler.obtainMessage(MSG_ERROR, errorCode, sessionId, errorData)
            .sendToTarget();
    }

    /**
     * Posts the event code in arg1. doFaceSearch also uses it for its -30 and -69 events, so those
     * pass through the same session checks.
     */
    @Override
    public void handleEventTriggered(int events, PelsafenFaceData eventData) {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "handleEventTriggered start with eventCode " + events);
        if (mFaceSessionWorking == null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                "handleEventTriggered ignored, current working session is null");
            return;
        }

        addCurrentTimeToPelsafenFaceData(eventData);

        int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
        mCallbackThreadHandler
            .obtainMessage(MSG_EVENT_TRIGGERED, events, sessionId, eventData)
            .sendToTarget();
    }

    /**
     * Dispatches internal events synchronously on the caller's thread and returns the search or
     * verify code. Unknown codes give -51.
     */
    @Override
    public int handleInternalEventTriggered(int events, PelsafenFaceData eventData) {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "handleInternalEventTriggered called with code "+events);
        int handleResult = -51;

        switch (events) {
            case InternalEvent.INTERNAL_EVENT_DO_FACE_SEARCH:
                handleResult = doFaceSearch(eventData);
                break;
            case InternalEvent.INTERNAL_EVENT_DO_IDVERIFY:
                handleResult = doIDVerify(eventData);
                break;

            default:
                break;
        }

        return handleResult;
    }

    /**
     * The perfStat check only logs data that is missing or not valid JSON. Non-pipeline mode goes
     * to oldHandeProcessComplete. Pipeline mode returns -48 when no session is working or T3
     * refuses; otherwise it posts the mapped code and returns it.
     */
    @Override
    public int handleProcessCompleted(int completeType, PelsafenFaceData onCompleteData) {
        if (mPerfStat != null) {
            // 校验完成数据中的性能统计信息
            PelsafenLog.d("PelsafenPerfStat", "onComplete() called with: onCompleteData = [" + onCompleteData + "]");
            if (onCompleteData == null) {
                PelsafenLog.e("PelsafenPerfStat", "onComplete called null data");
            } else {
                String perfStatExtra = onCompleteData.getExtra("perfStat");
                if (TextUtils.isEmpty(perfStatExtra)) {
                    PelsafenLog.e("PelsafenPerfStat", "onComplete called null data");
                } else {
                    try {
                        new org.json.JSONObject(perfStatExtra);
                    } catch (JSONException e) {
                        PelsafenLog.e("PelsafenPerfStat", "onComplete called invalid perfStat extra");
                    }
                }
            }
        }
        if (mPerfStatConsumer != null && mPerfStat != null) {
            mPerfStatConsumer.onCpuStat(mPerfStat);
        }
        if (!sUsePipelinePelsafen) {
            return oldHandeProcessComplete(completeType, onCompleteData);
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE",
            "handleProcessCompleted start with result code " + completeType);
        if (mFaceSessionWorking == null) {
            return -48;
        }

        if (!mPelsafenFaceT3Service.canCallbackProcessCompleted(completeType, onCompleteData)) {
            return -48;
        }

        addCurrentTimeToPelsafenFaceData(onCompleteData);

        int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
        // on face search result
        int searchedType = completeType;
        // A success (0) with face search on needs a stored search result that matched; a missing
        // or failed result turns the outcome into -17. For other codes the result is attached only
        // for debugging and does not change the code.
        if (completeType == 0) {
            if (EagleWrapper.getInstance().isEnableFaceSearch()) {
                boolean searchResultAdded = addSearchResultToPelsafenFaceData(onCompleteData);
                if (!searchResultAdded) {
                    searchedType = -17;
                }
            }
        } else {
            if (EagleWrapper.getInstance().isEnableFaceSearch()) {
                // so add search result if exist for debugging
                addSearchResultToPelsafenFaceData(onCompleteData);
            }
        }

        ArrayList<PelsafenPersonInfo> persons = onCompleteData.getPersonInfo();
        if ((persons == null) || persons.isEmpty() || persons.get(0).getRgbFaceAttr() == null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                "handleComplete without valid mask flag");
        } else {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                "handleComplete with mask flag " + persons.get(0).getRgbFaceAttr().isMask);
        }

        // Only two mappings change the code: 0 becomes -17 when the search found no match, and -15
        // or -17 become 0 when face search is off. Example: completeType -17 with search off posts
        // 0, and completeType 0 with search on and a matched result posts 0. Every other code
        // passes through unchanged.
        int code = -17;
        boolean isEnableFaceSearch = EagleWrapper.getInstance().isEnableFaceSearch();
        switch (completeType) {
            case 0:
                code = searchedType;
                break;
            case -3:
                code = -3;
                break;
            case -31:
                code = -31;
                break;
            case -33:
                code = -33;
                break;
            case -34:
                code = -34;
                break;
            case -45:
                code = -45;
                break;
            case -49:
                code = -49;
                break;
            case -15:
                if (isEnableFaceSearch) {
                    code = -15;
                } else {
                    code = 0;
                }
                break;
            case -17:
                if (isEnableFaceSearch) {
                    code = -17;
                } else {
                    code = 0;
                }
                break;
            default:
                code = searchedType;
                break;
        }

        // Stamped again just before posting, so _pelsafen_time reflects the moment of posting, not
        // the start of this method.
        addCurrentTimeToPelsafenFaceData(onCompleteData);

        mCallbackThreadHandler.obtainMessage(MSG_PROCESS_COMPLETED, code, sessionId,
            onCompleteData).sendToTarget();

        return code;
    }

    /**
     * Non-pipeline completion. The search runs here only for a success whose first person has a
     * multimodal feature, and only when face search is on; EagleWrapper is loaded from native
     * model data on first use. A failed search turns the posted code into -17.
     */
    public int oldHandeProcessComplete(int completeType, PelsafenFaceData onCompleteData) {
        PelsafenLog.i("PELSAFEN_DIAGNOSE",
            "handleProcessCompleted start with result code " + completeType);
        int searchRet = -48;
        if (mFaceSessionWorking == null) {
            return -48;
        }

        if (!mPelsafenFaceT3Service.canCallbackProcessCompleted(completeType, onCompleteData)) {
            return -48;
        }

        ArrayList<PelsafenPersonInfo> persons = (onCompleteData != null) ? onCompleteData.getPersonInfo() : null;
        boolean hasFaceInfo =
            persons != null && !persons.isEmpty()
                && persons.get(0).getMultiModalFeature() != null;

        if (hasFaceInfo && completeType == 0) {
            if (EagleWrapper.getInstance().isEnableFaceSearch()) {
                if (! EagleWrapper.getInstance().isInited()) {
                    EagleInitData initData = new EagleInitData();
                    mPelsafenNative.getZfaceModelData(initData);
                    EagleWrapper.getInstance().loadSearchModelData(initData);
                }
                if (completeType == 0) {
                    int faceSearchRet = EagleWrapper.getInstance().doFaceSearch(onCompleteData);
                    if (faceSearchRet == 0) {
                        searchRet = -16;
                    } else {
                        searchRet = -17;
                        completeType = -17;
                    }
                }
            }
        } else {
            if (!hasFaceInfo) {
                PelsafenLog.i("PELSAFEN_DIAGNOSE",
                    "handleProcessCompleted ignore due to no feature");
            } else {
                PelsafenLog.i("PELSAFEN_DIAGNOSE",
                    "handleProcessCompleted ignore due to result code is " + completeType);
            }
        }

        addCurrentTimeToPelsafenFaceData(onCompleteData);

        int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
        mCallbackThreadHandler
            .obtainMessage(MSG_PROCESS_COMPLETED, completeType, sessionId, onCompleteData)
            .sendToTarget();
        // The return value reports the search, not the posted code: -16 on a match, -17 on no
        // match, and -48 when no search ran or there was no session. For example, a success with a
        // match posts 0 and returns -16.
        return searchRet;
    }

    /**
     * Attaches the extras of the stored ID verify result and a timestamp, then posts the result
     * when a working session exists. It returns completeType unchanged on every path.
     */
    @Override
    public int handleProcessIDVerifyCompleted(int completeType, PelsafenFaceData onCompleteData) {
        addIDVerifyResultToPelsafenFaceData(onCompleteData);
        addCurrentTimeToPelsafenFaceData(onCompleteData);
        PelsafenLog.d("PELSAFEN_FLOW_ANDROID",
            "handleProcessIDVerifyCompleted called  resultCode:" + completeType);
        if (mFaceSessionWorking == null || mFaceSessionWorking.getPelsafenFaceServiceConfig() == null) {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "mFaceSessionWorking is null,ignore");
        } else {
            int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
            Message idVerifyCompleteMsg = mCallbackThreadHandler
                .obtainMessage(MSG_PROCESS_ID_VERIFY_COMPLETED, completeType, sessionId, onCompleteData);
            mCallbackThreadHandler.sendMessage(idVerifyCompleteMsg);
        }
        return completeType;
    }

    /**
     * Posts state updates with code 0. They are dropped when no session is working.
     */
    @Override
    public void handleStateUpdated(PelsafenFaceData stateData) {
        if (mFaceSessionWorking == null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                "handleStateUpdated ignored, current working session is null");
            return;
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "handleStateUpdated start");

        addCurrentTimeToPelsafenFaceData(stateData);
        int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
        mCallbackThreadHandler.obtainMessage(MSG_STATE_UPDATED, 0, sessionId, stateData)
            .sendToTarget();
    }

    /**
     * Log events from native are ignored.
     */
    @Override
    public void handleLog(int logType, HashMap<String, Object> logData) {

    }

    /**
     * Reports the start of a blob upload to the callback once per session. The compareAndSet lets
     * only the first call through until config or resetInternal clears the guard, and the guard
     * stays taken even if that call is then dropped. onEvent(-70) runs directly on the calling
     * thread, after the session check under the lock.
     */
    @Override
    public void handleUploadBlobBegin(PelsafenFaceData stateData) {
        if (!mLocalQuickFailed.compareAndSet(false, true)) {
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "localQuickFailed has been called back");
            return;
        }
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "start handleUploadBlobBegin");
        if (mFaceSessionWorking == null) {
            PelsafenLog.i("PELSAFEN_DIAGNOSE",
                    "handleUploadBlobBegin ignored, current working session is null");
            return;
        }

        addCurrentTimeToPelsafenFaceData(stateData);
        int sessionId = mFaceSessionWorking.getPelsafenSessionInfo().getSessionId();
        final PelsafenCallback pelsafenFaceCallback;
        // 同步判断会话状态
        synchronized (mStateSessionLock) {

            if (!isCurrentConfigSession(sessionId)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                        "handleUploadBlobBegin ignored due to session change, sessionId : " + sessionId + ", "
                                + logConfigSession());
                return;
            }

            if (mFaceSessionConfig == null || mFaceSessionConfig.getPelsafenFaceServiceConfig() == null
                    || mFaceSessionConfig.getPelsafenFaceServiceConfig().pelsafenFaceCallback == null) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "handleCallbackThreadMessage ignored due to config is null");
                return;
            }
            pelsafenFaceCallback = mFaceSessionConfig.getPelsafenFaceServiceConfig().pelsafenFaceCallback;
        }
        // The data is tagged with the working session id before delivery, since this path does not
        // go through the callback thread.
        stateData.setSessionId(sessionId);
        pelsafenFaceCallback.onEvent(-70, stateData);
    }

    /**
     * 获取ToygerFaceService 单例
     *
     * @return 单例对象
     */
    public static PelsafenFaceService sharedInstance() {
        return PelsafenFaceServiceInnerClass.INSTANCE;
    }

    /**
     * Installs a network logger unless one is already set, starts the two threads, and queues
     * message 100, so native init runs on the process thread instead of in the caller of
     * sharedInstance.
     */
    private PelsafenFaceService() {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "private PelsafenFaceService() start");

        if (!PelsafenLog.isTargetLoggerSetted()) {
            PelsafenLog.setLogger(new NetworkLogger());
        }
        long innerInitStartTime = System.currentTimeMillis();
        // 创建工作线程
        setupWorkingThread();

        // 发送异步消息，初始化算法资源文件
        mProcessThreadHandler.sendEmptyMessage(100);
        long innerInitTimeConsume = System.currentTimeMillis() - innerInitStartTime;

        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.innerInit() end time: "
            + innerInitTimeConsume + " ms");
    }

    /**
     * Loads the model on the AsyncTask default executor and returns true at once. The load's own
     * result is only logged.
     */
    @Override
    public boolean addModel(final String path, final String name) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                doAddModelSync(path, name);
            }
        });
        return true;
    }

    /**
     * Stores the types for old mode, which applies them before each queued frame. In pipeline mode
     * they are also passed to native immediately.
     */
    public void downGrade(int[] frameType) {
        mDownGradeFrameType = frameType;
        if (sUsePipelinePelsafen && mPelsafenNative != null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID",
                "downGrade called for frameType " + Arrays.toString(frameType));
            mPelsafenNative.downGrade(frameType);
        }
    }

    /**
     * 配置新的会话
     *
     * @param sessionName 任务名
     * @param config 服务配置
     * @return 新会话信息，不允许切换会话时返回null
     */
    @Override
    public PelsafenSessionInfo config(String sessionName, PelsafenFaceServiceConfig config) {
        // Starts the AI context when a client AI callback is registered and the config asks for
        // network downgrade.
        ClientAIService.PelsafenAICallback callback = ClientAIService.getClientAICallback();
        if (callback != null && config.taskFlowConfig.useNetworkDowngrade) {
            // 启动AISession
            callback.startAIContext();
        }

        PelsafenLog.i("PELSAFEN_DIAGNOSE",
            "config called at " + Log.getStackTraceString(new Throwable()));

        // capacity 中的第 8 位表示启用人脸检索
        boolean useEagleSearch = (config.taskFlowConfig.capacity & 8) == 8;

        // The bit with value 8 in capacity turns on face search. When it is on and boot models are
        // missing, the background load is requested; that request does nothing if the load already
        // ran or the base models are missing.
        if (useEagleSearch) {
            PelsafenFaceServiceBootModelManager mgr =
                PelsafenFaceServiceBootModelManager.getInstance();
            if (!mgr.allBootModelsLoaded()) {
                asyncLoadAllLocalModel();
            }
        }

        // 通过 capacity 控制下次启动时是否加载本地模型：
        // 开启检索时立即保存，关闭检索需连续调用 config 10 次才保存
        if (useEagleSearch ==
           PelsafenFaceServiceUtility.getInstance().getNeedLocalModelOnBoot()) {
            // The stored need-local-model flag follows the search bit at once when enabling, but
            // only after 10 consecutive disagreeing calls when disabling. Example: with the flag
            // true, nine calls with the bit clear leave it true and the tenth saves false. A
            // single call with the bit set in between restarts the count.
            searchModeChangedTimes = 0;
        } else {
            if (useEagleSearch) {
                PelsafenFaceServiceUtility.getInstance().saveNeedLocalModelOnBoot(useEagleSearch);
                searchModeChangedTimes = 0;
            } else if ((++searchModeChangedTimes) == 10){
                PelsafenFaceServiceUtility.getInstance().saveNeedLocalModelOnBoot(useEagleSearch);
                searchModeChangedTimes = 0;
            }
        }

        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "preCapture: "
            + config.taskFlowConfig.preCapture + ", useEntryDetection: "
            + config.taskFlowConfig.useEntryDetection + ", useSearchFirs: "
            + config.taskFlowConfig.useSearchFirst + ",enableFaceSearch:" + useEagleSearch
            + ",searchModeChangedTimes:"+searchModeChangedTimes);

        // 提前同步判断是否允许config
        synchronized (mStateSessionLock) {
            // check validity
            if (!config.checkValidity()) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "config checkValidity return false, need check");
            }
            // Asks the current session's callback whether to switch. A false answer leaves the
            // current session in place, and config returns null. onSessionChanged is posted as a
            // Runnable to the callback thread, so this lock is not held while it runs.
            boolean needConfig = true;
            if (mFaceSessionConfig != null && mFaceSessionConfig.getPelsafenFaceServiceConfig() != null) {
                final PelsafenFaceCallback faceCallback = mFaceSessionConfig.getPelsafenFaceServiceConfig().pelsafenFaceCallback;
                if (faceCallback != null) {
                    // 与config api同步调用，避免上个API还没结束，下个API就调用过来了
                    needConfig = faceCallback.onSessionSwitchRequest(sessionName);
                    if (needConfig) {
                        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "allow to config, current " + logConfigSession());
                        // 这个是异步的，因此可以不在意该回调的耗时
                        mCallbackThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                faceCallback.onSessionChanged(sessionName);
                            }
                        });
                    }
                }
            }
            if (!needConfig) {
                PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "not allow to config, new sessionName: "
                    + sessionName + ", new config " + config);
                PelsafenLog
                        .i("PELSAFEN_FLOW_ANDROID", "not allow to config, old config : " + logConfigSession());
                return null;
            }

            // 产生新会话
            PelsafenSessionInfo sessionInfo = PelsafenSessionInfo.generateNewSession(sessionName);
            // A new session gets a fresh upload-begin guard and a new CPU stat collector.
            mLocalQuickFailed.set(false);
            // 性能统计
            Context context = PelsafenFaceServiceUtility.getInstance().getApplicationContext();
            mPerfStat = new CpuStatCollector();
            mPerfStat.configure(context, sessionInfo);

            // 配置信息check，矫正一些配置信息
            PelsafenFaceServiceUtility.getInstance().reviseConfig(config);

            // 对上层传下来的config做拷贝
            PelsafenFaceServiceConfig configClone = null;
            // The session keeps the object returned by config.clone(). If cloning throws, the
            // caller's own object is used, and it receives the session id.
            try {
                configClone = (PelsafenFaceServiceConfig) config.clone();
            } catch (CloneNotSupportedException error) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", error);
                configClone = config;
            }
            // The native pipeline tags the data of this config's frames with the session id.
            configClone.sessionId = sessionInfo.getSessionId();

            PelsafenLog.i("PELSAFEN_DIAGNOSE", "generate new config called at " + Log.getStackTraceString(new Throwable()));
            // 更新mFaceSessionConfig对象
            mFaceSessionConfig = new PelsafenSessionConfigInfo(sessionInfo, configClone);
            // 保存算法是否启动gpu配置
            PelsafenFaceServiceUtility.getInstance().saveEnableGPUFlag(configClone.taskFlowConfig.useGPU, configClone.taskFlowConfig.gpuMask);
            mPelsafenIspType = configClone.ispType;
            // 发送config消息
            mProcessThreadHandler.removeMessages(110);
            mProcessThreadHandler.removeMessages(102);
            // Pending control and frame messages are removed before the config action is queued,
            // so no earlier queued control action runs after this one. mFaceSessionConfig already
            // points to the new session, so callbacks from the previous working session are
            // dropped from now on.
            mProcessThreadHandler.obtainMessage(110, 101, 0,
                mFaceSessionConfig).sendToTarget();

            // Suppose the working session used the customer flow, the new config does not, and a
            // frame is queued or being processed (state 112 or 113). Then native is told at once
            // to cancel the customer flow, instead of waiting for the config action.
            boolean clearLastData = false;
            if (mFaceSessionWorking != null && mFaceSessionWorking.getPelsafenFaceServiceConfig() != null
                && mFaceSessionWorking.getPelsafenFaceServiceConfig().taskFlowConfig != null) {
                // 针对定制化流程场景进行处理
                boolean lastCCF = mFaceSessionWorking.getPelsafenFaceServiceConfig().taskFlowConfig.needCustomerFlow;
                boolean currentCCF = configClone.taskFlowConfig.needCustomerFlow;
                if (lastCCF && !currentCCF) {
                    clearLastData = mPelsafenState == 113
                        || mPelsafenState == 112;
                }
            }
            if (clearLastData) {
                PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "cancelGetCustomerFlow");
                mPelsafenNative.cancelGetCustomerFlow();
            }

            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.config end, configSession "
             + logConfigSession() + ", sesssionName " + sessionName + ", config " + config);
            return sessionInfo;
        }
    }

    /**
     * Cancels the native customer flow when the working session uses it and needCustomerFlow is
     * false. Returns -3 for a null session, -1 for a session other than the configured one, and 0
     * otherwise. needCustomerFlow itself is not stored.
     */
    public int configCustomerFlow(PelsafenSessionInfo session, boolean needCustomerFlow) {
        if (session == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "configCustomerFlow, params invalid");
            return -3;
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "configCustomerFlow start, " + needCustomerFlow + ", " + logSession(session));
        boolean cancelCustomerFlow;
        synchronized (mStateSessionLock) {
            if (!isCurrentConfigSession(session)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                    "reset, session is invalid, " + logSession(session) + ", "
                        + logConfigSession());
                return -1;
            }
            // 当前工作会话需要定制流程而新配置不需要时，取消定制流程
            cancelCustomerFlow = mFaceSessionWorking != null && mFaceSessionWorking.getPelsafenFaceServiceConfig() != null
                && mFaceSessionWorking.getPelsafenFaceServiceConfig().taskFlowConfig != null
                && mFaceSessionWorking.getPelsafenFaceServiceConfig().taskFlowConfig.needCustomerFlow
                && !needCustomerFlow;
        }
        if (cancelCustomerFlow) {
            PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "cancelGetCustomerFlow");
            mPelsafenNative.cancelGetCustomerFlow();
        }
        return 0;
    }

    /**
     * 重置当前会话，重置动作在处理线程中异步执行
     */
    @Override
    public int reset(PelsafenSessionInfo session) {
        // Returns -3 for null and -1 for a session that is not the configured one; otherwise it
        // queues the reset and returns 0.
        if (session == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "reset, params invalid");
            return -3;
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "reset start, " + logSession(session));
        PelsafenLog.i("PELSAFEN_DIAGNOSE",
            "reset called at " + Log.getStackTraceString(new Throwable()));
        synchronized (mStateSessionLock) {
            if (!isCurrentConfigSession(session)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                    "reset, session is invalid, " + logSession(session) + ", "
                        + logConfigSession());
                return -1;
            }
            // 清空缓存
            mFaceSessionConfig = null;
            // Clearing the configured session immediately makes the callback thread drop every
            // further result. Session checks in processImage and the other entry points also fail
            // until the next config.
            mProcessThreadHandler.removeMessages(110);
            mProcessThreadHandler.removeMessages(102);
            // 发送停止消息
            mProcessThreadHandler
                .obtainMessage(110, 102, 0)
                .sendToTarget();
            return 0;
        }
    }

    @Override
    public int resetIgnoreSession() {
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "reset start, " + logWorkingSession());
        PelsafenLog.i("PELSAFEN_DIAGNOSE",
            "reset called at " + Log.getStackTraceString(new Throwable()));
        synchronized (mStateSessionLock) {
            // 清空缓存
            mFaceSessionConfig = null;
            mProcessThreadHandler.removeMessages(110);
            mProcessThreadHandler.removeMessages(102);
            // 发送停止消息
            mProcessThreadHandler
                .obtainMessage(110, 102, 0)
                .sendToTarget();
            return 0;
        }
    }


    @Override
    public int continued(PelsafenSessionInfo session) {
        if (session == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "continued, params invalid");
            return -3;
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "continued start, " + logSession(session));
        synchronized (mStateSessionLock) {
            if (!isCurrentConfigSession(session)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                    "continued, session is invalid, " + logSession(session) + ", "
                        + logConfigSession());
                return -1;
            }
            mProcessThreadHandler.removeMessages(102);
            mProcessThreadHandler.obtainMessage(110, 103,
                0).sendToTarget();
            return 0;
        }
    }

    /**
     * Entry point for frames, called on the caller's thread. Returns -3 for null arguments, -1 for
     * a wrong session or, in pipeline mode, a missing native interface, -2 when the state is not
     * 110, and 0 when the frame was handed on. frames must be non-empty, because the first frame's
     * id is read.
     */
    @Override
    public int processImage(PelsafenSessionInfo session, List<TGFrame> frames, TGDepthFrame depthFrame) {
        if (frames == null || session == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "processImage, params invalid");
            return -3;
        }
        long frameId = frames.get(0).frameId;

        // Pipeline mode hands frames to native on the caller's thread. The state is checked but
        // not changed, so this path does not serialize frames.
        if (sUsePipelinePelsafen) {
            PelsafenLog.i("processImage called for pipeline for frameId " + frameId);
            mTotalFrame++;
            if (mPelsafenNative == null) {
                mTotalDropFrame++;
                return -1;
            }

            synchronized (mStateSessionLock) {
                if (!isCurrentConfigSession(session)) {
                    mTotalDropFrame++;
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                        "processImage, session is invalid, " + logSession(session) + ", "
                            + logConfigSession());
                    return -1;
                }
                if (mPelsafenState != 110) {
                    mTotalDropFrame++;
                    PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "processImage drop image: " + frameId
                        + " state: " + getCurrentStateName());
                    return -2;
                }
            }

            if (depthFrame != null) {
                // Depth frames are given type 2 before native sees them.
                depthFrame.frameType = 2;
            }

            // A buffer smaller than its frame needs drops the whole call with -3. Buffers that
            // pass are rewound to position 0 when they are not already there.
            if (!ensureTgFrameByteBufferPosition(frames) ||
                    !ensureTgFrameByteBufferPosition(depthFrame)) {
                PelsafenLog.e("processImage drop invalid frame for pipeline");
                return -3;
            }

            mPelsafenNative.processImage(frames, depthFrame, null);
            PelsafenLog.d("processImage returned for pipeline");
            return 0;
        } else {
            // Old mode moves from 110 to 111 while the frame is copied, and from 111 to 112 when
            // it is queued. A frame arriving in state 111, 112 or 113 returns -2. Example: while
            // frame A is being processed (113), frame B gets -2 and counts as dropped.
            PelsafenLog.i("processImage called for old pelsafen for frameId " + frameId);

            mTotalFrame++;
            synchronized (mStateSessionLock) {
                if (!isCurrentConfigSession(session)) {
                    mTotalDropFrame++;
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                        "processImage, session is invalid, " + logSession(session) + ", "
                            + logConfigSession());
                    return -1;
                }

                if (mPelsafenState != 110) {
                    mTotalDropFrame++;
                    PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "processImage drop image: " + frameId
                        + " state: " + getCurrentStateName());
                    return -2;
                }
                setState(111);
            }

            // 将图像数据拷贝到复用缓冲区
            mTotalProcessFrame++;
            List<TGFrame> inputFrame = new ArrayList<TGFrame>(frames.size());
            for (int i = 0; i < frames.size(); i++) {
                TGFrame frame = frames.get(i);

                // Types 3, 4 and 5 are copied through the IR helper and every other type through
                // the RGB helper. The list queued for native holds the original frame objects.
                if (frame.frameType == 3
                    || frame.frameType == 4
                    || frame.frameType == 5) {
                    mIrImageBuffer = PelsafenFaceServiceUtility.getInstance().deepCopyIRFrame(
                        mIrImageBuffer, frame, mPelsafenNative);
                } else {
                    if (mPelsafenIspType != null && depthFrame != null) {
                        mFrameProcessor.initFame(frame.deepCopy(), depthFrame.deepCopy());
                    }

                    mRgbImagebuffer = PelsafenFaceServiceUtility.getInstance().deepCopyRGBFrame(
                        mRgbImagebuffer, frame, mPelsafenNative);
                }
                inputFrame.add(frame);
            }

            // The depth frame is copied after the colour and IR frames, still outside the lock.
            if (depthFrame != null) {
                mDepthImageBuffer = PelsafenFaceServiceUtility.getInstance().deepCopyTGDepthFrame(
                    mDepthImageBuffer, depthFrame, mPelsafenNative);
            }

            // The copy ran without the lock, so session and state are checked again. A config or
            // reset in between drops the frame.
            synchronized (mStateSessionLock) {
                if (!isCurrentConfigSession(session)) {
                    mTotalDropFrame++;
                    PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                        "processImage step2, session is invalid, " + logSession(session) + ", "
                            + logConfigSession());
                    return -1;
                }

                if (mPelsafenState != 111) {
                    mTotalDropFrame++;
                    PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "processImage drop image step2: " + frameId
                        + " state: " + getCurrentStateName());
                    return -2;
                }
                // The frame is queued inside the lock together with the change to state 112. A
                // config or reset, which removes frame messages under the same lock, therefore
                // cannot miss this message.
                setState(112);
                // 发送消息，并执行toyger
                mProcessThreadHandler
                    .obtainMessage(102,
                        new PelsafenImageProcessInfo(inputFrame, depthFrame, fppAttr))
                    .sendToTarget();
                return 0;
            }
        }
    }

    /**
     * 校验帧缓冲区大小并复位读取位置
     */
    private boolean ensureTgFrameByteBufferPosition(List<TGFrame> frames) {
        // Null or empty lists pass. Otherwise the first failing frame fails the whole list, and
        // later frames are not checked.
        if (frames == null || frames.isEmpty()) {
            return true;
        }
        for (TGFrame frame : frames) {
            if (!ensureTgFrameByteBufferPosition(frame)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null frame, or a frame without a byteBuffer, passes. A buffer whose capacity is below
     * getNeededSize fails, for example capacity 1000 against 1200 needed. A buffer at a nonzero
     * position is rewound so that native reads from the start.
     */
    private boolean ensureTgFrameByteBufferPosition(TGFrame frame) {
        if (frame == null) { // 空的图像没有buffer为正常情况
            return true;
        }
        if (frame.byteBuffer == null) {
            return true;
        }
        int neededSize = frame.getNeededSize();
        if (frame.byteBuffer != null) {
            if (frame.byteBuffer.capacity() < neededSize) {
                PelsafenLog.e("ensureTgFrameByteBufferPosition failed, buffer capacity "
                    + "is " + frame.byteBuffer.capacity() + ", but need at least "
                    + neededSize);
                return false;
            }
            // Calling rewind through Buffer binds to the method that Buffer declares, which links
            // even on runtimes where ByteBuffer has no rewind override of its own.
            if (frame.byteBuffer.position() != 0) {
                PelsafenLog.e("ensureTgFrameByteBufferPosition found invalid position "
                    + frame.byteBuffer.position() + ", do rewind");
                ((Buffer) frame.byteBuffer).rewind();
            }
        } else {
            if (frame.data != null && frame.data.length < neededSize) {
                PelsafenLog.e("ensureTgFrameByteBufferPosition failed, byte array "
                    + "data length is " + frame.data.length + ", but need at least "
                    + neededSize);
                return false;
            }
        }

        return true;
    }

    /**
     * Delegates to native. Returns null when no native interface is set.
     */
    @Override
    public byte[] getIDFeature(TGFrame frame) {
        if (mPelsafenNative == null) {
            PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "getIDFeature failed mPelsafenNative is null ,return");
            return null;
        }
        return mPelsafenNative.getIDFeature(frame);
    }

    /**
     * Only pipeline mode forwards the frame and features to native. Both modes return 1 for a
     * non-null frame; null returns -3, and a pipeline without a native interface returns -1.
     */
    @Override
    public int doIDVerify(TGFrame frame, HashMap<String, byte[]> idFeatures) {
        if (frame == null)
        {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID", "doIDVerify return , frame invalid");
            return -3;
        }
        if (sUsePipelinePelsafen) {
            PelsafenLog.i("doIDVerify called for pipeline");
            if (mPelsafenNative == null) {
                return -1;
            }

            mPelsafenNative.doIDVerify(frame, idFeatures);
            return 1;
        }
        return 1;
    }

    /**
     * Verifies synchronously through EagleWrapper, loading it from native model data on first use
     * and applying params on each call. Fewer than two feature entries return null. The features
     * are wrapped as one person's multimodal feature in a data object of a fixed type; the
     * computed code is only logged, and the raw result is returned.
     */
    @Override
    public EagleSearchResult doIDVerify_v2(HashMap<String, byte[]> idFeatures,String params) {
        if (!EagleWrapper.getInstance().isInited()) {
            EagleInitData initData = new EagleInitData();
            mPelsafenNative.getZfaceModelData(initData);
            EagleWrapper.getInstance().loadSearchModelData(initData);
        }
        EagleWrapper.getInstance().configIDVerify(params);

        if(idFeatures.size() < 2){
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                "doIDVerify_v2 failed, parameter data is null");
            return null;
        }
        ArrayList<PelsafenPersonInfo> persons = new ArrayList<PelsafenPersonInfo>();
        PelsafenPersonInfo person = new PelsafenPersonInfo();
        MultiFeatureInfo multiFeatureInfo =new MultiFeatureInfo(0, idFeatures,false);
        person.setMultiModalFeature(multiFeatureInfo);
        persons.add(person);
        PelsafenFaceData pelsafenFaceData = new PelsafenFaceData(1073741825, persons);

        EagleSearchResult eagleSearchResult = EagleWrapper.getInstance().getEagleIDVerifyResult(
                pelsafenFaceData);
        int info = -17;
        if (eagleSearchResult != null && eagleSearchResult.retValue == 0) {
            info = -16;
        }

        PelsafenLog.i("PELSAFEN_DIAGNOSE", "doIDVerify_v2 return " + info + " with searchRet "
            + info);
        return eagleSearchResult;
    }

    /**
     * Searches for the data's first person. Returns -48 when face search is off, -17 for null
     * data, a missing feature or no match, and -16 on a match. Event -30 is sent before the search
     * and event -69 with the first uid after a match, both tagged with the data's session id.
     */
    private int doFaceSearch(PelsafenFaceData data) {
        if (!EagleWrapper.getInstance().isEnableFaceSearch()) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE", "doFaceSearch failed, Eagle.isEnableFaceSearch is disabled");
            return -48;
        }
        if (! EagleWrapper.getInstance().isInited()) {
            EagleInitData initData = new EagleInitData();
            mPelsafenNative.getZfaceModelData(initData);
            EagleWrapper.getInstance().loadSearchModelData(initData);
        }
        int searchResult = -17;
        if (data == null) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE", "doFaceSearch failed, parameter data is null");
            return searchResult;
        }
        ArrayList<PelsafenPersonInfo> persons = data.getPersonInfo();
        boolean hasFaceInfo = (persons != null && !persons.isEmpty() && persons.get(0).getMultiModalFeature() != null);

        if(!hasFaceInfo) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                    "doFaceSearch failed, parameter data has no feature");
            return searchResult;
        }

        PelsafenFaceData triggerData = new PelsafenFaceData(-30);
        triggerData.setSessionId(data.getSessionId());
        handleEventTriggered(-30, triggerData);

        // 当前会话的search
        EagleSearchResult eagleSearchResult =
                EagleWrapper.getInstance().getEagleSearchResult(data);
        // A non-null result is stored even without a match, so that completion can attach it later
        // through addSearchResultToPelsafenFaceData.
        if (null != eagleSearchResult){
            PelsafenFaceSearchResultManager.getInstance().storeVerifyResult(data, eagleSearchResult);
            if (eagleSearchResult.retValue == 0) {
                searchResult = -16;
            }
        }

        // 比对成功需要返回userID
        if (searchResult == -16) {
            // After a match the result is non-null. The uid event also needs at least one verify
            // entry.
            List<EagleSearchResult.FeatureVerifyInfo> featureVerifyInfos = eagleSearchResult.listVerifyInfo;
            if(featureVerifyInfos != null && featureVerifyInfos.size() > 0){
                String uid = eagleSearchResult.listVerifyInfo.get(0).uid;

                PelsafenFaceData uidData = new PelsafenFaceData(-69);
                uidData.setSessionId(data.getSessionId());
                uidData.setExtra(KEY_PELSAFEN_UID,uid);
                handleEventTriggered(-69, uidData);
            }
        }

        PelsafenLog.i("PELSAFEN_DIAGNOSE", "doFaceSearch return " + searchResult
            + " with searchRet " + searchResult);
        return searchResult;
    }

    /**
     * ID verification for the data's first person. Returns -17 for null data, a missing feature or
     * no match, and -16 on a match. Unlike doFaceSearch, it does not check that face search is
     * enabled and sends no events.
     */
    private int doIDVerify(PelsafenFaceData data) {
        if (! EagleWrapper.getInstance().isInited()) {
            EagleInitData initData = new EagleInitData();
            mPelsafenNative.getZfaceModelData(initData);
            EagleWrapper.getInstance().loadSearchModelData(initData);
        }
        int idVerifyResult = -17;
        if (data == null) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE", "doIDVerify failed, parameter data is null");
            return idVerifyResult;
        }
        ArrayList<PelsafenPersonInfo> persons = data.getPersonInfo();
        boolean hasFaceInfo = (persons != null && !persons.isEmpty() && persons.get(0).getMultiModalFeature() != null);

        if(!hasFaceInfo) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                    "doIDVerify failed, parameter data has no feature");
            return idVerifyResult;
        }
        EagleSearchResult eagleSearchResult = EagleWrapper.getInstance().getEagleIDVerifyResult(
                data);
        int searchRet = -17;
        if (eagleSearchResult != null && eagleSearchResult.retValue == 0) {
            searchRet = -16;
        }

        // The result is stored even when it is null, replacing any earlier one.
        // addIDVerifyResultToPelsafenFaceData then finds nothing.
        PelsafenFaceSearchResultManager.getInstance().storeIDVerifyResult(eagleSearchResult);

        PelsafenLog.i("PELSAFEN_DIAGNOSE", "doIDVerify return " + searchRet
            + " with searchRet " + searchRet);
        return searchRet;
    }

    /**
     * Stamps the data with the current time under _pelsafen_time; a later call overwrites an earlier
     * stamp.
     */
    private void addCurrentTimeToPelsafenFaceData(PelsafenFaceData result) {
        if(result != null){
            result.setExtra("_pelsafen_time", String.valueOf(System.currentTimeMillis()));
        }
    }
    /**
     * Copies the extras of the stored ID verify result into the data before looking at its code,
     * so the extras arrive even when verification failed. Returns true only for retValue 0, and
     * false for null data or when no result is stored.
     */
    private boolean addIDVerifyResultToPelsafenFaceData(PelsafenFaceData result) {
        if (result == null) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                    "addIDVerifyResultToPelsafenFaceData failed: parameter is null");
            return false;
        }

        EagleSearchResult eagleIDVerifyResult =
                PelsafenFaceSearchResultManager.getInstance().getIDVerifyResult();
        if (eagleIDVerifyResult == null) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                    "addIDVerifyResultToPelsafenFaceData failed:cannot find search result by " + PelsafenFaceSearchResultManager.SearchResultKey.createSearchResultKeyFromPelsafenData(result));
            return false;
        }
        Map<String, String> verifyExtraInfo = eagleIDVerifyResult.verifyExtraInfo;
        for (String key : verifyExtraInfo.keySet()) {
            result.setExtra(key, verifyExtraInfo.get(key));
            PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "verifyExtraInfo key: " +key + " value: " + verifyExtraInfo.get(key));
        }
        boolean searchRet = eagleIDVerifyResult.retValue == 0;

        if (!searchRet) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                    "addIDVerifyResultToPelsafenFaceData failed: eagleSearchResult code is " + eagleIDVerifyResult.retValue);
            return false;
        }
        return searchRet;

    }

    /**
     * Attaches the stored search result to the first person: the converted verify result, the
     * library size and the extras. Setting the invalidVerifyResult extra to true skips the lookup
     * and returns false. Once a result is found it is attached in either case, but true is
     * returned only for retValue 0.
     */
    private boolean addSearchResultToPelsafenFaceData(PelsafenFaceData result) {
        if (result == null) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                "addSearchResultToPelsafenFaceData failed: parameter is null");
            return false;
        }

        ArrayList<PelsafenPersonInfo> personInfos = result.getPersonInfo();
        if (personInfos == null) {
            PelsafenLog
                .e("PELSAFEN_DIAGNOSE",
                    "addSearchResultToPelsafenFaceData failed: parameter personInfos is null");
            return false;
        } else {
            if (personInfos.isEmpty()) {
                PelsafenLog
                    .e("PELSAFEN_DIAGNOSE",
                        "addSearchResultToPelsafenFaceData failed: parameter personInfos is empty");
                return false;
            }
        }
        boolean invalidVerifyResult = false;
        if (result.hasExtra("invalidVerifyResult")
            && TextUtils.equals(result.getExtra("invalidVerifyResult"), "true")) {
            invalidVerifyResult = true;
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                "addSearchResultToPelsafenFaceData failed:invalidVerifyResult is true ");
        }
        EagleSearchResult eagleSearchResult = null;
        if (!invalidVerifyResult) {
            eagleSearchResult = PelsafenFaceSearchResultManager.getInstance().getVerifyResult(result);
        }
        if (eagleSearchResult == null) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                "addSearchResultToPelsafenFaceData failed:cannot find search result by " + PelsafenFaceSearchResultManager.SearchResultKey.createSearchResultKeyFromPelsafenData(result));
            return false;
        }
        FeatureVerifyResult verifyResult = EagleWrapper.convertSearchResult(eagleSearchResult);

        personInfos.get(0).setFeatureVerifyResult(verifyResult);

        PelsafenFeatureLibInfo libInfo = new PelsafenFeatureLibInfo();
        libInfo.libSize = eagleSearchResult.libSize;
        personInfos.get(0).setFeatureLibInfo(libInfo);
        Map<String, String> verifyExtraInfo = eagleSearchResult.verifyExtraInfo;
        for (String key : verifyExtraInfo.keySet()) {
            result.setExtra(key, verifyExtraInfo.get(key));
            PelsafenLog.d("PELSAFEN_FLOW_ANDROID", "verifyExtraInfo key: " +key + " value: " + verifyExtraInfo.get(key));
        }
        boolean searchRet = eagleSearchResult.retValue == 0;

        if (!searchRet) {
            PelsafenLog.e("PELSAFEN_DIAGNOSE",
                "addSearchResultToPelsafenFaceData failed: eagleSearchResult code is " + eagleSearchResult.retValue);
            return false;
        }

        return searchRet;
    }

    /**
     * Reads under the lock. Returns null when no session is working.
     */
    public PelsafenFaceServiceConfig getWorkingConfig() {
        synchronized (mStateSessionLock) {
            return (mFaceSessionWorking != null) ? mFaceSessionWorking.getPelsafenFaceServiceConfig() : null;
        }
    }

    /**
     * True only when the working config asks for network downgrade and the client AI callback
     * reports a low network level. Any exception is logged and gives false.
     */
    @Override
    public boolean handleNetworkQuery() {
        try {
            if (mFaceSessionWorking == null ||
                mFaceSessionWorking.getPelsafenFaceServiceConfig() == null ||
                mFaceSessionWorking.getPelsafenFaceServiceConfig().taskFlowConfig == null) {
                return false;
            }
            if (!mFaceSessionWorking.getPelsafenFaceServiceConfig().taskFlowConfig.useNetworkDowngrade) {
                return false;
            }
        } catch (Throwable t) {
            BioLog.e(t);
            return false;
        }
        try {
            ClientAIService.PelsafenAICallback callback =
                ClientAIService.getClientAICallback();
            if (callback != null) {
                return callback.queryLowNetworkLevel();
            }
        } catch (Throwable t) {
            BioLog.e(t);
        }
        return false;
    }

    /**
     * 设置人脸检索的顺序
     *
     * @param sequence 检索顺序
     */
    public void configFaceSearchOrder(ArrayList<String> sequence) {
        // Passes the order straight to native.
        mPelsafenNative.setFaceSearchOrder(sequence);
    }

    /**
     * Delegates to native on the calling thread.
     */
    public PelsafenFaceData fetchRemainingTailoredResults() {
        PelsafenLog.D(FILE_NAME, "fetchRemainingTailoredResults", "enter...");
        return mPelsafenNative.fetchRemainingTailoredResults();
    }

    /**
     * 设备算法SDK版本信息
     */
    public FaceSDKInfo getSDKInfo() {
        // Loads the native library first, so that the static SDK info query can reach it. The
        // result is logged when non-null.
        PelsafenLog.D(FILE_NAME, "getSDKInfo", "enter...");
        if (mPelsafenNative != null) {
            mPelsafenNative.loadNativeLibrary();
        }
        FaceSDKInfo sdkInfo = Feature.getSDKInfo();
        if (sdkInfo != null) {
            PelsafenLog.D(FILE_NAME, "getSDKInfo", "sdkInfo.codeVersion:"
                + sdkInfo.codeVersion + " model:" + sdkInfo.modelVersion +" max count:" + sdkInfo.maxFaceCount);
        }
        return sdkInfo;
    }

    /**
     * Decodes each URL-safe Base64 feature into featureByte and blanks the string, so native
     * receives bytes only; the caller's objects are modified. An empty name uses the default
     * database, and an empty list returns code 3 without calling native. The name actually used is
     * written into the result.
     */
    public FeatureStoreResult insertFaceFeature(String databaseName, List<FaceFeature> faceFeatures) {

        if (TextUtils.isEmpty(databaseName)) {
            databaseName = SINGLE_FEATURE_DB_NAME;
        }

        FeatureStoreResult storeRet = null;
        if (faceFeatures == null || faceFeatures.isEmpty()) {
            return new FeatureStoreResult(3, null,
                databaseName);
        }

        for (FaceFeature featureInfo : faceFeatures) {
            byte[] decodeData = Base64.decode(featureInfo.feature, Base64.URL_SAFE);
            if (decodeData == null) {
                decodeData = new byte[0];
                PelsafenLog.E(FILE_NAME, "insertFaceFeature", "invalid feature");
            }
            featureInfo.featureByte = decodeData;
            featureInfo.feature = "";
        }

        storeRet = mPelsafenNative.insertFaceFeature(databaseName, faceFeatures);
        storeRet.databaseName = databaseName;
        return storeRet;
    }

    /**
     * An empty name falls back to the default database, as in insert and store.
     */
    public FeatureStoreResult removeFaceFeature(String databaseName, List<String> faceIds) {

        if (TextUtils.isEmpty(databaseName)) {
            databaseName = SINGLE_FEATURE_DB_NAME;
        }

        return mPelsafenNative.removeFaceFeature(databaseName, faceIds);
    }

    /**
     *
     * @param databaseName 需要释放的特征库名称
     * @return native 释放结果
     */
    public boolean releaseFaceFeature(String databaseName) {

        // A null name is passed to native as an empty string. Unlike insert and store, it is not
        // replaced by the default database name.
        String dataPath =  databaseName;
        if (databaseName == null) {
            dataPath = "";
        } else {
            dataPath = databaseName;
        }
        PelsafenLog.D(FILE_NAME, "releaseFaceFeature", "enter databaseName is  " + dataPath);
        boolean result = mPelsafenNative.releaseFaceFeature(dataPath);
        PelsafenLog.D(FILE_NAME, "releaseFaceFeature", "result:" + result);
        return result;
    }

    /**
     * 存储特征数据
     *
     * @param databaseName  特征库名称，为空时使用默认名称
     * @param originFeatures FaceFeature 列表，feature 为 Base64 编码的特征
     * @return 存储结果
     */
    public FeatureStoreResult storeFaceFeature(String databaseName,
        List<FaceFeature> originFeatures) {
        // Uses the same decoding as insertFaceFeature. With features present, an empty name is
        // replaced by the default name. With none, native is not called and code 3 comes back
        // carrying the name as given; for example, store(null, emptyList) returns code 3 with a
        // null database name.
        PelsafenLog.D(FILE_NAME, "storeFaceFeature", "enter");
        long start = System.currentTimeMillis();

        FeatureStoreResult storeRet = null;

        if (originFeatures != null && !originFeatures.isEmpty()) {
            // 设置默认值
            for (FaceFeature pelsafenFaceFeatureInfo : originFeatures) {
                byte[] decodeData = Base64.decode(pelsafenFaceFeatureInfo.feature, Base64.URL_SAFE);
                if (decodeData == null) {
                    decodeData = new byte[0];
                    PelsafenLog.E(FILE_NAME, "storeFaceFeature", "invalid feature");
                }
                pelsafenFaceFeatureInfo.featureByte = decodeData;
                pelsafenFaceFeatureInfo.feature = "";
            }

            if (TextUtils.isEmpty(databaseName)) {
                databaseName = SINGLE_FEATURE_DB_NAME;
                PelsafenLog.E(FILE_NAME, "storeFaceFeature", "no database name is set and new name is" + databaseName);
            }

            storeRet = mPelsafenNative.storeFaceFeature(databaseName, originFeatures);
            storeRet.databaseName = databaseName;
        } else {
            storeRet = new FeatureStoreResult(3, null, databaseName);
        }
        long consumingTime = System.currentTimeMillis() - start;
        PelsafenLog.E(FILE_NAME, "storeFaceFeature", "decrypt time : " + consumingTime + " ret value:" + storeRet.retValue + " failed size:" +
            (storeRet.failedFaceID != null ? storeRet.failedFaceID.size() : 0) + " databaseName: " +
            storeRet.databaseName);
        return storeRet;

    }

    /**
     * Routes to the image service, returning false when it is not initialized; extractFeature and
     * detectImage below follow the same rule.
     */
    public boolean verifyFeature(final FeatureInfo featureInfo) {
        return mPelsafenImageService != null && mPelsafenImageService.verifyFeature(featureInfo);
    }

    public boolean extractFeature(final Bitmap bitmap, int featureVersion) {
        return mPelsafenImageService != null
            && mPelsafenImageService.extractFeature(bitmap, featureVersion);
    }

    /**
     * 路由函数,转到相应的图像分析服务类
     */
    public boolean detectImage(final Bitmap bitmap, int scenario) {
        return mPelsafenImageService != null && mPelsafenImageService.detectImage(bitmap, scenario);
    }

    /**
     * 路由函数,初始化图像分析服务
     *
     * @param callback 图像分析回调
     * @return 初始化结果
     */
    public boolean initImageService(PelsafenImageCallback callback) {
        // Creates the image service on first use, and initializes it with the given callback on
        // every call.
        if (mPelsafenImageService == null) {
            mPelsafenImageService = new PelsafenImageService();
        }
        return mPelsafenImageService.init(callback);
    }

    /**
     * Releases the service and drops it. A later initImageService builds a new one.
     */
    public void releaseImageService() {
        if (mPelsafenImageService != null) {
            mPelsafenImageService.release();
            mPelsafenImageService = null;
        }
    }

    /**
     * Tries the native encoder first. An exception or a null bitmap falls back to
     * FrameImageConverter.
     */
    public Bitmap bitmapFromTGFrame(TGFrame keyframe, boolean rotate) {

        int rotation = keyframe.width;
        Bitmap keyFrameBitmap = null;

        try {
            keyFrameBitmap = FrameBlobEncoder.nativeEncoder.toBitmapNative(keyframe, rotate);
        } catch (Throwable throwable) {
            // 失败时使用下面的转换方式
        }
        if (keyFrameBitmap == null) {
            keyFrameBitmap = FrameImageConverter.toBitmap(keyframe, rotation, rotate);
        }
        return keyFrameBitmap;
    }

    /**
     * Returns null before the first config creates a blob manager.
     */
    public Map<String, Object> generatePelsafenDataBlob(String session) {
        if (mBlobManager != null) {
            return mBlobManager.generatePelsafenDataBlob(session);
        }
        return null;
    }

    /**
     * Does nothing before the first config. The elapsed time is logged either way.
     */
    public void addPelsafenFaceData(PelsafenFaceData data, PelsafenFaceDataConfig config,
            Map<String, Object> inOutFaceDataBlobMap) {
        long startTime = System.currentTimeMillis();
        if (mBlobManager != null) {
            mBlobManager.processPelsafenData(data, config, inOutFaceDataBlobMap);
        }
        PelsafenLog
                .i("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.addPelsafenFaceData time cost: " + (System.currentTimeMillis() - startTime) + " ms");
    }

    public void addPelsafenDataExtInfo(PelsafenFaceDataConfig config,
            Map<String, Object> pelsafenFaceDataExtInfoMap) {
        long startTime = System.currentTimeMillis();
        if (mBlobManager != null) {
            mBlobManager.addPelsafenDataExtInfo(config, pelsafenFaceDataExtInfoMap);
        }
        PelsafenLog.i("PELSAFEN_FLOW_ANDROID", "PelsafenFaceService.addPelsafenDataExtInfo time cost: " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Only an Integer stored under smile_result reaches native as the verify info. Other values
     * are ignored, and any Throwable is logged.
     */
    public void setVerifyInfo(Map<String, Object> params) {
        try {
            if (null != params) {
                if (params.containsKey(KEY_SMILE_RES)) {
                    TGVerifyInfo tgVerifyInfo = new TGVerifyInfo();
                    Object data = params.get(KEY_SMILE_RES);
                    if (data != null && data instanceof Integer) {
                        tgVerifyInfo.verifyInfo = (Integer) data;
                        mPelsafenNative.setVerifyInfo(tgVerifyInfo);
                    }
                }
            }
        } catch (Throwable t) {
            PelsafenLog.e(FILE_NAME, t);
        }
    }

    /**
     * Returns -1 for a null or wrong session and in states 0, 101, 102, 103 and 104. The native
     * query therefore runs only in states 110 to 113: while the session is ready or handling a
     * frame.
     */
    public int hasPersonChanged(PelsafenSessionInfo session, int cameraType) {
        if (session == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID",
                "hasPersonChanged, params invalid");
            return -1;
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE",
            "hasPersonChanged start, " + logSession(session));
        synchronized (mStateSessionLock) {
            if (!isCurrentConfigSession(session)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "hasPersonChanged, session is invalid, "
                    + logSession(session) + ", " + logConfigSession());
                return -1;
            }
            if (mPelsafenState == 0
                || mPelsafenState == 101
                || mPelsafenState == 102
                || mPelsafenState == 104
                || mPelsafenState == 103) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                    "hasPersonChanged, state is invalid, " + " state: " + getCurrentStateName());
                return -1;
            }
        }
        return mPelsafenNative.hasPersonChanged(cameraType);
    }

    /**
     * Same session and state rules as hasPersonChanged; returns false where that returns -1.
     */
    public boolean hasCachedFrames(PelsafenSessionInfo session) {
        if (session == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID",
                "hasCachedFrames, params invalid");
            return false;
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "hasCachedFrames start, " + logSession(session));
        synchronized (mStateSessionLock) {
            if (!isCurrentConfigSession(session)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "hasCachedFrames, session is invalid, "
                    + logSession(session) + ", " + logConfigSession());
                return false;
            }
            if (mPelsafenState == 0
                || mPelsafenState == 101
                || mPelsafenState == 102
                || mPelsafenState == 104
                || mPelsafenState == 103) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                    "hasCachedFrames, state is invalid, " + " state: " + getCurrentStateName());
                return false;
            }

        }
        return mPelsafenNative.hasCachedFrames();
    }

    /**
     * Same session and state rules as hasPersonChanged; returns false where that returns -1.
     */
    public boolean fetchCachedFrameAsync(PelsafenSessionInfo session) {
        if (session == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID",
                "fetchCachedFrameAsync, params invalid");
            return false;
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "fetchCachedFrameAsync start, " + logSession(session));
        synchronized (mStateSessionLock) {
            if (!isCurrentConfigSession(session)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID", "fetchCachedFrameAsync, session is invalid, "
                    + logSession(session) + ", " + logConfigSession());
                return false;
            }
            if (mPelsafenState == 0
                || mPelsafenState == 101
                || mPelsafenState == 102
                || mPelsafenState == 104
                || mPelsafenState == 103) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                    "fetchCachedFrameAsync, state is invalid, " + " state: "
                        + getCurrentStateName());
                return false;
            }

        }
        return mPelsafenNative.fetchCachedFrameAsync();
    }

    /**
     * Checks only the session, then queues action 104. The process thread then requires state 110,
     * so true means the action was queued, not that a face was fetched.
     */
    public boolean fetchGoodFace(final PelsafenSessionInfo session) {
        if (session == null) {
            PelsafenLog.w("PELSAFEN_FLOW_ANDROID",
                "fetchGoodFace, params invalid");
            return false;
        }
        PelsafenLog.i("PELSAFEN_DIAGNOSE", "fetchGoodFace start, " + logSession(session));
        synchronized (mStateSessionLock) {
            if (!isCurrentConfigSession(session)) {
                PelsafenLog.e("PELSAFEN_FLOW_ANDROID",
                    "fetchGoodFace, session is invalid, " + logSession(session) + ", "
                        + logConfigSession());
                return false;
            }
        }
        mProcessThreadHandler.obtainMessage(110,
            104, 0).sendToTarget();
        return true;
    }
}
