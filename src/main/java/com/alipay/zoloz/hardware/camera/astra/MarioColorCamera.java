/*
 * Drives the Android color camera with id 1 through the legacy android.hardware.Camera API and
 * turns its NV21 preview frames into direct ByteBuffers for the inherited frame pipeline. A
 * scan-mode switch is queued on the handler thread. There it recomputes the preview size and
 * rotation, stops and restarts the stream under the mCameraParam lock, and then calls connected on
 * every registered callback. Starting sets up parameters, a preview texture and one reusable
 * callback buffer; each frame is copied out, the buffer goes back to the camera, and the copy goes
 * to onRender and onFrame. Face regions given to faceAE become a metering area on the same handler
 * thread, and doStop either keeps the device open for a quick restart or releases it, depending on
 * device settings.
 */
package com.alipay.zoloz.hardware.camera.astra;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.HandlerThread;
import android.text.TextUtils;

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
import com.alipay.zoloz.hardware.camera.android.CoordinateTransformer;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Scan mode 0 is the face path (scene "SCAN_FACE", face buffers) and any other value is the code
 * path; each mode has its own buffer pair, so a switch need not reallocate. This object is also
 * the camera's error and preview callback, so the device calls onError and onPreviewFrame
 * directly.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class MarioColorCamera extends AbsColorCamera implements Camera.ErrorCallback, Camera.PreviewCallback {

    public static final String TAG = "MarioColorCamera";
    /**
     * When set, every method first offers its call to PatchProxy.proxy and returns without running
     * its own body if the result reports it supported; setUpCamera returns the proxied boolean in
     * that case.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Opened only in doStart and set back to null by releaseCamera or by a doStop without fast
     * switch; most methods treat null as having no device and return early.
     */
    private Camera camera = null;

    /**
     * Loaded from the device parameters in setUpCamera and read by setUpCameraParam; it stays null
     * until the camera has been set up once.
     */
    private List<Camera.Size> supportedPreviewSizes;
    /**
     * Direct buffer that receives a copy of each face-mode frame and is what onRender and onFrame
     * see; it is allocated together with faceFrameBuffer, at the same length.
     */
    private ByteBuffer faceByteBuffer; // 特征
    /**
     * Array queued to the camera with addCallbackBuffer in face mode; the camera fills it and
     * passes it back through onPreviewFrame.
     */
    private byte[] faceFrameBuffer;
    /**
     * Code-mode counterparts of the face buffers, allocated the same way at the code-mode preview
     * size.
     */
    private ByteBuffer codeByteBuffer; // 二维码
    private byte[] codeFrameBuffer;

    /**
     * Counts faceAE calls so that only every Nth call changes metering; a full setUpCamera resets
     * it to -1, so the first call after a start lands on 0 and is processed.
     */
    private long faceAeCount = -1;
    private DeviceSetting deviceSetting;
    /**
     * Set by the first faceAE that passes the interval check and cleared by doStop; it only gates
     * a one-time log line.
     */
    private long firstFaceAeTime = -1;
    /**
     * Start time for the first-frame measurement, set when preview starts; onPreviewFrame reports
     * the cost once and resets it to -1.
     */
    private long firstFrameTime = -1;// 首帧时间
    /**
     * True while the device is open and set up; doStart uses it to choose between opening the
     * camera and the quick restart path.
     */
    private boolean isStarted = false;// 是否开启了stream
    /**
     * True after doStop and false again after a successful setUpCamera; doStop returns early while
     * it is true, so a stop is not applied twice.
     */
    private boolean isStopped = false;// 是否停止Stream
    /**
     * Refreshed from the S1 fast-switch setting in setScanMode; when true, doStop keeps the device
     * open and doStart reuses it.
     */
    private boolean fastSwitchMode = true;                    // 快速切换
    /**
     * When true, a face-size stream may keep running across a stop, and code mode uses face-mode
     * sizing in setUpCameraParam.
     */
    private boolean keepColorStream = false;                // 常开模式
    /**
     * Scene mode last written by setUpCamera before setParameters; doStop keeps the stream only
     * while this is "SCAN_FACE".
     */
    private String currentParamMode = "";                    // 当前Camera的参数模式，SCAN_FACE或SCAN_CODE
    /**
     * Set when setUpCamera runs in face mode and never cleared; together with keepColorStream it
     * keeps code mode on the "SCAN_FACE" scene and the face buffers.
     */
    private boolean hasFaceScanMode = false;                // 是否进入过人脸模式

    /**
     * Instantiates a new Mario color camera with the given HandlerThread.
     */
    public MarioColorCamera(FpsCallback callback, ColorCameraParam param, int lowFaceAeInterCount, HandlerThread handlerThread) {
        // Camera id 1 here is the same id that doStart opens.
        super(1, callback, param, lowFaceAeInterCount, handlerThread);
    }

    /**
     * Instantiates a new Mario color camera.
     *
     * @param callback the callback
     */
    public MarioColorCamera(FpsCallback callback, ColorCameraParam param, int lowFaceAeInterCount) {
        this(callback, param, lowFaceAeInterCount, null);
    }

    /**
     * Opens and sets up the camera the first time, or reruns setUpCamera on the same device when a
     * fast-switch stop left it open; otherwise it does nothing. It is synchronized with doStop, so
     * a start cannot interleave with a stop.
     */
    @Override
    public synchronized void doStart() {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStart()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
        }
        if (!isStarted) {
            // isStarted is false but a device is still held, for example after a setUpCamera that
            // returned before marking the start, so opening again is skipped.
            if (camera != null) {
                Log.v(TAG, "MarioColorCamera.doStart() null != mCamera again call");
                return;
            }
            long startMS = System.currentTimeMillis();
            Log.d(TAG, "MarioColorCamera.doStart() begin.");
            Log.d(TAG, "get camera num: " + Camera.getNumberOfCameras() + ", open cameraId: " + 1);
            try {
                // A null return is turned into an exception so that both failure forms reach the
                // same catch, which reports error 210 and leaves camera null.
                camera = Camera.open(1);
                if (null == camera) {
                    throw new RuntimeException("Camera.open(cameraId" + 1 + ") return nulll");
                }
            } catch (Throwable error) {
                Log.w(TAG, error);
                onError(210,
                    "Camera.open(cameraId=" + 1 + ") failed." + error.getMessage());
                camera = null;
                return;
            }
            // Registered before setUpCamera, so device errors raised during setup already reach
            // onError(int, Camera).
            camera.setErrorCallback(this);
            // Each failure path in setUpCamera has already reported the error and released the
            // camera, so returning is enough.
            if (!setUpCamera()) {
                Log.d(TAG, "MarioColorCamera.setUpCamera() fail.");
                return;
            }
            Log.d(TAG, "MarioColorCamera.doStart() end. cost " + (System.currentTimeMillis() - startMS) + " ms.");

            recordCameraCost("doStart", (int) (System.currentTimeMillis() - startMS));
        } else {
            // Only a fast-switch stop leaves isStarted true and isStopped true; a repeated start
            // without a stop in between is ignored.
            if (fastSwitchMode) {
                // 只有开启快速切换开关，并且之前isStoped才做restart
                if (isStopped) {
                    long startMS = System.currentTimeMillis();
                    if (!setUpCamera()) {
                        Log.d(TAG, "MarioColorCamera.setUpCamera() fail.");
                        return;
                    }
                    Log.d(TAG, "MarioColorCamera.doStart() end with (isStarted=true). cost "
                            + (System.currentTimeMillis() - startMS) + " ms.");

                    recordCameraCost("doStart", (int) (System.currentTimeMillis() - startMS));
                }
            }

        }
    }

    /**
     * Holding mCameraParam keeps a callback from being added in the middle of the stop/start block
     * in setScanMode, which holds the same lock.
     */
    @Override
    public void addCallback(AbsCameraCallback<ColorCameraParam, ColorCameraData> callback) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[] { callback }, this, patchRedirect, false,
                "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)",
                new Class[] { AbsCameraCallback.class }, Void.TYPE).isSupported) {
                return;
            }
        }
        synchronized (mCameraParam) {
            super.addCallback(callback);
        }
    }

    /**
     * Queues the switch on the camera handler thread and returns; with no handler nothing happens.
     * Pending messages with what 1024 are removed, and the runnable is posted to the front of the
     * queue so it runs before earlier work.
     */
    @Override
    public void setScanMode(final AbsCameraImpl mgr, int scanMode) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[] { mgr, new Integer(scanMode) }, this, patchRedirect, false,
                "setScanMode(com.alipay.zoloz.hardware.camera.AbsCameraImpl,int)",
                new Class[] { AbsCameraImpl.class, Integer.TYPE }, Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == mHandler) {
            return;
        }
        mHandler.removeMessages(1024);
        mHandler.postAtFrontOfQueue(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {

                if (patchRedirect != null) {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0],
                        Void.TYPE).isSupported) {
                        return;
                    }
                }
                // The target mode is read from CameraInterface when the runnable runs, so the most
                // recently configured mode is the one applied.
                int currentScanMode = CameraInterface.getInstance().getScanMode(); // 从配置读取
                String scanModeText = convertScanMode(currentScanMode);
                fastSwitchMode = CameraInterface.getInstance().getDeviceSetting().isS1FastSwitch();
                keepColorStream = CameraInterface.getInstance().getDeviceSetting().isUseKeepColorStream();
                // 如果从未被调用过，先从配置读取默认值。
                if (null == camera) {
                    // With no device open only the parameters are prepared; supportedPreviewSizes
                    // may still be null here, so setUpCamera may recompute the face size once it
                    // has loaded the list.
                    synchronized (mCameraParam) {
                        mScanMode = currentScanMode;
                        setUpCameraParam(mScanMode);
                    }

                    // 有callback时尝试创建Stream
                    boolean hasCallbacks;
                    synchronized (mCallbacks) {
                        hasCallbacks = !mCallbacks.isEmpty();
                    }
                    // The stream is opened only when at least one callback is registered;
                    // otherwise opening waits for a later start.
                    if (hasCallbacks) {
                        doStart();
                    }

                    Log.w(TAG, "MarioColorCamera.setScanMode(" + scanModeText + ") : null == mCamera : mScanMode="
                            + mScanMode);
                    // setScanMode()函数，即修改过Scan Mode并且完成了doStop->setUpCamera-> doStart->startPreview，之后再通知所有的callbacks事件connected()
                } else {
                    // 如果scanMode不变，什么事情都不做。
                    if (mScanMode == currentScanMode) {
                        Log.d(TAG, "MarioColorCamera.setScanMode(" + scanModeText
                                + ") ignore : mScanMode = scanMode = " + mScanMode);
                    } else {

                        long startMS = System.currentTimeMillis();
                        Log.d(TAG, "MarioColorCamera.setScanMode(" + scanModeText + ") begin.");
                        {
                            synchronized (mCameraParam) {
                                // Stop, new parameters and start all run under mCameraParam, so
                                // other holders of that lock never see a half-switched parameter
                                // set.
                                doStop();
                                mScanMode = currentScanMode;
                                setUpCameraParam(mScanMode);
                                doStart();
                            }
                        }
                        Log.d(TAG, "MarioColorCamera.setScanMode(" + scanModeText + ") end. total cost "
                                + (System.currentTimeMillis() - startMS) + " ms.");
                    }
                }

                // 无论如何都会通知callbacks。
                synchronized (mCallbacks) {
                    // Every callback gets connected(mCameraParam) after all three branches,
                    // including the unchanged-mode case, so listeners always learn the parameters
                    // in effect.
                    for (AbsCameraCallback<ColorCameraParam, ColorCameraData> callback : mCallbacks) {
                        callback.connected(mCameraParam);
                    }
                }
            };
        });
    }

    /**
     * Stops fps monitoring and either keeps the device open (fast switch) or releases it; it is
     * synchronized with doStart and with the buffer hand-back in onPreviewFrame.
     */
    @Override
    public synchronized void doStop() {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStop()", new Class[0], Void.TYPE)
                .isSupported) {
                return;
            }
        }
        if (null == camera) {
            Log.e(TAG, "MarioColorCamera.doStop() null == mCamera");
            return;
        }
        if (isStopped) {
            Log.e(TAG, "MarioColorCamera.doStop() wrong, isStoped=" + isStopped);
            return;
        }
        long startMS = System.currentTimeMillis();
        Log.d(TAG, "MarioColorCamera.doStop() begin. fastSwitchMode = " + fastSwitchMode);
        // Set first so that a repeated stop returns at the check above and doStart can tell that a
        // quick restart is possible.
        isStopped = true;
        keepColorStream = CameraInterface.getInstance().getDeviceSetting().isUseKeepColorStream();
        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
        if (fastSwitchMode) {
            Camera.Parameters params = null;
            try {
                params = camera.getParameters();
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
            // Example: with keepColorStream on, a 640-wide stream whose last scene was "SCAN_FACE"
            // keeps running, while a 1920-wide preview or any other scene forces a stop; with
            // keepColorStream off the stream always stops.
            boolean bNeedStopStream = !keepColorStream;
            if (keepColorStream && params != null) {
                params.getSceneMode();
                if ((params.getPreviewSize().width == 1920) ||
                    (!TextUtils.equals(currentParamMode, "SCAN_FACE"))) {
                    bNeedStopStream = true;
                }
            }
            Log.d(TAG, "bNeedStopStream=" + bNeedStopStream + ",mScanMode=" + mScanMode + ",mCameraParam.width="
                + ((ColorCameraParam) mCameraParam).width);
            if (bNeedStopStream) {
                Log.d(TAG, "mCamera.stopPreview()");
                // The frame callback is removed before stopPreview, so no frame is delivered for a
                // stream that is being torn down.
                camera.setPreviewCallbackWithBuffer(null);

                camera.stopPreview();
                try {
                    camera.setPreviewTexture(null);
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }

                releasePreviewTexture(mPreviewTexture);
                mPreviewTexture = null;
            }
            // Metering areas left by face AE are cleared even when the stream keeps running, so
            // the next session starts with no metering area set.
            clearAeArea();
        } else {
            // 非快速切换模式：释放camera
            Log.d(TAG, "mCamera.stopPreview()");
            // isStarted goes false because the device is released, so the next doStart opens it
            // again.
            isStarted = false;
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.setPreviewCallback(null);
            try {
                camera.setPreviewTexture(null);
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
            camera.release();
            camera = null;
            Log.d(TAG, "MarioColorCamera.doStop() => mCamera.release()");
            releasePreviewTexture(mPreviewTexture);
            mPreviewTexture = null;
        }

        // Only the current mode's buffers are dropped, and only when the stream is not kept;
        // setUpCamera reallocates null buffers, which also picks up a new preview size.
        if (!keepColorStream) {
            if (mScanMode == 0) {
                faceFrameBuffer = null;
                faceByteBuffer = null;
            } else {
                codeFrameBuffer = null;
                codeByteBuffer = null;
            }
        }

        // 状态变量
        firstFaceAeTime = -1;

        Log.d(TAG, "MarioColorCamera.doStop() end. cost " + (System.currentTimeMillis() - startMS) + " ms.");
    }

    /**
     * Called by the camera with a filled callback buffer. A frame is used only when a buffer for
     * the active mode exists and the frame length equals that buffer's capacity; the array is then
     * handed back to the camera and the copy is delivered.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[] { data, camera }, this, patchRedirect, false,
                "onPreviewFrame(byte[],android.hardware.Camera)", new Class[] { byte[].class, Camera.class },
                Void.TYPE).isSupported) {
                return;
            }
        }

        if (data != null && data.length > 0) {
            mFpsTask.update();
            // firstFrameTime is positive only for the first frame after setUpCamera, so the cost
            // is recorded once per start.
            if (firstFrameTime > 0) {

                Log.d(TAG, "MarioColorCamera(0x" + Integer.toHexString(mProductId) + ") first frame cost "
                        + (System.currentTimeMillis() - firstFrameTime) + " ms.");
                recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - firstFrameTime));
                firstFrameTime = -1;
            }
            ByteBuffer byteBuffer;
            byte[] frameBuffer;
            // The buffer pair follows mScanMode, but once face mode has been used with
            // keepColorStream the face pair is always used, matching the "SCAN_FACE" scene
            // setUpCamera keeps in that case.
            if (mScanMode == 0) {
                byteBuffer = faceByteBuffer;
                frameBuffer = faceFrameBuffer;
            } else {
                byteBuffer = codeByteBuffer;
                frameBuffer = codeFrameBuffer;
            }
            // 常开模式下进入过人脸模式时，强制使用SCAN_FACE的缓冲
            if (hasFaceScanMode && keepColorStream) {
                byteBuffer = faceByteBuffer;
                frameBuffer = faceFrameBuffer;
            }
            if (byteBuffer == null) {
                Log.w(TAG, "byteBuffer is null @!!!!");
                return;
            }
            // rewind, put and flip leave position 0 and limit equal to the frame length. A frame
            // of another length, such as one sized for the previous mode after a switch, only
            // clears the buffer and is not delivered.
            if (data.length == byteBuffer.capacity()) {
                ((Buffer) byteBuffer).rewind();
                byteBuffer.put(data);
                ((Buffer) byteBuffer).flip();
            } else {
                ((Buffer) byteBuffer).clear();
                Log.w(TAG, "this maybe the last cache frame,byteBuffer capacity=" + byteBuffer.capacity()
                        + ",remaing=" + byteBuffer.remaining() + ",but data.len=" + data.length);
            }

            if (this.camera != null) {
                // Same lock as doStop and doFaceAe, so the array is not queued while another
                // thread stops or reconfigures the device; queuing it lets the camera deliver the
                // next frame.
                synchronized (this) {
                    try {
                        this.camera.addCallbackBuffer(frameBuffer);
                    } catch (Throwable error) {
                        Log.e(TAG, error);
                    }
                }
            }

            // Delivered after the array is re-queued; onRender gets the buffer before the
            // inherited onFrame dispatch.
            if (data.length == byteBuffer.capacity()) {
                onRender(byteBuffer);

                super.onFrame(byteBuffer);
            }

        } else {
            Log.w(TAG, "onPreviewFrame but @ isStoped=" + isStopped + ",data=" + data);
        }
    }

    /**
     * The two known error codes get a name, any other code stays "Camera.CAMERA_ERROR_UNKNOWN",
     * and the result is reported through the inherited onError as code 210. The new
     * RuntimeException only adds a stack trace to the log.
     */
    @Override
    public void onError(int error, Camera camera) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[] { new Integer(error), camera }, this, patchRedirect, false,
                "onError(int,android.hardware.Camera)", new Class[] { Integer.TYPE, Camera.class },
                Void.TYPE).isSupported) {
                return;
            }
        }
        String errorString = "Camera.CAMERA_ERROR_UNKNOWN";
        switch (error) {
            case Camera.CAMERA_ERROR_EVICTED:
                errorString = "Camera.CAMERA_ERROR_EVICTED";
                break;
            case Camera.CAMERA_ERROR_SERVER_DIED:
                errorString = "Camera.CAMERA_ERROR_SERVER_DIED";
                break;
            default:
        }
        Log.e(TAG, "MarioColorCamera.onError() : error=" + error, new RuntimeException());
        onError(210, errorString);
    }

    /**
     * Works only in face mode. bHasFace is true when the first entry of "faceRegions" is a
     * non-empty rectangle. Calls are thinned by the face AE interval, "setIsp" set to false skips
     * metering, no face may clear metering, and a face posts doFaceAe to the handler thread.
     */
    @Override
    public void faceAE(final Map<String, Object> renderLayers) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[] { renderLayers }, this, patchRedirect, false,
                "faceAE(java.util.Map)", new Class[] { Map.class }, Void.TYPE).isSupported) {
                return;
            }
        }
        // 非人脸模式工作 不进行faceAE工作
        if (0 != mScanMode) {
            Log.v(TAG, "MarioColorCamera.faceAE() renderLayers=" + renderLayers
                    + ", but SCAN_FACE != mScanMode");
            return;
        }
        boolean bHasFace = false;

        if (renderLayers != null && renderLayers.containsKey("faceRegions")) {
            List<RectF> faceRegions = (List<RectF>) renderLayers.get("faceRegions");

            if (faceRegions != null && !faceRegions.isEmpty()) {
                RectF faceRegion = faceRegions.get(0); // 仅仅取top 1人脸

                //人脸矩形框不为空 才为有人脸
                if (!faceRegion.isEmpty()) {
                    bHasFace = true;
                }
            }
        }

        // Example: with an interval of 3, faceAeCount runs 0, 1, 2, 3… and only calls 0, 3 and 6
        // continue; an interval of 0 or less is raised to 1, so the modulo never divides by zero.
        final int iAeInterCnt = Math.max(1, deviceSetting.getFaceAeInterCnt());
        faceAeCount++;
        if (0 != faceAeCount % iAeInterCnt) {
            return;// 间隔N帧处理
        }
        RectF faceRegion = null;

        if (null == renderLayers) {
            // faceRegion不合法
        } else if (renderLayers.containsKey("setIsp") && !(Boolean) renderLayers.get("setIsp")) {
            // setIsp=false时，不再执行faceAE方法
            return;
        } else if (renderLayers.containsKey("faceRegions")) {
            List<RectF> faceRegions = (List<RectF>) renderLayers.get("faceRegions");

            if (faceRegions != null && !faceRegions.isEmpty()) {
                faceRegion = faceRegions.get(0); // 仅仅取top 1人脸

                if (CameraInterface.isDebuggable()) {
                    Log.v(TAG, "FaceAE.adjust() : faceRegion=" + faceRegion);
                }
            }
        }
        if (null == faceRegion || faceRegion.isEmpty()) {
            // 给定一个默认的可疑区域
            faceRegion = new RectF(0.2f, 0.0f, 0.8f, 1f);
        }

        if (firstFaceAeTime <= 0) {
            firstFaceAeTime = System.currentTimeMillis();
            Log.d(TAG,
                "first faceAE come, iAeInterCnt=" + iAeInterCnt + ", bHasFace=" + bHasFace);
        }

        // 清除MeteringArea
        if (!bHasFace) {
            // isClearTouchAe decides whether a frame without a face removes the earlier metering
            // area or leaves it in place.
            if (deviceSetting.isClearTouchAe()) {
                clearAeArea();
            }
            return;
        }

        if (null == mHandler) {
            return;
        }
        final RectF _faceRegion = faceRegion;
        // Posted to the front of the handler queue so metering follows the latest face; errors
        // from the device are logged and not thrown on the handler thread.
        mHandler.postAtFrontOfQueue(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (patchRedirect != null) {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()",
                        new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                }
                try {
                    doFaceAe(_faceRegion);
                } catch (Throwable error) {
                    Log.w(TAG, error);
                }
            }
        });
    }

    /**
     * 根据人脸区域设置测光区域
     */
    private void doFaceAe(RectF faceRegion) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[] { faceRegion }, this, patchRedirect, false,
                "doFaceAe(android.graphics.RectF)", new Class[] { RectF.class }, Void.TYPE).isSupported) {
                return;
            }
        }
        // Runs on the handler thread under the same lock as doStop, so the device cannot be
        // released between the null check and setParameters.
        synchronized (this) {
            if (null == camera) {
                Log.v(TAG, "MarioColorCamera.faceAE() faceRegion=" + faceRegion
                        + ", null == mCamera");
                return;
            }
            Camera.Parameters params = null;
            try {
                params = camera.getParameters();
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
            if (null == params) {
                Log.v(TAG, "MarioColorCamera.faceAE() faceRegion=" + faceRegion
                        + ", null == parameters");
                return;
            }
            long startMS = System.currentTimeMillis();

            // Only devices that report at least one metering area are changed. The region is
            // turned a quarter turn and mapped from 0..1 to -1000..1000 by (v*2-1)*1000; for
            // example a face (0.25, 0.5, 0.75, 1.0) becomes (0.5, 0.25, 1.0, 0.75), then Rect(0,
            // -500, 1000, 500).
            if (params.getMaxNumMeteringAreas() > 0) {
                // 旋转归一化的人脸区域，再映射到[-1000, 1000]的测光坐标
                float _left = faceRegion.top;
                float _top = 1f - faceRegion.right;
                float _right = faceRegion.top + faceRegion.height();
                float _bottom = 1f - faceRegion.left;

                // clamp keeps each edge inside -1000..1000 even when a region reaches past the
                // frame border.
                int left = CoordinateTransformer.clamp((int) ((_left * 2 - 1) * 1000), -1000, 1000);
                int top = CoordinateTransformer.clamp((int) ((_top * 2 - 1) * 1000), -1000, 1000);
                int right = CoordinateTransformer.clamp((int) ((_right * 2 - 1) * 1000), -1000, 1000);
                int bottom = CoordinateTransformer.clamp((int) ((_bottom * 2 - 1) * 1000), -1000, 1000);

                Rect areaRect = new Rect(left, top, right, bottom);
                List<Camera.Area> meteringAreas = new ArrayList<>();
                // One area with weight 100, within the 1..1000 range that Camera.Area accepts.
                meteringAreas.add(new Camera.Area(areaRect, 100));
                params.setMeteringAreas(meteringAreas);
                try {
                    camera.setParameters(params);
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }
                Log.d(TAG, "MarioColorCamera.faceAE() areaRect=" + areaRect + ", cost "
                        + (System.currentTimeMillis() - startMS) + " ms.");
            }
        }
    }

    /**
     * Removes all metering areas; it returns quietly when there is no device, no parameters or no
     * metering support. doStop calls it, and faceAE calls it when no face is found.
     */
    private void clearAeArea() {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "clearAeArea()", new Class[0],
                Void.TYPE).isSupported) {
                return;
            }
        }
        if (null == camera) {
            return;
        }
        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
        if (null == parameters) {
            return;
        }
        // 清除Metering Area区域
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(null);
            Log.d(TAG, "MarioColorCamera.clearAeArea(), setMeteringAreas(null)");
            try {
                camera.setParameters(parameters);
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }
    }

    /**
     * 配置camera参数并启动预览
     *
     */
    private boolean setUpCamera() {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[0], this, patchRedirect, false, "setUpCamera()", new Class[0], boolean.class);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // Writes the full parameter set and starts preview, returning true on success. Each
        // failure after this check reports error 210, releases the camera and clears isStarted, so
        // the next doStart opens a fresh device.
        if (camera == null) {
            return false;
        }

        // Settings are read again on every setup, so a changed keep-stream flag or AE interval
        // takes effect on the next start.
        deviceSetting = CameraInterface.getInstance().getDeviceSetting();
        keepColorStream = deviceSetting.isUseKeepColorStream();
        if (mScanMode == 0) {
            hasFaceScanMode = true;
        }
        Camera.Parameters parameters = null;

        try {
            parameters = camera.getParameters();
            if (parameters == null) {
                throw new IllegalStateException("null == mCamera.getParameters()");
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
            onError(210, "Camera.getParameters() failed.");
            releaseCamera();
            isStarted = false;
            return false;
        } finally {
            // The finally block runs on both paths; a dump is written only when the current
            // millisecond is a multiple of 100, so roughly one setup in a hundred, and it may
            // receive null parameters.
            if (0 == System.currentTimeMillis() % 100) {
                AndroidCameraUtil.dumpCameraParameters(parameters);
            }
        }

        supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        // 人脸模式下分辨率与配置不一致时，重新计算预览参数
        if (!deviceSetting.isSolutionAuto()
            && (deviceSetting.getSolutionWidth() != ((ColorCameraParam) mCameraParam).width || ((deviceSetting
                .getSolutionHeight() > 0) && deviceSetting.getSolutionHeight() != ((ColorCameraParam) mCameraParam).height))
            && mScanMode == 0) {
            // In face mode with a fixed configured size that mCameraParam does not match, the size
            // is recomputed now that the supported list is loaded; for example, a configured
            // 1280x720 against a param still at 640x480 triggers this.
            setUpCameraParam(mScanMode);
        }

        int rate = deviceSetting.getFpsRate();
        // The same rate is passed as minimum and maximum, so the chosen driver range must cover
        // that single rate.
        setPropPreviewFPS(parameters, rate, rate);

        Camera.Size originPreviewSize = parameters.getPreviewSize();
        int oldWidth = originPreviewSize == null ? 0 : originPreviewSize.width;
        // NV21 is set together with the size from mCameraParam, which setUpCameraParam filled in.
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(((ColorCameraParam) mCameraParam).width,
            ((ColorCameraParam) mCameraParam).height);
        // Holds the scene mode written to the device; if setSceneMode throws
        // IllegalArgumentException, the catch below ends the setup.
        String oldSceneMode;
        // 设定SCAN_FACE模式
        if (mScanMode == 0) {
            Log.i(TAG, "SetMode KEY_SCAN_FACE, setPreviewSize:" + ((ColorCameraParam) mCameraParam).width
                    + "x" + ((ColorCameraParam) mCameraParam).height);
            oldSceneMode = "SCAN_FACE";
            try {
                parameters.setSceneMode(oldSceneMode);
            } catch (IllegalArgumentException t) {
                Log.w(TAG, t);
                onError(210, "mCamera.setSceneMode(KEY_SCAN_FACE).");
                releaseCamera();
                isStarted = false;
                return false;
            }
            // Buffers survive stops unless doStop dropped them, so they are allocated only when
            // null, at the inherited length() for the current width, height and format.
            if (faceByteBuffer == null) {
                // 创建ByteBuffer
                int length = length(((ColorCameraParam) mCameraParam).width,
                    ((ColorCameraParam) mCameraParam).height, ((ColorCameraParam) mCameraParam).format);
                faceByteBuffer = ByteBuffer.allocateDirect(length);
                faceFrameBuffer = new byte[length];
                Log.w(TAG, "mByteBufferFace = ByteBuffer.allocateDirect(length=" + length + ")");
            }
        } else {

            Log.i(TAG, "SetMode KEY_SCAN_CODE, setPreviewSize:" + ((ColorCameraParam) mCameraParam).width
                    + "x" + ((ColorCameraParam) mCameraParam).height);
            // With keepColorStream on after face mode has been used, code mode keeps the
            // "SCAN_FACE" scene, so a stream that doStop kept alive is not switched.
            if (keepColorStream && hasFaceScanMode) {
                oldSceneMode = "SCAN_FACE";
            } else {
                oldSceneMode = "SCAN_CODE";
            }
            try {
                parameters.setSceneMode(oldSceneMode);
            } catch (IllegalArgumentException t) {
                Log.w(TAG, t);
                onError(210, "mCamera.setSceneMode(KEY_SCAN_CODE).");
                releaseCamera();
                isStarted = false;
                return false;
            }
            if (codeByteBuffer == null) {
                // 创建ByteBuffer
                int length = length(((ColorCameraParam) mCameraParam).width,
                    ((ColorCameraParam) mCameraParam).height, ((ColorCameraParam) mCameraParam).format);
                codeByteBuffer = ByteBuffer.allocateDirect(length);
                codeFrameBuffer = new byte[length];
                Log.w(TAG, "mByteBufferCode = ByteBuffer.allocateDirect(length=" + length + ")");
            }
        }

        Log.i(TAG, "mKeepColorStream=" + keepColorStream + ",oldWidth=" + oldWidth + ",mCameraParam.width="
            + ((ColorCameraParam) mCameraParam).width);

        // 尝试快速重启
        if (null != mPreviewTexture) {
            // A preview texture that is still present means doStop kept the stream running. Only
            // the flags, the first-frame timer and fps monitoring are restored; no parameters are
            // written, and the queued buffer and frame callback stay as they were.
            isStopped = false;
            isStarted = true;
            firstFrameTime = System.currentTimeMillis();
            Log.i(TAG, "setUpCamera but previewSize has ready,mCameraParam.width=" + ((ColorCameraParam) mCameraParam).width
                    + ",mPreviewTexture=" + mPreviewTexture);
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            if (mScanMode == 0) {
                mFpsTask.setRecording(true);
            }
            return true;
        }

        try {
            // Recorded before setParameters, so doStop later compares against the scene requested
            // here.
            currentParamMode = oldSceneMode;
            camera.setParameters(parameters);
        } catch (Throwable t) {
            Log.w(TAG, t);
            onError(210, "mCamera.setParameters(params).");
            releaseCamera();
            isStarted = false;
            return false;
        }
        // A new external OES texture receives the preview and this object listens for its frames;
        // it is stored in mPreviewTexture only after setPreviewTexture succeeds.
        PreviewTexture previewTexture = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            ((ColorCameraParam) mCameraParam).isMirror,
            0);
        previewTexture.surfaceTexture.setOnFrameAvailableListener(this);

        Log.i(TAG, "mCamera.startPreview(): scanMode=" + convertScanMode(mScanMode)
                + ", mCurParamMode=" + currentParamMode
                + ", previewSize=[" + ((ColorCameraParam) mCameraParam).width + " x "
                + ((ColorCameraParam) mCameraParam).height + "], rotate="
                + ((ColorCameraParam) mCameraParam).rotate);

        FpsMonitor.getInstance().startFpsMonitor(mFpsTask);

        if (mScanMode == 0) {
            mFpsTask.setRecording(true);
        }

        try {
            // Order is orientation, texture, start, one buffer, then the buffer callback; in
            // buffer mode frames arrive only while a queued buffer is available, which
            // onPreviewFrame keeps true by re-queuing.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(previewTexture.surfaceTexture);
            mPreviewTexture = previewTexture;
            camera.startPreview();
            // Scan mode 1 queues the code array, and every other value queues the face array.
            if (mScanMode == 1) {
                camera.addCallbackBuffer(codeFrameBuffer);
            } else {
                camera.addCallbackBuffer(faceFrameBuffer);
            }

            camera.setPreviewCallbackWithBuffer(this);

            isStopped = false;
        } catch (Throwable t) {
            Log.w(TAG, t);
            onError(210,
                "mCamera.setPreviewTexture(mPreviewTexture.surfaceTexture) failed.");
            releaseCamera();
            isStarted = false;
            return false;
        }
        // faceAeCount restarts at -1, so the first faceAE after this start is processed.
        faceAeCount = -1;
        firstFrameTime = System.currentTimeMillis();
        isStarted = true;
        return true;
    }

    /**
     * Releases the device and any preview texture and sets both fields to null; a failing release
     * is only logged. Callers clear isStarted themselves.
     */
    private void releaseCamera() {
        try {
            camera.release();
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
        camera = null;
        if (mPreviewTexture != null) {
            releasePreviewTexture(mPreviewTexture);
            mPreviewTexture = null;
        }
    }

    /**
     * Fills width, height, rotation and the color data ROI for a scan mode. Face mode, and code
     * mode while keepColorStream is on, use the configured size or 640x480 matched against the
     * supported sizes; code mode otherwise uses a fixed 1920x1080.
     */
    private void setUpCameraParam(int scanMode) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(new Object[] { new Integer(scanMode) }, this, patchRedirect, false,
                "setUpCameraParam(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported) {
                return;
            }
        }
        AbsCameraImpl mgr = (AbsCameraImpl) CameraInterface.getInstance();
        DeviceSetting setting = mgr.getDeviceSetting();
        if ((scanMode == 0) || (keepColorStream == true)) {
            int width = 640;
            int height = 480;
            if (!setting.isSolutionAuto()) {
                width = setting.getSolutionWidth();
                height = setting.getSolutionHeight();
            }
            Camera.Size size = AndroidCameraUtil.getInstance().getPropPreviewSize(
                    supportedPreviewSizes, width, height);
            // When no supported size matches, 640x480 is used, except when the supported list is
            // missing and a fixed size with a positive height is configured; then that size is
            // used as is.
            if (size == null) {
                if (supportedPreviewSizes != null || setting.isSolutionAuto()
                        || setting.getSolutionHeight() <= 0) {
                    ((ColorCameraParam) mCameraParam).width = 640;
                    ((ColorCameraParam) mCameraParam).height = 480;
                } else {
                    ((ColorCameraParam) mCameraParam).width = setting.getSolutionWidth();
                    ((ColorCameraParam) mCameraParam).height = setting.getSolutionHeight();
                }
            } else {
                ((ColorCameraParam) mCameraParam).width = size.width;
                ((ColorCameraParam) mCameraParam).height = size.height;
            }
            ((ColorCameraParam) mCameraParam).rotate = 90;
            // The ROI starts as the manager's configured color ROI.
            mgr.mCameraParams.colorDataRoi.set(mgr.getColorDataRoi());
            // In code mode the ROI becomes the whole rotated frame, for example 0, 0, 480, 640 for
            // a 640x480 preview turned by 90.
            if (scanMode == 1) {
                // 二维码模式下ROI取宽高互换后的整幅画面
                mgr.mCameraParams.colorDataRoi.set(0, 0, ((ColorCameraParam) mCameraParam).height,
                    ((ColorCameraParam) mCameraParam).width);
            }
        } else {
            ((ColorCameraParam) mCameraParam).width = 1920;
            ((ColorCameraParam) mCameraParam).height = 1080;
            ((ColorCameraParam) mCameraParam).rotate = 90;
            // One named device mode turns the 1920x1080 code stream by 270 instead of 90.
            String subDeviceMode = AndroidCameraUtil.getDeviceMode();

            if (TextUtils.equals(subDeviceMode, "T3B00")) {
                ((ColorCameraParam) mCameraParam).rotate = 270;
            }
            // The ROI covers the whole rotated frame, 0, 0, 1080, 1920.
            mgr.mCameraParams.colorDataRoi.set(0, 0, ((ColorCameraParam) mCameraParam).height,
                ((ColorCameraParam) mCameraParam).width);
        }
        Log.d(TAG, "setUpCameraParam, mCameraParam.width=" + ((ColorCameraParam) mCameraParam).width);
    }

    /**
     * Sets device-specific fps if necessary
     * @param parameters Camera.Parameters-like object
     */
    public void setPropPreviewFPS(Camera.Parameters parameters, int min, int max) {
        if (patchRedirect != null) {
            if (PatchProxy.proxy(
                new Object[] { parameters, new Integer(min), new Integer(max) }, this,
                patchRedirect, false, "setPropPreviewFPS(android.hardware.Camera$Parameters,int,int)",
                new Class[] { Camera.Parameters.class, Integer.TYPE, Integer.TYPE }, Void.TYPE).isSupported) {
                return;
            }
        }
        // Two device mode names skip fps setting entirely. Otherwise the first driver range
        // containing min..max is chosen; a missing or empty range list, or no match, leaves the
        // parameters untouched.
        if (TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "AlipayBox_F4H")
                || TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "T1-Lite-L")) {
            Log.d(TAG, "F4H and marioT1 not support fps set!!");
            return;
        }
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();

        if (supportedPreviewFpsRanges == null || supportedPreviewFpsRanges.isEmpty()) {
            return;
        }
        int[] suitableFPSRange = null;

        for (int[] fpsRange : supportedPreviewFpsRanges) {
            Log.i(TAG, "FPS range is: " + Arrays.toString(fpsRange));

            int fpsMinRange = fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int fpsMaxRange = fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];

            // Driver ranges are in thousandths of a frame per second. Example: min and max of 15
            // need a low end of at most 15000 and a high end of at least 15000, so of
            // [30000,30000] and [7000,30000] the second is picked.
            if (fpsMinRange <= min * 1000 && fpsMaxRange >= max * 1000) {
                suitableFPSRange = fpsRange;
                break;
            }
        }
        if (suitableFPSRange == null) {
            Log.i(TAG, "No suitable FPS range?");
            return;
        }

        int[] currentFpsRange = new int[2];
        parameters.getPreviewFpsRange(currentFpsRange);

        // The range is written only when it differs from the current one; this changes only the
        // parameters object, and the caller applies it with setParameters.
        if (Arrays.equals(currentFpsRange, suitableFPSRange)) {
            Log.i(TAG, "FPS range already set to "
                    + Arrays.toString(suitableFPSRange));
        } else {
            Log.i(TAG, "Setting FPS range to " + Arrays.toString(suitableFPSRange));

            parameters.setPreviewFpsRange(suitableFPSRange[0], suitableFPSRange[1]);
        }
    }
}
