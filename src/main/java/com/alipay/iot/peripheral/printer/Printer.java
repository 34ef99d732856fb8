/*
 * Wraps a remote printer service that is reached by binding to another app's service. create()
 * starts the bind. When the system reports the connection, the binder is wrapped, a result
 * callback is registered and device info for the chosen printer id is fetched; only then is the
 * Printer handed to the listener. Each send or query method forwards to the service with the
 * stored printer id. A missing connection or a RemoteException becomes a status code, and the
 * failure may leave a message in mErrorMessage. destroy() drops the listener and unbinds.
 */
package com.alipay.iot.peripheral.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.service.IPrinterCallback;
import com.alipay.iot.peripheral.service.IPrinterService;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Product = "刷脸业务", Level = "base-component")
public class Printer {

    private static final String TAG = Printer.class.getSimpleName();

    /**
     * Result codes returned by the send and query methods; errorString maps each code to the
     * display string paired with it here.
     */
    public static final int SUCCESS = 1000;
    public static final String SUCCESS_STRING = "打印机正常";
    public static final int ERROR_INVALID_ARGUMENT = 1001;
    public static final String ERROR_STRING_INVALID_ARGUMENT = "打印机指令参数错误";
    public static final int ERROR_GENERAL = 1002;
    public static final String ERROR_STRING_GENERAL = "未知错误";
    public static final int ERROR_EXIT = 1003;
    public static final String ERROR_STRING_EXIT = "未知错误";
    public static final int ERROR_ALREADY_DISCONNECTED = 1004;
    public static final String ERROR_STRING_ALREADY_DISCONNECTED = "打印机连接断开";
    public static final int ERROR_NOT_FOUND = 1005;
    public static final String ERROR_STRING_NOT_FOUND = "未找到打印机";
    public static final int ERROR_STATE_OFFLINE = 1006;
    public static final String ERROR_STRING_STATE_OFFLINE = "打印机离线";
    public static final int ERROR_NO_PAPER = 1007;
    public static final String ERROR_STRING_NO_PAPER = "打印机缺纸";
    public static final int ERROR_COVER_OPEN = 1008;
    public static final String ERROR_STRING_COVER_OPEN = "打印机开盖";
    public static final int ERROR_ERR_OCCURS = 1009;
    public static final String ERROR_STRING_ERR_OCCURS = "打印机出错";
    public static final int ERROR_TIMES_OUT = 1010;
    public static final String ERROR_STRING_TIMES_OUT = "打印机超时";
    public static final int ERROR_CMD_TYPE_ERR = 1011;
    public static final String ERROR_STRING_CMD_TYPE_ERR = "打印指令类型错误";
    public static final int ERROR_UNKNOWN = 1111;
    public static final String ERROR_STRING_UNKNOWN = "打印机状态未知";

    /**
     * Broadcast action and extra keys for reporting printer status and printer id, plus a default
     * port, exposed to callers.
     */
    public static final String ACTION_PRINTER_STATUS = "com.alipay.iot.printer.status";
    public static final String EXTRA_PRINTER_STATUS = "printer.real.status";
    public static final String EXTRA_PRINTER_ID = "printer.id";
    public static final int PRINTER_DEFAULT_PORT = 9100;

    /**
     * Values returned by getCommandType; COMMAND_TYPE_UNKNOWN is also its fallback whenever the
     * service gives no answer.
     */
    public static final int COMMAND_TYPE_ESC = 0;
    public static final int COMMAND_TYPE_LABEL = 2;
    public static final int COMMAND_TYPE_UNKNOWN = 4;

    /**
     * Non-null only while bound; a call reaches the service only when this is set and mPrinterId
     * is not -1.
     */
    private IPrinterService mService = null;

    /**
     * Together these form an explicit intent: the action selects the service and the package
     * limits binding to that one app.
     */
    private final static String PACKAGE_NAME = "com.alipay.iot.connect";
    private static final String ACTION_NAME = "com.alipay.iot.printer.PrintService";

