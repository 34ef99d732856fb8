/*
 * Runs camera frames through a native effect graph for face beauty, 2D or 3D stickers, human
 * segmentation and color correction, and builds that graph on a background HandlerThread. The
 * constructor stores its parameters and posts a delayed load task. That task reads the JSON
 * config, picks a graph asset, configures the nodes, replays the setter calls queued before
 * loading, and only then sets mHasGraphLoaded. Until that flag is set, the public setters queue
 * Runnables and process() only feeds the camera renderer. Afterwards, process() pushes face data
 * and the frame into the graph, and the graph's callback hands each output frame to the listener
 * and can start the next cached frame. release() waits on the load latch and stops the graph on
 * the load thread.
 */
package com.alipay.android.phone.blox.iot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.Graph;
import com.alipay.android.phone.blox.framework.NativeCallBack;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class EffectManager {

    /**
     * These values are compared with FrameInfo.facing; processWithGraph treats any facing other
     * than CAMERA_FACING_BACK as mirrored.
     */
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private static final String TAG = "EffectManager";

    /**
     * loadEffectConfig reads these keys from the effect config JSON. Keys read only with
     * getBooleanValue become false when absent, while keys checked with containsKey first keep the
     * field defaults below.
     */
    private static final String EFFECT_CONFIG_USE_FACE_DYNAMIC_CROP = "enable_face_dynamic_crop";
    private static final String EFFECT_CONFIG_ENABLE_FACE_DETECTION = "enable_face_detection";
    private static final String EFFECT_CONFIG_ENABLE_FACE_DETECTION_LOAD_WITH_GRAPH = "enable_face_detection_load_with_graph";
    private static final String EFFECT_CONFIG_USE_ADVANCED_PIPELINE = "enable_advanced_pipeline";
    private static final String EFFECT_CONFIG_USE_FACE_3D_OUTER_KEY_POINTS = "enable_face3d_outer_key_points";
    private static final String EFFECT_CONFIG_USE_ASYNC_FACE = "enable_beauty_asynchronous_mode";
    private static final String EFFECT_CONFIG_USE_HIGH_PRECISION = "enable_high_precision";
    private static final String EFFECT_CONFIG_USE_3D_POSE = "enable_3D_pose";
    private static final String EFFECT_CONFIG_USE_RECON_3D_STICKER = "enable_recon_3d_sticker";
    private static final String EFFECT_CONFIG_USE_FRAME_CACHE = "enable_frame_cache";
    private static final String EFFECT_CONFIG_MAX_FRAME_CACHE_COUNT = "max_frame_cache_count";
    private static final String EFFECT_CONFIG_USE_HUMAN_SEGMENTATION = "enable_human_segmentation";
    private static final String EFFECT_CONFIG_RECON_3D_STICKER_USE_CPU = "enable_recon_3d_sticker_cpu";
    /**
     * configColorCorrectionImpl reads these keys from the same config file, reading it again on
     * each call.
     */
    private static final String COLOR_CORRECTION_CONFIG_SCREEN_CORRECTION = "enable_screen_correction_gpu";
    private static final String COLOR_CORRECTION_CONFIG_FACE_CORRECTION = "enable_blox_fbl";
    /**
     * Maps the 98 output face points to positions in the 106-point input layout: entry i names the
     * source point for output point i. Sources 74 and 77 through 83 are never picked, and some
     * runs are reversed; for example, outputs 38 to 41 take sources 67, 66, 65 and 64. The length
     * must equal FACE_POINTS_LENGTH, because both transform loops index it up to that count.
     */
    private static final int[] FACE_POINTS_INDEX = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37,
            67, 66, 65, 64,
            38, 39, 40, 41, 42, 71, 70, 69, 68, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 72, 54, 55, 56, 73, 57, 58, 59, 75, 60, 61, 62, 76, 63,
            84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105,
    };
    /**
     * Point count expected in the caller's FaceInfo arrays; shorter arrays make both transforms
     * return null.
     */
    private static final int IOT_FACE_POINTS_LENGTH = 106;
    private static final int FACE_POINTS_LENGTH = 98;
    /**
     * Asset paths of the graph definitions. loadGraph picks one from mUseFaceAlgoStatus,
     * mUseAsyncFaceAlgorithm and mUseAdvanceFaceBeauty.
     */
    private static final String GRAPH_WITHOUT_FACE_ALGORITHM_DOWNGRADE = "beauty/without_face_downgrade.json";
    private static final String GRAPH_WITHOUT_FACE_ALGORITHM = "beauty/without_face.json";
    private static final String GRAPH_WITH_FACE_ALGORITHM_ASYNC = "beauty/with_face_async.json";
    private static final String GRAPH_WITH_FACE_ALGORITHM = "beauty/with_face.json";
    /**
     * Node names inside the graph JSON, used as the first argument of Graph.setOption.
     */
    private static final String NODE_FACE_2D_STICKER = "faceStickers";
    private static final String NODE_FACE_3D_STICKER = "face3DSticker";
    private static final String NODE_GL_FACE_DYNAMIC_CROP = "GLFaceDynamicCropFunctor";
    private static final String NODE_FUNCTOR_CALLBACK = "CallBackFunctor";
    private static final String NODE_GL_HUMAN_SEGMENTATION = "humanSegmentation";
    private static final String NODE_HUMAN_SEGMENTATION = "SegmentationFunctor";
    private static final String NODE_FACE_CORRECTION = "FaceFrameProcessFunctor";
    private static final String NODE_SCREEN_CORRECTION = "GLColorCorrectionFunctor";
    private static final String OPTION_KEY_ENABLED = "enable";

    /**
     * Event types passed to onFrameEvent when the load task succeeds or throws.
     */
    public static final String EFFECT_EVENT_INIT_FAILED = "INIT_FAILED";
    public static final String EFFECT_EVENT_INIT_SUCCESS = "INIT_SUCCESS";

    /**
     * Created and run on the load thread and set to null by stopGraph; every Impl method checks it
     * for null before use.
     */
    private Graph mGraph;
    private boolean mFaceAlgoEnableDetection;
    /**
     * True when the config enables the advanced pipeline. The graph then runs its own face
     * algorithms, and processWithGraph ignores the caller's face points for beauty and stickers.
     */
    private boolean mUseFaceAlgoStatus;
    /**
     * Fields initialised to true are defaults that loadEffectConfig replaces only when their key
     * is present in the config.
     */
    private boolean mUseFaceHighAccuracy = true;
    private boolean mUseFaceFit3D = true;
    private boolean mUseFace3dStickers;
    private boolean mUseAdvanceFaceBeauty = true;
    private boolean mUseHumanSegmentation;
    private boolean mUseOuterKeyPointsWithFace3D;
    private boolean mUseReconFace3dStickers = true;
    /**
     * When set, the third xNN config entry in configInternalFaceAlgorithms loses its extra engine
     * clause.
     */
    private boolean mUseReconFace3dStickersWithCpu;
    private boolean mUseAsyncFaceAlgorithm;
    private boolean mFaceAlgoLoadAhead;
    private boolean mUseFaceDynamicCrop;
    private boolean mUseFrameCache;
    /**
     * Guards both cache queues and the check-then-set on mIsCacheWorking, in process() and in the
     * graph callback.
     */
    private final Object mFrameCacheLock = new Object();
    /**
     * True while a frame is inside the graph. It is set before each processWithGraph call and
     * cleared by the callback once no cached frame is waiting.
     */
    private AtomicBoolean mIsCacheWorking = new AtomicBoolean(false);
    /**
     * The two queues are kept the same length: process() adds to both together, and the callback
     * removes from both together, so their heads always describe the same frame.
     */
    private Queue<FrameInfo> mFrameInfoCache = new LinkedList<>();
    private Queue<FaceInfo> mFaceInfoCache = new LinkedList<>();
    /**
     * Upper bound on queued frames when the frame cache is on. A frame that arrives while the
     * queue already holds this many is dropped.
     */
    private int mMaxFrameCacheCount = 3;

    /**
     * Serialises graph loading, stopping and the callback's use of mGraph, so a cached frame is
     * never pushed into a graph that stopGraph has just nulled.
     */
    private final Object mGraphLock = new Object();

    /**
     * Starts true so that the switchOldFaceBeauty(false) call in loadGraph differs from it and
     * actually sends the disable option.
     */
    private boolean mEnableOldFaceBeauty = true;

    /**
     * Set only from the config flag inside configColorCorrectionImpl. When true, processWithGraph
     * forwards the caller's face rect to the face correction node.
     */
    private boolean mFaceCorrectionEnabled = false;

    /**
     * Host callbacks: onFrameAvailable gets each graph output frame, and null while the graph is
     * still loading. onFrameEvent gets INIT_SUCCESS or INIT_FAILED from the load thread.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public interface OnFrameAvailableListener {
        void onFrameAvailable(NativeGLFrame nativeGLFrame);
        void onFrameEvent(String eventType, String eventData);
    }

    /**
     * Each constant's string is both the option key sent to the faceBeauty node and the JSON key
     * that configFaceBeautyImpl looks up.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public enum BEAUTY_TYPE {
        BIG_EYE("bigEyeStrength"), //大眼强度
        FACE_LIFT("faceLiftStrength"), //瘦脸强度
        DEFORM_MOUTH("deformMouthStrength"), //嘴型调整强度
        THIN_CHEEK("thinCheekStrength"), //脸型调整强度
        WHITENING("whiteningStrength"), //美白强度
        DERMABRASI("dermabrasiStrength"), //磨皮强度
        EYE_BAGS("eyeBagsLength"), //去卧蚕强度
        LAW_PATTERN("lawPatternStrength"), //法令纹强度
        DAZZING("dazzingStrength"), //亮眼强度
        TOOTH_WHITENING("toothWhiteningStrength"), //去牙黄强度
        LIP_STICKS("lipStickStrength"); //口红强度

        private final String name;

        BEAUTY_TYPE(String s) {
            name = s;
        }

        /**
         * Compares against the key string, not the constant name; for example,
         * BIG_EYE.equalsName("bigEyeStrength") is true, while equalsName("BIG_EYE") is false.
         */
        public boolean equalsName(String otherName) {
            return name.equals(otherName);
        }

        @Override
        public String toString() {
            return this.name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Thread and handler for the load task and for the stopGraph posted by release;
     * graphLoadThreadQuit sets both to null.
     */
    private HandlerThread mGraphLoadThread;
    private Handler mGraphLoadHandler;
    private EffectParam mEffectParam;
    /**
     * Native format derived from EffectParam.format. RGBA and RGB map one to one, and every other
     * value, UNKNOWN included, maps to NV21.
     */
    private NativeImageFrame.Format mFrameFormat;
    private OnFrameAvailableListener mOnFrameAvailableListener;

    /**
     * Whether the current 3D sticker config has received the frame orientation.
     * config3dStickerImpl resets it so the next frame sends the orientation again.
     */
    private boolean mHasUpdate3dStickerRotation = false;
    /**
     * Becomes true only at the very end of loadGraph, after the queued calls have run; the setters
     * branch on it, and stopGraph clears it.
     */
    private AtomicBoolean mHasGraphLoaded;
    /**
     * Setter calls made before the graph is ready; loadGraph runs them in FIFO order on the load
     * thread.
     */
    private LinkedBlockingQueue<Runnable> mGraphTaskList;
    /**
     * One wrapper is reused for every frame pushed into the graph; it is created on first use.
     */
    private NativeImageFrame mCameraImageFrame;
    private CameraRenderer mCameraRenderer;

    private String mEffectConfigPath; // 创建EffectManager时设置，不会改

    /**
     * @param glService          GL服务句柄
     * @param ctx                Android Context
     * @param effectConfigPath   效果配置文件路径
     * @param effectParam        录入视频帧的参数及开启的效果
     * @param onFrameAvailableListener 视频帧回调接口，用于回调处理结果（视频帧）
     */
    public EffectManager(long glService, Context ctx, String effectConfigPath, EffectParam effectParam, OnFrameAvailableListener onFrameAvailableListener) {
        BloxLog.LogD(TAG, "EffectManager build with Git commit:6938c56");
        BloxLog.LogD(TAG, "EffectManager build time:" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(1699667356077L)));
        // The latch is counted down once on every exit of the load task (released, success or
        // failure), so release() never waits on a task that has already ended.
        contDownLatch = new CountDownLatch(1);
        this.mEffectConfigPath = effectConfigPath;
        this.mEffectParam = effectParam;
        this.mOnFrameAvailableListener = onFrameAvailableListener;
        mHasGraphLoaded = new AtomicBoolean(false);
        mGraphTaskList = new LinkedBlockingQueue<>();

        // The renderer is ready at once, because it shows raw camera frames while the graph is
        // still loading.
        mCameraRenderer = CameraRenderer.getCameraRendererByFormat(this.mEffectParam.format);
        mCameraRenderer.createOnGlThread();
        if (mEffectParam.format == FrameInfo.FrameFormat.RGBA) {
            mFrameFormat = NativeImageFrame.Format.RGBA;
        } else if (mEffectParam.format == FrameInfo.FrameFormat.RGB) {
            mFrameFormat = NativeImageFrame.Format.RGB;
        } else {
            mFrameFormat = NativeImageFrame.Format.YUV_NV21;
        }

        // Loading runs on its own thread after a 30 ms delay, so the constructor returns right
        // away. Errors from loadGraph reach the host through onFrameEvent and are not thrown to
        // the caller.
        mGraphLoadThread = new HandlerThread("EffectManager_LoadThread");
        mGraphLoadThread.start();
        mGraphLoadHandler = new Handler(mGraphLoadThread.getLooper());
        mGraphLoadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If release() ran before this task, loading is skipped, but the latch is still
                // released so release() can continue.
                if (mIsReleased) {
                    BloxLog.LogI(TAG, "EffectManager is released!");
                    contDownLatch.countDown();
                    return;
                }
                try {
                    // Loading holds mGraphLock, so stopGraph and the output callback never see a
                    // half-configured graph; the listener is notified after the lock is released.
                    synchronized (mGraphLock) {
                        loadGraph(glService, ctx);
                        contDownLatch.countDown();
                    }

                    if (EffectManager.this.mOnFrameAvailableListener != null) {
                        EffectManager.this.mOnFrameAvailableListener.onFrameEvent(EFFECT_EVENT_INIT_SUCCESS, "INIT_SUCCESS");
                    }
                } catch (Exception e) {
                    BloxLog.LogE(TAG, "loadGraph failed", e);
                    contDownLatch.countDown();
                    if (EffectManager.this.mOnFrameAvailableListener != null) {
                        EffectManager.this.mOnFrameAvailableListener.onFrameEvent(EFFECT_EVENT_INIT_FAILED, e.toString());
                    }
                }
            }
        }, 30);
    }

    /**
     * Does nothing; the argument is ignored.
     */
    @Deprecated
    public void setDisplayViewGroup(ViewGroup viewGroup) {
    }

    /**
     * Pattern shared by the public setters: once the graph is loaded, the Impl runs at once on the
     * caller's thread; before that, the call is queued and replayed in order on the load thread
     * near the end of loadGraph. The renderer is resized immediately because it serves frames
     * during loading.
     */
    public void updateViewSize(final int width, final int height) {
        if (mCameraRenderer != null) {
            mCameraRenderer.updateViewSize(width, height);
        }
        if (mHasGraphLoaded.get()) {
            setViewSizeImpl(width, height);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    setViewSizeImpl(width, height);
                }
            });
        }
    }

    public void setBeautyEnable(final boolean enable) {
        if (mHasGraphLoaded.get()) {
            setBeautyEnableImpl(enable);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    setBeautyEnableImpl(enable);
                }
            });
        }
    }

    public void setSegmentationBackgroundEnabled(final boolean enable) {
        if (mHasGraphLoaded.get()) {
            setSegmentationBackgroundEnabledImpl(enable);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    setSegmentationBackgroundEnabledImpl(enable);
                }
            });
        }
    }

    public void setStickerEnabled(final boolean enable) {
        if (mHasGraphLoaded.get()) {
            setStickerEnabledImpl(enable);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    setStickerEnabledImpl(enable);
                }
            });
        }
    }

    public void set3dStickerEnabled(final boolean enable) {
        if (mHasGraphLoaded.get()) {
            set3dStickerEnabledImpl(enable);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    set3dStickerEnabledImpl(enable);
                }
            });
        }
    }

    /**
     * A queued call still takes effect: loadGraph switches both correction nodes off before it
     * replays the queue.
     */
    public void setColorCorrectionEnabled(final boolean enable) {
        if (mHasGraphLoaded.get()) {
            setColorCorrectionEnabledImpl(enable);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    setColorCorrectionEnabledImpl(enable);
                }
            });
        }
    }

    /**
     * Unlike the other setters, this one is not queued. Before the graph exists, the option is
     * only logged as missing, and loadEffectConfig overwrites the field from the config during
     * loading.
     */
    public void setFaceDynamicEnable(boolean enable) {
        mUseFaceDynamicCrop = enable;
        if (mGraph != null) {
            mGraph.setOption(NODE_GL_FACE_DYNAMIC_CROP, OPTION_KEY_ENABLED, enable);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Each queued call keeps its own beautyType and value, so several strengths set before loading
     * are all applied, in call order.
     */
    public void setBeautyStrength(final BEAUTY_TYPE beautyType, final float value) {
        if (mHasGraphLoaded.get()) {
            setBeautyStrengthImpl(beautyType, value);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    setBeautyStrengthImpl(beautyType, value);
                }
            });
        }
    }

    public void config3dSticker(final String sticker3DConfig) {
        if (mHasGraphLoaded.get()) {
            config3dStickerImpl(sticker3DConfig);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    config3dStickerImpl(sticker3DConfig);
                }
            });
        }
    }

    /**
     * Whether a queued config is applied is decided at replay time by mUseFace3dStickers.
     */
    public void configSticker(final String stickerConfig) {
        if (mHasGraphLoaded.get()) {
            configStickerImpl(stickerConfig);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    configStickerImpl(stickerConfig);
                }
            });
        }
    }

    public void configFaceBeauty(final String faceBeautyConfig) {
        if (mHasGraphLoaded.get()) {
            configFaceBeautyImpl(faceBeautyConfig);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    configFaceBeautyImpl(faceBeautyConfig);
                }
            });
        }
    }

    /**
     * lcdNum selects the screen entries in the config file; for example, "2" selects the keys lcd2
     * and checksum_lcd2.
     */
    public void configColorCorrection(final String lcdNum, final String skinDetectPath, final String skinColorPath) {
        if (mHasGraphLoaded.get()) {
            configColorCorrectionImpl(lcdNum, skinDetectPath, skinColorPath);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    configColorCorrectionImpl(lcdNum, skinDetectPath, skinColorPath);
                }
            });
        }
    }

    /**
     * Turns the screen correction node on and hands it a path; nothing is read here.
     */
    public void configCmmIccColorCorrection(final String configPath) {
        if (mHasGraphLoaded.get()) {
            configCmmIccColorCorrectionImpl(configPath);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    configCmmIccColorCorrectionImpl(configPath);
                }
            });
        }
    }

    public void configSegmentationBackground(final String imagePath) {
        if (mHasGraphLoaded.get()) {
            configHumanSegmentationImpl(imagePath);
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    configHumanSegmentationImpl(imagePath);
                }
            });
        }
    }

    /**
     * Clears only the 2D sticker node; 3D stickers are left as they are.
     */
    public void clearSticker() {
        if (mHasGraphLoaded.get()) {
            clearStickerImpl();
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    clearStickerImpl();
                }
            });
        }
    }

    public void clearSegmentationBackground() {
        if (mHasGraphLoaded.get()) {
            clearSegmentationBackgroundImpl();
        } else {
            mGraphTaskList.offer(new Runnable() {
                @Override
                public void run() {
                    clearSegmentationBackgroundImpl();
                }
            });
        }
    }

    /**
     * Draws only through the camera renderer; graph output reaches the host through
     * onFrameAvailable instead.
     */
    public void draw() {
        if (mCameraRenderer != null) {
            mCameraRenderer.draw();
        }
    }

    /**
     * 处理图像数据
     *
     * @param frameInfo 图像数据
     * @param faceInfo 人脸数据
     * @return 处理结果, false表示失败, true表示成功
     */
    public boolean process(FrameInfo frameInfo, FaceInfo faceInfo) {
        // Missing or empty data is rejected with false; frameInfo itself must not be null.
        if (frameInfo.data == null || frameInfo.data.length <= 0) {
            BloxLog.LogE(TAG, "empty FrameInfo");
            return false;
        }
        // While loading, the frame goes to the renderer, and the call reports success without
        // touching the graph.
        if (checkGraphLoading(frameInfo)) {
            return true;
        }

        // Cache mode: while a frame is in flight, up to mMaxFrameCacheCount copies are queued and
        // any further frames are dropped. When idle, the oldest cached frame is processed and the
        // current one is queued behind it, which keeps the order. Example with a limit of 3: A is
        // in flight, B, C and D are queued, and E is dropped; the callback for A then starts B.
        if (mUseFrameCache) {
            synchronized (mFrameCacheLock) {
                if (mIsCacheWorking.get()) {
                    if (mFrameInfoCache.size() >= mMaxFrameCacheCount) {
                        BloxLog.LogE(TAG, "cache list full, skip current frame");
                    } else {
                        mFrameInfoCache.add(FrameInfo.copy(frameInfo));
                        mFaceInfoCache.add(FaceInfo.copy(faceInfo));
                    }
                } else {
                    mIsCacheWorking.set(true);
                    // With an empty queue, the caller's own objects go to the graph without
                    // copying.
                    FrameInfo processFI = frameInfo;
                    FaceInfo processFace = faceInfo;
                    if (!mFrameInfoCache.isEmpty()) {
                        mFrameInfoCache.add(FrameInfo.copy(frameInfo));
                        processFI = mFrameInfoCache.remove();
                    }
                    if (!mFaceInfoCache.isEmpty()) {
                        mFaceInfoCache.add(FaceInfo.copy(faceInfo));
                        processFace = mFaceInfoCache.remove();
                    }
                    processWithGraph(processFI, processFace);
                }
            }
        } else {
            // Without the cache, a frame that arrives while another is in flight is dropped, yet
            // the method still returns true. The copies mean the graph's frame shares no arrays
            // with the caller.
            if (!mIsCacheWorking.get()) {
                mIsCacheWorking.set(true);
                processWithGraph(FrameInfo.copy(frameInfo), FaceInfo.copy(faceInfo));
            }
        }

        return true;
    }


    /**
     * Waits for the load task to end, then stops the graph. If the load thread is still alive,
     * stopGraph runs there after any work already queued; if the first processed frame already
     * quit that thread, it runs on the caller's thread. Always returns true.
     */
    public boolean release() {
        BloxLog.LogI(TAG, "release!");
        mIsReleased = true;
        try {
            // An interrupt ends the wait early; it is only logged, and release continues.
            contDownLatch.await();
        } catch (InterruptedException e) {
            BloxLog.LogI(TAG, "InterruptedException e = " + e);
        }

        if (mGraphLoadHandler != null) {
            mGraphLoadHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopGraph();
                }
            });
        } else {
            stopGraph();
        }

        // quitSafely lets the already posted stopGraph run before the looper exits.
        graphLoadThreadQuit();

        if (mCameraRenderer != null) {
            mCameraRenderer.release();
            mCameraRenderer = null;
        }

        return true;
    }

    /**
     * Returns null when the asset cannot be opened or decoded; callers pass that null on as it is.
     */
    private Bitmap getBitmapFromAsset(Context context, String fileName) {
        Bitmap result = null;
        try {
            InputStream cis = context.getAssets().open(fileName);
            result = BitmapFactory.decodeStream(cis);
            cis.close();
        } catch (Exception e) {
            BloxLog.LogE(TAG, "getBitmapFromAsset failed:" + fileName, e);
        }
        return result;
    }

    /**
     * Must run before loadEffectConfig, which derives mFaceAlgoLoadAhead from mUseFace3dStickers
     * when its own key is absent.
     */
    private void loadEffectParam() {
        if (mEffectParam == null) {
            return;
        }

        mUseFace3dStickers = mEffectParam.enableFace3dSticker;
    }

    /**
     * Reads the JSON file at mEffectConfigPath. With no path, the fields keep their values; a
     * failure partway through leaves the fields assigned so far as they are and the rest
     * unchanged.
     */
    private void loadEffectConfig() {
        if (mEffectConfigPath == null || mEffectConfigPath.isEmpty()) {
            BloxLog.LogE(TAG, "config path null or empty");
            return;
        }

        try {
            String fullPath = mEffectConfigPath;
            String configString = IotDevicesUtil.readContent(fullPath);
            JSONObject configData = JSON.parseObject(configString);
            mUseFaceAlgoStatus = configData.getBooleanValue(EFFECT_CONFIG_USE_ADVANCED_PIPELINE);
            mFaceAlgoEnableDetection = configData.getBooleanValue(EFFECT_CONFIG_ENABLE_FACE_DETECTION);
            mUseOuterKeyPointsWithFace3D = configData.getBooleanValue(EFFECT_CONFIG_USE_FACE_3D_OUTER_KEY_POINTS);
            mUseAsyncFaceAlgorithm = configData.getBooleanValue(EFFECT_CONFIG_USE_ASYNC_FACE);
            mUseReconFace3dStickersWithCpu = configData.getBooleanValue(EFFECT_CONFIG_RECON_3D_STICKER_USE_CPU);
            mUseHumanSegmentation = configData.getBooleanValue(EFFECT_CONFIG_USE_HUMAN_SEGMENTATION);
            mUseFaceDynamicCrop = configData.getBooleanValue(EFFECT_CONFIG_USE_FACE_DYNAMIC_CROP);
            mUseFrameCache = configData.getBooleanValue(EFFECT_CONFIG_USE_FRAME_CACHE);
            if (configData.containsKey(EFFECT_CONFIG_ENABLE_FACE_DETECTION_LOAD_WITH_GRAPH)) {
                mFaceAlgoLoadAhead = configData.getBooleanValue(EFFECT_CONFIG_ENABLE_FACE_DETECTION_LOAD_WITH_GRAPH);
            } else {
                // The default follows reconstruction-based 3D stickers. mUseReconFace3dStickers
                // still holds its value from before the recon key below is read, which on a first
                // load is true.
                mFaceAlgoLoadAhead = mUseFace3dStickers && mUseReconFace3dStickers;
            }
            if (configData.containsKey(EFFECT_CONFIG_USE_HIGH_PRECISION)) {
                mUseFaceHighAccuracy = configData.getBooleanValue(EFFECT_CONFIG_USE_HIGH_PRECISION);
            }
            if (configData.containsKey(EFFECT_CONFIG_USE_3D_POSE)) {
                mUseFaceFit3D = configData.getBooleanValue(EFFECT_CONFIG_USE_3D_POSE);
            }
            if (configData.containsKey(EFFECT_CONFIG_USE_RECON_3D_STICKER)) {
                mUseReconFace3dStickers = configData.getBooleanValue(EFFECT_CONFIG_USE_RECON_3D_STICKER);
            }
            if (configData.containsKey(EFFECT_CONFIG_MAX_FRAME_CACHE_COUNT)) {
                // With a value of 0, process() drops every frame that arrives while another is in
                // flight, so only frames arriving when the graph is idle are processed.
                mMaxFrameCacheCount = configData.getIntValue(EFFECT_CONFIG_MAX_FRAME_CACHE_COUNT);
            }
            BloxLog.LogD(TAG, "loadEffectConfig with:" + configData.toJSONString());
        } catch (Exception e) {
            BloxLog.LogE(TAG, "loadEffectConfig failed", e);
        }
    }

    /**
     * Written by release() on the caller's thread and read on the load thread, so it is volatile.
     */
    private volatile boolean mIsReleased = false;
    private CountDownLatch contDownLatch;

    /**
     * The loaded flag is cleared first, so later setters take the queue path and process() takes
     * the preview path. Holding mGraphLock keeps the callback from pushing a cached frame while
     * the graph stops.
     */
    private void stopGraph() {
        synchronized (mGraphLock) {
            mHasGraphLoaded.set(false);
            if (mGraph != null) {
                mGraph.stop();
                mGraph = null;
            }
        }
    }

    /**
     * Does nothing after the first call, because both fields are then null; checkGraphLoading
     * calls it for every frame processed after loading.
     */
    private void graphLoadThreadQuit() {
        if (mGraphLoadThread != null && mGraphLoadHandler != null) {
            mGraphLoadThread.quitSafely();
            mGraphLoadHandler = null;
            mGraphLoadThread = null;
        }
    }

    /**
     * Runs on the load thread under mGraphLock. It builds and runs the graph, registers the output
     * callback, configures the nodes, replays the queued calls and only then marks the graph as
     * loaded, so callers reach the Impl methods directly only after configuration is complete.
     */
    private void loadGraph(long glService, Context context) {
        loadEffectParam();
        loadEffectConfig();

        // Checked before and after the costly initialize and run, so a release during loading
        // skips configuration; a graph created by then is still stopped by release's stopGraph.
        if (mIsReleased) {
            BloxLog.LogI(TAG, "EffectManager loadGraph 1 is released!");
            return;
        }

        // The GL service handle from the constructor is the graph's only initial input.
        HashMap<String, Object> initialInput = new HashMap<>(1);
        initialInput.put("GL_SERVICE", glService);

        mGraph = new Graph();
        String graphContent = null;
        // The advanced pipeline picks with_face or with_face_async by mUseAsyncFaceAlgorithm.
        // Otherwise the graph is without_face, or its downgrade variant when mUseAdvanceFaceBeauty
        // is false.
        if (mUseFaceAlgoStatus) {
            if (mUseAsyncFaceAlgorithm) {
                graphContent = IotDevicesUtil.readContentWithAssets(context, GRAPH_WITH_FACE_ALGORITHM_ASYNC);
            } else {
                graphContent = IotDevicesUtil.readContentWithAssets(context, GRAPH_WITH_FACE_ALGORITHM);
            }
        } else {
            if (mUseAdvanceFaceBeauty) {
                graphContent = IotDevicesUtil.readContentWithAssets(context, GRAPH_WITHOUT_FACE_ALGORITHM);
            } else {
                graphContent = IotDevicesUtil.readContentWithAssets(context, GRAPH_WITHOUT_FACE_ALGORITHM_DOWNGRADE);
            }
        }
        mGraph.initialize(graphContent, initialInput, context);
        mGraph.run();

        if (mIsReleased) {
            BloxLog.LogI(TAG, "EffectManager loadGraph 2 is released!");
            return;
        }

        // The graph calls this for node output. Only NativeGLFrame values from
        // NODE_FUNCTOR_CALLBACK are handled; everything else is acknowledged with true and
        // ignored.
        NativeCallBack nativeCallBack = new NativeCallBack() {
            @Override
            public boolean onNativeCallBack(String nodeName, String key, Object value) {
                if (NODE_FUNCTOR_CALLBACK.equals(nodeName) && value instanceof NativeGLFrame) {
                    NativeGLFrame nativeGLFrame = (NativeGLFrame) value;
                    if (mOnFrameAvailableListener != null) {
                        mOnFrameAvailableListener.onFrameAvailable(nativeGLFrame);
                        // Each output frame ends one in-flight frame. With the cache on, the next
                        // queued pair is pushed under both locks (frame cache first, then graph);
                        // the working flag is cleared instead when the queues are empty or the
                        // graph has been stopped. No other code takes these two locks in the
                        // opposite order.
                        if (mUseFrameCache) {
                            try {
                                synchronized (mFrameCacheLock) {
                                    if (!mFrameInfoCache.isEmpty() && !mFaceInfoCache.isEmpty()) {
                                        synchronized (mGraphLock) {
                                            if (mGraph != null) {
                                                mIsCacheWorking.set(true);
                                                FrameInfo frameInfo = mFrameInfoCache.remove();
                                                FaceInfo faceInfo = mFaceInfoCache.remove();
                                                processWithGraph(frameInfo, faceInfo);
                                            } else {
                                                mIsCacheWorking.set(false);
                                            }
                                        }
                                    } else {
                                        mIsCacheWorking.set(false);
                                    }
                                }
                            } catch (Exception e) {
                                BloxLog.LogE(TAG, "error happened handle frame cache", e);
                            }
                        } else {
                            mIsCacheWorking.set(false);
                        }
                    }
                }
                return true;
            }
        };
        mGraph.setOption(NODE_FUNCTOR_CALLBACK, "callback", nativeCallBack);

        // Advanced beauty is given a whitening lookup image (a separate one when isF6 is true) and
        // a face mask image; an image that fails to load goes into the map as null.
        // BYPASS_MOUTH_STRENGTH is the inverse of the high-accuracy setting.
        if (mUseAdvanceFaceBeauty) {
            boolean isF6 = IotDevicesUtil.isAlipayBoxF6();
            Bitmap whiteningLutBitmap = getBitmapFromAsset(context, isF6 ? "beauty/whiteningLut_F6.jpg" : "beauty/whiteningLut.jpg");
            Bitmap faceMaskBitmap = getBitmapFromAsset(context, "beauty/faceMaskImage.jpg");
            HashMap<String, Object> initInput = new HashMap<>(3);
            initInput.put("whiteningLut", whiteningLutBitmap);
            initInput.put("faceMaskImage", faceMaskBitmap);
            initInput.put("BYPASS_MOUTH_STRENGTH", !mUseFaceHighAccuracy);
            mGraph.setOption("faceBeauty", initInput);

            // Default strengths, applied when isF6 is false; each key matches a BEAUTY_TYPE name.
            // Host calls queued earlier run later in the drain below, so their values replace
            // these.
            if (!isF6) {
                configFaceBeautyImpl("{\n"
                        + "\"bigEyeStrength\": 0.3,\n"
                        + "\"faceLiftStrength\": 0.6,\n"
                        + "\"deformMouthStrength\": 0.5,\n"
                        + "\"thinCheekStrength\": 0.0,\n"
                        + "\"whiteningStrength\": 0.25,\n"
                        + "\"dermabrasiStrength\": 0.30,\n"
                        + "\"eyeBagsLength\": 0.0,\n"
                        + "\"lawPatternStrength\": 0.0,\n"
                        + "\"dazzingStrength\": 0.0,\n"
                        + "\"toothWhiteningStrength\": 0.0,\n"
                        + "\"lipStickStrength\": 0.15\n"
                        + "}");
            }
        }

        // Order: face algorithms, old beauty off, both color corrections off until configured,
        // segmentation, stickers, dynamic crop, then the queued host calls, so host calls can
        // override every default set here.
        configInternalFaceAlgorithms(context);
        switchOldFaceBeauty(false);
        mGraph.setOption(NODE_FACE_CORRECTION, OPTION_KEY_ENABLED, false);
        mGraph.setOption(NODE_SCREEN_CORRECTION, OPTION_KEY_ENABLED, false);
        configInternalHumanSegmentation(context);
        configInternalFaceStickers();
        mGraph.setOption(NODE_GL_FACE_DYNAMIC_CROP, OPTION_KEY_ENABLED, mUseFaceDynamicCrop);
        // The queue is drained while mHasGraphLoaded is still false; setters racing with it take
        // the queue path.
        while(!mGraphTaskList.isEmpty()) {
            mGraphTaskList.poll().run();
        }
        this.mHasGraphLoaded.set(true);

        BloxLog.LogD(TAG, "loadGraph finished");
    }

    /**
     * Gives faceRecog and faceTrack identical inputs, and is skipped when neither the advanced
     * pipeline nor 3D stickers are on. Exceptions, such as a failed model copy, are logged and
     * leave both nodes unconfigured.
     */
    private void configInternalFaceAlgorithms(Context ctx) {
        if (!mUseFaceAlgoStatus && !mUseFace3dStickers) {
            return;
        }
        try {
            String[] modelPaths;
            // Reconstruction-based 3D stickers use the 3D model set; every other case uses the
            // plain face models.
            if (mUseFace3dStickers && mUseReconFace3dStickers) {
                modelPaths = IotDevicesUtil.copy3dFaceModels(ctx);
            } else {
                modelPaths = IotDevicesUtil.copyFaceModels(ctx);
            }

            JSONObject algoConfig = new JSONObject();
            // algoConfig is sent as a JSON string with integer flags; for recon 3D stickers
            // without detection, it holds pose_only 1, enable_face_detection 0 and engine_3d_name
            // metaface.
            algoConfig.put("pose_only", 1);
            algoConfig.put(EFFECT_CONFIG_ENABLE_FACE_DETECTION, mFaceAlgoEnableDetection ? 1 : 0);
            if (mUseFace3dStickers) {
                algoConfig.put("engine_3d_name", mUseReconFace3dStickers ? "metaface" : "3dmm");
            }
            HashMap<String, Object> algoInputs = new HashMap<>(3);
            if (mUseReconFace3dStickers) {
                // Reconstruction takes a six-entry config array in which only the third entry
                // differs, by an extra engine clause that the CPU flag removes. This branch
                // follows mUseReconFace3dStickers even when 3D stickers are off.
                String[] xnnCfgAry = new String[]{
                        "common:xnnnextgen=1,graysw=1",
                        "common:xnnnextgen=1,graysw=1",
                        "common:xnnnextgen=1,graysw=1|xNNSec:enginenames=xOpenCL",
                        "common:xnnnextgen=1,graysw=1",
                        "common:xnnnextgen=1,graysw=1",
                        "common:xnnnextgen=1,graysw=1"
                };
                if (mUseReconFace3dStickersWithCpu) {
                    xnnCfgAry[2] = "common:xnnnextgen=1,graysw=1";
                }
                algoInputs.put("xNNCfgAry", xnnCfgAry);
            } else {
                algoInputs.put("xNNConfig", "common:xnnnextgen=1,graysw=1");
            }

            algoInputs.put("algoConfig", algoConfig.toJSONString());
            algoInputs.put("highAccuracy", mUseFaceHighAccuracy ? 1 : 0);
            algoInputs.put("fit3D", mUseFaceFit3D);
            algoInputs.put("frameTransform", true);
            algoInputs.put("enableDetect", mFaceAlgoEnableDetection);
            algoInputs.put("enableKpts", !mUseOuterKeyPointsWithFace3D);
            // With only 3D stickers on, the graph without the face pipeline is loaded, so both
            // face nodes are switched on here.
            if (!mUseFaceAlgoStatus) {
                mGraph.setOption("faceRecog", OPTION_KEY_ENABLED, true);
                mGraph.setOption("faceTrack", OPTION_KEY_ENABLED, true);
            }

            // 在初始化graph阶段就加载faceRecog、faceTrack的算法模型
            if (mFaceAlgoLoadAhead) {
                mGraph.setOption("faceRecog", "initAhead", true);
                mGraph.setOption("faceTrack", "initAhead", true);
            }

            // algoInputs goes in as a map per node; the model paths go in as a separate option.
            mGraph.setOption("faceRecog", algoInputs);
            mGraph.setOption("faceRecog", "modelPaths", modelPaths);

            mGraph.setOption("faceTrack", algoInputs);
            mGraph.setOption("faceTrack", "modelPaths", modelPaths);
        } catch (Exception e) {
            BloxLog.LogE(TAG, "configInternalFaceAlgorithms error", e);
        }
    }

    /**
     * Turns the simpler beauty node on only when asked and when the advanced pipeline is off. The
     * option is sent only on a change: after loading sets it false, frames with caller points send
     * nothing, and the first frame without points sends true.
     */
    private void switchOldFaceBeauty(boolean enable) {
        if (mGraph == null) {
            return;
        }

        if (mUseFaceAlgoStatus) {
            enable = false;
        }

        if (mEnableOldFaceBeauty == enable) {
            return;
        }

        mEnableOldFaceBeauty = enable;
        mGraph.setOption("oldFaceBeauty", OPTION_KEY_ENABLED, enable);
    }

    /**
     * Runs only when the config enables segmentation; the mask mode goes in as JSON, and the model
     * paths come from copySegmentationModels.
     */
    private void configInternalHumanSegmentation(Context ctx) {
        if (mUseHumanSegmentation) {
            JSONObject algoConfig = new JSONObject();
            algoConfig.put("preMaskMode", 1);
            mGraph.setOption(NODE_HUMAN_SEGMENTATION, "algoConfig", algoConfig.toJSONString());

            String[] modelPaths = IotDevicesUtil.copySegmentationModels(ctx);
            mGraph.setOption(NODE_HUMAN_SEGMENTATION, "modelPaths", modelPaths);
        }
    }

    /**
     * Exactly one sticker node is enabled: the 2D node when 3D stickers are off, the 3D node
     * otherwise.
     */
    private void configInternalFaceStickers() {
        mGraph.setOption(NODE_FACE_2D_STICKER, OPTION_KEY_ENABLED, !mUseFace3dStickers);
        mGraph.setOption(NODE_FACE_3D_STICKER, OPTION_KEY_ENABLED, mUseFace3dStickers);
        if (mUseFace3dStickers) {
            // 3D贴纸重建方式: 1 = metaface, 0 = 3dmm
            mGraph.setOption(NODE_FACE_3D_STICKER, "reconMethod", mUseReconFace3dStickers ? 1 : 0);
        }
    }

    /**
     * The dynamic crop node receives the view size as an int pair {width, height}.
     */
    private void setViewSizeImpl(int width, int height) {
        if (mGraph != null) {
            mGraph.setOption(NODE_GL_FACE_DYNAMIC_CROP, "VIEW_SIZE", new int[]{width, height});
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Returns true while the graph is not loaded, after handing the frame to the renderer and
     * signalling the listener with a null frame. Once the graph is loaded, it returns false and
     * quits the load thread.
     */
    private boolean checkGraphLoading(FrameInfo frameInfo) {
        if (!mHasGraphLoaded.get()) {
            if (mCameraRenderer != null) {
                mCameraRenderer.updateFrame(frameInfo.data, frameInfo.width, frameInfo.height, frameInfo.orientation, frameInfo.facing);
                if (mOnFrameAvailableListener != null) {
                    mOnFrameAvailableListener.onFrameAvailable(null);
                }
            }
            return true;
        }
        graphLoadThreadQuit();
        return false;
    }

    /**
     * Sends this frame's face data to the nodes, then the frame itself last through BufferSource.
     * mGraph is used without a null check; process() reaches this method only after
     * checkGraphLoading has seen the graph loaded.
     */
    private void processWithGraph(FrameInfo frameInfo, FaceInfo faceInfo) {
        // 外部人脸关键点只在未启用内部人脸算法时使用
        FaceInfo pointsFaceInfo = mUseFaceAlgoStatus ? null : faceInfo;
        // Any facing other than back is mirrored, so an unexpected facing value behaves like the
        // front camera.
        boolean isMirrorY = frameInfo.facing != CAMERA_FACING_BACK;
        boolean hasFaceInfo = pointsFaceInfo != null;

        // The face correction rect is sent on its own. Beauty and stickers get the points only
        // when both transforms succeed (at least 212 point floats and 106 confidences); otherwise
        // those nodes keep their previous points.
        if (hasFaceInfo) {
            float[] transformedPoints = transformFacePoints(pointsFaceInfo.points, frameInfo.orientation, isMirrorY);
            float[] transformedConfidences = transformFaceConfs(pointsFaceInfo.confs);
            if (mFaceCorrectionEnabled && pointsFaceInfo.rect != null) {
                mGraph.setOption(NODE_FACE_CORRECTION, "FACERECTS_OBJECT", pointsFaceInfo.rect);
            }
            if (transformedPoints != null && transformedConfidences != null) {
                if (mUseAdvanceFaceBeauty) {
                    mGraph.setOption("faceBeauty", "KEYPOINTS_OBJECT", transformedPoints);
                    mGraph.setOption("faceBeauty", "CONFS_OBJECT", transformedConfidences);
                }
                mGraph.setOption("faceStickers", "KEYPOINTS_OBJECT", transformedPoints);
                mGraph.setOption("faceStickers", "ANGLES_OBJECT", pointsFaceInfo.angles);
            }
        } else {
            // With no caller face, stale face data is cleared from the nodes, but only when the
            // graph does not run its own face algorithms.
            if (!mUseFaceAlgoStatus) {
                if (mUseAdvanceFaceBeauty) {
                    mGraph.setOption("faceBeauty", "CLEAR_FACE_INFO", "CLEAR_FACE_INFO");
                }
                mGraph.setOption("faceStickers", "CLEAR_FACE_INFO", "CLEAR_FACE_INFO");
                if (mFaceCorrectionEnabled) {
                    mGraph.setOption(NODE_FACE_CORRECTION, "CLEAR_FACE_INFO", "CLEAR_FACE_INFO");
                }
            }
        }

        // The old beauty node is on exactly when no caller points are used and the advanced
        // pipeline is off.
        switchOldFaceBeauty(!hasFaceInfo);

        // When the face algorithms run without their own detection, the caller's rect (and,
        // optionally, its key points) feeds them each frame. The full faceInfo is used here even
        // in advanced mode, unlike pointsFaceInfo above.
        if ((mUseFaceAlgoStatus || mUseFace3dStickers) && !mFaceAlgoEnableDetection) {
            mGraph.setOption("faceRecog", "faceRect", faceInfo == null ? null : faceInfo.rect);
            mGraph.setOption("faceTrack", "faceRect", faceInfo == null ? null : faceInfo.rect);
            if (mUseOuterKeyPointsWithFace3D) {
                if (faceInfo == null) {
                    mGraph.setOption("faceRecog", "faceKpts", null);
                    mGraph.setOption("faceTrack", "faceKpts", null);
                } else {
                    // The same 98-point interleaved array as for beauty; it is null if the
                    // caller's points are too short.
                    float[] points2D = transformFacePoints(faceInfo.points, frameInfo.orientation, isMirrorY);
                    mGraph.setOption("faceRecog", "faceKpts", points2D);
                    mGraph.setOption("faceTrack", "faceKpts", points2D);
                }
            }
        }

        // Orientation is sent once per sticker configuration, so a later orientation change
        // reaches the 3D node only after config3dSticker is called again.
        if (mUseFace3dStickers && !mHasUpdate3dStickerRotation) {
            mGraph.setOption("face3DSticker", "frameRotation", frameInfo.orientation);
            mHasUpdate3dStickerRotation = true;
        }
        // Dynamic crop follows the caller's originalRect, and null clears it; it is skipped in
        // advanced mode.
        if (mUseFaceDynamicCrop && !mUseFaceAlgoStatus) {
            if (pointsFaceInfo == null) {
                mGraph.setOption(NODE_GL_FACE_DYNAMIC_CROP, "FACE_RECTS_OBJ", null);
            } else {
                mGraph.setOption(NODE_GL_FACE_DYNAMIC_CROP, "FACE_RECTS_OBJ", pointsFaceInfo.originalRect);
            }
        }

        if (mCameraImageFrame == null) {
            mCameraImageFrame = new NativeImageFrame();
        }
        mCameraImageFrame.setFrameData(frameInfo.data, frameInfo.width, frameInfo.height, mFrameFormat);
        mCameraImageFrame.setOrientation(frameInfo.orientation);
        mCameraImageFrame.setMirrorY(isMirrorY);
        // The timestamp is wall-clock milliseconds at submit time, not capture time.
        long timestamp = System.currentTimeMillis();
        mCameraImageFrame.setTimeStampMs(timestamp);
        mGraph.setOption("BufferSource", "buffer", mCameraImageFrame);
    }

    /**
     * Turns planar input (106 x values, then 106 y values) into 98 interleaved x,y pairs chosen by
     * FACE_POINTS_INDEX, mirroring front-facing frames. Example: output point 38 has source 67, so
     * x = keys[67] and y = keys[173]; when mirrored at orientation 90, an x of 0.3 becomes 0.7,
     * while at 0 or 180 y is flipped instead. Fewer than 212 floats gives null.
     */
    private float[] transformFacePoints(float[] keys, int orientation, boolean isMirrorY) {
        if (keys == null || keys.length < IOT_FACE_POINTS_LENGTH * 2) {
            return null;
        }
        int keyLength = IOT_FACE_POINTS_LENGTH;
        float[] facePoints = new float[FACE_POINTS_LENGTH * 2];
        for (int i = 0; i < FACE_POINTS_LENGTH; ++i) {
            int newIndex = FACE_POINTS_INDEX[i];
            float x = keys[newIndex];
            float y = keys[keyLength + newIndex];
            if (isMirrorY) {
                if (orientation == 90 || orientation == 270) {
                    x = 1.0f - x;
                } else {
                    y = 1.0f - y;
                }
            }
            facePoints[2 * i] = x;
            facePoints[2 * i + 1] = y;
        }

        return facePoints;
    }

    /**
     * Picks the 98 confidences through the same index table, so they line up with the output of
     * transformFacePoints.
     */
    private float[] transformFaceConfs(float[] confs) {
        if (confs == null || confs.length < IOT_FACE_POINTS_LENGTH) {
            return null;
        }
        float[] targetArray = new float[FACE_POINTS_LENGTH];
        for (int i = 0; i < FACE_POINTS_LENGTH; i++) {
            targetArray[i] = confs[FACE_POINTS_INDEX[i]];
        }
        return targetArray;
    }

    private void setBeautyEnableImpl(boolean enable) {
        if (mGraph != null) {
            mGraph.setOption("faceBeauty", OPTION_KEY_ENABLED, enable);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Both segmentation nodes are toggled together.
     */
    private void setSegmentationBackgroundEnabledImpl(boolean enable) {
        if (mGraph != null) {
            mGraph.setOption(NODE_HUMAN_SEGMENTATION, "enable", enable);
            mGraph.setOption(NODE_GL_HUMAN_SEGMENTATION, "enable", enable);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    private void setStickerEnabledImpl(boolean enable) {
        if (mGraph != null) {
            mGraph.setOption(NODE_FACE_2D_STICKER, "enable", enable);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    private void set3dStickerEnabledImpl(boolean enable) {
        if (mGraph != null) {
            mGraph.setOption(NODE_FACE_3D_STICKER, "enable", enable);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Toggles both correction nodes but leaves mFaceCorrectionEnabled unchanged, so whether face
     * rects are forwarded still follows the last configColorCorrection call.
     */
    private void setColorCorrectionEnabledImpl(boolean enable) {
        if (mGraph != null) {
            mGraph.setOption(NODE_FACE_CORRECTION, OPTION_KEY_ENABLED, enable);
            mGraph.setOption(NODE_SCREEN_CORRECTION, OPTION_KEY_ENABLED, enable);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * With advanced beauty, each type writes its own key. Otherwise every type writes the single
     * beautyStrength key, so the last call wins whatever its type.
     */
    private void setBeautyStrengthImpl(BEAUTY_TYPE beautyType, float value) {
        if (mGraph != null) {
            if (mUseAdvanceFaceBeauty) {
                mGraph.setOption("faceBeauty", beautyType.getName(), value);
            } else {
                mGraph.setOption("faceBeauty", "beautyStrength", value);

            }
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Ignored unless EffectParam enabled 3D stickers; clearing the rotation flag makes the next
     * frame send its orientation again.
     */
    private void config3dStickerImpl(final String stickerConfig) {
        if (mUseFace3dStickers) {
            if (mGraph != null) {
                mGraph.setOption("face3DSticker", "stickers", stickerConfig);
                mHasUpdate3dStickerRotation = false;
            } else {
                BloxLog.LogE(TAG, "graph is null");
            }
        } else {
            BloxLog.LogE(TAG, "3d sticker disabled, skip");
        }
    }

    /**
     * 2D configs are dropped while 3D stickers are in use, which matches
     * configInternalFaceStickers enabling only one sticker node.
     */
    private void configStickerImpl(final String stickerConfig) {
        if (mUseFace3dStickers) {
            BloxLog.LogE(TAG, "already use 3d stickers, skip 2d stickers");
        } else {
            if (mGraph != null) {
                mGraph.setOption(NODE_FACE_2D_STICKER, "stickers", stickerConfig);
            } else {
                BloxLog.LogE(TAG, "graph is null");
            }
        }
    }

    /**
     * Applies each BEAUTY_TYPE key present in the JSON and ignores other keys; for example,
     * {"bigEyeStrength":0.3,"foo":1} sets only BIG_EYE to 0.3. Any Throwable from parsing is
     * caught and logged, and the strengths already applied stay in place.
     */
    private void configFaceBeautyImpl(String faceBeautyConfig) {
        if (faceBeautyConfig == null || mGraph == null) {
            BloxLog.LogE(TAG, "graph is null");
            return;
        }

        try {
            JSONObject beautyParams = JSON.parseObject(faceBeautyConfig);
            for (BEAUTY_TYPE beautyType : BEAUTY_TYPE.values()) {
                if (beautyParams.containsKey(beautyType.getName())) {
                    float strength = beautyParams.getFloatValue(beautyType.getName());
                    setBeautyStrengthImpl(beautyType, strength);
                }
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "configFaceBeautyImpl error", e);
        }
    }

    private void configColorCorrectionImpl(String lcdNum, String skinDetectPath, String skinColorPath) {
        if (mGraph == null) {
            BloxLog.LogE(TAG, "graph is null");
            return;
        }

        if (mEffectConfigPath == null || mEffectConfigPath.isEmpty()) {
            BloxLog.LogE(TAG, "config path null or empty");
            return;
        }

        try {
            String fullPath = mEffectConfigPath;
            // The same config file as in loadEffectConfig is read again on each call.
            String configString = IotDevicesUtil.readContent(fullPath);
            JSONObject configData = JSON.parseObject(configString);
            String lcdTag = "lcd" + lcdNum;
            String lcdCheckTag = "checksum_lcd" + lcdNum;
            // The matrix is set only when both entries exist and the helper returns a matrix;
            // otherwise the node keeps its previous matrix.
            if (configData.containsKey(lcdTag) && configData.containsKey(lcdCheckTag)) {
                String screenCorrectionConfig = configData.getString(lcdTag);
                float[] colorMat = IotDevicesUtil.getColorMatFromLcdConfigString(screenCorrectionConfig, configData.getString(lcdCheckTag));
                if (colorMat != null) {
                    mGraph.setOption(NODE_SCREEN_CORRECTION, "colorCorrectionMat", colorMat);
                } else {
                    BloxLog.LogE(TAG, "getColorMatFromLcdConfigString error with:" + lcdTag + ", " + screenCorrectionConfig);
                }
            }
            // Absent flags read as false, so a config without them turns both corrections off
            // here; the face flag also sets mFaceCorrectionEnabled.
            boolean screenCorrectionEnabled = configData.getBooleanValue(COLOR_CORRECTION_CONFIG_SCREEN_CORRECTION);
            boolean faceCorrectionEnable = configData.getBooleanValue(COLOR_CORRECTION_CONFIG_FACE_CORRECTION);
            mFaceCorrectionEnabled = faceCorrectionEnable;
            mGraph.setOption(NODE_FACE_CORRECTION, OPTION_KEY_ENABLED, faceCorrectionEnable);
            mGraph.setOption(NODE_SCREEN_CORRECTION, OPTION_KEY_ENABLED, screenCorrectionEnabled);
            // The face correction node receives the config path itself, plus the skinDetect and
            // skinColor paths as given.
            mGraph.setOption(NODE_FACE_CORRECTION, "config", mEffectConfigPath);

            mGraph.setOption(NODE_FACE_CORRECTION, "skinDetect", skinDetectPath);
            mGraph.setOption(NODE_FACE_CORRECTION, "skinColor", skinColorPath);
        } catch (Exception e) {
            BloxLog.LogE(TAG, "color correction config failed", e);
        }
    }

    private void configCmmIccColorCorrectionImpl(String iccPath) {
        if (mGraph == null) {
            BloxLog.LogE(TAG, "graph is null");
            return;
        }

        // Enables screen correction whatever the config flag read by configColorCorrection says.
        mGraph.setOption(NODE_SCREEN_CORRECTION, OPTION_KEY_ENABLED, true);
        mGraph.setOption(NODE_SCREEN_CORRECTION, "cmmIccColorCorrectionConfigPath", iccPath);
    }

    private void configHumanSegmentationImpl(String imagePath) {
        if (mGraph != null) {
            mGraph.setOption(NODE_GL_HUMAN_SEGMENTATION, "background", imagePath);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    private void clearStickerImpl() {
        if (mGraph != null) {
            // An empty JSON object replaces the current 2D sticker set.
            mGraph.setOption(NODE_FACE_2D_STICKER, "stickers", "{}");
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    private void clearSegmentationBackgroundImpl() {
        if (mGraph != null) {
            // The background is reset by sending an empty JSON object in place of an image path.
            mGraph.setOption(NODE_GL_HUMAN_SEGMENTATION, "background", "{}");
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Frame data from the caller: raw bytes in the format given by EffectParam.format, the size,
     * the orientation in degrees (90 and 270 are treated specially), and the facing as
     * CAMERA_FACING_*.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public static class FrameInfo {
        public int width;
        public int height;
        public byte[] data;
        public int orientation;
        public int facing;

        /**
         * Deep copy in which the data array is cloned, so queued frames do not share the caller's
         * buffer; null in gives null out.
         */
        private static FrameInfo copy(FrameInfo source) {
            if (source == null) {
                return null;
            }
            FrameInfo result = new FrameInfo();
            result.width = source.width;
            result.height = source.height;
            if (source.data != null) {
                result.data = source.data.clone();
            }
            result.orientation = source.orientation;
            result.facing = source.facing;
            return result;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public byte[] getData() {
            return data;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getFacing() {
            return facing;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Stores the array as it is; process() copies it only when queuing it or when running
         * without the frame cache.
         */
        public void setData(byte[] data) {
            this.data = data;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setFacing(int facing) {
            this.facing = facing;
        }

        /**
         * Each constant carries a numeric code in value; the constructor compares the enum
         * constants themselves, not value.
         */
        @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
        public enum FrameFormat {
            UNKNOWN(-1),
            YUV_NV21(0),
            RGBA(1),
            RGB(2);
            public int value;
            FrameFormat(int v) {
                value = v;
            }
        }
    }

    /**
     * Face data from the caller: points holds 106 x values followed by 106 y values, confs holds
     * 106 entries, angles goes to the sticker node unchanged, originalRect drives dynamic crop,
     * and rect goes to the face algorithms and the correction node.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public static class FaceInfo {
        public float[] points;
        public float[] angles;
        public float[] confs;
        public float[] originalRect;
        public float[] rect;

        public float[] getPoints() {
            return points;
        }

        public void setPoints(float[] points) {
            this.points = points;
        }

        public float[] getAngles() {
            return angles;
        }

        public void setAngles(float[] angles) {
            this.angles = angles;
        }

        public float[] getConfs() {
            return confs;
        }

        public void setConfs(float[] confs) {
            this.confs = confs;
        }

        public void setOriginalRect(float[] originalRect) {
            this.originalRect = originalRect;
        }
        public float[] getRect() {
            return rect;
        }
        public void setRect(float[] rect) {
            this.rect = rect;
        }

        /**
         * Clones every non-null array, so queued face data stays independent of the caller's
         * arrays.
         */
        private static FaceInfo copy(FaceInfo source) {
            if (source == null) {
                return null;
            }
            FaceInfo result = new FaceInfo();
            if (source.points != null) {
                result.points = source.points.clone();
            }
            if (source.angles != null) {
                result.angles = source.angles.clone();
            }
            if (source.confs != null) {
                result.confs = source.confs.clone();
            }
            if (source.originalRect != null) {
                result.originalRect = source.originalRect.clone();
            }
            if (source.rect != null) {
                result.rect = source.rect.clone();
            }
            return result;
        }
    }

    /**
     * format is read once in the constructor, while enableFace3dSticker is read when the graph
     * loads, so changing it on this object before loading still takes effect.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public static class EffectParam {
        public boolean enableFace3dSticker = false;
        public FrameInfo.FrameFormat format = FrameInfo.FrameFormat.YUV_NV21;

    }
}
