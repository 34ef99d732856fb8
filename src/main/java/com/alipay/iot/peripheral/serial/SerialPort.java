/*
 * Wraps a bound Android device-manager service so that one instance drives one serial port through
 * the remote interface. create starts the binding, and the instance reaches the caller only
 * through the listener's onServiceConnected, because the constructor is private and create returns
 * nothing. The caller then opens a port id, may configure it, writes, and closes it. Each step
 * reports its outcome through the listener's onError, with SUCCESS (0) for success. Data and
 * errors pushed by the service are forwarded only for device type 3 and the current mId, and a
 * dropped connection rebinds until destroy is called.
 */
package com.alipay.iot.peripheral.serial;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.iot.peripheral.service.IDeviceCallback;
import com.alipay.iot.peripheral.service.IDeviceManagerService;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public class SerialPort {

    private static final String TAG = SerialPort.class.getSimpleName();

    /**
     * Codes passed as the first argument of SerialPortListener.onError; successful operations also
     * arrive there with SUCCESS.
     */
    public static final int SUCCESS = 0; // 成功
    public static final int ERROR_UNKNOWN = 101; // 未知错误
    public static final int ERROR_PARAMETER = 102; // 参数错误
    public static final int ERROR_INIT_FAIL = 103; // 串口初始化错误
    public static final int ERROR_IO_FAIL = 104; // 串口IO错误
    public static final int ERROR_RUNTIME = 105; // 运行异常

    public static final String ERROR_STRING_UNKNOWN = "未知错误"; // 未知错误
    public static final String ERROR_STRING_PARAMETER = "参数错误"; // 参数错误
    public static final String ERROR_STRING_INIT_FAIL = "初始化错误"; // 串口初始化错误
    public static final String ERROR_STRING_IO_FAIL = "IO异常"; // 串口IO错误
    public static final String ERROR_STRING_RUNTIME = "运行异常"; // 运行异常

    /**
     * Used by doBind to build an intent aimed at this package and action.
     */
    private static final String PACKAGE_NAME = "com.alipay.iot.connect";
    private static final String ACTION_NAME = "com.alipay.iot.device.service.DeviceManagerService";

    /**
     * -1 means no port is open. A rejected open or a close that completes without RemoteException
     * resets it.
     */
    private int mId = -1;

    private Context mContext;

    private SerialPortListener mListener;
    /**
     * True from doBind until doUnbind; onServiceDisconnected rebinds only while it is true, so
     * destroy stops reconnection.
     */
    private boolean mAutoBind = false;

    /**
     * Set on connect and cleared on disconnect or unbind; each operation checks it for null before
     * any remote call.
     */
    private IDeviceManagerService mService;

    /**
     * Registered with the service by open and unregistered by close or by a rejected open; it
     * receives events for other devices too and filters them.
     */
    private IDeviceCallback mServiceCallback = new IDeviceCallback.Stub() {

        @Override
        public void onData(int deviceType, int id, byte[] data) {
            // Builds a two-digit lowercase hex dump for the log only, e.g. bytes {0x0A, (byte)
            // 0xFF} become "0aff", since %x prints a negative byte as its unsigned value.
            StringBuilder sb = new StringBuilder();
            for (byte one : data) {
                sb.append(String.format("%02x", one));
            }

            CustomLog.d(TAG, "onData[" + id + "]:" + sb);
            // device type 3 is the serial port
            if (mListener != null && deviceType == 3 && id == mId) {
                mListener.onData(data);
            }
        }

        @Override
        public void onError(int deviceType, int id, int error, String msg) {
            CustomLog.e(TAG, "onError[" + id + "]:" + error + ", "+ msg);
            // Same filter as onData; errors from other device types or ids are only logged.
            if (mListener != null && deviceType == 3 && id == mId) {
                CustomLog.e(TAG, "onErrorCallback[" + id + "]:" + error + ", " + msg);
                mListener.onError(error, msg);
            }
        }

        @Override
        public void onStateChanged(int deviceType, int id, int state) {
            // State changes are logged and never forwarded to the listener.
            CustomLog.d(TAG, "onStateChanged[" + id + "]:" + state);
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CustomLog.d(TAG, "onServiceConnected");

            // Once this is set, open, config, write and close can reach the service; the listener
            // receives this instance here.
            mService = IDeviceManagerService.Stub.asInterface(service);
            if (mListener != null) {
                mListener.onServiceConnected(SerialPort.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomLog.d(TAG, "onServiceDisconnected");

            mService = null;
            if (mListener != null) {
                mListener.onServiceDisConnected();
            }

            // Rebinding after an unexpected disconnect lets the port work again once the service
            // returns; doUnbind clears the flag so a deliberate unbind does not loop.
            if (mAutoBind) {
                doBind();
            }
        }
    };

    private SerialPort(Context context, SerialPortListener listener) {
        mContext = context;
        mListener = listener;

        doBind();
    }

    public static void create(Context context, SerialPortListener listener) {
        CustomLog.d(TAG, "create serial port ");

        // The instance is not returned; the caller receives it in onServiceConnected after binding
        // completes.
        new SerialPort(context, listener);
    }

    private void doBind() {
        // Set before binding so that a disconnect that follows triggers a rebind.
        mAutoBind = true;

        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.setPackage(PACKAGE_NAME);
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbind() {
        // Cleared first so no rebind follows, and mService is nulled so later calls take their
        // "service disconnected" branches.
        mAutoBind = false;
        mService = null;

        try {
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            CustomLog.e(TAG, "Unable to unbind IPrinterService");
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void open(int id) {
        CustomLog.d(TAG, "open, id: " + id);

        if (mService != null) {
            try {
                // mId is set before registering so that callbacks arriving during the open already
                // match the filter; a nonzero result puts it back to -1.
                mId = id;
                mService.registerCallback(mServiceCallback);
                // Device type 3 is the serial port, as the callback filter shows; 0 means the
                // service accepted the open.
                int result = mService.open(3, mId);
                if (result != 0) {
                    String msg = "打开串口失败, id: " + id;
                    CustomLog.e(TAG, msg);
                    mService.unregisterCallback(mServiceCallback);
                    mId = -1;
                } else {
                    reportFailure(SUCCESS, "打开串口成功, id: " + mId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();

                String msg = "打开串口失败, id: " + id + ", msg: " + e.getMessage();
                CustomLog.e(TAG, msg);
                // A remote failure is reported as ERROR_INIT_FAIL.
                reportFailure(ERROR_INIT_FAIL, msg);
            }
        } else {
            String msg = "打开串口失败, id: " + id + ", msg: 服务断开";
            CustomLog.e(TAG, msg);
            reportFailure(ERROR_INIT_FAIL, msg);
        }
    }

    public void close() {
        CustomLog.d(TAG, "open, mId: " + mId);

        // Both a service and an open id are needed; the else-if chain checks the service first, so
        // with neither the message says "service disconnected".
        if (mService != null && mId != -1) {
            try {
                mService.unregisterCallback(mServiceCallback);
                int result = mService.close(3, mId);
                if (result != 0) {
                    String msg = "关闭串口失败, id: " + mId;
                    CustomLog.e(TAG, msg);
                } else {
                    reportFailure(SUCCESS, "关闭串口成功, id: " + mId);
                }
                mId = -1;
            } catch (RemoteException e) {
                e.printStackTrace();

                String msg = "关闭串口失败, id: " + mId + ", msg: " + e.getMessage();
                CustomLog.e(TAG, msg);
                reportFailure(ERROR_INIT_FAIL, msg);
            }
        } else if (mService == null) {
            String msg = "关闭串口失败, id: " + mId + ", msg: 服务断开";
            CustomLog.e(TAG, msg);
            reportFailure(ERROR_INIT_FAIL, msg);
        } else if (mId == -1) {
            String msg = "关闭串口失败, id: " + mId + ", msg: 未发现设备";
            CustomLog.e(TAG, msg);
            reportFailure(ERROR_INIT_FAIL, msg);
        }
    }

    public void config(SerialPortConfig config) {
        // config.toString() runs before any check, so a null config throws NullPointerException
        // here.
        CustomLog.d(TAG, "config, mId: " + mId + ", config: " + config.toString());

        if (mService != null && mId != -1) {
            try {
                // Unlike open, close and write, this call passes only the id, with no device type.
                int result = mService.configSerialPort(mId, config);
                if (result != 0) {
                    String msg = "配置串口失败, id: " + mId;
                    CustomLog.e(TAG, msg);
                } else {
                    reportFailure(SUCCESS, "配置串口成功, id: " + mId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();

                String msg = "配置串口失败, id: " + mId + ", msg: " + e.getMessage();
                CustomLog.e(TAG, msg);
                reportFailure(ERROR_INIT_FAIL, msg);
            }
        } else if (mService == null) {
            String msg = "配置串口失败, id: " + mId + ", msg: 服务断开";
            CustomLog.e(TAG, msg);
            reportFailure(ERROR_INIT_FAIL, msg);
        } else if (mId == -1) {
            String msg = "配置串口失败, id: " + mId + ", msg: 未发现设备";
            CustomLog.e(TAG, msg);
            reportFailure(ERROR_INIT_FAIL, msg);
        }
    }

    public void write(byte[] data) {
        // Logs the payload as hex before the checks run.
        CustomLog.d(TAG, "write, mId: " + mId + ", data: " + FileUtils.bytesToHexString(data));

        if (mService != null && mId != -1) {
            try {
                int result = mService.write(3, mId, data);
                // A nonzero result is reported as ERROR_IO_FAIL, while an exception of any type,
                // not only RemoteException, is reported as ERROR_INIT_FAIL.
                if (result != 0) {
                    String msg = "写入串口失败, id: " + mId;
                    CustomLog.e(TAG, msg);
                    reportFailure(ERROR_IO_FAIL, msg);
                } else {
                    reportFailure(SUCCESS, "写入串口成功, id: " + mId);
                }
            } catch (Exception e) {
                e.printStackTrace();

                String msg = "写入串口失败, id: " + mId + ", msg: " + e.getMessage();
                CustomLog.e(TAG, msg);
                reportFailure(ERROR_INIT_FAIL, msg);
            }
        } else if (mService == null) {
            String msg = "写入串口失败, id: " + mId + ", msg: 服务断开";
            CustomLog.e(TAG, msg);
        } else if (mId == -1) {
            String msg = "写入串口失败, id: " + mId + ", msg: 未发现设备";
            CustomLog.e(TAG, msg);
            reportFailure(ERROR_INIT_FAIL, msg);
        }
    }

    public int getId() {
        return mId;
    }

    public void destroy() {
        // The listener is cleared before unbinding, so no further events or results reach the
        // caller.
        mListener = null;

        doUnbind();
    }

    private void reportFailure(int error, String msg) {
        // Forwards any code, SUCCESS included, to onError; does nothing once destroy has cleared
        // the listener.
        if (mListener != null) {
            mListener.onError(error, msg);
        }
    }
}
