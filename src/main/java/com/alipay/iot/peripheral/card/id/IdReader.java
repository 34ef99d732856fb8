/*
 * Client for an ID-card reader service in another app: the constructor starts the inherited bind
 * check, doBind binds by action and package, and the ServiceConnection stores the ICardService
 * proxy, registers a result callback and notifies the IdReaderListener. Read, config and auto-read
 * calls are forwarded over Binder with the inherited id mId, and each returns null or false when
 * the service (and, for most, the device) is absent or the remote call throws. Results pushed by
 * the service arrive through mServiceCallback and are passed to the listener. Disconnect clears
 * the proxy, device and id, so needRebind reports true again.
 */
package com.alipay.iot.peripheral.card.id;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.Device;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.service.ICardService;
import com.alipay.iot.peripheral.service.ICardServiceCallback;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 身份证识别设备
 */
@MpaasClassInfo(ExportJarName = "api", Level = "base-component", Product = "刷脸业务", BundleName = "iot-middleware-iohub")
public class IdReader extends Device {
    private static final String TAG = IdReader.class.getSimpleName();
    /**
     * Used together with PACKAGE_NAME in doBind to resolve the service.
     */
    private static final String ACTION_NAME = "com.alipay.iot.card.CardService";
    private static final String PACKAGE_NAME = "com.alipay.iot.connect";

    /**
     * Binder proxy for the remote card service; null until onServiceConnected and again after
     * disconnect or doUnbind, and every public remote call below checks it first.
     */
    private ICardService mService;
    /**
     * Receives connection events and read results; set by the constructor and nulled by destroy,
     * so each callback path null-checks it.
     */
    private IdReaderListener mListener;

    // 未知错误
    public static final int UNKNOWN_ERROR = 2001;
    public static final String UNKNOWN_ERROR_STRING = "未知错误";
    // 设备不支持
    public static final int NOT_SUPPORT = 2002;
    public static final String NOT_SUPPORT_STRING = "读卡器不支持";

    /**
     * Error codes run from 2001 to 2010, each paired with the message that getErrorMessageByCode
     * returns for it.
     */
    public static final int CONNECT_ERROR = 2003;
    public static final String CONNECT_ERROR_STRING = "连接读卡器失败";
    // 无权限
    public static final int NO_PERMISSION = 2004;
    public static final String NO_PERMISSION_STRING = "无访问权限";

    public static final int FIND_ERROR = 2005;
    public static final String FIND_ERROR_STRING = "寻卡失败";

    public static final int SELECT_ERROR = 2006;
    public static final String SELECT_ERROR_STRING = "选卡失败";

    public static final int READ_ERROR = 2007;
    public static final String READ_ERROR_STRING = "读卡错误";

    public static final int PHOTO_ERROR = 2008;
    public static final String PHOTO_ERROR_STRING = "证照读取失败";

    public static final int Authenticate_ERROR = 2009;
    public static final String Authenticate_ERROR_STRING = "认证失败";

    public static final int SAMSTATUS_ERROR = 2010;
    public static final String SAMSTATUS_ERROR_STRING = "模块状态异常";

    // 可用于status的返回结果,只作为返回值参考
    public static final int CONNECT_SUCCESS = 3;
    public static final int FIND_SUCCESS = 5;
    public static final int SELECT_SUCCESS = 6;
    public static final int READ_SUCCESS = 7;
    public static final int PHOTO_SUCCESS = 8;
    public static final int Authenticate_SUCCESS = 9;


    // 配置项的Key
    public static final String KEY_AUTO_READ_ENABLED = "autoReadEnabled";

    public static final String KEY_FINGER_PRINT = "fingerPrint";

    public static final String KEY_COMPANY_ID = "companyId";

    public static final String KEY_APP_ID = "appId";

    public static final String KEY_ACCOUNT = "account";

    public static final String KEY_NETWORK = "network";
    public static final String KEY_POSTCODE = "postcode";
    public static final String KEY_PASSWORD = "password";

    public static final String KEY_SERVER = "server";
    public static final String KEY_INTERVAL = "interval";


