/*
 * Drives an infrared camera through the legacy android.hardware.Camera API and copies each NV21
 * preview frame of the expected size into a direct ByteBuffer passed to onFrame. addCallback
 * registers listeners and calls start() for a new one; doStart opens the camera id from
 * deviceSetting and calls setUpCamera2, which picks the preview size, sizes the frame buffers,
 * notifies the callbacks, attaches a preview texture and starts preview and FPS monitoring. doStop
 * clears the callbacks and, depending on fastSwitchMode and keepStream, stops the preview, drops
 * the texture and releases the camera. cameraReady, previewStopped, camera and mPreviewTexture
 * together decide which path the next doStart takes.
 */
package com.alipay.zoloz.hardware.camera.android;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.HandlerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsIrCamera;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AndroidIrCamera extends AbsIrCamera implements Camera.ErrorCallback, Camera.PreviewCallback {

    public static final String TAG = "AndroidIrCamera";
    /**
     * Direct buffer that each accepted frame is copied into before onFrame; its contents are
     * overwritten by the next frame.
     */
    private ByteBuffer frameBuffer;
    /**
     * Array handed to the camera with addCallbackBuffer and queued again after each frame so the
     * camera can deliver the next one into it.
     */
    private byte[] frameBytes;
    public static ChangeQuickRedirect quickRedirect;
    //Android API
    private Camera camera;

    /**
     * Set when the preview starts and reset to -1 once the first frame's delay has been logged.
     */
    private long startTimeMillis = -1;
    /**
     * True once the camera is open and setUpCamera2 succeeded; cleared whenever the camera is
     * released.
     */
    private boolean cameraReady = false;
    /**
     * Set by doStop and cleared by setUpCamera2; doStart uses it to tell a stopped but still open
     * camera from a running one.
     */
    private boolean previewStopped = false;

    /**
     * fastSwitchMode keeps the camera open across doStop; with keepStream the preview and texture
     * are kept too. Both are read again from the global device setting on each doStart.
     */
    private boolean fastSwitchMode = true;
    private boolean keepStream = false;

    /**
     * Supplies camera id, resolution, zoom and angle; it must be set through setSupDeviceSetting
     * before doStart, which reads it without a null check.
     */
    private DeviceSetting deviceSetting;

    public AndroidIrCamera(int id, FpsCallback callback, IrCameraParam param) {
        this(id, callback, param, null);
    }

    public AndroidIrCamera(int id, FpsCallback callback, IrCameraParam param, HandlerThread thread) {
        super(id, callback, param, thread);
    }

    @Override
    public void addCallback(AbsCameraCallback<IrCameraParam, IrCameraData> callback) {
        // When quickRedirect is set and PatchProxy reports the call as supported, the method
        // returns without running its own body; the other methods use the same guard.
        if (quickRedirect != null && PatchProxy.proxy(new Object[]{callback}, this, quickRedirect, false, "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)", new Class[]{AbsCameraCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean start = false;

        // The same lock guards the iterations over mCallbacks in doStart and setUpCamera2.
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                Log.w(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") repeat" + " : mCallbacks.size=" + mCallbacks.size());
                // A repeated callback is told connected at once if setup already finished, because
                // it will not see another notification until the next setup.
                if (cameraReady && mPreviewTexture != null) {
                    callback.connected(mCameraParam);
                }
            } else {
                start = mCallbacks.add(callback);
                Log.d(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ")" + " : mCallbacks.size=" + mCallbacks.size() + ", start=" + start);
            }
        }
        // start() runs only for a newly added callback and only after the lock is released.
        if (start) {
            start();
        }
    }

    @Override
    public synchronized void doStart() {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[0], this, quickRedirect, false, "doStart()", new Class[0], Void.TYPE).isSupported) {
            DeviceSetting setting = CameraInterface.getInstance().getDeviceSetting();
            fastSwitchMode = setting.isS1FastSwitch();
            keepStream = setting.isKeepIrStream();
            Log.d(TAG, "doStart() called fastSwitchMode=" + fastSwitchMode + ", bKeepStream=" + keepStream);
            // Not ready: open the camera and run the full setup. Ready: reuse the open camera.
            if (!cameraReady) {
                // A non-null camera that is not ready is only logged; no reopen is attempted.
                if (null == camera) {
                    long nowMillis = System.currentTimeMillis();
                    int num = Camera.getNumberOfCameras();
                    int cameraId = deviceSetting.getCameraID();
                    Log.d(TAG, "get camera num: " + num + ", open cameraId: " + cameraId);
                    try {
                        camera = Camera.open(cameraId);
                        if (null == camera) {
                            throw new RuntimeException("Camera.open(cameraId" + cameraId + ") return nulll");
                        }
                    } catch (Throwable t) {
                        Log.w(TAG, t);
                        // The field is reset so the next doStart retries Camera.open.
                        onError(212, "Camera.open(cameraId=" + cameraId + ") failed.");
                        camera = null;
                        return;
                    }
                    camera.setErrorCallback(this);
                    cameraReady = setUpCamera2();
                    if (!cameraReady) {
                        Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                    } else {
                        Log.d(TAG, getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - nowMillis) + " ms.");
                        recordCameraCost("doStart", (int) (System.currentTimeMillis() - nowMillis));
                    }
                } else {
                    Log.v(TAG, getClass().getSimpleName() + ".doStart() null != mCamera");
                }
            } else {
                // In fast switch mode doStop can leave the camera open with no texture, so setup
                // is rerun to attach a new one; on success mPreviewTexture is set and
                // previewStopped is false, so the check below notifies the callbacks and returns.
                if (fastSwitchMode && mPreviewTexture == null) {
                    long nowMillis2 = System.currentTimeMillis();
                    if (!setUpCamera2()) {
                        Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                        return;
                    }
                    long costMillis = System.currentTimeMillis() - nowMillis2;
                    Log.d(TAG, getClass().getSimpleName() + ".doStart() end with (isStarted=true). cost " + costMillis + " ms.");
                    recordCameraCost("doStart", (int) costMillis);
                }
                // Falls through only when the preview was stopped while the texture stayed alive,
                // e.g. keepStream and fastSwitchMode both true after doStop; setUpCamera2 then
                // skips parameters and texture and just reconnects callbacks and restarts FPS
                // monitoring.
                if ((!fastSwitchMode || mPreviewTexture != null) && !previewStopped) {
                    if (mPreviewTexture != null) {
                        synchronized (mCallbacks) {
                            for (AbsCameraCallback callback : mCallbacks) {
                                callback.connected(mCameraParam);
                            }
                        }
                        return;
                    }
                    // Without a texture the method returns without notifying the callbacks.
                    return;
                }
                long nowMillis3 = System.currentTimeMillis();
                if (!setUpCamera2()) {
                    Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                } else {
                    long costMillis2 = System.currentTimeMillis() - nowMillis3;
                    Log.d(TAG, getClass().getSimpleName() + ".doStart() end with (isStarted=true). cost " + costMillis2 + " ms.");
                    recordCameraCost("doStart", (int) costMillis2);
                }
            }
        }
    }

    @Override
    public synchronized void doStop() {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[0], this, quickRedirect, false, "doStop()", new Class[0], Void.TYPE).isSupported) {
            // With no camera nothing is stopped and the callbacks stay registered.
            if (null == camera) {
                Log.e(TAG, getClass().getSimpleName() + ".doStop() null == mCamera");
                return;
            }
            synchronized (mCallbacks) {
                // Emptying the list means a later addCallback adds the callback again and calls
                // start().
                if (!mCallbacks.isEmpty()) {
                    Log.d(TAG, getClass().getSimpleName() + ".doStop() begin: mCallbacks.clear()");
                    mCallbacks.clear();
                }
            }
            long nowMillis = System.currentTimeMillis();
            // FPS monitoring stops in every mode, even when the stream is kept.
            FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
            // keepStream leaves the preview and texture running across stop, unless the camera
            // is released below.
            if (!keepStream || !fastSwitchMode) {
                Log.d(TAG, "mCamera.stopPreview()");
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewTexture(null);
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }
                releasePreviewTexture(mPreviewTexture);
                mPreviewTexture = null;
            }
            // Only without fast switch is the camera released, so the next doStart reopens it from
            // scratch.
            if (!fastSwitchMode) {
                cameraReady = false;
                camera.release();
                camera = null;
                Log.d(TAG, getClass().getSimpleName() + ".doStop() => mCamera.release()");
            }
            // Set even when the stream is kept, so the next doStart runs setUpCamera2 again.
            previewStopped = true;
            Log.d(TAG, getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - nowMillis) + " ms.");
        }
    }

    @Override
    public void release() {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[0], this, quickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            // Both flags are cleared before super.release so that any doStop run after this takes
            // the full path: stop preview, drop texture, release camera.
            keepStream = false;
            fastSwitchMode = false;
            super.release();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera Camera) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{data, Camera}, this, quickRedirect, false, "onPreviewFrame(byte[],android.hardware.Camera)", new Class[]{byte[].class, Camera.class}, Void.TYPE).isSupported) {
            // startTimeMillis is positive only between a successful setup and the first frame, so
            // this cost is recorded once per setup.
            if (startTimeMillis > 0) {
                Log.d(TAG, "AndroidIrCamera(0x" + Integer.toHexString(mProductId) + ") first frame cost " + (System.currentTimeMillis() - startTimeMillis) + " ms.");
                recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - startTimeMillis));
                startTimeMillis = -1;
            }
            if (data == null) {
                Log.w(TAG, "invalid camera data : null == data");
                return;
            }
            // Frames whose length differs from the size length() gives for the current width,
            // height and format are dropped without reaching onFrame.
            int length = length(mCameraParam.width, mCameraParam.height, mCameraParam.format);
            if (data.length != length) {
                Log.e(TAG, "invalid camera data : data.length[" + data.length + "] != length[" + length + "]");
                return;
            }
            // Only accepted frames are counted by the FPS task.
            mFpsTask.update();
            ((Buffer) frameBuffer).rewind();
            // The buffer's capacity equals length(), so after rewind the put fits exactly and flip
            // leaves position 0 and limit at the frame length.
            frameBuffer.put(data);
            ((Buffer) frameBuffer).flip();
            onFrame(frameBuffer);
            // The buffer goes back through the Camera parameter, the camera that delivered the
            // frame, under the same lock that doStart and doStop hold.
            if (this.camera != null) {
                synchronized (this) {
                    try {
                        Camera.addCallbackBuffer(frameBytes);
                    } catch (Throwable throwable) {
                        Log.e(TAG, throwable);
                    }
                }
            }
        }
    }

    @Override
    public void onError(int error, Camera Camera) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{Integer.valueOf(error), Camera}, this, quickRedirect, false, "onError(int,android.hardware.Camera)", new Class[]{Integer.TYPE, Camera.class}, Void.TYPE).isSupported) {
            // The new RuntimeException only records the stack trace in the log.
            Log.e(TAG, getClass().getSimpleName() + ".onError() : error=" + error, new RuntimeException());
            // Evicted and server-died get their own names; any other code is reported as unknown,
            // all under error 212.
            String message = "Camera.CAMERA_ERROR_UNKNOWN";
            if (Camera.CAMERA_ERROR_EVICTED == error) {
                message = "Camera.CAMERA_ERROR_EVICTED";
            } else if (Camera.CAMERA_ERROR_SERVER_DIED == error) {
                message = "Camera.CAMERA_ERROR_SERVER_DIED";
            }
            onError(212, message);
        }
    }

    @Override
    public final String getIrType() {
        return "NIR";
    }

    public void setSupDeviceSetting(DeviceSetting supDeviceSetting) {
        this.deviceSetting = supDeviceSetting;
    }

    /**
     * Returns true when a camera is present and its preview texture is attached and started;
     * returns false when there is no camera or attaching fails, in which case the camera is
     * released.
     */
    private boolean setUpCamera2() {
        boolean isStarted = false;
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "setUpCamera()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (null != camera) {
            previewStopped = false;
            Camera.Parameters parameters = camera.getParameters();
            AndroidCameraUtil.dumpCameraParameters(parameters);
            // Parameters are applied on first setup and whenever keepStream is off; a ready camera
            // with keepStream keeps its running configuration.
            if (!cameraReady || !keepStream) {
                // Auto resolution asks for 640x480; if no supported size is returned, 640x480 is
                // used anyway.
                int evaluateW = deviceSetting.isSolutionAuto() ? 640 : deviceSetting.getSolutionWidth();
                int evaluateH = deviceSetting.isSolutionAuto() ? 480 : deviceSetting.getSolutionHeight();
                Camera.Size previewSize = AndroidCameraUtil.getInstance().getPropPreviewSize(parameters.getSupportedPreviewSizes(), evaluateW, evaluateH);
                if (previewSize == null) {
                    mCameraParam.width = 640;
                    mCameraParam.height = 480;
                } else {
                    mCameraParam.width = previewSize.width;
                    mCameraParam.height = previewSize.height;
                }
                if (parameters.isZoomSupported()) {
                    // Zoom is clamped to 0..getMaxZoom(): a setting of 50 with a maximum of 30
                    // gives 30, and -2 gives 0.
                    int zoomExp = Math.min(Math.max(deviceSetting.getZoom(), 0), parameters.getMaxZoom());
                    if (zoomExp != parameters.getZoom()) {
                        parameters.setZoom(zoomExp);
                    }
                }
                parameters.setPreviewFormat(ImageFormat.NV21);
                // In auto mode the existing mCameraParam.rotate is kept and applied unchanged.
                if (!deviceSetting.isAlgorithmAuto()) {
                    mCameraParam.rotate = deviceSetting.getAlgorithmAngle();
                }
                parameters.setRotation(mCameraParam.rotate);
                parameters.setPreviewSize(mCameraParam.width, mCameraParam.height);
                // Both buffers belong to this instance and are allocated again whenever the
                // preview size changes, so they match the current length().
                int size = length(mCameraParam.width, mCameraParam.height, mCameraParam.format);
                if (null == frameBuffer || frameBuffer.capacity() != size) {
                    frameBuffer = ByteBuffer.allocateDirect(size);
                    frameBytes = new byte[size];
                }
                // The callback buffer is queued before the buffered preview callback is installed,
                // so the first frame has a place to land.
                camera.addCallbackBuffer(frameBytes);
                camera.setParameters(parameters);
                camera.setPreviewCallbackWithBuffer(this);
            }
            // Callbacks learn the new width, height and rotation before the preview starts.
            synchronized (mCallbacks) {
                for (AbsCameraCallback callback : mCallbacks) {
                    callback.connected(mCameraParam);
                }
            }
            // An existing texture, kept by doStop under keepStream, is reused instead of creating
            // a new one.
            if (null == mPreviewTexture) {
                // Camera previews on a SurfaceTexture need the external OES texture target.
                PreviewTexture previewTexture = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, true, mCameraParam.rotate);
                try {
                    camera.setPreviewTexture(previewTexture.surfaceTexture);
                    // The texture is stored before startPreview. On failure the camera and
                    // the new texture are released and false is returned.
                    mPreviewTexture = previewTexture;
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, e);
                    onError(212, "mCamera.setPreviewTexture(mPreviewTexture.surfaceTexture) failed.");
                    releasePreviewTexture(previewTexture);
                    mPreviewTexture = null;
                    camera.release();
                    camera = null;
                    cameraReady = false;
                    return isStarted;
                }
            }
            // Each successful setup restarts the first-frame timer and FPS monitoring.
            startTimeMillis = System.currentTimeMillis();
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            mFpsTask.setRecording(true);
            isStarted = true;
        }
        return isStarted;
    }

}
