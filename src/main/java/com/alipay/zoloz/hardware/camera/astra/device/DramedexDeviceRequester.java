/*
 * Opens a depth camera for a given USB product id and reports failures to a
 * DramedexDeviceCallback, using an atomic opening flag so that only one open runs at a time.
 * Product ids 1, 3 and 5 go straight to their own device classes and finish before the method
 * returns. Any other id creates an AstraDevice, enumerates DrameDex devices for a matching URI and
 * asks the helper to open the device asynchronously. A five-second timeout on the handler competes
 * with the listener callbacks. The listener callbacks cancel the timeout, and each path acts only
 * while the flag is still set, then clears it. Failures pass through doCallbackFailed, which logs
 * any exception the callback throws and does not rethrow it.
 */
package com.alipay.zoloz.hardware.camera.astra.device;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.antxqt.AntXqtDevice;
import com.alipay.zoloz.hardware.camera.antxqt2.AntXqt2Device;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.haima2fov.Haima2FovDevice;
import com.alipay.zoloz.hardware.camera.impl.CameraUtil;
import com.alipay.zoloz.hardware.log.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.dramedex.mario.DeviceInfo;
import org.dramedex.mario.DrameDex;
import org.dramedex.mario.android.DrameDexHelper;

/**
 * DrameDexDeviceRequester
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class DramedexDeviceRequester {

    private static final String TAG = "DramedexDeviceRequester";
    private final Context          context;
    /**
     * Runs the open timeout and, on API M and later, the deferred doOpenDevice call after the
     * helper reports the device opened.
     */
    private final Handler          handler;
    /**
     * Receives every failure through doCallbackFailed and is passed on to each device's
     * doOpenDevice, which reports success or failure itself.
     */
    private final DramedexDeviceCallback callback;

    //用于标识是否正在open设备
    private final AtomicBoolean    opening = new AtomicBoolean(false);

    public DramedexDeviceRequester(Context context, Handler handler, DramedexDeviceCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }


    /**
     * The flag is set before branching. Each synchronous branch clears it before it returns. On
     * the DrameDex path, only the listener or the timeout clears it.
     */
    public void requestOpenDevice(int depthProductId, int initFrameTypes, boolean signCheck) {
        // A request that arrives while another is pending is only logged and dropped, and the
        // caller gets no failure callback for it.
        if (opening.get()) {
            com.alipay.zoloz.hardware.log.Log.w(TAG,
                    "requestOpenDevice() : depthProductId=0x" + Integer.toHexString(depthProductId)
                            + ", initFrameTypes=" + CameraData.frameTypeToString(initFrameTypes)
                            + ", but mIsOpening=true, ignore ~");
            return;
        }

        // Set before any device is built, so isOpening() reports true for the whole attempt,
        // including construction.
        opening.set(true);

        // Product ids 1, 3 and 5 use their own device classes and return early; any other id goes
        // through DrameDex enumeration below.
        if (1 == depthProductId) {
            MarioDevice marioDevice = null;
            try {
                marioDevice = new MarioDevice(context);
            } catch (Throwable e) {
                com.alipay.zoloz.hardware.log.Log.w(TAG, e);
                // Construction failure reports 211 and clears the flag so that a later request is
                // accepted.
                doCallbackFailed(depthProductId, 211, "Failed to new MarioDevice().");
                opening.set(false);
                return;
            }

            marioDevice.doOpenDevice(depthProductId, signCheck, callback, initFrameTypes);
            // doOpenDevice runs in this thread here, so the flag is cleared as soon as it returns.
            opening.set(false);
            return;
        } else if (3 == depthProductId) {
            //专门给AntXqt提供的新设备打开方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // When isDualCameraAllowed(context) is true, AntXqt2Device is used; otherwise
                // AntXqtDevice is used. Below API N neither is built and 211 is reported.
                if (AntXqt2Device.isDualCameraAllowed(context)) {
                    new AntXqt2Device(context).doOpenDevice(depthProductId, signCheck, callback, initFrameTypes);
                } else {
                    AntXqtDevice antXqtDevice = null;
                    try {
                        antXqtDevice = new AntXqtDevice(context);
                    } catch (Throwable e) {
                        com.alipay.zoloz.hardware.log.Log.w(TAG, e);
                        doCallbackFailed(depthProductId, 211, "Failed to new MarioDevice().");
                        opening.set(false);
                        return;
                    }

                    antXqtDevice.doOpenDevice(depthProductId, signCheck, callback, initFrameTypes);
                }
            } else {
                doCallbackFailed(depthProductId, 211, "AntXqt devices need Android N.");
            }
            opening.set(false);
            return;
        } else if (5 == depthProductId) {
            Haima2FovDevice haima2FovDevice = null;
            try {
                haima2FovDevice = new Haima2FovDevice(context);
            } catch (Throwable e) {
                com.alipay.zoloz.hardware.log.Log.w(TAG, e);
                // Haima2FovDevice construction failure uses its own error code, 212, unlike the
                // 211 of the other branches.
                doCallbackFailed(depthProductId, 212, "Failed to new Haima2FovDevice().");
                opening.set(false);
                return;
            }

            haima2FovDevice.doOpenDevice(depthProductId, signCheck, callback, initFrameTypes);
            opening.set(false);
            return;//避免走下面的逻辑
        }


        // Every product id other than 1, 3 and 5 reaches this path.
        AstraDevice astraDevice = null;
        try {
            astraDevice = new AstraDevice(context);
        } catch (Throwable e) {
            com.alipay.zoloz.hardware.log.Log.w(TAG, e);
            doCallbackFailed(depthProductId, 211, "Failed to new AstraDevice().");
            opening.set(false);
            return;
        }

        String uriTmp = null;

        List<DeviceInfo> deviceList = DrameDex.enumerateDevices();
        int nDeviceCountTmp = deviceList.size();
        // If several devices match, the last one wins. For example, with product ids 7, 9, 9 and
        // depthProductId 9, the URI of index 2 is kept. With no match, uriTmp stays null.
        for (int i = 0; i < nDeviceCountTmp; ++i) {
            DeviceInfo deviceInfoTmp = deviceList.get(i);

            if (depthProductId == deviceInfoTmp.getUsbProductId()) {
                com.alipay.zoloz.hardware.log.Log.d(TAG, "DrameDex.enumerateDevices() : select devices[" + i + "]=" + CameraUtil.toString(deviceInfoTmp));
                uriTmp = deviceInfoTmp.getUri();
            } else {
                com.alipay.zoloz.hardware.log.Log.v(TAG, "DrameDex.enumerateDevices() : devices[" + i + "]=" + CameraUtil.toString(deviceInfoTmp));
            }

        }

        com.alipay.zoloz.hardware.log.Log.d(TAG, "mDrameDexHelper.requestDeviceOpen(uri = " + uriTmp + "), depthProductId=0x" + Integer.toHexString(depthProductId));

        final TimeOutRunnable timeOutRunnable = new TimeOutRunnable(depthProductId, astraDevice);
        // Posted before the open request starts, so a listener callback that fires right away can
        // still remove it.
        handler.postDelayed(timeOutRunnable, TimeUnit.SECONDS.toMillis(5));

        // A final copy lets the anonymous listener capture the device.
        final AstraDevice astraDeviceTmp = astraDevice;
        astraDevice.mDrameDexHelper.requestDeviceOpen(new DrameDexHelper.DeviceOpenListener() {
            @Override
            public void onDeviceOpened(final UsbDevice usbDevice) {
                // Cancelled first so that a timeout cannot report failure after the device has
                // opened.
                handler.removeCallbacks(timeOutRunnable);
                com.alipay.zoloz.hardware.log.Log.i(TAG, "DrameDexHelper.DeviceOpenListener.onDeviceOpened(): usbDevice=" + CameraUtil.toString(usbDevice) + ", astraDevice=" + astraDeviceTmp);
                // If the timeout already cleared the flag, the open result is ignored.
                if (opening.get()) {
                    // Below API M the device is opened inline on the listener's thread. From API M
                    // on it is posted to the handler, and the flag stays set until that runnable
                    // runs, so new requests are still rejected in the meantime.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        astraDeviceTmp.doOpenDevice(depthProductId, signCheck, callback, initFrameTypes);
                        opening.set(false);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                astraDeviceTmp.doOpenDevice(depthProductId, signCheck, callback, initFrameTypes);
                                opening.set(false);
                            }
                        });

                    }
                }
            }

            @Override
            public void onDeviceOpenFailed(String s) {
                handler.removeCallbacks(timeOutRunnable);
                com.alipay.zoloz.hardware.log.Log.e(TAG, "what's the hell, ignore ~~~, mDepthProductId=0x" + Integer.toHexString(depthProductId) + ", msg = " + s);
                // The device is closed before the failure is reported, whether or not the flag is
                // still set.
                astraDeviceTmp.closeDevice();

                if (opening.get()) {
                    doCallbackFailed(depthProductId, 211, s);
                    opening.set(false);
                }
            }

            @Override
            public void onDeviceError(int errorCode) {
                // Device errors reuse the open-failure path with code 211. For example, errorCode
                // 5 becomes the message "device error 5".
                onDeviceOpenFailed("device error " + errorCode);
            }

            @Override
            public void onDeviceNotFound() {
                handler.removeCallbacks(timeOutRunnable);
                com.alipay.zoloz.hardware.log.Log.e(TAG, "what's the hell, onDeviceNotFound : mDepthProductId=0x" + Integer.toHexString(depthProductId));
                astraDeviceTmp.closeDevice();

                if (opening.get()) {
                    // A missing device is reported with code 101 and the message
                    // "DepthSensorNotFound" instead of 211.
                    doCallbackFailed(depthProductId, 101, "DepthSensorNotFound");
                    opening.set(false);
                }
            }
        });
    }

    /**
     * Catching callback exceptions ensures that the opening.set(false) following each call still
     * runs.
     */
    private void doCallbackFailed(int depthProductId, int cameraError, String msg) {
        try {
            callback.onDramedexDeviceOpenFailed(depthProductId, cameraError, msg);
        } catch (Throwable e) {
            com.alipay.zoloz.hardware.log.Log.w(TAG, e);
        }
    }

    /**
     * True from the start of a request until a synchronous branch, a listener callback or the
     * timeout clears the flag.
     */
    public boolean isOpening() {
        return opening.get();
    }

    /**
     * Runs five seconds after the open request unless a listener callback removed it. If the flag
     * is still set, it closes this request's AstraDevice, reports code 201 and clears the flag. It
     * is an inner class so that it can read opening and call doCallbackFailed.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    class TimeOutRunnable implements Runnable {

        final int         depthProductId;
        /**
         * The same instance the listener uses, so the timeout closes the device that this request
         * created.
         */
        final AstraDevice mAstraDevice;

        TimeOutRunnable(int depthProductId, AstraDevice astraDevice) {
            this.depthProductId = depthProductId;
            mAstraDevice = astraDevice;
        }

        @Override
        public void run() {
            if (opening.get()) {
                mAstraDevice.closeDevice();
                doCallbackFailed(depthProductId, 201, "requestDeviceOpen() time out.");
                opening.set(false);
            }
        }
    }
}
