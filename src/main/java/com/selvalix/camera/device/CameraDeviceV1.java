/*
 * Drives a depth/IR sensor through the legacy android.hardware.Camera API. Callers open the
 * camera, pick one of two frame sizes with setStreamVideoMode, start and stop the stream, then
 * destroy the stream and close the camera. Raw preview frames arrive in a ring of ten reused
 * callback buffers. Each frame is copied into the mFlatPakets FIFO and its buffer is handed back;
 * a task on a single-thread executor then takes the oldest copy, unpacks it through the base class
 * and reports it as a depth or IR frame. Sensor settings such as resolution, lights and stream
 * mode are sent through BaseSdkUtils.setProperty.
 */
package com.selvalix.camera.device;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.ObData;
import com.selvalix.ObImage;
import com.selvalix.ObProperties;
import com.selvalix.ObStreamMode;
import com.selvalix.ResolutionType;
import com.selvalix.SwitchType;
import com.selvalix.basesdk.BaseSdkUtils;
import com.selvalix.camera.CameraWapper;
import com.selvalix.camera.ICameraControler;

import java.io.File;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.dramedex.mario.SensorType;
import org.dramedex.mario.android.DrameDexHelper;
import org.dramedex.mario.utils.FileUtils;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraDeviceV1 extends CameraDeviceBase {
    /**
     * Set once the Camera.Parameters have been applied, so initCamera pushes them only once;
     * closeCamera and destroyStream clear it so the next configuration applies them again.
     */
    private boolean mAlreadySetParams = false;

    private static final String LOG_TAG = "CameraDeviceV1";
    private Camera mCamera;

    /**
     * Direct buffer that each frame copy is written into before unpacking; it is sized from the
     * current mode, 462848 bytes for width 480 and width*height*12/8 otherwise.
     */
    private ByteBuffer m16BitsFrameBuffer;
    /**
     * Ring of CALLBACK_BUFFER_COUNT byte arrays given to the camera with addCallbackBuffer;
     * rebuilt by initCamera at the size of the current mode.
     */
    private ArrayList<byte[]> mAllocatedBuffers = new ArrayList<byte[]>();
    private static final int CALLBACK_BUFFER_COUNT = 10;
    /**
     * Position in mAllocatedBuffers of the next buffer queueBuffer hands to the camera; reset to 0
     * when the ring is rebuilt.
     */
    private int mCbkIndex = 0;
    private ThreadPoolExecutor mExecutor;
    /**
     * Work queue shared by every executor that getExecutor creates, so frame tasks still pending
     * are not lost when the executor is replaced, and startStream and stopStream can drop them
     * with clear().
     */
    private LinkedBlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Zero-length array used only as a monitor, so that two threads finding no usable executor do
     * not each create one.
     */
    private static final byte[] SYNC_LOCK=new byte[0];

    // frame size delivered for the 480x640 mode, including 2K of trailing data
    private static final int FRAME_SIZE_480 = 462848;
    /**
     * Only the unknown-error and server-died codes are forwarded to deviceStateCallback, each
     * mapped to its own number; any other error code is only logged.
     */
    private Camera.ErrorCallback mErrorCbk = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            Log.e(LOG_TAG, "####################\r\n\r\n\r\nCamera error " + error + " report to app now ####################\r\n\r\n\r\n");
            switch (error) {
                case Camera.CAMERA_ERROR_UNKNOWN: {
                    if (deviceStateCallback != null)
                        deviceStateCallback.onError(4);
                    break;
                }
                case Camera.CAMERA_ERROR_SERVER_DIED: {
                    if (deviceStateCallback != null)
                        deviceStateCallback.onError(5);
                    break;
                }
            }
        }
    };

    /**
     * Returns the existing executor while it is still accepting work, and otherwise builds a new
     * one with one core and one maximum thread, so frame tasks run one at a time in the order they
     * were submitted. If allocation throws OutOfMemoryError the old or null value is returned, and
     * the try around submit in the preview callback absorbs the resulting failure.
     */
    private ThreadPoolExecutor getExecutor() {
        if (mExecutor == null || mExecutor.isTerminating() || mExecutor.isTerminated() || mExecutor.isShutdown()) {
            //prevent repeatedly new single thread
            synchronized (SYNC_LOCK){
                // Checked a second time inside the lock because another thread may have created
                // the executor between the first check and taking the lock.
                if (mExecutor == null || mExecutor.isTerminating() || mExecutor.isTerminated() || mExecutor.isShutdown()) {
                    try {
                        mExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, mQueue);
                    }catch (OutOfMemoryError e){
                        Log.w(LOG_TAG, e);
                    }
                }
            }
        }

        return mExecutor;
    }

    public CameraDeviceV1(Context context, ICameraControler controler) {
        super(context, controler);
    }

    @Override
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public boolean openCamera(int index) {
        // setRePreviewEnable(false) means preview is started once in setStreamVideoMode and left
        // running across startStream and stopStream, rather than started and stopped with each
        // stream.
        super.openCamera(index);

        setRePreviewEnable(false);

        // Creates the frame executor up front so the first preview callback does not have to build
        // it.
        getExecutor();

        if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " openCamera " + index);

        try {
            // Camera.open throws when the camera cannot be opened, for example when it is in use;
            // the catch below turns that into a false return and leaves deviceStateCallback
            // uninformed.
            mCamera = Camera.open(index);
            mCamera.setErrorCallback(mErrorCbk);

            if (deviceStateCallback != null) {
                // BaseSdkUtils.init runs only when a state callback is registered, so an open
                // without a callback skips it.
                BaseSdkUtils.init();
                deviceStateCallback.onOpened();
            }
            if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " openCamera finish" + index);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.toString());
            return false;
        }
    }

    /**
     * Requires this.width and this.height to be set first, because allocateCallbackBuffer sizes
     * each ring buffer from them. The sensor resolution properties are sent on every call, while
     * the Camera.Parameters are applied only when mAlreadySetParams is false.
     */
    private void initCamera(int width, int height) {

        if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " initCamera mType:" + sensorType + " mAlreadySetParams:" +mAlreadySetParams);
            mCbkIndex = 0;
            mAllocatedBuffers.clear();
            for (int i = 0; i < CALLBACK_BUFFER_COUNT; i++) {
                mAllocatedBuffers.add(allocateCallbackBuffer());
            }

            // Width 480 selects the 480x640 IR and depth resolutions; any other width, which
            // setStreamVideoMode limits to 960, selects 960x1280.
            if(width ==480) {
                BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_RES, "" + ResolutionType.OB_IR_REVOLUTION_480_640.toNative()));
                BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_RES, "" + ResolutionType.OB_DEPTH_REVOLUTION_480_640.toNative()));
            }else{
                BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_RES, "" + ResolutionType.OB_IR_REVOLUTION_960_1280.toNative()));
                BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_RES, "" + ResolutionType.OB_DEPTH_REVOLUTION_960_1280.toNative()));
            }

        if(!mAlreadySetParams) {
            mAlreadySetParams=true;
                Camera.Parameters params = mCamera.getParameters();

                params.set("no-display-mode", "1");
                params.set("zsl", "off");
                params.set("rdi-mode", "enable");

                // The preview and picture sizes set here differ from the sensor resolution:
                // 176x144 for the 480 mode and 480x360 for the 960 mode.
                if (width == 480) {
                    params.setPreviewSize(176, 144);
                    params.setPictureSize(176, 144);
                } else {
                    params.setPreviewSize(480, 360);
                    params.setPictureSize(480, 360);
                }

                mCamera.setParameters(params);
        }
    }

    @Override
    public void closeCamera() {
        super.closeCamera();

        if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " closeCamera start");

        // The frame wait comes before stopPreview and release, so the camera is torn down only
        // after it.
        waitForFrameLoad();

        if (mCamera != null) {
            if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " stopPreview");
            // The steps run in order: stop preview, detach the display, remove both preview
            // callbacks, then release, after which mCamera is nulled so later calls see the camera
            // as closed.
            mCamera.stopPreview();
            try {
                mCamera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.setPreviewCallback(null);

            mCamera.release();
            mCamera = null;
            mAlreadySetParams = false;
            if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, "closeCamera END");
        } else {
            Log.w(LOG_TAG, "closeCamera mCamera is null");
        }
    }

    @Override
    public void createStream(SensorType type, int widthInput, int heightInput) {

        if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " createStream " + mCamera);
        if (mCamera == null) {
            Log.e(LOG_TAG, "createStream failed, camera not open");
            return;
        }

        // Sensor types accumulate by OR-ing their native flags, so repeated calls with different
        // types combine them until sensorType is reset elsewhere.
        sensorType = SensorType.fromNative(sensorType.toNative() | type.toNative());
    }

    @Override
    public int setStreamVideoMode(int width, int height, int videoMode, int fps) {
        // The base method runs even when this method then returns an error code.
        super.setStreamVideoMode(width, height, videoMode, fps);
        if (CameraWapper.DEBUG_DEVICE)
            Log.d(LOG_TAG, " setStreamVideoMode " + mCamera + " resx: " + width + " resY:" + height);

        // Returns 2 when no camera is open, 3 for any size other than 480x640 or 960x1280, and 0
        // otherwise.
        if (mCamera == null) {
            Log.w(LOG_TAG, "setStreamVideoMode failed, camera no open");
            return 2;
        }
        else if (!((width == 480 && height == 640)||( width == 960 && height == 1280))) {
            return 3;
        }

        int oldWidth = this.width;

        // Only width is compared because each supported width has one height; after destroyStream
        // sets width to -1, any supported size passes this check and reconfigures.
        if (oldWidth == width) {
            Log.w(LOG_TAG, "setStreamVideoMode last width is same, don't set again");

            return 0;
        }

        this.width = width;
        this.height = height;

        if(width==480){
            // For width 480 the buffer is 462848 bytes, the 460800 bytes of 480*640*12/8 plus
            // 2048; for 960x1280 it is 960*1280*12/8 = 1843200 bytes.
            m16BitsFrameBuffer = ByteBuffer.allocateDirect(FRAME_SIZE_480);
        }else{
            m16BitsFrameBuffer = ByteBuffer.allocateDirect(width * height * 12 / 8);
        }

        initCamera(width, height);
        resolveStreamMode();

        // With re-preview disabled, as openCamera sets it, preview starts here instead of in
        // startStream.
        if (!isRePreviewEnable()) {
            if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " startPreview");
            mCamera.startPreview();
        }

        // In IR_DEPTH mode the alternating-lights switch is left off after configuration;
        // startStream turns it on.
        if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LIGHTS_ALTERNATE_SWITCH, SwitchType.OFF.toString()));
        }
        return 0;
    }

    @Override
    public void startStream() {
        if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " startStream mCamera:" + mCamera);
        if (mCamera == null) {
            Log.w(LOG_TAG, "startStream failed, camera not open");
            return;
        }

        // Only the first startStream after a stop resets counters and rearms buffers; a repeated
        // call just leaves streamStarted true.
        if(!streamStarted) {

            totalFrameCount = 0;
            depthFrameCount = 0;
            irFrameCount = 0;
            // -1 marks that no frame has been classified since the stream started, so the first
            // classified frame only records its type.
            mLastFrameType = -1;
            mDebugRawFrame = null;
            mFrameFileName = "";
            mErrorFileName = "";

            // IR_DEPTH mode turns on the alternating-lights switch; every other sensor combination
            // turns on the LDMP switch instead.
            if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
                BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LIGHTS_ALTERNATE_SWITCH, SwitchType.ON.toString()));
            } else {
                BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.ON.toString()));
            }
            disableFlood();
                // Pending frame tasks are dropped before the packet FIFO is emptied, so no
                // leftover task runs on frames from a new stream.
                mQueue.clear();
                synchronized (mFlatPakets) { mFlatPakets.clear(); }

                // Queues all ten ring buffers before the callback is registered, so the camera has
                // somewhere to write the first frames.
                for (int i = 0; i < CALLBACK_BUFFER_COUNT; i++) {
                    queueBuffer();
                }

                mCamera.setPreviewCallbackWithBuffer(mCbk);

                if (isRePreviewEnable()) {
                    if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " startPreview");
                    mCamera.startPreview();
                }
        }
        streamStarted = true;

        if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, "startStream end");
    }

    @Override
    public void stopStream() {
        if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " stopStream " + mCamera);

        // streamStarted is cleared even when the camera is already gone, so a later startStream
        // runs its full setup.
        if (streamStarted) {
            if (mCamera != null) {
                // Removing the buffer callback stops new frames from reaching the FIFO; clearing
                // mQueue afterwards drops tasks that were submitted but not yet run.
                mCamera.setPreviewCallbackWithBuffer(null);

                mCamera.setPreviewCallback(null);

                if (isRePreviewEnable()) {
                    if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, " stopPreview");
                    mCamera.stopPreview();
                }
                // Mirrors startStream: switches off whichever light mode it turned on for the
                // current sensor type.
                if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
                    BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LIGHTS_ALTERNATE_SWITCH, SwitchType.OFF.toString()));
                } else {
                    BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.OFF.toString()));
                }
                disableFlood();

                mQueue.clear();

                if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, "stopStream end");
            }
        }
        streamStarted = false;

    }

    @Override
    public void destroyStream() {
        if (CameraWapper.DEBUG_DEVICE) Log.d(LOG_TAG, "destroyStream");
        // The frame wait comes before the base teardown and before width, height and the parameter
        // flag are reset.
        waitForFrameLoad();
        super.destroyStream();

        // Setting width and height to -1 makes the next setStreamVideoMode treat any supported
        // size as a change and rebuild buffers and parameters.
        this.width = -1;
        this.height = -1;
        mAlreadySetParams = false;

        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(null);

            mCamera.setPreviewCallback(null);
        }

        // Tells the SDK to stop streaming even when no camera is open.
        BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_MODE, ObStreamMode.STREAM_MODE_STOP.toString()));
    }

    private byte[] allocateCallbackBuffer() {
        // Sized to match the frames the camera delivers: 462848 bytes in the 480 mode,
        // width*height*12/8 otherwise.
        return this.width == 480 ? new byte[FRAME_SIZE_480] : new byte[this.width * this.height * 12 / 8];
    }

    /**
     * Synchronized because it is called both from startStream and from the preview callback
     * thread. It hands out ring entries round robin: with ten buffers, after index 9 mCbkIndex
     * becomes 10, which is greater than 9, so it wraps to 0. A null or empty entry is replaced by
     * a fresh buffer before being queued.
     */
    private synchronized void queueBuffer() {

        // Does nothing before the ring is built or after the camera is released.
        if ((mCamera == null) || mAllocatedBuffers.isEmpty()) {
            return;
        }

        byte[] buffer = mAllocatedBuffers.get(mCbkIndex);
        if(buffer==null||buffer.length==0){
            mAllocatedBuffers.set(mCbkIndex,allocateCallbackBuffer());
        }
        if (CameraWapper.DEBUG_STREAM) Log.v(LOG_TAG, "addCallbackBuffer:" + mCbkIndex);
        mCamera.addCallbackBuffer(mAllocatedBuffers.get(mCbkIndex));
        mCbkIndex++;
        if (mCbkIndex > mAllocatedBuffers.size() - 1) {
            mCbkIndex = 0;
        }
    }

    /**
     * Copy of the last frame whose type changed, kept in beta debug mode so it can be written to a
     * file when the next frame fails classification.
     */
    private byte[] mDebugRawFrame;

    private String mErrorFileName = "";
    private String mFrameFileName = "";
    /**
     * FIFO of frame copies, added to on the camera callback thread and read and removed on the
     * executor thread; every access locks on the list itself.
     */
    private ArrayList<byte[]> mFlatPakets = new ArrayList<byte[]>();

    private int mLastFrameType = -1;

    @Deprecated
    private static byte[] copyBytes(byte[] source, int from, int length) {
        byte[] out = new byte[length];
        System.arraycopy(source, from, out, 0, length);

        return out;
    }

    /**
     * Drops the head of the FIFO; each executor task calls it exactly once on each of its exit
     * paths, so tasks and queued frames stay paired in order.
     */
    private void removePendingFrame() {
        try {
            synchronized (mFlatPakets) {
            if (!mFlatPakets.isEmpty()) {
                    mFlatPakets.remove(0);
            }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the camera callback thread: it copies the frame so the camera's buffer can be
     * reused, returns a buffer to the camera, and leaves the heavy work to an executor task.
     */
    private Camera.PreviewCallback mCbk = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            if (bytes != null) {
                try {
                    byte[] lostBuf = null;

                    // A 462848-byte frame is cut to 462848 - 2048 = 460800 bytes, exactly
                    // 480*640*12/8; frames of any other length are copied whole.
                    if (bytes.length == FRAME_SIZE_480) { // 480x640 frames carry 2K of trailing data that is dropped
                        lostBuf = copyBytes(bytes, 0, bytes.length - 2048);
                    } else {
                        lostBuf = copyBytes(bytes, 0, bytes.length);
                    }

                    synchronized (mFlatPakets) { mFlatPakets.add(lostBuf); }
                } catch (Exception e) {
                    Log.e(LOG_TAG, e);
                }
            }

            //check if stream closed or destroyed
            if (!cameraClosed && !streamDestroyed) {
                queueBuffer();
            }

            try {
                // A task is submitted even when bytes was null; that task then takes whatever
                // frame is at the head of the FIFO.
                getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                            frameLoading = true;
                            totalFrameCount++;

                            // In IR_DEPTH mode the first frame after startStream is discarded
                            // without being unpacked or reported.
                            if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative()) && totalFrameCount == 1) {
                                removePendingFrame();
                                frameLoading = false;
                                return;
                            }

                            byte[] bytes = null;
                            try {
                                    // The head is only read here; it stays in the FIFO until
                                    // removePendingFrame runs after the callbacks, so the frame
                                    // stays in the list while it is being processed.
                                    synchronized (mFlatPakets) { bytes = mFlatPakets.isEmpty() ? null : mFlatPakets.get(0); }
                            } catch (Exception e) {
                            }


                            if (CameraWapper.DEBUG_STREAM)
                                Log.v(LOG_TAG, "onPreviewFrame mFrameCbk " + frameCallback + " mType " + sensorType + " len " + (bytes != null ? bytes.length : 0));

                            if (CameraWapper.DEBUG_STREAM) Log.v(LOG_TAG, "onPreviewFrame 1");

                            if (bytes == null) {
                                removePendingFrame();
                                frameLoading = false;
                                return;
                            }else{
                                if (CameraWapper.DEBUG_STREAM)
                                    Log.v(LOG_TAG, "onPreviewFrame 3");

                                try {
                                    // rewind resets the position but keeps the limit left by the
                                    // previous flip, so a packet longer than the previous one
                                    // throws BufferOverflowException, handled below.
                                    m16BitsFrameBuffer.rewind();
                                    m16BitsFrameBuffer.put(bytes);
                                    m16BitsFrameBuffer.flip();

                                    if (CameraWapper.DEBUG_STREAM)
                                        Log.v(LOG_TAG, "onPreviewFrame 4");

                                    if (frameCallback != null && !cameraClosed && !streamDestroyed) {
                                        // unpackRawBuffer fills raw16Buffer from the packed frame;
                                        // both callbacks below hand that buffer on rather than the
                                        // packed data.
                                        unpackRawBuffer(m16BitsFrameBuffer);

                                        if (CameraWapper.DEBUG_STREAM)
                                            Log.v(LOG_TAG, "onPreviewFrame 5");

                                        if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
                                            ObImage raw16BitsImage = new ObImage(CameraDeviceV1.this.width, CameraDeviceV1.this.height, raw16Buffer);
                                            // The value returned by distinguishNir decides the
                                            // frame kind: 0 is reported as depth and any other
                                            // value as IR.
                                            int distinguish = distinguishNir(raw16BitsImage);

                                            if (CameraWapper.DEBUG_STREAM)
                                                Log.v(LOG_TAG, "onPreviewFrame 6");

                                            // The first classified frame since the stream started
                                            // has nothing to compare with, so its type is only
                                            // recorded.
                                            if (mLastFrameType < 0) {
                                                mLastFrameType = distinguish;

                                                if(CameraWapper.DEBUG_BETA) {
                                                    mFrameFileName = System.currentTimeMillis() + "_distinguish_mFrameCount_" + totalFrameCount + "_mDepthFrameCount_" + depthFrameCount
                                                            + "_mIRFrameCount_" + irFrameCount + "_" + distinguish;
                                                    mDebugRawFrame = FileUtils.copyData(raw16Buffer.duplicate());
                                                }
                                            } else {
                                                // Two frames of the same kind in a row are
                                                // unexpected in this mode, so updateNirDistinction
                                                // gives the value used from here on in place of the
                                                // detected one.
                                                if (mLastFrameType == distinguish) {
                                                    //last frame was same as the current one. maybe the frame was abandoned. infer the correct type.
                                                    distinguish = updateNirDistinction(distinguish);
                                                }

                                                if (mLastFrameType != distinguish) {
                                                    if(CameraWapper.DEBUG_BETA) {
                                                        String path = DrameDexHelper.getApplicationContext().getExternalCacheDir().getAbsolutePath() + File.separator + "test";

                                                        mFrameFileName = System.currentTimeMillis() + "_distinguish_mFrameCount_" + totalFrameCount + "_mDepthFrameCount_" + depthFrameCount
                                                                + "_mIRFrameCount_" + irFrameCount + "_" + distinguish;
                                                        mDebugRawFrame = FileUtils.copyData(raw16Buffer.duplicate());

                                                        // A set mErrorFileName means the previous frame
                                                        // failed classification; this frame is then saved as
                                                        // well and the marker cleared.
                                                        if (!TextUtils.isEmpty(mErrorFileName)) {
                                                            FileUtils.saveByteBuffer(path, mFrameFileName, raw16Buffer);
                                                            mErrorFileName = "";
                                                        }
                                                    }

                                                } else if (mLastFrameType == distinguish) {
                                                    if(CameraWapper.DEBUG_BETA) {
                                                        String path = DrameDexHelper.getApplicationContext().getExternalCacheDir().getAbsolutePath() + File.separator + "test";
                                                        mErrorFileName = System.currentTimeMillis() + "_distinguish_mFrameCount_" + totalFrameCount + "_mDepthFrameCount_" + depthFrameCount
                                                            + "_mIRFrameCount_" + irFrameCount + "_" + distinguish + "_error";

                                                        // In beta debug mode the failing frame is saved,
                                                        // followed by the last frame whose kind changed, if
                                                        // one was kept.
                                                        FileUtils.saveByteBuffer(path, mErrorFileName, raw16Buffer);
                                                        if (!TextUtils.isEmpty(mFrameFileName) && mDebugRawFrame != null && mDebugRawFrame.length > 0) {
                                                            FileUtils.byte2File(mDebugRawFrame, path, mFrameFileName + ".raw");
                                                            mFrameFileName = "";
                                                            mDebugRawFrame = null;
                                                        }
                                                    }

                                                    if(CameraWapper.DEBUG_DEVICE) {
                                                        Log.d(LOG_TAG, " distinguish error:" + distinguish + " mFrameCount:" + totalFrameCount + " mDepthFrameCount:" + depthFrameCount + " mIRFrameCount:" + irFrameCount);
                                                    }
                                                }

                                                // Becomes the reference for the next frame whether
                                                // or not this frame was counted as an error.
                                                mLastFrameType = distinguish;
                                            }

                                            if (CameraWapper.DEBUG_STREAM)  Log.v(LOG_TAG, "onPreviewFrame 7");

                                            if (distinguish == 0) {
                                                depthFrameCount++;
                                                frameCallback.onDepthFrameCallback(38, raw16Buffer);
                                            } else {
                                                irFrameCount++;
                                                frameCallback.onIRFrameCallback(38, raw16Buffer);
                                            }

                                            if(CameraWapper.DEBUG_STREAM) {
                                                Log.v(LOG_TAG, " distinguish:" + distinguish + " mFrameCount:" + totalFrameCount + " mDepthFrameCount:" + depthFrameCount + " mIRFrameCount:" + irFrameCount);
                                            }

                                        } else if (containsFlag(sensorType.toNative(), SensorType.IR.toNative())) {
                                            irFrameCount++;
                                            frameCallback.onIRFrameCallback(38, raw16Buffer);
                                        } else if (containsFlag(sensorType.toNative(), SensorType.DEPTH.toNative())) {
                                            depthFrameCount++;
                                            frameCallback.onDepthFrameCallback(38, raw16Buffer);
                                        }
                                    }
                                } catch (BufferOverflowException ex) {
                                    // The direct buffer is replaced with one sized for the current
                                    // mode and this frame is skipped; the FIFO head is still
                                    // removed below.
                                    m16BitsFrameBuffer.clear();
                                    if (CameraDeviceV1.this.width == 480) {
                                        m16BitsFrameBuffer = ByteBuffer.allocateDirect(FRAME_SIZE_480);
                                    } else {
                                        m16BitsFrameBuffer = ByteBuffer.allocateDirect(CameraDeviceV1.this.width * CameraDeviceV1.this.height * 12 / 8);
                                    }
                                    ex.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                if (CameraWapper.DEBUG_STREAM) Log.v(LOG_TAG, "onPreviewFrame end");
                                // Runs on the normal path and after either exception, so a failed
                                // frame never blocks the FIFO.
                                removePendingFrame();
                                frameLoading = false;
                            }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
