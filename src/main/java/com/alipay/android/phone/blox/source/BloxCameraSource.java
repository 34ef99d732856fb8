/*
 * Runs a device camera as a source node in a blox functor graph and publishes what it captures on
 * named outputs. onSetOption stores settings and queues camera actions, and onExecute runs one
 * queued task or consumes one FRAME_TRANSFORM matrix per call. Capture listener callbacks fill one
 * reusable NV21 buffer frame for BUFFER and BUFFER_WRAP and queue camera events for EVENT.
 * onFrameAvailable queues OES texture frames for VIDEO. onInitialize must run before startCamera,
 * since it creates the handler thread that receives frame-available callbacks; onUninitialize
 * stops the capture and frees the SurfaceTexture, the GL texture and that thread.
 */
package com.alipay.android.phone.blox.source;

import app.text.LogHelper2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.android.phone.blox.data.BloxRect;
import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.android.phone.blox.data.wrapper.BloxCameraEvent;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.android.phone.blox.framework.GlobalContext;
import com.alipay.android.phone.blox.util.Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.capture.api.video.bean.CameraParam;
import com.alipay.xmedia.capture.api.video.bean.CameraResult;
import com.alipay.xmedia.capture.api.video.bean.FocusArea;
import com.alipay.xmedia.capture.api.video.bean.PictureResult;
import com.alipay.xmedia.capture.api.video.bean.PreviewFrameData;
import com.alipay.xmedia.capture.api.video.bean.PreviewResult;
import com.alipay.xmedia.capture.api.video.bean.Size;
import com.alipay.xmedia.capture.api.video.interf.APMCameraCapture;
import com.alipay.xmedia.capture.api.video.interf.APMCameraCaptureListener;
import com.alipay.xmedia.capture.biz.video.capture.CameraCapture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class BloxCameraSource extends BloxBaseFunctor implements SurfaceTexture.OnFrameAvailableListener {
    private static final int AVCaptureDevicePositionBack = 1;
    private static final int AVCaptureDevicePositionFront = 2;
    private static final String TAG = "BloxCameraSource";
    private APMCameraCapture mCameraCapture;
    private CameraParam mCameraParam;
    /**
     * Created by stopCamera each time it releases a capture and counted down by onCameraRelease.
     * startCamera waits on it for at most 1000 ms before opening a new capture, then sets it to
     * null.
     */
    private CountDownLatch mCameraReleaseLatch;
    /**
     * Bound to the looper of the thread that onInitialize starts. On API 21 and above,
     * SurfaceTexture frame callbacks are delivered here; onUninitialize quits the looper.
     */
    private Handler mHandler;
    private SurfaceTexture mSurfaceTexture;
    private long mSurfaceTimeStamp;
    private int mTextureId = 0;
    private int mFacing = 0;
    /**
     * The 90 degree and 1280x720 defaults feed the default CameraParam and stay in use until
     * onPreviewBegin overwrites them with the values the capture actually reports.
     */
    private int mDisplayOrientation = 90;
    private int mPreviewWidth = 1280;
    private int mPreviewHeight = 720;
    /**
     * Facing passed to the default CameraParam. The "position" option sets it: 1 gives 0 and 2
     * gives 1.
     */
    private int mPosition = 0;
    /**
     * Used only for buffer frames, and only while mUseExternalParams is true; OES frames always
     * use mFacing and mDisplayOrientation.
     */
    private int mFrameFacing = 0;
    private int mFrameOrientation = 90;
    private boolean mUseExternalParams = false;
    /**
     * Refilled from the SurfaceTexture on every VIDEO frame. The same array is handed to each
     * NativeGLFrame through setUVMatrix.
     */
    private float[] mUVMatrix = new float[16];
    private boolean mObjectOut = false;
    private boolean mBufferOut = false;
    private boolean mVideoOut = false;
    private boolean mEventOut = false;
    private boolean mNeedTransformMatrix = false;
    private boolean mCameraStarted = false;
    private boolean mReleased = false;
    private boolean mFirstOES = false;
    private boolean mFirstData = false;
    private NativeImageFrame mBufferOutFrame = new NativeImageFrame();
    /**
     * True while mBufferOutFrame may be refilled. The frame callback clears it before queuing the
     * output task and the task sets it again, so preview frames that arrive in between are dropped
     * rather than written over the frame being handed off.
     */
    private AtomicBoolean mBufferSend = new AtomicBoolean(true);
    private long mBufferFrameIndex = 0;
    /**
     * Identity until a 16-element FRAME_TRANSFORM input replaces it; doFocus uses it to map touch
     * points into camera space.
     */
    private float[] mOpenGLUVMatrix = new float[16];
    /**
     * The constructor sets it to the inverse of translate(0,1) times scale(1,-1), which maps (x,
     * y) to (x, 1 - y).
     */
    private float[] mScreenToOpenGLMatrix = new float[16];
    private long mCameraOpenTime = 0;
    private boolean mOESMatrixPrinted = false;
    private boolean mBufferMatrixPrinted = false;
    /**
     * Passed to takePicture; it only logs. Picture data arrives later through onTakenPicture.
     */
    private Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            BloxLog.LogD("BloxCameraSource", "onShutter");
        }
    };
    /**
     * startCamera registers this one listener as the camera, preview, preview-frame and picture
     * listener, so every capture callback lands here.
     */
    private APMCameraCaptureListener mAPMCameraCaptureListener = new APMCameraCaptureListener() {
        @Override
        public void onPreviewBegin(PreviewResult result) {
            // Records the size, orientation and facing the capture actually chose. Later OES
            // frames, buffer frames and doFocus all read these values.
            BloxCameraSource.this.mPreviewWidth = result.previewSize.width;
            BloxCameraSource.this.mPreviewHeight = result.previewSize.height;
            BloxCameraSource.this.mDisplayOrientation = result.displayOrientation;
            BloxCameraSource.this.mFacing = result.curCameraInfo.facing;
            BloxCameraSource.this.notifyEvent(new BloxCameraEvent("PreviewBegin", 0, result));
            BloxLog.LogD("BloxCameraSource", "onPreviewBegin w = " + BloxCameraSource.this.mPreviewWidth + " h = " + BloxCameraSource.this.mPreviewHeight + " displayOrientation = " + BloxCameraSource.this.mDisplayOrientation + " orientation = " + result.curCameraInfo.orientation + " facing = " + BloxCameraSource.this.mFacing);
        }

        @Override
        public void onPreviewEnd() {
            BloxLog.LogD("BloxCameraSource", "onPreviewEnd");
        }

        @Override
        public void onPreviewError(int code, String msg) {
            BloxCameraSource.this.notifyEvent(new BloxCameraEvent("PreviewError", code, msg));
            BloxLog.LogE("BloxCameraSource", "onPreviewError code = " + code + " msg = " + msg);
        }

        @Override
        public void onPreviewFrameData(PreviewFrameData previewFrameData) {
            if (!BloxCameraSource.this.mFirstData) {
                BloxCameraSource.this.mFirstData = true;
                BloxLog.LogD("BloxCameraSource", "first onPreviewFrameData");
            }
            // Counted before the output check, so the index in drop logs counts every preview
            // frame, including frames that were never sent.
            BloxCameraSource.this.mBufferFrameIndex++;
            // No buffer output is connected, so the YUV data is not copied into a frame.
            if (!BloxCameraSource.this.mObjectOut && !BloxCameraSource.this.mBufferOut) {
                return;
            }
            if (previewFrameData.mYUVData != null && previewFrameData.mYUVData.length > 0) {
                if (!BloxCameraSource.this.mBufferSend.get()) {
                    BloxLog.LogW("BloxCameraSource", LogHelper2.newBuilder("DropBufferFrame, index = ").append(BloxCameraSource.this.mBufferFrameIndex).toString());
                    return;
                }
                // With external params the caller's "orientation" option is used; otherwise the
                // display orientation from onPreviewBegin.
                BloxCameraSource.this.mBufferOutFrame.setOrientation(BloxCameraSource.this.mUseExternalParams ? BloxCameraSource.this.mFrameOrientation : BloxCameraSource.this.mDisplayOrientation);
                BloxCameraSource.this.mBufferOutFrame.setFrameData(previewFrameData.mYUVData, previewFrameData.mPreviewSize.width, previewFrameData.mPreviewSize.height, NativeImageFrame.Format.YUV_NV21);
                // A nonzero facing value marks the frame as mirrored. The facing value comes from
                // the "facing" option or from the capture, chosen the same way as orientation.
                BloxCameraSource.this.mBufferOutFrame.setMirrorY(BloxCameraSource.this.mUseExternalParams ? BloxCameraSource.this.mFrameFacing != 0 : BloxCameraSource.this.mFacing != 0);
                BloxCameraSource.this.mBufferOutFrame.setTimeStampMs(System.currentTimeMillis());
                if (!BloxCameraSource.this.mBufferMatrixPrinted) {
                    BloxLog.LogD("BloxCameraSource", LogHelper2.newBuilder(" Buffer_Matrix = ").append(Arrays.toString(BloxCameraSource.this.mBufferOutFrame.getUVMatrix())).toString());
                    BloxCameraSource.this.mBufferMatrixPrinted = true;
                }
                // Cleared before the task is queued, so a frame callback arriving before the task
                // runs sees false and drops its frame.
                BloxCameraSource.this.mBufferSend.set(false);
                BloxCameraSource.this.addQueueTask(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is reset after both outputs are set, so the next preview frame
                        // may refill mBufferOutFrame; both outputs get the same frame object.
                        if (BloxCameraSource.this.mObjectOut) {
                            BloxCameraSource.this.mFunctorContext.setOutputObject("BUFFER_WRAP", BloxCameraSource.this.mBufferOutFrame);
                        }
                        if (BloxCameraSource.this.mBufferOut) {
                            BloxCameraSource.this.mFunctorContext.setOuputBufferFrame("BUFFER", BloxCameraSource.this.mBufferOutFrame);
                        }
                        BloxCameraSource.this.mBufferSend.set(true);
                    }
                });
                return;
            }
            BloxLog.LogW("BloxCameraSource", "empty PreviewData");
        }

        @Override
        public void onTakenPicture(PictureResult cameraResult) {
            BloxLog.LogD("BloxCameraSource", "onTakenPicture");
            BloxCameraSource.this.notifyEvent(new BloxCameraEvent("TakenPicture", 0, cameraResult));
        }

        @Override
        public void onCameraOpen(CameraResult result) {
            BloxCameraSource.this.notifyEvent(new BloxCameraEvent("CameraOpen", 0, result));
            BloxLog.LogD("BloxCameraSource", "onCameraOpen");
        }

        @Override
        public void onCameraError(int code, String msg, CameraResult result) {
            // For error code -7 the capture is stopped through the task queue. The CameraError
            // event is still sent below.
            if (code == -7) {
                BloxCameraSource.this.addQueueTask(new Runnable() {
                    @Override
                    public void run() {
                        BloxCameraSource.this.stopCamera();
                    }
                });
            }
            BloxCameraSource.this.notifyEvent(new BloxCameraEvent("CameraError", code, msg));
            BloxLog.LogD("BloxCameraSource", "onCameraError \uff0c code = " + code + " msg = " + msg);
        }

        @Override
        public void onCameraRelease() {
            BloxLog.LogD("BloxCameraSource", "onCameraRelease");
            // Releasing the latch lets a pending startCamera stop waiting before its 1000 ms
            // timeout.
            if (BloxCameraSource.this.mCameraReleaseLatch != null) {
                BloxLog.LogD("BloxCameraSource", "coutDownLatch");
                BloxCameraSource.this.mCameraReleaseLatch.countDown();
            }
        }
    };

    public BloxCameraSource() {
        // mOpenGLUVMatrix starts as identity, so doFocus only flips y until a FRAME_TRANSFORM
        // matrix arrives.
        Matrix.setIdentityM(this.mOpenGLUVMatrix, 0);
        float[] tempMatrix = new float[16];
        Matrix.setIdentityM(tempMatrix, 0);
        // translateM and scaleM each multiply on the right, so tempMatrix = T·S takes (x, y) to
        // (x, 1 - y). The inverse is the same flip, so for example (0.25, 0.2) becomes (0.25,
        // 0.8).
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(tempMatrix, 0, 1.0f, -1.0f, 1.0f);
        Matrix.invertM(this.mScreenToOpenGLMatrix, 0, tempMatrix, 0);
    }

    // Maps normalized coordinates to the camera's [-1000, 1000] area space.
    private Rect calculateTapArea(float xPos, float yPos, float zoom, float focusSize) {
        // The side length is truncated to an int. Example: xPos 0.5, yPos 0.25, size 200 give
        // centre (0, -500) and Rect(-100, -600, 100, -400). Each edge is clamped on its own, so at
        // xPos 1.0 the rect becomes 900..1000 and is half as wide.
        int areaSize = Float.valueOf(focusSize * zoom).intValue();
        int left = (int) ((2000.0f * xPos) - 1000.0f);
        int top = (int) ((2000.0f * yPos) - 1000.0f);
        RectF rectF = new RectF(clamp(left - (areaSize / 2), -1000, 1000), clamp(top - (areaSize / 2), -1000, 1000), clamp(left + (areaSize / 2), -1000, 1000), clamp(top + (areaSize / 2), -1000, 1000));
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Bounds x to the closed range [min, max]. A value equal to either bound is returned
     * unchanged.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            int x2 = max;
            return x2;
        } else if (x < min) {
            int x3 = min;
            return x3;
        } else {
            return x;
        }
    }

    /**
     * Treats obj.x and obj.y as a normalized touch point and obj.width as a fraction of the
     * shorter preview side. With a 1280x720 preview and width 0.2 the area is 144 units in the
     * camera's area space. Does nothing without an open capture.
     */
    private void doFocus(BloxRect obj) {
        if (this.mCameraCapture == null) {
            BloxLog.LogE("BloxCameraSource", "doFocus ignored");
            return;
        }
        try {
            float xPos = obj.x;
            float yPos = obj.y;
            float pixelSize = obj.width;
            float focusSize = Math.min(this.mPreviewWidth, this.mPreviewHeight);
            float areaSize = focusSize * pixelSize;
            float[] relativeTouchMatrix = new float[16];
            // The product is UV times screen-to-GL, so a point is first flipped in y and then
            // passed through the frame transform.
            Matrix.multiplyMM(relativeTouchMatrix, 0, this.mOpenGLUVMatrix, 0, this.mScreenToOpenGLMatrix, 0);
            float[] glPxPos = new float[4];
            float[] srcPos = {xPos, yPos, 0.0f, 1.0f};
            Matrix.multiplyMV(glPxPos, 0, relativeTouchMatrix, 0, srcPos, 0);
            BloxLog.LogD("BloxCameraSource", "uvMatrix =  " + Arrays.toString(this.mOpenGLUVMatrix) + " screenToOpenGLMatrix = " + Arrays.toString(this.mScreenToOpenGLMatrix));
            BloxLog.LogD("BloxCameraSource", "srcVector =  " + Arrays.toString(srcPos) + " resultVector = " + Arrays.toString(glPxPos) + " areaSize = " + areaSize);
            // Focus and metering get the same rectangle. Zoom is fixed at 1, so the side length is
            // just areaSize.
            Rect focusRect = calculateTapArea(glPxPos[0], glPxPos[1], 1.0f, areaSize);
            BloxLog.LogD("BloxCameraSource", "focusRect =  " + focusRect.toString());
            Rect meteringRect = calculateTapArea(glPxPos[0], glPxPos[1], 1.0f, areaSize);
            List<Camera.Area> focusList = new ArrayList<>(1);
            List<Camera.Area> meteringList = new ArrayList<>(1);
            // 1000 is the highest weight Camera.Area allows, and each list holds only this one
            // area.
            focusList.add(new Camera.Area(focusRect, 1000));
            meteringList.add(new Camera.Area(meteringRect, 1000));
            FocusArea focusArea = FocusArea.create(focusList, meteringList);
            this.mCameraCapture.tapFocus(focusArea);
        } catch (Throwable throwable) {
            BloxLog.LogE("BloxCameraSource", "doFocus error", throwable);
        }
    }

    /**
     * Does nothing unless an EVENT output is connected. Otherwise the event is queued, so it
     * reaches the output only when onExecute runs the task.
     */
    private void notifyEvent(final BloxCameraEvent event) {
        if (!this.mEventOut) {
            return;
        }
        addQueueTask(new Runnable() {
            @Override
            public void run() {
                BloxCameraSource.this.mFunctorContext.setOutputObject("EVENT", event);
            }
        });
    }

    /**
     * Used only when no "config" option supplied a CameraParam. It takes the current preview size,
     * continuous-video focus and mPosition.
     */
    private CameraParam obtainDefaultCameraParam() {
        CameraParam.Builder result = CameraParam.newIns();
        result.previewSize(new Size(this.mPreviewWidth, this.mPreviewHeight));
        result.focusMode("continuous-video");
        result.facing(this.mPosition);
        return result.build();
    }

    private void startCamera(Object obj) {
        BloxLog.LogD("BloxCameraSource", "startCamera start");
        // The time is stored before the already-started check, so even an ignored call resets the
        // base for the FirstFrameAvailable delay.
        this.mCameraOpenTime = System.currentTimeMillis();
        if (this.mCameraStarted) {
            BloxLog.LogW("BloxCameraSource", "startCamera , already started");
            return;
        }
        // A CameraParam from the "config" option, or one built by an earlier start, is reused as
        // is.
        this.mCameraParam = this.mCameraParam == null ? obtainDefaultCameraParam() : this.mCameraParam;
        if (this.mSurfaceTexture == null) {
            // A final one-element array lets the GL-thread runnable hand the generated texture id
            // back; the id is read once runOnGLThread returns.
            final int[] textures = new int[1];
            this.mFunctorContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    GLES20.glGenTextures(1, textures, 0);
                }
            });
            this.mTextureId = textures[0];
            this.mSurfaceTexture = new SurfaceTexture(this.mTextureId);
            // The overload that takes a Handler exists from API 21. Earlier levels use the
            // overload without a handler.
            if (Build.VERSION.SDK_INT >= 21) {
                this.mSurfaceTexture.setOnFrameAvailableListener(this, this.mHandler);
            } else {
                this.mSurfaceTexture.setOnFrameAvailableListener(this);
            }
        }
        // mCameraStarted is already false here, because of the early return above, so this only
        // releases a leftover capture object.
        if (this.mCameraStarted || this.mCameraCapture != null) {
            stopCamera();
        }
        // Waits for onCameraRelease from the previous capture. On timeout or interruption the new
        // capture opens anyway.
        if (this.mCameraReleaseLatch != null) {
            try {
                BloxLog.LogD("BloxCameraSource", "waitLatch");
                this.mCameraReleaseLatch.await(1000L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                BloxLog.LogE("BloxCameraSource", "releaseLatch exception", e);
            }
        }
        Context context = null;
        boolean isActivity = false;
        // An Activity passed with the "start" option is used directly; any other value falls back
        // to the application context.
        if (obj instanceof Activity) {
            isActivity = true;
            context = (Activity) obj;
        } else {
            context = GlobalContext.getApplication();
        }
        BloxLog.LogD("BloxCameraSource", "startCamera context = " + context + " isActivity = " + isActivity);
        this.mCameraCapture = new CameraCapture(context);
        // Preview output goes to the SurfaceTexture, and each new frame then calls
        // onFrameAvailable.
        this.mCameraParam.setSurfaceTexture(this.mSurfaceTexture);
        this.mCameraCapture.setCameraListener(this.mAPMCameraCaptureListener);
        this.mCameraCapture.setPreviewFrameListener(this.mAPMCameraCaptureListener);
        this.mCameraCapture.setPreviewListener(this.mAPMCameraCaptureListener);
        this.mCameraCapture.setPictureResultListener(this.mAPMCameraCaptureListener);
        this.mCameraCapture.openCamera(this.mCameraParam);
        this.mCameraCapture.startPreview();
        this.mCameraStarted = true;
        this.mCameraReleaseLatch = null;
        BloxLog.LogD("BloxCameraSource", "startCamera end");
    }

    /**
     * A warning is logged when nothing is started, but the method still continues. A release latch
     * is created only when a capture object existed.
     */
    private void stopCamera() {
        BloxLog.LogD("BloxCameraSource", "stopCamera");
        if (!this.mCameraStarted) {
            BloxLog.LogW("BloxCameraSource", "stopCamera , already stoped");
        }
        APMCameraCapture cameraCapture = this.mCameraCapture;
        if (cameraCapture != null) {
            cameraCapture.stopPreview();
            this.mCameraCapture.release();
            this.mCameraCapture = null;
            BloxLog.LogD("BloxCameraSource", "newLatch");
            this.mCameraReleaseLatch = new CountDownLatch(1);
        }
        this.mCameraStarted = false;
    }

    /**
     * One step per call: a pending FRAME_TRANSFORM matrix takes priority over queued tasks. It
     * returns false only when there is no matrix to consume and the queue is empty.
     */
    @Override
    public boolean onExecute(FunctorContext context) {
        if (this.mNeedTransformMatrix && context.hasInputObject("FRAME_TRANSFORM", 0)) {
            Object object = context.popInputObject("FRAME_TRANSFORM", 0);
            if (object instanceof float[]) {
                float[] matrix = (float[]) object;
                // Arrays that are not 16 long are ignored. A valid array is kept by reference, not
                // copied.
                this.mOpenGLUVMatrix = matrix.length == 16 ? matrix : this.mOpenGLUVMatrix;
                BloxLog.LogD("BloxCameraSource", LogHelper2.newBuilder("receive TransformUVMatrix = ").append(Arrays.toString(matrix)).toString());
            }
            return true;
        } else if (isQueueEmpty()) {
            return false;
        } else {
            excuteQueueTask();
            return true;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (!this.mFirstOES) {
            this.mFirstOES = true;
            notifyEvent(new BloxCameraEvent("FirstFrameAvailable", 0, Long.valueOf(System.currentTimeMillis() - this.mCameraOpenTime)));
            BloxLog.LogD("BloxCameraSource", "first onFrameAvailable");
        }
        // After onUninitialize sets mReleased, no more texture updates are queued against the
        // released SurfaceTexture.
        if (!this.mVideoOut || this.mReleased) {
            return;
        }
        addQueueTask(new Runnable() {
            @Override
            public void run() {
                // updateTexImage must run on the GL thread that owns the texture. The timestamp
                // and transform are read after it, so they belong to the newly latched frame.
                BloxCameraSource.this.mFunctorContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        BloxCameraSource.this.mSurfaceTexture.updateTexImage();
                    }
                });
                BloxCameraSource.this.mSurfaceTimeStamp = BloxCameraSource.this.mSurfaceTexture.getTimestamp();
                BloxCameraSource.this.mSurfaceTexture.getTransformMatrix(BloxCameraSource.this.mUVMatrix);
                NativeGLFrame oesTexture = new NativeGLFrame();
                oesTexture.setTextureId(BloxCameraSource.this.mTextureId);
                oesTexture.setUVMatrix(BloxCameraSource.this.mUVMatrix);
                if (!BloxCameraSource.this.mOESMatrixPrinted) {
                    BloxLog.LogD("BloxCameraSource", LogHelper2.newBuilder(" OES_Matrix = ").append(Arrays.toString(BloxCameraSource.this.mUVMatrix)).toString());
                    BloxCameraSource.this.mOESMatrixPrinted = true;
                }
                // The SurfaceTexture timestamp is in nanoseconds and is converted to milliseconds
                // for the frame.
                oesTexture.setTimeStampMs(Util.NsToMs(BloxCameraSource.this.mSurfaceTimeStamp));
                oesTexture.setWidth(BloxCameraSource.this.mPreviewWidth);
                oesTexture.setHeight(BloxCameraSource.this.mPreviewHeight);
                // OES frames always use the capture's facing and display orientation and ignore
                // the external-params options.
                oesTexture.setMirrorY(BloxCameraSource.this.mFacing != 0);
                oesTexture.setOrientation(BloxCameraSource.this.mDisplayOrientation);
                BloxCameraSource.this.mFunctorContext.setOuputOESGLFrame("VIDEO", oesTexture);
            }
        });
    }

    @Override
    public boolean onInitialize(FunctorContext context) {
        boolean needTransform = true;
        this.mObjectOut = context.outputEntryNum("BUFFER_WRAP") > 0;
        this.mBufferOut = context.outputEntryNum("BUFFER") > 0;
        this.mVideoOut = context.outputEntryNum("VIDEO") > 0;
        this.mEventOut = context.outputEntryNum("EVENT") > 0;
        if (context.inputEntryNum("FRAME_TRANSFORM") <= 0) {
            needTransform = false;
        }
        this.mNeedTransformMatrix = needTransform;
        BloxLog.LogD("BloxCameraSource", LogHelper2.newBuilder("onInitialize videoOut = ").append(this.mVideoOut).append(" bufferOut = ").append(this.mBufferOut).append(" objectOut = ").append(this.mObjectOut).toString());
        // Cleared so that after a re-initialize, frame callbacks queue VIDEO frames again.
        this.mReleased = false;
        HandlerThread CameraHandlerThread = new HandlerThread("CameraSourceThread");
        CameraHandlerThread.start();
        this.mHandler = new Handler(CameraHandlerThread.getLooper());
        return true;
    }

    @Override
    public void onSetOption(final String key, final Object value) {
        BloxLog.LogD("BloxCameraSource", "onSetOption key = " + key + " value = " + value);
        if ("config".equals(key) && (value instanceof CameraParam)) {
            // The config replaces any default param, so "position" has no effect on a later start
            // after a config is set.
            this.mCameraParam = (CameraParam) value;
            return;
        }
        if ("position".equals(key) && (value instanceof Integer)) {
            Integer orientation = (Integer) value;
            // Values other than 1 or 2 leave mPosition unchanged.
            if (orientation.intValue() == 1) {
                this.mPosition = 0;
            } else if (orientation.intValue() == 2) {
                this.mPosition = 1;
            }
        }
        if ("start".equals(key)) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    BloxCameraSource.this.startCamera(value);
                }
            });
        } else if ("stop".equals(key)) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    BloxCameraSource.this.stopCamera();
                }
            });
        } else if ("switch".equals(key) && this.mCameraCapture != null) {
            BloxLog.LogD("BloxCameraSource", "switchCamera");
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    BloxLog.LogD("BloxCameraSource", "switchCamera start");
                    BloxCameraSource.this.mCameraCapture.switchCamera();
                }
            });
        } else if ("toggle".equals(key) && this.mCameraCapture != null) {
            BloxLog.LogD("BloxCameraSource", "toggleFlash");
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    BloxLog.LogD("BloxCameraSource", "toggleFlash start");
                    BloxCameraSource.this.mCameraCapture.toggleFlash();
                }
            });
        } else if ("focus".equals(key) && this.mCameraCapture != null && (value instanceof BloxRect)) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    BloxLog.LogD("BloxCameraSource", "focus start");
                    BloxCameraSource.this.doFocus((BloxRect) value);
                }
            });
        } else if ("zoom".equals(key) && this.mCameraCapture != null) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The value's string form is parsed, so a String or any Number works.
                        // Unparsable or null values are caught and logged.
                        float zoomValue = Float.parseFloat(value.toString());
                        BloxLog.LogD("BloxCameraSource", "zoom start, zoomValue = " + zoomValue);
                        BloxCameraSource.this.mCameraCapture.setZoom(zoomValue);
                    } catch (Throwable throwable) {
                        BloxLog.LogE("BloxCameraSource", "can't parse to float", throwable);
                    }
                }
            });
        } else if ("permission".equals(key) && (value instanceof Map) && this.mCameraCapture != null) {
            Map settingMap = (Map) value;
            Object requestCode = settingMap.get("requestCode");
            Object permissions = settingMap.get("permissions");
            Object grantResults = settingMap.get("grantResults");
            if ((requestCode instanceof Integer) && (permissions instanceof String[]) && (grantResults instanceof int[])) {
                this.mCameraCapture.onRequestPermissionsResult(((Integer) requestCode).intValue(), (String[]) permissions, (int[]) grantResults);
            } else {
                BloxLog.LogE("BloxCameraSource", "permission optionSet failed, value invalid");
            }
        } else if ("takePicture".equals(key) && this.mCameraCapture != null) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    BloxLog.LogD("BloxCameraSource", "takePicture start");
                    BloxCameraSource.this.mCameraCapture.takePicture(BloxCameraSource.this.mShutterCallback);
                }
            });
        } else if ("setFlashMode".equals(key) && this.mCameraCapture != null && (value instanceof String)) {
            final String flashMode = (String) value;
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    BloxLog.LogD("BloxCameraSource", "setFlashMode start");
                    BloxCameraSource.this.mCameraCapture.setFlashMode(flashMode);
                }
            });
        } else if ("setFocusMode".equals(key) && this.mCameraCapture != null && (value instanceof String)) {
            final String focusMode = (String) value;
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    BloxLog.LogD("BloxCameraSource", "setFocusMode start");
                    BloxCameraSource.this.mCameraCapture.setFocusMode(focusMode);
                }
            });
        } else if ("mUseExternalParams".equals(key) && (value instanceof Boolean)) {
            // Switches buffer frames to the "facing" and "orientation" option values; OES frames
            // are not affected.
            this.mUseExternalParams = ((Boolean) value).booleanValue();
            BloxLog.LogD("BloxCameraSource", LogHelper2.newBuilder("mUseExternalParams ").append(this.mUseExternalParams).toString());
        } else if ("facing".equals(key) && (value instanceof Integer)) {
            this.mFrameFacing = ((Integer) value).intValue();
            BloxLog.LogD("BloxCameraSource", LogHelper2.newBuilder("mFrameFacing ").append(this.mFrameFacing).toString());
        } else if ("orientation".equals(key) && (value instanceof Integer)) {
            this.mFrameOrientation = ((Integer) value).intValue();
            BloxLog.LogD("BloxCameraSource", LogHelper2.newBuilder("mFrameOrientation ").append(this.mFrameOrientation).toString());
        }
    }

    @Override
    public boolean onUninitialize(FunctorContext context) {
        this.mReleased = true;
        BloxLog.LogD("BloxCameraSource", "onUninitialize");
        stopCamera();
        SurfaceTexture surfaceTexture = this.mSurfaceTexture;
        if (surfaceTexture != null) {
            // The listener is detached before release so no callback fires into a released
            // texture.
            surfaceTexture.setOnFrameAvailableListener(null);
            this.mSurfaceTexture.release();
            this.mSurfaceTexture = null;
        }
        // The texture is deleted on the GL thread that created it.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLES20.glDeleteTextures(1, new int[]{BloxCameraSource.this.mTextureId}, 0);
            }
        });
        // quitSafely lets messages already due run before the camera handler thread stops.
        this.mHandler.getLooper().quitSafely();
        return true;
    }
}
