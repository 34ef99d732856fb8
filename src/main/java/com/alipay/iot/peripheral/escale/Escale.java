/*
 * Escale is a client for a remote scale service in another package, reached over Android service
 * binding. create() binds, and onServiceConnected stores the IEscaleService proxy in mService and
 * hands the instance to the EscaleListener. Most operations then forward to that proxy and return
 * its int status, falling back to ERROR_ALREADY_DISCONNECT when mService is null or the call
 * throws. Data such as weights, tare and lists comes back asynchronously through the
 * IEscaleServiceCallback stub, which open() registers and destroy() unregisters, and which
 * forwards each event to mListener. A caller is expected to wait for onServiceConnected, call
 * open(), configure and start the scale, and finish with destroy().
 */
package com.alipay.iot.peripheral.escale;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.iot.peripheral.service.IEscaleService;
import com.alipay.iot.peripheral.service.IEscaleServiceCallback;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Client for the scale service. Error codes run from 0xBB9 (3001) to 0xBC8 (3016), then 0xBCC
 * (3020), each with a matching message string.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Level = "base-component", Product = "刷脸业务")
public class Escale {
    /**
     * 成功
     */
    public static final int SUCCESS = 0x0;
    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = 0xBB9;
    /**
     * Each code has a matching message constant, but this class holds no table linking the two, so
     * callers pair them by name.
     */
    public static final String ERROR_STRING_UNKNOWN = "未知错误";
    /**
     * 参数错误
     */
    public static final int ERROR_PARAMETER = 0xBBA;
    public static final String ERROR_STRING_PARAMETER = "参数错误";
    /**
     * 不支持该设备
     */
    public static final int ERROR_NOT_SUPPORT = 0xBBB;
    public static final String ERROR_STRING_NOT_SUPPORT = "电子秤型号不支持";
    /**
     * 连接电子秤失败
     */
    public static final int ERROR_CONNECT_FAIL = 0xBBC;
    public static final String ERROR_STRING_CONNECT_FAIL = "连接电子秤失败";
    /**
     * 无访问权限
     */
    public static final int ERROR_NO_PERMISSION = 0xBBD;
    public static final String ERROR_STRING_NO_PERMISSION = "无访问权限";
    /**
     * 需要更新码
     */
    public static final int ERROR_CODE_NEED_UPDATE = 0xBBE;
    public static final String ERROR_STRING_CODE_NEED_UPDATE = "需要更新码";
    /**
     * 没有数据收到
     */
    public static final int ERROR_NO_DATA = 0xBBF;
    public static final String ERROR_STRING_NO_DATA = "没有数据可接收";
    /**
     * 流错误
     */
    public static final int ERROR_STREAM_FAIL = 0xBC0;
    public static final String ERROR_STRING_STREAM_FAIL = "流错误";
    /**
     * 已断开连接
     */
    public static final int ERROR_ALREADY_DISCONNECT = 0xBC1;
    public static final String ERROR_STRING_ALREADY_DISCONNECT = "设备已断开";
    /**
     * 操作超时
     */
    public static final int ERROR_OPERATE_TIMEOUT = 0xBC2;
    public static final String ERROR_STRING_OPERATE_TIMEOUT = "操作超时";
    /**
     * 获取商品信息失败
     */
    public static final int ERROR_GET_PLU_FAILED = 0xBC3;
    public static final String ERROR_STRING_GET_PLU_FAILED = "获取商品条码失败";
    /**
     * 更新商品信息失败
     */
    public static final int ERROR_UPDATE_PLU_FAILED = 0xBC4;
    public static final String ERROR_STRING_UPDATE_PLU_FAILED = "更新商品条码失败";
    /**
     * 获取快捷键信息失败
     */
    public static final int ERROR_GET_KEY_FAILED = 0xBC5;
    public static final String ERROR_STRING_GET_KEY_FAILED = "获取快捷键失败";
    /**
     * 更新快捷键信息失败
     */
    public static final int ERROR_UPDATE_KEY_FAILED = 0xBC6;
    public static final String ERROR_STRING_UPDATE_KEY_FAILED = "更新快捷键失败";
    /**
     * 更新条码格式信息失败
     */
    public static final int ERROR_UPDATE_BARCODE_STYLE_FAILED = 0xBC7;
    public static final String ERROR_STRING_UPDATE_BARCODE_STYLE_FAILED = "更新条码格式失败";

