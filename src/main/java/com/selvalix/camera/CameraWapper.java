/*
 * Opens a depth/IR camera through one of several device adapters and fans the frames it delivers
 * out to per-handle CameraStream objects, chosen by sensor type. It also answers property reads
 * and writes, serving some from local state, the proximity-sensor manager or the flood controller
 * and forwarding the rest to BaseSdkUtils. The expected order is: construct, openCamera,
 * createStream and setVideoMode, startStream, then stopStream, destroyStream, closeCamera and
 * finally shutdown. A ReentrantLock serialises those lifecycle calls. The streaming flag and three
 * busy flags let close and destroy wait for frame callbacks running on device threads. Open,
 * close, start and stop durations, plus first-frame latency, are kept as running averages in
 * SdkConsts.UseTime.
 */
package com.selvalix.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.DeviceUtils;
import com.selvalix.Logger.Log;
import com.selvalix.ObData;
import com.selvalix.ObFaceMode;
import com.selvalix.ObFloodSupportType;
import com.selvalix.ObImage;
import com.selvalix.ObProperties;
import com.selvalix.ObStreamMode;
import com.selvalix.PSensorProximity;
import com.selvalix.SwitchType;
import com.selvalix.basesdk.BaseSdkUtils;
import com.selvalix.basesdk.DistinguishNIRUtils;
import com.selvalix.camera.device.CameraDeviceBase;
import com.selvalix.camera.device.CameraDeviceV1;
import com.selvalix.camera.device.CameraDeviceV2;
import com.selvalix.camera.device.CameraDeviceVC;
import com.selvalix.camera.device.NdkCameraDeviceV2;
import com.selvalix.camera.stream.CameraStream;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.dramedex.mario.OutArg;
import org.dramedex.mario.PSensorType;
import org.dramedex.mario.PixelFormat;
import org.dramedex.mario.SdkConsts;
import org.dramedex.mario.SensorType;
import org.dramedex.mario.VideoFrameRef;
import org.dramedex.mario.VideoMode;
import org.dramedex.mario.VideoStream;
import org.dramedex.mario.android.DrameDexHelper;
import org.dramedex.mario.ldp.TofLdpUtils;
import org.dramedex.mario.next.NextDeviceControler;

