/*
 * Drives an Android Camera1 color camera for a frame pipeline that is built on AbsColorCamera.
 * doStart opens the camera and hands off to setUpCamera, which configures size, zoom, format and
 * rotation, notifies the registered callbacks and starts a preview on an OES texture.
 * onPreviewFrame copies each NV21 frame into a reusable direct buffer and passes it to onFrame and
 * onRender. faceAE turns a normalized face rectangle into a metering area, or, on devices that
 * isCyteTixDevice detects, into a CameraUtils call. doStop and release share the cameraOpened,
 * keepPreview, fastSwitch and pendingRestart flags with doStart and setUpCamera, and these flags
 * decide how much is rebuilt on the next start.
 */
package com.alipay.zoloz.hardware.camera.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.opengl.GLES11Ext;
import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cytetix.CameraUtils;

/**
 * Camera1 implement.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class AndroidColorCamera extends AbsColorCamera implements Camera.ErrorCallback, Camera.PreviewCallback {

    public static final String TAG = "AndroidColorCamera";

    // hot-patch redirect, set by the patch framework
    public static ChangeQuickRedirect 支Asm;

    /**
     * Static cache for the result of isCyteTixDevice, shared by every instance; null means the
     * device has not been probed yet.
     */
    private static Boolean isCyteTix = null; // cytetix device

    /**
     * Used only to look up the USB service in isCyteTixDevice.
     */
    private Context appContext;
    /**
     * Starts at -1 and is reset to 0 by every successful setUpCamera; faceAE increments it and
     * only acts when it is a multiple of 4.
     */
    private long faceAeCount = -1;
    /**
     * Set to the current time at the end of setUpCamera and reset to -1 by the first
     * onPreviewFrame that reports it, so each setup logs one first-frame latency.
     */
    private long firstFrameTime = -1;
    private boolean cameraOpened = false; // isOpen
    /**
     * Set by doStop and cleared by setUpCamera, so that a doStart on a camera that is still open
     * runs setup again instead of only re-notifying callbacks.
     */
    private boolean pendingRestart = false;

    private Camera camera;
    /**
     * Reloaded from DeviceSetting on every doStart; when it is true, doStop keeps the Camera
     * object open so the next start can skip Camera.open.
     */
    private boolean fastSwitch = true;  // 默认
    /**
     * Always copied from fastSwitch in doStart; when it is true, doStop leaves the preview
     * running, and setUpCamera skips parameter and texture setup while cameraOpened is also true.
     */
    private boolean keepPreview = true;
    /**
     * Allocated at the length of the first frame after each doStop; it is reused for every frame
     * until doStop clears it.
     */
    private ByteBuffer frameBuffer;
    /**
     * Queried once from the camera parameters and then reused by every later setUpCamera.
     */
    private List<Camera.Size> supportedPreviewSizes;

    /**
     * Camera1 implement.
     */
    public AndroidColorCamera(Context context, FpsCallback fc, ColorCameraParam param) {

        // Delegates with a null HandlerThread; whatever the superclass does with it is decided
        // there.
        this(context, fc, param, null);
    }

    /**
     * Camera1 implement.
     */
    public AndroidColorCamera(Context context, FpsCallback fc, ColorCameraParam param, HandlerThread handlerThread) {
        // Only the application context is stored, so this object does not keep the caller's
        // Activity or Service context alive.
        super(0, fc, param, 0, handlerThread);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void addCallback(AbsCameraCallback<ColorCameraParam, ColorCameraData> callback) {

        // When the static redirect is set and PatchProxy reports the call as supported, the
        // patched code has handled the call and the body below is skipped; every overridden method
        // here opens with the same guard.
        if (支Asm != null
            && PatchProxy.proxy(new Object[] { callback }, this, 支Asm, false, "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)",
                                new Class[] { AbsCameraCallback.class }, Void.TYPE).isSupported) {
            return;
        }

        boolean retval = false;
        // A new callback gets connected at once if the camera is already open and has a preview
        // texture. A duplicate is not added again, but it is re-notified, and its connected return
        // value decides whether start is requested.
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                if (cameraOpened && null != mPreviewTexture) {
                    callback.connected(mCameraParam);
                }
                retval = mCallbacks.add(callback);
                Log.d(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") : mCallbacks.size=" + mCallbacks.size() + ", start=" + retval);
            } else {
                Log.w(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") repeat : mCallbacks.size=" + mCallbacks.size());
                retval = callback.connected(mCameraParam);
            }
        }
        // start() is requested when a callback was newly added or reconnected successfully, or
        // when any listener is registered, even if this callback changed nothing.
        if (retval || !mListeners.isEmpty()) {
            start();
        }
        return;
    }

    @Override
    public synchronized void doStart() {

        if (支Asm != null
            && PatchProxy.proxy(new Object[] {}, this, 支Asm, false, "doStart()",
                                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // fastSwitch and keepPreview are refreshed on every start, so a DeviceSetting change
        // applies from the next start onward.
        fastSwitch = CameraInterface.getInstance().getDeviceSetting().isS1FastSwitch();
        keepPreview = fastSwitch;
        if (!cameraOpened) {
            if (null == camera) {
                long _start = System.currentTimeMillis();
                DeviceSetting sDeviceSetting = CameraInterface.getInstance().getDeviceSetting();
                int numberOfCameras = Camera.getNumberOfCameras();
                // In auto mode the facing constants serve as camera ids: with zero or one camera,
                // id CAMERA_FACING_BACK (0) is opened, and with two or more, id
                // CAMERA_FACING_FRONT (1) is opened. Otherwise the configured id is used as given.
                int cameraId = (sDeviceSetting.isCameraAuto()) ? (1 >= numberOfCameras
                    ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT) : sDeviceSetting
                    .getCameraID();
                Log.d(TAG, "get camera num: " + numberOfCameras + ", open cameraId: " + cameraId);
                // A back camera defaults to a 90° algorithm rotation; setUpCamera may still
                // override it from DeviceSetting when the algorithm angle is not automatic.
                if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraId) {
                    mCameraParam.rotate = 90;
                }
                try {
                    // On detected devices the CameraUtils camera is initialized before
                    // Camera.open; the result is only logged and does not stop the open.
                    if (isCyteTixDevice()) {
                        boolean isSuccess = CameraUtils.getInstance().initCamera(0);
                        Log.d(TAG, "cytetix sonixCam initCamera: " + isSuccess);
                    }
                    camera = Camera.open(cameraId);
                    // A null return is turned into an exception so it takes the same error path as
                    // a failed open.
                    if (null == camera) {
                        throw new RuntimeException("Camera.open(cameraId" + cameraId + ") return nulll");
                    }
                } catch (Throwable e) {
                    Log.w(TAG, e);
                    // The failure is reported with code 210, and camera is left null so a later
                    // doStart tries to open again.
                    onError(210, "Camera.open(cameraId=" + cameraId + ") failed.");
                    camera = null;
                    return;
                }
                camera.setErrorCallback(this);
                // cameraOpened is only true when setUpCamera succeeds; on failure, setUpCamera has
                // already released the camera and set it to null.
                cameraOpened = setUpCamera();
                if (!cameraOpened) {
                    Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                } else {
                    Log.d(TAG, getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - _start) + " ms.");
                    recordCameraCost("doStart", (int) (System.currentTimeMillis() - _start));
                }
            } else {
                Log.v(TAG, getClass().getSimpleName() + ".doStart() null != mCamera");
            }
        } else if ((fastSwitch && null == mPreviewTexture) || pendingRestart) {
            long _start = System.currentTimeMillis();
            if (!setUpCamera()) {
                Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
            } else {
                Log.d(TAG, getClass().getSimpleName() + ".doStart() end with (isStarted=true). cost " + (System.currentTimeMillis() - _start) + " ms.");
                recordCameraCost("doStart", (int) (System.currentTimeMillis() - _start));
            }
        } else if (null != mPreviewTexture) {
            synchronized (mCallbacks) {
                for (AbsCameraCallback<ColorCameraParam, ColorCameraData> callback : mCallbacks) {
                    callback.connected(mCameraParam);
                }
            }
        }

    }

    @Override
    public void setScanMode(AbsCameraImpl mPipeline, int mode) {

        if (支Asm != null
            && PatchProxy.proxy(new Object[] { mPipeline, mode }, this, 支Asm, false, "setScanMode(com.alipay.zoloz.hardware.camera.AbsCameraImpl,int)",
                                new Class[] { AbsCameraImpl.class, int.class }, Void.TYPE).isSupported) {
            return;
        }

        Log.d(TAG, getClass().getSimpleName() + ".setScanMode(" + convertScanMode(mode) + ") ignore, not support.");
    }

    @Override
    public synchronized void doStop() {

        if (支Asm != null
            && PatchProxy.proxy(new Object[] {}, this, 支Asm, false, "doStop()",
                                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // Stopping with no Camera object does nothing, so cameraOpened and pendingRestart keep
        // their values.
        if (null == camera) {
            Log.e(TAG, getClass().getSimpleName() + ".doStop() null == mCamera");
            return;
        }

        // Both collections are emptied, so after any stop a later start needs addCallback or new
        // listeners before callbacks get frames again.
        synchronized (mCallbacks) {
            if (!mCallbacks.isEmpty()) {
                Log.d(TAG, getClass().getSimpleName() + ".doStop() begin: mCallbacks.clear()");
                mCallbacks.clear();
            }
        }

        synchronized (mListeners) {
            if (!mListeners.isEmpty()) {
                Log.d(TAG, getClass().getSimpleName() + ".doStop() begin: mListeners.clear()");
                mListeners.clear();
            }
        }

        long _start = System.currentTimeMillis();
        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);

        // Full teardown only runs when keepPreview is false. The preview is stopped first, then
        // the callback and surface are detached, and the texture is released only after the camera
        // no longer renders into it.
        if (!keepPreview) {

            {
                Log.d(TAG, "mCamera.stopPreview()");
                camera.stopPreview();
            }

            {
                camera.setPreviewCallbackWithBuffer(null);
            }

            {
                try {
                    camera.setPreviewTexture(null);
                } catch (Throwable ignore) {
                    Log.w(TAG, ignore);
                }
            }

            {
                releasePreviewTexture(mPreviewTexture);
                mPreviewTexture = null;
            }

        }

        // Without fast switching the camera is released and cameraOpened cleared, so the next
        // doStart goes through Camera.open again.
        if (!fastSwitch) {
            this.cameraOpened = false;
            camera.release();
            camera = null;
            Log.d(TAG, getClass().getSimpleName() + ".doStop() => mCamera.release()");
        }

        pendingRestart = true;
        // Clearing the buffer lets the next frame allocate one that matches a possibly different
        // preview size.
        frameBuffer = null;
        Log.d(TAG, getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - _start) + " ms.");
    }

    @Override
    public void release() {

        if (支Asm != null
            && PatchProxy.proxy(new Object[] {}, this, 支Asm, false, "release()",
                                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // Both flags are forced false, so any doStop after this point tears the preview down and
        // releases the camera whatever DeviceSetting says.
        keepPreview = false;
        fastSwitch = false;
        // Face AE is stopped and the CameraUtils camera uninitialized before the superclass
        // release runs.
        if (isCyteTixDevice()) {
            CameraUtils.getInstance().stopFaceAE();
            CameraUtils.getInstance().uninitCamera();
        }

        super.release();

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (支Asm != null
            && PatchProxy.proxy(new Object[] { data, camera }, this, 支Asm, false, "onPreviewFrame(byte[],android.hardware.Camera)",
                                new Class[] { byte[].class, Camera.class }, Void.TYPE).isSupported) {
            return;
        }

        // Only the first frame after a setup is timed, since the timestamp is set to -1 once
        // reported.
        if (firstFrameTime > 0) {
            Log.d(TAG, TAG + "(0x" + Integer.toHexString(mProductId) + ") first frame cost " + (System.currentTimeMillis() - firstFrameTime) + " ms.");
            recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - firstFrameTime));
            firstFrameTime = -1;
        }

        if (null == data) {
            Log.w(TAG, "invalid camera data : null == data");
        } else {
            mFpsTask.update();
            // The size is fixed by the first frame. NV21 at 640x480 needs 640·480·3/2 = 460800
            // bytes.
            if (null == frameBuffer) {
                int dataSize = data.length;
                frameBuffer = ByteBuffer.allocateDirect(dataSize);
                Log.w(TAG, "mByteBuffer = ByteBuffer.allocateDirect(length=" + dataSize + ")");
            }
            ((Buffer) frameBuffer).rewind();
            frameBuffer.put(data);
            ((Buffer) frameBuffer).flip();
            // onFrame and onRender get the same buffer object, and the next frame overwrites it.
            onFrame(frameBuffer);
            onRender(frameBuffer);
        }
    }

    @Override
    public void onError(int error, Camera camera) {

        if (支Asm != null
            && PatchProxy.proxy(new Object[] { error, camera }, this, 支Asm, false, "onError(int,android.hardware.Camera)",
                                new Class[] { Integer.TYPE, Camera.class }, Void.TYPE).isSupported) {
            return;
        }

        // A new RuntimeException is logged only so the log carries a stack trace; nothing is
        // thrown.
        Log.e(TAG, getClass().getSimpleName() + ".onError() : error=" + error, new RuntimeException());

        String errmsg;
        // Only the eviction and server-died codes get their own message; every code ends in the
        // same onError(210, …) report.
        switch (error) {
            case Camera.CAMERA_ERROR_EVICTED:
                errmsg = "Camera.CAMERA_ERROR_EVICTED";
                break;
            case Camera.CAMERA_ERROR_SERVER_DIED:
                errmsg = "Camera.CAMERA_ERROR_SERVER_DIED";
                break;
            default:
                errmsg = "Camera.CAMERA_ERROR_UNKNOWN";
                break;
        }
        onError(210, errmsg);
    }

    @Override
    public void faceAE(Map<String, Object> renderLayers) {

        if (支Asm != null
            && PatchProxy.proxy(new Object[] { renderLayers }, this, 支Asm, false, "faceAE(java.util.Map)",
                                new Class[] { Map.class }, Void.TYPE).isSupported) {
            return;
        }

        // Exposure is only adjusted when the scan mode is 0; any other mode returns at once.
        if (0 != mScanMode) {
            Log.v(TAG, "MarioColorCamera.faceAE() renderLayers=" + renderLayers + ", but SCAN_FACE != mScanMode");
            return;
        }
        // Throttled to one in four calls: after setup the count goes 1, 2, 3, 4, so the fourth
        // call acts. Before any setup it starts at -1, so the first call reaches 0 and acts.
        faceAeCount++;
        if (0 != faceAeCount % 4) {
            return;
        }

        RectF faceRegion = null;
        if (null != renderLayers) {
            // An explicit setIsp of false aborts the adjustment; a missing key does not.
            if (renderLayers.containsKey("setIsp")) {
                Boolean isIsp = (Boolean) renderLayers.get("setIsp");
                if (!isIsp) {
                    Log.e(TAG, "faceAE adjust begin: but setIsp==false, give up.");
                    return;
                }
            }

            // Only the first rectangle in faceRegions is used; the others are ignored.
            if (renderLayers.containsKey("faceRegions")) {
                List<RectF> metas = (List<RectF>) renderLayers.get("faceRegions");
                if (null != metas && !metas.isEmpty()) {
                    faceRegion = metas.get(0);
                    if (CameraInterface.isDebuggable()) {
                        Log.v(TAG, "FaceAE.adjust() : faceRegion=" + faceRegion);
                    }
                }
            }
        }

        // Without a usable face, metering falls back to the middle 60% of the width and the full
        // height, in normalized 0–1 coordinates.
        if (null == faceRegion || faceRegion.isEmpty()) {
            faceRegion = new RectF(0.2f, 0, 0.8f, 1.0f);
        }

        // Detected devices meter through CameraUtils instead of Camera.Parameters.
        if (isCyteTixDevice()) {
            doCyteTixFaceAE(faceRegion);
            return;
        }

        Camera.Parameters parameters = null;
        // Locks the same monitor as the synchronized doStart and doStop, so camera cannot be
        // released or replaced while its parameters are read and written.
        synchronized (this) {
            if (null == camera) {
                Log.v(TAG, "MarioColorCamera.faceAE() renderLayers=" + renderLayers + ", null == mCamera");
                return;
            }
            try {
                parameters = camera.getParameters();
            } catch (Throwable ignore) {
                Log.w(TAG, ignore);
                parameters = null;
            }
            if (null == parameters) {
                Log.v(TAG, "MarioColorCamera.faceAE() renderLayers=" + renderLayers + ", null == parameters");
                return;
            }

            long _start = System.currentTimeMillis();
            // Cameras that report no metering areas are left unchanged, with no log.
            if (parameters.getMaxNumMeteringAreas() > 0) {

                float left = faceRegion.left;
                float top = faceRegion.top;
                float right = faceRegion.right;
                float bottom = faceRegion.bottom;

                // 对齐显示框翻转角度
                int rotate;
                if (mCameraParam != null) {
                    rotate = mCameraParam.rotate;
                } else {
                    rotate = 90;
                }

                // The normalized face rectangle is turned to sensor orientation. With rotate 90
                // and a face of (0.25, 0, 0.75, 1), this gives left 0, top 0.25, right 1, bottom
                // 0.75. Any angle other than 90, 180 or 270 keeps the rectangle unchanged.
                if (rotate == 90) {
                    left = faceRegion.top;
                    top = 1 - faceRegion.right;
                    right = faceRegion.top + faceRegion.height();
                    bottom = 1 - faceRegion.left;
                } else if (rotate == 270) {
                    left = 1 - faceRegion.bottom;
                    top = faceRegion.left;
                    right = 1 - faceRegion.top;
                    bottom = faceRegion.right;
                } else if (rotate == 180) {
                    left = 1 - faceRegion.right;
                    top = 1 - faceRegion.bottom;
                    right = 1 - faceRegion.left;
                    bottom = 1 - faceRegion.top;
                }

                // Maps 0–1 to the Camera1 area range of -1000 to 1000: the example above becomes
                // (-1000, -500, 1000, 500).
                left = (int) ((left * 2f - 1f) * 1000);
                top = (int) ((top * 2f - 1f) * 1000);
                right = (int) ((right * 2f - 1f) * 1000);
                bottom = (int) ((bottom * 2f - 1f) * 1000);

                // Each edge is passed through CoordinateTransformer.clamp with the -1000 and 1000
                // bounds before the Rect is built.
                left = CoordinateTransformer.clamp((int) left, -1000, 1000);
                top = CoordinateTransformer.clamp((int) top, -1000, 1000);
                right = CoordinateTransformer.clamp((int) right, -1000, 1000);
                bottom = CoordinateTransformer.clamp((int) bottom, -1000, 1000);

                Rect facesRect = new Rect((int) left, (int) top, (int) right, (int) bottom);

                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                // A single metering area with weight 100 replaces any areas the parameters held
                // before.
                meteringAreas.add(new Camera.Area(facesRect, 100));
                parameters.setMeteringAreas(meteringAreas);

                // A rejected parameter set is only logged; the next qualifying faceAE call tries
                // again.
                try {
                    camera.setParameters(parameters);
                } catch (Throwable ignore) {
                    Log.w(TAG, ignore);
                }
                Log.d(TAG, "MarioColorCamera.faceAE() areaRect=" + facesRect + ", cost " + (System.currentTimeMillis() - _start) + " ms.");
            }
        }
    }

    /**
     * Detects the device by model prefix or by the product id of an attached USB camera; the result is cached.
     */
    private boolean isCyteTixDevice() {
        // A patched implementation returns its own boolean, and the cache is not touched.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isCyteTixDevice()", new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean retval;
        // The static cache is read and written without synchronization; if two threads probe at
        // once, both compute the same answer.
        if (null != isCyteTix) {
            retval = isCyteTix;
        } else {
            // The model-name prefix is checked first; the USB device list is scanned only when the
            // prefix does not match.
            retval = AndroidCameraUtil.getDeviceMode().startsWith("HYIP1000-EI");
            if (!retval) {
                UsbManager manager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    for (UsbDevice device : deviceList.values()) {
                        if (device.getProductId() == 2637 || device.getProductId() == 0x1400) {
                            retval = true;
                            break;
                        }
                    }
                }
            }

            isCyteTix = retval;
            Log.w(TAG, "sIsCyteTix=" + retval);
        }

        return retval;
    }

    /**
     * Maps the face rectangle into the preview size and passes four ints to
     * CameraUtils.startFaceAE. With a face of (0.25, 0, 0.75, 1) and a 640x480 preview, the calls
     * pass 0, 120, 640 and 240, in that order.
     */
    private void doCyteTixFaceAE(RectF faceRegion) {

        if (支Asm != null
            && PatchProxy.proxy(new Object[] { faceRegion }, this, 支Asm, false, "doCyteTixFaceAE(android.graphics.RectF)",
                                new Class[] { RectF.class }, Void.TYPE).isSupported) {
            return;
        }

        //将人脸框转换到最终显示框的坐标
        float top = faceRegion.top;

        //将人脸数据的偏移量从左上角转为从右上角
        float right = 1 - faceRegion.right;

        //将人脸数据的宽转为高
        float left = faceRegion.top + faceRegion.height();
        float bottom = 1 - faceRegion.left;

        //将人脸数据映射到算法预览窗口中的位置
        int width = mCameraParam.width;
        int height = mCameraParam.height;

        //最终转换成显示到预览窗上的人脸数据
        int faceLeft = (int) (width * top);
        int faceRight = (int) (height * right);
        int faceTop = (int) (width * (left - top));
        int faceBottom = (int) (height * (bottom - right));
        boolean ret = CameraUtils.getInstance().startFaceAE(faceLeft, faceRight, faceTop, faceBottom);
        Log.i(TAG, "sonixCam faceAE result: " + ret + ",faceRect=" + new Rect(faceLeft, faceRight, faceTop, faceBottom));
    }

    /**
     * Configures the camera and starts the preview, or, when the camera is open and keepPreview is
     * set, only re-notifies callbacks and restarts FPS monitoring. Returns false only when camera
     * is null or a configuration step fails, and in the failure cases the camera is released.
     */
    private boolean setUpCamera() {

        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "setUpCamera()", new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (null == camera) {
            return false;
        }

        // pendingRestart is cleared up front, so a failed setup does not force another setup on
        // the next doStart unless doStop sets it again.
        pendingRestart = false;
        DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();

        Camera.Parameters parameters = null;
        // When the camera is open and the preview is kept, parameters, size and preview callback
        // are already in place and are not applied again.
        if (!(cameraOpened && keepPreview)) {
            try {
                parameters = camera.getParameters();
                if (null == parameters) {
                    throw new IllegalStateException("null == mCamera.getParameters()");
                }
            } catch (Throwable e) {
                // On failure the error is reported and the camera released. The finally block
                // dumps parameters on this return path as well, and they may still be null here.
                try {
                    Log.w(TAG, e);
                    onError(210, "Camera.getParameters() failed.");
                    camera.release();
                    camera = null;
                    cameraOpened = false;
                    return false;
                } finally {
                    AndroidCameraUtil.dumpCameraParameters(parameters);
                }
            }

            AndroidCameraUtil.dumpCameraParameters(parameters);

            if (null == supportedPreviewSizes) {
                supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            }
            // Auto resolution asks for 640x480. If getPropPreviewSize returns null, the parameters
            // fall back to 640x480 regardless of the requested size.
            int reqPreviewWidth = (deviceSetting.isSolutionAuto()) ? 640 : deviceSetting.getSolutionWidth();
            int reqPreviewHeight = (deviceSetting.isSolutionAuto()) ? 480 : deviceSetting.getSolutionHeight();
            Camera.Size propSize = AndroidCameraUtil.getInstance().getPropPreviewSize(supportedPreviewSizes, reqPreviewWidth, reqPreviewHeight);
            if (null == propSize) {
                mCameraParam.width = 640;
                mCameraParam.height = 480;
            } else {
                mCameraParam.width = propSize.width;
                mCameraParam.height = propSize.height;
            }
            if (deviceSetting.isMirrorAuto()) {
                // ignore...
            } else {
                mCameraParam.isMirror = deviceSetting.isMirror();
            }

            if (parameters.isZoomSupported()) {
                // Zoom is clamped to 0..getMaxZoom(): a setting of 50 with a maximum of 30 gives
                // 30, and -5 gives 0.
                int zoom = Math.min(Math.max(deviceSetting.getZoom(), 0), parameters.getMaxZoom());
                if (zoom != parameters.getZoom()) {
                    parameters.setZoom(zoom);
                }
            }

            // NV21 fixes the frame length at width·height·3/2 bytes, which sets the size of
            // frameBuffer in onPreviewFrame.
            parameters.setPreviewFormat(ImageFormat.NV21);

            if (deviceSetting.isAlgorithmAuto()) {
                // ignore ...
            } else {
                // Automatic algorithm angle keeps the rotation chosen in doStart (90 for the back
                // camera); otherwise the configured angle replaces it.
                mCameraParam.rotate = deviceSetting.getAlgorithmAngle();
            }
            parameters.setRotation(mCameraParam.rotate);
            parameters.setPreviewSize(mCameraParam.width, mCameraParam.height);

            camera.setParameters(parameters);

            // setPreviewCallback without buffers makes the camera deliver each frame to
            // onPreviewFrame; doStop detaches it with setPreviewCallbackWithBuffer(null).
            camera.setPreviewCallback(this);

        }

        {
            // Callbacks are notified on every setup, including the short path. With a manual
            // algorithm angle, the color data ROI in CameraInterface's parameters is refreshed
            // from getColorDataRoi first.
            synchronized (mCallbacks) {
                Log.d(TAG, "algAngle="+mCameraParam.rotate+",and correct dataRoi-->");
                if(!deviceSetting.isAlgorithmAuto()){
                    AbsCameraImpl absCameraImpl = (AbsCameraImpl) CameraInterface.getInstance();
                    absCameraImpl.mCameraParams.colorDataRoi.set(absCameraImpl.getColorDataRoi());
                }
                for (AbsCameraCallback<ColorCameraParam, ColorCameraData> callback : mCallbacks) {
                    callback.connected(mCameraParam);
                }
            }
            // FPS monitoring restarts on every setup after doStop stopped it; recording is only
            // switched on for scan mode 0.
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            if (0 == mScanMode) {
                mFpsTask.setRecording(true);
            }
        }

        // A new preview texture is only created on the full setup path; the short path keeps the
        // existing mPreviewTexture.
        if (!(cameraOpened && keepPreview)) {

            int displayAngle;
            if (deviceSetting.isDisplayAuto()) {
                displayAngle = 90;
            } else {
                displayAngle = deviceSetting.getDisplayAngle();
            }

            boolean displayMirror;
            if (deviceSetting.isDisplayMirrorAuto()) {
                // Automatic display mirroring is the inverse of the algorithm mirror flag.
                displayMirror = mCameraParam.isMirror ? false : true;
            } else {
                displayMirror = deviceSetting.isDisplayMirror();
            }

            PreviewTexture previewTexture = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, displayMirror, displayAngle);
            previewTexture.surfaceTexture.setOnFrameAvailableListener(this);
            // mPreviewTexture is assigned before startPreview. If either step throws, the texture
            // and camera are both released and cameraOpened cleared, so the next doStart opens
            // from scratch.
            try {
                camera.setPreviewTexture(previewTexture.surfaceTexture);
                mPreviewTexture = previewTexture;
                camera.startPreview();
            } catch (Exception e) {
                Log.w(TAG, e);
                onError(210, "mCamera.setPreviewTexture(mPreviewTexture.surfaceTexture) failed.");
                releasePreviewTexture(previewTexture);
                mPreviewTexture = null;
                camera.release();
                camera = null;
                cameraOpened = false;
                return false;
            }

            Log.i(TAG, "mCamera.startPreview(): scanMode=" + convertScanMode(mScanMode) + ", " + "previewSize=[" + mCameraParam.width + " x " + mCameraParam.height + "], "
                       + "algorithomAngle=" + mCameraParam.rotate + ", isMirror=" + mCameraParam.isMirror + ", " + "displayAngle=" + displayAngle + ", displayMirror=" + displayMirror);
        }

        // The face-AE throttle counter and the first-frame timer restart only after a successful
        // setup.
        faceAeCount = 0;
        firstFrameTime = System.currentTimeMillis();
        return true;
    }

}
