/*
 * Wraps one DrameDex depth camera: the constructor starts the DrameDex library and logs the
 * devices it finds, doOpenDevice opens the device and sets up the native camera, and closeDevice
 * tears everything down in reverse and shuts the library down. Opening hooks the native camera to
 * frameCallback, which routes each frame buffer by sensor type to the color, depth or IR callback
 * set through the three setters. During opening it also applies depth-to-color registration for
 * known product ids and reads the firmware version, serial number and intrinsic parameters, which
 * the getters then return. Success or failure is reported only through the DramedexDeviceCallback
 * passed to doOpenDevice. When instantRunRedirect is set and PatchProxy reports a call as
 * supported, most method bodies are skipped entirely.
 */
package com.alipay.zoloz.hardware.camera.astra.device;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraConstants;
import com.alipay.zoloz.hardware.camera.astra.AstraCamera;
import com.alipay.zoloz.hardware.camera.astra.IAstraFrameCallback;
import com.alipay.zoloz.hardware.camera.astra.ext.ExtendedUtils;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.impl.CameraUtil;
import com.alipay.zoloz.hardware.camera.param.CameraIntrinParam;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.zoloz.hardware.log.DrameDexLoggerAdapter;
import com.selvalix.FwupdataManager;

import java.nio.ByteBuffer;
import java.util.List;

import org.dramedex.mario.Device;
import org.dramedex.mario.DeviceInfo;
import org.dramedex.mario.ImageRegistrationMode;
import org.dramedex.mario.DrameDex;
import org.dramedex.mario.DrameDexLog;
import org.dramedex.mario.PixelFormat;
import org.dramedex.mario.SensorType;
import org.dramedex.mario.android.DrameDexHelper;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level="product", Product = "业务组件")
public class AstraDevice extends AbstractDevice
{
    private static final String TAG = "DramedexDevice";

    /**
     * Shared by every instance. When it is non-null and PatchProxy.proxy reports isSupported for a
     * method signature, that method's own body is skipped.
     */
    public static ChangeQuickRedirect instantRunRedirect;

    /**
     * Set only after a full successful open, and reset to 0 as the first step of closeDevice.
     * doOpenDevice reads a 0 here while a device is still held as a close that has not finished.
     */
    private int     depthProductId;
    /**
     * Starts empty and is left empty if the native read fails. closeDevice sets it and
     * firmwareVersion to null, not back to empty.
     */
    private String  cameraSN       = "";
    private String  firmwareVersion       = "";
    private CameraIntrinParam cameraIntrinParam;

    /**
     * Created in the constructor and set to null in closeDevice only if its shutdown does not
     * throw IllegalArgumentException.
     */
    DrameDexHelper mDrameDexHelper;
    /**
     * Non-null only from the end of a successful doOpenDevice until device.close() succeeds in
     * closeDevice.
     */
    private Device device;

    private AstraCamera astraCamera;

    private ISyncFrameCallback colorCallback;
    private ISyncFrameCallback depthCallback;
    private ISyncFrameCallback irCallback;

    /**
     * Registered with AstraCamera during doOpenDevice. It maps the native sensor type to
     * SensorType and hands the buffer to the matching callback only. Unknown types and unset
     * callbacks are ignored.
     */
    private final IAstraFrameCallback frameCallback = new IAstraFrameCallback() {
        @Override
        public void onFrame(ByteBuffer byteBuffer, int sensortype) {
            if (instantRunRedirect == null || !PatchProxy.proxy(new Object[]{byteBuffer, Integer.valueOf(sensortype)}, this, instantRunRedirect, false, "onFrame(java.nio.ByteBuffer,int)", new Class[]{ByteBuffer.class, Integer.TYPE}, Void.TYPE).isSupported) {
                SensorType type = SensorType.fromNative(sensortype);

                if (type == SensorType.COLOR) {

                    if (colorCallback != null) {
                        colorCallback.onSyncFrame(byteBuffer);
                    }
                } else if (type == SensorType.DEPTH) {

                    if (depthCallback != null) {
                        depthCallback.onSyncFrame(byteBuffer);
                    }

                } else if (type == SensorType.IR) {

                    if (irCallback != null) {
                        irCallback.onSyncFrame(byteBuffer);
                    }
                }


                // Runs for every sensor type, so the buffer's position is back at zero whatever a
                // callback read from it.
                byteBuffer.rewind();
            }
        }
    };

