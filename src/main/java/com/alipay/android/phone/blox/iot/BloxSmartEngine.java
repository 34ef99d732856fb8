/*
 * Wraps a native processing graph that takes camera frames and reports face, segmentation, pose,
 * gesture and GL-frame outputs. Each constructor starts a background thread that, after a short
 * delay, builds and configures the graph for one of four business ids, registers one shared native
 * callback and reports success or failure through the listener. Configuration calls made before
 * the load finishes are queued and replayed on the caller's thread at the start of the next
 * process or processAndGetResult call, while camera and view calls made before then are dropped.
 * Frames go in as NV21 buffers through process, which returns at once, or through
 * processAndGetResult, which blocks on a latch until the graph's final callback or a timeout and
 * returns the outputs gathered meanwhile, keyed by the BLOX_DATA constants. release stops the
 * graph under the same lock that guards loading.
 */
package com.alipay.android.phone.blox.iot;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.Graph;
import com.alipay.android.phone.blox.framework.NativeCallBack;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.capture.api.video.bean.CameraParam;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <b>功能：</b>Blox Engine<br>
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxSmartEngine {

    /**
     * Receives load results and per-frame outputs from the engine.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public interface OnBloxDataListener {
        /**
         * Called from the load thread with EFFECT_EVENT_INIT_SUCCESS (data is the same string) or
         * EFFECT_EVENT_INIT_FAILED (data is the exception's text).
         */
        void onEvent(String eventType, String data);

        /**
         * Called from the native callback with one of the BLOX_DATA constants and the object the
         * graph produced, passed on unchanged; it fires for every frame, whether it came from
         * process or processAndGetResult.
         */
        void onData(int eventType, Object data);
    }

    /**
     * Event names sent to OnBloxDataListener.onEvent once the background graph load finishes or
     * throws.
     */
    public static final String EFFECT_EVENT_INIT_FAILED = "INIT_FAILED";
    public static final String EFFECT_EVENT_INIT_SUCCESS = "INIT_SUCCESS";

    /**
     * process compares facing only against zero: any non-zero value, such as CAMERA_FACING_FRONT,
     * makes the frame mirrored.
     */
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    /**
     * These values are also the keys that the native callback uses in the map returned by
     * processAndGetResult, so key 0 holds face-track output and key 4 holds the GL frame.
     */
    public static final int BLOX_DATA_FACETRACK = 0;
    public static final int BLOX_DATA_SEGEMENTATION = 1;
    public static final int BLOX_DATA_POSEDETECT = 2;
    public static final int BLOX_DATA_GESTURE = 3;
    public static final int BLOX_DATA_GL_FRAME = 4;

    /**
     * The constants are private, so callers pass the raw strings as businessId; loadGraph compares
     * against them to pick a graph file, and the private constructor keeps the class from being
     * instantiated.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class BloxBusinessId {
        private static final String KIWI = "kiwi";
        private static final String KIWI_SEGMENTATION = "kiwi_segmentation";
        private static final String KIWI_RENDER = "kiwi_render";
        private static final String TEST = "test";

        private BloxBusinessId() {}
    }

    /**
     * Each constant carries the option key written to the "faceBeauty" node, and toString returns
     * that key rather than the constant's name; configFaceBeautyImpl looks these same keys up in
     * its JSON input.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public enum BEAUTY_TYPE {
        BIG_EYE("bigEyeStrength"),
        FACE_LIFT("faceLiftStrength"),
        DEFORM_MOUTH("deformMouthStrength"),
        THIN_CHEEK("thinCheekStrength"),
        WHITENING("whiteningStrength"),
        DERMABRASI("dermabrasiStrength"),
        EYE_BAGS("eyeBagsLength"),
        LAW_PATTERN("lawPatternStrength"),
        DAZZING("dazzingStrength"),
        TOOTH_WHITENING("toothWhiteningStrength"),
        LIP_STICKS("lipStickStrength");

        /**
         * Option key for the faceBeauty node, also the JSON key that configFaceBeauty reads.
         */
        private final String name;

        BEAUTY_TYPE(String name) {
            this.name = name;
        }

        /**
         * Compares the option key, not the enum constant name, so equalsName("bigEyeStrength") is
         * true for BIG_EYE.
         */
        public boolean equalsName(String otherName) {
            return name.equals(otherName);
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Holds one camera frame: process reads all five fields, and setCameraFrameInfo reads only
     * facing and orientation.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class FrameInfo {
        /**
         * Must be non-empty NV21 data of width by height pixels; process and processAndGetResult
         * reject a null or zero-length array.
         */
        public byte[] yuvData;
        public int width;
        public int height;
        public int facing;
        /**
         * Passed as the frame's orientation to the native image and to the camera node.
         */
        public int orientation;

        public int getFacing() {
            return facing;
        }

        public int getHeight() {
            return height;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getWidth() {
            return width;
        }

        public byte[] getYuvData() {
            return yuvData;
        }

        public void setFacing(int facing) {
            this.facing = facing;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setYuvData(byte[] yuvData) {
            this.yuvData = yuvData;
        }
    }

    /**
     * Face data holder; of its arrays, only rect is forwarded by setFaceInfo, to both face nodes.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class FaceInfo {
        public float[] rect;
        public float[] points;
        public float[] angles;
        public float[] confs;

        public float[] getAngles() {
            return angles;
        }

        public float[] getConfs() {
            return confs;
        }

        public float[] getPoints() {
            return points;
        }

        public float[] getRect() {
            return rect;
        }

        public void setAngles(float[] angles) {
            this.angles = angles;
        }

        public void setConfs(float[] confs) {
            this.confs = confs;
        }

        public void setPoints(float[] points) {
            this.points = points;
        }

        public void setRect(float[] rect) {
            this.rect = rect;
        }
    }

    /**
     * Number of face points in the arrays that transformFacePoints and transformFaceConfs return.
     */
    private static final int FACE_POINTS_LENGTH = 98;

    /**
     * Number of face points those methods expect in their input; shorter inputs give null.
     */
    private static final int IOT_FACE_POINTS_LENGTH = 106;

    // maps each of the 98 output face points to its index among the 106 input points
    private static final int[] FACE_POINTS_INDEX = new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 67, 66, 65, 64,
            38, 39, 40, 41, 42, 71, 70, 69, 68, 43, 44, 45, 46, 47,
            48, 49, 50, 51, 52, 53, 72, 54, 55, 56, 73, 57, 58, 59, 75, 60, 61, 62, 76, 63,
            84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105,
    };

    private static final String TAG = "BloxSmartEngine";
    /**
     * Folder inside the app assets that holds the graph JSON files chosen by loadGraph.
     */
    private static final String ASSETS_PREFIX = "blox_smart_engine/";

    /**
     * Option key that switches a graph node on or off.
     */
    private static final String OPTION_KEY_ENABLED = "enable";
    private static final String NODE_FACE_CORRECTION = "FaceFrameProcessFunctor";
    private static final String NODE_SCREEN_CORRECTION = "GLColorCorrectionFunctor";
    private static final String NODE_HUMAN_SEGMENTATION = "SegmentationFunctor";
    private static final String NODE_GL_HUMAN_SEGMENTATION = "humanSegmentation";
    private static final String NODE_FACE_3D_STICKER = "face3DSticker";
    private static final String NODE_FUNCTOR_CALLBACK = "CallBackFunctor";

    /**
     * Boolean keys read from the effect config JSON; an absent key reads as false.
     */
    private static final String COLOR_CORRECTION_CONFIG_SCREEN_CORRECTION = "enable_screen_correction_gpu";
    private static final String COLOR_CORRECTION_CONFIG_FACE_CORRECTION = "enable_blox_fbl";


    /**
     * Runs only the delayed graph load; it is quit on the first frame after loading or in release.
     */
    private HandlerThread mGraphLoadThread;
    private String mEffectConfigPath;
    private String mBusinessId;
    /**
     * When true, each beauty type has its own option key; otherwise every strength goes to the
     * single key "beautyStrength".
     */
    private boolean mUseAdvanceFaceBeauty = true;
    /**
     * Long.MAX_VALUE means no shared EGL context was given, and loadGraph then calls the
     * initialize overload without GL_SERVICE.
     */
    private long mEglContextHandle = Long.MAX_VALUE;

    private Graph mGraph;
    private final Object mGraphLock = new Object();
    /**
     * Last value sent to the "oldFaceBeauty" node, so switchOldFaceBeauty can skip repeated
     * values; starts true.
     */
    private boolean mEnableOldFaceBeauty = true;
    private boolean mFaceCorrectionEnabled = false;
    private boolean mHasUpdate3dStickerRotation = false;
    private boolean mFaceTrackDataEnabled = false;
    private boolean mSegmentationDataEnabled = false;

    /**
     * Set true at the end of loadGraph and false in release; public setters check it to decide
     * between applying a change now and queueing it.
     */
    private AtomicBoolean mHasGraphLoaded;
    /**
     * Pending settings: push adds to the end and the drain loops remove index 0, so the tasks run
     * first-in first-out.
     */
    private Stack<Runnable> mGraphTaskList;

    /**
     * A single native frame reused for every call, created on first use; each call overwrites its
     * data with the caller's array.
     */
    private NativeImageFrame mCameraImageFrame;
    private OnBloxDataListener mOnBloxDataListener;
    /**
     * One callback instance is registered on every callback node in loadGraph; the first argument
     * is the node's callback name, which the switch uses to route the third argument.
     */
    private NativeCallBack mNativeCallback = new NativeCallBack() {
        @Override
        public boolean onNativeCallBack(String s, String s1, Object o) {
            // Names that are not listed fall through with nothing stored or forwarded.
            switch (s) {
                case "faceCallback":
                    // The output is stored only while a processAndGetResult call is waiting on a
                    // latch of count one; with the initial zero-count latch, or after the latch is
                    // released, plain process frames are not collected, though the listener still
                    // gets them.
                    if (processController != null && processController.getCount() > 0) {
                        mResult.put(0, o);
                    }
                    if (null != mOnBloxDataListener) {
                        mOnBloxDataListener.onData(BLOX_DATA_FACETRACK, o);
                    }
                    break;
                case "segmentationCallback":
                    if (processController != null && processController.getCount() > 0) {
                        mResult.put(1, o);
                    }
                    if (null != mOnBloxDataListener) {
                        mOnBloxDataListener.onData(BLOX_DATA_SEGEMENTATION, o);
                    }
                    break;

                case "poseKeyPointsCallback":
                    if (processController != null && processController.getCount() > 0) {
                        mResult.put(2, o);
                    }
                    if (null != mOnBloxDataListener) {
                        mOnBloxDataListener.onData(BLOX_DATA_POSEDETECT, o);
                    }
                    break;

                case "commonNNCallback":
                    if (processController != null && processController.getCount() > 0) {
                        mResult.put(3, o);
                    }
                    if (null != mOnBloxDataListener) {
                        mOnBloxDataListener.onData(BLOX_DATA_GESTURE, o);
                    }
                    break;

                case "glFrameCallback":
                    if (processController != null && processController.getCount() > 0) {
                        mResult.put(4, o);
                    }
                    if (null != mOnBloxDataListener) {
                        mOnBloxDataListener.onData(BLOX_DATA_GL_FRAME, o);
                    }
                    break;

                // Forwards nothing to the listener; it only releases a waiting
                // processAndGetResult. After a timeout the latch is already at zero, so a late
                // final callback does nothing.
                case "finalCallback":
                    if (processController != null && processController.getCount() > 0) {
                        BloxLog.LogI(TAG, "engine callback");
                        processController.countDown();
                    }
                    break;
            }
            // Every branch returns false.
            return false;
        }
    };

    /**
     * Results of the frame being waited on, keyed 0 to 4 as the BLOX_DATA constants; the same map
     * instance is returned to callers and cleared at the start of each processAndGetResult.
     */
    private HashMap<Integer, Object> mResult = new HashMap<>();
    /**
     * Starts at zero so that no processAndGetResult counts as running and no callback stores
     * results.
     */
    private CountDownLatch processController = new CountDownLatch(0);

    /**
     * Leaves the EGL handle at its Long.MAX_VALUE marker, so the graph is initialized without a
     * shared GL context.
     */
    public BloxSmartEngine(Context context, String configFilePath, String businessId, OnBloxDataListener listener) {
        initBloxSmartEninge(context, configFilePath, businessId, listener);
    }

    /**
     * The handle is stored before the load task is posted, so loadGraph sees it and passes it
     * under GL_SERVICE.
     */
    public BloxSmartEngine(long eglSharedContextHandle, Context context, String configFilePath, String businessId, OnBloxDataListener listener) {
        mEglContextHandle = eglSharedContextHandle;
        initBloxSmartEninge(context, configFilePath, businessId, listener);
    }

    /**
     * Reads the effect config file again on each call; the lcd number is joined onto key names, so
     * "3" looks up "lcd3" and "checksum_lcd3".
     */
    private void configColorCorrectionImpl(String lcdNum, String skinDetectPath, String skinColorPath) {
        if (mGraph == null) {
            BloxLog.LogE(TAG, "graph is null");
            return;
        }

        if (mEffectConfigPath == null || mEffectConfigPath.isEmpty()) {
            BloxLog.LogE(TAG, "config path null or empty");
            return;
        }

        // Any failure to read or parse lands in the catch, and options already sent before it stay
        // in effect.
        try {
            String jsonConfig = IotDevicesUtil.readContent(mEffectConfigPath);
            JSONObject config = JSON.parseObject(jsonConfig);

            String lcdKey = "lcd" + lcdNum;
            String checksumKey = "checksum" + "_" + "lcd" + lcdNum;

            // The color matrix is sent only when both keys exist and the checksum helper returns a
            // matrix; the enable flags below are applied either way.
            if (config.containsKey(lcdKey)
                    && config.containsKey(checksumKey)) {
                String lcdConfig = config.getString(lcdKey);
                String checksum = config.getString(checksumKey);
                float[] colorMat = IotDevicesUtil.getColorMatFromLcdConfigString(lcdConfig, checksum);
                if (colorMat != null) {
                    mGraph.setOption(NODE_SCREEN_CORRECTION, "colorCorrectionMat", colorMat);
                } else {
                    BloxLog.LogE(TAG, "getColorMatFromLcdConfigString error with:" + lcdKey + ", " + lcdConfig);
                }
            }

            // The face flag is also kept in mFaceCorrectionEnabled, while the screen flag is only
            // sent to its node.
            boolean faceCorrectionEnable = config.getBooleanValue(COLOR_CORRECTION_CONFIG_FACE_CORRECTION);
            boolean screenCorrectionEnable = config.getBooleanValue(COLOR_CORRECTION_CONFIG_SCREEN_CORRECTION);
            mFaceCorrectionEnabled = faceCorrectionEnable;
            mGraph.setOption(NODE_FACE_CORRECTION, OPTION_KEY_ENABLED, faceCorrectionEnable);
            mGraph.setOption(NODE_SCREEN_CORRECTION, OPTION_KEY_ENABLED, screenCorrectionEnable);
            // The face correction node receives the config file's path itself, together with the
            // two skin asset paths.
            mGraph.setOption(NODE_FACE_CORRECTION, "config", mEffectConfigPath);
            mGraph.setOption(NODE_FACE_CORRECTION, "skinDetect", skinDetectPath);
            mGraph.setOption(NODE_FACE_CORRECTION, "skinColor", skinColorPath);
        } catch (Exception e) {
            BloxLog.LogE(TAG, "color correction config failed", e);
        }
    }

    /**
     * Parses a JSON object whose keys are the BEAUTY_TYPE option keys and applies each one that is
     * present, e.g. {"bigEyeStrength":0.5} sets only bigEyeStrength to 0.5; a null config returns
     * without changes, and any parse error is logged.
     */
    private void configFaceBeautyImpl(String jsonConfig) {
        if (jsonConfig == null || mGraph == null) {
            BloxLog.LogE(TAG, "graph is null");
            return;
        }

        try {
            JSONObject object = JSON.parseObject(jsonConfig);
            BEAUTY_TYPE[] beautyTypes = BEAUTY_TYPE.values();
            // The bound of 11 equals the number of BEAUTY_TYPE constants, so every type is
            // checked.
            for (int i = 0; i < 11; i++) {
                BEAUTY_TYPE type = beautyTypes[i];
                if (object.containsKey(type.getName())) {
                    setBeautyStrengthImpl(type, object.getFloatValue(type.getName()));
                }
            }
        } catch (Throwable error) {
            BloxLog.LogE(TAG, "configFaceBeautyImpl error", error);
        }
    }

    /**
     * Sets the background image path on the humanSegmentation node.
     */
    private void configHumanSegmentationImpl(String backgroundPath) {
        if (null != mGraph) {
            mGraph.setOption(NODE_GL_HUMAN_SEGMENTATION, "background", backgroundPath);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Applies now if the graph has loaded; otherwise it queues a task that captures the arguments
     * and runs at the start of the next frame call. The device id is used as the lcd number in the
     * config key names.
     */
    public void configColorCorrection(final String deviceId, final String skinDetectPath, final String skinColorPath) {
        if (mHasGraphLoaded.get()) {
            configColorCorrectionImpl(deviceId, skinDetectPath, skinColorPath);
        } else {
            // Each call adds its own task, so repeated calls before loading all run in order and
            // the last one's values remain.
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    configColorCorrectionImpl(deviceId, skinDetectPath, skinColorPath);
                }
            });
        }
    }

    /**
     * A null or malformed config is accepted here and only logged when the task runs.
     */
    public void configFaceBeauty(final String configJson) {
        if (mHasGraphLoaded.get()) {
            configFaceBeautyImpl(configJson);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    configFaceBeautyImpl(configJson);
                }
            });
        }
    }

    /**
     * Same apply-or-queue handling as the other configuration setters.
     */
    public void configSegmentationBackground(final String backgroundPath) {
        if (mHasGraphLoaded.get()) {
            configHumanSegmentationImpl(backgroundPath);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    configHumanSegmentationImpl(backgroundPath);
                }
            });
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded, and that null is then placed in the
     * beauty options as is.
     */
    private Bitmap getBitmapFromAsset(Context context, String asset) {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(asset);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception ex) {
            BloxLog.LogE(TAG, "getBitmapFromAsset failed:" + asset, ex);
        }
        return image;
    }

    /**
     * The flag and task queue are created before the thread starts, so public setters called right
     * after construction can queue their work.
     */
    private void initBloxSmartEninge(Context context, String configPath, String businessId, OnBloxDataListener listener) {
        mBusinessId = businessId;
        mEffectConfigPath = configPath;
        mOnBloxDataListener = listener;
        // A fresh false flag means every setter until the load completes goes to the queue.
        mHasGraphLoaded = new AtomicBoolean(false);
        mGraphTaskList = new Stack<>();

        mGraphLoadThread = new HandlerThread("EffectManager_LoadThread");
        mGraphLoadThread.start();
        Handler loadHandler = new Handler(mGraphLoadThread.getLooper());
        // Runs on the load thread 30 ms after construction; the constructor returns without
        // waiting for it.
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same lock as release, so a release during loading waits until
                    // loadGraph returns.
                    synchronized (mGraphLock) {
                        loadGraph(context);
                    }
                    // Success is reported whenever loadGraph returns without throwing, including
                    // its early return for an unknown business id.
                    if (null != mOnBloxDataListener) {
                        mOnBloxDataListener.onEvent(EFFECT_EVENT_INIT_SUCCESS, EFFECT_EVENT_INIT_SUCCESS);
                    }
                } catch (Exception e) {
                    BloxLog.LogE(TAG, "loadGraph failed", e);
                    if (null != mOnBloxDataListener) {
                        mOnBloxDataListener.onEvent(EFFECT_EVENT_INIT_FAILED, e.toString());
                    }
                }
            }
        }, 30);
    }

    /**
     * Creates the graph, initializes it from the JSON chosen by business id, starts it, then sets
     * callbacks, model paths and beauty assets; the loaded flag is set only after all of that.
     */
    private void loadGraph(Context context) {
        mGraph = new Graph();
        String graphContent = "";
        // Only the four BloxBusinessId strings are accepted, and each selects one graph JSON file
        // under blox_smart_engine/.
        if (BloxBusinessId.KIWI.equals(mBusinessId)) {
            graphContent = IotDevicesUtil.readContentWithAssets(context, ASSETS_PREFIX + "blox_functor_data_graph.json");
        } else if (BloxBusinessId.KIWI_SEGMENTATION.equals(mBusinessId)) {
            graphContent = IotDevicesUtil.readContentWithAssets(context, ASSETS_PREFIX + "blox_functor_data_graph_segment_render.json");
        } else if (BloxBusinessId.KIWI_RENDER.equals(mBusinessId)) {
            graphContent = IotDevicesUtil.readContentWithAssets(context, ASSETS_PREFIX + "blox_functor_data_graph_render.json");
        } else if (BloxBusinessId.TEST.equals(mBusinessId)) {
            graphContent = IotDevicesUtil.readContentWithAssets(context, ASSETS_PREFIX + "blox_functor_data_graph_render_test.json");
        } else {
            // With any other id the graph object exists but is never initialized and the loaded
            // flag stays false, so queued settings are never replayed.
            return;
        }

        // A handle other than the Long.MAX_VALUE marker is passed to the graph as GL_SERVICE.
        if (mEglContextHandle != Long.MAX_VALUE) {
            HashMap<String, Object> engineParam = new HashMap<>(1);
            engineParam.put("GL_SERVICE", mEglContextHandle);
            mGraph.initialize(graphContent, engineParam, context);
        } else {
            mGraph.initialize(graphContent, context);
        }
        // The graph is started before its options are set; the callback maps below are what route
        // outputs back to mNativeCallback.
        mGraph.run();

        // Each callback node receives a map whose "callback" entry is the shared native callback;
        // the node names match the cases in onNativeCallBack.
        HashMap<String, Object> faceCallbackMap = new HashMap<>();
        faceCallbackMap.put("callback", mNativeCallback);
        mGraph.setOption("faceCallback", faceCallbackMap);

        HashMap<String, Object> segCallbackMap = new HashMap<>();
        segCallbackMap.put("callback", mNativeCallback);
        mGraph.setOption("segmentationCallback", segCallbackMap);

        // The model files are copied out and the same paths and option map go to both faceRecog
        // and faceTrack.
        String[] liteFaceModels = IotDevicesUtil.copyFaceLiteModels(context);
        HashMap<String, Object> faceOptions = new HashMap<>(3);
        faceOptions.put("xNNConfig", "common:xnnnextgen=1,graysw=1");
        faceOptions.put("algoConfig", "{\n" +
                "    \"detect_interval\": 300,\n" +
                "    \"pose_only\": 1\n" +
                "}");
        faceOptions.put("highAccuracy", 0);
        faceOptions.put("frameTransform", true);
        mGraph.setOption("faceRecog", faceOptions);
        mGraph.setOption("faceRecog", "modelPaths", liteFaceModels);
        mGraph.setOption("faceTrack", faceOptions);
        mGraph.setOption("faceTrack", "modelPaths", liteFaceModels);

        HashMap<String, Object> segmentationOptions = new HashMap<>(2);
        segmentationOptions.put("algoConfig", "{\n" +
                "    \"preMaskMode\": 1\n" +
                "}");
        mGraph.setOption("segmentation", segmentationOptions);
        mGraph.setOption("segmentation", "modelPaths",
                IotDevicesUtil.copySegmentationModelsForBloxEngine(context));

        //copy pose detect models
        String[] poseModelsPath = IotDevicesUtil.copyPoseDetectModel(context);
        HashMap<String, Object> poseKeyPointsOptions = new HashMap<>();
        poseKeyPointsOptions.put("frameTransform", true);
        poseKeyPointsOptions.put("algoConfig", "{\n" +
                "    \"person\": 10,\n" +
                "    \"max_person_num\": 3\n" +
                "}");
        mGraph.setOption("poseKeyPoints", poseKeyPointsOptions);
        mGraph.setOption("poseKeyPoints", "modelPaths", poseModelsPath);

        HashMap<String, Object> poseKeyPointsCallbackMap = new HashMap<>();
        poseKeyPointsCallbackMap.put("callback", mNativeCallback);
        mGraph.setOption("poseKeyPointsCallback", poseKeyPointsCallbackMap);

        String[] nnModelsPath = IotDevicesUtil.copyCommonNNModel(context);
        mGraph.setOption("commonNN", "modelPaths", nnModelsPath);

        HashMap<String, Object> commonNNMap = new HashMap<>(2);
        commonNNMap.put("frameTransform", true);
        mGraph.setOption("commonNN", commonNNMap);

        HashMap<String, Object> commonNNCallbackMap = new HashMap<>();
        commonNNCallbackMap.put("callback", mNativeCallback);
        mGraph.setOption("commonNNCallback", commonNNCallbackMap);

        HashMap<String, Object> glFrameCallbackMap = new HashMap<>();
        glFrameCallbackMap.put("callback", mNativeCallback);
        mGraph.setOption("glFrameCallback", glFrameCallbackMap);

        HashMap<String, Object> finalCallbackMap = new HashMap<>();
        finalCallbackMap.put("callback", mNativeCallback);
        mGraph.setOption("finalCallback", finalCallbackMap);

        // Both images are loaded from the app assets and passed to the faceBeauty node along with
        // fixed flags.
        Bitmap whiteningLut = getBitmapFromAsset(context, "beauty/whiteningLut.jpg");
        Bitmap faceMaskImage = getBitmapFromAsset(context, "beauty/faceMaskImage.jpg");
        HashMap<String, Object> faceBeautyMap = new HashMap<>();
        faceBeautyMap.put("whiteningLut", whiteningLut);
        faceBeautyMap.put("faceMaskImage", faceMaskImage);
        faceBeautyMap.put("BYPASS_MOUTH_STRENGTH", true);
        faceBeautyMap.put("useSimpleBeauty", true);
        mGraph.setOption("faceBeauty", faceBeautyMap);
        // Set once the callbacks and model options above are applied.
        mHasGraphLoaded.set(true);
    }

    /**
     * Switches the faceBeauty node on or off; without a graph it only logs.
     */
    private void setBeautyEnableImpl(boolean enabled) {
        if (mGraph != null) {
            mGraph.setOption("faceBeauty", "enable", enabled);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * In advanced mode each type writes its own option key; otherwise every type writes
     * "beautyStrength", so the last call wins regardless of type.
     */
    private void setBeautyStrengthImpl(BEAUTY_TYPE type, float strength) {
        if (mGraph != null) {
            if (mUseAdvanceFaceBeauty) {
                mGraph.setOption("faceBeauty", type.getName(), strength);
            } else {
                mGraph.setOption("faceBeauty", "beautyStrength", strength);
            }
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * A single flag is sent to both correction nodes, unlike configColorCorrectionImpl, which
     * reads a separate flag for each.
     */
    private void setColorCorrectionEnabledImpl(boolean enabled) {
        if (mGraph != null) {
            mGraph.setOption(NODE_FACE_CORRECTION, OPTION_KEY_ENABLED, enabled);
            mGraph.setOption(NODE_SCREEN_CORRECTION, OPTION_KEY_ENABLED, enabled);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Passes the whole map to the commonNN node; the public setter filters out null maps first.
     */
    private void setCommonNNParamsImpl(HashMap<String, Object> comonNNParams) {
        mGraph.setOption("commonNN", comonNNParams);
    }

    /**
     * Only the rect is sent, to both face nodes; a null FaceInfo sends a null rect.
     */
    private void setFaceInfoImpl(FaceInfo faceInfo) {
        mGraph.setOption("faceRecog", "faceRect", faceInfo == null ? null : faceInfo.rect);
        mGraph.setOption("faceTrack", "faceRect", faceInfo == null ? null : faceInfo.rect);
    }

    /**
     * The same map is applied to both faceRecog and faceTrack.
     */
    private void setFaceParamsImpl(HashMap<String, Object> faceParams) {
        mGraph.setOption("faceRecog", faceParams);
        mGraph.setOption("faceTrack", faceParams);
    }

    /**
     * Recognition and tracking are always enabled or disabled together.
     */
    private void setFaceTrackDataEnableImpl(boolean enabled) {
        if (mGraph != null) {
            mGraph.setOption("faceRecog", "enable", enabled);
            mGraph.setOption("faceTrack", "enable", enabled);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Gesture output comes from the commonNN node and arrives as BLOX_DATA_GESTURE.
     */
    private void setGestureDataEnableImpl(boolean enabled) {
        if (mGraph != null) {
            mGraph.setOption("commonNN", "enable", enabled);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Pose output arrives through poseKeyPointsCallback as BLOX_DATA_POSEDETECT.
     */
    private void setPoseDetectDataEnableImpl(boolean enabled) {
        if (mGraph != null) {
            mGraph.setOption("poseKeyPoints", "enable", enabled);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Passes the whole map to the poseKeyPoints node; the public setter filters out null maps
     * first.
     */
    private void setPoseDetectParamsImpl(HashMap<String, Object> poseParams) {
        mGraph.setOption("poseKeyPoints", poseParams);
    }

    /**
     * Segmentation output arrives through segmentationCallback as BLOX_DATA_SEGEMENTATION.
     */
    private void setSegmentationDataEnableImpl(boolean enabled) {
        if (mGraph != null) {
            mGraph.setOption("segmentation", "enable", enabled);
        } else {
            BloxLog.LogE(TAG, "graph is null");
        }
    }

    /**
     * Applies now or queues until the first frame after loading.
     */
    public void setBeautyEnable(final boolean enabled) {
        if (mHasGraphLoaded.get()) {
            setBeautyEnableImpl(enabled);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setBeautyEnableImpl(enabled);
                }
            });
        }
    }

    /**
     * The strength is forwarded as given, with no range check here.
     */
    public void setBeautyStrength(final BEAUTY_TYPE beautyType, final float beautyStrength) {
        if (mHasGraphLoaded.get()) {
            setBeautyStrengthImpl(beautyType, beautyStrength);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setBeautyStrengthImpl(beautyType, beautyStrength);
                }
            });
        }

    }

    /**
     * Calls made before the graph has loaded are dropped, not queued; each call sets
     * mUseExternalParams again along with facing and orientation.
     */
    public void setCameraFrameInfo(final FrameInfo info) {
        if (!mHasGraphLoaded.get()) {
            return;
        }
        if (null != mGraph) {
            mGraph.setOption("camera", "mUseExternalParams", true);
            mGraph.setOption("camera", "facing", info.facing);
            mGraph.setOption("camera", "orientation", info.orientation);
        }
    }

    /**
     * Sends a value only when a graph exists and the value differs from the last one sent; since
     * the field starts true, an initial true sends nothing.
     */
    private void switchOldFaceBeauty(boolean enabled) {
        if (mGraph == null) {
            return;
        }

        if (mEnableOldFaceBeauty == enabled) {
            return;
        }

        mEnableOldFaceBeauty = enabled;
        mGraph.setOption("oldFaceBeauty", "enable", enabled);
    }

    /**
     * Same apply-or-queue handling as the other setters.
     */
    public void setColorCorrectionEnabled(final boolean enabled) {
        if (mHasGraphLoaded.get()) {
            setColorCorrectionEnabledImpl(enabled);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setColorCorrectionEnabledImpl(enabled);
                }
            });
        }
    }

    /**
     * A null map is ignored before any queueing.
     */
    public void setCommonNNParams(final HashMap<String, Object> comonNNParams) {
        if (comonNNParams == null) {
            return;
        }
        if (mHasGraphLoaded.get()) {
            setCommonNNParamsImpl(comonNNParams);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setCommonNNParamsImpl(comonNNParams);
                }
            });
        }
    }

    /**
     * A null FaceInfo is accepted and later sent as a null rect.
     */
    public void setFaceInfo(final FaceInfo faceInfo) {
        if (mHasGraphLoaded.get()) {
            setFaceInfoImpl(faceInfo);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setFaceInfoImpl(faceInfo);
                }
            });
        }
    }

    /**
     * A null map is ignored before any queueing.
     */
    public void setFaceParams(final HashMap<String, Object> faceParams) {
        if (faceParams == null) {
            return;
        }
        if (mHasGraphLoaded.get()) {
            setFaceParamsImpl(faceParams);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setFaceParamsImpl(faceParams);
                }
            });
        }
    }

    /**
     * Same apply-or-queue handling as the other setters.
     */
    public void setFaceTrackDataEnable(final boolean enabled) {
        if (mHasGraphLoaded.get()) {
            setFaceTrackDataEnableImpl(enabled);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setFaceTrackDataEnableImpl(enabled);
                }
            });
        }
    }

    /**
     * Calls made before the graph has loaded are dropped; once loaded, the GL view is attached to
     * the given parent with aspectFill.
     */
    public void setGLView(ViewGroup viewGroup) {
        if (!mHasGraphLoaded.get()) {
            return;
        }
        if (null != mGraph) {
            mGraph.setOption("GLViewFunctor", "parent", viewGroup);
            mGraph.setOption("GLViewFunctor", "fillMode", "aspectFill");
        }
    }

    /**
     * Same apply-or-queue handling as the other setters.
     */
    public void setGestureDataEnable(final boolean enabled) {
        if (mHasGraphLoaded.get()) {
            setGestureDataEnableImpl(enabled);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setGestureDataEnableImpl(enabled);
                }
            });
        }
    }

    /**
     * Same apply-or-queue handling as the other setters.
     */
    public void setPoseDetectDataEnable(final boolean enabled) {
        if (mHasGraphLoaded.get()) {
            setPoseDetectDataEnableImpl(enabled);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setPoseDetectDataEnableImpl(enabled);
                }
            });
        }
    }

    /**
     * A null map is ignored before any queueing.
     */
    public void setPoseDetectParams(final HashMap<String, Object> poseParams) {
        if (poseParams == null) {
            return;
        }
        if (mHasGraphLoaded.get()) {
            setPoseDetectParamsImpl(poseParams);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setPoseDetectParamsImpl(poseParams);
                }
            });
        }
    }

    /**
     * Same apply-or-queue handling as the other setters.
     */
    public void setSegmentationDataEnable(final boolean enabled) {
        if (mHasGraphLoaded.get()) {
            setSegmentationDataEnableImpl(enabled);
        } else {
            mGraphTaskList.push(new Runnable() {
                @Override
                public void run() {
                    setSegmentationDataEnableImpl(enabled);
                }
            });
        }
    }

    /**
     * The config is set before the start command; calls made before the graph has loaded are
     * dropped.
     */
    public void startCamera(CameraParam cameraConfig) {
        if (!mHasGraphLoaded.get()) {
            return;
        }
        if (null != mGraph) {
            mGraph.setOption("camera", "config", cameraConfig);
            mGraph.setOption("camera", "start", "start");
        }
    }

    /**
     * Calls made before the graph has loaded are dropped.
     */
    public void stopCamera() {
        if (!mHasGraphLoaded.get()) {
            return;
        }
        if (null != mGraph) {
            mGraph.setOption("camera", "stop", "stop");
        }
    }

    /**
     * Returns false only for empty frame data; otherwise it returns true at once, even when there
     * is no graph and the frame was not pushed.
     */
    public boolean process(FrameInfo frameInfo) {
        if (frameInfo.yuvData == null || frameInfo.yuvData.length <= 0) {
            BloxLog.LogE(TAG, "empty FrameInfo");
            return false;
        }

        // The load thread is stopped on the first frame after the graph has loaded and not recreated.
        if (null != mGraphLoadThread && mHasGraphLoaded.get()) {
            mGraphLoadThread.quitSafely();
            mGraphLoadThread = null;
        }

        // Queued settings run here on the caller's thread once the graph has loaded, before the
        // frame is pushed, in the order they were queued.
        if (mHasGraphLoaded.get() && !mGraphTaskList.empty()) {
            while (!mGraphTaskList.empty()) {
                Runnable task = mGraphTaskList.remove(0);
                task.run();
            }
        }

        // Any non-zero facing, such as CAMERA_FACING_FRONT (1), mirrors the frame; facing 0 leaves
        // it as is.
        boolean needFlip = false;
        if (frameInfo.facing != 0) {
            needFlip = true;
        }

        // The native frame is reused across calls, so frame data from one call is replaced by the
        // next.
        if (null == mCameraImageFrame) {
            mCameraImageFrame = new NativeImageFrame();
        }
        mCameraImageFrame.setFrameData(frameInfo.yuvData, frameInfo.width, frameInfo.height, NativeImageFrame.Format.YUV_NV21);
        mCameraImageFrame.setOrientation(frameInfo.orientation);
        mCameraImageFrame.setMirrorY(needFlip);

        if (null != mGraph) {
            // Pushing the buffer into the BufferSource node is what feeds the frame to the graph.
            mGraph.setOption("BufferSource", "buffer", mCameraImageFrame);
        }
        // true means the frame was accepted, not that any output was produced.
        return true;
    }

    /**
     * Uses a 200 ms timeout.
     */
    public HashMap<Integer, Object> processAndGetResult(FrameInfo frameInfo) {
        return processAndGetResult(frameInfo, 200);
    }

    /**
     * Pushes one frame and blocks until the graph's finalCallback or the timeout, then returns the
     * outputs that arrived meanwhile; returns null for empty data or while another call is still
     * waiting.
     */
    public HashMap<Integer, Object> processAndGetResult(FrameInfo frameInfo, long timeout) {
        BloxLog.LogI(TAG, "engine process");
        // A latch count of one means another call is still waiting, so this one returns null,
        // which callers must tell apart from an empty result map.
        if (processController.getCount() > 0) {
            BloxLog.LogE(TAG, "process running");
            return null;
        }
        if (frameInfo.yuvData == null || frameInfo.yuvData.length <= 0) {
            BloxLog.LogE(TAG, "empty FrameInfo");
            return null;
        }

        if (null != mGraphLoadThread && mHasGraphLoaded.get()) {
            mGraphLoadThread.quitSafely();
            mGraphLoadThread = null;
        }

        // Queued settings run here on the caller's thread once the graph has loaded, in the order
        // they were queued, before the frame is pushed.
        if (mHasGraphLoaded.get() && !mGraphTaskList.empty()) {
            while (!mGraphTaskList.empty()) {
                Runnable task = mGraphTaskList.remove(0);
                task.run();
            }
        }

        // Cleared before the new latch is armed, so only this frame's callbacks fill it.
        mResult.clear();

        // Armed before the frame is pushed, so the callbacks for this frame find a count of one
        // and store their output.
        processController = new CountDownLatch(1);
        boolean needFlip = false;
        if (frameInfo.facing != 0) {
            needFlip = true;
        }

        if (null == mCameraImageFrame) {
            mCameraImageFrame = new NativeImageFrame();
        }
        mCameraImageFrame.setFrameData(frameInfo.yuvData, frameInfo.width, frameInfo.height, NativeImageFrame.Format.YUV_NV21);
        mCameraImageFrame.setOrientation(frameInfo.orientation);
        mCameraImageFrame.setMirrorY(needFlip);

        if (null != mGraph) {
            mGraph.setOption("BufferSource", "buffer", mCameraImageFrame);
        }

        try {
            BloxLog.LogI(TAG, "engine await");
            // The await result is ignored: a timeout or an interrupt still falls through and
            // returns whatever has been collected, possibly an empty map.
            processController.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Forces the count to zero after a timeout, so late callbacks stop storing and the next
        // call is not rejected as running.
        processController.countDown();

        BloxLog.LogI(TAG, "engine return");

        // Returns the shared map itself; the next processAndGetResult clears it.
        return mResult;
    }

    /**
     * Always returns true; afterwards the loaded flag is false, so setters queue their work again
     * and frame calls no longer replay it.
     */
    public boolean release() {
        if (null != mGraphLoadThread) {
            mGraphLoadThread.quitSafely();
            mGraphLoadThread = null;
        }
        // Waits for any graph load in progress, since the load holds the same lock.
        synchronized (mGraphLock) {
            if (null != mGraph) {
                mGraph.stop();
            }
            mGraph = null;
            mHasGraphLoaded.set(false);
        }

        return true;
    }

    /**
     * Selects 98 of the 106 input confidences through FACE_POINTS_INDEX, e.g. output 38 takes
     * input 67; inputs shorter than 106 give null.
     */
    private float[] transformFaceConfs(float[] originFaceConfs) {
        if (originFaceConfs == null || originFaceConfs.length < IOT_FACE_POINTS_LENGTH) {
            return null;
        }

        // Each output slot is filled from the index table, in output order.
        float[] colorPoints = new float[FACE_POINTS_LENGTH];
        for (int index = 0; index < FACE_POINTS_LENGTH; index++) {
            colorPoints[index] = originFaceConfs[FACE_POINTS_INDEX[index]];
        }

        return colorPoints;
    }

    /**
     * Input stores all 106 x values followed by all 106 y values, so at least 212 floats are
     * needed; output is 98 interleaved x,y pairs, optionally mirrored.
     */
    private float[] transformFacePoints(float[] originFacePoints, int rotation, boolean isMirror) {
        if (originFacePoints == null || originFacePoints.length < IOT_FACE_POINTS_LENGTH * 2) {
            return null;
        }

        float[] facePoints = new float[FACE_POINTS_LENGTH * 2];
        for (int index = 0; index < FACE_POINTS_LENGTH; index++) {
            // Index into the input for this output point, e.g. output 38 reads input point 67.
            int moveIndex = FACE_POINTS_INDEX[index];

            float x1 = originFacePoints[moveIndex];
            // y values start 106 floats after x, so point 67 reads x from 67 and y from 173.
            float y1 = originFacePoints[moveIndex + IOT_FACE_POINTS_LENGTH];

            // With mirroring, x is flipped for rotation 90 or 270 and y for any other rotation,
            // e.g. at rotation 90 an x of 0.3 becomes 0.7.
            if (isMirror) {
                if (rotation == 270 || rotation == 90) {
                    x1 = 1 - x1;
                } else {
                    y1 = 1 - y1;
                }
            }

            // Writes the interleaved pair: x at even positions, y right after it.
            facePoints[index * 2] = x1;
            facePoints[index * 2 + 1] = y1;
        }

        return facePoints;
    }
}