    public static final String KEY_SAFE_ZONE_SERVER = "szServer";
    public static final String KEY_DISPATCH_SERVER = "dispatchServer";
    public static final String KEY_MAIN_SERVER_ADDR = "mainServerAddr";
    public static final String KEY_MAIN_SERVER_PORT = "mainServerPort";
    public static final String KEY_SUB_SERVER_ADDR = "subServerAddr";
    public static final String KEY_SUB_SERVER_PORT = "subServerPort";
    public static final String KEY_TIMEOUT = "timeout";


    public static final String KEY_IDREADER_PREFIX = "idReader.";

    /**
     * Builds a reader and starts binding but returns nothing; the caller gets the instance only
     * through IdReaderListener.onServiceConnected once the service is bound.
     */
    public static void create(Context context, int type, IdReaderListener listener) {
        new IdReader(context, type, listener);
    }

    /**
     * Private so instances come only from create; the listener is assigned before startCheckBind
     * runs so it is in place for the connection callbacks.
     */
    private IdReader(Context context, int type, IdReaderListener listener) {
        super(context, type);
        mListener = listener;
        startCheckBind();
    }

    /**
     * Maps an error code to its message; NOT_SUPPORT and any unlisted code, such as the success
     * code 3, fall to the default and yield the not-supported text, so the result is never null.
     */
    public static String getErrorMessageByCode(int code) {
        String message = null;

        switch (code) {
            case UNKNOWN_ERROR:
                message = UNKNOWN_ERROR_STRING;
                break;
            case CONNECT_ERROR:
                message = CONNECT_ERROR_STRING;
                break;
            case NO_PERMISSION:
                message = NO_PERMISSION_STRING;
                break;
            case FIND_ERROR:
                message = FIND_ERROR_STRING;
                break;
            case SELECT_ERROR:
                message = SELECT_ERROR_STRING;
                break;
            case READ_ERROR:
                message = READ_ERROR_STRING;
                break;
            case PHOTO_ERROR:
                message = PHOTO_ERROR_STRING;
                break;
            case Authenticate_ERROR:
                message = Authenticate_ERROR_STRING;
                break;
            case SAMSTATUS_ERROR:
                message = SAMSTATUS_ERROR_STRING;
                break;
            case NOT_SUPPORT:
            default:
                message = NOT_SUPPORT_STRING;
                break;
        }

        return message;
    }

    @Override
    protected boolean needRebind() {
        // Binding is needed whenever no proxy is held, which is the state after construction,
        // disconnect or doUnbind.
        return mService == null;
    }

