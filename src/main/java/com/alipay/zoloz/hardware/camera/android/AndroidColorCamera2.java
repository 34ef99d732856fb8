/*
 * Drives a color camera through the Android camera2 API. doStart picks a camera id, stores its
 * characteristics, opens the device asynchronously, fixes the preview size, notifies callbacks and
 * creates the preview texture. When the device opens, startPreview sends both the texture surface
 * and a YUV ImageReader into one repeating capture session. Each image is then packed into a
 * reused direct buffer and handed to onFrame. faceAE periodically retargets AF/AE metering at a
 * face region. A non-null cameraCharacteristics marks an opened camera, and doStart, doStop,
 * onOpened and faceAE all synchronize on this instance.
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
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES11Ext;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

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

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class AndroidColorCamera2 extends AbsColorCamera {

    public static final String TAG = "AndroidColorCamera2";

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ACTION_CAMERA
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private CameraCharacteristics cameraCharacteristics;

    /**
     * Built in startPreview from the characteristics and the preview rectangle;
     * calcTapAreaForCamera2 uses it to map preview pixels into camera coordinates, so it is null
     * until a preview has started.
     */
    private CoordinateTransformer coordinateTransformer;
    /**
     * afRegions and aeRegions are single-element arrays created on the first faceAE adjustment;
     * later adjustments only replace element 0.
     */
    private MeteringRectangle[] afRegions;

    private MeteringRectangle[] aeRegions;

    /**
     * Starts at -1 and is reset to 0 whenever the FPS monitor is started; faceAE increments it and
     * proceeds only when it is a multiple of 4.
     */
    private long faceAeCounter = -1;

    /**
     * Only the application context of the given one is kept; it is used to obtain the
     * CameraManager.
     */
    protected Context mContext;
    /**
     * Created anew in each startPreview; closed and cleared only in the full teardown of doStop.
     */
    private ImageReader imageReader;

    /**
     * Ensures the FPS monitor is started once per start cycle; doStop clears it so the next
     * doStart starts the monitor again.
     */
    private boolean fpsMonitorStarted = false;
    private boolean unusedFlag = false;

    /**
     * Set in onConfigured; while it is null, faceAE does nothing and stopPreview skips stopping.
     */
    private CameraCaptureSession captureSession;
    private CameraDevice cameraDevice;
    private CaptureRequest captureRequest;

    /**
     * Only the application context of the given context is retained.
     */
    public AndroidColorCamera2(Context context, FpsCallback fpsCallback, ColorCameraParam cameraParam) {
        super(0, fpsCallback, cameraParam, 0);
        mContext = context.getApplicationContext();
    }

    /**
     * An already registered callback is connected again, and its connected() result decides
     * whether to start. A new callback is connected first, and then the result of adding it
     * decides. In either case start() also runs when any listener is registered, and it is called
     * outside the mCallbacks lock.
     */
    @Override
    public void addCallback(AbsCameraCallback<ColorCameraParam, ColorCameraData> callback) {
        boolean startStatus = false;
        synchronized (mCallbacks) {
            if (mCallbacks.contains(callback)) {
                Log.w(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") repeat : mCallbacks.size=" + mCallbacks.size());
                startStatus = callback.connected(mCameraParam);
            } else {
                callback.connected(mCameraParam);
                startStatus = mCallbacks.add(callback);
                Log.d(TAG, getClass().getSimpleName() + ".addCallback(" + callback + ") : mCallbacks.size=" + mCallbacks.size()
                        + ", start=" + startStatus);
            }
        }
        if (startStatus || !mListeners.isEmpty()) {
            start();
        }
    }

    /**
     * Both values are refreshed from device settings on each doStart; release() clears
     * shouldReleaseOnStop.
     */
    private boolean isS1FastSwitch = true;
    private boolean shouldReleaseOnStop = true;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // HARDWARE LAYER
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public synchronized void doStart() {
        // The cast is needed to reach mCameraParams.colorDataRoi when callbacks are connected
        // below.
        AbsCameraImpl cameraImpl = (AbsCameraImpl)CameraInterface.getInstance();
        isS1FastSwitch = CameraInterface.getInstance().getDeviceSetting().isS1FastSwitch();
        shouldReleaseOnStop = isS1FastSwitch;
        // On this device model, mirror and rotation are forced on every doStart. Device settings
        // can still override them below, but only when the camera is being opened.
        boolean isFP1Pro = TextUtils.equals(AndroidCameraUtil.getDeviceMode(), "AlipayBoxFP1Pro");
        if (isFP1Pro) {
            mCameraParam.isMirror = false;
            mCameraParam.rotate = 90;
        }
        // [START CHECK AND PREPARE]
        if (null != cameraCharacteristics) {
            // Characteristics are still set when the camera was not torn down by the last doStop,
            // so opening is skipped and only the FPS section runs.
            Log.v(TAG, getClass().getSimpleName() + ".doStart() null != mCamera");
        } else {
            long timeMillis = System.currentTimeMillis();

            CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();

            //得到要打开的 cameraId
            String cameraId = "1";
            // Counts only the ids examined up to and including the first front-facing one; it is
            // used only in the log.
            int cameraNum = 0;
            // The first front-facing lens wins; if there is none, or enumeration fails, the id
            // stays "1".
            try {
                String[] idList = manager.getCameraIdList();
                //0 是前置摄像头，1 为后置，2 为外接
                for (String id : idList) {
                    cameraNum++;
                    CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(id);
                    Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        cameraId = id;
                        break;
                    }
                }
            } catch (Throwable e) {
                Log.w(TAG, e);
            }

            // A manual camera id overrides the automatic choice, and the device-model check below
            // overrides both.
            if (!deviceSetting.isCameraAuto()) {
                cameraId = String.valueOf(deviceSetting.getCameraID());
            }

            if (isFP1Pro) {
                cameraId = "1";
            }

            Log.d(TAG, "get camera num: " + cameraNum + ", open cameraId: " + cameraId);

            // Characteristics are stored before openCamera so onOpened finds them non-null. On
            // failure they are reset to null so the next doStart tries again, and error 210 is
            // reported.
            try {
                cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
                manager.openCamera(cameraId, mStateCallback, mHandler);
            } catch (Throwable e) {
                cameraCharacteristics = null;
                onError(210, "Camera.open(cameraId=" + cameraId + ") failed.");
                return;
            }

            //获取预览尺寸的大小
            int previewWidth = 640;
            // A manual resolution width replaces 640. If no fitting supported size is found, the
            // preview falls back to 640x480.
            if (!deviceSetting.isSolutionAuto()) {
                previewWidth = deviceSetting.getSolutionWidth();
            }
            Size fitPreviewSize = AndroidCamera2Util.getPropPreviewSize2(AndroidCamera2Util.getSupportedPreviewSizes(manager, cameraId), previewWidth, 0);
            if (fitPreviewSize == null) {
                mCameraParam.width = 640;
                mCameraParam.height = 480;
            } else {
                mCameraParam.width = fitPreviewSize.getWidth();
                mCameraParam.height = fitPreviewSize.getHeight();
            }
            if (!deviceSetting.isMirrorAuto()) {
                mCameraParam.isMirror = deviceSetting.isMirror();
            }
            if (!deviceSetting.isAlgorithmAuto()) {
                mCameraParam.rotate = deviceSetting.getAlgorithmAngle();
            }

            // [START CONNECTED]
            synchronized (mCallbacks) {
                // Callbacks were connected in addCallback before the size was known; connecting
                // them again here passes the final width, height, mirror and rotation.
                cameraImpl.mCameraParams.colorDataRoi.set(cameraImpl.getColorDataRoi());
                for (AbsCameraCallback<ColorCameraParam, ColorCameraData> callback : mCallbacks) {
                    callback.connected(mCameraParam);
                }
            }
            // [END CONNECTED]

            // [START START PREVIEW]
            int displayAngle = 0;
            // The display angle stays 0 unless display settings are manual.
            if(!deviceSetting.isDisplayAuto()) {
                displayAngle = deviceSetting.getDisplayAngle();
            }

            boolean displayMirror = false;
            if(!deviceSetting.isDisplayMirrorAuto()) {
                displayMirror = deviceSetting.isDisplayMirror();
            }
            else {
                // In automatic mode the display mirror is the opposite of the algorithm mirror.
                // For example, isMirror=false gives true, except on the forced device model, where
                // it copies isMirror and so gives false.
                displayMirror = !mCameraParam.isMirror;
                if (isFP1Pro) {
                    displayMirror = mCameraParam.isMirror;
                }
            }

            // The texture uses the external OES target, and this object is registered to receive
            // its frame-available events.
            PreviewTexture previewTexture
                    = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, displayMirror, displayAngle);
            previewTexture.surfaceTexture.setOnFrameAvailableListener(this);

            // onOpened reads this field, and it cannot enter its synchronized block until this
            // method releases the lock, by which time the texture is set.
            mPreviewTexture = previewTexture;
            Log.i(TAG, "mCamera.startPreview()" + ": scanMode=" + convertScanMode(mScanMode) +
                    ", previewSize=[" + mCameraParam.width + " x " + mCameraParam.height + "]" +
                    ", algorithomAngle=" + mCameraParam.rotate + ", isMirror=" + mCameraParam.isMirror +
                    ", displayAngle=" + displayAngle + ", displayMirror=" + displayMirror);
            // [END START PREVIEW]
            Log.d(TAG, getClass().getSimpleName() + ".doStart() cost " + (System.currentTimeMillis() - timeMillis) + " ms.");
        }

        // [START FPS]
        if (!fpsMonitorStarted) {
            fpsMonitorStarted = true;
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);

            // Recording is enabled only in scan mode 0, the same mode faceAE requires.
            if(mScanMode == 0) {
                mFpsTask.setRecording(true);
            }
            faceAeCounter = 0;
        }
        // [END FPS]
    }

    /**
     * The scan mode is never changed here; the request is only logged.
     */
    @Override
    public void setScanMode(AbsCameraImpl cameraImpl, int scanMode) {
        Log.d(TAG, getClass().getSimpleName() + ".setScanMode(" + convertScanMode(scanMode) + ") ignore, not support.");
    }

    @Override
    public synchronized void doStop() {
        // Null characteristics mean the camera was never opened or was already torn down, so there
        // is nothing to stop.
        if (null == cameraCharacteristics) {
            Log.e(TAG, getClass().getSimpleName() + ".doStop() null == mCameraCaptureSession");
            return;
        }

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

        // [START STOP PREVIEW]
        long timeMillis = System.currentTimeMillis();
        // The FPS monitor is always stopped, even when the camera itself stays open.
        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
        // Full teardown happens only when shouldReleaseOnStop is false. Repeating capture is
        // stopped, then the session, device and reader are closed, and the buffer and
        // characteristics are cleared so the next doStart opens the camera again. Otherwise the
        // device and session stay open.
        if (!shouldReleaseOnStop ) {
            Log.d(TAG, "mCamera.stopPreview()");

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
            cameraCharacteristics = null;
        }
        fpsMonitorStarted = false;
        // [END STOP PREVIEW]
        Log.d(TAG, getClass().getSimpleName() + ".doStop() cost " + (System.currentTimeMillis() - timeMillis) + " ms.");
    }

    /**
     * Clearing the flag before super.release makes any doStop from here on do the full teardown,
     * until doStart reloads the flag from settings.
     */
    @Override
    public void release() {
        Log.d(TAG, getClass().getSimpleName() + ".release()");
        shouldReleaseOnStop = false;
        super.release();
    }

    /**
     * Direct buffer reused across frames; it is reallocated when the frame length changes and
     * cleared on teardown.
     */
    private ByteBuffer frameBuffer;
    /**
     * Used as the single padding byte and as the modulus that samples the padding log.
     */
    static byte mPlaceByte = 0x66;

    /**
     * 摄像头打开的回调
     */
    public CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        // Shares the instance lock with doStart and doStop, so it cannot interleave with them. The
        // device stays open without a preview if no preview texture exists yet.
        @Override
        public void onOpened(CameraDevice camera) {
            synchronized (AndroidColorCamera2.this) {
                // A doStop before the open completed cleared the characteristics.
                if (null == cameraCharacteristics) {
                    camera.close();
                    return;
                }
                cameraDevice = camera;
                //开启预览
                if(mPreviewTexture != null) {
                    startPreview(mPreviewTexture.surfaceTexture);
                }
            }
        }

        // Not synchronized, and it leaves the session and characteristics untouched; only the
        // device reference is cleared.
        @Override
        public void onDisconnected(CameraDevice camera) {
            //关闭摄像头
            camera.close();
            cameraDevice = null;
        }

        // The camera2 error code is included in the message, and 210 is the same code used for
        // open failures in doStart.
        @Override
        public void onError(CameraDevice camera, int error) {
            //关闭摄像头
            camera.close();
            cameraDevice = null;
            // Reported after the device has been closed and cleared.
            AndroidColorCamera2.this.onError(210, "Open Camera StateCallback encounter error(" + error + ")!");
        }
    };

    //******************************相机预览监听***************************************
    private CaptureRequest.Builder requestBuilder;

    /**
     * 开始预览
     */
    public void startPreview(final SurfaceTexture surfaceTexture) {
        // The texture buffer is sized to the chosen preview size. The caller must already have set
        // cameraDevice and cameraCharacteristics, as onOpened does.
        surfaceTexture.setDefaultBufferSize(mCameraParam.width, mCameraParam.height);
        coordinateTransformer = new CoordinateTransformer(cameraCharacteristics,
            new RectF(0, 0, mCameraParam.width, mCameraParam.height));

        // The reader must exist before the request is built, because its surface becomes a second
        // target.
        try {
            //创建预览请求的Builder
            setUpImageReader();
            Surface surface = new Surface(surfaceTexture);
            Surface imageSurface = imageReader.getSurface();
            // Every target of the request must also be in the surface list of the session created
            // below.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(surface);
            requestBuilder.addTarget(imageSurface);

            // Configuration completes asynchronously on mHandler; only then are captureSession and
            // captureRequest assigned.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageSurface), new
                    CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            try {
                                // The AE, AF, antibanding and control modes are set only when the
                                // helper reports flash support; otherwise the preview template
                                // defaults are used. The helpers validate continuous-picture AF
                                // and auto antibanding against the characteristics.
                                if (AndroidCamera2Util.isFlashSupport(cameraCharacteristics)) {
                                    requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                                    int afMode = AndroidCamera2Util.getValidAFMode(cameraCharacteristics, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                    int antiBanding = AndroidCamera2Util.getValidAntiBandingMode(cameraCharacteristics, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
                                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
                                    requestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, antiBanding);
                                    requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                                }

                                // Assigned without the instance lock; from here on faceAE and
                                // stopPreview see a live session.
                                captureRequest = requestBuilder.build();
                                captureSession = session;
                                //设置反复捕获数据的请求
                                captureSession.setRepeatingRequest(captureRequest, null, mHandler);
                            } catch (CameraAccessException e) {
                                Log.e(TAG, e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            // A configuration failure is raised as an exception on the mHandler
                            // thread, not through onError.
                            throw new RuntimeException("createCaptureSession encounter error!");
                        }
                    }, mHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, e);
        }
    }

    /**
     * Runs on mHandler, as registered in setUpImageReader.
     */
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            // acquireLatestImage discards older queued images and returns null when none is ready,
            // in which case nothing is delivered.
            Image image = reader.acquireLatestImage();
            long start = System.currentTimeMillis();
            if (image != null) {
                // FPS is counted for each image actually received.
                mFpsTask.update();

                Image.Plane[] planes = image.getPlanes();

                // The pixel stride of the U plane tells the layout: 2 means the chroma samples are
                // interleaved, and any other value goes through the NV21 helper.
                int pixelStride = planes[1].getPixelStride();
                // YUV_420_888 reports 12 bits per pixel, so a 640x480 frame gives 640*480*12/8 =
                // 460800 bytes.
                int length = image.getWidth() * image.getHeight() * ImageFormat.getBitsPerPixel(image.getFormat()) / 8;
                // The buffer is allocated on the first frame and again only when the length
                // changes.
                if(frameBuffer == null || frameBuffer.capacity() != length) {
                    frameBuffer = ByteBuffer.allocateDirect(length);
                    Log.w(TAG, "mByteBuffer = ByteBuffer.allocateDirect(length=" + length + "), format=" + image.getFormat()
                            + ",pixelStride=" + pixelStride);
                }

                // Rewinding makes each frame overwrite the buffer from offset 0.
                frameBuffer.rewind();
                // Any other format writes nothing, so after the flip an empty buffer reaches
                // onFrame.
                if (image.getFormat() == ImageFormat.YUV_420_888) {
                    // Y
                    ByteBuffer bufferY = planes[0].getBuffer();

                    if(2 == pixelStride) {
                        // interleaved VU, starting at the V plane
                        ByteBuffer bufferUV = planes[2].getBuffer();

                        // Copies each plane buffer from its position to its limit. With 640x480,
                        // 307200 Y bytes plus 153599 VU bytes leaves the frame one byte short.
                        frameBuffer.put(bufferY);
                        frameBuffer.put(bufferUV);
                    } else {
                        //nv21
                        byte[] nv21 = AndroidCamera2Util.YUV_420_888toNV21(image);
                        frameBuffer.put(nv21);
                    }

                    // pad a single missing trailing byte
                    if (length - frameBuffer.position() == 1) {
                        frameBuffer.put(mPlaceByte);
                        // Logs only when the current millisecond count is divisible by the padding
                        // byte value.
                        if (System.currentTimeMillis() % mPlaceByte == 0) {
                            Log.d(TAG, "wb221028-mByteBuffer=" + frameBuffer);
                        }
                    }
                }

                // flip sets the limit to the bytes written and the position to 0, so onFrame reads
                // exactly this frame.
                frameBuffer.flip();
                // The same buffer is refilled for the next image, so its contents hold only for
                // the frame just delivered.
                onFrame(frameBuffer);

                // Closing returns the image to the reader, which holds at most two; each image
                // must be closed before more can be acquired.
                image.close();
                long cost = System.currentTimeMillis() - start;
                // Processing that takes more than 20 ms is logged as a warning.
                if(cost > 20) {
                    Log.w(TAG, "onImageAvailable cost " + cost + "ms");
                }

            }
        }
    };

    /**
     * 创建ImageReader
     */
    private void setUpImageReader() {
        // The reader matches the preview size, holds up to two images and calls back on mHandler.
        imageReader = ImageReader.newInstance(mCameraParam.width, mCameraParam.height, ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(imageAvailableListener, mHandler);
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        // Only stops repeating and aborts in-flight captures; closing the session is left to
        // doStop.
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
                captureSession.abortCaptures();
            } catch (CameraAccessException e) {
                Log.e(TAG, e);
            }
        }
    }

    @Override
    public void faceAE(Map<String, Object> renderLayers) {

        // Adjustment happens only in scan mode 0.
        if(0 != mScanMode) {
            Log.v(TAG, "AndroidColorCamera2.faceAE() renderLayers=" + renderLayers + ", but SCAN_FACE != mScanMode");
            return;
        }

        // After a reset to 0, calls 1 to 3 return here and call 4 proceeds. From the initial -1,
        // the first call reaches 0 and proceeds, but it stops at the session check if no preview
        // is running.
        faceAeCounter++;
        // only every fourth call adjusts AE
        if (0 != faceAeCounter % 4) {
            return;
        }

        // 从renderLayers取face区域
        RectF faceRegion = null;
        if (null != renderLayers) {
            // An explicit setIsp of false cancels this adjustment.
            if (renderLayers.containsKey("setIsp") && !(boolean) renderLayers.get("setIsp")) {
                Log.e(TAG, "faceAE adjust begin: but setIsp==false, give up.");
                return;
            }

            // Only the first face is used. Regions are fractions of the frame, since they are
            // multiplied by the preview width and height below.
            if (renderLayers.containsKey("faceRegions")) {
                List<RectF> faces = (List<RectF>)renderLayers.get("faceRegions");
                if (null != faces && !faces.isEmpty()) {
                    faceRegion = faces.get(0);
                    if (CameraInterface.isDebuggable()) {
                        Log.v(TAG, "FaceAE." + "adjust()" + " : faceRegion=" + faceRegion);
                    }
                }
            }
        }

        // 无人脸时按默认值值
        if (null == faceRegion || faceRegion.isEmpty()) {
            // Without a face, the middle 60% of the width over the full height is metered.
            faceRegion = new RectF(0.2f, 0.0f, 0.8f, 1.0f);
        }

        // ae begin
        synchronized (this) {
            // A null session means the preview is not running, so there is no request to update.
            if (null == captureSession ) {
                Log.v(TAG, "AndroidColorCamera2.faceAE() renderLayers=" + renderLayers + ", null == mCameraCaptureSession");
                return;
            }

            long timeMillis = System.currentTimeMillis();

            // The false flag selects the check that also guards CONTROL_AE_REGIONS below; without
            // that support nothing is changed.
            if (!AndroidCamera2Util.isMeteringSupport(cameraCharacteristics, false)) {
                return;
            }
            float roi_x = faceRegion.left;
            float roi_y = faceRegion.top;
            float roi_w = (faceRegion.right - faceRegion.left);
            float roi_h = (faceRegion.bottom - faceRegion.top);
            int width = mCameraParam.width;
            int height = mCameraParam.height;
            // With the default region on 640x480 this gives a centre of x=320, y=240 with w=384 and h=480.
            MeteringRectangle afRect = getFocusArea((roi_x + roi_w / 2) * width, (roi_y + roi_h / 2) * height, roi_w * width, roi_h * height, true);
            // For the default region on 640x480, the AE rectangle gets a centre of 319,239 and a
            // size of 385x481.
            MeteringRectangle aeRect = getFocusArea((roi_x + roi_w / 2) * width, (roi_y + roi_h / 2) * height, roi_w * width, roi_h * height, false);

            // AF is switched from continuous to auto, where the helper allows it, so the one-shot
            // trigger below can start a scan.
            int afMnode = AndroidCamera2Util.getValidAFMode(cameraCharacteristics, CaptureRequest.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMnode);
            requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            // Arrays are reused after the first call; only their first element changes.
            if (afRegions == null) {
                afRegions = new MeteringRectangle[]{afRect};
            } else {
                afRegions[0] = afRect;
            }

            if (aeRegions == null) {
                aeRegions = new MeteringRectangle[]{aeRect};
            } else {
                aeRegions[0] = aeRect;
            }

            if (AndroidCamera2Util.isMeteringSupport(cameraCharacteristics, true)) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, afRegions);
            }
            if (AndroidCamera2Util.isMeteringSupport(cameraCharacteristics, false)){
                requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, aeRegions);
            }

            // The repeating request carries an idle trigger so streaming frames do not restart AF.
            // A single capture then carries TRIGGER_START, which is left in the builder until the
            // next adjustment resets it to idle.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

            try {
                // IllegalStateException is caught as well, which a session closed in the meantime
                // throws.
                captureSession.setRepeatingRequest(
                        requestBuilder.build(), null, mHandler);
            } catch (CameraAccessException | IllegalStateException e) {
                Log.e(TAG, "send repeating request error:" + e.getMessage());
            }

            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_START);

            try {
                captureSession.capture(requestBuilder.build(), null, mHandler);
            } catch (CameraAccessException | IllegalStateException e) {
                Log.e(TAG, "send capture request error:" + e.getMessage());            }

            Log.d(TAG, "AndroidColorCamera2.faceAE() areaRect=" + aeRect +
                    ", cost " + (System.currentTimeMillis() - timeMillis) + " ms.");
        }
    }

    /**
     * AF uses the rectangle as given. AE moves the centre back by one pixel and grows both sides
     * by one, so its rectangle differs slightly from the AF one.
     */
    public MeteringRectangle getFocusArea(float x, float y, float width, float height, boolean isAF) {
        return isAF ? calcTapAreaForCamera2(x, y, width, height) : calcTapAreaForCamera2(x - 1, y - 1, width + 1, height + 1);
    }

    /**
     * The centre and size are in preview pixels, and the result is in camera coordinates.
     */
    private MeteringRectangle calcTapAreaForCamera2(float x, float y, float width, float height) {

        // The point is shifted back by half the size and kept between 0 and (preview size - size).
        // For example, x=320 with width 384 on a 640-wide preview gives 320-192=128.
        int touchXLeft = CoordinateTransformer.clamp((int) (x - width / 2), 0, mCameraParam.width - (int) width);
        // Same clamp vertically: y=240 with height 480 on a 480-tall preview gives 0, so the
        // default AF area is 128,0 to 512,480.
        int touchYTop = CoordinateTransformer.clamp((int) (y - height / 2), 0, mCameraParam.height - (int) height);
        RectF previewRect = new RectF(touchXLeft, touchYTop, touchXLeft + width, touchYTop + height);
        // The preview rectangle is mapped into camera coordinates, and its edges are rounded to
        // whole pixels.
        RectF cameraRect = coordinateTransformer.toCameraSpace(previewRect);
        Rect focusRect = new Rect(Math.round(cameraRect.left), Math.round(cameraRect.top), Math.round(cameraRect.right), Math.round(cameraRect.bottom));

        // A weight of 1000 is the highest metering weight camera2 allows.
        return new MeteringRectangle(focusRect, 1000);
    }
}
