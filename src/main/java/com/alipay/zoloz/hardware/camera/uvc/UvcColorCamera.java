/*
 * Drives a USB video-class color camera that streams into an OpenGL preview texture and hands each
 * frame to the renderer. The constructor opens the device, and doStart binds a texture and frame
 * callback and starts preview. doStop either pauses capture, for keep-open products, or stops
 * preview, and release closes and destroys everything. Work that changes camera state is posted to
 * the base class's mHandler, and the fields started, mScanMode and mPreviewTexture carry state
 * between those calls. A second high-priority thread runs ReadAeGainTask two seconds after capture
 * starts in face mode (scan mode 0). Switching to code scanning widens the color data ROI to the
 * full frame.
 */
package com.alipay.zoloz.hardware.camera.uvc;

import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.camera.CameraConstants;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCameraCallback;
import com.alipay.zoloz.hardware.camera.abs.AbsColorCamera;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.camera.android.AndroidCameraUtil;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.uvc.faceae.FaceAE;
import com.alipay.zoloz.hardware.camera.uvc.scanmode.SetMode;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.log.MonitorLogger;
import com.selvalix.sdk.UVCCameraHelper;
import com.selvalix.sdk.sonixConfig.SonixResetConfig;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

/**
 * A color camera for one USB device; each instance owns its UVCCamera and USB control block until
 * release().
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class UvcColorCamera extends AbsColorCamera {
    
    public static final String                          TAG                  = "UvcColorCamera";
    
    /**
     * True from a finished doStart until doStop or release; for keep-open products doStop leaves
     * it true, so the next doStart takes the resume branch.
     */
    private boolean                                     started              = false;
    
    /**
     * Set to the current time whenever preview (re)starts; -1 means no first-frame measurement is
     * pending, and the frame callback reports and clears it once.
     */
    private long                                        firstFrameStartMillis= -1;
    
    private UVCCamera                                   uvcCamera;
    /**
     * Owned by this instance: closed in the constructor's failure path or in release(), then set
     * to null.
     */
    private USBMonitor.UsbControlBlock                  usbControlBlock;
    /**
     * Built on the opened camera's native pointer; used for init, firmware queries and AE gain
     * reads, and set to null in release() for AE-gain products.
     */
    private UVCCameraHelper                             uvcCameraHelper;
    /** 人脸AE调节器 */
    private FaceAE                                      faceAEController;

    /**
     * Assigned only for the product ids listed in the constructor switch that also support scan
     * code; otherwise it stays null.
     */
    private SetMode                                     scanModeController;
    
    /**
     * Replaced by the device or cached firmware version when the AE-gain init task runs; otherwise
     * it keeps this placeholder.
     */
    private String                                      firmwareVersion      = "MockFirmwareVersion"; // 标识UVC相机出厂固件版本号
    
    /**
     * Receives decoded frames from the camera; the first frame after a start logs and records its
     * delay, and frames reach onRender and onFrame only while the base class allows rendering.
     */
    private final IFrameCallback                        frameCallback        = new IFrameCallback() {
        @Override
        public void onFrame(ByteBuffer buffer) {
            // 记录首帧耗时
            if (firstFrameStartMillis > 0L) {
                Log.d(TAG, "UvcColorCamera(0x" + Integer.toHexString(mProductId) + ") first frame cost "
                    + (System.currentTimeMillis() - firstFrameStartMillis) + " ms. frame size=" + buffer.remaining());
                recordCameraCost("firstFrameCost", (int) (System.currentTimeMillis() - firstFrameStartMillis));
                firstFrameStartMillis = -1L;
            }
            if (canRender()) {
                mFpsTask.update();
                ((Buffer) buffer).rewind();
                onRender(buffer);
                // Qualified call so the outer class's onFrame runs rather than this callback's own
                // onFrame.
                UvcColorCamera.this.onFrame(buffer);
            }
        }
    };
    
    /**
     * Created only when the product can report AE gain and the device setting asks for gain reads;
     * null otherwise, and every use checks for null.
     */
    private ReadAeGainTask                              aeGainTask;
    
    /**
     * Dedicated thread so the gain read and its lock wait do not block mHandler.
     */
    private HandlerThread                               readGainThread;
    
    private Handler                                     readGainHandler;
    
    /**
     * Static, so it is shared by every instance in the process: the first AE-gain camera fills it
     * and later instances reuse the serial number and firmware version without querying the
     * device.
     */
    protected static final Map<String, Object>          mRgbCacheInfo        = new HashMap<String, Object>();
    
    public UvcColorCamera(USBMonitor.UsbControlBlock usbControlBlock, final int productId,
                          FpsCallback callback, ColorCameraParam param, int defaultScanMode) {
        // Passes a null handler thread to the full constructor.
        this(usbControlBlock, productId, callback, param, defaultScanMode, null);
    }
    
    public UvcColorCamera(USBMonitor.UsbControlBlock usbControlBlock, final int productId,
                          FpsCallback callback, ColorCameraParam param, int defaultScanMode,
                          HandlerThread handlerThread) {
        // The requested scan mode is kept only for products that support scan code; all others
        // start in mode 0.
        super(productId, callback, param, CameraConstants.supportScanCode(productId) ? defaultScanMode : 0, handlerThread);
        
        long ts = System.currentTimeMillis();
        try {
            this.usbControlBlock = usbControlBlock;
            // Open must succeed before the helper is built, because the helper needs the camera's
            // native pointer.
            uvcCamera = new UVCCamera();
            uvcCamera.open(usbControlBlock);
            
            uvcCameraHelper =
                new UVCCameraHelper(uvcCamera.getNativePtr());
            
            uvcCamera.setPreviewSize(mCameraParam.width, mCameraParam.height,
                1);

            Log.d(TAG, "UVCCamera.getSupportedSize()="+uvcCamera.getSupportedSize());
        } catch (Throwable t) {
            Log.e(TAG, t);
            if (this.usbControlBlock != null) {
                this.usbControlBlock.close();
                this.usbControlBlock = null;
            }
            if (uvcCamera != null) {
                uvcCamera.destroy();
                uvcCamera = null;
            }
            throw new RuntimeException(t);
        } finally {
            Log.i(TAG,
                "UVCCamera.open() cost " + (System.currentTimeMillis() - ts) + " ms.");
        }
        
        // Only the listed product ids get face-driven auto exposure; scan-mode control also needs
        // scan-code support.
        switch (productId) {
            case 1285:
            case 1289:
            case 1294:
            case 1310:
            case 1311:
            case 1314:
            case 1315:
            case 1321:
            case 1568:
            case 1569:
            case 4992: {
                faceAEController = new FaceAE(uvcCamera, mCameraParam.width, mCameraParam.height, ((ColorCameraParam)mCameraParam).rotate);
                if (CameraConstants.supportScanCode(productId)) {
                    scanModeController = SetMode.getInstance(uvcCamera);
                }
                break;
            }
        }

        if (CameraConstants.supportGetAeGain(productId)) {
            // Posted at the front of the queue so the helper's initCamera runs ahead of camera
            // tasks already waiting on mHandler.
            mHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    uvcCameraHelper.initCamera();
                    
                    Log.i(TAG, "mRgbCacheInfo.size=" + mRgbCacheInfo.size() + "; ");
                    String mSerialNumber, mVendorVersion;
                    // An empty cache means no earlier instance has queried the device, so both
                    // values are read and stored; otherwise the cached values are used.
                    if (mRgbCacheInfo.size() == 0) {
                        // 查询序列号与固件版本号
                        mSerialNumber = uvcCameraHelper.getSerialNumber();
                        mVendorVersion = uvcCameraHelper.getFWVersion();
                        mRgbCacheInfo.put("mSerialNumber", mSerialNumber);
                        mRgbCacheInfo.put("mVendorVersion", mVendorVersion);
                    } else {
                        mSerialNumber = (String)mRgbCacheInfo.get("mSerialNumber");
                        mVendorVersion = (String)mRgbCacheInfo.get("mVendorVersion");
                    }
                    firmwareVersion = mVendorVersion;
                    Log.i(TAG, "getFWVersion:" + mVendorVersion + "\n" + "getSerialNumber:"
                        + mSerialNumber);
                }
            });

            if (CameraInterface.getInstance().getDeviceSetting().isReadAeGain()) {
                aeGainTask = new ReadAeGainTask(this);
            }
        }

        // The handler on this thread runs only ReadAeGainTask, delayed and cancelled by doStart,
        // setScanMode, doStop and stopRecording.
        readGainThread = new HandlerThread("readMxGain_thread");
        readGainThread.setPriority(Thread.MAX_PRIORITY);
        readGainThread.setDaemon(true);
        readGainThread.start();
        final Looper readGainLooper = readGainThread.getLooper();
        readGainHandler = new Handler(readGainLooper);
    }

    @Override
    public void setScanMode(final AbsCameraImpl absCameraImpl, final int scanMode) {
        // Converted up front only for log messages.
        final String strScanMode = convertScanMode(scanMode);
        // mHandler is null after release() quits an owned camera thread, so calls after release do
        // nothing.
        if (null == mHandler) {
            return;
        }
        if (!CameraConstants.supportScanCode(mProductId)) {
            Log.d(TAG, getClass().getSimpleName() + "(0x" + Integer.toHexString(mProductId) + ").setScanMode(" + strScanMode + ") ignore, not support.");
            return;
        }
        
        // Runs ahead of queued camera work; mode and preview changes happen on the camera thread,
        // in order with doStart and doStop.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (mScanMode == scanMode) {
                    Log.d(TAG, "UvcColorCamera.setScanMode(" + strScanMode + ") ignore : mScanMode = scanMode = " + mScanMode);
                    return;
                }
                // When stopped, only mScanMode is stored, and doStart applies the mode later.
                if (started) {
                    mScanMode = scanMode;
                    
                    // Face mode takes the ROI from the camera implementation; scan mode covers the
                    // whole frame, with width and height swapped for rotate 90 or 270, so 640x480
                    // at rotate 90 gives (0, 0, 480, 640).
                    if (mScanMode == 0) {
                        absCameraImpl.mCameraParams.colorDataRoi.set(absCameraImpl.getColorDataRoi());
                    } else {
                        // 扫码区域的ROI就等于max的size
                        if (90 == ((ColorCameraParam) mCameraParam).rotate || 270 == ((ColorCameraParam) mCameraParam).rotate) {
                            absCameraImpl.mCameraParams.colorDataRoi.set(0, 0, ((ColorCameraParam) mCameraParam).height, ((ColorCameraParam) mCameraParam).width);
                        } else {
                            absCameraImpl.mCameraParams.colorDataRoi.set(0, 0, ((ColorCameraParam) mCameraParam).width, ((ColorCameraParam) mCameraParam).height);
                        }
                    }
                    
                    // Returning to face mode rebuilds the preview: the old texture is released,
                    // the FPS monitor restarted and capture set to START again, with first-frame
                    // timing restarted.
                    if (mScanMode == 0) {
                        scanModeController.setQuavoRio();
                        
                        releasePreviewTexture(mPreviewTexture);
                        mPreviewTexture = null;
                        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
                        
                        firstFrameStartMillis = System.currentTimeMillis();
                        PreviewTexture previewTexture =
                            createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                                ((ColorCameraParam) mCameraParam).isMirror != (1569 == mProductId || 1321 == mProductId), ((ColorCameraParam) mCameraParam).rotate);
                        previewTexture.surfaceTexture.setOnFrameAvailableListener(UvcColorCamera.this);
                        uvcCamera.setPreviewTexture(previewTexture.surfaceTexture);
                        mPreviewTexture = previewTexture;
                        uvcCamera.setCapState(UVCColorCam_ECAPSTATE.ECAPSTATE_START.toNative());
                        
                        FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
                        if (mScanMode == 0) { // double-check
                            mFpsTask.setRecording(true);
                            
                            if (aeGainTask != null) {
                                Log.d(TAG, "postDelayed(mReadAeGainTask) @ setScanMode()");
                                readGainHandler.postDelayed(aeGainTask, ReadAeGainTask.DELAY_MILLIS);
                            }
                        }
                    } else {
                        // Scan configuration is skipped when the device setting keeps the color
                        // stream.
                        if (!CameraInterface.getInstance().getDeviceSetting().isUseKeepColorStream()) {
                            scanModeController.setScanCode();
                        }
                    }
                } else {
                    mScanMode = scanMode; // update mScanMode
                    Log.d(TAG, "UvcColorCamera..setScanMode(" + strScanMode + ") : isStarted=false : mScanMode=" + mScanMode);
                }                
                
                // Notify ScanMode change
                synchronized (mCallbacks) {
                    for (AbsCameraCallback cb : mCallbacks) {
                        cb.connected(mCameraParam);
                    }
                }                
            }
        });
    }

    @Override
    public synchronized void doStart() {
        Log.w(TAG, getClass().getSimpleName() + ".doStart() mUVCCamera=" + uvcCamera + ", isStarted=" + started + " : mScanMode=" + convertScanMode(mScanMode));
        boolean isMirror = ((ColorCameraParam)mCameraParam).isMirror;
        // Products 1569 and 1321 need the configured mirror flag inverted for the preview texture;
        // deviceSetting below still gets the configured value.
        if (1569 == mProductId ||
            1321 == mProductId) {
            // 这两款型号的镜像设置需要取反
            isMirror = !isMirror;
        }
        // A second start does work only for keep-open products, whose doStop leaves started true;
        // it resumes capture instead of reopening preview.
        if (started) {
            if (!CameraConstants.neeKeepOpen(mProductId)) {
                return;
            }
            
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            // doStop released the texture, so a new one is bound and capture set back to START
            // before frames can render.
            if (mPreviewTexture == null) {
                firstFrameStartMillis = System.currentTimeMillis();
                PreviewTexture previewTexture =
                    createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        isMirror, ((ColorCameraParam)mCameraParam).rotate);
                previewTexture.surfaceTexture.setOnFrameAvailableListener(this);
                uvcCamera.setPreviewTexture(previewTexture.surfaceTexture);
                mPreviewTexture = previewTexture;
                uvcCamera.setCapState(UVCColorCam_ECAPSTATE.ECAPSTATE_START.toNative());
                if (mScanMode == 0) { // double-check
                    mFpsTask.setRecording(true);
                    
                    if (aeGainTask != null) {
                        Log.d(TAG, "postDelayed(mReadAeGainTask) @ doStart(1)");
                        readGainHandler.postDelayed(aeGainTask, ReadAeGainTask.DELAY_MILLIS);
                    }
                }
            }
            
            // Face auto exposure is reinitialized with the current ROI on every resume in face
            // mode.
            if (mScanMode == 0) {
                if (faceAEController != null && CameraInterface.getInstance().getDeviceSetting().isFaceAE()) {
                    faceAEController.init(((AbsCameraImpl) CameraInterface.getInstance()).getColorDataRoi());
                }
            }
        } else if (uvcCamera != null) {
            long ts = System.currentTimeMillis();
            
            PreviewTexture previewTexture =
                createPreviewTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    isMirror, ((ColorCameraParam)mCameraParam).rotate);
            previewTexture.surfaceTexture.setOnFrameAvailableListener(this);
            // Frames reach frameCallback as well as the texture; the second argument is a format
            // code passed through to the library.
            uvcCamera.setFrameCallback(frameCallback,
                3);
            uvcCamera.setPreviewTexture(previewTexture.surfaceTexture);
            mPreviewTexture = previewTexture;
            
            DeviceSetting deviceSetting = CameraInterface.getInstance().getDeviceSetting();
            // 先设置 分辨率,再setDeviceSetting下去.
            uvcCamera.setPreviewSize(mCameraParam.width, mCameraParam.height);
            // Rotate 90 or 270 swaps width and height. For example, 640x480 with rotate 90 is
            // reported as 480x640, and with rotate 180 stays 640x480.
            if (((ColorCameraParam)mCameraParam).rotate == 0 || ((ColorCameraParam)mCameraParam).rotate == 180) {
                deviceSetting.setWidth(mCameraParam.width);
                deviceSetting.setHeight(mCameraParam.height);
            } else {
                deviceSetting.setWidth(mCameraParam.height);
                deviceSetting.setHeight(mCameraParam.width);
            }
            deviceSetting.setAlgorithmAngle(((ColorCameraParam)mCameraParam).rotate); // not deviceSetting.getAlgorithmAngle()
            deviceSetting.setMirror(((ColorCameraParam)mCameraParam).isMirror);
            uvcCamera.setDeviceSetting(deviceSetting);
            
            // 设置Camera的数据ROI
            AbsCameraImpl cameraImpl = (AbsCameraImpl)CameraInterface.getInstance();
            // Another component may have changed the scan mode while this camera was stopped, so
            // the interface's value wins and the ROI is recomputed for it.
            if (CameraConstants.supportScanCode(mProductId)) {
                int scanMode = CameraInterface.getInstance().getScanMode();
                if (mScanMode != scanMode) {
                    Log.d(TAG, "rescue ScanMode : mScanMode=" + mScanMode + ", but real value is " + scanMode);
                    mScanMode = scanMode;
                    if (mScanMode != 0) {
                        // 扫码区域的ROI就等于max的size
                        if (90 == ((ColorCameraParam) mCameraParam).rotate || 270 == ((ColorCameraParam) mCameraParam).rotate) {
                            cameraImpl.mCameraParams.colorDataRoi.set(0, 0, ((ColorCameraParam) mCameraParam).height, ((ColorCameraParam) mCameraParam).width);
                        } else {
                            cameraImpl.mCameraParams.colorDataRoi.set(0, 0, ((ColorCameraParam) mCameraParam).width, ((ColorCameraParam) mCameraParam).height);
                        }
                    } else {
                        cameraImpl.mCameraParams.colorDataRoi.set(cameraImpl.getColorDataRoi());
                    }
                }
            } else {
                cameraImpl.mCameraParams.colorDataRoi.set(cameraImpl.getColorDataRoi());
            }
            
            FpsMonitor.getInstance().startFpsMonitor(mFpsTask);
            // The AE gain read is scheduled only in face mode, two seconds after this point.
            if (mScanMode == 0) { // double-check
                mFpsTask.setRecording(true);
                
                if (aeGainTask != null) {
                    Log.d(TAG, "postDelayed(mReadAeGainTask) @ doStart(2)");
                    readGainHandler.postDelayed(aeGainTask, ReadAeGainTask.DELAY_MILLIS);
                }
            }
            
            uvcCamera.startPreview();
            // First-frame cost is measured from after startPreview returns.
            firstFrameStartMillis = System.currentTimeMillis();
            
            // Brings the camera's scan configuration in line with the mode now in force; skipped
            // when the product has no scan-mode controller.
            if (scanModeController != null) {
                if (mScanMode == 0) {
                    scanModeController.setQuavoRio();
                } else {
                    if (!CameraInterface.getInstance().getDeviceSetting().isUseKeepColorStream()) {
                        scanModeController.setScanCode();
                    }
                }
            }
            
            // Set only after preview and configuration succeed, so an exception above leaves the
            // camera marked as stopped.
            started = true;
            Log.d(TAG, getClass().getSimpleName() + ".doStart() end. cost "
                    + (System.currentTimeMillis() - ts)
                    + " ms.");
            
            recordCameraCost("doStart", (int) (System.currentTimeMillis() - ts));
            
            // Face auto exposure starts from the ROI that is current at start time.
            if (faceAEController != null
                && CameraInterface.getInstance().getDeviceSetting().isFaceAE()) {
                faceAEController.init(((AbsCameraImpl) CameraInterface.getInstance()).getColorDataRoi());
            }
        }
    }

    @Override
    public synchronized void doStop() {
        if (!started) {
            Log.v(TAG, getClass().getSimpleName() + ".doStop() isStarted==false");
            return;
        }
        
        if (uvcCamera == null) {
            Log.w(TAG, getClass().getSimpleName() + ".doStop() null == mUVCCamera");
            return;
        }
        
        long ts = System.currentTimeMillis();
        if (faceAEController != null) {
            faceAEController.reset();
        }
        
        if (aeGainTask != null) {
            Log.d(TAG, "removeCallbacks(mReadAeGainTask) @ doStop(),before stopPreview!");
            readGainHandler.removeCallbacks(aeGainTask);
        }
        
        // Keep-open products detach and free the texture and pause capture but keep the device
        // streaming state, and started stays true, so doStart takes its resume branch.
        if (CameraConstants.neeKeepOpen(mProductId)) {
            uvcCamera.setPreviewTexture(null); // 上面start()方法内设置了texture，这里要恢复为null
            releasePreviewTexture(mPreviewTexture);
            mPreviewTexture = null;
            
            // On the device model that AndroidCameraUtil checks for, capture is not paused and the
            // FPS monitor keeps running; the FPS task is reset either way.
            if (!AndroidCameraUtil.isAlipayBoxF1()) {
                uvcCamera.setCapState(UVCColorCam_ECAPSTATE.ECAPSTATE_PAUSE.toNative());
                FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
            }
            mFpsTask.reset();
            
            Log.w(TAG, getClass().getSimpleName() + ".doStop() : CameraConstants.neeKeepOpen(mProductId)=true, return.");
            return;
        }
        
        // The full stop: monitor off, preview stopped, texture released, then started cleared so
        // the next doStart rebuilds everything.
        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
        uvcCamera.stopPreview();
        releasePreviewTexture(mPreviewTexture);
        mPreviewTexture = null;
        
        started = false;
        
        Log.d(TAG, getClass().getSimpleName() + ".doStop() end. cost " + (System.currentTimeMillis() - ts)
                + " ms.");
    }

    @Override
    public void release() {
        Log.d(TAG, getClass().getSimpleName() + ".release()");
        
        mFpsTask.setRecording(false);
        FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
        if (scanModeController != null) {
            scanModeController.release();
            scanModeController = null;
        }
        
        if (faceAEController != null) {
            faceAEController.release();
            faceAEController = null;
        }
        
        started = false;
        if (uvcCamera != null) {
            long ts = System.currentTimeMillis();
            
            if (CameraConstants.supportGetAeGain(mProductId)) {
                uvcCameraHelper.uninitCamera();
                uvcCameraHelper = null;
            }
            
            // A USB reset through the camera is attempted only when the device setting asks for
            // it, and never on the device model AndroidCameraUtil checks for.
            if (CameraInterface.getInstance().getDeviceSetting().isResetUsbAfterError() && !AndroidCameraUtil.isAlipayBoxF1()) {
                boolean sonixReset = new SonixResetConfig(uvcCamera).reset();
                Log.w(TAG, "UvcColorCamera(0x" + Integer.toHexString(mProductId) + ").release() : SonixResetConfig.reset()=" + sonixReset);
            }
            
            if (usbControlBlock != null) {
                usbControlBlock.close();
                usbControlBlock = null;
            }
            
            uvcCamera.close();
            uvcCamera.destroy();
            uvcCamera = null;
            Log.d(TAG, "mUVCCamera.destroy(). cost " + (System.currentTimeMillis() - ts) + " ms.");
        }
        // The camera thread is quit only when this instance created it; clearing mHandler makes
        // later setScanMode calls return at once.
        if (mCameraThread != null && mIsOwnThread) {
            mCameraThread.quitSafely();
            mCameraThread = null;
            mHandler = null;
        }
        
        if (readGainThread != null) {
            readGainThread.quitSafely();
            readGainThread = null;
            readGainHandler = null;
        }
    }

    @Override
    public void setDeviceSetting(DeviceSetting deviceSetting) {
        super.setDeviceSetting(deviceSetting);
        // A manual resolution is matched by width only, using getUvcProperSize. For example, width
        // 1280 against supported sizes 640x480 and 1280x720 sets the params to 1280x720, while a
        // width with no match changes nothing.
        if (!deviceSetting.isSolutionAuto()) {
            // 用户自定义分辨率时，设定分辨率
            Size properSize = getUvcProperSize(deviceSetting.getSolutionWidth());
            if (properSize != null && (properSize.width != mCameraParam.width || properSize.height != mCameraParam.height)) {
                if (started) {
                    // 分辨率变化时先停止预览，下次启动时按新分辨率设置
                    mHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            if (started) {
                                Log.d(TAG, "setDeviceSetting change resolution, but camera has openned, so close it!");
                                if (aeGainTask != null) {
                                    readGainHandler.removeCallbacks(aeGainTask);
                                }
                                FpsMonitor.getInstance().stopFpsMonitor(mFpsTask);
                                uvcCamera.stopPreview();
                                releasePreviewTexture(mPreviewTexture);
                                mPreviewTexture = null;
                                started = false;
                            }
                        }
                    });
                }
                // The new size is stored at once, so the next full doStart sets this preview size
                // and pushes these dimensions.
                mCameraParam.width = properSize.width;
                mCameraParam.height = properSize.height;
                
                // 设置Camera的数据ROI
                if (mScanMode == 0) {
                    AbsCameraImpl cameraImpl = (AbsCameraImpl) CameraInterface.getInstance();
                    cameraImpl.mCameraParams.colorDataRoi.set(cameraImpl.getColorDataRoi());
                } else {
                    // 扫码区域的ROI就等于max的size
                    AbsCameraImpl cameraImpl = (AbsCameraImpl) CameraInterface.getInstance();
                    if (90 == ((ColorCameraParam) mCameraParam).rotate || 270 == ((ColorCameraParam) mCameraParam).rotate) {
                        cameraImpl.mCameraParams.colorDataRoi.set(0, 0, ((ColorCameraParam) mCameraParam).height, ((ColorCameraParam) mCameraParam).width);
                    } else {
                        cameraImpl.mCameraParams.colorDataRoi.set(0, 0, ((ColorCameraParam) mCameraParam).width, ((ColorCameraParam) mCameraParam).height);
                    }
                }
            }
        }
        
        // The device setting is pushed on every call, with dimensions swapped for rotate 90 or
        // 270, as in doStart.
        if (uvcCamera != null) {
            if (((ColorCameraParam)mCameraParam).rotate == 0 || ((ColorCameraParam)mCameraParam).rotate == 180) {
                deviceSetting.setWidth(mCameraParam.width);
                deviceSetting.setHeight(mCameraParam.height);
            } else {
                deviceSetting.setWidth(mCameraParam.height);
                deviceSetting.setHeight(mCameraParam.width);
            }
            deviceSetting.setAlgorithmAngle(((ColorCameraParam)mCameraParam).rotate); // not deviceSetting.getAlgorithmAngle()
            deviceSetting.setMirror(((ColorCameraParam) mCameraParam).isMirror);
            uvcCamera.setDeviceSetting(deviceSetting);
        }
    }

    /**
     * Returns null once release() has run.
     */
    public UVCCamera getUVCCamera() {
        return uvcCamera;
    }

    @Override
    public void stopRecording() {
        super.stopRecording();
        if (aeGainTask != null) {
            Log.d(TAG, "removeCallbacks(mReadAeGainTask) @ stopRecording()");
            // readGainHandler is null after release(), so it is checked here, unlike in doStop.
            if (readGainHandler != null) {
                readGainHandler.removeCallbacks(aeGainTask);
            }
        }
    }
    
    @Override
    public void faceAE(Map<String, Object> renderInfoMap) {
        if (mScanMode != 0) {
            Log.v(TAG, "UvcColorCamera.faceAE() renderLayers=" + renderInfoMap + ", but SCAN_FACE != mScanMode");
            return;
        }
        
        // For products 1569 and 1321 the first face region is mirrored in place inside the
        // caller's map, using normalized coordinates: left 0.2 and right 0.5 become left 0.5 and
        // right 0.8.
        if ((mProductId == 1569 || mProductId == 1321) && renderInfoMap.containsKey("faceRegions")) {
            // 对人脸框做水平镜像
            List<RectF> faceRegions = (List<RectF>) renderInfoMap.get("faceRegions");
            if (faceRegions != null && !faceRegions.isEmpty()) {
                RectF _mirror = new RectF(faceRegions.get(0));
                float left = faceRegions.get(0).left;
                float right = faceRegions.get(0).right;
                faceRegions.get(0).left = 1 - right;
                faceRegions.get(0).right = 1 - left;
                faceRegions.get(0).bottom = faceRegions.get(0).bottom;
            }
        }
        
        // Runs only when this product has a FaceAE controller and the device setting enables face
        // AE.
        if (faceAEController != null && CameraInterface.getInstance().getDeviceSetting().isFaceAE()) {
            faceAEController.adjust(renderInfoMap);
        }
    }

    /** 返回宽度等于给定宽度的（最后一个）支持尺寸，没有则返回 null */
    public Size getUvcProperSize(int screenSize) {
        Size uvcSize = null;
        if (uvcCamera != null) {
            List<Size> sizeList = uvcCamera.getSupportedSizeList();
            for (int i = 0; i < sizeList.size(); i++) {
                if ((sizeList.get(i)).width == screenSize) {
                    uvcSize = sizeList.get(i);
                }
            }
        }
        return uvcSize;
    }

    /**
     * Returns the placeholder until the AE-gain init task has run, and always for products without
     * AE gain support.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * 与 native 层对应的取流状态：
	 * ECAPSTATE_UNINIT,//!< 未初始化
	 * ECAPSTATE_OPEN,  //!< 打开设备
	 * ECAPSTATE_START, //!< 开始取流
	 * ECAPSTATE_PAUSE, //!< 暂停取流
	 * ECAPSTATE_STOP,  //!< 停止取流
	 * ECAPSTATE_CLOSE, //!< 关闭设备
	 */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    enum UVCColorCam_ECAPSTATE {
        /**
         * The numbers are what setCapState receives; this class sends only START and PAUSE.
         */
        ECAPSTATE_UNINIT(0), ECAPSTATE_OPEN(1), ECAPSTATE_START(2), ECAPSTATE_PAUSE(3), ECAPSTATE_STOP(
                          4), ECAPSTATE_CLOSE(5);
        
        private final int mValue;
        
        private UVCColorCam_ECAPSTATE(int value) {
            mValue = value;
        }
        
        public final int toNative() {
            return mValue;
        }
        
        /**
         * Linear search over the six constants; a value with no constant, such as 6, throws
         * NoSuchElementException instead of returning null.
         */
        public static UVCColorCam_ECAPSTATE fromNative(int value) {
            for (UVCColorCam_ECAPSTATE e : values()) {
                if (e.mValue == value)
                    return e;
            }
            throw new NoSuchElementException();
        }
    }
    
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    static class ReadAeGainTask implements Runnable {
        
        final UvcColorCamera uvcColorCamera;
        
        /**
         * Starting value for the three readings passed to the helper.
         */
        final static int     INVALID = 0;
        
        /**
         * 2000 ms between scheduling and the read.
         */
        public final static long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2L);
        
        public ReadAeGainTask(UvcColorCamera uvcColorCamera) {
            this.uvcColorCamera = uvcColorCamera;
        }
        
        @Override
        public void run() {
            // Returns early if the camera stopped or was released after the post; release() clears
            // started and, for AE-gain products, nulls the helper.
            if (!uvcColorCamera.started || uvcColorCamera.uvcCameraHelper == null) {
                return;
            }
            
            // Reads only while a preview texture is bound, which a keep-open doStop clears.
            if (uvcColorCamera.mPreviewTexture != null) {
                Integer aePointer = INVALID, gainPointer = INVALID, dGainPointer = INVALID;
                
                // Holds the camera's mObjUVCCameraLock, so the read never overlaps other code that
                // synchronizes on that object.
                synchronized (uvcColorCamera.uvcCamera.mObjUVCCameraLock) {
                    uvcColorCamera.uvcCameraHelper.readMxAeGain(uvcColorCamera.mProductId, aePointer, gainPointer, dGainPointer);
                }
                Log.d(TAG, "readMxAeGain() : ae=" + aePointer + ", gain=" + gainPointer + ", dGain=" + dGainPointer);
                // Performance debug info
                MonitorLogger.performance("ae", String.valueOf(aePointer));
                MonitorLogger.performance("gain", String.valueOf(gainPointer));
                
                // 部分型号需要显示dGain
                if(1285 ==uvcColorCamera.mProductId ||
                        1311 == uvcColorCamera.getProductId()){
                    MonitorLogger.performance("dGain", String.valueOf(dGainPointer));
                }
            }
        }
    }
}