    /**
     * 获取条码格式信息失败
     */
    public static final int ERROR_GET_BARCODE_STYLE_FAILED = 0xBC8;
    public static final String ERROR_STRING_GET_BARCODE_STYLE_FAILED = "获取条码格式失败";

    /**
     * 功能不支持
     */
    public static final int ERROR_FUNCTION_NOT_SUPPORT = 0xBCC;
    public static final String ERROR_STRING_FUNCTION_NOT_SUPPORT = "不支持该功能";

    /**
     * 条码枪
     */
    public static final int ESCALE_MODEL_BAR = 1;
    /**
     * 串口
     */
    public static final int ESCALE_MODEL_COM = 0;
    /**
     * Public key names for callers; the PLU pair uses two different strings, while the key and
     * barcode-style pairs each share one.
     */
    public static final String GET_PLU_DATA_KEY = "pluList";
    public static final String UPDATE_PLU_DATA_KEY = "pluIdList";
    public static final String GET_KEY_DATA_KEY = "keyList";
    /**
     * Same string as GET_KEY_DATA_KEY; the barcode style keys below are likewise identical.
     */
    public static final String UPDATE_KEY_DATA_KEY = "keyList";
    public static final String GET_BARCODESTYLE_DATA_KEY = "barcodeStyleList";
    public static final String UPDATE_BARCODESTYLE_DATA_KEY = "barcodeStyleList";
    /**
     * Timeout in milliseconds.
     */
    public static final int ESCALE_TIMEOUT = 5000;//ms
    private static final String TAG = Escale.class.getSimpleName();
    /**
     * doBind puts the action and the package on the intent; setting the package makes the intent
     * explicit, which bindService requires from Android 5.0 on.
     */
    private static final String ACTION_NAME = "com.alipay.iot.service.EscaleService";
    private static final String PACKAGE_NAME = "com.alipay.iot.connect";
    private Context mContext;
    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected; every forwarding method
     * checks it first.
     */
    private IEscaleService mService;
    private EscaleListener mListener;
    /**
     * Written only by config(), and only while the service is bound.
     */
    private SerialPortConfig mConfig;
    /**
     * Fixed at construction; passed to the service by open() and read by getModel().
     */
    private DeviceInfo mDevice;
    /**
     * Every callback is forwarded only while mListener is set; after destroy() they are dropped.
     */
    private IEscaleServiceCallback mServiceCallback = new IEscaleServiceCallback.Stub() {

        // Stub methods are called by the remote service on a binder thread, so the listener gets
        // these events off the main thread.
        @Override
        public void onError(int code, String message) {
            if (mListener != null) {
                mListener.onError(code, message);
            }
        }

        @Override
        public void onData(ScaleData data) {
            if (mListener != null) {
                mListener.onData(data);
            }
        }

        @Override
        public void onTareRead(float tare) {
            if (mListener != null) {
                mListener.onTareRead(tare);
            }
        }

        @Override
        public void onConnect(int model) {
            if (mListener != null) {
                mListener.onConnect(model);
            }
        }

        @Override
        public void onPluRead(List<PluInfo> plu) {
            if (mListener != null) {
                mListener.onPluRead(plu);
            }
        }

        @Override
        public void onPluUpdate(int[] pluIds) {
            if (mListener != null) {
                mListener.onPluUpdate(pluIds);
            }
        }

        @Override
        public void onPluDelete(int[] pluIds) {
            if (mListener != null) {
                mListener.onPluDelete(pluIds);
            }
        }

        @Override
        public void onPluClear() {
            if (mListener != null) {
                mListener.onPluClear();
            }
        }

        @Override
        public void onKeyRead(List<KeyInfo> keys) {
            if (mListener != null) {
                mListener.onKeyRead(keys);
            }
        }

        @Override
        public void onKeyUpdate(List<KeyInfo> keys) {
            if (mListener != null) {
                mListener.onKeyUpdate(keys);
            }
        }

        @Override
        public void onBarcodeStyleRead(List<BarcodeStyle> styles) {
            if (mListener != null) {
                mListener.onBarcodeStyleRead(styles);
            }
        }

        @Override
        public void onBarcodeStyleUpdate(List<BarcodeStyle> styles) {
            if (mListener != null) {
                mListener.onBarcodeStyleUpdate(styles);
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CustomLog.d(TAG, "EscaleService connected");
            // asInterface returns the local object when the service is in the same process and a
            // proxy otherwise.
            mService = IEscaleService.Stub.asInterface(service);
            // The listener receives the instance here; this is the only way a caller gets it from
            // create().
            if (mListener != null) {
                mListener.onServiceConnected(Escale.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomLog.d(TAG, "EscaleService disconnected");
            // registerCallback runs only in open(), so after the service reconnects, events flow
            // again only once open() is called again.
            mService = null;
            if (mListener != null) {
                mListener.onServiceDisConnected();
            }
        }
    };

    /**
     * Binds at once; mConfig stays null until config() is called while connected.
     */
    private Escale(Context context, DeviceInfo device, EscaleListener listener) {
        // The fields are set before doBind, so the connection callbacks, which read mListener,
        // find them in place.
        this.mContext = context;
        this.mDevice = device;
        this.mListener = listener;
        this.mConfig = null;
        doBind();
    }

    /**
     * Returns nothing; the instance reaches the caller through EscaleListener.onServiceConnected.
     */
    public static void create(Context context, DeviceInfo device, EscaleListener listener) {
        // The new object is not stored here; the bound ServiceConnection, an inner class holding
        // Escale.this, keeps it reachable.
        new Escale(context, device, listener);
    }

    private void doBind() {
        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.setPackage(PACKAGE_NAME);
        // BIND_AUTO_CREATE starts the service if it is not running. If the bind fails,
        // onServiceConnected never runs and the listener never receives an instance.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbind() {
        try {
            // unbindService throws IllegalArgumentException for a connection that is no longer
            // bound, for example on a second destroy(), so the exception is only logged.
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            CustomLog.e(TAG, "Unable to unbind ICardService", e);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The callback is registered before opening so events raised by open reach the listener.
     */
    public int open() {
        if (mService != null) {
            try {
                mService.registerCallback(mServiceCallback);
                return mService.open(mDevice);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        // Not bound or the remote call failed; the same fallback is used by the methods below.
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Returns the status from the service; without a bound service it returns the same fallback as
     * open().
     */
    public int start() {
        if (mService != null) {
            try {
                return mService.start();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Like start(), returns the status from the service or ERROR_ALREADY_DISCONNECT.
     */
    public int stop() {
        if (mService != null) {
            try {
                return mService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Returns no status; remote failures are only printed.
     */
    public void close() {
        // Neither unregisters the callback nor unbinds; only destroy() does that.
        if (mService != null) {
            try {
                mService.close();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns only a status; readings after zeroing arrive through onData.
     */
    public int setZero() {
        if (mService != null) {
            try {
                return mService.setZero();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int setTare(float tare) {
        if (mService != null) {
            try {
                // Forwards the given value through setPreTare, unlike setTare() with no argument.
                return mService.setPreTare(tare);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Sends no value; the service decides what tare to apply.
     */
    public int setTare() {
        if (mService != null) {
            try {
                return mService.setTare();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * The int is a status; the tare value itself arrives as a float through onTareRead.
     */
    public int readTare() {
        if (mService != null) {
            try {
                return mService.readTare();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * mConfig is stored before the remote call, so getConfig returns it even if the call throws,
     * but not when unbound.
     */
    public int config(SerialPortConfig config) {
        if (mService != null) {
            try {
                this.mConfig = config;
                return mService.config(config);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * The bytes are passed to the service unchanged, and the return is its status code.
     */
    public int write(byte[] data) {
        if (mService != null) {
            try {
                return mService.write(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Returns a status; readings then arrive through the onData callback.
     */
    public int startMonitorData() {
        if (mService != null) {
            try {
                return mService.startMonitorData();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Order: unregister the callback, drop the listener, then unbind, so no callback reaches a
     * listener after this.
     */
    public void destroy() {
        try {
            if (mService != null) {
                // After a disconnect mService is null, so unregistering is skipped, but the
                // listener is still dropped and the unbind still runs.
                mService.unregisterCallback(mServiceCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mListener = null;
        // unbindService does not call onServiceDisconnected, so mService is not cleared by this
        // step.
        doUnbind();

    }

    /**
     * start and num are forwarded unchecked.
     */
    public int getPluList(final int start, final int num) {
        // Here the null check sits inside the try block, but the outcome matches the earlier
        // methods: unbound or RemoteException both give ERROR_ALREADY_DISCONNECT.
        CustomLog.d(TAG, "getPluList");
        try {
            if (mService != null) {
                return mService.getPluList(start, num);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * The id array goes to the service unchanged; the deleted ids are reported back through
     * onPluDelete.
     */
    public int deletePluList(int[] id) {
        CustomLog.d(TAG, "deletePluList");
        try {
            if (mService != null) {
                return mService.deletePluList(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * The list is passed as given; the updated ids come back as an int array through onPluUpdate.
     */
    public int updatePluList(List<PluInfo> info) {
        CustomLog.d(TAG, "updatePluList");
        try {
            if (mService != null) {
                return mService.updatePluList(info);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Returns a status; a completed clear is reported through onPluClear.
     */
    public int clearPlu() {
        CustomLog.d(TAG, "clearPlu");
        try {
            if (mService != null) {
                return mService.clearPlu();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Returns -1 rather than ERROR_ALREADY_DISCONNECT on failure, as the result is a count.
     */
    public int getKeyLayerCount() {
        CustomLog.d(TAG, "getKeyLayerCount");
        try {
            if (mService != null) {
                return mService.getKeyLayerCount();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * layer is forwarded unchecked; the returned int is a status, and the key list comes through
     * onKeyRead.
     */
    public int getKeyList(final int layer) {
        CustomLog.d(TAG, "getKeyList");
        try {
            if (mService != null) {
                return mService.getKeyList(layer);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Returns a status; the updated keys are reported back as a list through onKeyUpdate.
     */
    public int updateKeyList(List<KeyInfo> key) {
        CustomLog.d(TAG, "updateKeyList");
        try {
            if (mService != null) {
                return mService.updateKeyList(key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Takes no paging arguments, unlike getPluList; the styles come through onBarcodeStyleRead.
     */
    public int getBarcodeStyleList() {
        CustomLog.d(TAG, "getBarcodeStyleList");
        try {
            if (mService != null) {
                return mService.getBarcodeStyleList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    /**
     * Returns a status; the stored styles are reported through onBarcodeStyleUpdate.
     */
    public int updateBarcodeStyleList(List<BarcodeStyle> styles) {
        CustomLog.d(TAG, "updateBarcodeStyleList");
        try {
            if (mService != null) {
                return mService.updateBarcodeStyleList(styles);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int getModel() {
        // Only device model 502 maps to ESCALE_MODEL_BAR; a null device or any other model gives
        // ESCALE_MODEL_COM.
        return mDevice != null && mDevice.getDeviceModel() == 502 ? ESCALE_MODEL_BAR : ESCALE_MODEL_COM;
    }

    /**
     * The same DeviceInfo object passed to create(); it can be null if the caller passed null.
     */
    public DeviceInfo getDevice() {
        return mDevice;
    }

    /**
     * Null until config() has been called while the service was bound.
     */
    public SerialPortConfig getConfig() {
        return mConfig;
    }
}
