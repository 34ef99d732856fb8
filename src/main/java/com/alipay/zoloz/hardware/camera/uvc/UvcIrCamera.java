/*
 * Drives a USB (UVC) infrared camera whose 16-bit gray frames become 8-bit buffers for the base
 * camera class. The constructor opens the device and reads serial number, firmware version and
 * calibration through a helper. The first instance in the process caches these in a static map,
 * and later instances reuse the cache. doStart attaches a frame callback and starts FPS monitoring
 * before starting the preview. Each frame is converted to 8-bit and passed to the inherited
 * onFrame. doStop either stops the preview or, when the stream is kept, only stops monitoring.
 * release tears everything down.
 */
package com.alipay.zoloz.hardware.camera.uvc;

import android.opengl.GLES11Ext;
import android.os.HandlerThread;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsIrCamera;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;
import com.alipay.zoloz.hardware.camera.param.IrCameraParam;
import com.alipay.zoloz.hardware.camera.utils.PixelUtil;
import com.alipay.zoloz.hardware.log.Log;
import com.selvalix.sdk.UVCCameraHelper;
import com.selvalix.sdk.bean.MarioI1StereoCameraCalibParams;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class UvcIrCamera extends AbsIrCamera {

    public static final  String TAG                        = "UvcIrCamera";

    /**
     * Shared by every instance in the process. While it is empty, the constructor reads from the
     * device; once filled, later instances read these three entries instead.
     */
    protected static final Map<String, Object> mIrCacheInfo = new HashMap<>();

    private UVCCamera uvcCamera;
    private UVCCameraHelper uvcCameraHelper;
    /**
     * Set after a successful preview start. Cleared by release, and by doStop only when the stream
     * is not kept.
     */
    private boolean isStarted = false;
    /**
     * Re-read from device settings on every doStart. When true, doStop leaves the preview running.
     */
    private boolean keepIrStream = false;
    /**
     * Holds the time just before startPreview. -1 means no first-frame measurement is pending.
     */
    private long firstFrameStartTime = -1;
    /**
     * Allocated lazily from the first non-empty frame and reused for every later frame.
     */
    private ByteBuffer gray8Buffer = null;
    /**
     * These defaults remain if the constructor fails before reading the device.
     */
    private String serialNumber    = "MockSerialNumber";
    private String firmwareVersion = "MockFirmwareVersion";

    /**
     * Passes a null thread, so the base class decides which thread to use.
     */
    public UvcIrCamera(USBMonitor.UsbControlBlock ctrlBlock, int cameraId, FpsCallback callback, IrCameraParam param) {
        this(ctrlBlock, cameraId, callback, param, null);
    }

    public UvcIrCamera(USBMonitor.UsbControlBlock ctrlBlock, int cameraId, FpsCallback callback, IrCameraParam param,
                       HandlerThread thread) {
        // Order matters: the camera is opened first, because the helper is built on its native
        // pointer. Any Throwable is caught, so construction always returns. In that case both
        // objects are destroyed and nulled, which makes doStart a no-op, and error 212 is reported
        // asynchronously through the handler.
        super(cameraId, callback, param, thread);
        long t = System.currentTimeMillis();
        try {
            uvcCamera = new UVCCamera();
            uvcCamera.open(ctrlBlock);

            uvcCameraHelper = new UVCCameraHelper(uvcCamera.getNativePtr());
            uvcCameraHelper.initCamera();

            Log.i(TAG, "mIrCacheInfo.size=" + mIrCacheInfo.size() + "; ");
            if (mIrCacheInfo.size() == 0) {
            	serialNumber = uvcCameraHelper.getSerialNumber();
                firmwareVersion = uvcCameraHelper.getFWVersion();

                MarioI1StereoCameraCalibParams calbinParams = uvcCameraHelper.readCalbinParams(480);
                mCameraParam.intrinParam = convert(calbinParams);

                mIrCacheInfo.put("mSerialNumber", serialNumber);
                mIrCacheInfo.put("mVendorVersion", firmwareVersion);
                mIrCacheInfo.put("MarioI1StereoCameraCalibParams", calbinParams);
            } else {
                serialNumber = (String) mIrCacheInfo.get("mSerialNumber");
                firmwareVersion = (String) mIrCacheInfo.get("mVendorVersion");
                MarioI1StereoCameraCalibParams calbinParams = (MarioI1StereoCameraCalibParams) mIrCacheInfo
                    .get("MarioI1StereoCameraCalibParams");
                mCameraParam.intrinParam = convert(calbinParams);
            }
            Log.i(TAG, "getFWVersion:" + firmwareVersion + "\n" + "getSerialNumber:" + serialNumber + "\n"
                           + "readCalbinParams:" + mCameraParam.intrinParam + "");

            uvcCamera.setPreviewSize(mCameraParam.width, mCameraParam.height, 1);
            Log.d(TAG, "UVCCamera.getSupportedSize()=" + uvcCamera.getSupportedSize());
        } catch (final Throwable throwable) {
            Log.e(TAG, throwable);
            if (null != uvcCameraHelper) {
                uvcCameraHelper.uninitCamera();
                uvcCameraHelper = null;
            }
            if (null != uvcCamera) {
                uvcCamera.destroy();
                uvcCamera = null;
            }
            // Reported through the handler rather than thrown, so the caller gets a constructed
            // object and learns of the failure later.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(212, throwable.getMessage());
                }
            });
        } finally {
            Log.i(TAG, "UVCCamera.open() cost " + (System.currentTimeMillis() - t) + " ms.");
        }
    }

    /**
     * Builds row-major 3x3 intrinsic matrices [fx 0 cx; 0 fy cy; 0 0 1] for the RGB (color) and IR
     * (depth) cameras. It also builds a 4x4 IR-to-RGB extrinsic matrix [R t; 0 0 0 1]. For
     * example, fx=500 and cx=320 give colorIntrin[0]=500 and colorIntrin[2]=320. With null input
     * every array stays all zeros.
     */
    private CameraIntrinParam convert(MarioI1StereoCameraCalibParams calibParams) {
        CameraIntrinParam cameraIntrinParam = new CameraIntrinParam();
        cameraIntrinParam.colorIntrin = new float[9];
        if (null != calibParams) {
            cameraIntrinParam.colorIntrin[0] = (float) calibParams.rgbCameraCalibParams.cameraIntrinsicParams.fx;
            cameraIntrinParam.colorIntrin[4] = (float) calibParams.rgbCameraCalibParams.cameraIntrinsicParams.fy;
            cameraIntrinParam.colorIntrin[2] = (float) calibParams.rgbCameraCalibParams.cameraIntrinsicParams.cx;
            cameraIntrinParam.colorIntrin[5] = (float) calibParams.rgbCameraCalibParams.cameraIntrinsicParams.cy;
            cameraIntrinParam.colorIntrin[8] = 1f;
        }

        cameraIntrinParam.depthIntrin = new float[9];
        if (null != calibParams) {
            cameraIntrinParam.depthIntrin[0] = (float) calibParams.irCameraCalibParams.cameraIntrinsicParams.fx;
            cameraIntrinParam.depthIntrin[4] = (float) calibParams.irCameraCalibParams.cameraIntrinsicParams.fy;
            cameraIntrinParam.depthIntrin[2] = (float) calibParams.irCameraCalibParams.cameraIntrinsicParams.cx;
            cameraIntrinParam.depthIntrin[5] = (float) calibParams.irCameraCalibParams.cameraIntrinsicParams.cy;
            cameraIntrinParam.depthIntrin[8] = 1f;
        }

        cameraIntrinParam.extrin = new float[16];
        if (null != calibParams) {
            // The nine rotation values fill the top-left 3x3 block row by row, skipping index 3
            // and 7 of each 4-wide row. For example, rotationMatrix[3..5] go to extrin[4..6].
            cameraIntrinParam.extrin[0] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[0];
            cameraIntrinParam.extrin[1] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[1];
            cameraIntrinParam.extrin[2] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[2];
            cameraIntrinParam.extrin[4] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[3];
            cameraIntrinParam.extrin[5] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[4];
            cameraIntrinParam.extrin[6] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[5];
            cameraIntrinParam.extrin[8] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[6];
            cameraIntrinParam.extrin[9] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[7];
            cameraIntrinParam.extrin[10] = (float) calibParams.ir2rgbExtrinsicParams.rotationMatrix[8];

            // The translation forms the fourth column, at indices 3, 7 and 11.
            cameraIntrinParam.extrin[3] = (float) calibParams.ir2rgbExtrinsicParams.translationVector[0];
            cameraIntrinParam.extrin[7] = (float) calibParams.ir2rgbExtrinsicParams.translationVector[1];
            cameraIntrinParam.extrin[11] = (float) calibParams.ir2rgbExtrinsicParams.translationVector[2];

            cameraIntrinParam.extrin[15] = 1f;
        }

        cameraIntrinParam.isAligned = false;
        return cameraIntrinParam;
    }

    @Override
    public synchronized void doStart() {
        keepIrStream = CameraInterface.getInstance().getDeviceSetting().isKeepIrStream();
        Log.w(TAG, getClass().getSimpleName() + ".doStart() mUVCCamera=" + uvcCamera + ", isStarted="
                         + isStarted + ", bKeepStream=" + keepIrStream);
        if (isStarted) {
            if (keepIrStream) {
                FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            }
        } else if (null != uvcCamera) {
            // When the release-after-use setting is on, waits 300 ms, per the log, for the color
            // camera to start. The cost measured below excludes this wait.
            if (CameraInterface.getInstance().getDeviceSetting().isReleaseCameraAfterUse()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Log.w(TAG, e);
                }
                Log.d(TAG, "sleep 300 wait for color start --from maliao !!!");
            }

            long start = System.currentTimeMillis();

            // A preview texture is needed only to start the preview. It is detached and released
            // right afterwards, and frames are consumed through the frame callback instead.
            PreviewTexture prevTarget = createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mCameraParam.isMirror, mCameraParam.rotate);
            uvcCamera.setPreviewTexture(prevTarget.surfaceTexture);

            // The callback and monitoring are set up before startPreview, so the first frame is
            // counted and its latency measured.
            uvcCamera.setFrameCallback(frameCallback, 0);
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            mFpsTask.setRecording(true);

            firstFrameStartTime = System.currentTimeMillis();

            uvcCamera.startPreview();
            uvcCamera.setPreviewTexture(null);
            releasePreviewTexture(prevTarget);

            isStarted = true;

            Log.d(TAG, getClass().getSimpleName() + ".doStart() end. cost " + (System.currentTimeMillis() - start)
                             + " ms.");
            recordCameraCost("doStart", (int) (System.currentTimeMillis() - start));
        }
    }

    @Override
    public synchronized void doStop() {
        if (isStarted) {
            if (null == uvcCamera) {
                Log.w(TAG, getClass().getSimpleName() + ".doStop() null == mUVCCamera");
            } else {
                long start = System.currentTimeMillis();

                FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);

                if (!keepIrStream) {
                    uvcCamera.stopPreview();
                    isStarted = false;
                }

                Log.d(TAG,
                            getClass().getSimpleName() + ".doStop() end. cost " + (System.currentTimeMillis() - start)
                            + " ms.");
            }
        } else {
            Log.v(TAG, getClass().getSimpleName() + ".doStop() isStarted==false");
        }
    }

    @Override
    public void release() {
        Log.d(TAG, getClass().getSimpleName() + ".release()");
        mFpsTask.setRecording(false);
        Log.d(TAG, "removeCallbacks(mReadAeGainTask) @ release()");

        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
        isStarted = false;

        // The helper built on the camera's native pointer is uninitialized before the camera is
        // closed and destroyed.
        if (uvcCameraHelper != null) {
            uvcCameraHelper.uninitCamera();
            uvcCameraHelper = null;
        }

        if (uvcCamera != null) {
            long start = System.currentTimeMillis();
            uvcCamera.close();
            uvcCamera.destroy();
            uvcCamera = null;
            Log.d(TAG, "mUVCCamera.destroy(). cost " + (System.currentTimeMillis() - start) + " ms.");
        }

        // The thread is quit only when the base class created it. Its handler is nulled along with
        // it.
        if (mCameraThread != null && mIsOwnThread) {
            mCameraThread.quitSafely();
            mCameraThread = null;
            mHandler = null;
        }
    }

    public UVCCamera getUVCCamera() {
        return uvcCamera;
    }

    /**
     * Frames arrive here from the UVC library after startPreview.
     */
    private final IFrameCallback frameCallback = new IFrameCallback() {
        @Override
        public void onFrame(ByteBuffer frame) {
            // Logs the first-frame latency once, then resets the marker to -1.
            if (firstFrameStartTime > 0) {
                Log.d(TAG, "UvcIrCamera(0x" + Integer.toHexString(mProductId) + ") first frame cost "
                                 + (System.currentTimeMillis() - firstFrameStartTime) + " ms.");
                firstFrameStartTime = -1;
            }

            // Frames are dropped when rendering is not possible. Because the FPS update happens
            // only on this branch, the FPS task counts rendered frames only.
            if (canRender()) {
                mFpsTask.update();
            } else {
                return;
            }

            // Resets the position so that remaining() and the conversion see the whole frame.
            frame.rewind();

            // 16-bit gray frame is converted into an 8-bit buffer of half the size
            if (gray8Buffer == null && frame.remaining() > 0) {
                // Two bytes per pixel become one. For example, a 640x480 frame of 614400 bytes
                // gives a 307200-byte buffer. The buffer is not resized if the frame size changes
                // later.
                int bufSize = frame.remaining() / 2;
                gray8Buffer = ByteBuffer.allocateDirect(bufSize);
                Log.e(TAG, "mGray8Buffer = ByteBuffer.allocateDirect(bufSize=" + bufSize + ")");
            }

            // Rotation and mirroring from the camera parameters are applied during the conversion.
            PixelUtil.gray16ToGray8Bit(frame, 0, gray8Buffer, mCameraParam.width, mCameraParam.height, mCameraParam.rotate, mCameraParam.isMirror);

            // Rewound so the base class reads from position 0.
            gray8Buffer.rewind();
            UvcIrCamera.this.onFrame(gray8Buffer);
        }
    };

    @Override
    public String getIrType() {
        return "NIR";
    }

    /**
     * Returns the cached value, the device value, or the default if the constructor failed first.
     */
    public String getCameraSN() {
        return serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
