/*
 * Binds to a device-property service in another package and forwards property writes, reads and
 * listing to it over its AIDL interface. While no binding is held, it returns fixed defaults. The
 * constructor starts the bind. onServiceConnected stores the service and registers one callback
 * stub, which relays each event to the single stored listener. onServiceDisconnected unregisters
 * that stub and clears the service. The public methods check only mService, so calls made before
 * the asynchronous bind completes get the defaults.
 */
package com.alipay.iot.peripheral.deviceprop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.peripheral.service.IDevicePropCallback;
import com.alipay.iot.peripheral.service.IDevicePropService;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 硬件属性服务
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-iohub", Level = "base-component", Product = "刷脸业务")
public class DevicePropManager {
    private static final String TAG = DevicePropManager.class.getSimpleName();
    /**
     * The action and the package together select which service the intent binds to.
     */
    private static final String ACTION_NAME = "com.alipay.iot.deviceprop.DevicePropService";
    private static final String PACKAGE_NAME = "com.alipay.iot.connect";
    /**
     * A single process-wide instance, created lazily by getInstance.
     */
    private static DevicePropManager sManager = null;
    private Context mContext;
    /**
     * Holds at most one listener, and registering a listener replaces the previous one.
     */
    private DevicePropListener mDeviceListener = null;

    /**
     * 硬件属性操作服务
     */
    private IDevicePropService mService;

    private DevicePropManager(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.setPackage(PACKAGE_NAME);
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives later through
        // mServiceConnection, not before this returns.
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only the first call's context is used to bind. Later calls ignore their context and return
     * the same instance.
     */
    public static DevicePropManager getInstance(Context context) {
        if (sManager == null){
            sManager = new DevicePropManager(context);
        }
        return sManager;
    }
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CustomLog.i(TAG, "deviceprop service connected!!!!");
            mService = IDevicePropService.Stub.asInterface(service);
            if (mService != null) {
                try {
                    // Events flow only after this registration. If it fails, the failure is logged
                    // and the service stays usable without events.
                    mService.registerCallback(mServiceCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomLog.i(TAG, "deviceprop service disconneted!!!!");
            if (mService != null) {
                try {
                    mService.unregisterCallback(mServiceCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared so that the public methods fall back to their defaults until the service
            // reconnects.
            mService = null;
        }
    };

    private IDevicePropCallback mServiceCallback = new IDevicePropCallback.Stub() {

        @Override
        public void onEvent(String topic, String msg) {
            if (mDeviceListener != null) {
                mDeviceListener.onEvent(topic, msg);
            }
        }
    };

    // public method begin

    public int setDeviceProp(String key, String value) {
        // Returns the service's own result, or -1 when the service is unbound or the remote call
        // throws.
        if (mService != null) {
            try {
                return mService.setDeviceProp(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public String getDeviceProp(String key) {
        // Returns an empty string when the service is unbound or the remote call throws.
        if (mService != null) {
            try {
                return mService.getDeviceProp(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String[] getDevicePropList() {
        // Returns null, not an empty array, when the service is unbound or the call fails.
        if (mService != null) {
            try {
                return mService.getDevicePropList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void registerDevicePropListener(DevicePropListener listener) {
        mDeviceListener = listener;
    }

    public void unRegisterDevicePropListener(DevicePropListener listener) {

        // The argument is not compared, so the one stored listener is cleared whatever is passed.
        mDeviceListener = null;
    }

}
