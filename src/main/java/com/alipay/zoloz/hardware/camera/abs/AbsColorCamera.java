/*
 * Base for a color camera that sends each frame out two ways. Byte frames from onFrame go to the
 * registered AbsCameraCallback objects as one ColorCameraData. SurfaceTexture frame events and
 * preview buffers go to OnFrameAvailableListener objects. The two sets, mCallbacks and mListeners,
 * together drive the run state: adding a member calls start() when that member is accepted or the
 * other set already has members, and removing so that both sets are empty calls stop(). mScanMode
 * tags every delivered frame and makes isClear report idle in code-scan mode. AbsColorImage wraps
 * an Image behind a reference count that closes it when the count reaches zero.
 */
package com.alipay.zoloz.hardware.camera.abs;

import android.graphics.SurfaceTexture;
import android.graphics.SurfaceTexture.OnFrameAvailableListener;
import android.media.Image;
import android.os.HandlerThread;
import android.util.Size;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceViewRender;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 彩色相机抽象类
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product =
        "业务组件")
public abstract class AbsColorCamera extends AbsCamera<ColorCameraParam, ColorCameraData> implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * When this is set, the methods that check it first offer their call to PatchProxy. If the
     * proxy reports isSupported, the method skips its own body and returns, handing back the
     * proxy's result when it has one.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Names that convertScanMode returns, giving a readable form of a mode for log output.
     */
    protected static final String KEY_SCAN_CODE = "SCAN_CODE";
    protected static final String KEY_SCAN_FACE = "SCAN_FACE";
    protected static final String KEY_SCAN_NONE = "SCAN_NONE";

    /**
     * 识别人脸
     */
    public static final int SCAN_FACE = 0x00000000;
    /**
     * 扫码
     */
    public static final int SCAN_CODE = 0x00000001;
    /**
     * 不识别
     */
    public static final int SCAN_NONE = 0xffffffff;

    /**
     * 当前识别模式
     */
    public int mScanMode;
    /**
     * Listeners for frame events and preview buffers. Each add, remove and walk of this list in
     * this class holds the list's own lock.
     */
    protected final List<OnFrameAvailableListener> mListeners = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param cameraId 相机id
     * @param fpsObs   fps回调
     * @param param    相机参数
     * @param scanMode 识别模式
     */
    public AbsColorCamera(int cameraId, FpsCallback fpsObs, ColorCameraParam param, int scanMode) {
        this(cameraId, fpsObs, param, scanMode, null);
    }

    /**
     * 构造函数
     *
     * @param cameraId      相机id
     * @param fpsObs        fps回调
     * @param param         相机参数
     * @param scanMode      识别模式
     * @param sharedHandler 共享线程
     */
    public AbsColorCamera(int cameraId, FpsCallback fpsObs, ColorCameraParam param, int scanMode,
                          HandlerThread sharedHandler) {
        super(cameraId, fpsObs, param, sharedHandler);
        this.mScanMode = scanMode;
        // The log text comes from convertScanMode, so any mode other than 0 or 1 is logged as
        // SCAN_NONE.
        Log.d("AbsCamera", getClass().getSimpleName() + " init : scanMode=" + convertScanMode(mScanMode));
    }

    /**
     * 判断相机是否处于空闲状态
     *
     * @param start 为true时同时考虑回调和监听器，否则只考虑监听器
     * @return 扫码模式或没有使用者时返回true
     */
    public boolean isClear(boolean start) {
        if (patchRedirect != null) {
            // The boolean argument is passed to the proxy as byte 1 or 0.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{start ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "isClear(boolean)", new Class[]{boolean.class}, boolean.class);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        Log.d("AbsCamera", "isClear===> mCallbacks.size=" + mCallbacks.size() + ", mListeners.size=" + mListeners.size() + ", mScanMode=" + mScanMode);
        // With start true, idle means both sets are empty. With start false only listeners count,
        // so a camera with callbacks but no listeners still reads as idle. Code-scan mode is idle
        // in both cases. Example: start=false, one callback, no listeners, mode SCAN_FACE gives
        // true, while the same state with start=true gives false.
        return start ? (mCallbacks.isEmpty() && mListeners.isEmpty()) || mScanMode == SCAN_CODE : mScanMode == SCAN_CODE || mListeners.isEmpty();
    }

    /**
     * 扫描模式的转换信息
     *
     * @param scanMode 识别模式
     * @return 模式名称
     */
    public static String convertScanMode(int scanMode) {
        // Any value other than SCAN_FACE (0) or SCAN_CODE (1) returns KEY_SCAN_NONE, not just
        // SCAN_NONE (-1).
        switch (scanMode) {
            case SCAN_FACE:
                return KEY_SCAN_FACE;
            case SCAN_CODE:
                return KEY_SCAN_CODE;
            default:
                return KEY_SCAN_NONE;
        }
    }

    /**
     * 设置扫描模式
     *
     * @param abstractCamera 相机
     * @param scanMode       模式
     */
    public abstract void setScanMode(AbsCameraImpl abstractCamera, int scanMode);

    /**
     * 人脸自动曝光
     *
     * @param suggestConfig
     */
    public void faceAE(Map<String, Object> suggestConfig) {

    }

    /**
     * The default returns null for every cap value, so callers must handle null unless a subclass
     * overrides this.
     */
    public Size getCapSizes(int cap) {
        return null;
    }

    /**
     * 添加相机回调
     *
     * @param callback 回调
     */
    @Override
    public void addCallback(AbsCameraCallback<ColorCameraParam, ColorCameraData> callback) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)", new Class[]{AbsCameraCallback.class}, void.class).isSupported) {
            return;
        }
        // start records whether this call should start the camera. connected is set only on a
        // first registration.
        boolean start = false;
        boolean connected = false;
        // connected() runs while the mCallbacks lock is held, so it delays frame delivery and any
        // other add or remove of callbacks until it returns.
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                Log.w("AbsCamera", getClass().getSimpleName() + ".addCallback(" + callback + ") repeat : mCallbacks.size=" + mCallbacks.size());
                // A repeated callback is not added a second time, but connected() is called again
                // and its answer alone decides whether to start.
                start = callback.connected(mCameraParam);
            } else {
                connected = callback.connected(mCameraParam);
                if (connected) {
                    // A connected callback is kept, and start takes the result of add.
                    start = mCallbacks.add(callback);
                } else {
                    // A callback that refuses the connection is still registered and gets frames
                    // whenever the camera runs, but it does not start the camera by itself.
                    mCallbacks.add(callback);
                    start = false;
                }
                Log.d("AbsCamera", getClass().getSimpleName() + ".addCallback(" + callback + ") : mCallbacks.size=" + mCallbacks.size() + ", start=" + start + ", connected=" + connected);
            }
        }
        // The listener check runs outside the lock: if any listener is present, the camera starts
        // even when this callback did not connect.
        if (start || !mListeners.isEmpty()) {
            start();
        }
    }

    /**
     * 移除相机回调
     *
     * @param callback 回调
     */
    @Override
    public void removeCallback(AbsCameraCallback<ColorCameraParam, ColorCameraData> callback) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "removeCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)", new Class[]{AbsCameraCallback.class}, void.class).isSupported) {
            return;
        }
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                Log.d("AbsCamera", getClass().getSimpleName() + ".removeCallback(" + callback + ")");
                mCallbacks.remove(callback);
            } else {
                Log.v("AbsCamera", getClass().getSimpleName() + ".removeCallback(" + callback + ") not exist : mCallbacks.size=" + mCallbacks.size());
            }
        }
        // stop() runs whenever both sets are empty after this call, even if the callback was never
        // registered.
        if (mCallbacks.isEmpty() && mListeners.isEmpty()) {
            stop();
        }
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addOnFrameAvailableListener(OnFrameAvailableListener listener) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "addOnFrameAvailableListener(android.graphics.SurfaceTexture$OnFrameAvailableListener)", new Class[]{SurfaceTexture.OnFrameAvailableListener.class}, void.class).isSupported) {
            return;
        }
        boolean start = false;
        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                Log.w("AbsCamera", getClass().getSimpleName() + ".addOnFrameAvailableListener(" + listener + ") repeat : mListeners.size=" + mListeners.size());
            } else {
                // Only a new listener sets start; a repeated one leaves it false.
                start = mListeners.add(listener);
                Log.d("AbsCamera", getClass().getSimpleName() + ".addOnFrameAvailableListener(" + listener + ") : mListeners.size=" + mListeners.size() + "， start=" + start);
            }
        }
        // A repeated listener still calls start() when callbacks exist, so start() can be called
        // on a camera that is already running.
        if (start || !mCallbacks.isEmpty()) {
            start();
        }
    }

    /**
     * 移除监听器
     *
     * @param listener
     */
    public void removeOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "removeOnFrameAvailableListener(android.graphics.SurfaceTexture$OnFrameAvailableListener)", new Class[]{SurfaceTexture.OnFrameAvailableListener.class}, void.class).isSupported) {
            return;
        }
        synchronized (mListeners) {
            // An unknown listener returns here, so unlike removeCallback this path never reaches
            // stop().
            if (!mListeners.contains(listener)) {
                Log.w("AbsCamera", getClass().getSimpleName() + ".removeOnFrameAvailableListener(" + listener + ") not exist : mListeners=" + mListeners.size());
                return;
            }
            Log.d("AbsCamera", getClass().getSimpleName() + ".removeOnFrameAvailableListener(" + listener + ")");
            mListeners.remove(listener);
        }
        if (mListeners.isEmpty() && mCallbacks.isEmpty()) {
            stop();
        }
    }

    /**
     * 相机有效帧回调
     *
     * @param surfaceTexture 纹理
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{surfaceTexture}, this, patchRedirect, false, "onFrameAvailable(android.graphics.SurfaceTexture)", new Class[]{SurfaceTexture.class}, void.class).isSupported) {
            return;
        }
        // Listeners run while this thread holds the mListeners lock, so add and remove calls from
        // other threads wait until every listener has returned.
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                Log.w("AbsCamera", getClass().getSimpleName() + ".onFrameAvailable() : mListeners.isEmpty()");
            } else {
                for (OnFrameAvailableListener listener : mListeners) {
                    listener.onFrameAvailable(surfaceTexture);
                }
            }
        }
    }

    /**
     * 预览画面回调
     *
     * @param data 数据
     */
    public void onRender(ByteBuffer data) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "onRender(java.nio.ByteBuffer)", new Class[]{ByteBuffer.class}, void.class).isSupported) {
            return;
        }
        synchronized (mListeners) {
            if (!mListeners.isEmpty()) {
                for (OnFrameAvailableListener listener : mListeners) {
                    // Only CameraSurfaceViewRender listeners receive the buffer. Each one gets it
                    // rewound to position 0 first, so a renderer that moved the position does not
                    // leave the next renderer reading from partway through. Format, width and
                    // height come from mCameraParam, not from the buffer.
                    if (listener instanceof CameraSurfaceViewRender) {
                        ((Buffer) data).rewind();
                        ((CameraSurfaceViewRender) listener).renderTextureFromBuffer(data, mCameraParam.format, mCameraParam.width, mCameraParam.height);
                    }
                }
            }
        }
    }

    /**
     * 获取当前的扫描模式
     *
     * @return 扫描模式
     */
    public int getScanMode() {
        return mScanMode;
    }

    /**
     * 是否是启动状态
     *
     * @return true：启动
     */
    public boolean isStarted() {
        // Started means the inherited mPreviewTexture is non-null. The callback and listener sets
        // play no part in this check.
        return mPreviewTexture != null;
    }

    /**
     * 有效回调
     *
     * @param data 数据
     */
    @Override
    public final void onFrame(ByteBuffer data) {
        // Because this method is final, subclasses feed frames in here but cannot change how
        // frames are packed or delivered.
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "onFrame(java.nio.ByteBuffer)", new Class[]{ByteBuffer.class}, void.class).isSupported) {
            return;
        }
        synchronized (mCallbacks) {
            if (!mCallbacks.isEmpty()) {
                // One ColorCameraData is built per frame and shared by all callbacks, so a change
                // one callback makes to it is seen by the callbacks after it. With no callbacks,
                // the frame is dropped without building anything.
                ColorCameraData colorCameraData = new ColorCameraData();
                colorCameraData.data = data;
                // The timestamp is the wall-clock time at delivery.
                colorCameraData.timestamp = System.currentTimeMillis();
                // The mode is read for each frame, so a change to mScanMode applies from the next
                // frame.
                colorCameraData.scanMode = mScanMode;
                for (AbsCameraCallback<ColorCameraParam, ColorCameraData> cb : mCallbacks) {
                    cb.frame(colorCameraData);
                }
            }
        }
    }

    /**
     * 标记数据已旋转
     *
     * @param data 数据
     */
    public void rotateData(ColorCameraData data) {
        // Only sets the flag; the buffer contents are left as they are.
        data.alreadyRotate = true;
    }

    /**
     * A frame backed by an android.media.Image, with the Image's planes exposed as the data
     * buffers. The Image is closed when the reference count drops to zero or when release() is
     * called.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product =
            "业务组件")
    public static class AbsColorImage extends ColorCameraData.ANativeFrame {
        public static ChangeQuickRedirect patchRedirect;

        private Image image;

        /**
         * 抽象数据
         *
         * @param image 图像
         */
        public AbsColorImage(Image image) {
            this.image = image;
            // One buffer per plane, in plane order. These are the Image's own plane buffers, valid
            // only until the Image is closed. The constructor does not change mRefCount.
            this.data = new ByteBuffer[image.getPlanes().length];
            for (int i = 0; i < image.getPlanes().length; i++) {
                this.data[i] = image.getPlanes()[i].getBuffer();
            }
        }

        /**
         * 引用增加
         *
         * @return 增加后的个数
         */
        @Override
        public int incRefCount() {
            if (patchRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "incRefCount()", new Class[0], int.class);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            // Not synchronized; relies on mRefCount.incrementAndGet and returns the new count.
            return mRefCount.incrementAndGet();
        }

        /**
         * 引用减少
         */
        @Override
        public synchronized void decRefCount() {
            if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "decRefCount()", new Class[0], void.class).isSupported) {
                return;
            }
            // The Image is closed only on the exact step down to 0. Setting image to null prevents
            // a second close by later calls, and getWidth and getHeight then return 0.
            if (mRefCount.decrementAndGet() == 0 && image != null) {
                image.close();
                image = null;
            }
        }

        /**
         * 释放图像数据
         */
        @Override
        public synchronized void release() {
            if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "release()", new Class[0], void.class).isSupported) {
                return;
            }
            // Forces the count to 0 and closes the Image no matter how many holders remain.
            mRefCount.set(0);
            if (image != null) {
                image.close();
                image = null;
            }
        }

        /**
         * 获取数据的宽
         *
         * @return 宽
         */
        @Override
        public int getWidth() {
            if (patchRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getWidth()", new Class[0], int.class);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            // Returns 0 once the Image has been closed or released.
            return image != null ? image.getWidth() : 0;
        }

        /**
         * 获取数据的高
         *
         * @return 高
         */
        @Override
        public int getHeight() {
            if (patchRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getHeight()", new Class[0], int.class);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return image != null ? image.getHeight() : 0;
        }
    }
}