    public AstraDevice (Context context)
    {
        Log.d(TAG, "new AstraDevice() : new DrameDexHelper()");
        // Created before the patch check below, so the helper exists even when a redirect replaces
        // the initialization.
        mDrameDexHelper = new DrameDexHelper(context);

        if (instantRunRedirect == null || !PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "initDrameDex()", new Class[0], Void.TYPE).isSupported) {
            Log.i(TAG, "DrameDex.initialize() begin.");
            long t1 = System.currentTimeMillis();
            // Failures in log redirection are only logged so that DrameDex.initialize() still runs;
            // initialize itself is not guarded and its failure escapes the constructor.
            try {
                DrameDexLog.setLogRedirect(new DrameDexLoggerAdapter(Log.getLogger()));
                DrameDex.setLogAndroidOutputRedirect(true);
                // Lowest severity, so every DrameDex message is passed on.
                DrameDex.setLogMinSeverity(0);
            } catch (Throwable t) {
                Log.e(TAG, t);
            }
            DrameDex.initialize();
            // The device list is only logged here. Device.open() in doOpenDevice picks the device
            // itself.
            List<DeviceInfo> devices = DrameDex.enumerateDevices();
            int size = devices.size();
            for (int i = 0; i < size; i++) {
                Log.v(TAG, "DrameDex.enumerateDevices() : devices[" + i + "]=" + CameraUtil.toString(devices.get(i)));
            }
            Log.i(TAG, "DrameDex.initialize() end. cost " + (System.currentTimeMillis() - t1) + " ms.");
        }
    }

    /**
     * Maps integer format codes to PixelFormat, for example 5 gives GRAY8 and 51 gives
     * DEPTH_100_UM. Any code not listed, such as 1, falls back to YUV422, the same result as code
     * 0.
     */
    public static PixelFormat convertPixelFormat(int reg_format) {
        PixelFormat pixelFormat = PixelFormat.YUV422;
        switch (reg_format) {
            case 0:
                return PixelFormat.YUV422;
            case 4:
                return PixelFormat.RGB888;
            case 5:
                return PixelFormat.GRAY8;
            case 6:
                return PixelFormat.GRAY16;
            case 50:
                return PixelFormat.DEPTH_1_MM;
            case 51:
                return PixelFormat.DEPTH_100_UM;
            default:
                return pixelFormat;
        }
    }


    @Override
    public void doOpenDevice(int depthProductId, boolean signRandom, DramedexDeviceCallback dramedexDeviceCallback, int initFrameTypes) {

        // Set to true for product 1027, and for the other known ids once registration handling
        // finishes without an exception. It is then passed to checkD2CAlign.
        boolean shouldSetImageRegistrationMode = false;

        if (instantRunRedirect == null || !PatchProxy.proxy(new Object[]{Integer.valueOf(depthProductId), Byte.valueOf(signRandom ? (byte) 1 : (byte) 0), dramedexDeviceCallback, Integer.valueOf(initFrameTypes)}, this, instantRunRedirect, false, "doOpenDevice(int,boolean,com.alipay.zoloz.hardware.camera.astra.device.DramedexDeviceCallback,int)", new Class[]{Integer.TYPE, Boolean.TYPE, DramedexDeviceCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (device == null) {
                Log.d(TAG, "AstraDevice.doOpenDevice() : depthProductId=0x" + Integer.toHexString(depthProductId) + ", initFrameTypes=" + CameraData.frameTypeToString(initFrameTypes) + ", mDeviceHasOpen=" + this.mDeviceHasOpen);
                // A null device with this flag still true means an earlier closeDevice has not
                // reached its last step, because the flag is cleared only after DrameDex.shutdown().
                if (mDeviceHasOpen) {
                    dramedexDeviceCallback.onDramedexDeviceOpenFailed(depthProductId, 211, "mDeviceHasOpen=true, check last closeDevice whether block!");
                    return;
                }
                Device deviceInner;
                long startTime = System.currentTimeMillis();
                // Exceptions from Device.open() or nativeCameraInit escape to the outer catch.
                // There device stays null, so the finally block reports failure.
                try {
                    deviceInner = Device.open();
                    // init firmware version
                    try {
                        // A failure here only leaves firmwareVersion unchanged. The finally block
                        // still initializes the native camera.
                        FwupdataManager.init(deviceInner.getHandle());
                        firmwareVersion = FwupdataManager.getId();
                    } catch (Throwable t) {
                        Log.e(TAG, t);
                    } finally {
                        Log.i(TAG, "mVendorVersion=" + firmwareVersion);
                        // checks the requested product id, since the field is set only after a successful open
                        int sensor_type = 3;
                        if (depthProductId != 1028) {
                            sensor_type = 6;
                        }
                        // The color product id is derived from the requested depth id. For 1028
                        // the sensor type passed is 3, and for every other id it is 6.
                        AstraCamera.nativeCameraInit(deviceInner.getHandle(), 1, sensor_type, CameraConstants.getColorProductId(depthProductId));
                        AstraCamera.setFrameCallback(frameCallback);
                    }

                    // 1027 skips the registration call but still counts as set. Any id not listed
                    // fails the open.
                    switch (depthProductId) {
                        case 1027:
                            shouldSetImageRegistrationMode = true;
                            break;
                        case 1028:
                        case 1545:
                        case 1549:
                        case 1550:
                        case 1561:
                        case 1566:
                        case 1567:
                        case 1570:
                        case 1571:

                            try {
                                // The mode is only applied when the device reports support. The
                                // flag is still set when support is missing, and stays false only
                                // if the check or the setter throws.
                                if (deviceInner.isImageRegistrationModeSupported(ImageRegistrationMode.DEPTH_TO_COLOR)) {
                                    deviceInner.setImageRegistrationMode(ImageRegistrationMode.DEPTH_TO_COLOR);
                                    Log.d(TAG, "device.setImageRegistrationMode(ImageRegistrationMode.DEPTH_TO_COLOR)");
                                }
                                shouldSetImageRegistrationMode = true;
                            } catch (Exception e) {
                                Log.e(TAG, "setImageRegistrationMode error", e);
                            }
                            break;
                        default:
                            closeDevice();
                            dramedexDeviceCallback.onDramedexDeviceOpenFailed(depthProductId, 101, "unknown depthProductId=0x" + Integer.toHexString(depthProductId));
                            return;
                    }
                    checkD2CAlign(shouldSetImageRegistrationMode);

                    // The return code is only logged, so a failed or throwing native init does not
                    // stop the open.
                    int rc = -1;
                    try {
                        rc = ExtendedUtils.nativeDeviceInit(deviceInner.getHandle());
                    } catch (Throwable t) {
                        Log.e(TAG, t);
                    } finally {
                        Log.i(TAG, "nativeDeviceInit() rc=" + rc);
                    }

                    // The random string is signed only on request, and its result is likewise only
                    // logged.
                    if (signRandom) {
                        rc = -1;
                        try {
                            rc = ExtendedUtils.nativeSignRandomString();
                        } catch (Throwable t2) {
                            Log.e(TAG, t2);
                        } finally {
                            Log.i(TAG, "ExtendedUtils.nativeSignRandomString() rc=" + rc);
                        }
                    }

                    try {
                        cameraSN = ExtendedUtils.nativeGetSerialNumber();
                    } catch (Throwable t222) {
                        Log.e(TAG, t222);
                    } finally {
                        Log.i(TAG, "mSerialNumber=" + cameraSN);
                    }

                    try {
                        // If this throws, including when it returns null, the field keeps its
                        // previous value. The check in finally still runs on that value.
                        cameraIntrinParam = ExtendedUtils.nativeGetCameraIntrinParam();
                        cameraIntrinParam.isAligned = true;
                    } catch (Throwable t2222) {
                        Log.e(TAG, t2222);
                    } finally {
                        boolean checkRc = checkIntrinParam(cameraIntrinParam);
                        Log.i(TAG, "mCameraIntrinParams=" + cameraIntrinParam + ",checkIntrinParam retun " + checkRc);
                    }

                    // The device, product id and open flag are published only here, after every
                    // step above has run. Any earlier throw leaves them unset.
                    device = deviceInner;
                    this.depthProductId = depthProductId;
                    mDeviceHasOpen = true;
                } catch (Throwable t22222) {
                    Log.e(TAG, t22222);
                } finally {
                    // Runs on every exit from the try, including returns inside it. A null device
                    // at this point triggers a full close and a failure report with code 211.
                    Log.d(TAG, getClass().getSimpleName() + ".doOpenDevice() mDevice=" + device + " cost " + (System.currentTimeMillis() - startTime) + " ms.");
                    if (device == null) {
                        closeDevice();
                        dramedexDeviceCallback.onDramedexDeviceOpenFailed(depthProductId, 211, "exception occur while call org.dramedex.Device.open()");
                        return;
                    } else {
                        dramedexDeviceCallback.onDramedexDeviceOpened(this, initFrameTypes);
                    }
                }
            } else {
                // A second open while a device is held does not reopen it. It reports success for
                // the existing device, unless closeDevice has already reset the product id.
                Log.d(TAG, "AstraDevice.doOpenDevice() : but mDevice=" + device + ",mDepthProductId" + this.depthProductId + ", why you call doOpenDevice() repeatedly, it's better to reuse it.");
                if (this.depthProductId == 0) {
                    dramedexDeviceCallback.onDramedexDeviceOpenFailed(depthProductId, 211, "mDepthProductId=0 maybe last close is blocked");
                } else {
                    dramedexDeviceCallback.onDramedexDeviceOpened(this, initFrameTypes);
                }
            }
        }
    }

    @Override
    public int getProductId() {
        return this.depthProductId;
    }

    @Override
    public String getCameraSN() {
        return cameraSN;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public CameraIntrinParam getCameraIntrinParam() {
        return cameraIntrinParam;
    }

    public AstraCamera getAstraCamera() {
        return astraCamera;
    }

    public Device getDevice() {
        return device;
    }



    @Override
    public void closeDevice() {

        // If a redirect handles the call, no native release or shutdown happens here.
        if(instantRunRedirect != null && PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "closeDevice()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Cleared before anything is released, so a concurrent doOpenDevice that sees a device
        // with id 0 reports a blocked close instead of success.
        depthProductId = 0;
        // The extended native state is released before the device handle it was initialized with
        // is closed.
        ExtendedUtils.nativeDeviceRelease();
        // Only the device close is locked, on the class object, so two close paths cannot close
        // the same handle together. doOpenDevice takes no lock.
        synchronized (AstraDevice.class) {
            if (device == null) {
                Log.w(TAG, "mDevice.close(): but null == mDevice");
            } else {
                long t = System.currentTimeMillis();


                // The native camera is uninitialized with the handle before the device is closed,
                // the reverse of the order used when opening.
                AstraCamera.nativeCameraUnInit(device.getHandle());

                try {
                    device.close();
                    // Cleared only when close succeeds. After a failed close the field still holds
                    // the device.
                    device = null;
                } catch (Throwable e) {
                    Log.e(TAG, e);
                }
                Log.i(TAG, "mDevice.close(), mDevice = null, cost " + (System.currentTimeMillis() - t) + " ms.");
            }
        }
        cameraSN = null;
        this.firmwareVersion = null;
        this.cameraIntrinParam = null;
        if (this.mDrameDexHelper != null) {
            long t2 = System.currentTimeMillis();
            try {
                this.mDrameDexHelper.shutdown();
                this.mDrameDexHelper = null;
            } catch (IllegalArgumentException e2) {
                Log.e(TAG, e2);
            }
            Log.i(TAG, "mDrameDexHelper.shutdown(), mDrameDexHelper = null, cost " + (System.currentTimeMillis() - t2) + " ms.");
        }


        long t3 = System.currentTimeMillis();
        // Runs even when no device was held, for example when called from a failed open. The open
        // flag is cleared only after this returns.
        DrameDex.shutdown();
        mDeviceHasOpen = false;
        Log.i(TAG, "DrameDex.shutdown(), cost " + (System.currentTimeMillis() - t3) + " ms.");

    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level="product", Product = "业务组件")
    public interface ISyncFrameCallback
    {
        /**
         * Called with the frame buffer for one sensor type. The dispatcher rewinds the buffer
         * after this returns.
         */
        void onSyncFrame(ByteBuffer frame);
    }

    /**
     * A callback may be replaced at any time, and passing null stops delivery of that sensor's
     * frames.
     */
    public void setColorCallback(ISyncFrameCallback callback ) {
        this.colorCallback = callback;
    }
    public void setDepthCallback(ISyncFrameCallback callback ) {
        this.depthCallback = callback;
    }
    public void setIrCallback(ISyncFrameCallback callback ) {
        this.irCallback = callback;
    }

}