    private Context mContext = null;
    private PrinterListener mListener = null;
    /**
     * -1 marks no usable printer; it is reset to -1 on disconnect and unbind, which makes later
     * calls return their disconnected result.
     */
    private int mPrinterId = -1;
    /**
     * Holds the message from the latest call; most calls clear it first, so read it right after
     * the call it belongs to.
     */
    private String mErrorMessage = null;
    private DeviceInfo mDevice = null;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            mService = IPrinterService.Stub.asInterface(service);
            // Exceptions from registering the callback or looking up the device are only printed;
            // the listener is still notified, and mDevice may then be null.
            try {
                mService.registerCallback(mServiceCallback);
                mDevice = mService.getDeviceInfo(mPrinterId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != mListener) {
                mListener.onServiceConnected(Printer.this);
            }
        }

        // Runs when the bound service process goes away; state is cleared so later calls return
        // ERROR_ALREADY_DISCONNECTED until a new connection arrives.
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
            mPrinterId = -1;
            mDevice = null;
            if (null != mListener) {
                mListener.onServiceDisConnected();
            }
        }
    };

    /**
     * Binder stub the service calls with asynchronous results; each result goes straight to the
     * current listener if one is set.
     */
    private IPrinterCallback mServiceCallback = new IPrinterCallback.Stub() {

        @Override
        public void onResult(int err, String reason) {
            if (null != mListener) {
                mListener.onResult(err, reason);
            }
        }
    };

    /**
     * Private so instances come only from create(); binding starts at once, so the context is used
     * for the whole life of the Printer.
     */
    private Printer(Context context, int printerId, PrinterListener listener) {
        mContext = context;
        mListener = listener;
        mPrinterId = printerId;
        doBind();
    }

    private void doBind() {
        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.setPackage(PACKAGE_NAME);
        // BIND_AUTO_CREATE starts the service if it is not running; if the service cannot be
        // found, no connection callback arrives and the listener never receives the Printer.
        mContext.bindService(intent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    private void doUnbind() {
        mService = null;
        mPrinterId = -1;
        mDevice = null;
        // unbindService throws IllegalArgumentException when the connection is not registered, for
        // example on a second destroy(); that case is only logged.
        try {
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException ex) {
            CustomLog.e(TAG, "Unable to unbind IPrinterService");
        }
    }

    private void setErrorMessage(String message) {
        mErrorMessage = message;
    }

    /**
     * Returns nothing: the caller gets the Printer only through PrinterListener.onServiceConnected
     * once the bind completes.
     */
    public static void create(Context context, int printerId, PrinterListener listener) {
        new Printer(context, printerId, listener);
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public DeviceInfo getDeviceInfo() {
        return mDevice;
    }

    /**
     * Starts from ERROR_ALREADY_DISCONNECTED and keeps it when not connected; a connected call
     * returns the service's code, and a failed remote call returns ERROR_UNKNOWN with a message.
     * Example: called before the connection completes, it logs and returns 1004.
     */
    public int sendEscData(byte[] data) {
        setErrorMessage(null);
        int result = ERROR_ALREADY_DISCONNECTED;
        try {
            if (null != mService && -1 != mPrinterId) {
                result = mService.sendEscData(mPrinterId, data);
            } else {
                CustomLog.d(TAG, "service is not connected");
            }
        } catch (RemoteException ex) {
            setErrorMessage("内部服务中断");
            result = ERROR_UNKNOWN;
        }
        return result;
    }

    /**
     * Same flow as sendEscData, but passes ESC commands as strings.
     */
    public int sendEscCommand(String[] commands) {
        setErrorMessage(null);
        int result = ERROR_ALREADY_DISCONNECTED;
        try {
            if (null != mService && -1 != mPrinterId) {
                result = mService.sendEscCommand(mPrinterId, commands);
            } else {
                CustomLog.d(TAG, "service is not connected");
            }
        } catch (RemoteException ex) {
            setErrorMessage("内部服务中断");
            result = ERROR_UNKNOWN;
        }
        return result;
    }

    /**
     * Same connection check and failure codes as sendEscData, sending raw bytes for label
     * printing.
     */
    public int sendLabelData(byte[] data) {
        int result = ERROR_ALREADY_DISCONNECTED;
        try {
            if (null != mService && -1 != mPrinterId) {
                result = mService.sendLabelData(mPrinterId, data);
            } else {
                CustomLog.d(TAG, "service is not connected");
            }
        } catch (RemoteException ex) {
            setErrorMessage("内部服务中断");
            result = ERROR_UNKNOWN;
        }
        return result;
    }

    /**
     * Same flow as sendEscData, passing label commands as strings.
     */
    public int sendLabelCommand(String[] commands) {
        setErrorMessage(null);
        int result = ERROR_ALREADY_DISCONNECTED;
        try {
            if (null != mService && -1 != mPrinterId) {
                result = mService.sendLabelCommand(mPrinterId, commands);
            } else {
                CustomLog.d(TAG, "service is not connected");
            }
        } catch (RemoteException ex) {
            setErrorMessage("内部服务中断");
            result = ERROR_UNKNOWN;
        }
        return result;
    }

    /**
     * Unlike the send methods, the not-connected case sets an error message instead of logging,
     * and both failure paths yield COMMAND_TYPE_UNKNOWN.
     */
    public int getCommandType() {
        setErrorMessage(null);
        int result = COMMAND_TYPE_UNKNOWN;
        try {
            if (null != mService && -1 != mPrinterId) {
                result = mService.getCommandType(mPrinterId);
            } else {
                setErrorMessage("打印机已断开");
            }
        } catch (RemoteException ex) {
            setErrorMessage("内部服务中断");
            ex.printStackTrace();
            result = COMMAND_TYPE_UNKNOWN;
        }
        return result;
    }

    /**
     * count is passed to the service unchanged; the returned int is one of this class's result
     * codes, or the local fallbacks 1004 and 1111.
     */
    public int queryStatus(int count) {
        setErrorMessage(null);
        int result = ERROR_ALREADY_DISCONNECTED;
        try {
            if (null != mService && -1 != mPrinterId) {
                result = mService.queryStatus(mPrinterId, count);
            } else {
                CustomLog.d(TAG, "service is not connected");
            }
        } catch (RemoteException ex) {
            setErrorMessage("内部服务中断");
            ex.printStackTrace();
            result = ERROR_UNKNOWN;
        }
        return result;
    }

    /**
     * The listener is cleared before unbinding so no further connection or result events reach the
     * caller; nothing rebinds afterwards, so this Printer stays disconnected.
     */
    public void destroy() {
        mListener = null;
        doUnbind();
    }

    /**
     * Looks up the display string for a result code with a direct switch; ERROR_GENERAL and
     * ERROR_EXIT share the same text.
     */
    public static String errorString(int errorCode) {
        String ret = "";
        switch (errorCode) {
            case SUCCESS:
                ret = SUCCESS_STRING;
                break;
            case ERROR_INVALID_ARGUMENT:
                ret = ERROR_STRING_INVALID_ARGUMENT;
                break;
            case ERROR_GENERAL:
                ret = ERROR_STRING_GENERAL;
                break;
            case ERROR_EXIT:
                ret = ERROR_STRING_EXIT;
                break;
            case ERROR_ALREADY_DISCONNECTED:
                ret = ERROR_STRING_ALREADY_DISCONNECTED;
                break;
            case ERROR_NOT_FOUND:
                ret = ERROR_STRING_NOT_FOUND;
                break;
            case ERROR_STATE_OFFLINE:
                ret = ERROR_STRING_STATE_OFFLINE;
                break;
            case ERROR_NO_PAPER:
                ret = ERROR_STRING_NO_PAPER;
                break;
            case ERROR_COVER_OPEN:
                ret = ERROR_STRING_COVER_OPEN;
                break;
            case ERROR_ERR_OCCURS:
                ret = ERROR_STRING_ERR_OCCURS;
                break;
            case ERROR_TIMES_OUT:
                ret = ERROR_STRING_TIMES_OUT;
                break;
            case ERROR_CMD_TYPE_ERR:
                ret = ERROR_STRING_CMD_TYPE_ERR;
                break;
            case ERROR_UNKNOWN:
                ret = ERROR_STRING_UNKNOWN;
                break;
            default:
                ret = SUCCESS_STRING;
                break;
        }
        return ret;
    }
}
