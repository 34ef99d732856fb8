/*
 * Client for a device manager service in another package, reached over Android binder, that lists,
 * adds and removes peripheral devices. A single instance from getInstance starts and binds the
 * service in its constructor, and every query and change method forwards to the
 * IDeviceManagerService proxy only while mService is set. If the remote binder dies, the death
 * recipient clears mService and asks ReBindServiceThread to retry binding on its own looper until
 * the connection is back or close() stops it. Service errors reach the one registered
 * DeviceListener through the binder callback.
 */
package com.alipay.iot.peripheral.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alipay.iot.peripheral.service.IDeviceCallback;
import com.alipay.iot.peripheral.service.IDeviceManagerService;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Client side of the remote device manager service.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "base-component",BundleName = "iot-middleware-iohub",Product = "刷脸业务")
public class DeviceManager {
    private static final String TAG = DeviceManager.class.getSimpleName();
    /**
     * Action and package that doBind puts on the intent, so the request goes only to a service in
     * that package.
     */
    private static final String ACTION_NAME = "com.alipay.iot.device.service.DeviceManagerService";
    private static final String PACKAGE_NAME = "com.alipay.iot.connect";
    /**
     * Public action and extra names for callers; nothing in this class sends or reads them.
     */
    public static final String ACTION_DEVICE_DEVICE_ADDED = "com.alipay.iot.device.DEVICE_ADDED";
    public static final String ACTION_DEVICE_DEVICE_REMOVED = "com.alipay.iot.device.DEVICE_REMOVED";
    public static final String ACTION_DEVICE_CONNECTED = "com.alipay.iot.device.DEVICE_CONNECTED";
    public static final String ACTION_DEVICE_DISCONNECTED = "com.alipay.iot.device.DEVICE_DISCONNECTED";
    public static final String ACTION_USB_PERMISSION = "com.alipay.iot.device.USB_PERMISSION";
    /**
     * Extra carrying a {@link com.alipay.iot.peripheral.device.DeviceInfo}.
     */
    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_USB_DEVICE = "usbdevice";
    public static final String EXTRA_CONNECT_RETRY_COUNT = "cntretry";
    public static final String EXTRA_CONNECT_TIME = "jointime";
    public static final String EXTRA_CONNECT_TIME_UESD = "timeused";
    /**
     * Process-wide instance; getInstance creates it and close() clears it, so the next getInstance
     * builds and binds a fresh one.
     */
    private static DeviceManager sManager = null;
    /**
     * Live proxy to the remote service; null means not bound, and every remote call checks it
     * first.
     */
    private IDeviceManagerService mService = null;
    private DeviceListener mDeviceListener = null;
    private Context mContext;

    // Rebinds the service after its binder dies
    private ReBindServiceThread mReBindServiceThread;

    /**
     * Optional caller hook that is told about connect and disconnect after this class has updated
     * its own state.
     */
    private ServiceConnection mServiceConnectionCallback = null;
    /**
     * Called on a binder thread when the service process dies, which can happen without
     * onServiceDisconnected running first.
     */
    private final IBinder.DeathRecipient mDeathRecipient
            = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            CustomLog.i(TAG, " binder died");
            if (mService != null) {
                // Unlinking before clearing keeps this recipient from staying attached to the dead
                // binder, and clearing mService makes isBind() false so the retry loop keeps
                // going.
                mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mService = null;
            }

