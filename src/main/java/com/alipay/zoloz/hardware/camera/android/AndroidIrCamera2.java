/*
 * Runs a near-infrared camera through the Camera2 API and hands each frame to registered callbacks
 * as a byte buffer. doStart chooses a camera ID and preview size from device settings and opens
 * the device asynchronously. mStateCallback.onOpened then calls startPreview, which builds an
 * ImageReader and a repeating capture session. imageAvailableListener turns each YUV_420_888 frame
 * into NV21 bytes, or each RAW_SENSOR frame into 8-bit gray, before calling onFrame.
 * cameraCharacteristics doubles as the "opened" marker that doStart, doStop and onOpened all
 * check, and doStop only tears the device down when keepIrStream is false.
 */
package com.alipay.zoloz.hardware.camera.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES11Ext;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsIrCamera;
import com.alipay.zoloz.hardware.camera.data.IrCameraData;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.camera.utils.PixelUtil;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every method and callback in this class starts with the same guard: when the static
 * patchRedirect is set and PatchProxy reports the call as supported, the method returns early
 * (with the proxy's result where there is one) and its own body is skipped.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AndroidIrCamera2 extends AbsIrCamera {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "AndroidIrCamera2";

    /**
     * Filler byte written when a YUV frame ends one byte short of the expected length; the frame
     * listener also uses it as a modulus so that the padded buffer is logged only on some frames.
     */
    static byte mPlaceByte = 103;

    protected Context mContext;

    private long fpsStartTime = -1;
    private int pendingCount = 0;
    /**
     * Ensures startFpsMonitor runs once per start/stop cycle; doStart sets it and doStop clears
     * it.
     */
    private boolean fpsMonitorStarted = false;
    private boolean frameDropped;
    /**
     * Both flags are reloaded from the global device setting on each doStart; keepIrStream decides
     * whether doStop closes the camera or leaves it streaming.
     */
    private boolean s1FastSwitch = true;
    private boolean keepIrStream = true;
    /**
     * Optional per-instance override; when present, doStart reads the solution, mirror and angle
     * flags from it instead of the global setting.
     */
    private DeviceSetting deviceSetting;

    public AndroidIrCamera2(Context context, int cameraID, FpsCallback fpsCallback, final IrCameraParam cameraParam) {
        super(cameraID, fpsCallback, cameraParam, null);
        // The application context is kept rather than the caller's context, so this long-lived
        // camera object does not hold on to a short-lived one.
        this.mContext = context.getApplicationContext();
    }

     //单独设置打开sup图像的setting信息
    public void setSupDeviceSetting(DeviceSetting deviceSetting) {
        // Has effect only before the camera is opened, because doStart reads this field only while
        // cameraCharacteristics is null. When its camera-auto flag is off, its camera ID is also
        // used.
        this.deviceSetting = deviceSetting;
    }

    @Override
    public final String getIrType() {
        return "NIR";
    }

    /**
     * Reused for every YUV frame and reallocated only when the computed frame length changes, so
     * callbacks receive the same buffer object each time.
     */
    private ByteBuffer frameBuffer; // 数据
    private CameraCharacteristics cameraCharacteristics;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private CaptureRequest previewRequest;
    private ImageReader imageReader;
    /**
     * Sized once, from the first RAW_SENSOR frame, and kept afterwards.
     */
    private ByteBuffer gray8Buffer;
    private CaptureRequest.Builder previewRequestBuilder;
    /**
     * Rebuilt on every startPreview from the current preview size; calcTapAreaForCamera2
     * dereferences it, so focus areas can only be computed after preview has started.
     */
    private CoordinateTransformer coordinateTransformer;

    @Override
    public void addCallback(AbsCameraCallback<IrCameraParam, IrCameraData> callback) {
        if (null != patchRedirect && PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "addCallback(com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback)", new Class[]{AbsCameraCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // connected is called in both branches. For a repeated callback, its own return value
        // decides whether to start; for a new one, the result of adding it to mCallbacks decides.
        // start() runs after the lock is released.
        boolean needStart = false;
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                Log.w(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") repeat : mCallbacks.size=" + mCallbacks.size());
                needStart = callback.connected(mCameraParam);
            } else {
                callback.connected(mCameraParam);
                needStart = mCallbacks.add(callback);
                Log.d(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") : mCallbacks.size=" + mCallbacks.size()  + ", start=" + needStart);
            }
        }
        if (needStart) {
            start();
        }
    }

    @Override
    public synchronized void doStart() {
        if (null != patchRedirect && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStart()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();
        this.s1FastSwitch = deviceSetting.isS1FastSwitch();
        this.keepIrStream = deviceSetting.isKeepIrStream();
        // For this one device mode, the stream is always kept, camera "0" is used, the size is
        // fixed at 1440x1080 with width and height swapped, and algorithm rotation is forced to 0.
        final String deviceMode = AndroidCameraUtil.getDeviceMode();
        if (TextUtils.equals(deviceMode, "AlipayBoxFP1Pro")) {
            keepIrStream = true;
        }
        if (null == cameraCharacteristics) {

            long startTime = System.currentTimeMillis();
            // 初始化 cameraCharacteristics
            CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            DeviceSetting DeviceSetting;
            if (null != this.deviceSetting) {
                DeviceSetting = this.deviceSetting;
            } else {
                DeviceSetting = CameraInterface.getInstance().getDeviceSetting();
            }
            // Default ID "1". It is replaced by the instance setting's camera ID only when that
            // setting exists and its camera-auto flag is off; the device-mode check below
            // overrides both.
            String cameraId = "1";
            try {
                if (this.deviceSetting != null && !this.deviceSetting.isCameraAuto()) {
                    cameraId = String.valueOf(this.deviceSetting.getCameraID());
                }
                if ( TextUtils.equals(deviceMode, "AlipayBoxFP1Pro")) {
                    cameraId = "0";
                }
                Log.d(TAG, "get camera num: xxx, open cameraId: " + cameraId);

                cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // The largest RAW_SENSOR size, chosen by CompareSizesByArea, is only appended to a
                // log string; the preview size is chosen separately below.
                Size[] outputSizes = map.getOutputSizes(ImageFormat.RAW_SENSOR);
                StringBuilder sensorSizeSb = new StringBuilder();
                sensorSizeSb.append("SCALER_STREAM_CONFIGURATION_MAP : ").append(map.toString());

                if (null == outputSizes) {
                    outputSizes = map.getOutputSizes(ImageFormat.RAW_SENSOR);
                }
                Size size = null;
                if (null != outputSizes && outputSizes.length > 0) {
                    size = Collections.max(Arrays.asList(outputSizes), new CompareSizesByArea());
                }
                sensorSizeSb.append("RAW_SENSOR szie : ").append(size == null ? "" : size.toString());

                // Requested resolution, 640x480 unless the setting turns off auto and supplies its
                // own width and height; AndroidCamera2Util.getPropPreviewSize2 then picks a
                // supported size from it.
                int solutionWidth = 640;
                int solutionHeight = 480;
                if (DeviceSetting.isSolutionAuto()) {
                    solutionWidth = 640;
                    solutionHeight = 480;

                } else {
                    solutionWidth = DeviceSetting.getSolutionWidth();
                    solutionHeight = DeviceSetting.getSolutionHeight();
                }

                if (TextUtils.equals(deviceMode, "AlipayBoxFP1Pro")) {
                    solutionWidth = 1440;
                    solutionHeight = 1080;
                }

                List<Size> mySupport = AndroidCamera2Util.getSupportedPreviewSizes(manager, cameraId);     //预览分辨率
                List<Size> support = AndroidCamera2Util.getSupportedPreviewSizes(manager, cameraId);
                Size previewSize = AndroidCamera2Util.getPropPreviewSize2(support, solutionWidth, solutionHeight);
                Log.i(TAG, "support previewSize=" + mySupport + ", minWidth=" + solutionWidth + ", minHegiht=" + solutionHeight
                        + ", calcResult=" + previewSize);
                // With no matching size the fallback is 640x480. For the special device mode the
                // swap gives width 1080 and height 1440, from the 1440x1080 request.
                if (null == previewSize) {
                    mCameraParam.width = 640;
                    mCameraParam.height = 480;
                    if (TextUtils.equals(deviceMode, "AlipayBoxFP1Pro")) {
                        mCameraParam.width = solutionHeight;
                        mCameraParam.height = solutionWidth;
                    }
                } else {
                    mCameraParam.width = previewSize.getWidth();
                    mCameraParam.height = previewSize.getHeight();
                    // The same swap applies to a matched size, so mCameraParam holds the rotated
                    // (portrait) dimensions, and startPreview swaps them back when it sizes the
                    // reader.
                    if (TextUtils.equals(deviceMode, "AlipayBoxFP1Pro")) {
                        mCameraParam.width = previewSize.getHeight();
                        mCameraParam.height = previewSize.getWidth();
                    }
                }
            } catch (Throwable e) {
                Log.w(TAG, e);
                onError(212, "Camera.open(cameraId=" + cameraId + ") failed.");
            }

            // 初始化 cameraDevice
            try {
                // openCamera is asynchronous: onOpened runs later on mHandler. Because onOpened
                // synchronizes on this object and doStart holds the same monitor, mPreviewTexture
                // below is assigned before onOpened can read it.
                manager.openCamera(cameraId, mStateCallback, mHandler);
            } catch (CameraAccessException e) {
                // Resetting cameraCharacteristics lets the next doStart retry the whole open path.
                cameraCharacteristics = null;
                onError(212, "Camera.open(cameraId=" + cameraId + ") failed.");
                return;
            }
            // 初始化长宽和镜像
            if (!DeviceSetting.isMirrorAuto()) {
                mCameraParam.isMirror = DeviceSetting.isMirror();
            }

            if (!DeviceSetting.isAlgorithmAuto()) {
                mCameraParam.rotate = DeviceSetting.getAlgorithmAngle();

                if (TextUtils.equals(deviceMode, "AlipayBoxFP1Pro")) {
                    mCameraParam.rotate = 0;
                }
            }

            // Callbacks are told again with the final width, height, mirror and rotation, since
            // addCallback may already have called connected before these values were settled.
            synchronized (mCallbacks) {
                for (AbsCameraCallback<IrCameraParam, IrCameraData> callback : mCallbacks) {
                    callback.connected(mCameraParam);
                }
            }


            // Display angle defaults to 0 and is taken from the setting only when display-auto is
            // off; it sets the rotation of the preview texture.
            int angle = 0;
            if (! DeviceSetting.isDisplayAuto()) {
                angle = DeviceSetting.getDisplayAngle();
            }
            if (!DeviceSetting.isDisplayMirrorAuto()) {
                DeviceSetting.isDisplayMirror();
            }

            mPreviewTexture = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, false, angle);

            Log.i(TAG,
                    "mCamera.startPreview():" +
                            ", previewSize=[" + mCameraParam.width + " x " + mCameraParam.height + "]" +
                            ", algorithomAngle=" + mCameraParam.rotate +
                            ", isMirror=" + mCameraParam.isMirror +
                            ", displayAngle=" + angle +
                            ", displayMirror=" + false);

            Log.d(TAG, getClass().getSimpleName() + ".doStart() cost" + " " + (System.currentTimeMillis() - startTime) + " ms.");
        } else {
            Log.v(TAG, getClass().getSimpleName() + ".doStart() null != mCamera");
        }

        // fpsStartTime is reset to 0 whenever monitoring begins.
        if (!this.fpsMonitorStarted) {
            this.fpsMonitorStarted = true;
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            this.fpsStartTime = 0;
        }
    }

    @Override
    public synchronized void doStop() {
        if (null != patchRedirect && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "doStop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == cameraCharacteristics) {
            Log.e(TAG, getClass().getSimpleName() + ".doStop() null == mCameraCaptureSession");
        } else {
            synchronized (mCallbacks) {
                if (!mCallbacks.isEmpty()) {
                    Log.d(TAG, getClass().getSimpleName() + ".doStop() begin: mCallbacks.clear()");
                    mCallbacks.clear();
                }
            }
            long startMillis = System.currentTimeMillis();
            FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
            if(!this.keepIrStream) {
                Log.d(TAG, "mCamera.stopPreview()");
                // Repeating requests are stopped before the session is closed, and the session is
                // closed before the device.
                stopPreview();
                if (null != captureSession) {
                    captureSession.close();
                    captureSession = null;
                }
                if (null != cameraDevice) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
                if (null != imageReader) {
                    imageReader.close();
                    imageReader = null;
                }
                releasePreviewTexture(mPreviewTexture);
                mPreviewTexture = null;
                frameBuffer = null;
                // Clearing this marks the camera as closed: a later doStart reopens it, and an
                // onOpened still pending closes its device at once.
                cameraCharacteristics = null;
            }
            this.fpsMonitorStarted = false;
            Log.d(TAG, getClass().getSimpleName() + ".doStop() cost" + " " + (System.currentTimeMillis() - startMillis) + " ms.");
        }
    }

    @Override
    public void release() {
        if (null == patchRedirect || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            Log.d(TAG, getClass().getSimpleName() + ".release()");
            // keepIrStream is cleared before super.release(), so any doStop that runs afterwards
            // fully closes the device instead of keeping the stream.
            this.keepIrStream = false;
            super.release();
        }
    }

    // 打开相机的状态回调
    public CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        public static ChangeQuickRedirect patchRedirect;
        @Override
        public void onOpened(CameraDevice camera) {
            if (null == patchRedirect || !PatchProxy.proxy(new Object[]{camera}, this, patchRedirect, false, "onOpened(android.hardware.camera2.CameraDevice)", new Class[]{CameraDevice.class}, Void.TYPE).isSupported) {
                synchronized (AndroidIrCamera2.this) {
                    // A null cameraCharacteristics here means doStop ran while the open was
                    // pending, so the new device is closed and no preview is started.
                    if (null == cameraCharacteristics) {
                        camera.close();
                        return;
                    }
                cameraDevice = camera;
                    // 打开预览
                    if (mPreviewTexture != null) {
                        // startPreview runs while this object's monitor is held, so it cannot
                        // overlap doStart or doStop.
                        startPreview(mPreviewTexture.surfaceTexture);
                    } else {
                        startPreview(null);
                    }
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            if (null == patchRedirect || !PatchProxy.proxy(new Object[]{camera}, this, patchRedirect, false, "onDisconnected(android.hardware.camera2.CameraDevice)", new Class[]{CameraDevice.class}, Void.TYPE).isSupported) {
                camera.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            if (null == patchRedirect || !PatchProxy.proxy(new Object[]{camera, new Integer(error)}, this, patchRedirect, false, "onError(android.hardware.camera2.CameraDevice,int)", new Class[]{CameraDevice.class, Integer.TYPE}, Void.TYPE).isSupported) {
                camera.close();
                cameraDevice = null;
                // The camera is closed first, then the error is reported.
                AndroidIrCamera2.this.onError(212, "Open Camera StateCallback encounter error(" + error + ")!");
            }
        }

    };

    /**
     * Runs on mHandler for each frame the ImageReader delivers and turns it into one buffer passed
     * to onFrame.
     */
    private final ImageReader.OnImageAvailableListener imageAvailableListener
            //这是一个回调对象
            = new ImageReader.OnImageAvailableListener() {
        public static ChangeQuickRedirect patchRedirect;
        @Override
        public void onImageAvailable(ImageReader reader) {
            if (null != patchRedirect && PatchProxy.proxy(new Object[]{reader}, this, patchRedirect, false, "onImageAvailable(android.media.ImageReader)", new Class[]{ImageReader.class}, Void.TYPE).isSupported) {
                return;
            }
            Image image;
//          获取最新的image
            image = reader.acquireLatestImage();
            if (image != null) {
//              获取image中的format和planes数据
                final int fmt = image.getFormat();
                Image.Plane[] planes = image.getPlanes();

                // Expected packed size in bytes. For example, a 640x480 YUV_420_888 frame at 12
                // bits per pixel gives 640*480*12/8 = 460800, and a 1440x1080 RAW_SENSOR frame at
                // 16 bits gives 3110400.
                final int length = image.getWidth() * image.getHeight() * ImageFormat.getBitsPerPixel(image.getFormat()) / 8;
                if (frameBuffer == null || frameBuffer.capacity() != length) {
                    frameBuffer = ByteBuffer.allocateDirect(length);
                    Log.w(TAG, "mByteBuffer = ByteBuffer.allocateDirect(length=" + length + ")");
                }
                if (fmt == android.graphics.ImageFormat.YUV_420_888) {
                    ((Buffer) frameBuffer).rewind();
                    ByteBuffer y = planes[0].getBuffer();
                    final int ps = planes[1].getPixelStride();
                    // A chroma pixel stride of 2 means U and V are interleaved, so writing the Y
                    // plane and then plane 2 (V first) yields NV21 order. Otherwise
                    // AndroidCamera2Util.YUV_420_888toNV21 repacks the planar data.
                    if (2 == ps) {//nv21 格式
                        ByteBuffer u = planes[2].getBuffer();
                        frameBuffer.put(y);
                        frameBuffer.put(u);
                    } else {//i420 格式需要转为nv21后再输出
                        byte[] out = AndroidCamera2Util.YUV_420_888toNV21(image);
                        frameBuffer.put(out);
                    }
                    // 只差最后一个字节时用占位字节补齐
                    if ((length - frameBuffer.position()) == 1) {
                        frameBuffer.put(mPlaceByte);
                        if (System.currentTimeMillis() % mPlaceByte == 0)
                            Log.d(TAG, "wb221028-mByteBuffer=" + String.valueOf(frameBuffer));
                    }
                    ((Buffer) frameBuffer).flip();
                    onFrame(frameBuffer);
                } else if (fmt == ImageFormat.RAW_SENSOR) {// gray16 转为 gray8 后输出
                    // RAW_SENSOR pixels are 16 bits, so the gray8 buffer gets half the plane's
                    // remaining bytes, for example 3110400 / 2 = 1555200. The conversion also
                    // applies mCameraParam's rotation and mirror flag.
                    ByteBuffer gray16Buffer0 = planes[0].getBuffer();
                    if (gray8Buffer == null && gray16Buffer0.remaining() > 0) {
                        final int bufSize = gray16Buffer0.remaining() / 2;
                        gray8Buffer = ByteBuffer.allocateDirect(bufSize);

                        Log.e(TAG, "mGray8Buffer = ByteBuffer.allocateDirect(bufSize=" + bufSize + ")");
                    }
                    PixelUtil.gray16ToGray8Bit_v2(gray16Buffer0, 0, gray8Buffer, mCameraParam.width, mCameraParam.height, mCameraParam.rotate, mCameraParam.isMirror);
                    ((Buffer) gray8Buffer).rewind();
                    onFrame(gray8Buffer);
                } else if (fmt == ImageFormat.RAW10) {
                    ByteBuffer plane0Buffer = planes[0].getBuffer();
                    if (plane0Buffer == null) {
                        return;
                    }
                    plane0Buffer.remaining();
                }
                // Closing the image returns it to the reader, whose queue holds 4; the FPS task is
                // then updated once for this frame.
                image.close();
                mFpsTask.update();
            }
        }
    };

    /**
     * Called from onOpened with cameraDevice set. It builds the coordinate transformer, the
     * ImageReader and a TEMPLATE_PREVIEW request, then creates a capture session whose
     * onConfigured starts the repeating request.
     */
    public void startPreview(SurfaceTexture texture) {
        if (null != patchRedirect && PatchProxy.proxy(new Object[]{texture}, this, patchRedirect, false, "startPreview(android.graphics.SurfaceTexture)", new Class[]{SurfaceTexture.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "startPreview iPreviewWidth:" + mCameraParam.width + "iPreviewHeight:" + mCameraParam.height);
        // Maps rectangles given in preview coordinates (0,0 to width,height) into the sensor space
        // described by cameraCharacteristics; used only by calcTapAreaForCamera2.
        coordinateTransformer = new CoordinateTransformer(cameraCharacteristics,
                new RectF(0, 0, mCameraParam.width, mCameraParam.height));
        try {
            // A second patch check, keyed on setUpImageReader, covers only reader creation; if it
            // takes over, the rest of this method depends on imageReader being set some other way.
            if (null == patchRedirect || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setUpImageReader()", new Class[0], Void.TYPE).isSupported) {
                final String deviceMode = AndroidCameraUtil.getDeviceMode();

                    if (TextUtils.equals(deviceMode, "AlipayBoxFP1Pro")) {
                        // The special device mode swaps the dimensions back, so the reader gets
                        // the landscape sensor size (for example 1440x1080) in RAW_SENSOR format;
                        // other devices use YUV_420_888. Both keep up to 4 images.
                        imageReader = ImageReader.newInstance(mCameraParam.height, mCameraParam.width, ImageFormat.RAW_SENSOR, 4);
                    } else {
                        imageReader = ImageReader.newInstance(mCameraParam.width, mCameraParam.height, ImageFormat.YUV_420_888, 4);
                    }
                imageReader.setOnImageAvailableListener(imageAvailableListener, mHandler);
            }
            previewRequestBuilder = cameraDevice.createCaptureRequest(
                    // 设置预览模板
                    CameraDevice.TEMPLATE_PREVIEW);
            // 指定ImageRender中配置的预览屏幕
            List<Surface> surfaces = Arrays.asList(imageReader.getSurface());

            // The reader's surface is the only output of the session and the only target of the
            // request, so every frame arrives through imageAvailableListener.
            previewRequestBuilder.addTarget(imageReader.getSurface());

            cameraDevice.createCaptureSession(
                    surfaces,
                    new CameraCaptureSession.StateCallback() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            if (null == patchRedirect || !PatchProxy.proxy(new Object[]{session}, this, patchRedirect, false, "onConfigured(android.hardware.camera2.CameraCaptureSession)", new Class[]{CameraCaptureSession.class}, Void.TYPE).isSupported) {
                                try {
                                    boolean isFlashSupport = AndroidCamera2Util.isFlashSupport(cameraCharacteristics);
                                    // captureSession is assigned only once configuration succeeds,
                                    // so stopPreview does nothing if it is called before this
                                    // point.
                                    previewRequest = previewRequestBuilder.build();
                                    captureSession = session;
                                    // 显示预览
                                    captureSession.setRepeatingRequest(previewRequest, captureCallback, mHandler);
                                } catch (CameraAccessException e) {
                                    Log.e(TAG, e);
                                }
                            }
                        }

                        @Override
                        public void onConfigureFailed(
                                CameraCaptureSession cameraCaptureSession) {
                            if (null == patchRedirect || !PatchProxy.proxy(new Object[]{cameraCaptureSession}, this, patchRedirect, false, "onConfigureFailed(android.hardware.camera2.CameraCaptureSession)", new Class[]{CameraCaptureSession.class}, Void.TYPE).isSupported) {
                                // A failed configuration throws on the mHandler thread rather than
                                // being reported through onError.
                                throw new RuntimeException("createCaptureSession encounter error!");
                            }
                        }
                    }, mHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, e);
        }
    }

    /**
     * Passed to setRepeatingRequest for each preview frame.
     */
    private 	CameraCaptureSession.CaptureCallback captureCallback=new CameraCaptureSession.CaptureCallback() {
        public static ChangeQuickRedirect patchRedirect;
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
        {
            if (null == patchRedirect || !PatchProxy.proxy(new Object[]{session, request, result}, this, patchRedirect, false, "onCaptureCompleted(android.hardware.camera2.CameraCaptureSession,android.hardware.camera2.CaptureRequest,android.hardware.camera2.TotalCaptureResult)", new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE).isSupported) {
                long frameNumber = result.getFrameNumber();
            }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult)
        {
        }
    };

    /**
     * Does nothing when no session is configured. stopRepeating ends the repeating request, and
     * abortCaptures then discards captures already in flight.
     */
    public void stopPreview() {
        if (null != patchRedirect && PatchProxy.proxy(new Object[0], this, patchRedirect, false, "stopPreview()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == captureSession) {
            return;
        }
        try {
            captureSession.stopRepeating();
            captureSession.abortCaptures();
        } catch (CameraAccessException e) {
            Log.e(TAG, e);
        }
    }

    /**
     * In the non-square case the tap point is moved up and left by 1 and the area grows by 1 on
     * each axis. For example, a tap at (100,100) with a 50x50 area becomes (99,99) with 51x51
     * before the shared calculation.
     */
    public MeteringRectangle getFocusArea(float tapX, float tapY, float areaWidth, float areaHeight, boolean beSquare) {
        if (null != patchRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(tapX), new Float(tapY), new Float(areaWidth), new Float(areaHeight), beSquare ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "getFocusArea(float,float,float,float,boolean)", new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Boolean.TYPE}, MeteringRectangle.class);
            if (proxy.isSupported) {
                return (MeteringRectangle) proxy.result;
            }
        }
        if (beSquare) return calcTapAreaForCamera2(tapX, tapY, areaWidth, areaHeight);
        else {
            tapX = tapX - 1;
            tapY = tapY - 1;
            areaWidth = areaWidth + 1;
            areaHeight = areaHeight + 1;
            return calcTapAreaForCamera2(tapX, tapY, areaWidth, areaHeight);
        }
    }

    /**
     * Centres an area on the tap point in preview coordinates, converts it to camera space with
     * coordinateTransformer, rounds it to a Rect and returns it as a MeteringRectangle with weight
     * 1000.
     */
    private MeteringRectangle calcTapAreaForCamera2(float tapX, float tapY, float areaWidth, float areaHeight) {
        if (null != patchRedirect) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(tapX), new Float(tapY), new Float(areaWidth), new Float(areaHeight), 1000}, this, patchRedirect, false, "calcTapAreaForCamera2(float,float,float,float,int)", new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE}, MeteringRectangle.class);
            if (proxy.isSupported) {
                return (MeteringRectangle) proxy.result;
            }
        }
        int fixedAreaWidth = (int) (areaWidth);
        int fixedAreaHeight = (int) (areaHeight);
        // The left edge is the tap minus half the area width, passed with bounds 0 and preview
        // width minus area width. A tap at x=20 with width 100 on a 640-wide preview gives -30
        // with bounds 0 to 540; the top edge works the same way using the height.
        int clampedPreviewLeft = CoordinateTransformer.clamp((int) (tapX - areaWidth / 2.0f), 0, mCameraParam.width - fixedAreaWidth);
        int clampedPreviewTop = CoordinateTransformer.clamp((int) (tapY - areaHeight / 2.0f), 0, mCameraParam.height - fixedAreaHeight);

        // The right and bottom edges add the unrounded float area size to the int-converted left
        // and top, so the rectangle can be fractionally wider than fixedAreaWidth.
        RectF newRectF = new RectF(clampedPreviewLeft, clampedPreviewTop, clampedPreviewLeft + areaWidth, clampedPreviewTop + areaHeight);
        RectF cameraRectF = this.coordinateTransformer.toCameraSpace(newRectF);
        Rect rect = new Rect(Math.round(cameraRectF.left), Math.round(cameraRectF.top), Math.round(cameraRectF.right), Math.round(cameraRectF.bottom));
        return new MeteringRectangle(rect, 1000);
    }

    /**
     * Compares two {@code Size}s based on their areas.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    static class CompareSizesByArea implements Comparator<Size> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public int compare(Size lhs, Size rhs) {
            if (null != patchRedirect) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lhs, rhs}, this, patchRedirect, false, "compare(android.util.Size,android.util.Size)", new Class[]{Size.class, Size.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
            }
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());

        }

    }
}
