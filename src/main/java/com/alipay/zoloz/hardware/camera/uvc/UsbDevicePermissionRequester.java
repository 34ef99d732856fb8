/*
 * Finds the USB device with a given product id, obtains permission for it, opens it, and reports
 * code 0, 100 or 200 through the caller's callback. When permission is already held,
 * requestPermission opens the device at once. Otherwise it registers a receiver and asks the
 * system for permission. The receiver, its timeout runnable and RetryTask all report through one
 * anonymous retry callback, which asks for permission again, builds the device info, or gives up.
 * onRequestResult is the only exit: it cancels the timeout, unregisters the receiver and clears
 * the busy flag before calling back.
 */
package com.alipay.zoloz.hardware.camera.uvc;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.impl.CameraUtil;
import com.alipay.zoloz.hardware.log.Log;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class UsbDevicePermissionRequester {

    /**
     * Static, so one requestPermission call rewrites it for every instance and nested class. For
     * example, product id 0x1a2b gives UsbPermission_0x1a2b.
     */
    public static String TAG;
    public static final String  TAG_PREFIX        = "UsbPermission";

    private final Context     context;
    private final UsbDevicePermissionCallback callback;
    /**
     * True from the start of a request until onRequestResult runs. While it is set,
     * requestPermission ignores further calls.
     */
    private final AtomicBoolean  opening           = new AtomicBoolean(false);
    /**
     * Used both in the PendingIntent and in the receiver's filter, so the two always carry the
     * same action.
     */
    private final String         permissionAction;
    private final PendingIntent  permissionIntent;
    /**
     * Non-null only while the request waits for broadcasts. onRequestResult unregisters it and
     * sets it back to null.
     */
    private UsbPermissionBroadcastReceiver receiver;

    public UsbDevicePermissionRequester(Context context, UsbDevicePermissionCallback callback) {
        this.context = context;
        this.callback = callback;
        permissionAction = this.context.getPackageName() + ".usb.USB_PERMISSION";
        // The system fills in the device and the grant, so the intent is mutable (API 31+ asks
        // which) and explicit (API 34 refuses a mutable implicit one).
        permissionIntent = PendingIntent.getBroadcast(this.context, 0,
            new Intent(permissionAction).setPackage(this.context.getPackageName()),
            Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
    }

    public final void requestPermission(final int productId, final int initFrameTypes) {
        TAG = TAG_PREFIX + "_0x" + Integer.toHexString(productId);
        final UsbDevice usbDevice = CameraUtil.findUsbDeviceByProductId(context,productId);
        if (opening.get()) {
            Log.w(TAG,
                    "UsbDevicePermissionRequester.requestPermission" + "(productId=0x"
                            + Integer.toHexString(productId) + "), initFrameTypes="
                            + CameraData.frameTypeToString(initFrameTypes)
                            + " : but mIsOpening=true, ignore ~");
            return;
        }
        Log.d(TAG,
                "UsbDevicePermissionRequester.requestPermission" + "(productId=0x"
                        + Integer.toHexString(productId) + ") : initFrameTypes="
                        + CameraData.frameTypeToString(initFrameTypes) + ", usbDevice="
                        + CameraUtil.toString(usbDevice));
        // Set before the null check, so every path, including device-not-found, passes through
        // onRequestResult, which clears it.
        opening.set(true);
        if (usbDevice == null) {
            // Code 100 means no attached device has this product id. No receiver exists yet, so
            // there is nothing to unregister.
            onRequestResult(100, initFrameTypes, null);
            return;
        }

        final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Shared by the direct-open path below and by the receiver, the timeout and RetryTask.
        // Each method ends the request through onRequestResult, except a retry whose new
        // permission request goes through.
        UsbDevicePermissionRetryCallback usbDevicePermissionRetryCallback = new UsbDevicePermissionRetryCallback() {
            @Override
            public void onUsbDeviceOpened(UsbDevice usbDevice, UsbDeviceConnection connection) {
                final int vendorId = usbDevice.getVendorId();
                final int productId = usbDevice.getProductId();
                final String uri = usbDevice.getDeviceName();
                final int fileDescriptor = connection.getFileDescriptor();

                // The device name is a path whose last two segments are numbers. For example,
                // /dev/bus/usb/001/004 gives busNum 1 and devAddr 4.
                final String[] USB_FS_ID_SPLIT = !TextUtils.isEmpty(uri) ? uri.split("/") : null;

                int busNum = -1;
                int devAddr = -1;
                if (USB_FS_ID_SPLIT != null && USB_FS_ID_SPLIT.length >= 2) {
                    // Each number is parsed on its own, so a bad bus segment does not stop devAddr
                    // from parsing. A failed parse leaves -1.
                    try {
                        busNum = Integer.parseInt(USB_FS_ID_SPLIT[USB_FS_ID_SPLIT.length - 2]);
                    } catch (Throwable e) {
                        Log.w(TAG, e);
                    }
                    try {
                        devAddr = Integer.parseInt(USB_FS_ID_SPLIT[USB_FS_ID_SPLIT.length - 1]);
                    } catch (Throwable e) {
                        Log.w(TAG, e);
                    }
                }

                UsbDeviceInfo info = new UsbDeviceInfo(vendorId, productId, uri, fileDescriptor,
                        busNum, devAddr);
                // Success also goes through onRequestResult, so the receiver and the timeout are
                // torn down before the caller hears the result.
                onRequestResult(0, initFrameTypes, info);
            }

            @Override
            public void onUsbDeviceRetry(UsbDevice usbDevice, int retryTimes) {
                Log.i(TAG, "onDeviceRetry(retryTimes=" + retryTimes + ") usbDevice="
                           + CameraUtil.toString(usbDevice));
                // A null device means the lookup found nothing, so the request ends with failure
                // code 200.
                if (usbDevice == null) {
                    onRequestResult(200, initFrameTypes, null);
                    return;
                }

                try {
                    // A new request makes the system send another permission broadcast to the
                    // still-registered receiver. If the call throws, the request ends with 200.
                    usbManager.requestPermission(usbDevice, permissionIntent);
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    onRequestResult(200, initFrameTypes, null);
                }

            }

            @Override
            public void onUsbDeviceOpenFailed(UsbDevice usbDevice, String errorMessage) {
                Log.w(TAG, "onDeviceOpenFailed() : usbDevice: " + CameraUtil.toString(usbDevice)
                           + ", errorMessage: " + errorMessage);
                onRequestResult(200, initFrameTypes, null);

            }
        };

        UsbDeviceConnection connection = null;
        // When permission is already held, the device is opened directly and no receiver is ever
        // registered.
        if (usbManager.hasPermission(usbDevice)) {
            // has permission . connect directlly
            connection = usbManager.openDevice(usbDevice);
        }

        // Also reached when openDevice returns null even though permission is held. In that case
        // permission is asked for again through the receiver.
        if (connection == null) {
            receiver = new UsbPermissionBroadcastReceiver(context, productId,
                usbDevicePermissionRetryCallback);
            // Attach and detach are watched too, so a device that drops off and comes back after a
            // grant can be opened when it reappears.
            IntentFilter filter = new IntentFilter(permissionAction);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // From API 33 a runtime receiver can declare whether it is exported. Not exported
            // still gets the system's USB broadcasts and the explicit permission intent aimed at
            // this package.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            Log.d(TAG, "UsbDevicePermissionRequester.registerReceiver(mUsbReceiver)");
            // The answer arrives later as a broadcast carrying EXTRA_PERMISSION_GRANTED and
            // EXTRA_DEVICE.
            usbManager.requestPermission(usbDevice, permissionIntent);
        } else {
            Log.e(TAG, "Great ~~~ , open the usb finally, the usb already has USB_PERMISSION");
            // The callback runs synchronously and the connection is closed right after it returns,
            // so the file descriptor in the info is only open during the callback.
            usbDevicePermissionRetryCallback.onUsbDeviceOpened(usbDevice, connection);
            connection.close();
        }
    }

    /**
     * @param resultCode      0:success  100:device not found  200:fail
     * @param initFrameTypes  开启的Camera流类型
     * @param info            device info on success, otherwise null
     */
    private void onRequestResult(int resultCode, int initFrameTypes, UsbDeviceInfo info) {
        if (receiver != null) {
            Log.d(TAG, "UsbDevicePermissionRequester.unregisterReceiver(mUsbReceiver)");
            // Removes the timeout so it cannot fire after teardown and report a second result.
            receiver.handler.removeCallbacks(receiver.timeOutRunnable);
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        // Cleared before the callback, so the caller can start a new request from inside it.
        this.opening.set(false);
        callback.onUsbPermissionResult(resultCode, initFrameTypes, info);
    }

    public final boolean isOpening() {
        return opening.get();
    }

    /**
     * 监听USB广播事件
     *
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    static class UsbPermissionBroadcastReceiver extends BroadcastReceiver {

        /**
         * One instance is reused, and its productId and retryTimes are refreshed before each
         * posting.
         */
        private RetryTask                       retryTask;
        private Handler                         handler;
        /**
         * One count shared by the permission, attach and timeout paths. Each path reports failure
         * once the count has reached 7.
         */
        private int                             retryTimes = 0;
        private UsbTimeOutRunnable              timeOutRunnable;
        /**
         * Delay in milliseconds before the first timeout check and between repeated checks.
         */
        protected static final int              USBPERMISSION_CHECK_INTERVAL = 1000;                                             //every sec
        private final int                       productId;
        private final UsbDevicePermissionRetryCallback callback;
        private Context                         context;

        private UsbPermissionBroadcastReceiver(Context context, int productId,
                                               UsbDevicePermissionRetryCallback callback) {
            this.productId = productId;
            this.callback = callback;
            // Main-looper handler, so the timeout and retry runnables run on the thread that also
            // delivers this receiver's broadcasts.
            this.handler = new Handler(Looper.getMainLooper());
            this.retryTask = new RetryTask(context, callback);
            this.timeOutRunnable = new UsbTimeOutRunnable(productId);
            this.context = context.getApplicationContext();
            // The timeout is armed as soon as the receiver is built. The first broadcast for this
            // product id cancels it.
            handler.postDelayed(timeOutRunnable, USBPERMISSION_CHECK_INTERVAL);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            Log.w(TAG, "action=" + action + ", device=" + CameraUtil.toString(usbDevice));

            // Broadcasts without a device, or for another product id, are ignored and leave the
            // timeout armed.
            if (usbDevice == null) {
                return;
            }

            if (productId != usbDevice.getProductId()) {
                return;
            }

            handler.removeCallbacks(timeOutRunnable);
            final UsbManager usbManager = (UsbManager) context
                    .getSystemService(Context.USB_SERVICE);
            // Detach only cancels the timeout, then waits for a later attach or permission
            // broadcast.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // A pending RetryTask is dropped because the attach itself starts the next
                // attempt.
                handler.removeCallbacks(retryTask);

                UsbDeviceConnection connection = null;
                if (usbManager.hasPermission(usbDevice)) {
                    // has permission . connect directlly
                    connection = usbManager.openDevice(usbDevice);
                }

                if (connection == null) {
                    // Passes the count unchanged, while the denied path below adds one first.
                    callback.onUsbDeviceRetry(usbDevice, retryTimes);
                } else {
                    Log.e(TAG,
                            "Great ~~~ , open the usb finally, the re-attached usb already has USB_PERMISSION");
                    callback.onUsbDeviceOpened(usbDevice, connection);
                }
            } else {
                /*
                 *  获得权限或者被拒绝权限
                 */
                boolean hasPermission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                        false);
                if (hasPermission) {//get USB_PERMISSION
                    UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
                    if (connection == null) {
                        // A grant whose device will not open is retried seven times. Once
                        // retryTimes has reached 7, the request ends with 200.
                        if (retryTimes >= 7) {
                            callback
                                    .onUsbDeviceOpenFailed(
                                            usbDevice,
                                            "failed to request USB_PERMISSION, has already tried 7 times.");
                        } else {
                            Log.w(TAG,
                                    "Failed to open device though USB_PERMISSION was granted, hope it will attached again.");
                            retryTimes++;
                            retryTask.retryTimes = retryTimes;
                            retryTask.productId = usbDevice.getProductId();
                            // About one second later, RetryTask looks the device up again by
                            // product id and passes this count to onUsbDeviceRetry.
                            handler.postDelayed(retryTask, TimeUnit.SECONDS.toMillis(1));
                        }
                    } else {
                        Log.e(TAG, "Great ~~~ , open the usb finally");
                        callback.onUsbDeviceOpened(usbDevice, connection);
                    }
                } else {
                    Log.e(TAG, "USB_PERMISSION denied by user.");
                    if (retryTimes >= 7) {
                        callback.onUsbDeviceOpenFailed(usbDevice,
                                "failed to grant USB_PERMISSION, has already tried 7 times.");
                    } else {
                        retryTimes++; //每次retry后，得重新获取权限
                        // onUsbDeviceRetry asks for permission again, so each denial under the
                        // limit leads to another permission request.
                        callback.onUsbDeviceRetry(usbDevice, retryTimes);
                    }

                }
            }
        }

        @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
        class UsbTimeOutRunnable implements Runnable {
            final int depthProductId;

            UsbTimeOutRunnable(int productId) {
                depthProductId = productId;
            }

            @Override
            public void run() {
                // 超时后，以防万一再查看一次广播
                final UsbManager usbManager = (UsbManager) context
                        .getSystemService(Context.USB_SERVICE);
                // The device is looked up afresh and may be null. A null device passed to
                // onUsbDeviceRetry ends the request with 200.
                UsbDevice mUsbDevice = CameraUtil.findUsbDeviceByProductId(context,
                        depthProductId);
                boolean hasPermission = false;
                if (mUsbDevice != null) {
                    hasPermission = usbManager.hasPermission(mUsbDevice);
                }
                UsbDeviceConnection connection = null;
                if (hasPermission) {
                    // has permission . connect directlly
                    connection = usbManager.openDevice(mUsbDevice);
                }

                Log.w(TAG, "onTimeOut, mRetryTimes=" + retryTimes + ", hasPermission="
                           + hasPermission + ", connection" + connection);
                if (connection == null) {//retry
                    if (retryTimes >= 7) {
                        callback.onUsbDeviceOpenFailed(
                                mUsbDevice,
                                "onTimeOut failed to request USB_PERMISSION, has already tried 7 times.");
                    } else {
                        retryTimes++;
                        // Reposted before the retry callback, so if that callback ends the
                        // request, onRequestResult can still remove this posting.
                        handler.postDelayed(this, USBPERMISSION_CHECK_INTERVAL);
                        callback.onUsbDeviceRetry(mUsbDevice, retryTimes);
                    }
                } else {
                    Log.e(TAG,
                            "Great ~~~ , onTimeOut function find our app has gotten usb permission!");
                    callback.onUsbDeviceOpened(mUsbDevice, connection);
                }
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    static class RetryTask implements Runnable {
        Context                           mContext;
        int                               productId;
        int                               retryTimes;
        final UsbDevicePermissionRetryCallback usbDevicePermissionRetryCallback;

        public RetryTask(Context context, UsbDevicePermissionRetryCallback callback) {
            this.mContext = context;
            this.usbDevicePermissionRetryCallback = callback;
        }

        @Override
        public void run() {
            // A null lookup result still reaches onUsbDeviceRetry, which then ends the request
            // with 200.
            UsbDevice usbDevice = CameraUtil.findUsbDeviceByProductId(mContext,productId);
            Log.i(TAG, "RetryTask.ensureUsbDevice(productId=0x" + Integer.toHexString(productId)
                       + ", retryTimes=" + retryTimes + ") : usbDevice="
                       + CameraUtil.toString(usbDevice));
            usbDevicePermissionRetryCallback.onUsbDeviceRetry(usbDevice, retryTimes);
        }
    }
}