/**
 * 用于处理同Camera设备相关操作、如打开、关闭 设备，流相关的创建、停止预览，设置预览大小，以及对设置Camera设
 * 备获得的预览数据做一些处理
 *
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraWapper implements CameraDeviceBase.OnDeviceStateCallback,
        CameraDeviceBase.OnFrameCallback, CameraDeviceBase.OnPropertyCallback {
    private static final String TAG = "CameraWapper";
    /**
     * Static debug switches shared by every instance; DEBUG_STREAM adds per-frame and per-call
     * logs, and DEBUG_DEVICE logs the timing values computed by the lifecycle methods.
     */
    public static boolean DEBUG_STREAM = false;
    public static boolean DEBUG_PARAMS = true;
    public static boolean DEBUG_DEVICE = true;
    public static boolean DEBUG_BETA = false;
    /**
     * Current stream resolution, 480x640 until a setVideoMode call succeeds with result 0;
     * createStream passes it to the device and getVideoMode reports it for every stream.
     */
    private int width = 480;
    private int height = 640;
    /**
     * Active adapter built by createDevice; it stays null when neither camera API is supported,
     * and most entry points then only log and return.
     */
    private CameraDeviceBase cameraDevice;
    /**
     * Created once in createDevice and kept across adapter rebuilds, so later adapters are never
     * handed to it; shutdown clears it and the next createDevice builds a new one.
     */
    private SensorManagerEx sensorManager;
    private TofLdpUtils tofLdpUtils;
    /**
     * Registered streams, read by frame callbacks on device threads and changed by createStream
     * and destroyStream; duplicate handles are refused by hasStream.
     */
    private ArrayList<CameraStream> streams = new ArrayList<CameraStream>();
    /**
     * Non-fair lock serialising openCamera, closeCamera, startStream, stopStream and
     * destroyStream; it is reentrant, so setProperty may call startStream or stopStream while the
     * lock is held.
     */
    private final ReentrantLock lock = new ReentrantLock(false);
    /**
     * Set to true only by the onOpened callback and cleared before each open and after close;
     * createDevice closes the old adapter only when this is true.
     */
    private boolean deviceOpened = false;
    /**
     * Handle given to openCamera or closeCamera; a stream-mode request whose handle matches it
     * starts or stops the whole device rather than one stream.
     */
    private long deviceHandle;
    /**
     * Gate checked by every frame callback before and inside its synchronized block; clearing it
     * stops new dispatches before close or destroy wait on the busy flags.
     */
    private boolean streaming = false;
    /**
     * Last face mode applied through PROPERTY_SET_FACE_SWITCH; repeating the same value skips
     * re-sending the override to firmware. openCamera resets it to 0.
     */
    private int faceMode = 0;
    /**
     * One of the OVERRIDE_ values below, derived from faceMode; getProperty reads the LDP override
     * current only while it is OVERRIDE_NEAR.
     */
    private int ldpOverrideMode = 0;
    /**
     * Values sent as decimal strings with PROPERTY_SET_LDP_OVERRIDE_SWITCH, for example
     * OVERRIDE_NEAR goes out as "1".
     */
    private static final int OVERRIDE_OFF = 0;
    private static final int OVERRIDE_NEAR = 1;
    private static final int OVERRIDE_OTHER = 3;
    /**
     * Bundle switches read in openCamera that steer which adapter createDevice builds; they are
     * only read when createDevice runs.
     */
    private boolean virtualChannelEnabled = false;
    private boolean ndkCameraEnabled = false;

    /**
     * Each flag is true while a frame is being handed to a stream; waitForCallbacks polls all
     * three before a close or destroy goes on.
     */
    private Boolean originCallbackBusy = false;
    private Boolean irCallbackBusy = false;
    private Boolean depthCallbackBusy = false;
    /**
     * Monitor shared by depth-frame dispatch and the soft-filter and depth-shift setters, so those
     * settings never change while a depth frame is being processed.
     */
    private final Object depthCallbackLock = new Object();

    /**
     * Logs the product name, checks that the helper holds an application context and builds the
     * first adapter with both bundle switches off, so it is a CameraDeviceV1 when Camera1 is
     * supported and a CameraDeviceV2 otherwise.
     */
    public CameraWapper() {
        Log.d(TAG, "PRODUCT " + Build.PRODUCT);

        // DrameDexHelper must be initialised with a context before any CameraWapper is built;
        // otherwise construction fails here.
        if (DrameDexHelper.getApplicationContext() == null) {
            throw new NullPointerException(
                    "not init context， please call DrameDexHelper() first!!");
        }

        // Needs the context checked above, because createDevice passes it to the adapter and the
        // sensor manager.
        this.createDevice();
    }

    /**
     * Replaces the current adapter with one chosen from API support and the two switch fields, and
     * wires this object in as its state and property callback. openCamera calls it again when the
     * bundle asks for a different adapter type.
     */
    private void createDevice() {
        // An adapter being replaced is closed first, but only if onOpened marked it open.
        if (cameraDevice != null) {
            if (deviceOpened)
                cameraDevice.closeCamera();
            cameraDevice = null;
        }
        Context context = DrameDexHelper.getApplicationContext();
        // Camera1 support is checked first. A virtual channel needs both the switch and device
        // support; otherwise the NDK switch picks NdkCameraDeviceV2 over CameraDeviceV1. On a
        // Camera2-only device, NdkCameraDeviceV2 or CameraDeviceV2 is used. With neither,
        // cameraDevice stays null.
        if (DeviceUtils.isSupportCamera1()) {
            if (virtualChannelEnabled
                    && DeviceUtils.isSupportVirtualChannel()) {
                Log.d(TAG, "CameraDeviceVC");
                cameraDevice = new CameraDeviceVC(context, new CameraControl());
            } else {
                if (ndkCameraEnabled) {
                    Log.d(TAG, "NdkCameraDeviceV2");
                    cameraDevice = new NdkCameraDeviceV2(context,
                            new CameraControl());
                } else {
                    Log.d(TAG, "CameraDeviceV1");
                    cameraDevice = new CameraDeviceV1(context,
                            new CameraControl());
                }
            }

        } else if (DeviceUtils.isSupportCamera2()) {
            if (ndkCameraEnabled) {
                Log.d(TAG, "NdkCameraDeviceV2");
                cameraDevice = new NdkCameraDeviceV2(context,
                        new CameraControl());
            } else {
                Log.d(TAG, "CameraDeviceV2");
                cameraDevice = new CameraDeviceV2(context, new CameraControl());
            }
        }
        // The frame callback is not set here; openCamera sets it on whichever adapter survives its
        // switch checks.
        if (cameraDevice != null) {
            cameraDevice.setDeviceStateCallback(this);
            cameraDevice.setPropertyCbk(this);
        }

        if (sensorManager == null) {
            sensorManager = new SensorManagerEx(context, cameraDevice);
        }
        // A fresh TofLdpUtils comes with each adapter; startStream calls init on it and stopStream
        // calls release.
        tofLdpUtils = new TofLdpUtils();
    }

    /**
     * Raw frames go to every stream whose sensor type equals the one reported, so one frame may
     * reach several streams. Frames are dropped when authentication fails or no stream exists.
     */
    @Override
    public void onOriginFrameCallback(ByteBuffer buffer, SensorType sensorType) {
        if (!DrameDexHelper.isAuthentioned()) {
            Log.e(TAG, "not authentioned , please check the application");
            return;
        }
        if (streams.isEmpty()) {
            return;
        }

        for (CameraStream stream : streams) {
            if (streaming && stream.getSensorType() == sensorType) {
                synchronized (originCallbackBusy) {
                    // streaming is checked again inside the block because closeCamera or
                    // destroyStream may clear it while this thread waits for the monitor.
                    if (streaming) {
                        // Raised around the dispatch so waitForCallbacks can see a frame in
                        // progress; an exception from the stream is logged, and the flag is still
                        // lowered after it.
                        originCallbackBusy = true;
                        try {
                            stream.onOriginFrameCallback(buffer,
                                    sensorType);
                        } catch (Exception e) {
                            Log.w(TAG, e);
                        }
                        originCallbackBusy = false;
                    }
                }
            }
        }

    }

    /**
     * IR frames reach only streams whose sensor type is IR; the first frame of a stream also
     * records how long it came after startStream finished.
     */
    @Override
    public void onIRFrameCallback(int timestamp, ByteBuffer buffer) {
        if (!DrameDexHelper.isAuthentioned()) {
            Log.e(TAG, "not authentioned , please check the application");
            return;
        }
        if (DEBUG_STREAM)
            Log.v(TAG, "onPreviewFrame 8");
        if (streams.isEmpty()) {
            return;
        }

        for (CameraStream stream : streams) {
            if (streaming && stream.getSensorType() == SensorType.IR) {
                synchronized (irCallbackBusy) {
                    if (DEBUG_STREAM)
                        Log.v(TAG, "onPreviewFrame 9");
                    if (streaming) {
                        irCallbackBusy = true;
                        try {
                            // 第一帧耗时
                            if (cameraDevice.getIRStreamFrameCount() == 1L) {
                                SdkConsts.UseTime.FirstIRFrame_GetTime = System
                                        .currentTimeMillis();
                                long useTime = SdkConsts.UseTime.FirstIRFrame_GetTime
                                        - SdkConsts.UseTime.StreamStart_EndTime;
                                if (SdkConsts.UseTime.FirstIRFrame_AverTime == 0) {
                                    SdkConsts.UseTime.FirstIRFrame_AverTime = useTime;
                                }
                                // Running average that halves the weight of older samples. The
                                // first sample seeds it, so 120 ms gives (120+120)/2 = 120; a next
                                // sample of 80 ms gives (120+80)/2 = 100.
                                SdkConsts.UseTime.FirstIRFrame_AverTime = (SdkConsts.UseTime.FirstIRFrame_AverTime + useTime) / 2L;

                                if (DEBUG_DEVICE)
                                    Log.v(TAG, "UseTime:FirstIRFrame:"
                                            + useTime);
                            }

                            stream.onIRFrameCallback(timestamp, buffer);
                        } catch (Exception e) {
                            Log.w(TAG, e);
                        }
                        irCallbackBusy = false;
                    }
                }
            }
        }

    }

    /**
     * Same dispatch as the IR path but for DEPTH streams, and it holds depthCallbackLock, the
     * monitor the soft-filter and depth-shift setters also take.
     */
    @Override
    public void onDepthFrameCallback(int timestamp, ByteBuffer buffer) {
        if (!DrameDexHelper.isAuthentioned()) {
            Log.e(TAG, "not authentioned , please check the application");
            return;
        }
        if (DEBUG_STREAM)
            Log.v(TAG, "onPreviewFrame 8");
        if (streams.isEmpty()) {
            return;
        }

        for (CameraStream stream : streams) {
            if (streaming && stream.getSensorType() == SensorType.DEPTH) {
                synchronized (depthCallbackLock) {
                    if (DEBUG_STREAM)
                        Log.v(TAG, "onPreviewFrame 9");
                    if (streaming) {
                        depthCallbackBusy = true;
                        try {
                            // 第一帧耗时
                            if (cameraDevice.getDepthStreamFrameCount() == 1L) {
                                SdkConsts.UseTime.FirstDepthFrame_GetTime = System
                                        .currentTimeMillis();
                                long useTime = SdkConsts.UseTime.FirstDepthFrame_GetTime
                                        - SdkConsts.UseTime.StreamStart_EndTime;
                                if (SdkConsts.UseTime.FirstDepthFrame_AverTime == 0) {
                                    SdkConsts.UseTime.FirstDepthFrame_AverTime = useTime;
                                }
                                SdkConsts.UseTime.FirstDepthFrame_AverTime = (SdkConsts.UseTime.FirstDepthFrame_AverTime + useTime) / 2L;

                                if (DEBUG_DEVICE)
                                    Log.v(TAG, "UseTime:FirstDepthFrame:"
                                            + useTime);
                            }

                            stream.onDepthFrameCallback(timestamp, buffer);
                        } catch (Exception e) {
                            Log.w(TAG, e);
                        }
                        depthCallbackBusy = false;
                    }
                }
            }
        }

    }

	/**
	 * Returns 0 and logs an error when no adapter could be built.
	 */
	public int getNumberOfCameras() {
        if (cameraDevice != null)
            return cameraDevice.getNumberOfCameras();
        else
            Log.e(TAG, "no Camera Device Adapter");
        return 0;
    }

    /**
     * Reads the adapter switches from the bundle, rebuilds the adapter if the switches ask for a
     * different type, resets per-session state and asks the adapter to open cameraId. The result
     * is the adapter's return value. It is false when there is no adapter or any step throws. The
     * call is timed into DeviceOpen_AverTime.
     */
    public boolean openCamera(int cameraId, long handle, Bundle bundle) {
        SdkConsts.UseTime.DeviceOpen_BeginTime = System.currentTimeMillis();
        boolean res = false;
        lock.lock();
        try {
            if (cameraDevice != null) {
                deviceHandle = handle;

                // Both switches are cleared first, so a missing bundle or key means off. With a
                // null bundle no rebuild happens and the current adapter is kept.
                virtualChannelEnabled = false;
                if (bundle != null) {
                    String vc = bundle.getString(
                            "PARAMS_KEY_SUPPORT_VIRTUAL_CHANNEL",
                            SwitchType.OFF.toString());
                    virtualChannelEnabled = (SwitchType.ON.toString()
                            .equals(vc));
                    // Switching virtual channel on rebuilds only when the current adapter is not
                    // already CameraDeviceVC; switching it off rebuilds only when it is.
                    // createDevice still builds CameraDeviceVC only if the device reports
                    // virtual-channel support.
                    if (virtualChannelEnabled) {
                        if (!(cameraDevice instanceof CameraDeviceVC)) {
                            createDevice();
                        }
                        // These locals shadow the width and height fields, so the bundle
                        // resolution goes only to the adapter. A missing key gives 0. A
                        // non-numeric value makes parseInt throw, and the catch below returns
                        // false without opening.
                        int width = Integer.parseInt(bundle.getString(
                                "PARAMS_KEY_WIDTH", "0"));
                        int height = Integer.parseInt(bundle.getString(
                                "PARAMS_KEY_HEIGHT", "0"));

                        cameraDevice.setResolution(width, height);
                    } else {
                        if (cameraDevice instanceof CameraDeviceVC) {
                            createDevice();
                        }
                    }
                }
                // The NDK check runs second and may call createDevice again. At that point
                // virtualChannelEnabled still holds the value set above, and createDevice prefers
                // the virtual channel adapter when that switch is on and supported, so an active
                // virtual channel adapter is kept as it is.
                ndkCameraEnabled = false;
                if (bundle != null) {
                    String ndk = bundle.getString(
                            "PARAMS_KEY_SUPPORT_NDK_CAMERA",
                            SwitchType.OFF.toString());
                    ndkCameraEnabled = (SwitchType.ON.toString().equals(ndk));
                    if (ndkCameraEnabled) {
                        // NDK on rebuilds unless the adapter is already NDK or virtual-channel;
                        // NDK off rebuilds only an NDK adapter. After a rebuild the old adapter no
                        // longer gets frames, because only the current one is wired below.
                        if (!(cameraDevice instanceof NdkCameraDeviceV2)
                                && !(cameraDevice instanceof CameraDeviceVC)) {
                            createDevice();
                        }
                    } else {
                        if (cameraDevice instanceof NdkCameraDeviceV2) {
                            createDevice();
                        }
                    }
                }

                // Frame callbacks are attached to the adapter chosen above; closeCamera detaches
                // them before closing.
                cameraDevice.setFrameCallback(this);

                // The busy flags are cleared for the new session so an old value cannot stall
                // waitForCallbacks.
                originCallbackBusy = false;
                irCallbackBusy = false;
                depthCallbackBusy = false;

                if (sensorManager != null) {
                    sensorManager.setPSensorAPSwitch(SwitchType.ON);
                }

                // Face and override modes return to 0 on each open, so the first face-switch
                // request after opening is always sent to firmware unless it asks for mode 0.
                faceMode = 0;
                ldpOverrideMode = 0;

                // Cleared before opening; onOpened sets it again when the adapter reports success.
                deviceOpened = false;
                res = cameraDevice.openCamera(cameraId);
            } else
                Log.e(TAG, "no Camera Device Adapter");
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            lock.unlock();
        }

        // Measured outside the lock, so the time includes any wait for the lock and for adapter
        // rebuilds.
        SdkConsts.UseTime.DeviceOpen_EndTime = System.currentTimeMillis();
        long useTime = SdkConsts.UseTime.DeviceOpen_EndTime
                - SdkConsts.UseTime.DeviceOpen_BeginTime;
        if (SdkConsts.UseTime.DeviceOpen_AverTime == 0) {
            SdkConsts.UseTime.DeviceOpen_AverTime = useTime;
        }
        SdkConsts.UseTime.DeviceOpen_AverTime = (SdkConsts.UseTime.DeviceOpen_AverTime + useTime) / 2L;

        if (DEBUG_DEVICE)
            Log.v(TAG, "UseTime:DeviceOpen:" + useTime);
        return res;
    }

    /**
     * Turns streaming off, sets the proximity sensor to far, detaches the frame callback, waits up
     * to about 200 ms for running callbacks, then closes the adapter. The time is averaged into
     * DeviceClose_AverTime.
     */
    public void closeCamera(long deviceHandle) {
        SdkConsts.UseTime.DeviceClose_BeginTime = System.currentTimeMillis();
        // Cleared before taking the lock so callbacks stop dispatching even while another
        // lifecycle call holds the lock.
        streaming = false;
        if (sensorManager != null) {
            sensorManager.setProximityFar();
        }

        lock.lock();
        try {
            if (cameraDevice != null) {
                this.deviceHandle = deviceHandle;

                // The callback is detached before waiting, so no new frame starts a dispatch while
                // running ones finish.
                cameraDevice.setFrameCallback(null);
                waitForCallbacks();

                cameraDevice.closeCamera();
            } else
                Log.e(TAG, "CameraDevice is null");
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            lock.unlock();
        }
        // Cleared after the lock is released, whether or not an adapter existed or close threw.
        deviceOpened = false;

        SdkConsts.UseTime.DeviceClose_EndTime = System.currentTimeMillis();
        long useTime = SdkConsts.UseTime.DeviceClose_EndTime
                - SdkConsts.UseTime.DeviceClose_BeginTime;
        if (SdkConsts.UseTime.DeviceClose_AverTime == 0) {
            SdkConsts.UseTime.DeviceClose_AverTime = useTime;
        }
        SdkConsts.UseTime.DeviceClose_AverTime = (SdkConsts.UseTime.DeviceClose_AverTime + useTime) / 2L;

        if (DEBUG_DEVICE)
            Log.v(TAG, "UseTime:DeviceClose:" + useTime);
    }

    /**
     * Starts the adapter stream once; a call while streaming is already true does nothing but
     * still records a timing sample. StreamStart_EndTime set below is the base for first-frame
     * latency.
     */
    public void startStream() {
        SdkConsts.UseTime.StreamStart_BeginTime = System.currentTimeMillis();
        lock.lock();
        try {
            if (!streaming) {

                if (cameraDevice != null) {

                    // Stream frame indexes are reset before the adapter starts so the first frames
                    // of this session are counted from the start.
                    resetFrameIndexes();
                    cameraDevice.startStream();
                    tofLdpUtils.init();

                    // With an AP-type proximity sensor, laser protection runs through the sensor
                    // manager; otherwise it is switched on through the LDP property.
                    if (sensorManager != null
                            && sensorManager.getPSensorType() == PSensorType.AP) {
                        sensorManager.setEnable(true);
                    } else {
                        setProperty(new ObData(
                                ObProperties.PROPERTY_SET_LDP_SWITCH, SwitchType.ON
                                .toString()));
                    }

                } else
                    Log.e(TAG, "CameraDevice is null");

                // Set after the adapter has started, so frame callbacks dispatch only from this
                // point on.
                streaming = true;
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            lock.unlock();
        }

        SdkConsts.UseTime.StreamStart_EndTime = System.currentTimeMillis();
        long useTime = SdkConsts.UseTime.StreamStart_EndTime
                - SdkConsts.UseTime.StreamStart_BeginTime;
        if (SdkConsts.UseTime.StreamStart_AverTime == 0) {
            SdkConsts.UseTime.StreamStart_AverTime = useTime;
        }
        SdkConsts.UseTime.StreamStart_AverTime = (SdkConsts.UseTime.StreamStart_AverTime + useTime) / 2L;

        if (DEBUG_DEVICE)
            Log.v(TAG, "UseTime:StreamStart:" + useTime);
    }

    /**
     * Reverse of startStream: laser protection is switched off before the adapter stream stops,
     * then the TOF helper is released and frame indexes are reset. It does nothing but record
     * timing when not streaming.
     */
    public void stopStream() {
        SdkConsts.UseTime.StreamStop_BeginTime = System.currentTimeMillis();

        lock.lock();
        try {
            if (streaming) {

                if (cameraDevice != null) {
                    if (sensorManager != null
                            && sensorManager.getPSensorType() == PSensorType.AP) {
                        sensorManager.setEnable(false);
                    } else {
                        setProperty(new ObData(
                                ObProperties.PROPERTY_SET_LDP_SWITCH, SwitchType.OFF
                                .toString()));
                    }

                    cameraDevice.stopStream();
                    tofLdpUtils.release();
                    resetFrameIndexes();
                } else {
                    Log.e(TAG, "CameraDevice is null");
                }

                streaming = false;
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            lock.unlock();
        }

        SdkConsts.UseTime.StreamStop_EndTime = System.currentTimeMillis();
        long useTime = SdkConsts.UseTime.StreamStop_EndTime
                - SdkConsts.UseTime.StreamStop_BeginTime;

        if (SdkConsts.UseTime.StreamStop_AverTime == 0) {
            SdkConsts.UseTime.StreamStop_AverTime = useTime;
        }
        SdkConsts.UseTime.StreamStop_AverTime = (SdkConsts.UseTime.StreamStop_AverTime + useTime) / 2L;

        if (DEBUG_DEVICE)
            Log.v(TAG, "UseTime:StreamStop:" + useTime);
    }

    /**
     * Linear scan of the registered streams by handle; an empty list gives false.
     */
    private boolean hasStream(long streamHandle) {
        if (!streams.isEmpty()) {
            for (CameraStream st : streams) {
                if (st.getHandle() == streamHandle) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registers a CameraStream for the handle if none exists and asks the adapter to create the
     * sensor stream at the current width and height. It always returns 0, even with no adapter.
     */
    public int createStream(long deviceHandle, int sensorType,
                            VideoStream videoStream) {
        // modify stream handle for IR and depth
        if (SensorType.IR.toNative() == sensorType) {
            // IR and depth streams get fixed handle values. The same values are tested in
            // getSupportedVideoModes, so only one stream per sensor type can be registered.
            videoStream.setmStreamHandle(16781313L);
        } else if (SensorType.DEPTH.toNative() == sensorType) {
            videoStream.setmStreamHandle(16781314L);
        }

        if (DEBUG_STREAM)
            Log.d(TAG, "createStream deviceHandle " + deviceHandle);

        // A second createStream for the same handle keeps the existing CameraStream but still
        // repeats the adapter call below.
        if (!hasStream(videoStream.getHandle())) {

            CameraStream cameraStream = new CameraStream(videoStream.getHandle(),
                    SensorType.fromNative(sensorType), cameraDevice);
            streams.add(cameraStream);
        } else {
            Log.d(TAG, "stream already exist, don't need create new");
        }

        if (cameraDevice != null) {
            cameraDevice.createStream(SensorType.fromNative(sensorType), width,
                    height);
        }

        return 0;
    }

    /**
     * Stops dispatch, waits for running callbacks, destroys the adapter stream, then releases and
     * removes the CameraStream with the given handle. The adapter stream is destroyed even if the
     * handle matches no registered stream.
     */
    public void destroyStream(long streamHandle, long cameraDeviceNativeHandle) {
        streaming = false;
        waitForCallbacks();
        lock.lock();
        try {
            if (cameraDevice != null) {
                cameraDevice.destroyStream();
            }

        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            lock.unlock();
        }

        if (streams.isEmpty()) {
            return;
        }

        for (CameraStream stream : streams) {
            if (DEBUG_STREAM)
                Log.d(TAG, "destoryStream handle " + streamHandle
                        + " stream " + stream.getHandle());
            if (stream.getHandle() == streamHandle) {
                stream.release();
                // The loop breaks right after remove, because going on with the for-each after
                // changing the list would throw ConcurrentModificationException.
                streams.remove(stream);
                break;
            }
        }
    }

    /**
     * Polls the busy flags every 20 ms for at most 10 rounds, about 200 ms in all. It returns when
     * all flags are clear or the rounds run out, so callers go on even if a callback is still
     * running.
     */
    private void waitForCallbacks() {
        int tryTimes = 10;
        while ((originCallbackBusy || irCallbackBusy || depthCallbackBusy)
                && tryTimes > 0) {
            Log.v(TAG, "check callback running..." + tryTimes);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            tryTimes--;
        }
    }

    /**
     * 指定传感器的所有分辨率
     */
    public int getSupportedVideoModes(long streamHandle,
                                      OutArg<ArrayList<VideoMode>> result) {
        // Always offers the same two modes at 30 fps, 960x1280 and 480x640, and returns 0. Only
        // the pixel format depends on the handle.
        int RESULT = -1;
        result.mValue = new ArrayList<VideoMode>();
        int nativePixelForamt = PixelFormat.ORIGIN.toNative();
        // The fixed IR handle from createStream gets GRAY16, the fixed depth handle gets
        // DEPTH_1_MM, and any other handle gets ORIGIN.
        if (streamHandle == 16781313L) {
            nativePixelForamt = PixelFormat.GRAY16.toNative();
        }else if (streamHandle == 16781314L){
            nativePixelForamt = PixelFormat.DEPTH_1_MM.toNative();
        }

        VideoMode vmRGB = new VideoMode(960, 1280, 30,
                nativePixelForamt);
        result.mValue.add(vmRGB);

        VideoMode vgaPortrait = new VideoMode(480, 640, 30,
                nativePixelForamt);
        result.mValue.add(vgaPortrait);

        RESULT = 0;
        return RESULT;
    }

    /**
     * Fills fps 30, the stream's pixel format and the shared width and height for the matching
     * stream. An unknown handle leaves a default VideoMode, and the result is 0 either way.
     */
    public int getVideoMode(long streamHandle, OutArg<VideoMode> result) {
        result.mValue = new VideoMode();
        if (!streams.isEmpty()) {
            for (CameraStream st : streams) {
                if (st.getHandle() == streamHandle) {
                    result.mValue.setFps(30);
                    result.mValue.setPixelFormat(st.getPixelFormat());
                    result.mValue.setResolution(width, height);
                }
            }
        }
        return 0;
    }

    /**
     * The adapter result decides the return value, which is -1 without an adapter. The matching
     * stream's VideoMode is stored whatever that result is.
     */
    public int setVideoMode(long streamHandle, int width, int height, int fps,
                            int nativePixelFormat) {
        int res = -1;
        if (DEBUG_STREAM) {
            Log.d(TAG, "setVideoMode user pixelFormat:" + nativePixelFormat);
        }

        if (cameraDevice != null)
            res = cameraDevice
                    .setStreamVideoMode(width, height, fps, nativePixelFormat);
        if (DEBUG_STREAM)
            Log.d(TAG, "setVideoMode x:" + width + " y:" + height
                    + " res:" + res);
        if (!streams.isEmpty()) {
            for (CameraStream st : streams) {
                if (DEBUG_STREAM)
                    Log.d(TAG, "setVideoMode streamHandle " + streamHandle
                            + " stream.getHandle() " + st.getHandle());
                if (st.getHandle() == streamHandle) {
                    VideoMode videoMode = new VideoMode(width, height, fps,
                            nativePixelFormat);
                    st.setVideoMode(videoMode);
                }
            }
        }

        // The shared resolution changes only on success, so later createStream calls use 480x640
        // until a mode is accepted.
        if (res == 0) {
            this.width = width;
            this.height = height;
        }

        return res;
    }

    /**
     * Releases only the sensor manager; the adapter and streams are left to closeCamera and
     * destroyStream.
     */
    public void shutdown() {
        if (sensorManager != null) {
            sensorManager.release();
        }
        sensorManager = null;
    }

    /**
     * Forwarded straight to the adapter; it needs an adapter, because cameraDevice is used without
     * a null check.
     */
    public int setRoiArea(int x, int y, int w, int h, int frameSize) {
        return cameraDevice.setRoiArea(x, y, w, h, frameSize);
    }

    /**
     * Runs a firmware-version read through getProperty, which passes this key on to BaseSdkUtils,
     * and returns the string value.
     */
    public String getFirmwareVersion() {
        ObData obData = new ObData(ObProperties.PROPERTY_GET_FIRMWARE_VER);
        obData = getProperty(obData);
        return obData.getStringValue();
    }

    /**
     * Only the NDK adapter gets the filter type; every stream gets it under depthCallbackLock, so
     * it changes between depth frames.
     */
    private void applySoftfilterType(int softfilterType) {
        if (cameraDevice instanceof NdkCameraDeviceV2) {
            NdkCameraDeviceV2 ndkCameraDeviceV2 = (NdkCameraDeviceV2) cameraDevice;
            ndkCameraDeviceV2.setSoftfilterType(softfilterType);
        }
        // 需要与om di流同步
        if (!streams.isEmpty()) {
            for (CameraStream stream : streams) {
                synchronized (depthCallbackLock) {
                    stream.setSoftfilterType(softfilterType);
                }
            }
        }
    }

    /**
     * Called on start and stop so each stream's frame index starts again for the next session.
     */
    private void resetFrameIndexes() {
        if (!streams.isEmpty()) {
            for (CameraStream stream : streams) {
                stream.reSetFrameIndex();
            }
        }
    }

    /**
     * Same pattern as applySoftfilterType but for the depth show-shift value.
     */
    private void applyDepthShift(int depthShift) {
        if (cameraDevice instanceof NdkCameraDeviceV2) {
            NdkCameraDeviceV2 ndkCameraDeviceV2 = (NdkCameraDeviceV2) cameraDevice;
            ndkCameraDeviceV2.setShowShiftEnable(depthShift);
        }
        // 需要与om di流同步
        if (!streams.isEmpty()) {
            for (CameraStream stream : streams) {
                synchronized (depthCallbackLock) {
                    stream.setDepthShowShift(depthShift);
                }
            }
        }
    }

    /**
     * Applies one pixel format to every registered stream, whatever its sensor type.
     */
    private void applyPixelFormat(int nativePixelFormat) {
        if (!streams.isEmpty()) {
            for (CameraStream st : streams) {
                st.setPixelFormat(PixelFormat.fromNative(nativePixelFormat));
            }
        }
    }

    /**
     * Returns the frame of the stream with the given handle; 7 is returned both when no streams
     * exist and when no handle matches.
     */
    public int getFrame(long streamHandle,
                        OutArg<VideoFrameRef> result) {
        if (streams.isEmpty()) {
            return 7;
        }

        for (CameraStream stream : streams) {
            if (stream.getHandle() == streamHandle) {
                return stream.getFrame(streamHandle, result);
            }
        }

        return 7;
    }

    /**
     * Only the first handle in the array that matches a registered stream is waited on, and its
     * waitFrame result is returned directly. Handles with no stream are skipped, and false comes
     * back when nothing matches.
     */
    public boolean waitForAnyStreams(long[] handles,
                                     OutArg<Integer> readyStreamOut, int ioTimeout) {
        for (long handle : handles) {
            if (streams.isEmpty()) {
                return false;
            }

            for (CameraStream stream : streams) {
                if (stream.getHandle() == handle) {
                    return stream.waitFrame(readyStreamOut, ioTimeout);
                }
            }
        }
        return false;
    }

    /**
     * Called by the adapter once it is open; marks the device open and warms the firmware debug
     * version cache through getAeSplitSwitch. Its return value is not used here.
     */
    @Override
    public void onOpened() {
        deviceOpened = true;
        getAeSplitSwitch();

    }

    /**
     * Passes adapter errors to the app as a broadcast with the error code in ERROR_CODE; with no
     * context it only logs.
     */
    @Override
    public void onError(int errorCode) {
        Context context = DrameDexHelper.getApplicationContext();
        if (context != null) {
            Intent intent = new Intent("com.mario.3dcamera.ACTION_CAMERA_ERROR");
            intent.putExtra("ERROR_CODE", errorCode);
            context.sendBroadcast(intent);
        } else
            Log.e(TAG, "Application Context is NULL");
    }

    /**
     * Returns the first stream with the handle, or null.
     */
    private CameraStream findStream(long handle) {
        if (!streams.isEmpty()) {
            for (CameraStream stream : streams) {
                if (stream.getHandle() == handle) {
                    return stream;
                }
            }
        }
        return null;
    }

    /**
     * Sets the mirror flag on every stream of the sensor type; an exception during the loop is
     * logged and stops the remaining streams.
     */
    private void setMirror(SensorType sensorType, boolean enable) {
        if (!streams.isEmpty()) {
            try {
                for (CameraStream stream : streams) {
                    if (sensorType == stream.getSensorType()) {
                        stream.setMirror(enable);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * Returns 1 or 0 for the most recently added stream of the type, scanning from the end; 0 when
     * no stream of that type exists.
     */
    private int isMirror(SensorType sensorType) {
        int mirror = 0;
        if (!streams.isEmpty()) {
            try {
                for (int i = streams.size() - 1; i >= 0; i--) {
                    CameraStream stream = streams.get(i);
                    if (sensorType == stream.getSensorType()) {
                        return stream.isMirror() ? 1 : 0;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        return mirror;
    }

    /**
     * Cache filled by getAeSplitSwitch and by a PROPERTY_GET_FIRMWARE_DEBUG_VER read; while it is
     * empty, getAeSplitSwitch asks the device again.
     */
    private String firmwareDebugVersion = "";

    /**
     * Decides from the camera module and cached firmware debug version whether AE split is
     * supported: listed version prefixes give OFF, anything else ON.
     */
    private SwitchType getAeSplitSwitch() {

        // Read through the property callback the adapter holds; the result is cached only when
        // non-empty, so an empty answer is fetched again on the next call.
        if (TextUtils.isEmpty(firmwareDebugVersion)) {
            ObData obData = new ObData(
                    ObProperties.PROPERTY_GET_FIRMWARE_DEBUG_VER);
            obData = cameraDevice.getPropertyCbk().getProperty(obData);
            firmwareDebugVersion = obData.getStringValue();
        }

        // "S1L" must be tested before "S1", because every "S1L" module name also starts with "S1"
        // and would otherwise get the S1 version list.
        if (DeviceUtils.getCameraModule().startsWith("S1L")) {
            if (firmwareDebugVersion.startsWith("V2.1.51.")
                    || firmwareDebugVersion.startsWith("V2.1.61.")) {
                return SwitchType.OFF;
            } else if (firmwareDebugVersion.startsWith("V1.2.0.")
                    || firmwareDebugVersion.startsWith("V1.2.1.")) {
                return SwitchType.OFF;
            }
        } else if (DeviceUtils.getCameraModule().startsWith("S1")) {
            if (firmwareDebugVersion.startsWith("V0.1.0.")
                    || firmwareDebugVersion.startsWith("V0.1.1.")
                    || firmwareDebugVersion.startsWith("V0.1.2.")
                    || firmwareDebugVersion.startsWith("V0.1.3.")
                    || firmwareDebugVersion.startsWith("V0.1.4.")
                    || firmwareDebugVersion.startsWith("V0.1.5.")
                    || firmwareDebugVersion.startsWith("V0.1.6.")) {
                return SwitchType.OFF;
            } else if (firmwareDebugVersion.startsWith("V1.2.0.")
                    || firmwareDebugVersion.startsWith("V1.2.1.")) {
                return SwitchType.OFF;
            }
        }

        // Any other module, or a version matching no listed prefix, gives ON.
        return SwitchType.ON;
    }

    /**
     * Handles a property write by key: some keys change local state or the sensor manager, some
     * are rewritten into another property, and unknown keys go to BaseSdkUtils. Nothing is
     * returned; any result is stored in obData. Any Throwable is logged and leaves the result as
     * it was.
     */
    @Override
    public void setProperty(ObData obData) {
        // No adapter or no request means nothing is applied and obData is left unchanged.
        if (cameraDevice == null || obData == null)
            return;
        try {
            // The TOF helper always gets the switch. Then it goes to the AP proximity sensor with
            // result 0, or else to firmware through BaseSdkUtils.
            if (ObProperties.PROPERTY_SET_LDP_SWITCH.getKey().equals(
                    obData.getKey())) {
                if (tofLdpUtils != null) {
                    tofLdpUtils.setLdpControl(obData.getStringValue().equals(
                            SwitchType.ON.toString()));
                }

                if (sensorManager != null
                        && sensorManager.getPSensorType() == PSensorType.AP) {
                    sensorManager.setEnable(obData.getStringValue().equals(
                            SwitchType.ON.toString()));
                    obData.setResult(0);
                } else {
                    BaseSdkUtils.setProperty(obData);
                }
            } else if (ObProperties.PROPERTY_SET_STREAM_MODE.getKey().equals(
                    obData.getKey())) {
                // A request on the device handle controls the whole stream. STOP stops only, and
                // IR, DEPTH or IR_DEPTH start; a start while already streaming does nothing in
                // startStream.
                if (obData.getHandleId() == deviceHandle) {
                    String mode = obData.getStringValue();
                    if (ObStreamMode.STREAM_MODE_STOP.toString().equals(mode)) {
                        this.stopStream();
                    }
                    if (ObStreamMode.STREAM_MODE_IR.toString().equals(mode)
                            || ObStreamMode.STREAM_MODE_DEPTH.toString().equals(
                            mode)
                            || ObStreamMode.STREAM_MODE_IR_DEPTH.toString()
                            .equals(mode)) {
                        this.startStream();
                    }
                } else {
                    // For a stream handle the mode is refused with -1 while a supported virtual
                    // channel is in use. Otherwise it is forwarded and the adapter and stream
                    // sensor type follow it, with both IR and NIR mapping to IR.
                    CameraStream stream = findStream(obData.getHandleId());
                    if (stream != null) {
                        if (virtualChannelEnabled
                                && DeviceUtils.isSupportVirtualChannel()) {
                            obData.setResult(-1);
                        } else {
                            BaseSdkUtils.setProperty(obData);

                            String mode = obData.getStringValue();
                            if (ObStreamMode.STREAM_MODE_IR.toString().equals(
                                    mode)
                                    || ObStreamMode.STREAM_MODE_NIR.toString()
                                    .equals(mode)) {
                                cameraDevice.setSensorType(SensorType
                                        .fromNative(SensorType.IR.toNative()));
                                stream.setSensorType(SensorType.IR);
                            } else if (ObStreamMode.STREAM_MODE_DEPTH
                                    .toString().equals(mode)) {
                                cameraDevice.setSensorType(SensorType
                                        .fromNative(SensorType.DEPTH.toNative()));
                                stream.setSensorType(SensorType.DEPTH);
                            }
                        }
                    }
                }

            } else if (ObProperties.PROPERTY_SET_LDMP_CURRENT.getKey().equals(
                    obData.getKey())) {
                // Outside debug mode only the three listed current values are forwarded. Any other
                // value is logged and not applied, though the result is still 0. If getParam gives
                // null, toString throws and the outer catch logs it.
                if (obData.getParam("PARAMS_KEY_DEBUG_MODE")
                        .toString().equals(SwitchType.ON.toString())
                        || obData.getStringValue().equals("500000")
                        || obData.getStringValue().equals("1000000")
                        || obData.getStringValue().equals("1200000")) {
                    BaseSdkUtils.setProperty(obData);
                } else {
                    Log.w("",
                            "PROPERTY_SET_LDMP_CURRENT: must be 500000 , 1000000 or 1200000. error value ->"
                                    + obData.getValue());
                    obData.setResult(0);
                }

            } else if (ObProperties.PROPERTY_SET_FLOOD_CURRENT.getKey().equals(
                    obData.getKey())) {
                // Always forwarded to firmware; if a flood controller exists, its outcome replaces
                // the result with 0 or -1.
                BaseSdkUtils.setProperty(obData);
                if (NextDeviceControler.getInstance().isFloodExists()) {
                    boolean res = NextDeviceControler.getInstance().setFloodPulseCurrent(obData.getIntValue());
                    obData.setResult(res ? 0 : -1);
                }
            } else if (ObProperties.PROPERTY_SET_FLOOD_SWITCH.getKey().equals(
                    obData.getKey())) {
                BaseSdkUtils.setProperty(obData);
                if (NextDeviceControler.getInstance().isFloodExists()) {
                    boolean res = NextDeviceControler.getInstance()
                            .setFloodEnabled(obData.getSwitchType() == SwitchType.ON);

                    obData.setResult(res ? 0 : -1);
                }
            } else if (ObProperties.PROPERTY_SET_FACE_SWITCH.getKey().equals(
                    obData.getKey())) {
                // Face mode maps to an override mode: NONE gives 0, NEAR gives 1, any other mode
                // gives 3. It is sent only when the mode changes, and the result is 0 either way.
                int currentFaceMode = obData.getIntValue();
                if (this.faceMode != currentFaceMode) {
                    this.faceMode = currentFaceMode;

                    if (currentFaceMode == ObFaceMode.FACE_MODE_NONE
                            .toNative()) {
                        ldpOverrideMode = OVERRIDE_OFF;
                        BaseSdkUtils
                                .setProperty(new ObData(
                                        ObProperties.PROPERTY_SET_LDP_OVERRIDE_SWITCH,
                                        ldpOverrideMode + ""));
                    } else if (currentFaceMode == ObFaceMode.FACE_MODE_NEAR
                            .toNative()) {
                        ldpOverrideMode = OVERRIDE_NEAR;
                        BaseSdkUtils
                                .setProperty(new ObData(
                                        ObProperties.PROPERTY_SET_LDP_OVERRIDE_SWITCH,
                                        ldpOverrideMode + ""));
                    } else {
                        ldpOverrideMode = OVERRIDE_OTHER;
                        BaseSdkUtils
                                .setProperty(new ObData(
                                        ObProperties.PROPERTY_SET_LDP_OVERRIDE_SWITCH,
                                        ldpOverrideMode + ""));
                    }
                }
                obData.setResult(0);

                // An AP proximity sensor re-reads laser state after every face-switch request,
                // even when the mode was unchanged.
                if (sensorManager != null
                        && sensorManager.getPSensorType() == PSensorType.AP) {
                    sensorManager.refreshLaserState();
                }
            } else if (ObProperties.PROPERTY_SET_PIXEL_FORMAT.getKey().equals(
                    obData.getKey())) {
                this.applyPixelFormat(obData.getIntValue());
                obData.setResult(0);

            } else if (ObProperties.PROPERTY_SET_STREAM_REPREVIEW_SWITCH
                    .getKey().equals(obData.getKey())) {
                cameraDevice
                        .setRePreviewEnable(obData.getSwitchType() == SwitchType.ON);
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_SET_LDP_PSENSOR_AP_PROXIMITY
                    .getKey().equals(obData.getKey())) {
                if (sensorManager != null) {
                    sensorManager.setProximity(PSensorProximity.fromNative(obData
                            .getIntValue()));
                }
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_SET_LDP_PSENSOR_AP_SWITCH.getKey()
                    .equals(obData.getKey())) {
                if (sensorManager != null) {
                    sensorManager.setPSensorAPSwitch(obData.getSwitchType());
                }
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_SET_FLOOD_AE_SWITCH.getKey()
                    .equals(obData.getKey())) {
                // Firmware without AE split has no separate flood AE control, so the value is sent
                // as the LDMP AE switch instead.
                if (getAeSplitSwitch() == SwitchType.OFF) {
                    BaseSdkUtils
                            .setProperty(new ObData(
                                    ObProperties.PROPERTY_SET_LDMP_AE_SWITCH,
                                    obData.getStringValue()));
                } else {
                    BaseSdkUtils.setProperty(obData);
                }

            } else if (ObProperties.PROPERTY_SET_LDMP_AE_SWITCH.getKey()
                    .equals(obData.getKey())) {
                BaseSdkUtils.setProperty(obData);
            } else if (ObProperties.PROPERTY_SET_TOF_LDP_SWITCH.getKey()
                    .equals(obData.getKey())) {
                if (tofLdpUtils != null) {
                    tofLdpUtils.setTofEnable(obData.getStringValue().equals(
                            SwitchType.ON.toString()));
                }
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_SET_DEPTH_SOFTFILTER_TYPE
                    .getKey().equals(obData.getKey())) {
                applySoftfilterType(obData.getIntValue());
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_SET_DEPTH_SHIFT.getKey().equals(
                    obData.getKey())) {
                applyDepthShift(obData.getIntValue());
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_SET_MIRROR_SWITCH.getKey().equals(
                    obData.getKey())) {
                // The mirror target follows the adapter's current sensor type. IR changes only the
                // stream flag, while DEPTH and IR_DEPTH also send PROPERTY_SET_DEPTH_MIRROR and
                // return its result. For any other type the result is not set.
                if (cameraDevice.getSensorType() == SensorType.IR) {
                    setMirror(SensorType.IR,
                            obData.getStringValue().equals(
                                    SwitchType.ON.toString()));
                    obData.setResult(0);

                } else if (cameraDevice.getSensorType() == SensorType.DEPTH) {
                    setMirror(SensorType.DEPTH,
                            obData.getStringValue().equals(
                                    SwitchType.ON.toString()));

                    int res = BaseSdkUtils
                            .setProperty(new ObData(
                                    ObProperties.PROPERTY_SET_DEPTH_MIRROR,
                                    obData.getStringValue()));
                    obData.setResult(res);
                } else if (cameraDevice.getSensorType() == SensorType.IR_DEPTH) {
                    setMirror(SensorType.IR,
                            obData.getStringValue().equals(
                                    SwitchType.ON.toString()));
                    setMirror(SensorType.DEPTH,
                            obData.getStringValue().equals(
                                    SwitchType.ON.toString()));

                    int res = BaseSdkUtils
                            .setProperty(new ObData(
                                    ObProperties.PROPERTY_SET_DEPTH_MIRROR,
                                    obData.getStringValue()));
                    obData.setResult(res);
                }

            } else if (ObProperties.PROPERTY_SET_IR_MIRROR.getKey().equals(
                    obData.getKey())) {
                setMirror(SensorType.IR,
                        obData.getStringValue().equals(SwitchType.ON.toString()));
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_SET_DEPTH_MIRROR.getKey().equals(
                    obData.getKey())) {
                setMirror(SensorType.DEPTH,
                        obData.getStringValue().equals(SwitchType.ON.toString()));
                // This branch rebuilds the same depth mirror request for firmware and never sets
                // the result itself.
                BaseSdkUtils.setProperty(new ObData(
                        ObProperties.PROPERTY_SET_DEPTH_MIRROR, obData.getStringValue()));
            } else if (ObProperties.PROPERTY_SET_TOF_LDP_CALIB_SWITCH.getKey()
                    .equals(obData.getKey())) {
                // Only ON starts calibration, with its result, or -1 when there is no TOF helper;
                // OFF is accepted without any action.
                if (obData.getSwitchType() == SwitchType.ON) {
                    if (tofLdpUtils == null) {
                        obData.setResult(-1);
                    } else {
                        int res = tofLdpUtils.startLdpCali();
                        obData.setResult(res);
                    }
                }
            } else {
                BaseSdkUtils.setProperty(obData);
            }

        } catch (Throwable e) {
            Log.e(TAG, e);
        }

    }

    /**
     * Answers a property read by key, filling value and result in obData and returning the same
     * object. Local keys are served from fields, the sensor manager, the flood controller or the
     * TOF helper, and the rest go to BaseSdkUtils. A Throwable is logged and obData is returned as
     * it stands.
     */
    @Override
    public ObData getProperty(ObData obData) {
        if (cameraDevice == null || obData == null)
            return obData;
        try {
            if (ObProperties.PROPERTY_GET_LDP_SWITCH_STATUS.getKey().equals(
                    obData.getKey())) {
                if (sensorManager != null
                        && sensorManager.getPSensorType() == PSensorType.AP) {
                    obData.setValue(sensorManager.isEnable() ? SwitchType.ON
                            .toString() : SwitchType.OFF.toString());
                    obData.setResult(0);
                } else {
                    BaseSdkUtils.getProperty(obData);
                }
            } else if (ObProperties.PROPERTY_GET_DEVICE_MODULE_TYPE.getKey()
                    .equals(obData.getKey())) {
                obData.setValue(DeviceUtils.getCameraModule() + "");
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_ALTERNATE_SWITCH_STATUS
                    .getKey().equals(obData.getKey())) {
                // Only a module named exactly "S1" is checked; the cached debug version is tried
                // first, and only if it does not match is the firmware version fetched. With no
                // match, the question goes to firmware.
                boolean isAlternate = false;
                // S1 modules report alternate mode for firmware V0.1.43
                if (DeviceUtils.getCameraModule().equals("S1")) {
                    if (!TextUtils.isEmpty(firmwareDebugVersion)
                            && firmwareDebugVersion.equals("V0.1.43.0")) {
                        isAlternate = true;
                        Log.i(TAG, "isAlternate " + firmwareDebugVersion);
                    }

                    if (!isAlternate) {
                        // This nested read has a key this method passes on, so it goes to
                        // BaseSdkUtils without recursing further.
                        String firmwareVer = getFirmwareVersion();
                        if (!TextUtils.isEmpty(firmwareVer)
                                && firmwareVer.equals("V0.1.43")) {
                            isAlternate = true;
                            Log.i(TAG, "isAlternate " + firmwareVer);
                        }
                    }
                }

                if (isAlternate) {
                    obData.setValue(SwitchType.ON.toString());
                    obData.setResult(0);
                } else {
                    BaseSdkUtils.getProperty(obData);
                }
            } else if (ObProperties.PROPERTY_GET_DEVICE_NATIVE_PTR.getKey()
                    .equals(obData.getKey())) {
                obData.setValue(cameraDevice.getNativePtr() + "");
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_LDMP_CURRENT.getKey().equals(
                    obData.getKey())) {
                // In near override mode with LDP protection active, any nonzero status, the
                // override current is reported instead. The protection status is read through this
                // method so the AP sensor can answer it.
                if (ldpOverrideMode == OVERRIDE_NEAR) {
                    ObData obData1 = getProperty(new ObData(
                            ObProperties.PROPERTY_GET_LDP_PROTECT_STATUS));
                    int isLDPProtected = obData1.getIntValue();
                    if (isLDPProtected != 0) {
                        obData1 = new ObData(
                                ObProperties.PROPERTY_GET_LDP_OVERRIDE_CURRENT);
                        BaseSdkUtils.getProperty(obData1);
                        obData.setValue(obData1.getStringValue());
                        obData.setResult(obData1.getResult());
                    }
                }
                // Falls back to the plain firmware read whenever the result so far is negative,
                // including when the override path was skipped or failed.
                if (obData.getResult() < 0) {
                    BaseSdkUtils.getProperty(obData);
                }
            } else if (ObProperties.PROPERTY_GET_LDP_PROTECT_STATUS.getKey()
                    .equals(obData.getKey())) {
                if (sensorManager != null
                        && sensorManager.getPSensorType() == PSensorType.AP) {
                    obData.setValue(sensorManager.getLdpProtectStatus() + "");
                    obData.setResult(0);
                } else {
                    BaseSdkUtils.getProperty(obData);
                }
            } else if (ObProperties.PROPERTY_GET_LDP_PSENSOR_TYPE.getKey()
                    .equals(obData.getKey())) {
                // With no sensor manager the value is left as it was but the result is still 0.
                if (sensorManager != null) {
                    obData.setValue(sensorManager.getPSensorType().toString());
                }
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_AE_SPLIT_STATUS.getKey()
                    .equals(obData.getKey())) {
                SwitchType aeSplitSwitch = getAeSplitSwitch();
                obData.setValue(aeSplitSwitch.toString());
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_MIRROR_SWITCH_STATUS.getKey()
                    .equals(obData.getKey())) {
                if (cameraDevice.getSensorType() == SensorType.IR) {
                    obData.setValue("" + isMirror(SensorType.IR));
                } else if (cameraDevice.getSensorType() == SensorType.DEPTH) {
                    obData.setValue("" + isMirror(SensorType.DEPTH));
                } else if (cameraDevice.getSensorType() == SensorType.IR_DEPTH) {
                    // For IR_DEPTH the bitwise AND gives 1 only when both types are mirrored: IR 1
                    // and depth 0 give 0. For any other sensor type no value is set.
                    int mirrorIR = isMirror(SensorType.IR);
                    int mirrorDEPTH = isMirror(SensorType.DEPTH);
                    obData.setValue("" + (mirrorIR & mirrorDEPTH));
                }
                obData.setResult(0);

            } else if (ObProperties.PROPERTY_GET_IR_MIRROR_SWITCH_STATUS
                    .getKey().equals(obData.getKey())) {
                obData.setValue("" + isMirror(SensorType.IR));
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_DEPTH_MIRROR_SWITCH_STATUS
                    .getKey().equals(obData.getKey())) {
                obData.setValue("" + isMirror(SensorType.DEPTH));
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_DEPTH_SOFTFILTER_TIME
                    .getKey().equals(obData.getKey())) {
                obData.setValue("" + cameraDevice.getSoftfilterTime());
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_FLOOD_SWITCH_STATUS.getKey()
                    .equals(obData.getKey())) {
                if (NextDeviceControler.getInstance().isFloodExists()) {
                    long res = NextDeviceControler.getInstance().getFloodEnable();
                    obData.setValue(res + "");
                    obData.setResult(0);
                } else {
                    BaseSdkUtils.getProperty(obData);
                }
            } else if (ObProperties.PROPERTY_GET_FLOOD_CURRENT.getKey().equals(
                    obData.getKey())) {
                if (NextDeviceControler.getInstance().isFloodExists()) {
                    long floodCurrent = NextDeviceControler.getInstance().getFloodPulseCurrent();
                    obData.setValue(floodCurrent + "");
                    obData.setResult(floodCurrent < 0 ? -1 : 0);
                } else {
                    BaseSdkUtils.getProperty(obData);
                }
            } else if (ObProperties.PROPERTY_GET_FLOOD_SUPPORT_TYPE.getKey()
                    .equals(obData.getKey())) {

                // The support type depends only on whether a flood controller exists: AP when it
                // does, MX6K otherwise; the result is always 0.
                if (NextDeviceControler.getInstance().isFloodExists()) {
                    obData.setValue(ObFloodSupportType.FLOOD_SUPPORT_AP
                            .toString());
                } else {
                    obData.setValue(ObFloodSupportType.FLOOD_SUPPORT_MX6K
                            .toString());
                }
                obData.setResult(0);

            } else if (ObProperties.PROPERTY_GET_DEVICE_SENSOR_TYPE.getKey()
                    .equals(obData.getKey())) {
                obData.setValue(cameraDevice.getSensorType().toNative() + "");
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_STREAM_IMAGE_TYPE.getKey()
                    .equals(obData.getKey())) {
                long begin = System.currentTimeMillis();
                // Debug mode runs distinguishNIR, otherwise distinguishNIRFirst. The elapsed
                // milliseconds go into obData's time, so a request taking 12 ms reports 12.
                ObImage image = (ObImage) obData
                        .getParam("PARAMS_KEY_IMAGE");
                if (obData.getParam("PARAMS_KEY_DEBUG_MODE")
                        .toString().equals(SwitchType.ON.toString())) {
                    int imageType = DistinguishNIRUtils.distinguishNIR(image);
                    obData.setValue(imageType + "");
                } else {
                    int imageType = DistinguishNIRUtils.distinguishNIRFirst(image);
                    obData.setValue(imageType + "");
                }
                long end = System.currentTimeMillis();
                obData.setTime(end - begin);
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_FACE_SWITCH_STATUS.getKey()
                    .equals(obData.getKey())) {
                obData.setValue(faceMode + "");
                obData.setResult(0);
            } else if (ObProperties.PROPERTY_GET_FIRMWARE_DEBUG_VER.getKey()
                    .equals(obData.getKey())) {
                // Refreshes the cache used by getAeSplitSwitch and the alternate-mode check, even
                // when firmware returns an empty string.
                BaseSdkUtils.getProperty(obData);
                firmwareDebugVersion = obData.getStringValue();
            } else if (ObProperties.PROPERTY_GET_FLOOD_AE_SWITCH_STATUS
                    .getKey().equals(obData.getKey())) {

                SwitchType aeSplitSwitch = getAeSplitSwitch();

                // Mirrors the write path: without AE split, the flood AE status is read from the
                // LDMP AE switch, with its value and result copied back.
                if (aeSplitSwitch == SwitchType.OFF) {
                    ObData obData1 = new ObData(
                            ObProperties.PROPERTY_GET_LDMP_AE_SWITCH_STATUS);
                    BaseSdkUtils.getProperty(obData1);
                    obData.setValue(obData1.getStringValue());
                    obData.setResult(obData1.getResult());
                } else {
                    BaseSdkUtils.getProperty(obData);
                }

            } else if (ObProperties.PROPERTY_GET_TOF_LDP_DISTANCE.getKey()
                    .equals(obData.getKey())) {
                // With no TOF helper the distance is reported as "0" with result 0.
                if (tofLdpUtils == null) {
                    obData.setValue("0");
                } else {
                    obData.setValue(tofLdpUtils.getLdpValue() + "");
                }
                obData.setResult(0);
            } else {
                BaseSdkUtils.getProperty(obData);
            }

            // The same obData passed in is returned, so callers may read either the argument or
            // the return value.
            return obData;

        } catch (Throwable e) {
            Log.e(TAG, e);
        }
        return obData;
    }
}
