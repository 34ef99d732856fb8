/*
 * Drives a camera through native methods. openCamera stores the handle returned by nativeOpen and
 * registers this object as the JniCallback that receives frames. Calls are expected in the order
 * openCamera, createStream (adds sensor flags), setStreamVideoMode (needs the handle and picks
 * streamMode from the flags), startStream, stopStream and closeCamera. Each frame reaches
 * onResponse as a JSON metadata string plus a ByteBuffer. It is copied into the base raw16Buffer,
 * parsed into a JniFrame and passed to onOriginFrameCallback as depth or IR by its isIR value.
 * Frame counters and the closed, destroyed and started flags live in the base class and are shared
 * between the control calls and the callback.
 */
package com.selvalix.camera.device;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.DeviceUtils;
import com.selvalix.Logger.Log;
import com.selvalix.ObStreamMode;
import com.selvalix.camera.CameraWapper;
import com.selvalix.camera.ICameraControler;

import java.nio.ByteBuffer;

import org.json.JSONObject;
import org.dramedex.mario.SensorType;
import org.dramedex.mario.android.DrameDexHelper;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public class NdkCameraDeviceV2 extends CameraDeviceBase implements JniCallback {

    private static final String tag = NdkCameraDeviceV2.class.getSimpleName();

    private int cameraId3;

    private CameraManager cameraManager;

    public NdkCameraDeviceV2(Context context, ICameraControler iCameraControler) {
        super(context, iCameraControler);
        if (context != null) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
    }

    /**
     * Re-preview is enabled on every open, both in the base class and through
     * nativeSetRePreviewEnable, before the native open. Data format 32 is passed on MTK devices
     * and 38 otherwise. The result is false only when an exception is thrown; a zero handle still
     * returns true, and setStreamVideoMode then reports error 2.
     */
    @Override
    public boolean openCamera(int cameraID) {
        super.openCamera(cameraID);
        boolean result = true;
        setRePreviewEnable(true);
        try {
            if (CameraWapper.DEBUG_DEVICE) {
                Log.d(tag, "openCamera cameraID " + cameraID);
            }
            cameraId3 = cameraID;

            nativePtr = nativeOpen(cameraId3, DeviceUtils.isMTK() ? 32 : 38, DrameDexHelper.getConfig(), this);

            if (deviceStateCallback != null) {
                deviceStateCallback.onOpened();
            }
            if (CameraWapper.DEBUG_DEVICE) {
                Log.d(tag, "openCamera cameraID " + cameraID + " finish");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void createStream(SensorType mSensorType, int width, int height) {
        // Only ORs flags in, so sensorType accumulates across calls.
        sensorType = SensorType.fromNative(sensorType.toNative() | mSensorType.toNative());
    }

    /**
     * Returns 2 when no native handle exists, otherwise the native result; width and height are
     * stored only when that result is 0. streamModeSet becomes true even when the native call
     * fails.
     */
    @Override
    public int setStreamVideoMode(int width, int height, int fps, int format) {
        super.setStreamVideoMode(width, height, fps, format);
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, "setStreamVideoMode start, width:" + width + " height:" + height + " pixelFormat:" + format);
        }
        int error;
        if (nativePtr == 0) {
            Log.e(tag, "setStreamVideoMode failed ,camera not open");
            error = 2;
        } else {
            streamModeSet = true;
            // The combined IR_DEPTH flag is tested first, so it wins over IR or DEPTH alone; when
            // none matches, streamMode keeps its previous value.
            if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
                streamMode = ObStreamMode.STREAM_MODE_IR_DEPTH.toNative();
            } else if (containsFlag(sensorType.toNative(), SensorType.IR.toNative())) {
                streamMode = ObStreamMode.STREAM_MODE_IR.toNative();
            } else if (containsFlag(sensorType.toNative(), SensorType.DEPTH.toNative())) {
                streamMode = ObStreamMode.STREAM_MODE_DEPTH.toNative();
            }
            error = nativeSetVideoMode(width, height, DeviceUtils.isMTK() ? 32 : 38, sensorType.toNative(), isRePreviewEnable());
            if (error == 0) {
                this.width = width;
                this.height = height;
                if (CameraWapper.DEBUG_DEVICE) {
                    Log.d(tag, "setStreamVideoMode end, width: " + this.width + " height: " + this.height);
                }
            }
        }
        return error;
    }

    @Override
    public void startStream() {
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " startStream");
        }
        // Counters reset only on a fresh start; a second call while started changes nothing.
        if (!streamStarted) {
            totalFrameCount = 0;
            depthFrameCount = 0;
            irFrameCount = 0;
            disableFlood();
            nativeStartStream();
            streamStarted = true;
        }
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, "startStream end");
        }

    }

    @Override
    public void stopStream() {
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " stopStream");
        }
        // Unlike startStream there is no started check, so the native stop and disableFlood run on
        // every call.
        nativeStopStream();
        disableFlood();
        streamStarted = false;
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, "stopStream end");
        }
    }

    @Override
    public void setRePreviewEnable(boolean enable) {
        super.setRePreviewEnable(enable);
        // The native side receives 1 for true and 0 for false.
        nativeSetRePreviewEnable(enable ? 1 : 0);
    }

    @Override
    public void closeCamera() {
        super.closeCamera();
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, "closeCamera start");
        }
        nativeClose();
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, "closeCamera END");
        }
    }

    /**
     * Runs for each native frame. It returns at once after close, or when the stream is destroyed
     * and not started. The inner check also requires a started, undestroyed stream, a non-null
     * image and a frameCallback. Any Throwable, such as a JSONException from a key missing in
     * result, drops the frame after copyToRaw16Buffer and the totalFrameCount increment have
     * already run.
     */
    @Override
    public void onResponse(String result, ByteBuffer image) {
        if (cameraClosed || (streamDestroyed && !streamStarted)) {
            return;
        }
        frameLoading = true;
        totalFrameCount++;

        if (CameraWapper.DEBUG_STREAM) {
            Log.d(tag, "onImageAvailable mType:" + sensorType);
        }

        try {
            if (image != null && frameCallback != null && !cameraClosed && !streamDestroyed && streamStarted) {
                copyToRaw16Buffer(image);
                JniFrame jniFrame = new JniFrame();
                // An empty result keeps JniFrame's defaults, so isIR stays "0" and the frame goes
                // out as depth. With all six keys present and "isIR":"1", the frame goes out as IR
                // and irFrameCount grows.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    jniFrame.setWidth(jsonObject.getString("width"));
                    jniFrame.setHeight(jsonObject.getString("height"));
                    jniFrame.setChannel(jsonObject.getString("channel"));
                    jniFrame.setFrameId(jsonObject.getString("frameId"));
                    jniFrame.setFps(jsonObject.getString("fps"));
                    jniFrame.setIsIR(jsonObject.getString("isIR"));
                }
                if (jniFrame.getIsIR().equals("0")) {
                    depthFrameCount++;
                    frameCallback.onOriginFrameCallback(raw16Buffer, SensorType.DEPTH);
                } else {
                    irFrameCount++;
                    frameCallback.onOriginFrameCallback(raw16Buffer, SensorType.IR);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached even after an error, since the catch above swallows every Throwable.
        frameLoading = false;
    }

    /**
     * 通过jni调用ndk去打开相机,
     *
     * @return 返回native camera对象, 用于后面的调用
     */
    private native static long nativeOpen(int index, int dataFormat, String configPath, Object obj);

    private native static int nativeClose();

    private native static int nativeSetVideoMode(int width, int height, int dataFormat, int type, boolean reEnable);

    private native static int nativeStartPreview();

    private native static int nativeStartStream();

    private native static int nativeStopPreview();

    private native static int nativeStopStream();

    private native static int nativeSetRePreviewEnable(int nativePtr);

    private native static int nativeSetSoftfilterType(int nativePtr);

    private native static int nativeSetShowShiftEnable(int nativePtr);

    private native static int nativeTestByteBuffer(ByteBuffer image);

    private native static int nativeTestSetImageCallback(long nativePtr);

    public native static int nativeTestSoftfilter(ByteBuffer rgbBuffer, ByteBuffer irDepthBuffer);

    /**
     * Passes type straight to native code; no handle or open check is made here.
     */
    public void setSoftfilterType(int type) {
        nativeSetSoftfilterType(type);
    }

    public void setShowShiftEnable(int type) {
        nativeSetShowShiftEnable(type);
    }

}
