/*
 * Coordinates color, depth and IR camera objects, which subclasses create in initCameras, for
 * callbacks that each ask for a mask of frame types. register and unregister maintain
 * mCallbackArray, which is keyed by callback hashCode and guarded by synchronizing on it, and they
 * attach or detach the shared per-type camera listeners. connectedCallback counts down each
 * callback's mLeftFrameType as cameras connect, and frameCallback feeds only callbacks whose mask
 * has reached zero, pairing each color frame with the latest copied depth and IR frames when they
 * lag it by less than a fixed gap. Errors first request release of every camera on the private
 * handler thread, then notify callbacks from a background thread. The IR flags in mDeviceSetting
 * are applied to a callback's mask when it registers, so changing settings later does not alter
 * masks already stored.
 */
package com.alipay.zoloz.hardware.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Size;
import android.util.SparseArray;

import com.alipay.iot.mapp.dualcamcalib.FrameSize;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.abs.AbsDepthCamera;
import com.alipay.zoloz.hardware.camera.abs.AbsIrCamera;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.data.CameraDefines;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.haima2fov.Haima2FovDevice;
import com.alipay.zoloz.hardware.camera.param.AbsCameraParam;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceViewRender;
import com.alipay.zoloz.hardware.camera.preview.utils.SPManager;
import com.alipay.zoloz.hardware.camera.storage.StorageReceiver;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.record.Recorder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * mCameraParams is only created by the base initCameras and is dereferenced without a null check
 * in most methods here, so initCameras has to have run before getRenderRoi, releaseCamera, frame
 * dispatch or the coordinate mappers are used. register, getCameraParams and register(render) call
 * initCameras themselves when a camera is missing.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class AbsCameraImpl extends CameraInterface {

    protected static final String TAG = "AbsCameraImpl";
    /**
     * Broadcast by errorCallback after the callbacks have been notified, with the int code under
     * KEY_CAMERA_ERRORCODE and the message under KEY_CAMERA_ERRORMESSAGE; it is sent only when at
     * least one callback is registered.
     */
    public static final String ACTION_CameraProtect_CAMERAERROR = "com.alipay.zoloz.hardware.ACTION_CAMERA_ERROR";
    public static final String KEY_CAMERA_ERRORCODE = "CameraErrorCode";
    public static final String KEY_CAMERA_ERRORMESSAGE = "CameraErrorMessage";

    /**
     * The application context is kept rather than the caller's, so the receivers registered in the
     * constructor and the broadcasts sent later are tied to the application rather than to a
     * component.
     */
    public final Context mContext;

    /**
     * Static, so every instance shares the same camera definitions; the pid lookups below scan it
     * in ascending key order and return 0, null or an empty set while it is empty.
     */
    public final static SparseArray<CameraDefines> mCameraDefines = new SparseArray<CameraDefines>();

    /**
     * Every read and write of this array happens inside synchronized(mCallbackArray), and register
     * keeps at most one callback per concrete class. Because the key is hashCode, a new callback
     * whose hash equals that of an existing one replaces it.
     */
    protected final SparseArray<CameraCallback> mCallbackArray = new SparseArray<CameraCallback>();

    /**
     * Daemon thread at maximum priority that runs doReleaseCamera and the rescue starts posted by
     * connectedCallback; releaseCamera compares the current thread against it so that it does not
     * wait on itself.
     */
    protected final HandlerThread mHandlerThread;
    protected final Handler mHandler;
    /**
     * Id of the thread that last called register(render); the pending-render path in
     * startCameraIfPossible calls register(render) from the GL thread, so this then holds that
     * thread's id.
     */
    protected long mTidGlThread = 0;
    private HandlerThread mCameraAllThread;
    private Rect mRenderRoi;
    /**
     * Latest depth frame, copied into a direct buffer owned by this object; it is reused across
     * frames and reallocated only when the incoming capacity changes.
     */
    protected CameraData mDepthCameraData;
    protected IrCameraData mIrCameraData;
    /**
     * Output buffers for the IR-to-color alignment in frameCallback, sized by
     * RectifyFrameBufferSize and reallocated when that size changes.
     */
    protected ByteBuffer mColorAlignBuffer;
    protected ByteBuffer mIrAlignBuffer;
    /**
     * Set when a render registers before the color camera exists; startCameraIfPossible then
     * re-registers the render on its GL thread, and register(render) clears the flag once the
     * camera is present.
     */
    private boolean mIsRenderPity = false;
    /**
     * Replaced as a whole by setDeviceSetting, which keeps only the first element; unregister and
     * unregister(render) also switch off USB reset on it directly, and that change stays until the
     * next replacement.
     */
    public DeviceSetting mDeviceSetting = new DeviceSetting();

    /**
     * Requested scan mode; setScanMode only records it, and startCameraIfPossible pushes it to the
     * color camera when the camera's mode differs and scan codes are supported.
     */
    public int mLastScanMode = 1;
    /**
     * Set each time an IR frame is copied and cleared only after an alignment pass; while it is
     * false, callbacks that need IR get no color frames, so after one alignment they wait for the
     * next IR frame.
     */
    private boolean mIrDataIsNew = false;

    /**
     * Persists the kernel-log broadcast budget and window start that errorCallback uses, so the
     * limit holds across restarts.
     */
    private final SPManager mSPManager;
    /**
     * Serializes the camera attach and detach steps of register and unregister. tryLock gives up
     * after 100 ms, and the work then proceeds without the lock; unlock runs only when the lock
     * was taken.
     */
    private final Lock mLockRegister = new ReentrantLock();
    /**
     * Ensures the camera name is written to shared preferences only once per instance, when the
     * first callback becomes fully connected.
     */
    protected boolean mHasSaveLastCameraName = false;
    protected static final String SP_KEY_LASTER_CAMERA_NAME = "key_last_camera_name";
    /**
     * Budget of kernel-log broadcasts allowed within a 30-minute window after the window opens;
     * errorCallback walks through it with the count and timestamp keys below.
     */
    private static final int RECORD_KERNEL_LOG_MAX_COUNT = 3;
    private static final String RECORD_KERNEL_LOG_ACTION = "iot.alipay.info.tools";
    private static final String RECORD_KERNEL_LOG_COUNT_KEY = "record_kernel_log_count";
    private static final String RECORD_KERNEL_LOG_TS_KEY = "record_kernel_ts";

    /**
     * Shared by all callbacks: connectedCallback overwrites the color width, height and ROI in
     * place before handing it out, and doReleaseCamera clears it.
     */
    public CameraParams mCameraParams;

    protected AbstractDevice mDramedexDevice;

    /**
     * Set by subclasses and nulled by doReleaseCamera; most methods check these for null and skip
     * or log when they are absent.
     */
    public AbsColorCamera mColorCamera;
    protected AbsDepthCamera mDepthCamera;
    public AbsIrCamera mIrCamera;
    /**
     * Render set by register(render) and cleared by unregister(render) only when the same instance
     * is passed in.
     */
    protected CameraSurfaceViewRender mColorCameraSurfaceViewRender;

    /**
     * Throws IllegalArgumentException on a null context. The handler thread is started here,
     * before anything can call releaseCamera, because releaseCamera posts to it without checking.
     */
    public AbsCameraImpl(final Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        mContext = context.getApplicationContext();

        // Named after the runtime subclass, so thread dumps show which implementation owns it.
        mHandlerThread = new HandlerThread(this.getClass().getSimpleName());
        mHandlerThread.setDaemon(true);
        mHandlerThread.setPriority(Thread.MAX_PRIORITY);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        mSPManager = SPManager.newInstance(mContext);

        // Listens for the storage-frames action on the application context; the receiver stays
        // registered for the life of the process, because nothing here unregisters it.
        StorageReceiver receiver = new StorageReceiver();
        IntentFilter filter = new IntentFilter("com.alipay.zoloz.hardware.ACTION_STORAGE_FRAMES");
        // Debug tools send these from outside the app; API 33+ needs the receiver to say so.
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }

        // Other apps and adb reach the mock error only in debuggable builds.
        boolean debuggable = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // On API 33 and above the mock receiver is always registered but exported only in
        // debuggable builds; below 33 it is registered only when the build is debuggable, so
        // release builds on older systems never receive mock errors.
        MockCameraErrorReceiver receiver2 = new MockCameraErrorReceiver();
        filter = new IntentFilter(MockCameraErrorReceiver.ACTION_MOCK_CAMERAERROR);
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver2, filter, debuggable ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else if (debuggable) {
            context.getApplicationContext().registerReceiver(receiver2, filter);
        }

    }

    /**
     * Builds one DeviceSetting per map by reflection. Each key names a declared field of
     * DeviceSetting, and its value goes through DeviceSetting.convert to the field's type. Only
     * the first map starts from a copy of the current mDeviceSetting and gets device defaults;
     * later maps start from a fresh default object. The array then goes to the array overload,
     * which keeps only element 0. A null argument only logs a warning.
     */
    @Override
    public void setDeviceSetting(final Map<String, Object>... args) {

        if (args == null) {
            Log.w(TAG, "Map<String, Object>... settings == null");
            return;
        }

        final DeviceSetting[] settings = new DeviceSetting[args.length];

        int i = 0;
        for (Map<String, Object> param : args) {

            DeviceSetting dws = null;
            Log.d(TAG, "setDeviceSetting(Map[" + i + "])=" + param);
            if (i == 0) {
                // Keeps a reference to the caller's first map, not a copy.
                mOldSettingMap = param;
                // Starting from a copy means keys missing from the map keep their current values;
                // for example, a current setting with IR on and a map holding only faceAE leaves
                // IR on.
                if (mDeviceSetting != null) {
                    //copy old one.
                    dws = new DeviceSetting(mDeviceSetting);
                }
            }

            if (dws == null) {
                //create default new one.
                dws = new DeviceSetting();
            }

            // A key that matches no field throws NoSuchFieldException inside the try, and the
            // empty catch drops it silently, as it does any other failure while setting that
            // entry; a value that converts to null is logged and left unset.
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                try {
                    String entryKey = entry.getKey();
                    Object entryValue = entry.getValue();

                    Field field = DeviceSetting.class.getDeclaredField(entryKey);
                    field.setAccessible(true);
                    Object fieldValue = DeviceSetting.convert(field.getType(), entryValue);

                    if (null == fieldValue) {
                        Log.e(TAG,
                            "Failed to convert filed value : entryKey=" + entryKey + ", entryValue=" + entryValue + ", fieldType=" + field.getType() + ", entryValueType=" + entryValue.getClass());
                    } else {
                        field.set(dws, fieldValue);
                    }
                } catch (Throwable e) {

                }
            }

            // The defaults below touch only the first setting. The camera-name and faceAeInterCnt
            // defaults apply only when the caller's map lacks the key, while the fast-renderer and
            // device-mode rules run after the map values and so override whatever the caller
            // passed.
            if (i == 0) {

                boolean bIsBoxF6 = TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "AlipayBoxF6");
                boolean bIsBoxF6E = TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "AlipayBoxF6E");
                // For the camera name matched here, IR is switched on, hardware face AE off and
                // ISP face AE on, each only when the caller did not supply that key.
                if (null != mCameraParams && TextUtils.equals(mCameraParams.name, "AntX1")) {
                    if (!param.containsKey("slir")) {
                        //AntX1 default open ir
                        dws.setIr(true);
                        Log.i(TAG, "change default slir=true for AntX1(F6&F6E)");
                    }
                    if (!param.containsKey("faceAE")) {
                        //AntX1 close hardware faceAE
                        dws.setFaceAE(false);
                        Log.i(TAG, "change default faceAE=fase for AntX1(F6&F6E)");
                    }
                    //antX1 default open ispFaceAe
                    if (!param.containsKey("bUseIspFaceAe")) {
                        dws.setUseIspFaceAe(true);
                    }
                }

                if (!param.containsKey("faceAeInterCnt")) {
                    // Applied only when self-rendering is off; with self-rendering on, the copied
                    // or default interval is kept.
                    if (!dws.isEnableSelfRender()) {
                        //非blox设备默认4
                        Log.i(TAG, "change default FaceAeInterCnt=4 for blox");
                        dws.setFaceAeInterCnt(4);
                    }
                }

                // Fast rendering is forced on when the color stream is kept open, cameras are not
                // released after use and the live color camera is already in scan mode 0;
                // register(render) then starts rendering at once if the camera has started.
                if (dws.isUseKeepColorStream() && !dws.isReleaseCameraAfterUse() && mColorCamera != null) {
                    if (mColorCamera.getScanMode() == 0) {
                        dws.setFastRenderer(true);
                    }
                }

                // The first check is an exact match; the following two are case-insensitive.
                if (TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "AlipayBoxF1")) {
                    dws.setEnableSelfRender(true);
                }

                if (AndroidCameraUtil.getDeviceMode().compareToIgnoreCase("hqfs036") == 0
                    || AndroidCameraUtil.getDeviceMode().compareToIgnoreCase("AlipayBoxFP1Pro") == 0) {
                    dws.setAndroidUseCamera2(true);
                }
            }

            settings[i] = dws;

            i++;
        }

        setDeviceSetting(settings);
    }

    @Override
    public void setDeviceSetting(final DeviceSetting... settings) {
        // settings[0] is read unconditionally, so at least one element is required; the remaining
        // elements are only logged.
        mDeviceSetting = settings[0];
        Log.i(TAG, "setDeviceSetting(),and size=" + settings.length);
        for (int i = 0; i < settings.length; i++) {
            Log.i(TAG, "setDeviceSetting(" + i + ") = " + settings[i]);
        }
    }

    @Override
    public final DeviceSetting getDeviceSetting() {
        return this.mDeviceSetting;
    }

    @Override
    public void setScanMode(final int mode) {
        // The log prints the previous mode before it is overwritten; nothing is sent to the camera
        // here.
        Log.d(TAG, "AbsCameraImpl.setScanMode(mode=" + mode + "): mLastScanMode=" + AbsColorCamera.convertScanMode(mLastScanMode));
        mLastScanMode = mode;
    }

    /**
     * Records the mode, then optionally starts the depth stream early: only when pre-open depth is
     * enabled, the mode is 0, the depth bit is set in preOpenFrameTypes and the color product id
     * derived from the camera name is 1 or 3.
     */
    @Override
    public void setScanMode(int mode, int preOpenFrameTypes) {
        boolean bUsePreOpenDepth = mDeviceSetting.isUsePreOpenDepth();
        Log.d(TAG, "AbsCameraImpl.setScanMode(mode=" + mode + ",preOpenFrameTypes=" + preOpenFrameTypes + ")" + ": mLastScanMode=" + AbsColorCamera.convertScanMode(mLastScanMode) + ",bUsePreOpenDepth=" + bUsePreOpenDepth);
        setScanMode(mode);

        if (bUsePreOpenDepth && 0 == mode) {
            if (2 == (preOpenFrameTypes & FRAME_TYPE_DEPTH)) {
                if (mDepthCamera != null) {
                    int iProId = CameraConstants.getColorProductId(mCameraParams.name);
                    if (1 == iProId || 3 == iProId) {
                        Log.d(TAG, "mipiCamera(s1,antXqt) preOpen Depth stream!");
                        mDepthCamera.start();
                    }
                } else {
                    Log.d(TAG, "request preOpen Depth stream, but mDepthCamera=null");
                }
            }
        }
    }

    @Override
    public int getScanMode() {
        return this.mLastScanMode;
    }

    /**
     * Crops colorDataRoi to the aspect ratio renderScale (width over height), centred on the
     * longer side, in frame coordinates whose width and height swap when the color rotation is 90
     * or 270. Any exception is logged and the rectangle built so far is returned, which can be the
     * empty one.
     */
    @Override
    public Rect getRenderRoi(final float renderScale) {

        Rect roi = mCameraParams.colorDataRoi;

        int a = roi.right - roi.left;
        int b = roi.bottom - roi.top;

        float fs = com.alipay.zoloz.hardware.camera.utils.Math.divide(a, b);

        Rect renderRoi = new Rect();
        try {

            final AbsCameraParam colorParam = mCameraParams.colorParam;

            int w = 0;
            int h = 0;

            switch (colorParam.rotate) {
                case 90:
                case 270:
                    w = colorParam.height;
                    h = colorParam.width;
                    break;
                default:
                    w = colorParam.width;
                    h = colorParam.height;
                    break;
            }

            float l = 0;
            float t = 0;

            float r = 1;
            float b1 = 1;

            // For example, with a 640x480 frame at rotation 0, a full ROI and renderScale 1.0: fs
            // is 1.333, h3 is 480 and p is 80, so l is 0.125 and r is 0.875, giving a renderRoi of
            // (80,0,560,480).
            if (fs > renderScale) {
                //按高缩放
                float h3 = b * renderScale;
                float p = (a - h3) * 0.5f;

                l = (roi.left + p) / w;
                t = com.alipay.zoloz.hardware.camera.utils.Math.divide(roi.top, h);

                float r1 = w - roi.right + p;
                r = 1 - (r1 / w);

                b1 = com.alipay.zoloz.hardware.camera.utils.Math.divide(roi.bottom, h);
            } else {
                //按宽缩放
                float w3 = a / renderScale;
                float p = (b - w3) * 0.5f;

                l = com.alipay.zoloz.hardware.camera.utils.Math.divide(roi.left, w);
                t = (roi.top + p) / h;

                r = com.alipay.zoloz.hardware.camera.utils.Math.divide(roi.right, w);

                float b2 = h - roi.bottom + p;
                b1 = 1 - (b2 / h);
            }

            // The fractions are multiplied back by the frame size and truncated to int, so edges
            // can move by up to one pixel.
            renderRoi.left = (int) (l * w);
            renderRoi.right = (int) (r * w);
            renderRoi.top = (int) (t * h);
            renderRoi.bottom = (int) (b1 * h);

            // For the camera name checked here the computed crop is discarded and the full rotated
            // frame is returned.
            if (TextUtils.equals(mCameraParams.name, "Haima2Fov")) {
                renderRoi.set(new Rect(0, 0, w, h));
            }

        } catch (Throwable e) {
            Log.w(TAG, e);
        }

        Log.w(TAG, "getRenderRoi(" + "renderScale=" + renderScale + "), and renderRoi=" + renderRoi);

        return renderRoi;
    }

    /**
     * Uses the live color camera's product id when one exists; otherwise it derives the id from
     * the camera name, which can itself call getCameraParams and so initCameras. An empty name
     * returns true.
     */
    @Override
    public boolean supportScanCode() {

        int iProId = -1;

        if (mColorCamera != null) {
            iProId = mColorCamera.getProductId();
        } else {
            String cameraName = getCameraName();
            if (TextUtils.isEmpty(cameraName)) {
                return true;
            } else {
                iProId = CameraConstants.getColorProductId(cameraName);
            }
        }

        return CameraConstants.supportScanCode(iProId);
    }

    /**
     * Any frame type other than color, depth or IR falls back to the color parameters.
     */
    public AbsCameraParam getCameraParam(int iFrameType) {
        AbsCameraParam tempParam = null;
        switch (iFrameType) {
            case CameraInterface.FRAME_TYPE_COLOR:
                tempParam = mCameraParams.colorParam;
                break;
            case CameraInterface.FRAME_TYPE_DEPTH:
                tempParam = mCameraParams.depthParam;
                break;
            case CameraInterface.FRAME_TYPE_IR:
                tempParam = mCameraParams.irParam;
                break;
            default:
                tempParam = mCameraParams.colorParam;
        }
        return tempParam;

    }

    /**
     * Returns the shared mCameraParams, first initializing cameras when no name is known or color
     * is requested without color parameters. When depth, or enabled IR, is requested, the serial
     * number or firmware version is still empty and the camera is not a platform camera, it
     * registers a temporary depth callback and blocks for up to 200 ms waiting for a connect or
     * error event.
     */
    @Override
    public CameraParams getCameraParams(final int frameTypes) {

        final boolean color = FRAME_TYPE_COLOR == (frameTypes & FRAME_TYPE_COLOR);
        final boolean depth = FRAME_TYPE_DEPTH == (frameTypes & FRAME_TYPE_DEPTH);
        final boolean ir = (FRAME_TYPE_IR == (frameTypes & FRAME_TYPE_IR)) && (mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch());
        // cameraName有值,但是可能没有初始化相机(未初始化color相机)
        if (TextUtils.isEmpty(mCameraParams.name) || (color && mCameraParams.colorParam == null)) {
            initCameras(frameTypes, false);
        }

        // A camera counts as a platform camera when the color product id is 0, the IR product id
        // is 2 or the camera name is "Android"; such cameras skip the wait below.
        boolean isAndroidCamera = (mColorCamera == null ? false : mColorCamera.getProductId() == 0) || (mIrCamera == null ? false : mIrCamera.getProductId() == 2) || TextUtils.equals(mCameraParams.name, "Android");

        Log.d(TAG, "CameraInterface.getCameraParams(frameTypes=" + frameTypes + "), color=" + color + ", depth=" + depth + ", ir=" + ir + //
            ", cameraSN=" + mCameraParams.cameraSN + ", firmwareVersion=" + mCameraParams.firmwareVersion + ", rgbFwVersion=" + mCameraParams.rgbFwVersion + ", cameraName=" + mCameraParams.name + //
            ", isAndroidCamera=" + isAndroidCamera);

        if ((ir || depth) && (TextUtils.isEmpty(mCameraParams.cameraSN) || TextUtils.isEmpty(mCameraParams.firmwareVersion)) && !isAndroidCamera) {

            final CountDownLatch latch = new CountDownLatch(1);

            // The anonymous callback unregisters itself on connect or error. On a timeout the
            // method still returns whatever mCameraParams holds, and the callback stays registered
            // until one of those events arrives.
            register(new CameraCallback() {

                @Override
                public boolean onCameraConnected(final CameraParams params) {
                    latch.countDown();
                    AbsCameraImpl.this.unregister(this);
                    return false;
                }

                @Override
                public void onCameraError(final int type, final String error) {
                    latch.countDown();
                    AbsCameraImpl.this.unregister(this);
                }

                @Override
                public void onCameraFrame(final CameraDatas data) {

                }
            }, FRAME_TYPE_DEPTH);

            // The count can already be zero if the camera connected synchronously inside register,
            // in which case no wait happens.
            if (latch.getCount() > 0) {

                long start = System.currentTimeMillis();

                try {
                    // Logging a RuntimeException records the stack of the caller that is about to
                    // block.
                    Log.w(TAG, new RuntimeException("latch.await() : in AbsCameraImpl.getCameraParams(frameTypes=" + frameTypes + ") start."));
                    latch.await(200, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Log.w(TAG, e);
                } finally {
                    long end = System.currentTimeMillis();
                    Log.w(TAG, "latch.await() : in AbsCameraImpl.getCameraParams(frameTypes=" + frameTypes + ") end. cost " + (end - start) + " ms.");
                }

            }

            Log.i(TAG, "CameraInterface.getCameraParams(request) : " + mCameraParams);
        }
        return mCameraParams;
    }

    /**
     * Falls back to getCameraParams(FRAME_TYPE_COLOR) when no name is cached, so this getter can
     * initialize cameras and block for up to 200 ms.
     */
    @Override
    public String getCameraName() {
        String cameraName = "";
        if (mCameraParams != null && !TextUtils.isEmpty(mCameraParams.name)) {
            cameraName = mCameraParams.name;
        } else {
            cameraName = getCameraParams(FRAME_TYPE_COLOR).name;
        }
        return cameraName;
    }

    @Override
    public int getSupportFrameTypes() {
        // The base answer is color only.
        return FRAME_TYPE_COLOR;
    }

    @Override
    public Map<String, Object> getCameraCustomInfo(final String... keys) {
        Log.d(TAG, "getCameraCustomInfo(keys=" + Arrays.toString(keys) + ")");
        // Always returns a new empty map; the keys are only logged.
        return new HashMap<String, Object>();
    }

    @Override
    public void setCameraCustomInfo(final String key, final Map<String, Object> urlParams) {
        Log.d(TAG, "setCameraCustomInfo(key=" + key + ", infoMap=" + urlParams + ")");
    }

    /**
     * Decides, for each requested frame type, whether at least one registered callback wants it,
     * and attaches the shared per-type listener to that camera. With no callbacks it only pushes a
     * pending scan-mode change to the color camera. IR is attached only when the settings enable
     * it, and the first non-empty IR type among the callbacks, in ascending key order, goes to an
     * IR camera with product id 1.
     */
    public void startCameraIfPossible(final int frameTypes) {

        final boolean color = FRAME_TYPE_COLOR == (frameTypes & FRAME_TYPE_COLOR);
        final boolean depth = FRAME_TYPE_DEPTH == (frameTypes & FRAME_TYPE_DEPTH);
        final boolean ir = FRAME_TYPE_IR == (frameTypes & FRAME_TYPE_IR);

        Log.d(TAG, "startCameraIfPossible() frameTypes=" + frameTypes + ": color=" + color + ", depth=" + depth + ", ir=" + ir);

        boolean startColorCamera = false;
        boolean startDepthCamera = false;
        boolean startIrCamera = false;
        String irType = null;

        // The decisions are made under the callback lock, but the camera calls that follow run
        // after it is released, so concurrent register and unregister calls are not held up by
        // camera work.
        synchronized (mCallbackArray) {

            final int size = mCallbackArray.size();

            if (size <= 0) {
                if (mColorCamera == null) {
                    Log.w(TAG, "startCameraIfPossible() : mCallbackArray.size()==0 and null == mColorCamera, return.");
                } else if (supportScanCode() && mLastScanMode != mColorCamera.getScanMode()) {
                    Log.w(TAG, "startCameraIfPossible and mCallbackArray.size()==0, but need to save adjusting setScanMode!");
                    mColorCamera.setScanMode(this, mLastScanMode);
                }
                return;
            }

            for (int i = 0; i < size; i++) {
                CameraCallback callback = mCallbackArray.valueAt(i);
                int callbackFrameTypes = callback.getFrameTypes();
                if (color && FRAME_TYPE_COLOR == (callbackFrameTypes & FRAME_TYPE_COLOR)) {
                    startColorCamera = true;
                }
                if (depth && FRAME_TYPE_DEPTH == (callbackFrameTypes & FRAME_TYPE_DEPTH)) {
                    startDepthCamera = true;
                }
                if (ir && FRAME_TYPE_IR == (callbackFrameTypes & FRAME_TYPE_IR)) {
                    startIrCamera = true;
                    if (TextUtils.isEmpty(irType)) {
                        irType = callback.getIrType();
                    }
                }
            }
        }

        if (color) {
            Log.i(TAG, "startColorCamera=" + startColorCamera + ", mColorCamera=" + mColorCamera);
            if (startColorCamera) {
                if (mColorCamera == null) {
                    Log.w(TAG, new RuntimeException("null == mColorCamera"));
                } else {
                    if (supportScanCode() && mLastScanMode != mColorCamera.getScanMode()) {
                        mColorCamera.setScanMode(this, mLastScanMode);
                    }
                    mColorCamera.addCallback(mColorCameraCallback);
                }
            }
        }

        if (depth) {
            Log.i(TAG, "startDepthCamera=" + startDepthCamera + ", mDepthCamera=" + mDepthCamera);
            if (startDepthCamera) {
                if (mDepthCamera == null) {
                    Log.w(TAG, new RuntimeException("null == mDepthCamera"));
                } else {
                    mDepthCamera.addCallback(mDepthCameraCallback);
                }
            }
        }

        // IR frames are attached only when IR or the SLIR switch is enabled, matching the mask
        // filtering done in register.
        if ((mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch()) && ir) {
            Log.i(TAG, "startIrCamera=" + startIrCamera + ", mIrCamera=" + mIrCamera);
            if (startIrCamera) {
                if (mIrCamera == null) {
                    Log.w(TAG, new RuntimeException("null == mIrCamera"));
                } else {
                    if (mIrCamera.getProductId() == 1 && !TextUtils.isEmpty(irType)) {
                        mIrCamera.setIrType(irType);
                    }
                    mIrCamera.addCallback(mIrCameraCallback);
                }
            }
        }

        // render在color相机就绪前注册过,此时补注册
        if (mColorCameraSurfaceViewRender != null && mIsRenderPity) {
            mColorCameraSurfaceViewRender.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AbsCameraImpl.this.register(mColorCameraSurfaceViewRender);
                }
            });
        }
    }

    /**
     * Called as each camera connects. For every callback whose mask contains frameType, it clears
     * that bit from mLeftFrameType, and only when the mask reaches zero does it hand over
     * mCameraParams. For example, a color|depth callback goes from color|depth to color when depth
     * connects, and then to zero when color connects. Returns true if any callback was already
     * connected or any connected() call returned true.
     */
    @Override
    public boolean connectedCallback(final int frameType, final AbsCameraParam cameraParam) {
        Log.d(TAG, "connectedCallback() : frameType=" + frameType + ", cameraParam=" + cameraParam);

        boolean consumed = false;

        synchronized (mCallbackArray) {

            // Iterating a clone keeps indices stable when a callback unregisters itself inside
            // connected(), as the temporary callback in getCameraParams does; the same-thread lock
            // re-entry is allowed.
            SparseArray<CameraCallback> cloneArray = mCallbackArray.clone();

            final int size = cloneArray.size();

            if (size > 0) {
                for (int i = 0; i < size; i++) {

                    CameraCallback callback = cloneArray.valueAt(i);
                    final int callbackFrameTypes = callback.mFrameTypes;

                    if (frameType != (frameType & callbackFrameTypes)) {
                        continue;
                    }

                    Log.d(TAG, "connectedCallback() : callback.mLeftFrameType =" + callback.mLeftFrameType + ", callback=" + callback.getClass().getName());

                    // A callback that is already fully connected counts as consumed without being
                    // notified again.
                    if (callback.mLeftFrameType == 0) {
                        consumed = true;
                        continue;
                    }

                    // An event for a bit that is no longer pending is ignored, so duplicate
                    // connect events do not disturb the mask.
                    if ((callback.mLeftFrameType & frameType) != frameType) {
                        continue;
                    }

                    if (callback.mLeftFrameType >= frameType) {
                        callback.mLeftFrameType -= frameType;
                    }

                    if (callback.mLeftFrameType != 0) {
                        continue;
                    }

                    // The scan mode suits when there is no color camera, the camera's mode equals
                    // the callback's, or the callback accepts any mode (-1). It is forced true
                    // when the camera reports a capture size for mode 0, since each callback then
                    // gets frames filtered by size in frameCallback.
                    boolean suitScanMode = mColorCamera == null || mColorCamera.getScanMode() == callback.getColorScanMode() || -1 == callback.getColorScanMode();
                    if (mColorCamera != null && mColorCamera.getCapSizes(0) != null) {
                        Log.i(TAG, "mColorCamera=" + mColorCamera + ",support multi capsize output!");
                        suitScanMode = true;
                    }

                    final boolean allConnected = callback.mLeftFrameType == 0;

                    if (allConnected && suitScanMode) {
                        Log.w(TAG, "allConnected=" + allConnected + ", suitScanMode=" + suitScanMode + ", callback=" + callback + ", mCameraParams=" + mCameraParams);
                    } else {
                        Log.d(TAG, "allConnected=" + allConnected + ", suitScanMode=" + suitScanMode + ", callback=" + callback);
                    }

                    // mFrameTypes > 0 keeps callbacks registered with an empty mask from
                    // triggering the save.
                    if (!mHasSaveLastCameraName && allConnected && callback.mFrameTypes > 0) {
                        mHasSaveLastCameraName = true;
                        Log.i(TAG, "save last cameraName=" + mCameraParams.name + " to sp;");
                        SharedPreferenceUtils.put(mContext, true, "sp_smile_data", SP_KEY_LASTER_CAMERA_NAME, mCameraParams.name);
                    }

                    if (allConnected && suitScanMode) {
                        // For color product id 0, the ROI is recomputed from the current color,
                        // depth and IR parameters just before the parameters are handed out.
                        if (mColorCamera != null && mColorCamera.getProductId() == 0) {
                            mCameraParams.colorDataRoi.set(getColorDataRoi());
                        }

                        // The capture size for the callback's scan mode overwrites the shared
                        // color width and height, so every later reader of mCameraParams sees that
                        // size.
                        final Size capSize = (mColorCamera == null) ? null : mColorCamera.getCapSizes(callback.getColorScanMode());
                        if (capSize != null) {
                            mCameraParams.colorParam.width = capSize.getWidth();
                            mCameraParams.colorParam.height = capSize.getHeight();
                        }

                        // The non-short-circuit | ensures connected() is always called, even when
                        // an earlier callback already set consumed.
                        consumed = callback.connected(mCameraParams) | consumed;

                        // 其余帧类型的相机尚未启动,补充启动
                        final int rescueFrameType = callbackFrameTypes - frameType;
                        Log.d(TAG, "rescueFrameType=" + rescueFrameType);
                        if (rescueFrameType != 0) {
                            mHandler.postAtFrontOfQueue(new Runnable() {
                                @Override
                                public void run() {
                                    startCameraIfPossible(rescueFrameType);
                                }
                            });
                        }
                    } else {
                        // When the scan mode does not suit, mLeftFrameType is made nonzero again,
                        // so frameCallback keeps skipping the callback and a later connect event
                        // re-checks it.
                        if (!allConnected) {
                            callback.mLeftFrameType += frameType;
                        } else {
                            callback.mLeftFrameType++;
                        }
                        Log.d(TAG, "allConnected=" + allConnected + ", suitScanMode=" + suitScanMode + ", frameType=" + frameType + ", callback.mLeftFrameType=" + callback.mLeftFrameType);
                    }
                }
            } else {
                Log.w(TAG, "connectedCallback() : mCallbackArray.size()==0");
            }
        }

        return consumed;
    }

    /**
     * Holds the caller's first map from the last setDeviceSetting(Map...) call.
     */
    protected Map<String, Object> mOldSettingMap;

    //子类实现
    @Override
    public void initCameras(int iTypes, boolean bForceReCreate) {

        if (mCameraParams == null) {
            mCameraParams = new CameraParams();
            mCameraParams.colorDataRoi = new Rect();
        }
    }

    /**
     * Drops every pending message on the handler thread, including queued rescue starts, and posts
     * doReleaseCamera at the front. Unless it is called on that thread, it waits up to 2000 ms for
     * the camera name checked below and 200 ms otherwise. On a timeout it returns while the
     * release continues; on the handler thread it returns at once and the release runs after the
     * current message.
     */
    @Override
    public final void releaseCamera(final int errorCode) {
        Log.d(TAG, "releaseCamera Enter! errorCode=" + errorCode);

        final CountDownLatch countDownLatch = new CountDownLatch(1);

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                doReleaseCamera(errorCode);

                countDownLatch.countDown();

                long cost = System.currentTimeMillis() - startTime;
                Log.d(TAG, "doReleaseCamera cost " + cost + "ms");
            }
        });

        if (Thread.currentThread().getId() != mHandlerThread.getId()) {
            try {

                if (TextUtils.equals(mCameraParams.name, "AntX1")) {
                    countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                } else {
                    countDownLatch.await(200, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                Log.w(TAG, e);
            }
        }

        Log.d(TAG, "releaseCamera Exit!");
    }

    /**
     * Clears the parameters first, then releases IR, depth and color in that order, each on its
     * own camera's thread, waiting up to one second apiece, so the handler thread can block for
     * about three seconds. Each field is nulled even if the wait timed out, so a slow release can
     * still be running on the camera thread after this object has dropped the camera.
     */
    public void doReleaseCamera(final int errorCode) {

        Log.e(TAG, "doReleaseCamera() : errorCode=" + AbsCameraCallback.code2msg(errorCode));
        mCameraParams.clear();

        // IR相机
        {
            if (mIrCamera != null) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                final AbsIrCamera tmpIrCamrea = mIrCamera;
                tmpIrCamrea.post(new Runnable() {
                    @Override
                    public void run() {
                        tmpIrCamrea.release();
                        Log.d(TAG, "mIrCamera.release()");
                        countDownLatch.countDown();
                    }
                });

                try {
                    countDownLatch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Log.w(TAG, e);
                }

                mIrCamera = null;
                Log.d(TAG, "mIrCamera.release(), mIrCamera = null");
            }
        }

        // Depth相机
        {
            if (mDepthCamera != null) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                final AbsDepthCamera tmpDepthCamera = mDepthCamera;
                tmpDepthCamera.post(new Runnable() {
                    @Override
                    public void run() {
                        tmpDepthCamera.release();
                        Log.d(TAG, "mDepthCamera.release()");
                        countDownLatch.countDown();
                    }
                });

                try {
                    countDownLatch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Log.w(TAG, e);
                }

                mDepthCamera = null;
                Log.d(TAG, "mDepthCamera.release(), mDepthCamera = null");
            }

        }

        // Color相机
        {
            if (mColorCamera != null) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                final AbsColorCamera tmpColorCamera = mColorCamera;
                tmpColorCamera.post(new Runnable() {
                    @Override
                    public void run() {
                        tmpColorCamera.release();
                        Log.d(TAG, "mColorCamera.release()");
                        countDownLatch.countDown();
                    }
                });

                try {
                    countDownLatch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Log.w(TAG, e);
                }

                mColorCamera = null;
                Log.d(TAG, "mColorCamera.release(), mColorCamera = null");
            }
        }
    }

    /**
     * Filters the requested mask with adjustFrameTypeByPid, replaces any callback of the same
     * class, stores the mask in both mFrameTypes and mLeftFrameType, and then attaches listeners
     * for cameras that already exist. A null callback is ignored.
     */
    @Override
    public void register(final CameraCallback callback, final int setFrameTypes) {
        Log.d(TAG, "register(callback=" + callback + ") frameTypes=" + setFrameTypes + ", Enter !");
        if (callback == null) {
            return;
        }
        final int frameTypes = adjustFrameTypeByPid(setFrameTypes);

        synchronized (mCallbackArray) {
            // This pass only logs when the same hash is already present; the put below overwrites
            // that entry.
            for (int i = 0; i < mCallbackArray.size(); i++) {
                CameraCallback cb = mCallbackArray.valueAt(i);
                if (cb.hashCode() == callback.hashCode()) {
                    Log.d(TAG, "mCallbackArray has existed this callback!");
                    break;
                }
            }
        }

        // 同一个类只保留最新注册的callback
        synchronized (mCallbackArray) {
            // Only the first callback of the same class is removed; since every register call goes
            // through here, there is never more than one per class.
            for (int i = 0; i < mCallbackArray.size(); i++) {
                CameraCallback cb = mCallbackArray.valueAt(i);
                if (cb.getClass().getName().equals(callback.getClass().getName())) {
                    Log.d(TAG, "mCallbackArray has existed this class, old callback=" + cb);
                    mCallbackArray.removeAt(i);
                    break;
                }
            }

            int hash = callback.hashCode();
            callback.mFrameTypes = frameTypes;
            callback.mLeftFrameType = frameTypes;
            // With IR disabled, the IR bit is cleared from the pending mask so that the callback
            // does not wait for an IR connection that will not come, while mFrameTypes still keeps
            // it.
            if (!mDeviceSetting.isIr() && !mDeviceSetting.isSlirSwitch()) {
                callback.mLeftFrameType &= (~FRAME_TYPE_IR);
            }

            mCallbackArray.put(hash, callback);

            Log.d(TAG, "register(callback=" + callback + ") frameTypes=" + frameTypes + ", size=" + mCallbackArray.size());

            final int arraySize = mCallbackArray.size();
            // More than three callbacks at once is logged with a full dump to help trace callbacks
            // that were never unregistered.
            if (arraySize > 3) {
                for (int i = 0; i < arraySize; i++) {
                    Log.w(TAG, "mCallbackArray[" + i + "]=" + mCallbackArray.valueAt(i));
                }
            }
        }

        boolean locked = false;
        try {
            locked = mLockRegister.tryLock(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.w(TAG, e);
        }

        int requestFrameTypes = 0;
        boolean canStartColorCamera = false;
        boolean canStartDepthCamera = false;
        boolean canStartIrCamera = false;

        //check color
        if (FRAME_TYPE_COLOR == (frameTypes & FRAME_TYPE_COLOR)) {

            if (mColorCamera == null) {
                requestFrameTypes |= FRAME_TYPE_COLOR;
            } else {
                canStartColorCamera = true;
                requestFrameTypes &= (~FRAME_TYPE_COLOR);
            }
        }
        //check depth
        if (FRAME_TYPE_DEPTH == (frameTypes & FRAME_TYPE_DEPTH)) {

            if (mDepthCamera == null) {
                requestFrameTypes |= FRAME_TYPE_DEPTH;
            } else {
                canStartDepthCamera = true;
            }
        }

        //check ir
        if ((mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch()) && FRAME_TYPE_IR == (frameTypes & FRAME_TYPE_IR)) {
            if (mIrCamera == null) {
                requestFrameTypes |= FRAME_TYPE_IR;
            } else {
                canStartIrCamera = true;
            }
        }

        Log.d(TAG, "requestFrameTypes=" + requestFrameTypes + ", canStartColorCamera=" + canStartColorCamera + ", canStartDepthCamera=" + canStartDepthCamera + ", canStartIrCamera=" + canStartIrCamera);

        // initCameras receives the whole filtered mask whenever any wanted camera is missing.
        // Cameras it creates are not attached here, because the can-start flags were computed
        // beforehand; they get attached through connectedCallback and startCameraIfPossible.
        if (requestFrameTypes != 0) {
            initCameras(frameTypes, false);
        }

        if (canStartColorCamera) {
            if (mColorCamera == null) {
                Log.w(TAG, new RuntimeException("null == mColorCamera"));
            } else {
                mColorCamera.addCallback(mColorCameraCallback);
            }
        }

        if (canStartDepthCamera) {
            if (mDepthCamera == null) {
                Log.w(TAG, new RuntimeException("null == mDepthCamera"));
            } else {
                mDepthCamera.addCallback(mDepthCameraCallback);
            }
        }

        if (canStartIrCamera) {
            if (mIrCamera == null) {
                Log.w(TAG, new RuntimeException("null == mIrCamera"));
            } else {
                // For IR product id 1 the new callback's IR type overrides whatever type an
                // earlier callback set.
                if (mIrCamera.getProductId() == 1) {
                    mIrCamera.setIrType(callback.getIrType());
                }
                mIrCamera.addCallback(mIrCameraCallback);
            }
        }

        if (locked) {
            mLockRegister.unlock();
        }
    }

    //根据相机pid过滤掉没有对应数据流的帧类型
    public int adjustFrameTypeByPid(int setFrameTypes) {

        int iFramType = setFrameTypes;
        final int iColorPid = (mColorCamera == null) ? -1 : mColorCamera.getProductId();
        int iIrPid = (mIrCamera == null) ? -1 : mIrCamera.getProductId();

        int iFilterType = 0;
        if (iIrPid == 2) {
            iFilterType = FRAME_TYPE_DEPTH;
        }

        if (iColorPid == 3 && mDeviceSetting.getF6StreamType() == 2) {
            iFilterType = FRAME_TYPE_DEPTH;
        }

        //depthMeta不存在的相机没有depth流
        CameraDefines camDefs = getCameraDefineByPid(iColorPid);
        if (iColorPid == 1568 || iColorPid == 1569 || iColorPid == 4992 || iColorPid == 0
            || (camDefs != null && camDefs.getDepthMeta() == null)) {
            iFilterType = FRAME_TYPE_DEPTH;
        }

        // When iFilterType is 0 this test passes and subtracts 0; when depth was not requested
        // nothing is subtracted.
        if ((iFramType & iFilterType) == iFilterType) {
            iFramType -= iFilterType;
        }

        Log.d(TAG, "adjustFrameTypeByPid, frameTypes=" + setFrameTypes + ",iFilterType=" + iFilterType + ",iRetFramType=" + iFramType);
        return iFramType;
    }

    /**
     * Uses the mask stored on the callback at register time, removes the callback by hash, and
     * detaches a camera's shared listener only when no remaining callback wants that frame type.
     * Depth and IR are detached before color. A callback that was never registered still runs
     * these checks with whatever mask it carries.
     */
    @Override
    public void unregister(final CameraCallback callback) {

        if (callback == null) {
            Log.w(TAG, "unregister(callback=null)");
            return;
        }

        final int frameTypes = callback.mFrameTypes;
        Log.w(TAG, "unregister(callback=" + callback + "): frameTypes=" + frameTypes);

        boolean locked = false;
        try {
            locked = mLockRegister.tryLock(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.w(TAG, e);
        }

        boolean stopColorCamera = false;
        boolean stopDepthCamera = false;
        boolean stopIrCamera = false;

        if (FRAME_TYPE_COLOR == (frameTypes & FRAME_TYPE_COLOR)) {
            stopColorCamera = true;
        }
        if (FRAME_TYPE_DEPTH == (frameTypes & FRAME_TYPE_DEPTH)) {
            stopDepthCamera = true;
        }
        if (FRAME_TYPE_IR == (frameTypes & FRAME_TYPE_IR)) {
            stopIrCamera = true;
        }

        synchronized (mCallbackArray) {

            int hash = callback.hashCode();
            mCallbackArray.remove(hash);

            final int size = mCallbackArray.size();

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    CameraCallback cc = mCallbackArray.valueAt(i);
                    int colorFrame = cc.mFrameTypes;
                    if (FRAME_TYPE_COLOR == (colorFrame & FRAME_TYPE_COLOR)) {
                        stopColorCamera = false;
                    }
                    if (FRAME_TYPE_DEPTH == (colorFrame & FRAME_TYPE_DEPTH)) {
                        stopDepthCamera = false;
                    }
                    if (FRAME_TYPE_IR == (colorFrame & FRAME_TYPE_IR)) {
                        stopIrCamera = false;
                    }
                }
            } else {
                Log.w(TAG, "unregister(callback=" + callback + ") : then mCallbackArray.size()==0");
            }

            Log.d(TAG, "stopColorCamera=" + stopColorCamera + ", stopDepthCamera=" + stopDepthCamera + ", stopIrCamera=" + stopIrCamera + ", mCallbackArray.size=" + mCallbackArray.size());
        }

        if (stopDepthCamera) {
            if (mDepthCamera == null) {
                Log.w(TAG, "unregister() callback=" + callback + ", null == mDepthCamera");
            } else {
                mDepthCamera.removeCallback(mDepthCameraCallback);
            }
        }

        if (stopIrCamera) {
            if (mIrCamera == null) {
                Log.w(TAG, "unregister() callback=" + callback + ", null == mIrCamera");
            } else {
                mIrCamera.removeCallback(mIrCameraCallback);
            }
        }

        if (stopColorCamera) {
            if (mColorCamera == null) {
                Log.w(TAG, "unregister() callback=" + callback + ", null == mColorCamera");
            } else {
                mColorCamera.removeCallback(mColorCameraCallback);
            }

            // After color is detached, cameras that are released after use are freed when the
            // color camera reports clear; USB reset is switched off on the live settings first,
            // and it stays off for later errors until the settings are replaced.
            if (mDeviceSetting.isReleaseCameraAfterUse() && mColorCamera != null && mColorCamera.isClear(true)) {
                Log.w(TAG, "colorCamera.isClear=true, and need ReleaseCameraAfterUse!");
                mDeviceSetting.setResetUsbAfterError(false); //释放时不重置usb
                releaseCamera(0);
            }
        }

        if (locked) {
            mLockRegister.unlock();
        }

    }

    /**
     * Forwards the layer parameters to the render and, for face AE, to the color camera (only when
     * face AE is enabled) and to the depth camera. The two try blocks keep a render failure from
     * skipping face AE, but an exception from the color camera skips the depth call.
     */
    @Override
    public void setRenderLayers(final Map<String, Object> params) {
        try {

            if (mColorCameraSurfaceViewRender != null) {
                mColorCameraSurfaceViewRender.setRenderLayers(params);
            }

        } catch (Throwable e) {
            Log.w(TAG, e);
        }

        try {
            if (mColorCamera != null) {
                if (mDeviceSetting.isFaceAE()) {
                    mColorCamera.faceAE(params);
                }
            }

            if (mDepthCamera != null) {
                mDepthCamera.faceAE(params);
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Requests release of all cameras (which can block for up to 200 or 2000 ms), records the
     * event, possibly asks for a kernel log, and then notifies callbacks and broadcasts the error
     * from a background thread.
     */
    @Override
    public void errorCallback(final int type, final int error, final String message) {
        releaseCamera(error);

        Map<String, String> params = new HashMap<String, String>();
        params.put("cameraName", TextUtils.isEmpty(mCameraParams.name) ? "" : mCameraParams.name);
        params.put("type", Integer.toString(type));
        params.put("errorCode", Integer.toString(error));
        params.put("errorMessage", message);
        Recorder.recordEvent("hd_CameraError", params);

        final long current = System.currentTimeMillis();
        // The defaults of 3 and 0 make the very first error open a new window.
        final int count = (int) mSPManager.get(RECORD_KERNEL_LOG_COUNT_KEY, RECORD_KERNEL_LOG_MAX_COUNT);
        final long ts = (long) mSPManager.get(RECORD_KERNEL_LOG_TS_KEY, 0L);
        final Intent intent = new Intent(RECORD_KERNEL_LOG_ACTION);
        intent.putExtra("aprtime", 20);
        // For example, the first error broadcasts and resets the count to 3. The next three errors
        // within 30 minutes each broadcast, and the first of them moves the window start to its
        // own time, leaving the count at 2, 1 and then 0. Further errors send nothing until 30
        // minutes after that start, so one window allows four broadcasts.
        if ((current - ts) > TimeUnit.MINUTES.toMillis(30)) {
            Log.i(TAG, "refresh record kernel log count");
            mContext.sendBroadcast(intent);
            mSPManager.put(RECORD_KERNEL_LOG_COUNT_KEY, RECORD_KERNEL_LOG_MAX_COUNT);
            mSPManager.put(RECORD_KERNEL_LOG_TS_KEY, current);
        } else if (count > 0) {
            Log.i(TAG, "consume one record kernel log count");
            if (count == RECORD_KERNEL_LOG_MAX_COUNT) {
                mSPManager.put(RECORD_KERNEL_LOG_TS_KEY, current);
            }
            mContext.sendBroadcast(intent);
            mSPManager.put(RECORD_KERNEL_LOG_COUNT_KEY, count - 1);
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                synchronized (mCallbackArray) {

                    // A clone is iterated, as in connectedCallback, so a callback that unregisters
                    // itself from error() does not shift the indices.
                    SparseArray<CameraCallback> cloneArray = mCallbackArray.clone();

                    final int size = cloneArray.size();

                    if (size > 0) {
                        Log.d(TAG, "errorCallback(frameType=" + type + ", errorCode=" + AbsCameraCallback.code2msg(error) + ", errorMessage=" + message + ") : size=" + size);
                        for (int i = 0; i < size; i++) {
                            CameraCallback callback = cloneArray.valueAt(i);

                            if (callback == null) {
                                Log.e(TAG, "callback is null, now mCallbackArray.size = " + mCallbackArray.size() + ", but i=" + i);
                                continue;
                            }

                            // A callback hears an error when its mask contains the error's type;
                            // color errors go to every callback. Depth errors reach callbacks
                            // without depth only when they want IR, and then only codes 101, 103,
                            // 201 and 401, plus 211 when there is no color camera or its product
                            // id is 1 or 3.
                            if (type != (callback.mFrameTypes & type) && type != CameraInterface.FRAME_TYPE_COLOR) {
                                //depth错误只将部分错误码通知给需要ir的回调
                                if (type == CameraInterface.FRAME_TYPE_DEPTH && (FRAME_TYPE_IR == (callback.mFrameTypes & FRAME_TYPE_IR))) {
                                    switch (error) {
                                        case 101:
                                        case 103:
                                        case 201:
                                        case 401:
                                            callback.error(error, message);
                                            break;
                                        case 211:
                                            if (mColorCamera == null || (1 == mColorCamera.getProductId()) || (3 == mColorCamera.getProductId())) {
                                                callback.error(error, message);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                continue;
                            }
                            callback.error(error, message);
                        }
                        //send broadcast CameraProtect_CAMERAERROR
                        Intent intentCameraError = new Intent(ACTION_CameraProtect_CAMERAERROR);
                        intentCameraError.putExtra(KEY_CAMERA_ERRORCODE, error);
                        intentCameraError.putExtra(KEY_CAMERA_ERRORMESSAGE, message);
                        mContext.sendBroadcast(intentCameraError);

                    } else {
                        Log.w(TAG, "errorCallback(frameType=" + type + ", errorCode=" + AbsCameraCallback.code2msg(error) + ", errorMessage=" + message + ") : mCallbackArray.size()==0");
                    }
                }
            }
        }, "error_handler_thread");

    }

    /**
     * Second-of-minute values used by the per-callback frame-rate log in debuggable builds.
     */
    int startTime = 0;
    int endTime = 0;
    /**
     * Frames delivered per callback class since the last rate log, keyed by class name.
     */
    protected Map<String, Integer> mMapCbFps = new HashMap<String, Integer>();

    /**
     * Runs under the callback lock. Depth and IR frames are first copied into this object's
     * buffers and stamped with the configured size and format, and color frames are annotated in
     * place. Each fully connected callback then gets a CameraDatas built for this frame type.
     */
    @Override
    public void frameCallback(final int frameType, final CameraData cameraData) {

        synchronized (mCallbackArray) {

            switch (frameType) {
                case CameraInterface.FRAME_TYPE_DEPTH: {

                    // The first buffer is sized from remaining(), while later frames are compared
                    // by capacity() and reallocated when it differs.
                    if (mDepthCameraData == null) {
                        mDepthCameraData = new CameraData();
                        mDepthCameraData.data = ByteBuffer.allocateDirect(cameraData.data.remaining());
                        Log.w(TAG, "first mDepthCameraData.data = ByteBuffer.allocateDirect(length=" + cameraData.data.remaining() + ")");
                    }

                    if (mDepthCameraData.data.capacity() != cameraData.data.capacity()) {
                        Log.w(TAG, "mDepthCameraData.data=" + mDepthCameraData.data.capacity() + ",not equal cameraData.data=" + cameraData.data.capacity() + ", so adjust capacity!");
                        mDepthCameraData.data = ByteBuffer.allocateDirect(cameraData.data.capacity());
                    }

                    mDepthCameraData.timestamp = cameraData.timestamp;
                    mDepthCameraData.extInfo = cameraData.extInfo;

                    // put consumes the source buffer, leaving its position at its limit, and flip
                    // leaves the copy readable from 0 up to the copied length.
                    mDepthCameraData.data.rewind();
                    mDepthCameraData.data.put(cameraData.data);
                    mDepthCameraData.data.flip();

                    // Width, height and format come from the configured depth parameters, not from
                    // the incoming frame.
                    mDepthCameraData.width = mCameraParams.depthParam.width;
                    mDepthCameraData.height = mCameraParams.depthParam.height;
                    mDepthCameraData.frameMode = mCameraParams.depthParam.format;

                    break;
                }
                case CameraInterface.FRAME_TYPE_IR: {

                    if (mIrCameraData == null) {
                        mIrCameraData = new IrCameraData();
                        mIrCameraData.data = ByteBuffer.allocateDirect(cameraData.data.remaining());
                    }

                    if (mIrCameraData.data.capacity() != cameraData.data.capacity()) {
                        Log.w(TAG, "FRAME_TYPE_IR come, but mIrCameraData.data=" + mIrCameraData.data + ", cameraData.data=" + cameraData.data);
                        mIrCameraData.data = ByteBuffer.allocateDirect(cameraData.data.capacity());
                    }

                    // The cast requires IR frames to arrive as IrCameraData.
                    mIrCameraData.type = ((IrCameraData) cameraData).type;
                    mIrCameraData.timestamp = cameraData.timestamp;
                    mIrCameraData.extInfo = cameraData.extInfo;

                    mIrCameraData.data.rewind();
                    mIrCameraData.data.put(cameraData.data);
                    mIrCameraData.data.flip();

                    mIrCameraData.width = mCameraParams.irParam.width;
                    mIrCameraData.height = mCameraParams.irParam.height;
                    mIrCameraData.frameMode = mCameraParams.irParam.format;

                    // Marks the IR copy as fresh for the color path, which consumes the mark
                    // during alignment.
                    mIrDataIsNew = true;

                    break;
                }
                default: {
                    // Every frame type other than depth and IR has to be a ColorCameraData; a zero
                    // width or height falls back to the configured color size, and the format is
                    // always overwritten.
                    final ColorCameraData colorCameraData = (ColorCameraData) cameraData;
                    if (colorCameraData.width * colorCameraData.height == 0) {
                        colorCameraData.width = mCameraParams.colorParam.width;
                        colorCameraData.height = mCameraParams.colorParam.height;
                    }

                    colorCameraData.frameMode = mCameraParams.colorParam.format;
                    break;
                }
            }

            int size = mCallbackArray.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {

                    CameraCallback callback = mCallbackArray.valueAt(i);

                    if (callback == null) {
                        continue;
                    }

                    // Callbacks still waiting for a camera to connect get no frames.
                    if (callback.mLeftFrameType != 0) {
                        continue;
                    }

                    final int callbackFrameTypes = callback.mFrameTypes;
                    final boolean color0 = FRAME_TYPE_COLOR == (callbackFrameTypes & FRAME_TYPE_COLOR);
                    final boolean depth0 = FRAME_TYPE_DEPTH == (callbackFrameTypes & FRAME_TYPE_DEPTH);
                    final boolean ir0 = (FRAME_TYPE_IR == (callbackFrameTypes & FRAME_TYPE_IR)) && (mDeviceSetting.isIr() || mDeviceSetting.isSlirSwitch());

                    // Maximum lag, in timestamp units, of the depth or IR frame behind the frame
                    // it is paired with: 100, or 500 when the perf level is above 0.
                    final int depthTimeGap = (mDeviceSetting.getPerfLevel() > 0) ? 500 : 100;

                    switch (frameType) {
                        case CameraInterface.FRAME_TYPE_DEPTH: {

                            // Depth frames drive only callbacks that want depth without color;
                            // color callbacks get depth attached to their color frames instead.
                            if (color0 || !depth0) {
                                break;
                            }

                            final CameraDatas cameraDatas;
                            if (ir0) {
                                // Only lag is limited. With a gap of 100 and a depth timestamp of
                                // 1050, an IR timestamp of 1000 passes (difference 50) and 940
                                // fails (110), while an IR frame newer than the depth frame always
                                // passes.
                                if (mIrCameraData == null || (mDepthCameraData.timestamp - mIrCameraData.timestamp) >= depthTimeGap) {
                                    break;
                                }

                                cameraDatas = new CameraDatas();
                                cameraDatas.irData = mIrCameraData;
                            } else {
                                cameraDatas = new CameraDatas();
                            }

                            cameraDatas.depthData = mDepthCameraData;
                            callback.onFrame(cameraDatas);

                            // The same buffers go to the next callback, so they are rewound after
                            // each onFrame.
                            cameraDatas.depthData.data.rewind();
                            if (cameraDatas.irData != null) {
                                cameraDatas.irData.data.rewind();
                            }

                            break;
                        }
                        case CameraInterface.FRAME_TYPE_IR: {

                            // IR frames are delivered on their own only to callbacks that want IR
                            // alone.
                            if (!color0 && !depth0 && ir0) {
                                final CameraDatas cameraDatas = new CameraDatas();
                                cameraDatas.irData = mIrCameraData;
                                callback.onFrame(cameraDatas);
                            }
                            break;
                        }
                        default: {

                            final ColorCameraData colorCameraData = (ColorCameraData) cameraData;

                            final Size capSize = (mColorCamera == null) ? null : mColorCamera.getCapSizes(callback.getColorScanMode());

                            // When a capture size exists for the callback's scan mode, frames of
                            // any other size are skipped, so with multi-size output each callback
                            // sees only its own size.
                            if (capSize != null && (capSize.getWidth() != colorCameraData.width || capSize.getHeight() != colorCameraData.height)) {
                                break;
                            }

                            CameraDatas cameraDatas = null;

                            if (color0) {
                                if (depth0) {
                                    // The same lag rule as the depth path applies, here measured
                                    // against the color timestamp.
                                    if (mDepthCameraData == null || (colorCameraData.timestamp - mDepthCameraData.timestamp) >= depthTimeGap) {
                                        break;
                                    }
                                    cameraDatas = new CameraDatas();
                                    cameraDatas.depthData = mDepthCameraData;
                                }

                                if (ir0) {
                                    // Besides the lag rule, IR has to be fresh, so after an
                                    // alignment pass clears the flag, IR-needing callbacks skip
                                    // color frames until the next IR frame arrives.
                                    if (mIrCameraData == null || !mIrDataIsNew || (colorCameraData.timestamp - mIrCameraData.timestamp) >= depthTimeGap) {
                                        break;
                                    }
                                    if (cameraDatas == null) {
                                        cameraDatas = new CameraDatas();
                                    }
                                    cameraDatas.irData = mIrCameraData;
                                } else {
                                    if (cameraDatas == null) {
                                        cameraDatas = new CameraDatas();
                                    }
                                }

                                // The shared color frame is rotated in place at most once while
                                // its alreadyRotate flag is false, so later callbacks get the same
                                // rotated data.
                                if (!colorCameraData.alreadyRotate) {
                                    mColorCamera.rotateData(colorCameraData);
                                }
                                cameraDatas.colorData = colorCameraData;

                                // 只在position不为0时rewind
                                if (FRAME_TYPE_COLOR == (callback.mFrameTypes & FRAME_TYPE_COLOR)) {
                                    if (cameraDatas.colorData.data != null && cameraDatas.colorData.data.position() != 0) {
                                        cameraDatas.colorData.data.rewind();
                                    }
                                }
                                if (FRAME_TYPE_DEPTH == (callback.mFrameTypes & FRAME_TYPE_DEPTH)) {
                                    if (cameraDatas.depthData != null && cameraDatas.depthData.data != null && cameraDatas.depthData.data.position() != 0) {
                                        cameraDatas.depthData.data.rewind();
                                    }
                                }
                                if (FRAME_TYPE_IR == (callback.mFrameTypes & FRAME_TYPE_IR)) {
                                    if (cameraDatas.irData != null && cameraDatas.irData.data != null && cameraDatas.irData.data.position() != 0) {
                                        cameraDatas.irData.data.rewind();
                                    }
                                }

                                // When the device check passes and IR data is present, the color
                                // and IR frames are aligned into the two align buffers and the
                                // output size replaces the frame sizes. When the marker file
                                // exists, before and after images are saved once and the file is
                                // deleted.
                                if (Haima2FovDevice.isHaiMa2Fov(mContext) && Haima2FovDevice.initHaiMa2Fov(mContext)) {
                                    if (cameraDatas.irData != null && cameraDatas.irData.data != null) {
                                        //ir与rgb标定对齐
                                        File f = new File("/sdcard/touch");
                                        String filename = "" + System.currentTimeMillis();
                                        FrameSize outputSize = new FrameSize();
                                        int length = Haima2FovDevice.RectifyFrameBufferSize();
                                        if (mColorAlignBuffer == null || mColorAlignBuffer.capacity() != length) {
                                            mColorAlignBuffer = ByteBuffer.allocateDirect(length);
                                        }
                                        if (mIrAlignBuffer == null || mIrAlignBuffer.capacity() != length) {
                                            mIrAlignBuffer = ByteBuffer.allocateDirect(length);
                                        }

                                        if (f.exists()) {
                                            AndroidCameraUtil.saveYuvPicture("/sdcard/Download", filename + "-before-color.png", cameraDatas.colorData.data.array(), 960, 540);
                                            AndroidCameraUtil.saveYuvPicture("/sdcard/Download", filename + "-before-ir.png", cameraDatas.irData.data.array(), 960, 540);
                                        }
                                        Haima2FovDevice.AlignIr2ColorV2(cameraDatas.colorData.data, cameraDatas.irData.data, mColorAlignBuffer, mIrAlignBuffer, outputSize);
                                        if (f.exists()) {
                                            AndroidCameraUtil.saveYuvPicture("/sdcard/Download", filename + "-after-color.png", mColorAlignBuffer.array(), outputSize.getWidth(), outputSize.getHeight());
                                            AndroidCameraUtil.saveYuvPicture("/sdcard/Download", filename + "-after-ir.png", mIrAlignBuffer.array(), outputSize.getWidth(), outputSize.getHeight());
                                            f.delete();
                                        }

                                        mIrDataIsNew = false;
                                        // colorData and irData are the shared frame objects, so
                                        // these assignments are also what later callbacks see:
                                        // mIrCameraData.data now points at mIrAlignBuffer until
                                        // the next IR frame reallocates it or copies raw data into
                                        // it.
                                        cameraDatas.colorData.data = mColorAlignBuffer;
                                        cameraDatas.colorData.width = outputSize.getWidth();
                                        cameraDatas.colorData.height = outputSize.getHeight();
                                        cameraDatas.irData.data = mIrAlignBuffer;
                                        cameraDatas.irData.width = outputSize.getWidth();
                                        cameraDatas.irData.height = outputSize.getHeight();
                                    } else {
                                        // Without IR data the color frame is passed on unaligned
                                        // but labelled 960x540.
                                        cameraDatas.colorData.width = 960;
                                        cameraDatas.colorData.height = 540;
                                    }
                                }

                                // Logs the full data only for the first frames a callback
                                // receives, judged by its current index.
                                if (callback.getCurrentIndex() <= 1) {
                                    Log.w(TAG, callback.getClass().getName() + ".onFrame: cameraDatas=" + cameraDatas);
                                }
                                long frameStart = System.currentTimeMillis();

                                callback.onFrame(cameraDatas);

                                long cost = System.currentTimeMillis() - frameStart;
                                // Any onFrame call longer than 70 ms is logged, since it runs
                                // while the callback lock is held and delays every other callback.
                                if (cost > 70) {
                                    Log.w(TAG, callback.getClass().getName() + ".onFrame: cost " + cost + "ms");
                                }
                                if (isDebuggable()) {
                                    String name = callback.getClass().getName();
                                    if (mMapCbFps.containsKey(name)) {
                                        int index = mMapCbFps.get(name) + 1;
                                        mMapCbFps.put(name, index);
                                    } else {
                                        mMapCbFps.put(name, 1);
                                    }

                                    Calendar calendar = Calendar.getInstance();
                                    endTime = calendar.get(Calendar.SECOND);
                                    // The count is incremented before the second is compared, so
                                    // the frame that crosses a second boundary is included in the
                                    // logged window. For frames at 12.1 s, 12.5 s and 13.0 s, the
                                    // log at 13.0 s reports 2.
                                    if (endTime != startTime) {
                                        StringBuffer sb = new StringBuffer();
                                        Iterator<Entry<String, Integer>> it = mMapCbFps.entrySet().iterator();
                                        while (it.hasNext()) {
                                            Entry<String, Integer> entry = it.next();
                                            Integer value = entry.getValue();
                                            sb.append(entry.getKey() + ": " + value.toString() + "fps" + ", ");
                                        }
                                        com.alipay.zoloz.hardware.log.Log.i(TAG, "current callback fps is " + sb.toString());
                                        mMapCbFps.clear();
                                        startTime = endTime;
                                    }
                                }
                            }

                            break;
                        }
                    }
                }
            } else {
                Log.w(TAG, "frameCallback() : mCallbackArray.size()==0");
            }
        }

    }

    /**
     * Stores the render and the caller's thread id. Without a color camera it marks the render as
     * pending, starts color initialization and returns, leaving startCameraIfPossible to finish.
     * Otherwise it adds the render as a frame listener and starts rendering now (product id 1028,
     * or a started camera with fast rendering) or later from the camera's render task.
     */
    @Override
    public void register(final CameraSurfaceViewRender render) {
        if (render == null) {
            Log.w(TAG, "register(render=null)");
            return;
        }

        mTidGlThread = Thread.currentThread().getId();
        mColorCameraSurfaceViewRender = render;

        if (mColorCamera == null) {
            mIsRenderPity = true;
            Log.w(TAG, "pity, need to init color camera firstly, addOnFrameAvailableListener() when color camera is connected.");
            initCameras(FRAME_TYPE_COLOR, false);
            return;
        }

        mIsRenderPity = false;
        Log.i(TAG, "fastRender:" + mDeviceSetting.isFastRenderer());

        final AbsColorCamera colorCamera = mColorCamera;

        // For product id 1028 rendering starts at once with the current preview texture and ROI; a
        // missing texture is only logged.
        if (1028 == colorCamera.getProductId()) {

            colorCamera.addOnFrameAvailableListener(render);

            final PreviewTexture colorPreviewTexture = colorCamera.getPreviewTexture();

            Log.w(TAG, "colorPreviewTexture 0 = " + colorPreviewTexture);

            if (colorPreviewTexture == null) {
                Log.e(TAG, "no chance to call render.startRender()......");
            } else {
                render.startRender(colorPreviewTexture, mCameraParams.colorDataRoi);
            }

        } else {

            colorCamera.addOnFrameAvailableListener(render);

            final PreviewTexture colorPreviewTexture = (mColorCamera == null) ? null : mColorCamera.getPreviewTexture();

            if (colorCamera.isStarted() && mDeviceSetting.isFastRenderer()) {
                Log.i(TAG, "colorCamera has started, so to fastRender");
                if (colorPreviewTexture == null) {
                    Log.e(TAG, "no chance to call render.startRender()......");
                } else {
                    render.startRender(colorPreviewTexture, mCameraParams.colorDataRoi);
                }
            } else {
                // The texture is read only when the render task runs, and startRender is then
                // posted to the GL thread, where the ROI is read at that moment.
                colorCamera.postRenderTask(new Runnable() {

                    @Override
                    public void run() {

                        PreviewTexture colorPreviewTexture = (mColorCamera == null) ? null : mColorCamera.getPreviewTexture();

                        Log.w(TAG, "colorPreviewTexture 2 = " + colorPreviewTexture);

                        if (colorPreviewTexture == null) {
                            Log.e(TAG, "no chance to call render.startRender()......");
                            return;
                        }

                        final PreviewTexture colorPreviewTexture2 = colorPreviewTexture;
                        render.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                render.startRender(colorPreviewTexture2, mCameraParams.colorDataRoi);
                            }
                        });

                    }
                });

            }
        }
    }

    /**
     * Clears the stored render only if it is the same instance, removes it as a frame listener,
     * and releases cameras under the same release-after-use rule as unregister.
     */
    @Override
    public void unregister(final CameraSurfaceViewRender render) {

        if (render == null) {
            Log.w(TAG, "unregister(render=null)");
            return;
        }

        if (mColorCameraSurfaceViewRender == render) {
            mColorCameraSurfaceViewRender = null;
        }

        if (mColorCamera == null) {
            Log.w(TAG, "unregister() render=" + render + ", frameType=COLOR : null == mColorCamera");
        } else {
            Log.d(TAG, "unregister(render=" + render + "), frameType=COLOR");
            mColorCamera.removeOnFrameAvailableListener(render);
        }

        if (mDeviceSetting.isReleaseCameraAfterUse() && mColorCamera != null && mColorCamera.isClear(true)) {
            Log.w(TAG, "colorCamera.isClear=true, and need ReleaseCameraAfterUse!");
            mDeviceSetting.setResetUsbAfterError(false); //释放时不重置usb
            releaseCamera(0);
        }

    }

    /**
     * Stops recording on every camera that is present and on the render.
     */
    public void performance() {
        if (mColorCamera != null) {
            mColorCamera.stopRecording();
        }

        if (mDepthCamera != null) {
            mDepthCamera.stopRecording();
        }

        if (mIrCamera != null) {
            mIrCamera.stopRecording();
        }

        if (mColorCameraSurfaceViewRender != null) {
            mColorCameraSurfaceViewRender.stopRecording();
        }
    }

    /**
     * With depth at rotation 90, both axes scale by depth width over color width; for a 640-wide
     * color frame, a 400-wide depth frame and the point (320,240), the result is (200,150). With
     * color at 90 and depth at 0, x scales by height/width and y by width/height, so (320,240) in
     * 640x480 gives (240,320). In any other case the same point object is returned.
     */
    @Override
    public PointF colorToDepth(PointF colorPointF) {
        if (90 == mCameraParams.depthParam.rotate) {
            // mapping color to depth
            float depthX = colorPointF.x / mCameraParams.colorParam.width * mCameraParams.depthParam.width;
            float depthY = colorPointF.y / mCameraParams.colorParam.width * mCameraParams.depthParam.width;
            colorPointF = new PointF(depthX, depthY);
        } else {
            // color rotate 90
            if (90 == mCameraParams.colorParam.rotate && 0 == mCameraParams.depthParam.rotate) {
                float depthX = colorPointF.x / mCameraParams.colorParam.width * mCameraParams.colorParam.height;
                float depthY = colorPointF.y / mCameraParams.colorParam.height * mCameraParams.colorParam.width;
                colorPointF = new PointF(depthX, depthY);
            }
        }

        return colorPointF;
    }

    /**
     * With depth at rotation 90, the point is scaled by color width over depth width and shifted
     * by colorHeight - depthHeight*scale. Depth 400x300, color 640x480 and the point (100,50) give
     * scale 1.6 and (160,80). The point is then normalized by the color size, with width and
     * height swapped for a rotation of 90 or 270, and clamped between 0 and 1 minus one pixel's
     * share.
     */
    @Override
    public PointF depthToColor(PointF diff) {
        if (90 == mCameraParams.depthParam.rotate) {
            // 1. mapping depth to color; 2. mirror depth
            float scale = 1.0f / mCameraParams.depthParam.width * mCameraParams.colorParam.width;
            float diffX = diff.x * scale;
            float diffY = diff.y * scale;
            diff = new PointF(diffX + mCameraParams.colorParam.height - mCameraParams.depthParam.height * scale, diffY);
        }

        if (90 != mCameraParams.colorParam.rotate && 270 != mCameraParams.colorParam.rotate) {
            float x = diff.x / mCameraParams.colorParam.width;
            float y = diff.y / mCameraParams.colorParam.height;

            x = x > 0 ? x : 0;
            x = x < (1.0f - (1 / mCameraParams.colorParam.width)) ? x : 1.0f - (1 / mCameraParams.colorParam.width);

            y = y > 0 ? y : 0;
            y = y < (1.0f - (1 / mCameraParams.colorParam.height)) ? y : 1.0f - (1 / mCameraParams.colorParam.height);

            diff = new PointF(x, y);
        } else {

            float x = diff.x / mCameraParams.colorParam.height;
            float y = diff.y / mCameraParams.colorParam.width;

            x = x > 0 ? x : 0;
            x = x < (1.0f - (1 / mCameraParams.colorParam.height)) ? x : 1.0f - (1 / mCameraParams.colorParam.height);

            y = y > 0 ? y : 0;
            y = y < (1.0f - (1 / mCameraParams.colorParam.width)) ? y : 1.0f - (1 / mCameraParams.colorParam.width);

            diff = new PointF(x, y);
        }

        return diff;
    }

    /**
     * 计算ColorData的ROI(切边后)
     */
    public Rect getColorDataRoi() {

        final AbsCameraParam colorParam = mCameraParams.colorParam;
        Rect colorRoi;
        if (90 == colorParam.rotate || 270 == colorParam.rotate) {
            colorRoi = new Rect(0, 0, colorParam.height, colorParam.width);
        } else {
            colorRoi = new Rect(0, 0, colorParam.width, colorParam.height);
        }

        final AbsCameraParam depthParam = mCameraParams.depthParam;

        int crop = 0;
        if (depthParam != null) {

            Rect depthRoi;
            if (90 == depthParam.rotate || 270 == depthParam.rotate) {
                depthRoi = new Rect(0, 0, depthParam.height, depthParam.width);
            } else {
                depthRoi = new Rect(0, 0, depthParam.width, depthParam.height);
            }

            float colorRatio = com.alipay.zoloz.hardware.camera.utils.Math.divide(colorRoi.width(), colorRoi.height());
            float depthRatio = com.alipay.zoloz.hardware.camera.utils.Math.divide(depthRoi.width(), depthRoi.height());

            if (colorRatio > depthRatio) {
                if (90 == depthParam.rotate || 270 == depthParam.rotate) {
                    //rotation 90/270
                    crop = colorRoi.width() - depthRoi.width() * colorRoi.height() / depthRoi.height();
                    colorRoi.left = crop;
                }
            } else if (colorRatio < depthRatio) {
                if (depthParam.rotate == 0 || 180 == depthParam.rotate) {
                    //rotation 0/180
                    crop = colorRoi.height() - depthRoi.height() * colorRoi.width() / depthRoi.width();
                    colorRoi.bottom -= crop;
                }
            }

            Log.d(TAG, "calculate colorRoi(depth), crop = " + crop);
        } else {
            final AbsCameraParam irParam = mCameraParams.irParam;
            if (irParam != null) {
                Rect irRoi;
                if (90 == irParam.rotate || 270 == irParam.rotate) {
                    irRoi = new Rect(0, 0, irParam.height, irParam.width);
                } else {
                    irRoi = new Rect(0, 0, irParam.width, irParam.height);
                }

                float colorRatio = com.alipay.zoloz.hardware.camera.utils.Math.divide(colorRoi.width(), colorRoi.height());
                float irRatio = com.alipay.zoloz.hardware.camera.utils.Math.divide(irRoi.width(), irRoi.height());

                if (colorRatio > irRatio) {
                    if (90 == irParam.rotate || 270 == irParam.rotate) {
                        //rotation 90/270
                        crop = colorRoi.width() - irRoi.width() * colorRoi.height() / irRoi.height();
                        colorRoi.left = crop;
                    }
                } else if (colorRatio < irRatio) {
                    if (irParam.rotate == 0 || 180 == irParam.rotate) {
                        //rotation 0/180
                        crop = colorRoi.height() - irRoi.height() * colorRoi.width() / irRoi.width();
                        colorRoi.bottom -= crop;
                    }
                }

                Log.d(TAG, "calculate colorRoi(ir), crop = " + crop);
            }

        }

        Log.d(TAG, "getColorDataRoi(): return colorDataRoi=" + colorRoi);
        return colorRoi;
    }

    public AbsColorCamera getColorCamera() {
        return this.mColorCamera;
    }

    public AbstractDevice getAbsDevice() {
        return mDramedexDevice;
    }

    /**
     * The thread is created once, started on first use, and shared by every caller.
     */
    public HandlerThread getCameraAllThread() {
        if (mCameraAllThread == null) {
            mCameraAllThread = new HandlerThread("camera_all_thread");
            mCameraAllThread.setDaemon(true);
            mCameraAllThread.setPriority(Thread.MAX_PRIORITY);
        }
        if (!mCameraAllThread.isAlive()) {
            mCameraAllThread.start();
        }
        return mCameraAllThread;
    }

    /**
     * Returns FRAME_TYPE_COLOR or FRAME_TYPE_IR for the first definition whose color or IR pid
     * matches, checking color first within each definition, and 0 when none matches.
     */
    public int getFrameTypeByPid(int pid) {
        int frameType = 0;
        for (int i = 0; i < mCameraDefines.size(); i++) {
            CameraDefines defines = mCameraDefines.valueAt(i);
            if (defines.getColorMeta().pid == pid) {
                frameType = FRAME_TYPE_COLOR;
                break;
            }
            if (defines.getIrMeta().pid == pid) {
                frameType = FRAME_TYPE_IR;
                break;
            }
        }
        return frameType;
    }

    /**
     * Returns the first definition, in ascending key order, whose color or IR pid matches, or
     * null; adjustFrameTypeByPid passes -1 when there is no color camera.
     */
    public CameraDefines getCameraDefineByPid(int pid) {
        for (int i = 0; i < mCameraDefines.size(); i++) {
            CameraDefines defines = mCameraDefines.valueAt(i);
            if (defines.getColorMeta().pid == pid || defines.getIrMeta().pid == pid) {
                return defines;
            }
        }
        return null;
    }

    /**
     * Collects the vendor ids of both the color and IR parts of every definition into a new set,
     * which is empty when there are no definitions.
     */
    public static HashSet<Integer> getUsbDualVids() {
        HashSet<Integer> vids = new HashSet<Integer>();
        for (int i = 0; i < mCameraDefines.size(); i++) {
            CameraDefines defines = mCameraDefines.valueAt(i);
            int colorVid = defines.getColorMeta().vid;
            int irVid = defines.getIrMeta().vid;
            if (!vids.contains(colorVid)) {
                vids.add(colorVid);
            }
            if (!vids.contains(irVid)) {
                vids.add(irVid);
            }
        }
        return vids;
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class MockCameraErrorReceiver extends BroadcastReceiver {

        private final static String TAG = "MockCameraErrorReceiver";

        public static final String ACTION_MOCK_CAMERAERROR = "com.alipay.zoloz.hardware.ACTION_MOCK_CAMERAERROR";

        public static final String MOCKERROR_COUNT = "mockerr_count";
        public static final String MOCKERROR_INTERVAL = "mockerr_interval";

        public static final String MOCKERROR_FRAMETYPE = "frame_type";
        public static final String MOCKERROR_ERRORCODE = "error_code";

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            // Each matching broadcast triggers a single errorCallback, using the frame type extra
            // (color by default) and the error code extra (210 by default), and so runs the full
            // release and notification path.
            final int count = intent.getIntExtra(MOCKERROR_COUNT, 1);
            final int interval = intent.getIntExtra(MOCKERROR_INTERVAL, 120);

            final int mockFrameType = intent.getIntExtra(MOCKERROR_FRAMETYPE, FRAME_TYPE_COLOR);
            final int mockErrorCode = intent.getIntExtra(MOCKERROR_ERRORCODE, 210);

            Log.d(TAG, "MockCameraErrorReceiver.onReceive() : action=" + action + ", mockFrameType=" + mockFrameType + ", mockErrorCode=" + mockErrorCode);

            // Only the mock action triggers an error; any other action is just logged.
            if (TextUtils.equals(action, ACTION_MOCK_CAMERAERROR)) {
                errorCallback(mockFrameType, mockErrorCode, "this is a MockCameraError");
            }
        }
    }
}
