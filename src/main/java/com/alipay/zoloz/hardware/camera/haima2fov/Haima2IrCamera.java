/*
 * Drives one IR camera through android.hardware.Camera: a newly added callback triggers start(),
 * doStart opens the camera by id and configures it with setUpCamera, and doStop tears down the
 * preview and may release the camera. setUpCamera sets NV21 at 960x540, attaches a preview
 * texture, and starts preview and FPS monitoring. onPreviewFrame checks each frame's length,
 * copies it into a shared direct buffer, hands it to onFrame and re-queues the single callback
 * buffer. The flags previewReady, needRestart, fastSwitchMode and keepIrStream decide how much
 * setup a later doStart repeats. doStart and doStop are synchronized on the instance, and
 * onPreviewFrame takes the same lock to re-add the buffer.
 */
package com.alipay.zoloz.hardware.camera.haima2fov;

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
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public class Haima2IrCamera extends AbsIrCamera implements Camera.ErrorCallback, Camera.PreviewCallback {

    public static final String TAG = "Haima2IrCamera";

    public static ChangeQuickRedirect patchRedirect;

    private Camera camera;
    /**
     * Set when setUpCamera succeeds; onPreviewFrame reports the delay to the first frame once,
     * then sets -1 so later frames skip the measurement.
     */
    private long firstFrameTime = -1;
    /**
     * True only after setUpCamera succeeds on the open path, and cleared whenever the camera is
     * released; doStart uses it to choose between opening the camera and reusing it.
     */
    private boolean previewReady = false;
    /**
     * Set at the end of each doStop that has a camera, and cleared at the start of setUpCamera, so
     * the next doStart reconfigures the camera.
     */
    private boolean needRestart = false;
    private boolean fastSwitchMode = true; // 是否使用S1相机快速启动模式,为true时doStop不释放相机
    private boolean keepIrStream = false; // 是否保持ircamera一直打开状态，为true时doStop不停止预览

    /**
     * Static, so every instance shares them; they are allocated once in setUpCamera and sized from
     * the format at that moment. frameBytes is the camera's callback buffer and frameBuffer is the
     * copy passed to onFrame.
     */
    private static ByteBuffer frameBuffer;
    private static byte[] frameBytes;

    /**
     * Optional setting from setSupDeviceSetting; when null, the camera id defaults to 1 and
     * setUpCamera uses the global setting from CameraInterface.
     */
    private DeviceSetting deviceSetting;

    public Haima2IrCamera(int productId, FpsCallback fpsCallback, IrCameraParam param) {
        this(productId, fpsCallback, param, null);
    }

    public Haima2IrCamera(int productId, FpsCallback fpsCallback, IrCameraParam param, HandlerThread handlerThread) {
        super(productId, fpsCallback, param, handlerThread);
    }

    /**
     * A callback should register once per instance.
     */
    @Override
    public void addCallback(AbsCameraCallback<IrCameraParam, IrCameraData> callback) {
        // When patchRedirect is set and PatchProxy reports the call supported, the method returns
        // without running its body; the other methods follow the same pattern.
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)", new Class[]{AbsCameraCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stays false for a repeated callback, so only a first registration calls start().
        boolean startCamera = false;
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                Log.w(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") repeat : mCallbacks.size="
                        + mCallbacks.size());
                // A repeated callback is told the parameters right away when preview is already
                // running, because the connected notification from setup has already gone out.
                if (previewReady && mPreviewTexture != null) {
                    callback.connected(mCameraParam);
                }
            } else {
                startCamera = mCallbacks.add(callback);
                Log.d(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") : mCallbacks.size="
                        + mCallbacks.size() + ", start=" + startCamera);
            }
        }
        // start() runs after the lock on mCallbacks is released.
        if (startCamera) {
            start();
        }
    }

    /**
     * 执行camera.open操作
     */
    @Override
    synchronized public void doStart() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStart()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        /** 获取动态配置，fastSwitchMode是否使用S1相机快速启动模式 */
        DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();
        // This local is the global setting and shadows the field; only the two mode flags come
        // from it, while the camera id below comes from the field.
        this.fastSwitchMode = deviceSetting.isS1FastSwitch();
        this.keepIrStream = deviceSetting.isKeepIrStream();

        Log.d(TAG, "doStart() called" + " fastSwitchMode=" + fastSwitchMode + ", bKeepStream=" + keepIrStream);
        if (!previewReady) {
            if (null == camera) {
                long started = System.currentTimeMillis();
                int cameraNums = Camera.getNumberOfCameras();   // 相机数量
                int cameraId;                    // S1 IR相机的ID
                if (this.deviceSetting != null) {
                    cameraId = this.deviceSetting.getCameraID();
                } else {
                    cameraId = 1;
                }

                Log.d(TAG, "get camera num: " + cameraNums + ", open cameraId: " + cameraId);

                // Camera.open may throw or return null; both report error 212 and leave camera
                // null and previewReady false, so a later doStart tries the open again.
                try {
                    camera = Camera.open(cameraId);
                    if (null == camera) {
                        throw new RuntimeException("Camera.open(cameraId" + cameraId + ") return nulll");
                    }
                } catch (Throwable e) {
                    Log.w(TAG, e);
                    onError(212, "Camera.open(cameraId=" + cameraId + ") failed.");
                    camera = null;
                    return;
                }
                // Registered before setup so camera errors during configuration reach onError(int,
                // Camera).
                camera.setErrorCallback(this);
                // On failure setUpCamera has already released the camera and set it to null.
                previewReady = setUpCamera();
                if (!previewReady) {
                    Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                } else {
                    Log.d(TAG, getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - started) + " ms.");
                    recordCameraCost("doStart", (int) (System.currentTimeMillis() - started));
                }
            } else {
                Log.v(TAG, getClass().getSimpleName() + ".doStart() null != mCamera");
            }
        } else {
            // 快速模式,从stop->start，预览纹理已释放时重新设置相机
            if (fastSwitchMode && null == mPreviewTexture) {
                long started = System.currentTimeMillis();
                if (!setUpCamera()) {
                    Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                    return;
                }
                Log.d(TAG, getClass().getSimpleName() + ".doStart() end with (isStarted=true). cost " + (System.currentTimeMillis() - started) + " ms.");
                recordCameraCost("doStart", (int) (System.currentTimeMillis() - started));
            }
            // 执行过doStop后再次doStart时，需要重新设置相机
            if ((fastSwitchMode && null == mPreviewTexture) || needRestart) {
                long started = System.currentTimeMillis();
                if (!setUpCamera()) {
                    Log.d(TAG, getClass().getSimpleName() + ".setUpCamera() fail.");
                    return;
                }
                Log.d(TAG, getClass().getSimpleName() + ".doStart() end with (isStarted=true). cost " + (System.currentTimeMillis() - started) + " ms.");
                recordCameraCost("doStart", (int) (System.currentTimeMillis() - started));
                return;
            }

            // 相机已打开且预览仍在进行，直接通知回调
            if (mPreviewTexture != null) {
                synchronized (mCallbacks) {
                    for (AbsCameraCallback<IrCameraParam, IrCameraData> callback : mCallbacks) {
                        callback.connected(mCameraParam);
                    }
                }
            }
        }
    }

    @Override
    synchronized public void doStop() {
        if (patchRedirect != null && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an open camera nothing is stopped, and callbacks are not cleared on this path.
        if (null == camera) {
            Log.e(TAG, getClass().getSimpleName() + ".doStop() null == mCamera");
            return;
        }

        // After a stop, every listener must call addCallback again; addCallback then sees a new
        // callback and calls start().
        synchronized (mCallbacks) {
            // 避免多次重复操作mCallbacks多次clear导致性能消耗异常
            if (!mCallbacks.isEmpty()) {
                Log.d(TAG, getClass().getSimpleName() + ".doStop() begin: mCallbacks.clear()");
                mCallbacks.clear();
            }
        }

        long started = System.currentTimeMillis();
        // FPS monitoring stops in every mode; setUpCamera starts it again.
        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
        // With keepIrStream the preview, buffer callback and texture stay live, so frames keep
        // arriving at onPreviewFrame.
        if (!keepIrStream) {
            Log.d(TAG, "mCamera.stopPreview()");
            camera.stopPreview();
            // The camera is detached from the buffer callback and the texture before the texture
            // is released; an exception from setPreviewTexture is only logged.
            camera.setPreviewCallbackWithBuffer(null);
            try {
                camera.setPreviewTexture(null);
            } catch (Throwable e) {
                Log.w(TAG, e);
            }
            releasePreviewTexture(mPreviewTexture); //  destroy opengl stuff
            mPreviewTexture = null;
        }
        // In fast switch mode the camera stays open and previewReady stays true, so the next
        // doStart takes the reuse branch instead of Camera.open.
        if (!fastSwitchMode) {
            previewReady = false;
            camera.release();
            camera = null;
            Log.d(TAG, getClass().getSimpleName() + ".doStop() => mCamera.release()");
        }
        // 标识已经进行了doStop操作
        needRestart = true;
        Log.d(TAG, getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - started) + " ms.");

    }

    /**
     * <pre>
     * 这里是处理相机返回的图像数据，预览格式设置为NV21
     * 数据长度与预期不符时丢弃该帧
     * </pre>
     * @param data   相机数据
     * @param camera 相机
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{data, camera}, this, patchRedirect, false, "onPreviewFrame(byte[],android.hardware.Camera)", new Class[]{byte[].class, Camera.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == data) {
            Log.w(TAG, "invalid camera data : null == data");
            return;
        }

        if (firstFrameTime > 0) {
            Log.d(TAG, "Haima2IrCamera(0x" + Integer.toHexString(mProductId) + ") first frame cost " + (System.currentTimeMillis() - firstFrameTime) + " ms.");
            recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - firstFrameTime));
            firstFrameTime = -1;
        }

        // The expected length comes from the fixed 960x540 preview size and the current format;
        // any other size is dropped and does not count toward FPS.
        int bufferLen = length(960, 540, mCameraParam.format);

        if (data.length != bufferLen) {
            Log.e(TAG, "invalid camera data : data.length[" + data.length + "] != length[" + bufferLen + "]");
            return;
        }

        mFpsTask.update();

        ((Buffer) frameBuffer).rewind();
        frameBuffer.put(data);
        ((Buffer) frameBuffer).flip();

        onFrame(frameBuffer);

        // With setPreviewCallbackWithBuffer and a single buffer, the camera has nowhere to put the
        // next frame until frameBytes is added back.
        if (null != this.camera) {
            // 锁定后防止此时stop
            synchronized (this) {
                try {
                    camera.addCallbackBuffer(frameBytes);
                } catch (Throwable e) {
                    Log.e(TAG, e);
                }
            }
        }
    }

    /**
     * 相机错误回调，转为统一的错误码上报
     */
    @Override
    public void onError(int what, Camera camera) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{what, camera}, this, patchRedirect, false, "onError(int,android.hardware.Camera)", new Class[]{int.class, Camera.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(TAG, getClass().getSimpleName() + ".onError() : error=" + what, new RuntimeException());
        String reason = null;
        // Each Camera error code is turned into a readable reason; any code not listed is reported
        // as unknown. All of them go to the base onError with code 212.
        switch (what) {
            case Camera.CAMERA_ERROR_SERVER_DIED:
                reason = "Camera.CAMERA_ERROR_SERVER_DIED";
                break;
            case Camera.CAMERA_ERROR_EVICTED:
                reason = "Camera.CAMERA_ERROR_EVICTED";
                break;
            case Camera.CAMERA_ERROR_UNKNOWN:
                reason = "Camera.CAMERA_ERROR_UNKNOWN";
                break;
            default:
                reason = "Camera.CAMERA_ERROR_UNKNOWN";
                break;
        }
        onError(212, reason);
    }

    /**
     * Near Infrared Ray
     */
    @Override
    final public String getIrType() {
        return "NIR";
    }

    /**
     * Takes effect only if set before doStart opens the camera, since the camera id is read from
     * this field then.
     */
    public void setSupDeviceSetting(DeviceSetting supDeviceSetting) {
        this.deviceSetting = supDeviceSetting;
    }

    /**
     * Returns false when there is no camera or configuration fails, and in the failure cases that
     * have a camera it releases it, sets it to null and clears previewReady. On success it
     * notifies callbacks, ensures a preview texture and restarts FPS monitoring.
     */
    private boolean setUpCamera() {
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setUpCamera()", new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (null == camera) {
            return false;
        }
        // Cleared first; a failed setup releases the camera anyway, so the next doStart opens it
        // again.
        needRestart = false;
        Camera.Parameters parameters = camera.getParameters();
        AndroidCameraUtil.dumpCameraParameters(parameters);

        /** 获取动态配置 */
        DeviceSetting deviceSetting = this.deviceSetting != null ? this.deviceSetting : CameraInterface.getInstance().getDeviceSetting();
        // Parameters are applied on the first setup or whenever the stream is not kept; with
        // previewReady and keepIrStream both true, the running configuration is reused.
        if (!previewReady || !keepIrStream) {

            /** 非自动 分辨率 */
            if (!deviceSetting.isSolutionAuto()) {
                deviceSetting.getSolutionWidth();
            }

            if (!deviceSetting.isSolutionAuto()) {
                deviceSetting.getSolutionHeight();
            }

            mCameraParam.width = 910;
            mCameraParam.height = 512;

            if (parameters.isZoomSupported()) {
                // Clamps the setting to the range from 0 to the maximum zoom: with a maximum of
                // 30, a setting of 50 gives 30 and -2 gives 0. setZoom is called only when the
                // value differs.
                int zoom = Math.min(Math.max(deviceSetting.getZoom(), 0), parameters.getMaxZoom());
                if (zoom != parameters.getZoom()) parameters.setZoom(zoom);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);

            // 获取角度值
            if (null != deviceSetting && !deviceSetting.isAlgorithmAuto()) {
                mCameraParam.rotate = deviceSetting.getAlgorithmAngle();
            }
            parameters.setRotation(mCameraParam.rotate);

            // 设置预览尺寸,并分配 Preview-Callback Buffer
            parameters.setPreviewSize(960, 540);

            // Allocated only while the static buffer is null, so its size follows the format of
            // the first setup in the process.
            if (null == frameBuffer) {
                int bufLen = length(960, 540, mCameraParam.format);
                frameBuffer = ByteBuffer.allocateDirect(bufLen);
                frameBytes = new byte[bufLen];
            }

            // The callback buffer is queued before setParameters and before the buffer callback is
            // set, so a buffer is ready once preview starts.
            try {
                // 双重保险,确保addCallbackBuffer
                camera.addCallbackBuffer(frameBytes);
                camera.setParameters(parameters);
                // nv21
                camera.setPreviewCallbackWithBuffer(this);
            } catch (Throwable e) {
                Log.w(TAG, e);
                onError(212, "mCamera.setParameters failed.");
                camera.release();
                camera = null;
                previewReady = false;
                return false;
            }
        }

        // Callbacks get the parameters on every successful setup, before the preview texture is
        // attached.
        synchronized (mCallbacks) {
            for (AbsCameraCallback<IrCameraParam, IrCameraData> callback : mCallbacks) {
                callback.connected(mCameraParam);
            }
        }
        // A texture is created only when none exists; if attaching it or starting preview fails,
        // that texture is released and the camera is released.
        if (null == mPreviewTexture) {
            PreviewTexture previewTexture = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, true, mCameraParam.rotate);
            try {
                camera.setPreviewTexture(previewTexture.surfaceTexture);
                mPreviewTexture = previewTexture;
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, e);
                onError(212, "mCamera.setPreviewTexture(mPreviewTexture.surfaceTexture) failed.");
                releasePreviewTexture(previewTexture);
                mPreviewTexture = null;
                camera.release();
                camera = null;
                previewReady = false;
                return false;
            }
        }
        // Marks the start time for the first-frame delay that onPreviewFrame reports.
        firstFrameTime = System.currentTimeMillis();
        FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
        mFpsTask.setRecording(true);
        return true;
    }
}
