/*
 * Wraps a depth and IR camera reached through the DrameDex Mario SDK as an AbstractDevice. Loading
 * the class loads the native libraries, and the constructor installs the logger, creates the
 * helper and initializes DrameDex. doOpenDevice opens the device once, makes best-effort reads of
 * the version, the alternate-switch status, the intrinsics and the serial number, then reports to
 * the callback. getStream creates and caches the depth and IR VideoStreams, startStream merges
 * frame types into a mask that picks the stream mode, and stopStream clears that mask. Stream and
 * close operations share one lock on MarioDevice.class, so they serialize across all instances.
 */
package com.alipay.zoloz.hardware.camera.astra.device;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.astra.ext.ExtendedUtils2;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.log.SelvalixLoggerAdapter;
import com.selvalix.ObData;
import com.selvalix.ObProperties;
import com.selvalix.ObStreamMode;
import com.selvalix.SwitchType;

import java.io.File;

import org.dramedex.mario.Device;
import org.dramedex.mario.DrameDex;
import org.dramedex.mario.PixelFormat;
import org.dramedex.mario.SensorType;
import org.dramedex.mario.VideoStream;
import org.dramedex.mario.android.DrameDexHelper;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class MarioDevice extends AbstractDevice {
    protected static final String      TAG               = "MarioDevice";

    static {
        // One try wraps every load, so the first library that fails stops all the loads after it;
        // the error is only logged, and the class still loads.
        try {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("Log");
            System.loadLibrary("obdepth");
            System.loadLibrary("obrefparser");
            System.loadLibrary("mx6000_mipi_sdk");
            System.loadLibrary("postfilter");
            System.loadLibrary("DistinguishNIRShared");
            System.loadLibrary("mx6kspiflash");
            System.loadLibrary("mipi_common");
            System.loadLibrary("SelvalixDevice");
            System.loadLibrary("TimeoutLock");
            System.loadLibrary("NdkCameraShare");
            System.loadLibrary("DistinguishNIR_jni");
            System.loadLibrary("basesdk_jni");
            System.loadLibrary("mx6kctl");
            System.loadLibrary("Obcdevice");
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
    }

    /**
     * Created in the constructor and used for the serial number; closeDevice shuts it down and
     * sets it to null.
     */
    private DrameDexHelper               drameDexHelper;

    /**
     * Non-null only between a successful doOpenDevice and closeDevice; stream and close methods
     * re-check it under the class lock.
     */
    private Device                     mDevice;

    private CameraIntrinParam          mCameraIntrinParams;

    /**
     * Bitmask of the frame types passed to startStream, where 2 is depth and 4 is IR, as in
     * getStream; stopStream resets it to 0.
     */
    private int                        streamMask        = 0;
    /**
     * Lets stopStream send the stop mode only once per start.
     */
    private boolean                    streamStarted     = false;
    private boolean                    pending           = false;
    private boolean                    enabled           = true;
    private boolean                    ready             = false;

    /**
     * Stays empty until doOpenDevice reads it; closeDevice sets it to null, so the getters return
     * null after a close.
     */
    private String                     mSerialNumber     = "";
    private String                     mVendorVersion    = "";

    /**
     * Maps a native pixel-format code to the SDK enum, e.g. 51 gives DEPTH_100_UM; unlisted codes
     * such as 1 to 3 fall back to YUV422, the same as 0.
     */
    public static PixelFormat convertPixelFormat(int ndkPixelFormat) {
        PixelFormat format = PixelFormat.YUV422;
        switch (ndkPixelFormat) {
            case 0:
                format = PixelFormat.YUV422;
                break;
            case 4:
                format = PixelFormat.RGB888;
                break;
            case 5:
                format = PixelFormat.GRAY8;
                break;
            case 6:
                format = PixelFormat.GRAY16;
                break;
            case 50:
                format = PixelFormat.DEPTH_1_MM;
                break;
            case 51:
                format = PixelFormat.DEPTH_100_UM;
                break;
            default:
                break;
        }
        return format;
    }

    @Override
    public void doOpenDevice(int productId, boolean needSignRandom,
                             DramedexDeviceCallback dramedexDeviceCallback, int frameType) {
        // Three outcomes: an instance that is already open is reported as opened again; a set open
        // flag with no device fails; otherwise the device is opened.
        if (mDevice == null) {
            Log.d(TAG, "MarioDevice.doOpenDevice() : depthProductId=0x"
                       + Integer.toHexString(productId) + ", initFrameTypes="
                       + CameraData.frameTypeToString(frameType));
            // Set only after the open steps complete and cleared at the very end of closeDevice,
            // so a true value here means an earlier close has not finished.
            if (!mDeviceHasOpen) {
                long time = System.currentTimeMillis();
                try {
                    // An exception from Device.open skips to the outer catch, which leaves mDevice
                    // null, so the finally block reports failure.
                    Device device = Device.open();
                    // The version and the alternate-switch status are best-effort: a failure is
                    // logged and the open goes on.
                    try {
                        mVendorVersion = DrameDex.getVersion().getVersion();
                        if (device != null) {
                            // True only when the property string equals SwitchType.ON; it stays
                            // false when open returned null.
                            supportAlternate = device
                                .getProperty(ObProperties.PROPERTY_GET_ALTERNATE_SWITCH_STATUS).getStringValue()
                                .equals(SwitchType.ON.toString());
                        }
                    } catch (Throwable ex) {
                        Log.e(TAG, ex);
                    } finally {
                        Log.i(TAG, "mVendorVersion=" + mVendorVersion);
                    }
                    // The signing result code is only logged and never changes the outcome of the
                    // open.
                    if (needSignRandom) {
                        int rc = -1;
                        try {
                            rc = ExtendedUtils2.nativeSignRandomString();
                        } catch (Throwable ex) {
                            Log.e(TAG, ex);
                        } finally {
                            Log.i(TAG, "ExtendedUtils2.nativeSignRandomString() rc=" + rc);
                        }
                    }
                    try {
                        mCameraIntrinParams = ExtendedUtils2.nativeGetCameraIntrinParam();
                        // Marked as aligned straight after the native read.
                        mCameraIntrinParams.isAligned = true;
                    } catch (Throwable ex) {
                        Log.e(TAG, ex);
                    } finally {
                        // The check result is only logged; it neither rejects the parameters nor
                        // stops the open.
                        boolean isValid = checkIntrinParam(mCameraIntrinParams);
                        Log.i(TAG, "mCameraIntrinParams=" + mCameraIntrinParams
                                   + ",checkIntrinParam retun " + isValid);
                    }
                    try {
                        mSerialNumber = drameDexHelper.getCameraSn();
                    } catch (Throwable ex) {
                        Log.e(TAG, ex);
                    } finally {
                        Log.i(TAG, "mSerialNumber=" + mSerialNumber);
                    }
                    // The device is published only after all best-effort reads, so no other method
                    // sees a half-initialized instance through mDevice.
                    mDevice = device;
                    mDeviceHasOpen = true;
                } catch (Throwable e) {
                    Log.e(TAG, e);
                } finally {
                    Log.d(TAG, getClass().getSimpleName() + ".doOpenDevice() mDevice=" + mDevice
                               + " cost " + (System.currentTimeMillis() - time) + " ms.");
                    // Runs from finally, so this branch reports to the callback exactly once,
                    // whether the open succeeded or threw.
                    if (mDevice == null) {
                        // Both failure paths report error code 211 and differ only in the message.
                        dramedexDeviceCallback.onDramedexDeviceOpenFailed(productId,
                            211,
                            "occur exception while call org.dramedex.Device.open()");
                    } else {
                        dramedexDeviceCallback.onDramedexDeviceOpened(this, frameType);
                    }
                }
            } else {
                dramedexDeviceCallback.onDramedexDeviceOpenFailed(productId, 211,
                    "mDeviceHasOpen=true, check last closeDevice whether block!");
            }
        } else {
            Log.d(TAG, "AstraDevice.doOpenDevice() : but mDevice=" + mDevice
                       + ", why you call doOpenDevice() repeatedly, it's better to reuse it.");
            // The existing device is reused; nothing is reopened or re-read.
            dramedexDeviceCallback.onDramedexDeviceOpened(this, frameType);
        }
    }

    /**
     * The order matters: logger, then helper, then DrameDex.initialize, so SDK setup already logs
     * through the adapter.
     */
    public MarioDevice(Context context) {
        super();
        Log.d(TAG, "new MarioDevice() : new DrameDexHelper()");
        // The Selvalix logger is set before the helper and DrameDex are created, so logging from those
        // steps also goes through it.
        com.selvalix.Logger.Log.setLogger(new SelvalixLoggerAdapter(Log.getLogger()));
        drameDexHelper = new DrameDexHelper(context);
        initDrameDex();
    }

    private void initDrameDex() {
        Log.i(TAG, "DrameDex.initialize() begin.");
        long time = System.currentTimeMillis();
        // Android log output and a minimum severity of 0 are enabled only in debuggable builds.
        if (CameraInterface.isDebuggable()) {
            DrameDex.setLogAndroidOutput(true);
            DrameDex.setLogMinSeverity(0);
        }
        DrameDex.initialize();
        Log.i(TAG, "DrameDex.initialize() end. cost "
                   + (System.currentTimeMillis() - time) + " ms.");
    }

    @Override
    public int getProductId() {
        // Fixed at 1, whatever productId was passed to doOpenDevice.
        return 1;
    }

    @Override
    public String getCameraSN() {
        return mSerialNumber;
    }

    @Override
    public String getFirmwareVersion() {
        return mVendorVersion;
    }

    @Override
    public CameraIntrinParam getCameraIntrinParam() {
        return mCameraIntrinParams;
    }

    public Device getDevice() {
        return this.mDevice;
    }

    /**
     * Cached streams shared by every caller of getStream; closeDevice drops the references.
     */
    private VideoStream depthStream;
    private VideoStream irStream = null;
    /**
     * Set in doOpenDevice from the device's alternate-switch property and read through
     * isSupportAltenate.
     */
    private boolean      supportAlternate          = false;

    /**
     * Returns null when the device is not open or the frame type is neither 2 nor 4; otherwise it
     * returns the cached stream for that type.
     */
    public VideoStream getStream(int frameType) {
        VideoStream videoStream = null;
        if (mDevice == null) {
            Log.w(TAG, "MarioDevice mDevice.getStream(): null == mDevice");
            return videoStream;
        }

        // The null check is repeated after taking the lock because closeDevice may null mDevice
        // between the first check and the lock.
        synchronized (MarioDevice.class) {
            if (mDevice == null) {
                Log.w(TAG, "VideoStream.getStream，but mDevice is null");
                return videoStream;
            }

            // In alternate mode the first call creates both streams whatever type was asked for,
            // e.g. getStream(2) also creates the IR stream.
            if (isSupportAltenate()) {
                if (depthStream == null) {
                    depthStream = VideoStream.create(mDevice, SensorType.DEPTH);
                }
                if (irStream == null) {
                    irStream = VideoStream.create(mDevice, SensorType.IR);
                }
            }

            switch (frameType) {
                case 2:
                    if (depthStream != null) {
                        videoStream = depthStream;
                    } else {
                        videoStream = VideoStream.create(mDevice, SensorType.DEPTH);
                        depthStream = videoStream;
                    }
                    break;
                case 4:
                    if (irStream != null) {
                        videoStream = irStream;
                    } else {
                        videoStream = VideoStream.create(mDevice, SensorType.IR);
                        irStream = videoStream;
                    }
                    break;
                default:
                    break;
            }
        }

        return videoStream;
    }

    public void startStream(int frameType) {
        Log.w(TAG, getClass().getSimpleName() + ".startStream isStreamStarted="
                   + streamStarted);
        synchronized (MarioDevice.class) {
            long lockts = System.currentTimeMillis();
            // Calls accumulate: startStream(2) then startStream(4) gives mask 6 and IR_DEPTH mode,
            // while a mask such as 1 sets no mode at all.
            streamMask |= frameType;
            if (!streamStarted) {
                streamStarted = true;
            }

            long time = System.currentTimeMillis();
            // mDevice is used without a null check, so a device must already be open.
            if (streamMask == 6) {
                mDevice.setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_MODE,
                    ObStreamMode.STREAM_MODE_IR_DEPTH.toString()));
            } else if (streamMask == 2) {
                mDevice.setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_MODE,
                    ObStreamMode.STREAM_MODE_DEPTH.toString()));
            } else if (streamMask == 4) {
                mDevice.setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_MODE,
                    ObStreamMode.STREAM_MODE_IR.toString()));
            }
            Log.d(TAG, "setProperty,  frameType(" + streamMask + ") cost "
                       + (System.currentTimeMillis() - time) + " ms.");
        }
    }

    public void stopStream() {
        Log.w(TAG, getClass().getSimpleName() + ".stopStream isStreamStarted="
                   + streamStarted);
        synchronized (MarioDevice.class) {
            // The stop mode is sent only after a start, but the mask is cleared in every case, so
            // the next startStream begins from an empty mask.
            if (streamStarted) {
                mDevice.setProperty(new ObData(ObProperties.PROPERTY_SET_STREAM_MODE,
                    ObStreamMode.STREAM_MODE_STOP.toString()));
                streamStarted = false;
            }
            streamMask = 0;
        }
    }

    public void destroyStream() {
        Log.w(TAG, getClass().getSimpleName() + ".destroyStream ");

    }

    @Override
    public void closeDevice() {
        // Only the device close runs under the class lock; the fields below are cleared outside
        // it.
        synchronized (MarioDevice.class) {
            if (mDevice == null) {
                Log.w(TAG, "mDevice.close(): null == mDevice");
            } else {
                long time = System.currentTimeMillis();
                mDevice.close();
                mDevice = null;
                Log.i(TAG, "mDevice.close(), mDevice = null, cost "
                           + (System.currentTimeMillis() - time) + " ms.");
            }
        }
        // The fields are cleared to null rather than to their empty initial values.
        mSerialNumber = null;
        mVendorVersion = null;
        mCameraIntrinParams = null;
        depthStream = null;
        irStream = null;
        // After the first close the helper is null, so a later close skips its shutdown but still
        // calls DrameDex.shutdown.
        if (drameDexHelper != null) {
            long time = System.currentTimeMillis();
            drameDexHelper.shutdown();
            drameDexHelper = null;
            Log.i(TAG, "mDrameDexHelper.shutdown(), mDrameDexHelper = null, cost "
                       + (System.currentTimeMillis() - time) + " ms.");
        }
        long time = System.currentTimeMillis();
        // DrameDex is shut down after the helper, and the open flag is cleared last, so a concurrent
        // doOpenDevice keeps failing until teardown has finished.
        DrameDex.shutdown();
        mDeviceHasOpen = false;
        Log.i(TAG, "DrameDex.shutdown(), cost " + (System.currentTimeMillis() - time) + " ms.");
    }

    /**
     * Reports whether the device node file exists; any exception while checking gives false.
     */
    public static boolean isMarioS1() {
        boolean b = false;
        try {
            File file = new File("/dev/mx6000_i2c_device");
            b = file.exists();
        } catch (Throwable ex) {
            Log.e(TAG, ex);
        }
        return b;
    }

    /**
     * 判断当前S1是否开启交替切换
     */
    public boolean isSupportAltenate() {
        // Logs and returns the cached flag, which is false until an open has read the switch as
        // ON.
        boolean isAlt = supportAlternate;
        Log.d(TAG, "current S1 isAlternate = " + isAlt);
        return supportAlternate;
    }
}
