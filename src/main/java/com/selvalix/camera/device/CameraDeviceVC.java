/*
 * Runs an IR and depth sensor through AISUtils, which delivers each frame back to onFrameCallback.
 * The expected order of calls is setResolution, openCamera (opens AISUtils at that size),
 * createStream to add sensor flags, setStreamVideoMode to size the direct buffers, then
 * startStream and stopStream. closeCamera waits for frame work, destroys the stream and closes
 * AISUtils. Frames tagged channel "0" take the IR path and channel "1" the depth path; each is
 * copied into its own direct buffer, unpacked and handed to frameCallback. Base-class flags
 * (cameraClosed, streamDestroyed, streamStarted, frameLoading) are shared between the callback and
 * the control methods.
 */
package com.selvalix.camera.device;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.ObData;
import com.selvalix.ObProperties;
import com.selvalix.SwitchType;
import com.selvalix.ais.AISFrame;
import com.selvalix.ais.AISUtils;
import com.selvalix.basesdk.BaseSdkUtils;
import com.selvalix.camera.CameraWapper;
import com.selvalix.camera.ICameraControler;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import org.dramedex.mario.SensorType;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public class CameraDeviceVC extends CameraDeviceBase implements AISUtils.AISFrameCallback {
    /**
     * Size used for a 480-wide frame: 2048 bytes more than 480 * 640 * 12 / 8 = 460800. Frames of
     * exactly this length get those last 2048 bytes zeroed in onFrameCallback.
     */
    private static final int bufferSize = 462848;

    private static final String tag = CameraDeviceVC.class.getSimpleName();

    /**
     * Created in the constructor with this object as its frame callback, so every AISFrame handled
     * below comes through it.
     */
    private AISUtils aisUtils;

    private byte[] dataBuffer;

    /**
     * Gates frame handling in onFrameCallback; set true in startStream and false in stopStream,
     * alongside streamStarted.
     */
    private boolean streaming = false;

    /**
     * Direct buffers that IR and depth frames are copied into before unpacking; null until
     * setStreamVideoMode accepts a supported size.
     */
    private ByteBuffer irBuffer;
    private ByteBuffer depthBuffer;

    /**
     * Size passed to aisUtils.open; it is read only in openCamera, so setResolution must come
     * before openCamera to take effect.
     */
    private int resolutionWidth = 480;
    private int resolutionHeight = 640;

    public CameraDeviceVC(Context context, ICameraControler iCameraControler) {
        super(context, iCameraControler);
        aisUtils = new AISUtils(this);
    }

    @Override
    public void setResolution(int width, int height) {
        resolutionWidth = width;
        resolutionHeight = height;
    }

    /**
     * Reports true once aisUtils.open returns without throwing; the result of super.openCamera is
     * ignored. BaseSdkUtils.init and onOpened run only when a deviceStateCallback is set, and an
     * exception from either also turns the result to false.
     */
    @Override
    public boolean openCamera(int cameraID) {
        super.openCamera(cameraID);
        boolean result = false;
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " openCamera " + cameraID + "  width:" + resolutionWidth + "  height:" + resolutionHeight);
        }
        try {
            aisUtils.open(resolutionWidth, resolutionHeight);
            result = true;
            if (deviceStateCallback != null) {
                BaseSdkUtils.init();
                deviceStateCallback.onOpened();
            }
            if (CameraWapper.DEBUG_DEVICE) {
                Log.d(tag, " openCamera finish" + cameraID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.toString());
            result = false;
        }
        return result;
    }

    private void initCamera(int width, int height) {
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " initCamera ");
        }
    }

    /**
     * Waits for an in-flight frame before teardown; destroyStream then stops the stream, and
     * aisUtils is closed last. The nested synchronized calls into destroyStream and stopStream do
     * not block, because Java monitors are reentrant.
     */
    @Override
    public synchronized void closeCamera() {
        super.closeCamera();
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " closeCamera ");
        }
        waitForFrameLoad();
        destroyStream();
        aisUtils.close();
    }

    @Override
    public void createStream(SensorType mSensorType, int width, int height) {
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " createStream ");
        }
        // Only ORs the new flag into sensorType, so calling with IR and then DEPTH leaves both
        // set; this class never clears bits.
        sensorType = SensorType.fromNative(sensorType.toNative() | mSensorType.toNative());
    }

    /**
     * Returns 0 on success or on a repeated width, 2 when aisUtils is not open, and 3 for any size
     * other than 480x640 or 960x1280.
     */
    @Override
    public int setStreamVideoMode(int width, int height, int fps, int format) {
        super.setStreamVideoMode(width, height, fps, format);
        int error = 0;

        // A width equal to the current one returns 0 without checking height or the open state.
        // destroyStream resets width to -1, so the next call after it reconfigures.
        if (this.width == width) {
            Log.w(tag, "setStreamVideoMode last width is same, don't set again");
            return error;
        }

        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " setStreamVideoMode resx: " + width + " resY:" + height);
        }

        if (!aisUtils.assertOpened()) {
            Log.w(tag, "setStreamVideoMode failed, camera no open");
            error = 2;
            return error;
        } else if ((width == 480 && height == 640) || (width == 960 && height == 1280)) {
            this.width = width;
            this.height = height;
            // 480x640 uses the padded bufferSize; 960x1280 uses 12 bits per pixel, e.g. 960 * 1280
            // * 12 / 8 = 1843200 bytes.
            if (width == 480) {
                if (dataBuffer == null || dataBuffer.length != bufferSize) {
                    dataBuffer = new byte[bufferSize];
                }
                irBuffer = ByteBuffer.allocateDirect(bufferSize);
                depthBuffer = ByteBuffer.allocateDirect(bufferSize);
            } else {
                if (dataBuffer == null || dataBuffer.length != width * height * 12 / 8) { // 12bit
                    dataBuffer = new byte[width * height * 12 / 8];
                }

                irBuffer = ByteBuffer.allocateDirect(width * height * 12 / 8);
                depthBuffer = ByteBuffer.allocateDirect(width * height * 12 / 8);
            }
            initCamera(this.width, this.height);
        } else {
            error = 3;
            return error;
        }
        return error;
    }

    @Override
    public void setCurrentStreamMode(int sensorMode) {
    }


    @Override
    public synchronized void startStream() {
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " startStream ");
        }
        // streamStarted keeps a repeated call from restarting AISUtils. streaming is set before
        // aisUtils.start, so frames that arrive right away are not skipped.
        if (!streamStarted) {
            streaming = true;
            aisUtils.start();
            // Turns the LDMP switch on and the flood switch off through BaseSdkUtils, then also
            // calls disableFlood.
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.ON.toString()));
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_FLOOD_SWITCH, SwitchType.OFF.toString()));
            disableFlood();
            streamStarted = true;
            if (CameraWapper.DEBUG_DEVICE) {
                Log.d(tag, "startStream end");
            }
        } else {
            Log.w(tag, "startStream already...");
        }
    }

    @Override
    public synchronized void stopStream() {
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, " stopStream ");
        }
        if (streamStarted) {
            // streaming goes false before aisUtils.stop, so onFrameCallback drops any frames still
            // arriving.
            streaming = false;
            aisUtils.stop();
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_LDMP_SWITCH, SwitchType.OFF.toString()));
            disableFlood();
            streamStarted = false;
            if (CameraWapper.DEBUG_DEVICE) {
                Log.d(tag, "stopStream end");
            }
        } else {
            Log.w(tag, "stopStream already...");
        }
    }

    /**
     * Waits for frame work, then resets width and height to -1 so the next setStreamVideoMode is
     * not skipped by its same-width check. Finally it stops the stream if it is running.
     */
    @Override
    public synchronized void destroyStream() {
        if (CameraWapper.DEBUG_DEVICE) {
            Log.d(tag, "destroyStream");
        }
        waitForFrameLoad();
        super.destroyStream();
        width = -1;
        height = -1;
        stopStream();
    }

    /**
     * @param offset 起始位置
     * @param length 拷贝长度
     * @return 目标
     */
    @Deprecated
    private static byte[] copyBytes(byte[] data, int offset, int length) {
        byte[] target = new byte[length];
        System.arraycopy(data, offset, target, 0, length);
        return target;
    }

    /**
     * Called by AISUtils for each frame. frameLoading is true while the frame is handled and reset
     * at the end, even when the frame is ignored; closeCamera and destroyStream call
     * waitForFrameLoad before teardown.
     */
    @Override
    public void onFrameCallback(AISFrame frame) {
        if (cameraClosed || streamDestroyed) {
            return;
        }
        frameLoading = true;
        if (streaming && frame != null) {
            // Channel "0" is taken as IR only when the IR flag is in sensorType. Otherwise the
            // depth branch is tried, which needs both channel "1" and the DEPTH flag; a frame
            // matching neither is dropped.
            if (containsFlag(sensorType.toNative(), SensorType.IR.toNative())
                    && frame.getChannel().equals("0")) {
                byte[] data = frame.getData();

                if (data != null && data.length > 0) {
                    try {
                        // For a frame of exactly bufferSize, indexes length-1 down to length-2048
                        // are zeroed in the frame's own array before the copy.
                        if (data.length == bufferSize) {
                            for (int i = 1; i < 2049; i++) {
                                try {
                                    data[data.length - i] = 0;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                        // The buffer is refilled from position 0 and flipped so unpackRawBuffer
                        // reads just this frame. The callback then gets the base class's
                        // raw16Buffer along with the constant 38.
                        irBuffer.rewind();
                        irBuffer.put(data);
                        irBuffer.flip();
                        // The closed and destroyed flags are checked again because this callback
                        // is not synchronized, so close can begin while the copy runs.
                        if (frameCallback != null && !cameraClosed && !streamDestroyed) {
                            unpackRawBuffer(irBuffer);
                            frameCallback.onIRFrameCallback(38, raw16Buffer);
                        }
                    } catch (BufferOverflowException e) {
                        irBuffer.clear();
                        if (width == 480) {
                            irBuffer = ByteBuffer.allocateDirect(bufferSize);
                        } else {
                            irBuffer = ByteBuffer.allocateDirect(width * height * 12 / 8);
                        }
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (containsFlag(sensorType.toNative(), SensorType.DEPTH.toNative())
                    && frame.getChannel().equals("1")) {
                // The depth path mirrors the IR one, using depthBuffer and onDepthFrameCallback.
                byte[] data = frame.getData();
                if (data != null && data.length > 0) {
                    try {
                        if (data.length == bufferSize) {
                            for (int i = 1; i < 2049; i++) {
                                try {
                                    data[data.length - i] = 0;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                        depthBuffer.rewind();
                        depthBuffer.put(data);
                        depthBuffer.flip();
                        if (frameCallback != null && !cameraClosed && !streamDestroyed) {
                            unpackRawBuffer(depthBuffer);
                            frameCallback.onDepthFrameCallback(38, raw16Buffer);
                        }
                    } catch (BufferOverflowException e) {
                        depthBuffer.clear();
                        if (width == 480) {
                            depthBuffer = ByteBuffer.allocateDirect(bufferSize);
                        } else {
                            depthBuffer = ByteBuffer.allocateDirect(width * height * 12 / 8);
                        }
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        frameLoading = false;
    }

}
