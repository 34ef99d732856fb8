/*
 * Holds the shared state and helpers for a depth/IR camera device, built around a direct
 * raw16Buffer that holds two bytes per pixel. openCamera resets the per-session flags.
 * setStreamVideoMode sizes the buffer, unpackRawBuffer or copyToRaw16Buffer fill it,
 * updateNirDistinction reads it, and destroyStream drops it. resolveStreamMode and
 * setCurrentStreamMode share streamMode and streamModeSet, so the default mode derived from
 * sensorType is sent only if no mode was set first. setRoiArea turns a rectangle into sixteen grid
 * weights for the controller.
 */
package com.selvalix.camera.device;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.DeviceUtils;
import com.selvalix.HardwareVersion;
import com.selvalix.Logger.Log;
import com.selvalix.NativeNI.DepthUtils;
import com.selvalix.ObData;
import com.selvalix.ObImage;
import com.selvalix.ObProperties;
import com.selvalix.ObStreamMode;
import com.selvalix.SelvalixDevice;
import com.selvalix.basesdk.BaseSdkUtils;
import com.selvalix.basesdk.DistinguishNIRUtils;
import com.selvalix.camera.CameraWapper;
import com.selvalix.camera.ICameraControler;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.dramedex.mario.SensorType;
import org.dramedex.mario.android.DrameDexHelper;
import org.dramedex.mario.next.NextDeviceControler;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CameraDeviceBase {

    private static final String TAG = "CameraDeviceBase";
    /** 百分比基数 */
    private static final float FULL_PERCENT = 100;
    /**
     * 网格划分
     */
    private final static Rect[] gridRegions = {new Rect(0, 0, 240, 320), new Rect(240, 0, 480, 320),
            new Rect(480, 0, 720, 320), new Rect(720, 0, 960, 320), new Rect(0, 320, 240, 640),
            new Rect(240, 320, 480, 640), new Rect(480, 320, 720, 640), new Rect(720, 320, 960, 640),
            new Rect(0, 640, 240, 960), new Rect(240, 640, 480, 960), new Rect(480, 640, 720, 960),
            new Rect(720, 640, 960, 960), new Rect(0, 960, 240, 1280), new Rect(240, 960, 480, 1280),
            new Rect(480, 960, 720, 1280), new Rect(720, 960, 960, 1280),};

    /** 相机回调*/
    OnFrameCallback frameCallback;
    OnDeviceStateCallback deviceStateCallback;

    /** 属性回调*/
    private OnPropertyCallback propertyCallback;

    /** 底层控制 */
    private ICameraControler cameraControler;

    /** sensor type */
    SensorType sensorType = SensorType.NULL;

    /**
     * Starts at zero, and only getNativePtr reads it in this class.
     */
    long nativePtr = 0;

    boolean streamStarted = false;

    /**
     * Polled by waitForFrameLoad, which waits while this stays true.
     */
    boolean frameLoading = false;

    /**
     * Used by updateNirDistinction and by the reallocation in copyToRaw16Buffer; nothing shown
     * here sets them beyond zero.
     */
    protected int width = 0;
    protected int height = 0;

    /** 软滤波 */
    private long softfilterTime = 0;

    /***
     * camera id
     */
    private int cameraId;

    public SelvalixDevice mSelvalixDevice = null;
    /**
     * Passed to refreshWorldConversionCache each time setStreamVideoMode runs.
     */
    private int conversionMode = 1;
    /**
     * Null until setStreamVideoMode allocates it, and set back to null by destroyStream.
     */
    ByteBuffer raw16Buffer = null; // 未转换的Raw16数据

    private boolean rePreviewEnable = false;

    boolean frameReady = false;

    /**
     * Once true, resolveStreamMode sends nothing; openCamera clears it for each new session.
     */
    boolean streamModeSet = false;

    int streamMode = ObStreamMode.STREAM_MODE_STOP.toNative();

    /**
     * Set by closeCamera and destroyStream, and cleared again by openCamera.
     */
    boolean cameraClosed = false;

    boolean streamDestroyed = false;

    /** 总帧数 */
    long totalFrameCount = 0;

    long depthFrameCount = 0;

    long irFrameCount = 0;

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing config path fails construction
     * before init runs.
     */
    CameraDeviceBase(Context ctx, ICameraControler controler) {
        cameraControler = controler;
        mSelvalixDevice = new SelvalixDevice();
        String configPath = DrameDexHelper.getConfig();
        if (TextUtils.isEmpty(configPath)) {
            throw new ExceptionInInitializerError(
                    "not find config.ini , Please check the following directory /sdcard/ /data/ /etc/ ");
        }
        mSelvalixDevice.init(configPath);
    }

    public int getNumberOfCameras() {
        return 0;
    }

    public void setResolution(int width, int height) {

    }

    public void setRePreviewEnable(boolean rePreviewEnable) {
        this.rePreviewEnable = rePreviewEnable;
    }

    public boolean isRePreviewEnable() {
        return rePreviewEnable;
    }

    /**
     * 外部设置帧回调
     * 
     * @param callback
     */
    public void setFrameCallback(OnFrameCallback callback) {
        frameCallback = callback;
    }

    public void setPropertyCbk(OnPropertyCallback cbk) {
        propertyCallback = cbk;
    }

    public OnPropertyCallback getPropertyCbk() {
        return propertyCallback;
    }

    public void setDeviceStateCallback(OnDeviceStateCallback callback) {
        deviceStateCallback = callback;
    }

    /**
     * Only a changed mode is sent, and it also marks the mode as set so a later resolveStreamMode
     * won't replace it.
     */
    public void setCurrentStreamMode(int mode) {
        if (streamMode != mode) {
            if (CameraWapper.DEBUG_DEVICE) {
                Log.d(TAG, " setCurrentStreamMode: " + mode);
            }
            streamModeSet = true;
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_MODE, String.valueOf(mode)));
            streamMode = mode;
        }
    }

    /**
     * The first matching flag wins, in the order IR_DEPTH, IR, DEPTH. If none matches, streamMode
     * keeps its current value (STOP after openCamera) and that value is still sent.
     */
    void resolveStreamMode() {
        if (!streamModeSet) {
            streamModeSet = true;
            // 根据sensor type 设置默认的stream mode
            if (containsFlag(sensorType.toNative(), SensorType.IR_DEPTH.toNative())) {
                streamMode = ObStreamMode.STREAM_MODE_IR_DEPTH.toNative();
            } else if (containsFlag(sensorType.toNative(), SensorType.IR.toNative())) {
                streamMode = ObStreamMode.STREAM_MODE_IR.toNative();
            } else if (containsFlag(sensorType.toNative(), SensorType.DEPTH.toNative())) {
                streamMode = ObStreamMode.STREAM_MODE_DEPTH.toNative();
            }
            BaseSdkUtils.setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_MODE, streamMode + ""));
        }
    }

    int distinguishNir(ObImage depth) {
        return DistinguishNIRUtils.distinguishNIRFirst(depth);
    }

    /**
     * Applies hysteresis to the NIR flag. It goes from 0 to 1 only above 99% valid depth data and
     * from nonzero to 0 only below 95%. For example, at 97% a 0 stays 0 and a 1 stays 1.
     * raw16Buffer must already hold the current frame.
     */
    int updateNirDistinction(int distinguish) {
        float validDataPercent = DepthUtils.nativeGetValidDataPercent(raw16Buffer, width, height);
        if (distinguish == 0) {
            if (validDataPercent > 99) {
                distinguish = 1;
                Log.d(TAG, "distinguish ValidDataPercent:" + validDataPercent + " distinguishNIRFirst1");
            }
        } else {
            if (validDataPercent < 95) {
                distinguish = 0;
                Log.d(TAG, "distinguish ValidDataPercent:" + validDataPercent + " distinguishNIRFirst0");
            }
        }
        return distinguish;
    }

    /**
     * 拷贝数据
     * 
     * @param colorBuffer 相机数据
     */
    void copyToRaw16Buffer(ByteBuffer colorBuffer) {
        try {
            // rewind resets the position but keeps the limit, so the source must fit within it.
            // Putting a duplicate leaves colorBuffer's own position untouched, and flip then sets
            // the limit to the bytes copied.
            raw16Buffer.rewind();
            raw16Buffer.put(colorBuffer.duplicate());
            raw16Buffer.flip();
        } catch (BufferOverflowException bof) {
            bof.printStackTrace();
            // On overflow this frame is dropped and a buffer of width*height*2 bytes is built from
            // the fields.
            Log.e(TAG, "data size " + colorBuffer.remaining() + "mWidth " + width + " mHeight " + height);
            raw16Buffer.clear();
            raw16Buffer = null;
            raw16Buffer = ByteBuffer.allocateDirect(width * height * 2);
            raw16Buffer.order(ByteOrder.nativeOrder());
        }
    }

    void unpackRawBuffer(ByteBuffer colorBuffer) {
        // On MTK the frame is copied as is; elsewhere unPackRaw12 writes into raw16Buffer, which
        // is skipped only when mSelvalixDevice is null.
        if (DeviceUtils.isMTK()) {
            copyToRaw16Buffer(colorBuffer);
        } else if (mSelvalixDevice != null) {
            mSelvalixDevice.unPackRaw12(colorBuffer, raw16Buffer, width, height);
        }
    }

    /**
     * 开启摄像头
     * 
     * @param cameraId
     */
    public boolean openCamera(int cameraId) {
        // Clears every per-session flag and the sensor type so a reopen starts from STOP with no
        // mode set.
        cameraClosed = false;
        streamDestroyed = false;

        sensorType = SensorType.NULL;
        this.cameraId = cameraId;
        // stream mode
        streamMode = ObStreamMode.STREAM_MODE_STOP.toNative();
        streamModeSet = false;

        frameReady = false;
        streamStarted = false;

        frameLoading = false;
        return false;
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        cameraClosed = true;
    }

    public void createStream(SensorType sensor_type, int framerate, int resolutionX) {
    }

    /**
     * Set sensor resolution & frame rate
     * 
     * @param width
     * @param height
     * @param frame_rate
     */
    public int setStreamVideoMode(int width, int height, int frame_rate, int format) {
        // A 640x480 stream needs 640*480*2 = 614400 bytes. The buffer is reallocated only when its
        // remaining bytes differ, so an unchanged size keeps the same buffer.
        mSelvalixDevice.refreshWorldConversionCache(width, height, conversionMode);
        if (raw16Buffer == null || raw16Buffer.remaining() != width * height * 2) {
            raw16Buffer = ByteBuffer.allocateDirect(width * height * 2);
            raw16Buffer.order(ByteOrder.nativeOrder());
            if (CameraWapper.DEBUG_STREAM)
                Log.d(TAG, "size chanaged ,reallocate srcRaw16ByteBuffer");
        }
        return 0;
    }

    /**
     * 启动流
     */
    public void startStream() {

    }

    /**
     * 停止流
     */
    public void stopStream() {

    }

    /**
     * 禁止flood
     */
    void disableFlood() {
        // 检测flood是否存在
        if (NextDeviceControler.getInstance().isFloodExists()) {
            // disable flood
            NextDeviceControler.getInstance().setFloodEnabled(false);
        }
    }

    /**
     * 销毁Stream
     */
    public void destroyStream() {
        // After this, raw16Buffer is null until setStreamVideoMode runs again.
        streamDestroyed = true;
        if (raw16Buffer != null) {
            raw16Buffer.clear();
            raw16Buffer = null;
        }
    }

    boolean containsFlag(int flags, int flag) {
        // True when every bit of flag is already in flags. With flags 0b0110, flag 0b0100 gives
        // 0b0110 and so true, while flag 0b0001 gives 0b0111 and so false. A flag of 0 is always
        // contained.
        return (flags | flag) == flags;
    }

    /**
     * 
     * @param method
     * @return
     */
    public int setRoiArea(int method, int sartX, int startY, int endX, int endY) {
        // The grid is 4 columns by 4 rows of 240x320 cells covering 960x1280. Each weight is first
        // the rounded percentage of its cell that the rectangle covers.
        int mGridWeight[] = new int[gridRegions.length];
        // 划分区域
        int totalWeight = 0;
        for (int i = 0; i < gridRegions.length; i++) {
            // Rect.intersect overwrites focusRect with the overlap, so a fresh rectangle is needed
            // for each cell.
            Rect focusRect = new Rect(sartX, startY, endX, endY);
            float intialArea = gridRegions[i].width() * gridRegions[i].height();
            if (focusRect.intersect(gridRegions[i])) {
                // For example, (0,0,240,160) covers half of the first cell: 38400 / 76800 * 100 +
                // 0.5 gives 50.
                mGridWeight[i] = (int) (focusRect.width() * focusRect.height() / intialArea * FULL_PERCENT + 0.5f);
            } else {
                mGridWeight[i] = 0;
            }
            totalWeight += mGridWeight[i];
        }
        // 计算比例
        for (int i = 0; i < gridRegions.length; i++) {
            // Rescales the weights so they sum to about 100, each rounded to the nearest whole
            // number. In the half-cell example the total of 50 turns the first weight into 100 and
            // leaves the rest at 0. If the rectangle misses every cell, totalWeight is 0 and 0f/0
            // is NaN, which casts to 0, so every weight is 0.
            mGridWeight[i] = (int) (mGridWeight[i] * 1f / totalWeight * FULL_PERCENT + 0.5f);
        }
        Log.d(TAG, "setRoiArea:" + Arrays.toString(mGridWeight));
        return cameraControler.setAeAreaWeights(method, mGridWeight);
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public long getSoftfilterTime() {
        return softfilterTime;
    }

    public void setSoftfilterTime(long softfilterTime) {
        this.softfilterTime = softfilterTime;
    }

    /**
     * Any version code other than T1's or S1's maps to HardwareVersion.NULL.
     */
    public HardwareVersion getHardwareVersion() {
        HardwareVersion model = HardwareVersion.NULL;
        int version = cameraControler.getHardwareVersion();
        if (version == HardwareVersion.T1.toNative()) {
            model = HardwareVersion.T1;
        } else if (version == HardwareVersion.S1.toNative()) {
            model = HardwareVersion.S1;
        }
        return model;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public long getDepthStreamFrameCount() {
        return depthFrameCount;
    }

    public long getIRStreamFrameCount() {
        return irFrameCount;
    }

    public void setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
    public interface OnFrameCallback {
        /**
         * 原始 帧数据
         * 
         * @param buffer
         * @param sensorType
         */
        void onOriginFrameCallback(ByteBuffer buffer, SensorType sensorType);

        /**
         * depth 帧数据
         * 
         * @param frameId
         * @param depthBuffer
         */
        void onDepthFrameCallback(int frameId, ByteBuffer depthBuffer);

        /**
         * ir 帧数据
         * 
         * @param frameId
         * @param irBuffer
         */
        void onIRFrameCallback(int frameId, ByteBuffer irBuffer);
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
    public interface OnDeviceStateCallback {
        /** 异常回调*/
        void onError(int code);

        void onOpened();
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
    public interface OnPropertyCallback {

        ObData getProperty(ObData data);

        void setProperty(ObData data);
    }

    /**
     * 等待帧加载结束，最多10次，每次20ms
     */
    void waitForFrameLoad() {
        // Waits at most about 200 ms (10 sleeps of 20 ms) and then returns whether or not
        // frameLoading has cleared. An interrupt is printed and the loop goes on counting down.
        int waitCount = 10;
        while (frameLoading && waitCount > 0) {
            Log.v(TAG, "check frame loading..." + waitCount);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            --waitCount;
        }
    }

}