            // Read into a local once so the null check and the call use the same reference even if
            // close() clears the field meanwhile.
            ReBindServiceThread reBindThread = mReBindServiceThread;
            if (reBindThread != null) {
                reBindThread.startReBindService();
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns null for a null binder, which the next check handles.
            mService = IDeviceManagerService.Stub.asInterface(service);
            if (mService != null) {
                try {
                    // The callback is registered before linkToDeath; if either throws, the error
                    // is only printed, and the other step may not have run.
                    mService.registerCallback(mServiceCallback);
                    mService.asBinder().linkToDeath(mDeathRecipient, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The caller's hook is told even when the proxy is null or the registration above
            // failed.
            if (mServiceConnectionCallback != null) {
                mServiceConnectionCallback.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mService != null) {
                try {
                    // The link may already be gone here, so this call can throw; it is caught so
                    // mService is still cleared below.
                    mService.unregisterCallback(mServiceCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mService = null;
            if (mServiceConnectionCallback != null) {
                mServiceConnectionCallback.onServiceDisconnected(name);
            }
        }
    };

    /**
     * Binder stub that the service calls back into. Only onError does anything: it passes errno
     * and message to the listener and drops the device id and type, while data and state events
     * are ignored.
     */
    private IDeviceCallback mServiceCallback = new IDeviceCallback.Stub() {
        @Override
        public void onError(int deviceId, int type, int errno, String error) {
            if (mDeviceListener != null) {
                mDeviceListener.onResult(errno, error);
            }
        }

        @Override
        public void onData(int deviceId, int type, byte[] data) {
        }

        @Override
        public void onStateChanged(int deviceId, int type, int state) {
        }
    };

    /**
     * Starts the service first and binds only if startService named a component, so a service that
     * cannot be found is never bound.
     */
    private void doBind() {
        // start service
        boolean sRet = false;
        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.setPackage(PACKAGE_NAME);
        try {
            ComponentName name = mContext.startService(intent);
            // A null component means no matching service was found; an exception from startService
            // is treated the same way.
            sRet = (name != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!sRet) {
            CustomLog.i(TAG, "fail to launch device manager service ");
            return;
        }

        // bind service
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clears mService before unbinding, since onServiceDisconnected is not called for an unbind
     * made by the client.
     */
    private void doUnbind() {
        mService = null;
        try {
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            CustomLog.e(TAG, "Unable to unbind IDeviceManagerService");
        }
    }

    /**
     * True only between onServiceConnected and a disconnect, death or unbind; the rebind loop
     * polls this.
     */
    public boolean isBind() {
        return mService != null;
    }

    public void setServiceConnectionCallback(ServiceConnection connectionCallback) {
        mServiceConnectionCallback = connectionCallback;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * the argument.
     */
    public static DeviceManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new DeviceManager(context);
        }
        return sManager;
    }

    /**
     * @param cate device category, only {@code 0-10} is accepted
     * @return device list, or {@code null} on failure
     */
    public List<DeviceInfo> getDeviceList(int cate) {
        List<DeviceInfo> deviceList = null;
        // Categories outside 0 to 10 return null without a remote call, e.g. cate 11 gives null.
        // Null is also returned when unbound or when the remote call fails.
        if (cate >= 0 && cate <= 10) {
            if (mService != null) {
                try {
                    deviceList = mService.getDeviceList(cate);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return deviceList;
    }

    public List<DeviceConnectionInfo> getPeripheralConnectionInfo() {
        List<DeviceConnectionInfo> deviceConnectionInfos = null;
        if (mService != null) {
            try {
                deviceConnectionInfos = mService.getPeripheralConnectionInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return deviceConnectionInfos;
    }

    public List<DeviceInfo> getUnknownDeviceList() {
        List<DeviceInfo> deviceList = null;
        if (mService != null) {
            try {
                deviceList = mService.getUnknownDeviceList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return deviceList;
    }

    /**
     * Result codes from 8000 to 8010 for add and remove; each ERROR_ code has a matching
     * ERROR_STRING_ message below.
     */
    public static final int ERROR_UNKNOWN = 8000;
    public static final int ERROR_PARAMETER = 8001;
    public static final int ERROR_INTERNAL_FAIL = 8002;
    public static final int ERROR_NOT_SUPPORT = 8003;
    public static final int ERROR_OPERATE_FAIL = 8004;
    public static final int ERROR_NOT_EXIST = 8005;
    public static final int ERROR_OPEN_FAIL = 8006;


    public static final int ERROR_ALREADY_EXIST = 8007;

    public static final String ERROR_STRING_UNKNOWN = "\u672a\u77e5\u9519\u8bef";
    public static final String ERROR_STRING_PARAMETER = "\u53c2\u6570\u9519\u8bef";
    public static final String ERROR_STRING_INTERNAL_FAIL = "\u5185\u90e8\u9519\u8bef";
    public static final String ERROR_STRING_NOT_SUPPORT = "\u5916\u8bbe\u7c7b\u578b\u4e0d\u652f\u6301";
    public static final String ERROR_STRING_OPERATE_FAIL = "\u64cd\u4f5c\u5931\u8d25";
    public static final String ERROR_STRING_NOT_EXIST = "\u5916\u8bbeid\u4e0d\u5b58\u5728";
    public static final String ERROR_STRING_OPEN_FAIL = "\u5916\u8bbe\u6253\u5f00\u5931\u8d25";
    public static final String ERROR_STRING_ALREADY_EXIST = "\u8bbe\u5907\u5df2\u5b58\u5728";

    public static final int ERROR_IP_CONFLICT = 8008;
    public static final String ERROR_STRING_IP_CONFLICT = "\u8bbe\u5907IP\u5730\u5740\u51b2\u7a81";

    public static final int ERROR_NOT_REACHABLE = 8009;
    public static final String ERROR_STRING_NOT_REACHABLE = "\u8bbe\u5907IP\u4e0d\u53ef\u8fbe";

    public static final int ERROR_NOT_ATTACHED = 8010;
    public static final String ERROR_STRING_NOT_ATTACHED = "\u8bbe\u5907\u672a\u63a5\u5165";

    /**
     * @param device {@link DeviceInfo} to add
     * @return result of the service, {@link #ERROR_UNKNOWN} on remote failure,
     * {@link #ERROR_INTERNAL_FAIL} when not bound, {@link #ERROR_NOT_SUPPORT} when the device is invalid
     */
    public int addDeviceInfo(DeviceInfo device) {
        // Stays ERROR_UNKNOWN only when the remote call throws a RemoteException.
        int errno = ERROR_UNKNOWN;
        if (checkAddValidDevice(device)) {
            if (mService != null) {
                try {
                    errno = mService.addDeviceInfo(device);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                errno = ERROR_INTERNAL_FAIL;
            }
        } else {
            errno = ERROR_NOT_SUPPORT;
            CustomLog.d(TAG, "Add device check failed: " + device);
        }
        return errno;
    }

    /**
     * Uses do-while(false) so each break is an early exit that leaves isValid false. Only device
     * type 1 passes; connect type 0 needs vendor and product ids in 1 to 0xFFFF, and any other
     * connect type must be a network device with a non-empty IP.
     */
    public static boolean checkAddValidDevice(DeviceInfo device) {
        boolean isValid = false;
        do {
            if (device.getDeviceType() == 1) {
                // connect type 0 needs valid vendor and product ids, network devices need an IP
                if (device.getConnectType() == 0) {
                    // Ids must fit an unsigned 16-bit field and be non-zero, e.g. vendor id
                    // 0x10000 (65536) or 0 fails.
                    if (device.getVendorId() <= 0 || device.getVendorId() > 0xFFFF
                            || device.getProductId() <= 0 || device.getProductId() > 0xFFFF) {
                        break;
                    }
                } else {
                    // A device that is neither connect type 0 nor a network device is rejected.
                    if (device.isNetworkDevice()) {
                        if (device.getIp() == null || "".equals(device.getIp())) break;
                    } else {
                        break;
                    }
                }
            } else {
                break;
            }
            isValid = true;
        } while (false);
        return isValid;
    }

    /**
     * @param device {@link DeviceInfo} to remove
     * @return result of the service, {@link #ERROR_UNKNOWN} on remote failure,
     * {@link #ERROR_INTERNAL_FAIL} when not bound, {@link #ERROR_NOT_SUPPORT} when the device is invalid
     */
    public int removeDeviceInfo(DeviceInfo device) {
        int errno = ERROR_UNKNOWN;
        // Removal uses the same rules as add, so a device that could not be added cannot be
        // removed through this method either.
        if (checkAddValidDevice(device)) {
            if (mService != null) {
                try {
                    errno = mService.removeDeviceInfo(device);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                errno = ERROR_INTERNAL_FAIL;
            }
        } else {
            errno = ERROR_NOT_SUPPORT;
            CustomLog.d(TAG, "Remove device check failed: " + device);
        }
        return errno;
    }

    /**
     * Unbinds, stops the retry loop and ends its thread, then drops the context and the singleton.
     * Calling it again only logs, because sManager is already null.
     */
    public void close() {
        CustomLog.d(TAG, "close");
        if (sManager != null) {
            doUnbind();

            // Clearing the flag lets a running retry loop exit at its next check; quit() then ends
            // the looper, and messages still waiting are not delivered.
            mReBindServiceThread.stopRebindService();
            mReBindServiceThread.quit();
            mReBindServiceThread = null;
            mContext = null;
            sManager = null;
        } else {
            CustomLog.d(TAG, "It is already closed");
        }
    }

    /**
     * @param listener {@link DeviceListener}
     */
    public void registerDeviceListener(DeviceListener listener) {
        // Holds one listener; a new registration replaces the old one.
        mDeviceListener = listener;
    }

    /**
     * @param listener {@link DeviceListener}
     */
    public void unRegisterDeviceListener(DeviceListener listener) {
        // Clears only if the same instance is passed, so a stale unregister cannot remove a newer
        // listener.
        if (listener == mDeviceListener) {
            mDeviceListener = null;
        }
    }

    /**
     * Private so instances come only from getInstance. The rebind thread is started before the
     * first bind so it exists when a binder death asks it to retry.
     */
    private DeviceManager(Context context) {
        mContext = context;
        mReBindServiceThread = new ReBindServiceThread("Rebind-Service");
        mReBindServiceThread.start();
        doBind();
    }

    @MpaasClassInfo(ExportJarName = "api", Level = "base-component",BundleName = "iot-middleware-iohub",Product = "刷脸业务")
    private class ReBindServiceThread extends HandlerThread implements Handler.Callback {
        private final String TAG = "DeviceManager." + ReBindServiceThread.class.getSimpleName();
        private Handler mHandler;
        private final int MSG_START_REBIND_SERVICE = 0;
        /**
         * Set when a retry is queued or running and cleared when it ends or is stopped; it keeps
         * repeated death notices from queuing more than one retry.
         */
        private Boolean startReBinding = false;
        private final Object mStartLock = new Object();

        ReBindServiceThread(String name) {
            super(name);
        }

        /**
         * The check and set under mStartLock mean concurrent callers post at most one message. The
         * first attempt runs 3000 ms later.
         */
        private void startReBindService() {
            CustomLog.i(TAG, "start bind service");
            synchronized (mStartLock) {
                if (!startReBinding) {
                    startReBinding = true;
                    CustomLog.i(TAG, "send message MSG_START_REBIND_SERVICE");
                    Message msg = Message.obtain(null, MSG_START_REBIND_SERVICE);
                    // If the looper is not prepared yet there is no handler, and the message is
                    // not sent.
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(msg, 3000);
                    }
                }
            }
        }

        /**
         * Written without mStartLock; the loop in handleMessage reads it before each attempt.
         */
        private void stopRebindService() {
            startReBinding = false;
        }

        @Override
        protected void onLooperPrepared() {
            // The handler uses this thread's looper, so retries and their sleeps run here and
            // never on the caller's thread.
            mHandler = new Handler(getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_REBIND_SERVICE:
                    // retry binding until connected or stopped
                    do {
                        if (!startReBinding) {
                            break;
                        }
                        doBind();
                        try {
                            // The sleep blocks this looper, so no other message is handled during
                            // a retry round.
                            Thread.sleep(8000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (!isBind());
                    // Cleared on both exits, so a later binder death can queue a new retry.
                    startReBinding = false;
                    break;
                default:
            }
            // Returning true marks every message as handled, including unknown ones.
            return true;
        }
    }

}
