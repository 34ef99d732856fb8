/*
 * Drives a depth/IR sensor through the Android camera2 API: RAW_SENSOR frames arrive through an
 * ImageReader, are unpacked into raw16Buffer, and go to the frame callback as depth or IR frames.
 * openCamera opens the device asynchronously on its own HandlerThread and polls until the state
 * callback answers. setStreamVideoMode builds the reader and capture session, and startStream
 * turns on the switch properties and starts the repeating request. stopStream, destroyStream and
 * closeCamera tear this down. Either startPreview or the session's onConfigured callback can issue
 * the repeating request, and repeatingRequested with streamLock keep it from being issued twice.
 */
package com.selvalix.camera.device;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.MX6XNativeMethods;
import com.selvalix.ObData;
import com.selvalix.ObImage;
import com.selvalix.ObProperties;
import com.selvalix.ObStreamMode;
import com.selvalix.SwitchType;
import com.selvalix.basesdk.BaseSdkUtils;
import com.selvalix.camera.ICameraControler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.dramedex.mario.SensorType;

import static com.selvalix.camera.CameraWapper.DEBUG_DEVICE;
import static com.selvalix.camera.CameraWapper.DEBUG_STREAM;

/**
 * Session, image and device callbacks run on cameraThread, while the public control methods run on
 * the caller's thread, so the fields shared between them are volatile or guarded by streamLock.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraDeviceV2 extends CameraDeviceBase {
    private static final String TAG = "CameraDeviceV2";

    private CameraDevice cameraDevice;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private ImageReader imageReader;
    /**
     * Set true by openCamera and cleared by every device state callback, so the polling loop in
     * openCamera knows when the asynchronous open has resolved.
     */
    private boolean opening = false;
    /**
     * Written on the camera thread by onConfigured and read and closed by control calls on other
     * threads.
     */
    private volatile CameraCaptureSession captureSession;
    /**
     * True once setRepeatingRequest has been issued on the current session. Every stop or close
     * clears it so that the next startPreview or onConfigured may issue it again.
     */
    private boolean repeatingRequested = false;

    /**
     * Makes startStream's check-and-set of streamStarted and onConfigured's decision to start
     * repeating mutually exclusive. This is why the request starts exactly once, whichever of the
     * two runs second.
     */
    private volatile Object streamLock = null;

    private CameraCharacteristics characteristics;
    /**
     * Index into the camera id list, not the id string. It is only used in the session-failure
     * log.
     */
    private int cameraId2;
    /**
     * Stays null when the constructor gets a null context.
     */
    private CameraManager cameraManager;

    public CameraDeviceV2(Context context, ICameraControler controler) {
        super(context, controler);
        streamLock = new Object();
        if (context != null) {
            this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
    }

    /**
     * Counts the ids camera2 reports and falls back to the base class count when the camera
     * service cannot be reached.
     */
    @Override
    public int getNumberOfCameras() {

        int numberOfCameras = 0;
        try {
            numberOfCameras = this.cameraManager.getCameraIdList().length;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            numberOfCameras = super.getNumberOfCameras();
        }
        return numberOfCameras;
    }

    /**
     * Linear scan that returns false for a null array, since characteristics may not report the
     * capabilities key.
     */
    private static boolean containsValue(int[] outputFormats, int rawFormat) {
        boolean contained = false;
        if (outputFormats != null) {
            for (int format : outputFormats) {
                if (format == rawFormat) {
                    contained = true;
                    break;
                }
            }
        }
        return contained;
    }

    /**
     * Returns true only when the device was opened within the wait window. An index past the end
     * of the id list, or a camera exception, leaves opening cleared and returns false.
     */
    @Override
    public boolean openCamera(int cameraID) {
        this.opening = true;
        this.repeatingRequested = false;
        super.openCamera(cameraID);
        setRePreviewEnable(true);
        try {
            String[] cameraIdList = this.cameraManager.getCameraIdList();
            if (DEBUG_DEVICE) {
                Log.d(TAG, "openCamera cameraID " + cameraID + " support " + cameraIdList.length);
            }
            // A device left open by an earlier call is closed first, so two devices are never held
            // at once.
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (cameraID < cameraIdList.length) {

                this.characteristics = this.cameraManager.getCameraCharacteristics(cameraIdList[cameraID]);
                // Missing RAW capability is only logged, and the open carries on anyway.
                if (!containsValue(characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES), CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW)) {
                    Log.w(TAG, "this camera not support raw");
                }
                // Starts a background thread for the camera callbacks
                cameraThread = new HandlerThread(TAG);
                cameraThread.start();
                // The state, session and image callbacks are all delivered on this thread's
                // looper. This keeps them off the caller's thread, which is blocked in the wait
                // loop below.
                cameraHandler = new Handler(cameraThread.getLooper());
                cameraManager.openCamera(cameraIdList[cameraID], stateCallback, cameraHandler);
                this.cameraId2 = cameraID;
                // Polls every 20 ms, up to 200 times, so the caller waits at most about 4 seconds.
                // Any of onOpened, onDisconnected or onError ends the wait early by clearing
                // opening.
                int cameraReadyTry = 200;
                while (this.opening && cameraReadyTry > 0) {
                    Log.v(TAG, "camera is opening..." + cameraReadyTry);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cameraReadyTry--;
                }
                // onDisconnected and onError clear opening without setting cameraDevice, so a null
                // here means the open failed or timed out.
                if (this.cameraDevice == null) {
                    Log.e(TAG, "openCamera failed, camera device not opened, cameraID " + cameraID);
                    return false;
                }
                if (deviceStateCallback != null) {
                    BaseSdkUtils.init();
                    deviceStateCallback.onOpened();
                }
                if (DEBUG_DEVICE) {
                    Log.d(TAG, "openCamera cameraID " + cameraID + " finish");
                }
                return true;
            } else {
                this.opening = false;
                Log.e(TAG, "openCamera failed, system only one camera , cameraID " + cameraID + " support " + cameraIdList.length);
            }
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            this.opening = false;
        }
        return false;
    }

    /**
     * Tears down in dependency order: the repeating request and session, then the device, then the
     * handler thread, then the reader. Last it sets the stream mode property to STOP and closes
     * the I2C device.
     */
    @Override
    public void closeCamera() {

        super.closeCamera();
        if (DEBUG_DEVICE) {
            Log.d(TAG, "closeCamera start");
        }
        // Runs before the session is closed, ahead of any teardown.
        waitForFrameLoad();
        if (this.captureSession != null) {
            try {
                this.repeatingRequested = false;
                captureSession.stopRepeating();
                captureSession.close();
                captureSession = null;
            } catch (CameraAccessException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (DEBUG_DEVICE) {
            Log.d(TAG, "CaptureSession closed");
        }
        if (this.cameraDevice != null) {
            try {
                this.cameraDevice.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.cameraDevice = null;
            this.opening = false;
        }
        if (DEBUG_DEVICE) {
            Log.d(TAG, "closeCamera ");
        }
        if (this.cameraThread != null) {
            if (DEBUG_DEVICE) {
                Log.d(TAG, "thread quit ");
            }
            // quitSafely lets already queued callbacks run before the looper ends. The join is
            // capped at 1600 ms, and a join lasting over 1500 ms is logged as a timeout.
            this.cameraThread.quitSafely();
            try {
                if (DEBUG_DEVICE) {
                    Log.d(TAG, "thread join ");
                }
                long startJoin = System.currentTimeMillis();
                this.cameraThread.join(1600);
                long joinCost = System.currentTimeMillis() - startJoin;
                if (( joinCost) > 1500) {
                    Log.w(TAG, "thread join timeout !!!");
                }
                // Only reached when the join was not interrupted. After an interrupt, thread and
                // handler references are kept.
                this.cameraThread = null;
                this.cameraHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // By this point the handler thread has been asked to quit and joined, so no further image
        // callbacks are delivered while the reader is closed.
        if (this.imageReader != null) {
            this.imageReader.setOnImageAvailableListener(null, cameraHandler);
            this.imageReader.close();
            this.imageReader = null;
        }

        if (DEBUG_DEVICE) {
            Log.d(TAG, "RAW Reader closed");
        }
        BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_MODE, ObStreamMode.STREAM_MODE_STOP.toString()));
        MX6XNativeMethods.closeI2CDevice();
        if (DEBUG_DEVICE) {
            Log.d(TAG, "closeCamera END");
        }
    }

    /**
     * Only accumulates the requested sensor type by OR-ing its native bits into the current mask.
     * Width and height are ignored here and come from setStreamVideoMode instead.
     */
    @Override
    public void createStream(SensorType sensorType, int width, int height) {
        this.sensorType = SensorType.fromNative(this.sensorType.toNative() | sensorType.toNative());
    }

    /**
     * Needs this.width and this.height already set and an open device. It replaces any previous
     * reader with a RAW_SENSOR reader holding at most 4 images, then starts building a new capture
     * session around that reader's surface.
     */
    private void buildReader() {

        if (this.imageReader != null) {
            this.imageReader.setOnImageAvailableListener(null, cameraHandler);
            this.imageReader.close();
            this.imageReader = null;
        }

        // Four buffers give the listener some slack. Once four images are held without being
        // closed, acquireLatestImage throws IllegalStateException.
        this.imageReader = ImageReader.newInstance(this.width, this.height, ImageFormat.RAW_SENSOR, 4);
        imageReader.setOnImageAvailableListener(imageListener, cameraHandler);
        resolveStreamMode();
        configureSession();

        if (DEBUG_DEVICE) {
            Log.d(TAG, "buildReader width: " + this.width + " height: " + this.height);
        }

    }

    /**
     * Returns 0 on success or when the size is unchanged, 3 for an unsupported size, and 2 when
     * the camera is not open.
     */
    @Override
    public int setStreamVideoMode(int width, int height, int fps, int format) {
        int ret = 0;
        super.setStreamVideoMode(width, height, fps, format);
        if (DEBUG_DEVICE) {
            Log.d(TAG, "setStreamVideoMode start, width:" + width + " height:" + height + " pixelFormat:" + format);
        }

        // Only 480x640 and 960x1280 pass. For example, 960x1280 makes the second group false, so
        // the whole test is false and the size is accepted. 640x480 makes both groups true and
        // returns 3.
        if ((width != 480 || height != 640) && (width != 960 || height != 1280)) {
            Log.e(TAG, "not support pixel width:" + width + " height:" + height);
            ret = 3;

        } else if (this.width == width && this.height == height) {
            Log.i(TAG, "setStreamVideoMode same width/height, do nothing");

        } else {
            // The new size is stored before the device check, so a closed camera still keeps it.
            this.width = width;
            this.height = height;

            if (this.cameraDevice == null) {
                ret = 2;
                Log.e(TAG, "setStreamVideoMode failed ,camera not open");
            } else {
                buildReader();

                // With IR_DEPTH, the alternating-lights switch stays off after a rebuild until
                // startStream turns it back on.
                if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
                    BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LIGHTS_ALTERNATE_SWITCH, SwitchType.OFF.toString()));
                }
                if (DEBUG_DEVICE) {
                    Log.d(TAG, "setStreamVideoMode end, width: " + this.width + " height: " + this.height);
                }
            }
        }

        return ret;

    }

    /**
     * The switch property is chosen by mode: alternating lights for IR_DEPTH, the LDMP switch
     * otherwise. Counters and the last frame kind are reset only on the transition from stopped to
     * started.
     */
    @Override
    public void startStream() {

        if (DEBUG_DEVICE) {
            Log.d(TAG, " startStream mCamera:" + this.cameraDevice);
        }

        if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LIGHTS_ALTERNATE_SWITCH, SwitchType.ON.toString()));
        } else {
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.ON.toString()));
        }
        disableFlood();
        // Holding streamLock here means that, if onConfigured runs concurrently, it sees either
        // the old stopped state or the new started one, never a half-set state.
        synchronized (this.streamLock) {
            if (!this.streamStarted) {
                this.totalFrameCount = 0;
                this.depthFrameCount = 0;
                this.irFrameCount = 0;
                lastFrameKind = -1;
                this.streamStarted = true;
                // When re-preview is disabled, onConfigured already started repeating as soon as
                // the session was ready, so startPreview is skipped.
                if (isRePreviewEnable()) {
                    startPreview();
                }
            }

        }
        if (DEBUG_DEVICE) {
            Log.d(TAG, "startStream end");
        }
    }

    /**
     * Mirrors startStream: it stops the repeating request, if re-preview is enabled, before
     * switching the property off. streamStarted is cleared last and outside streamLock.
     */
    @Override
    public void stopStream() {

        if (DEBUG_DEVICE) {
            Log.d(TAG, " stopStream " + this.cameraDevice);
        }
        if (isRePreviewEnable()) {
            stopPreview();
        }
        if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LIGHTS_ALTERNATE_SWITCH, SwitchType.OFF.toString()));
        } else {
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.OFF.toString()));
        }
        disableFlood();

        this.streamStarted = false;

        if (DEBUG_DEVICE) {
            Log.d(TAG, "stopStream end");
        }
    }

    /**
     * Unlike closeCamera, this keeps the device and handler thread. It only drops the session and
     * forgets the size.
     */
    @Override
    public void destroyStream() {


        if (DEBUG_DEVICE) {
            Log.d(TAG, "destroyStream");
        }
        waitForFrameLoad();//等待别的回调处理完毕
        super.destroyStream();
        if (this.captureSession != null) {
            try {
                // stopRepeating errors are caught on their own so that the session is still closed
                // after them.
                try {
                    this.repeatingRequested = false;
                    captureSession.stopRepeating();
                } catch (CameraAccessException | IllegalStateException e) {
                    e.printStackTrace();
                }
                captureSession.close();
                captureSession = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Setting the size to -1 means the next setStreamVideoMode with any supported size misses
        // the same-size shortcut and rebuilds the reader.
        this.width = -1;
        this.height = -1;
    }

    /**
     * Clears repeatingRequested before stopRepeating, so the flag is false even if the call
     * throws.
     */
    private void stopPreview() {

        if (this.cameraDevice == null || this.captureSession == null) {

            Log.e(TAG, "stopPreview failed , Camera is not opened");
            return;
        }
        if (DEBUG_DEVICE) {
            Log.d(TAG, "stopPreview");
        }
        try {
            this.repeatingRequested = false;
            captureSession.stopRepeating();
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * A null builder means no session was ever configured, so buildReader is called to create one.
     * In that case onConfigured, not this method, starts the request once the session is ready.
     */
    private void startPreview() {

        if (DEBUG_DEVICE) {
            Log.d(TAG, "startPreview");
        }
        if (this.cameraDevice == null) {
            Log.e(TAG, "startPreview failed , Camera is not opened");
            return;
        }
        if (captureRequestBuilder == null) {
            Log.e(TAG, "startPreview failed , not set mode");
            buildReader();
        } else {
            try {
                // With no session yet, or with a request already running, this only logs. A
                // pending onConfigured will start repeating if streamStarted is set.
                if (this.captureSession != null && !this.repeatingRequested) {
                    if (DEBUG_DEVICE) {
                        Log.d(TAG, "setRepeatingRequest");
                    }
                    this.repeatingRequested = true;
                    // A null capture callback is passed, so frames are seen only through the
                    // ImageReader listener.
                    captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, cameraHandler);
                } else {
                    Log.i(TAG, "startPreview mCaptureRequestBuilder not null, mCameraCaptureSession is null");
                }
            } catch (CameraAccessException e) {
                Log.e(TAG, "setRepeatingRequest failed" + e.toString());
            } catch (IllegalStateException e) {
                Log.e(TAG, "setRepeatingRequest failed" + e.toString());
                configureSession();
            }
        }

    }

    /**
     * Session creation is asynchronous. The new session becomes captureSession only in
     * onConfigured, and all failures are caught and logged, leaving any previous session closed.
     */
    private void configureSession() {

        if (this.cameraDevice == null) {
            Log.d(TAG, "createCaptureRequest failed , Camera is not opened");
            return;
        }

        if (DEBUG_DEVICE) {
            Log.d(TAG, "createCaptureRequest");
        }

        // The old session is closed but not nulled here. repeatingRequested is cleared because a
        // closed session's request no longer runs.
        if (this.captureSession != null) {
            this.captureSession.close();
            this.repeatingRequested = false;
        }

        try {
            // The reader surface is both the only session output and the only request target, so
            // every captured frame reaches imageListener.
            this.captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            List<Surface> outputSurfaces = new ArrayList<Surface>(1);
            outputSurfaces.add(this.imageReader.getSurface());
            captureRequestBuilder.addTarget(imageReader.getSurface());

            this.cameraDevice.createCaptureSession(outputSurfaces, new CameraCaptureSession.StateCallback() {
                
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (DEBUG_DEVICE) {
                        Log.i(TAG, "capture session configured 1 : mCamera " + cameraDevice + " mStreamStart " + streamStarted);
                    }

                    // If the camera was closed while configuration was pending, the session is
                    // dropped and the request is not started.
                    if (cameraDevice != null) {

                        if (DEBUG_DEVICE) {
                            Log.d(TAG, "set session");
                        }
                        captureSession = session;
                        synchronized (streamLock) {
                            try {
                                // With re-preview disabled, streaming starts as soon as the
                                // session is ready, whether or not startStream has run.
                                if (!isRePreviewEnable()) {
                                    if (!repeatingRequested) {
                                        if (DEBUG_DEVICE) {
                                            Log.d(TAG, "setRepeatingRequest");
                                        }
                                        CameraDeviceV2.this.repeatingRequested = true;
                                        session.setRepeatingRequest(captureRequestBuilder.build(), null, cameraHandler);
                                    }
                                } else if (!streamStarted) {
                                    if (DEBUG_DEVICE) {
                                        Log.i(TAG, "capture session configured 2 : mCamera " + cameraDevice + " mStreamStart:" + streamStarted);
                                    }
                                } else if (!repeatingRequested) {
                                    if (DEBUG_DEVICE) {
                                        Log.d(TAG, "setRepeatingRequest");
                                    }
                                    CameraDeviceV2.this.repeatingRequested = true;
                                    session.setRepeatingRequest(captureRequestBuilder.build(), null, cameraHandler);
                                } else {
                                    if (DEBUG_DEVICE) {
                                        Log.i(TAG, "capture session configured 2 : mCamera " + cameraDevice + " mRepeatingRequested:" + repeatingRequested);
                                    }
                                }
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // Clearing the session makes startPreview and stopPreview treat the camera as
                    // having no session.
                    captureSession = null;
                    Log.e(TAG, "capture session failed : " + cameraId2);
                }
            }, cameraHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written on the caller's thread by configureSession and read on the camera thread by
     * onConfigured, hence volatile.
     */
    private volatile CaptureRequest.Builder captureRequestBuilder;

    /**
     * Runs on cameraThread. Each callback clears opening, which ends the wait loop in openCamera.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            synchronized (streamLock) {
                // Assigned under streamLock so that the device reference is published alongside
                // the session logic that checks it.
                cameraDevice = camera;
            }
            opening = false;
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // The device is not closed or nulled here. The app is told through error code 5, and
            // closeCamera is left to release the device.
            Log.e(TAG, "####################\r\n\r\n\r\n"
                    + "Camera disconnect " + " report to app now " + "####################\r\n\r\n\r\n");

            if (deviceStateCallback != null) {
                deviceStateCallback.onError(5);
            }

            if (DEBUG_DEVICE) {
                Log.d(TAG, "Camera Disconnected success");
            }

            opening = false;
        }

        @Override
        public void onError(CameraDevice camera, int error) {

            Log.e(TAG, "####################\r\n\r\n\r\n"
                    + "Camera error " + error + " report to app now " + "####################\r\n\r\n\r\n");
            // Forwards camera2's own error code unchanged.
            if (deviceStateCallback != null) {
                deviceStateCallback.onError(error);
            }

            opening = false;
        }

    };

    //value 0 depth, value 1 ir
    private int lastFrameKind = -1;

    /**
     * Runs on cameraThread for each frame the reader signals. frameLoading is set for the whole
     * callback and cleared after the Throwable catch, so it is reset even when processing throws.
     */
    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {

            // Frames are dropped once the camera is closed, or once the stream is destroyed and
            // not restarted. These frames are not counted.
            if (cameraClosed || (streamDestroyed && !streamStarted)) {
                return;
            }
            frameLoading = true;
            // Counted before any image is acquired, so totalFrameCount also includes signals that
            // yield no image.
            totalFrameCount++;
            if (DEBUG_STREAM) {
                Log.v(TAG, "onImageAvailable mType:" + sensorType);
            }
            try {

                Image image = null;
                try {
                    // Takes the newest queued image and discards older ones, so a slow consumer
                    // skips frames instead of falling behind.
                    image = reader.acquireLatestImage();
                } catch (IllegalStateException e) {
                    // reader.acquireLatestImage() may throw this exception, catch it
                    Log.e(TAG, "too many images are currently acquired");

                }
                if (image != null) {

                    ByteBuffer buf = image.getPlanes()[0].getBuffer();

                    if (DEBUG_STREAM) {
                        Log.v(TAG, "onPreviewFrame 7  buffer.limit:" + buf.limit());
                    }

                    // The state is checked again after acquiring, because closeCamera or
                    // stopStream may run on another thread in between. The image is still closed
                    // below either way.
                    if (frameCallback != null && !cameraClosed && !streamDestroyed && streamStarted) {

                        unpackRawBuffer(buf);//raw16Buffer来自buf
                        // Mode checks run in order IR_DEPTH, IR, DEPTH, and the first that
                        // containsFlag accepts decides the route. If none matches, the frame is
                        // dropped after unpacking.
                        if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {

                            // In IR_DEPTH mode, depth and IR frames arrive on the same stream, so
                            // each frame is classified from its content.
                            ObImage obImage = new ObImage(width, height, raw16Buffer);
                            int nirKind = distinguishNir(obImage);

                            // The first frame after startStream sets the baseline. After that, a
                            // frame that classifies the same as the last one is checked once more
                            // through updateNirDistinction. If it still matches, it is only logged
                            // and delivered as classified.
                            if (lastFrameKind < 0) {
                                lastFrameKind = nirKind;
                            } else {
                                if (lastFrameKind == nirKind) {
                                    //再判断一次
                                    nirKind = updateNirDistinction(nirKind);
                                }
                                if (lastFrameKind == nirKind) {
                                    //上次图像类型跟这次图像类型重复
                                    if (DEBUG_DEVICE) {
                                        Log.d(TAG, " distinguish error:" + nirKind);
                                    }
                                }
                                lastFrameKind = nirKind;

                            }

                            // A kind of 0 goes to the depth callback and any other value to the IR
                            // callback. Both pass the fixed format code 37 with the shared
                            // raw16Buffer.
                            if (nirKind == 0) {


                                depthFrameCount++;

                                frameCallback.onDepthFrameCallback(37, raw16Buffer);


                            } else {
                                irFrameCount++;

                                frameCallback.onIRFrameCallback(37, raw16Buffer);

                            }

                        } else if (containsFlag(sensorType.toNative(), SensorType.IR.toNative())) {
                            irFrameCount++;
                            frameCallback.onIRFrameCallback(37, raw16Buffer);


                        } else if (containsFlag(sensorType.toNative(), SensorType.DEPTH.toNative())) {

                            depthFrameCount++;

                            frameCallback.onDepthFrameCallback(37, raw16Buffer);


                        }
                    }

                    // Returns the buffer to the reader. Without this, the four-image limit would
                    // be reached and acquireLatestImage would start throwing.
                    image.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            frameLoading = false;
        }
    };


}
