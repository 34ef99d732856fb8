/*
 * Runs a Camera2-based color camera through AntColorDevice in face or code scan mode: it starts
 * and stops preview, passes captured frames to registered consumers and steers face auto-exposure.
 * doStart opens and configures the device the first time, and reconfigures an already opened but
 * stopped device when fast switching is on; doStop stops the device and, with fast switching off,
 * closes it and drops the preview texture so the next doStart opens it again. Frames arrive
 * through the Camera2Listener callbacks and are checked against the static faceBuffer or
 * codeBuffer sized for the current mode. faceAE picks a face region every Nth call and posts
 * doFaceAe to the camera handler, which turns it into a pixel crop region on the device. The
 * fields device, isStopped and the two buffers are shared between these paths.
 */
package com.alipay.zoloz.hardware.camera.antxqt;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.android.CoordinateTransformer;
import com.alipay.zoloz.hardware.camera.astra.device.AbstractDevice;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.log.Log;
import com.dorvotec.depthlib.AntColorDevice;
import com.dorvotec.depthlib.Camera2.Camera2Listener;
import com.dorvotec.depthlib.Camera2.CameraConfig;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AntColorCamera extends AbsColorCamera implements Camera2Listener {
    public static final String TAG = "AntColorCamera";
    /**
     * When set, every overriding method below first offers its call to PatchProxy and runs its own
     * body only if the proxy reports the call as not supported.
     */
    public static ChangeQuickRedirect patchRedirect;
    private AntColorDevice device;
    private DeviceSetting deviceSetting;
    protected Context mContext;
    /**
     * Whether the device is open and started, not whether it exists: doStop with fast switching on
     * keeps device non-null while this is true.
     */
    private boolean initialized = false;
    private boolean isStopped = false;
    /**
     * Starts at -1 so that the first faceAE call increments it to 0, and 0 % n == 0 makes that
     * first call adjust exposure.
     */
    private long aeFrameCounter = -1;
    /**
     * Static and therefore shared by all instances; each is allocated on start for its scan mode
     * and nulled on stop. Only its capacity is used, as the expected frame size in
     * onCaptureFrameReady.
     */
    private static ByteBuffer faceBuffer;
    private static ByteBuffer codeBuffer;
    /**
     * Set when preview starts and reset to -1 after the first frame is logged, so the first-frame
     * cost is recorded only once per start.
     */
    private long startMillis = -1;
    /**
     * Read from DeviceSetting in doStart. When true, doStop only stops the device and doStart
     * restarts it without reopening; when false, each stop closes it.
     */
    private boolean s1FastSwitch = true;
    
    private boolean ispStartFlag = true;
    /**
     * The last non-empty face region from faceAE and the time it was seen, reused while it is
     * younger than the touch AE cache duration.
     */
    Pair<RectF, Long> mFaceAndTime;

    public AntColorCamera(int productId, Context context, FpsCallback fpsCallback, ColorCameraParam cameraParam, int scanMode, HandlerThread cameraThread) {
        super(productId, fpsCallback, cameraParam, scanMode, cameraThread);

        // mContext must be set before start(), because doStart passes it to
        // AntColorDevice.getInstance.
        this.mContext = context.getApplicationContext();
        CameraInterface.getInstance();
        AntColorDevice.getInstance(this.mContext);
        start();
    }

    public AntColorCamera(int productId, Context context, FpsCallback fpsCallback, ColorCameraParam cameraParam, int scanMode) {
        this(productId, context, fpsCallback, cameraParam, scanMode, null);
    }

    @Override
    public synchronized void doStart() {
        // Synchronized on this instance, the same monitor doStop and doFaceAe use, so the device
        // is never opened, restarted or closed while exposure is being adjusted.
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStart()", new Class[0], Void.TYPE).isSupported) {
            // First path: no device yet, so it reads settings, opens the device on the preview
            // texture and starts capture.
            if (this.device == null) {
                this.deviceSetting = CameraInterface.getInstance().getDeviceSetting();
                this.s1FastSwitch = this.deviceSetting.isS1FastSwitch();
                long tsStart = System.currentTimeMillis();

                try {
                    this.device = AntColorDevice.getInstance(this.mContext);
                    CameraConfig parameters = this.device.getDefaultParameters();
                    parameters.displayRotation = 90;

                    // Scan mode 0 uses the face capture size and leaves the code size null in
                    // setCapSizes; any other mode does the reverse.
                    if (mScanMode == 0) { //人脸
                        Size previewSize = new Size(mCameraParam.width, mCameraParam.height);
                        parameters.setPreviewSize(previewSize);
                        Log.i("SetMode KEY_SCAN_FACE");
                        parameters.cameraId = "SCAN_FACE";
                        device.setCapSizes(previewSize, null);
                        if (faceBuffer == null) {
                            faceBuffer = ByteBuffer.allocateDirect(AntColorCamera.this.length(mCameraParam.width, mCameraParam.height, mCameraParam.format));
                        }
                    } else { //二维码
                        Size previewSize = new Size(mCameraParam.width, mCameraParam.height);
                        parameters.setPreviewSize(previewSize);
                        Log.i("SetMode KEY_SCAN_CODE");
                        parameters.cameraId = "SCAN_CODE";
                        device.setCapSizes(null, previewSize);
                        if (codeBuffer == null) {
                            codeBuffer = ByteBuffer.allocateDirect(AntColorCamera.this.length(mCameraParam.width, mCameraParam.height, mCameraParam.format));
                        }
                    }

                    // The manual angle and mirror overrides are written into mCameraParam before
                    // the display mirror is chosen below, so that automatic display mirroring
                    // follows the overridden value.
                    if (!this.deviceSetting.isAlgorithmAuto()) {
                        mCameraParam.rotate = this.deviceSetting.getAlgorithmAngle();
                    }
                    if (!this.deviceSetting.isMirrorAuto()) {
                        mCameraParam.isMirror = this.deviceSetting.isMirror();
                    }

                    // A failure here is only logged, so preview still opens, possibly with the
                    // device's previous parameters.
                    try {
                        device.setParameters(parameters);
                    } catch (Throwable t) {
                        Log.w(TAG, t);
                    }

                    // With automatic display the orientation is 0; otherwise the configured
                    // display angle is used. Display mirroring follows mCameraParam.isMirror when
                    // automatic, else its own setting.
                    int dispOrientation = this.deviceSetting.isDisplayAuto() ? 0 : this.deviceSetting.getDisplayAngle();
                    boolean isMirrorDisplay = this.deviceSetting.isDisplayMirrorAuto() ? mCameraParam.isMirror : this.deviceSetting.isDisplayMirror();
                    // patch: P1手动设置显示镜像
                    if (TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "AlipayBoxP1")) {
                        Log.i(TAG, "adjust displayMirror for AlipayBoxP1");
                        isMirrorDisplay = true;
                    }

                    PreviewTexture previewTexture = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, isMirrorDisplay, dispOrientation);
                    previewTexture.surfaceTexture.setOnFrameAvailableListener(this);

                    Log.i(TAG, "mCamera.startPreview(): scanMode=" + convertScanMode(mScanMode) + ", previewSize=[" + mCameraParam.width + " x " + mCameraParam.height + "]"
                            + ", rotate=" + mCameraParam.rotate);

                    mPreviewTexture = previewTexture;
                    // Order matters: the preview surface is given to open, this object is
                    // registered as listener, and only then is capture started, so no early frame
                    // or error misses the listener.
                    device.open(mPreviewTexture.surfaceTexture);
                    device.registerListener(this);
                    
                    device.start(ispStartFlag, this.deviceSetting.isUseIspFaceAe());
                    isStopped = false;
                    aeFrameCounter = -1;
                    // Capture state is reset on each successful start: frames are accepted again,
                    // the AE interval counts from the first faceAE call again, and the first-frame
                    // time is measured from here.
                    startMillis = System.currentTimeMillis();

                    FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
                    mFpsTask.setRecording(true);
                } catch (Throwable t) {
                    // On any failure the device is dropped, so the next doStart takes this full
                    // open path again instead of the restart path.
                    device = null;
                    Log.w(TAG, t);
                }
                Log.d(TAG, this.getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - tsStart) + " ms.");
                recordCameraCost("doStart", (int) (System.currentTimeMillis() - tsStart));
            } else if (isStopped && this.s1FastSwitch) {
                long tsStart = System.currentTimeMillis();
            
                CameraConfig parameters = this.device.getDefaultParameters();
                if (mScanMode == 0) { //人脸
                    Size previewSize = new Size(mCameraParam.width, mCameraParam.height);
                    parameters.setPreviewSize(previewSize);
                    Log.i("SetMode KEY_SCAN_FACE");
                    parameters.cameraId = "SCAN_FACE";
                    if (faceBuffer == null) {
                        faceBuffer = ByteBuffer.allocateDirect(AntColorCamera.this.length(mCameraParam.width, mCameraParam.height, mCameraParam.format));
                    }
                } else { //二维码
                    Size previewSize = new Size(mCameraParam.width, mCameraParam.height);
                    parameters.setPreviewSize(previewSize);
                    Log.i("SetMode KEY_SCAN_CODE");
                    parameters.cameraId = "SCAN_CODE";
                    if (codeBuffer == null) {
                        codeBuffer = ByteBuffer.allocateDirect(AntColorCamera.this.length(mCameraParam.width, mCameraParam.height, mCameraParam.format));
                    }
                }
            
                device.setParameters(parameters);
                device.start(ispStartFlag, this.deviceSetting.isUseIspFaceAe());
                isStopped = false;
                aeFrameCounter = -1;
                startMillis = System.currentTimeMillis();
                FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
                mFpsTask.setRecording(true);
                Log.d(TAG, "AntColorCamera.doStart() end with (isStarted=true). cost " + (System.currentTimeMillis() - tsStart) + " ms.");
                recordCameraCost("doStart", (int) (System.currentTimeMillis() - tsStart));
            } else {
                // Reached when the device exists and is still running, or when it exists and fast
                // switching is off.
                Log.v(TAG, this.getClass().getSimpleName() + ".doStart() null != mCamera, and has executed doStart!");
            }
        }
    }

    @Override
    public void addCallback(AbsCameraCallback<ColorCameraParam, ColorCameraData> callback) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)", new Class[]{AbsCameraCallback.class}, Void.TYPE).isSupported) {
            // The callback is registered while holding the mCameraParam monitor.
            synchronized (mCameraParam) {
                super.addCallback(callback);
            }
        }
    }

    @Override
    public void setScanMode(AbsCameraImpl absCamera, int scanMode) {
        // Never changes mScanMode: for product id 3 it only logs that the change is ignored, and
        // for any other product it does nothing.
        if ((patchRedirect == null || !PatchProxy.proxy(new Object[]{absCamera, Integer.valueOf(scanMode)}, this, patchRedirect, false, "setScanMode(com.alipay.zoloz.hardware.camera.AbsCameraImpl,int)", new Class[]{AbsCameraImpl.class, Integer.TYPE}, Void.TYPE).isSupported) && mProductId == 3) {
            Log.d(TAG, getClass().getSimpleName() + ".setScanMode(" + convertScanMode(scanMode) + ") ignore, antXqt not support.");
        }
    }

    @Override
    public synchronized void doStop() {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStop()", new Class[0], Void.TYPE).isSupported) {
            // A second doStop, or a doStop before a successful start, only logs.
            if (device == null) {
                Log.e(TAG, this.getClass().getSimpleName() + ".doStop() null == mCamera");
            } else if (isStopped) {
                Log.w(TAG, "MarioColorCamera.doStop() ,but isStoped=true");
            } else {
                long tsStart = System.currentTimeMillis();
                // FPS monitoring stops and isStopped is set, so onCaptureFrameReady drops any
                // frame that still arrives after this point.
                FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);

                Log.d(TAG, "mCamera.stopPreview()");
                device.stop();
                isStopped = true;
                
                // Without fast switching the device is closed, detached from the surface and
                // nulled, and the texture released, so the next doStart opens everything again
                // from the first path.
                if (!s1FastSwitch) {
                    device.close();
                    device.setPreviewSurface(null);
                    releasePreviewTexture(mPreviewTexture);
                    mPreviewTexture = null;
                    device = null;
                    Log.d(TAG, this.getClass().getSimpleName() + ".doStop() => mCamera.close()");
                }
                
                // Only the buffer of the current mode is dropped; doStart allocates it again
                // before frames are accepted.
                if (mScanMode == 0) {
                    faceBuffer = null;
                } else {
                    codeBuffer = null;
                }
                Log.d(TAG, this.getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - tsStart) + " ms.");
            }
        }
    }

    @Override
    public void release() {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            Log.d(TAG, this.getClass().getSimpleName() + ".release()");
            mFpsTask.setRecording(false);
            FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
            if (device != null) {
                device.stop();
                isStopped = true;
                device.close();
                device = null;
            }
            if (mCameraThread != null) {
                mCameraThread.quitSafely();
                mCameraThread = null;
                // With mHandler null, later faceAE calls no longer post any exposure adjustment.
                mHandler = null;
            }
        }
    }

    @Override
    public void onPreviewFrameReady() {
    }

    @Override
    public void onIspFaceDetect(RectF rectF) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{rectF}, this, patchRedirect, false, "onIspFaceDetect(android.graphics.RectF)", new Class[]{RectF.class}, Void.TYPE).isSupported) {
            AbsCameraImpl cameraImpl = (AbsCameraImpl) CameraInterface.getInstance();
            AbstractDevice device = cameraImpl.getAbsDevice();
            if (device != null && (device instanceof AntXqtDevice)) {
                AntXqtDevice antXqtDevice = (AntXqtDevice) device;
                antXqtDevice.setIspFaceRegion(rectF);
            }
        }
    }

    @Override
    public void onCaptureSyncFrameReady(ByteBuffer buffer, byte[] yuvInfo, final long tsInMillis, final int frameIndex) {
    }

    @Override
    public void onCaptureFrameReady(ByteBuffer buffer, byte[] yuvInfo, final long tsInMillis, final int frameIndex) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{buffer, yuvInfo, Long.valueOf(tsInMillis), Integer.valueOf(frameIndex)}, this, patchRedirect, false, "onCaptureFrameReady(java.nio.ByteBuffer,byte[],long,int)", new Class[]{ByteBuffer.class, byte[].class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Frames are dropped while stopped, when null or empty, or when their capacity differs
            // from the current mode's reference buffer, which keeps mismatched frames from
            // reaching consumers. clear() only resets the reference buffer's position and limit,
            // not its size.
            if (isStopped) {
                return;
            }
            if (buffer == null) {
                return;
            }
            if (buffer.capacity() <= 0) {
                return;
            }
            if (mScanMode == 0) {
                if (buffer.capacity() != faceBuffer.capacity()) {
                    faceBuffer.clear();
                    return;
                }
            } else {
                if (buffer.capacity() != codeBuffer.capacity()) {
                    codeBuffer.clear();
                    return;
                }
            }
            mFpsTask.update();
            // Logs and records the first-frame latency once per start, then disables itself by
            // setting startMillis to -1.
            if (startMillis > 0) {
                Log.d(TAG, "AntColorCamera(0x" + Integer.toHexString(mProductId) + ") first frame cost " + (System.currentTimeMillis() - startMillis) + " ms.");
                recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - startMillis));
                startMillis = -1;
            }
            // Each accepted frame is first handed to consumers and then rendered, both from the
            // listener's thread.
            onFrame(buffer);
            onRender(buffer);
        }
    }

    @Override
    public void onError(Camera2Listener.Camera2StateError camera2StateError, String msg) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{camera2StateError, msg}, this, patchRedirect, false, "onError(com.dorvotec.depthlib.Camera2.Camera2Listener$Camera2StateError,java.lang.String)", new Class[]{Camera2Listener.Camera2StateError.class, String.class}, Void.TYPE).isSupported) {
            String errMsg;
            // Turns the error kind into a label and reports it with code 210. For example
            // START_ERROR with msg "busy" is reported as "Camera2Wrapper.START_ERROR,busy";
            // unlisted kinds become CAMERA_ERROR_UNKNOWN.
            switch (camera2StateError) {
                case OPEN_ERROR:
                    errMsg = "Camera2Wrapper.OPEN_ERROR";
                    break;
                case CLOSE_ERROR:
                    errMsg = "Camera2Wrapper.CLOSE_ERROR";
                    break;
                case START_ERROR:
                    errMsg = "Camera2Wrapper.START_ERROR";
                    break;
                case STOP_ERROR:
                    errMsg = "Camera2Wrapper.STOP_ERROR";
                    break;
                case CONFIG_ERROR:
                    errMsg = "Camera2Wrapper.CONFIG_ERROR";
                    break;
                default:
                    errMsg = "Camera2Wrapper.CAMERA_ERROR_UNKNOWN";
                    break;
            }
            Log.e(TAG, this.getClass().getSimpleName() + ".onError:msg=" + errMsg);
            onError(210, errMsg + "," + msg);
        }
    }

    public final void onFrame(ByteBuffer imageData, byte[] yuvInfo) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{imageData, yuvInfo}, this, patchRedirect, false, "onFrame(java.nio.ByteBuffer,byte[])", new Class[]{ByteBuffer.class, byte[].class}, Void.TYPE).isSupported) {
            // Holding the mCallbacks monitor keeps the list stable while it is iterated. When
            // there are no callbacks but there are listeners, nothing is done here.
            synchronized (mCallbacks) {
                if (mCallbacks.isEmpty()) {
                    if (mListeners.isEmpty()) {
                        Log.v(TAG, getClass().getSimpleName() + ".onFrame(), but mCallbacks.isEmpty() && mListeners.isEmpty()");
                    }
                } else {
                    // One ColorCameraData object is shared by every callback. yuvInfo goes into
                    // the hash field, and the timestamp is the delivery time, not the capture
                    // time.
                    ColorCameraData cameraData = new ColorCameraData();
                    cameraData.data = imageData;
                    cameraData.hash = yuvInfo;
                    cameraData.timestamp = System.currentTimeMillis();
                    cameraData.scanMode = mScanMode;

                    for (AbsCameraCallback<ColorCameraParam, ColorCameraData> callback : mCallbacks) {
                        callback.frame(cameraData);
                    }
                }
            }
        }
    }

    /**
     * Runs on the camera handler thread, posted by faceAE, and holds the same monitor as doStart
     * and doStop, so the device cannot be closed in the middle of an adjustment.
     */
    private void doFaceAe(RectF faceRegion) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{faceRegion}, this, patchRedirect, false, "doFaceAe(android.graphics.RectF)", new Class[]{RectF.class}, Void.TYPE).isSupported) {
            synchronized (this) {
                if (device == null) {
                    Log.w(TAG, "AntColorCamera.faceAE()" + " faceRegion=" + faceRegion + ", null == mCamera");
                    return;
                }
                CameraConfig params = null;
                try {
                    params = device.getParameters();
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }
                
                // Nothing is changed when the parameters cannot be read, or when they report no
                // frame rate (fps not above 0).
                if (params == null) {
                    Log.w(TAG, "AntColorCamera.faceAE()" + " faceRegion=" + faceRegion + ", null == parameters");
                } else {
                    long tsStart = System.currentTimeMillis();
                    
                    if (params.fps > 0) {
                        float x1 = faceRegion.left;
                        float y1 = faceRegion.top;
                        float x2 = faceRegion.right;
                        float y2 = faceRegion.bottom;

                        int width = mCameraParam.width;
                        int height = mCameraParam.height;
                        // faceRegion is normalised to the rotated image, so for 90 or 270 degrees
                        // width and height are swapped. For example 640x480 at 90 gives width 480
                        // and height 640, and the region (0.2, 0, 0.8, 1) becomes the pixel rect
                        // (96, 0, 384, 640).
                        if (mCameraParam.rotate == 90 || mCameraParam.rotate == 270) {
                            width = mCameraParam.height;
                            height = mCameraParam.width;
                        }

                        RectF tmpDisplayRectF = new RectF(x1 * width, y1 * height, x2 * width, y2 * height);

                        Rect areaRect = new Rect();
                        tmpDisplayRectF.round(areaRect);

                        // After rounding, each edge is clamped into [0, width] or [0, height], so
                        // a region that reaches past the frame still gives a valid crop rect.
                        areaRect.left = CoordinateTransformer.clamp(areaRect.left, 0, width);
                        areaRect.top = CoordinateTransformer.clamp(areaRect.top, 0, height);
                        areaRect.right = CoordinateTransformer.clamp(areaRect.right, 0, width);
                        areaRect.bottom = CoordinateTransformer.clamp(areaRect.bottom, 0, height);

                        params.setCropRegion(areaRect, 1000);

                        try {
                            // The new crop region takes effect only through setParameters; a
                            // failure there is logged and the old region stays in place.
                            device.setParameters(params);
                        } catch (Throwable t) {
                            Log.w(TAG, t);
                        }
                        Log.d(TAG, "AntColorCamera.faceAE()" + " areaRect=" + areaRect + ", cost " + (System.currentTimeMillis() - tsStart) + " ms.");
                    }
                }
            }
        }
    }

    @Override
    public void faceAE(Map<String, Object> renderLayers) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{renderLayers}, this, patchRedirect, false, "faceAE(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            RectF fituxRectF;
            List<RectF> fituxRectFList;
            RectF faceRect;
            //二维码
            if (mScanMode != 0) {
                Log.v(TAG, "AntColorCamera.faceAE() renderLayers=" + renderLayers + ", but SCAN_FACE != mScanMode");
                return;
            }
            //人脸
            fituxRectF = null;
            if (renderLayers != null && renderLayers.containsKey("faceRegions")) {
                fituxRectFList = (List<RectF>) renderLayers.get("faceRegions");
                if (fituxRectFList != null && !fituxRectFList.isEmpty()) {
                    fituxRectF = fituxRectFList.get(0);
                    if (fituxRectF.isEmpty()) {
                        fituxRectF = null;
                    }
                }
            }
            int faceAeInterCnt = Math.max(1, this.deviceSetting.getFaceAeInterCnt());   // 人脸ae 间隔次数
            // With an interval of 3 the counter goes 0, 1, 2, 3, … and adjustment happens on 0 and
            // 3. The counter advances even on calls that later give up because of setIsp.
            aeFrameCounter++;

            if (0 == aeFrameCounter % faceAeInterCnt) {
                if (renderLayers != null) {
                    // An explicit setIsp false skips this round. If the key is missing, the
                    // adjustment goes ahead.
                    if (renderLayers.containsKey("setIsp")) {
                        boolean setIsp = (Boolean) renderLayers.get("setIsp");
                        if (!setIsp) {
                            Log.e(TAG, "faceAE adjust begin: but setIsp==false, give up.");
                            return;
                        }
                    }
                    // Only the first entry of faceRegions is used as the exposure target.
                    if (renderLayers.containsKey("faceRegions")) {
                        fituxRectFList = (List<RectF>) renderLayers.get("faceRegions");
                        if (fituxRectFList != null && !fituxRectFList.isEmpty()) {
                            faceRect = fituxRectFList.get(0);
                            if (CameraInterface.isDebuggable()) {
                                Log.v(TAG, "FaceAE.adjust() : faceRegion=" + faceRect);
                            }
                        } else {
                            faceRect = null;
                        }
                    } else {
                        faceRect = null;
                    }
                } else {
                    faceRect = null;
                }
                RectF realFaceRect = null;
                // With no usable face, the cached face is reused while it is younger than the
                // cache duration. Otherwise the target is the central band: normalised left 0.2 to
                // right 0.8, at full height.
                if (faceRect == null || faceRect.isEmpty()) {
                    RectF caceRegion = null;
                    if (mFaceAndTime != null && System.currentTimeMillis() - mFaceAndTime.second < deviceSetting.getTouchAECacheDuration()) {
                        caceRegion = mFaceAndTime.first;
                        Log.d(TAG, "now lose face, and use last cache touchAERect time=" + mFaceAndTime.second);
                    } else {
                        caceRegion = null;
                    }
                    if (caceRegion == null) {
                        caceRegion = new RectF(new RectF(0.2f, 0f, 0.8f, 1f));
                    }
                    realFaceRect = caceRegion;
                } else {
                    // A non-empty face refreshes the cache and becomes the target directly.
                    mFaceAndTime = new Pair<>(faceRect, System.currentTimeMillis());
                    realFaceRect = faceRect;
                }
                //AE调整到子线程
                if (mHandler != null) {
                    final RectF finalFaceRect = realFaceRect;
                    // Posted to the front of the camera thread's queue so the exposure change runs
                    // ahead of any work already waiting there. When there is no handler, for
                    // example after release, the adjustment is skipped.
                    mHandler.postAtFrontOfQueue(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                try {
                                    // Any throw from the adjustment is caught and logged so it
                                    // does not reach the handler thread's looper.
                                    doFaceAe(finalFaceRect);
                                } catch (Throwable t2) {
                                    Log.w(TAG, t2);
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
