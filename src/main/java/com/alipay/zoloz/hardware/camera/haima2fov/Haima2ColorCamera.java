/*
 * Drives an Android camera through the legacy Camera API as a color camera, delivering NV21
 * preview frames at a fixed 960x540 to registered callbacks and steering auto-exposure toward a
 * detected face. doStart opens the camera or reuses an open one, and setUpCamera applies device
 * settings, attaches a preview texture, notifies callbacks and starts the FPS monitor. doStop
 * clears callbacks and listeners and, depending on the fast-switch setting, either keeps the
 * camera and texture for a quick restart or tears them down. Frames arriving in onPreviewFrame are
 * copied into one reused direct buffer and passed to onFrame and then onRender. The cameraStarted,
 * restartNeeded, fastSwitch and keepPreviewTexture flags carry state between these calls, and
 * doStart, doStop and the camera part of faceAE lock on the instance.
 */
package com.alipay.zoloz.hardware.camera.haima2fov;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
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
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class Haima2ColorCamera extends AbsColorCamera implements Camera.ErrorCallback, Camera.PreviewCallback {
    public static final String TAG = "Haima2ColorCamera";
    /**
     * When non-null, each method except the constructors first offers its call to PatchProxy and
     * skips its own body if the result reports it supported; while null the local body always
     * runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Open camera handle; null before doStart opens it, after a failed open or setup, and after
     * doStop when fast switch is off.
     */
    private Camera camera;
    /**
     * True once setUpCamera succeeded after opening; stays true across doStop when fast switch is
     * on, which lets the next doStart skip reopening.
     */
    private boolean cameraStarted;
    /**
     * Counts faceAE calls since the last successful setUpCamera, which resets it to 0; used to
     * apply exposure only on every N-th call.
     */
    private long faceAeFrameCount;
    /**
     * Copied from the device setting on every doStart; when true doStop keeps the camera open.
     */
    private boolean fastSwitch;
    /**
     * Set by setUpCamera and reset to -1 after the first preview frame, so first-frame latency is
     * logged once per setup.
     */
    private long firstFrameStartTime;
    /**
     * Follows fastSwitch; when true a setup on an already started camera keeps the existing
     * parameters and preview texture instead of reapplying them.
     */
    private boolean keepPreviewTexture;
    /**
     * Direct buffer sized from the first frame after each start; doStop nulls it so the next
     * session allocates again.
     */
    private ByteBuffer previewBuffer;
    /**
     * Set by doStop so that the next doStart on a still-started camera runs setUpCamera again.
     */
    private boolean restartNeeded;
    /**
     * Read on the first parameter pass only; later setups keep the cached list.
     */
    private List<Camera.Size> supportedPreviewSizes;

    /**
     * Same as the four-argument constructor with no callback thread.
     */
    public Haima2ColorCamera(int productId, FpsCallback fpsCallback, ColorCameraParam cameraParam) {
        this(productId, fpsCallback, cameraParam, null);
    }

    public Haima2ColorCamera(int productId, FpsCallback fpsCallback, ColorCameraParam cameraParam, HandlerThread callbackThread) {
        super(productId, fpsCallback, cameraParam, 0, callbackThread);
        // Before any setup the counter is -1 and no first-frame timing is pending; fastSwitch and
        // keepPreviewTexture get their real values in doStart.
        this.faceAeFrameCount = -1;
        this.firstFrameStartTime = -1;
        this.cameraStarted = false;
        this.restartNeeded = false;
        this.fastSwitch = true;
        this.keepPreviewTexture = true;
    }

    /**
     * Registers a callback once; a duplicate is only logged. If the camera is already started with
     * a preview texture the new callback is connected right away, because setUpCamera's
     * notification loop has already run.
     */
    @Override
    public void addCallback(AbsCameraCallback<ColorCameraParam, ColorCameraData> callback) {
        boolean startCamera = false;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)", new Class[]{AbsCameraCallback.class}, Void.TYPE).isSupported) {
            synchronized (this.mCallbacks) {
                if (this.mCallbacks.contains(callback)) {
                    Log.w(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") repeat : mCallbacks.size=" + this.mCallbacks.size());
                } else {
                    if (this.cameraStarted && (this.mPreviewTexture != null)) {
                        callback.connected(this.mCameraParam);
                    }
                    startCamera = this.mCallbacks.add(callback);
                    Log.d(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") : mCallbacks.size=" + this.mCallbacks.size() + ", start=" +
                            startCamera);
                }
            }
            // start() follows a new registration, and also a repeated one whenever listeners are
            // registered.
            if (startCamera || !this.mListeners.isEmpty()) {
                start();
            }
        }
    }

    /**
     * Takes one of four paths: not started and no handle leads to open plus full setup; not
     * started with a handle only logs; started with either fast switch and no texture or a pending
     * restart reruns setUpCamera; otherwise started with a texture just reconnects all callbacks.
     */
    @Override
    public synchronized void doStart() {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                "doStart()", new Class[0], Void.TYPE).isSupported) {
            // Re-read on each start, so a changed setting decides both whether the next doStop
            // keeps the camera and whether setup reuses the texture.
            this.fastSwitch = CameraInterface.getInstance().getDeviceSetting().isS1FastSwitch();
            this.keepPreviewTexture = this.fastSwitch;
            if (!this.cameraStarted) {
                if (this.camera == null) {
                    long useMills = System.currentTimeMillis();
                    DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();
                    int cameraNum = Camera.getNumberOfCameras();
                    int cameraId;
                    // Automatic selection always opens id 0; otherwise the configured id is used,
                    // and cameraNum is only logged.
                    if (deviceSetting.isCameraAuto()) {
                        cameraId = 0;
                    } else {
                        cameraId = deviceSetting.getCameraID();
                    }
                    Log.d(TAG, "get camera num: " + cameraNum + ", open cameraId: " + cameraId);
                    try {
                        this.camera = Camera.open(cameraId);
                        // A null return is turned into an exception so both failures share the
                        // catch below, which reports error 210 and leaves camera null so a later
                        // doStart tries to open again.
                        if (this.camera == null) {
                            throw new RuntimeException("Camera.open(cameraId" + cameraId + ") return nulll");
                        }
                    } catch (Throwable e) {
                        Log.w(TAG, e);
                        onError(210, "Camera.open(cameraId=" + cameraId + ") failed.");
                        this.camera = null;
                        return;
                    }
                    // Registered before setup so errors raised during setup or preview reach
                    // onError(int, Camera).
                    this.camera.setErrorCallback(this);
                    // A failed setUpCamera has already released the camera and reported an error,
                    // so cameraStarted stays false here.
                    this.cameraStarted = setUpCamera();
                    if (!this.cameraStarted) {
                        Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                    } else {
                        Log.d(TAG,
                                getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - useMills) + " ms.");
                        recordCameraCost("doStart", (int) (System.currentTimeMillis() - useMills));
                    }
                } else {
                    Log.v(TAG, getClass().getSimpleName() + ".doStart() null != mCamera");
                }
            } else if ((this.fastSwitch && this.mPreviewTexture == null) || this.restartNeeded) {
                long useMills2 = System.currentTimeMillis();
                if (!setUpCamera()) {
                    Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                } else {
                    Log.d(TAG, getClass().getSimpleName() + ".doStart() end with (isStarted=true). cost " + (System.currentTimeMillis() - useMills2) + " ms.");
                    recordCameraCost("doStart", (int) (System.currentTimeMillis() - useMills2));
                }
            } else if (this.mPreviewTexture != null) {
                synchronized (this.mCallbacks) {
                    for (AbsCameraCallback<ColorCameraParam, ColorCameraData> callback : this.mCallbacks) {
                        callback.connected(this.mCameraParam);
                    }
                }
            }
        }
    }

    /**
     * Returns false without side effects if no camera is open. The parameter block and the texture
     * block run only on a first setup or when textures are not kept, while callback notification,
     * FPS monitoring and counter resets run every time. A failure in either block reports error
     * 210, releases the camera and clears cameraStarted, so the next start must reopen.
     */
    private boolean setUpCamera() {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setUpCamera()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.camera == null) {
            return false;
        }
        // Cleared up front, so a restart request is consumed even if setup later fails.
        this.restartNeeded = false;
        DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();
        if (!this.cameraStarted || !this.keepPreviewTexture) {
            try {
                Camera.Parameters parameters = this.camera.getParameters();
                if (parameters == null) {
                    throw new IllegalStateException("null == mCamera.getParameters()");
                }
                AndroidCameraUtil.dumpCameraParameters(parameters);
                if (this.supportedPreviewSizes == null) {
                    this.supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                }
                // Manual settings overwrite the shared camera parameters; with mirror or algorithm
                // angle on auto the value already in mCameraParam is kept.
                if (!deviceSetting.isMirrorAuto()) {
                    ((ColorCameraParam) this.mCameraParam).isMirror = deviceSetting.isMirror();
                }
                if (parameters.isZoomSupported()) {
                    // Clamped to [0, max]: with max 30 a configured 50 becomes 30 and -5 becomes
                    // 0; setZoom is skipped when the value is unchanged.
                    int zoom = Math.min(Math.max(deviceSetting.getZoom(), 0), parameters.getMaxZoom());
                    if (zoom != parameters.getZoom()) {
                        parameters.setZoom(zoom);
                    }
                }
                parameters.setPreviewFormat(ImageFormat.NV21);
                if (!deviceSetting.isAlgorithmAuto()) {
                    ((ColorCameraParam) this.mCameraParam).rotate = deviceSetting.getAlgorithmAngle();
                }
                // The angle stored in mCameraParam is passed to the camera whether it came from
                // the device setting or was already there.
                parameters.setRotation(((ColorCameraParam) this.mCameraParam).rotate);
                // Preview size is fixed at 960x540, independent of supportedPreviewSizes and of
                // the width and height in mCameraParam.
                parameters.setPreviewSize(960, 540);
                this.camera.setParameters(parameters);
                // Plain preview callback with no queued buffers; frames reach onPreviewFrame as
                // byte arrays.
                this.camera.setPreviewCallback(this);
            } catch (Throwable e) {
                Log.w(TAG, e);
                onError(210, "Camera.setParameters() failed.");
                this.camera.release();
                this.camera = null;
                this.cameraStarted = false;
                return false;
            }
        }
        synchronized (this.mCallbacks) {
            Log.d(TAG, "algAngle=" + ((ColorCameraParam) this.mCameraParam).rotate + ",and correct dataRoi-->");
            // With a manual algorithm angle, the shared color data ROI is recomputed from
            // getColorDataRoi before callbacks learn of the connection, so they read the corrected
            // region.
            if (!deviceSetting.isAlgorithmAuto()) {
                AbsCameraImpl cameraImpl = (AbsCameraImpl) CameraInterface.getInstance();
                cameraImpl.mCameraParams.colorDataRoi.set(cameraImpl.getColorDataRoi());
            }
            for (AbsCameraCallback<ColorCameraParam, ColorCameraData> callback : this.mCallbacks) {
                callback.connected(this.mCameraParam);
            }
        }
        FpsMonitor.getInstance().startFpsMonitor(this.mFpsTask);
        // FPS recording is switched on only in scan mode 0; other modes start the monitor without
        // recording.
        if (this.mScanMode == 0) {
            this.mFpsTask.setRecording(true);
        }
        if (!this.cameraStarted || !this.keepPreviewTexture) {
            // Auto display angle is 90; auto display mirror follows the algorithm mirror flag, so
            // isMirror=true also mirrors the display.
            int displayAngle0 = deviceSetting.isDisplayAuto() ? 90 : deviceSetting.getDisplayAngle();
            boolean displayMirror = deviceSetting.isDisplayMirrorAuto() ? ((ColorCameraParam) this.mCameraParam).isMirror : deviceSetting.isDisplayMirror();
            PreviewTexture previewTexture = createPreviewTexture(36197, displayMirror, displayAngle0);
            previewTexture.surfaceTexture.setOnFrameAvailableListener(this);
            try {
                this.camera.setPreviewTexture(previewTexture.surfaceTexture);
                // mPreviewTexture is assigned only after setPreviewTexture succeeds; on any
                // failure the new texture is released and the camera closed, so nothing stays half
                // attached.
                this.mPreviewTexture = previewTexture;
                this.camera.startPreview();
            } catch (Exception e) {
                Log.w(TAG, e);
                onError(210, "mCamera.setPreviewTexture(mPreviewTexture.surfaceTexture) failed.");
                releasePreviewTexture(previewTexture);
                this.mPreviewTexture = null;
                this.camera.release();
                this.camera = null;
                this.cameraStarted = false;
                return false;
            }
            Log.i(TAG, "mCamera.startPreview(): scanMode=" + convertScanMode(this.mScanMode) + ", previewSize=[" + ((ColorCameraParam) this.mCameraParam).width + " x " + ((ColorCameraParam) this.mCameraParam).height + "], algorithomAngle=" + ((ColorCameraParam) this.mCameraParam).rotate + ", isMirror=" + ((ColorCameraParam) this.mCameraParam).isMirror + ", displayAngle=" + displayAngle0 + ", displayMirror=" + displayMirror);
        }
        // Reset on each successful setup so face AE counting and first-frame timing start over.
        this.faceAeFrameCount = 0;
        this.firstFrameStartTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void setScanMode(AbsCameraImpl cameraImpl, int param) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{cameraImpl, new Integer(param)}, this, patchRedirect, false, "setScanMode(com.alipay.zoloz.hardware.camera.AbsCameraImpl,int)", new Class[]{AbsCameraImpl.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Log.d(TAG, getClass().getSimpleName() + ".setScanMode(" + convertScanMode(param) + ") ignore, not support.");
        }
    }

    @Override
    public synchronized void doStop() {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStop()", new Class[0], Void.TYPE).isSupported) {
            if (this.camera == null) {
                Log.e(TAG, getClass().getSimpleName() + ".doStop() null == mCamera");
            } else {
                synchronized (this.mCallbacks) {
                    if (!this.mCallbacks.isEmpty()) {
                        Log.d(TAG, getClass().getSimpleName() + ".doStop() begin: mCallbacks.clear()");
                        this.mCallbacks.clear();
                    }
                }
                synchronized (this.mListeners) {
                    if (!this.mListeners.isEmpty()) {
                        Log.d(TAG, getClass().getSimpleName() + ".doStop() begin: mListeners.clear()");
                        this.mListeners.clear();
                    }
                }
                long useMills = System.currentTimeMillis();
                FpsMonitor.getInstance().stopFpsMonitor(this.mFpsTask);
                if (!this.keepPreviewTexture) {
                    Log.d(TAG, "mCamera.stopPreview()");
                    this.camera.stopPreview();
                    this.camera.setPreviewCallbackWithBuffer(null);
                    // The texture is detached before it is released; a failure here is only logged
                    // so teardown continues.
                    try {
                        this.camera.setPreviewTexture(null);
                    } catch (Throwable e) {
                        Log.w(TAG, e);
                    }
                    releasePreviewTexture(this.mPreviewTexture);
                    this.mPreviewTexture = null;
                }
                if (!this.fastSwitch) {
                    this.cameraStarted = false;
                    this.camera.release();
                    this.camera = null;
                    Log.d(TAG, getClass().getSimpleName() + ".doStop() => mCamera.release()");
                }
                this.restartNeeded = true;
                // Dropped so the next session sizes a new buffer from its first frame.
                this.previewBuffer = null;
                Log.d(TAG, getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - useMills) + " ms.");
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera2) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{data, camera2}, this, patchRedirect, false, "onPreviewFrame(byte[],android.hardware.Camera)", new Class[]{byte[].class, Camera.class}, Void.TYPE).isSupported) {
            if (this.firstFrameStartTime > 0) {
                Log.d(TAG, "Haima2ColorCamera(0x" + Integer.toHexString(this.mProductId) + ") first frame cost " + (System.currentTimeMillis() - this.firstFrameStartTime) + " ms.");
                recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - this.firstFrameStartTime));
                this.firstFrameStartTime = -1;
            }
            // Null frames return before the FPS update, so they are not counted, though the
            // first-frame timing has already been consumed.
            if (data == null) {
                Log.w(TAG, "invalid camera data : null == data");
                return;
            }
            this.mFpsTask.update();
            if (this.previewBuffer == null) {
                int dataSize = data.length;
                this.previewBuffer = ByteBuffer.allocateDirect(dataSize);
                Log.w(TAG, "mByteBuffer = ByteBuffer.allocateDirect(length=" + dataSize + ")");
            }
            ((Buffer) this.previewBuffer).rewind();
            // rewind sets position 0, put writes the frame and flip sets the limit to its length
            // with position back at 0; a 960x540 NV21 frame is 960*540*1.5 = 777,600 bytes, the
            // size allocated from the first frame.
            this.previewBuffer.put(data);
            ((Buffer) this.previewBuffer).flip();
            // Both consumers get the same buffer object, which the next frame overwrites.
            onFrame(this.previewBuffer);
            onRender(this.previewBuffer);
        }
    }

    @Override
    public void onError(int error, Camera camera2) {
        String errMsg;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{new Integer(error), camera2}, this, patchRedirect, false, "onError(int,android.hardware.Camera)", new Class[]{Integer.TYPE, Camera.class}, Void.TYPE).isSupported) {
            Log.e(TAG, getClass().getSimpleName() + ".onError() : error=" + error, new RuntimeException());
            switch (error) {
                case 2:
                    errMsg = "Camera.CAMERA_ERROR_EVICTED";
                    break;
                case 100:
                    errMsg = "Camera.CAMERA_ERROR_SERVER_DIED";
                    break;
                default:
                    errMsg = "Camera.CAMERA_ERROR_UNKNOWN";
                    break;
            }
            onError(210, errMsg);
        }
    }

    @Override
    public void faceAE(Map<String, Object> param) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{param}, this, patchRedirect, false, "faceAE(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            if (this.mScanMode != 0) {
                Log.v(TAG, "MarioColorCamera.faceAE() renderLayers=" + param + ", but SCAN_FACE != mScanMode");
                return;
            }
            DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();
            // hasFace is true only when faceRegions has a first entry and that rectangle is
            // non-empty.
            boolean hasFace = false;
            if (param != null && param.containsKey("faceRegions")) {
                List<RectF> faceRegions = (List) param.get("faceRegions");
                if (faceRegions != null && !faceRegions.isEmpty()) {
                    hasFace = !faceRegions.get(0).isEmpty();
                }
            }
            // N is the configured interval clamped to at least 1. With N=3, after setUpCamera
            // resets the counter to 0 the 3rd, 6th and 9th calls adjust; with 0 or a negative
            // setting every call adjusts.
            int cnt = Math.max(1, deviceSetting.getFaceAeInterCnt());
            this.faceAeFrameCount++;
            if (0 == this.faceAeFrameCount % ((long) cnt)) {
                RectF faceRegion = null;
                if (param != null) {
                    // A present setIsp of false ends this round before any camera access.
                    if (param.containsKey("setIsp") && !((Boolean) param.get("setIsp")).booleanValue()) {
                        Log.e(TAG, "faceAE adjust begin: but setIsp==false, give up.");
                        return;
                    } else if (param.containsKey("faceRegions")) {
                        List<RectF> faceRegions2 = (List) param.get("faceRegions");
                        if (faceRegions2 != null && !faceRegions2.isEmpty()) {
                            faceRegion = faceRegions2.get(0);
                            if (CameraInterface.isDebuggable()) {
                                Log.v(TAG, "FaceAE.adjust() : faceRegion=" + faceRegion);
                            }
                        }
                    }
                }
                if (faceRegion == null || faceRegion.isEmpty()) {
                    faceRegion = new RectF(0.2f, 0.0f, 0.8f, 1.0f);
                }
                if (!hasFace) {
                    // Without a face, the AE area is cleared only when the setting asks for it,
                    // and nothing else changes.
                    if (deviceSetting.isClearTouchAe()) {
                        AndroidCameraUtil.clearAeArea(this.camera);
                    }
                    return;
                }
                // Locks the instance, so doStart and doStop, which synchronize on the same object,
                // cannot change the camera while parameters are read and written.
                synchronized (this) {
                    if (this.camera == null) {
                        Log.v(TAG, "MarioColorCamera.faceAE() renderLayers=" + param + ", null == mCamera");
                        return;
                    }
                    Camera.Parameters cameraParaters = null;
                    try {
                        cameraParaters = this.camera.getParameters();
                    } catch (Throwable th) {
                        Log.w(TAG, th);
                    }
                    if (cameraParaters == null) {
                        Log.v(TAG, "MarioColorCamera.faceAE() renderLayers=" + param + ", null == parameters");
                        return;
                    }
                    long useMills = System.currentTimeMillis();
                    // Skipped on cameras that report no metering-area support.
                    if (cameraParaters.getMaxNumMeteringAreas() > 0) {
                        // Maps the normalized region into the camera's -1000..1000 area space with
                        // axes swapped: left from top, top from 1-right, right from bottom, bottom
                        // from 1-left. For region (0.3, 0.2, 0.7, 0.6): left=(0.4-1)*1000=-600,
                        // top=(0.6-1)*1000=-400, right=(1.2-1)*1000=200, bottom=(1.4-1)*1000=400.
                        Rect aeArea = new Rect((int) (((faceRegion.top * 2.0f) - 1.0f) * 1000.0f), (int) (((1.0f - faceRegion.right) * 2.0f - 1.0f) * 1000.0f), (int) ((((faceRegion.top + faceRegion.height()) * 2.0f) - 1.0f) * 1000.0f), (int) ((((1.0f - faceRegion.left) * 2.0f) - 1.0f) * 1000.0f));
                        List<Camera.Area> areas = new ArrayList<>();
                        // One area with weight 100; a failed setParameters is only logged, leaving
                        // the previous metering in place.
                        areas.add(new Camera.Area(aeArea, 100));
                        cameraParaters.setMeteringAreas(areas);
                        try {
                            this.camera.setParameters(cameraParaters);
                        } catch (Throwable th) {
                            Log.w(TAG, th);
                        }
                        Log.d(TAG, "MarioColorCamera.faceAE() areaRect=" + aeArea + ", cost " + (System.currentTimeMillis() - useMills) + " ms.");
                    }
                }
            }
        }
    }
}