    @Override
    protected List<DeviceInfo> getDeviceList() {
        // Stays null if the remote call throws RemoteException.
        List<DeviceInfo> devices = null;
        try {
            devices = mService.getCardReaderList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return devices;
    }

    @Override
    protected void doBind() {
        // Action plus explicit package makes the intent resolve to the service in that one app;
        // BIND_AUTO_CREATE starts the service if it is not already running.
        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.setPackage(PACKAGE_NAME);
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void doUnbind() {
        // Clearing the proxy first makes needRebind true even if the unbind below fails.
        mService = null;
        // unbindService throws IllegalArgumentException when the connection is not currently
        // bound, which is logged instead of propagated.
        try {
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException ie) {
            CustomLog.e(TAG, "Unable to unbind ICardService", ie);
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void destroy() {

        // Unregisters while the proxy is still held and before super.destroy, so the service stops
        // calling mServiceCallback; a RemoteException here does not stop the rest of teardown.
        try {
            if (null != mService) {
                mService.unregisterCallback(mServiceCallback);
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        // With the listener nulled, any late onResult or connection event is dropped.
        mListener = null;
        super.destroy();
    }

    /**
     * 设置相关参数
     *
     * @param bundle
     */
    public Bundle setConfigs(Bundle bundle) {
        Bundle result = null;

        // Returns null unless both a service and a device are present, or if the remote call
        // throws.
        if (null != mService && null != mDevice) {

            try {
                result = mService.setConfigs(mId, bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 读取身份证信息
     */
    public IdCardInfo read() {
        CustomLog.d(TAG, "read");
        IdCardInfo info = null;

        // Same guard as every read method: null when unbound, when mDevice is unset, or when the
        // remote call fails.
        if (null != mService && null != mDevice) {
            try {
                info = mService.readCard(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 读取身份证信息
     */
    public IdCardInfo readEcCard() {
        IdCardInfo info = null;

        if (null != mService && null != mDevice) {
            try {
                info = mService.readEcCard(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 读取身份证信息，云识别
     *
     * @param user   用户名
     * @param passwd 密码
     */
    public IdCardInfo read(String user, String passwd) {
        IdCardInfo info = null;

        if (null != mService && null != mDevice) {
            try {
                // user and passwd are passed to the service unchanged.
                info = mService.readCardByCloud(mId, user, passwd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 读取身份证信息，云识别
     *
     * @param user   用户名
     * @param passwd 密码
     */
    public IdCardInfo readEcCard(String user, String passwd) {
        IdCardInfo info = null;

        if (null != mService && null != mDevice) {
            try {
                info = mService.readEcCardByCloud(mId, user, passwd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Lotus
     *
     * @param appId       用户名
     * @param appKey      密码
     */
    public IdCardInfo read(String appId, String appKey, int idCardLegth, String content,
                           long timeOutSec, int resetNum, long resetDelay) {
        IdCardInfo info = null;

        if (null != mService && null != mDevice) {
            try {
                // All arguments go through as given, including the timeout, retry count and retry
                // delay; nothing is validated here.
                info = mService.readCardByLotusCloud(mId, appId, appKey, idCardLegth, content,
                                                     timeOutSec, resetNum, resetDelay);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * ZRGK
     */
    public IdCardInfo read(String certNo, int cleanCert, String bussNo, int clinetType, String superCode) {
        IdCardInfo info = null;

        if (null != mService && null != mDevice) {
            try {
                // Arguments are forwarded unchanged with the current mId.
                info = mService.readCardByZRGKCloud(mId, certNo, cleanCert, bussNo, clinetType, superCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public boolean enableAutoRead() {
        boolean result = false;
        // Unlike the read methods, only the service is checked, not mDevice, so the call goes out
        // with whatever mId currently holds.
        if (null != mService) {
            try {
                result = mService.enableAutoRead(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean disableAutoRead() {
        boolean result = false;
        // Mirrors enableAutoRead; false also covers the unbound and remote-failure cases.
        if (null != mService) {
            try {
                result = mService.disableAutoRead(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public int getReaderType() {
        // -1 signals that no device is set.
        int readerType = -1;
        if (null != mDevice) {
            readerType = mDevice.getDeviceModel();
        }
        return readerType;
    }

    public int getReadTimeoutMs() {
        // Default of 2000 ms; for example model 404 gives 20000, while any unlisted model, or no
        // device, keeps 2000.
        int timeout = 2000;
        if (null != mDevice) {
            // these reader models need a longer read timeout
            switch (mDevice.getDeviceModel()) {
                case 403:
                case 404:
                case 406:
                case 407:
                case 410:
                case 412:
                    timeout = 20000;
                    break;
            }
        }
        return timeout;
    }

    /**
     * Binder stub the service calls into; incoming calls run on a Binder thread, so the listener's
     * onResult is not invoked on the main thread.
     */
    private ICardServiceCallback mServiceCallback = new ICardServiceCallback.Stub() {

        @Override
        public void onResult(int resultCode, String message, IdCardInfo cardInfo) {
            if (mListener != null) {
                mListener.onResult(resultCode, message, cardInfo);
            }
        }

    };

    /**
     * Android calls onServiceConnected when the bind from doBind completes and
     * onServiceDisconnected if the service process goes away.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CustomLog.d(TAG, "onServiceConnected");
            // asInterface wraps the IBinder in a proxy for ICardService.
            mService = ICardService.Stub.asInterface(service);
            if (null != mService) {
                // Callback registration comes before updateDevice, and both share one catch, so a
                // failure in either is swallowed and the listener is still notified below.
                try {
                    mService.registerCallback(mServiceCallback);
                    updateDevice();
                } catch (Exception e) {
                    // ignored
                }

                if (mListener != null) {
                    mListener.onServiceConnected(IdReader.this);
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomLog.d(TAG, "onServiceDisconnected");
            // Resetting proxy, device and id to -1 makes the guarded methods return null or false
            // and needRebind true until a new connection arrives.
            mService = null;
            mDevice = null;
            mId = -1;
            if (mListener != null) {
                mListener.onServiceDisConnected();
            }

        }

    };

}
