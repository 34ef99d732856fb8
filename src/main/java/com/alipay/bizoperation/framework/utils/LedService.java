/*
 * A singleton client for a remote LED service, reached through a bound Android service.
 * bindLedService must run first: until onServiceConnected stores the binder proxy, start and stop
 * do nothing. The connection binds again on its own when the remote process dies or disconnects.
 * start and stop each send a Bundle whose "action" key turns a breathing light effect on or off,
 * and a RemoteException from either is dropped without logging.
 */
package com.alipay.bizoperation.framework.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.settings.ILedServiceInterface;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class LedService {

    private static final String TAG = LedService.class.getSimpleName();

    /**
     * Null before the first connection and after a disconnect; start and stop read it without
     * locking.
     */
    private ILedServiceInterface mILedServiceInterface = null;

    private static LedService sInstance = null;

    public static LedService getInstance() {
        if (sInstance == null) {
            synchronized (LedService.class) {
                if (sInstance == null) {
                    sInstance = new LedService();
                }
            }
        }

        return sInstance;
    }

    /**
     * One connection object shared by every bind call, so each rebind reuses these callbacks.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BioLog.d(TAG, "onServiceConnected: " + name);
            mILedServiceInterface = ILedServiceInterface.Stub.asInterface(service);
            try {
                // When the remote process dies, a fresh bind is requested so the proxy can be
                // replaced; if linking fails, the stack trace is printed and no death callback is
                // set.
                service.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        BioLog.e(TAG, "binderDied re bindLedService");
                        bindLedService();
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BioLog.d(TAG, "onServiceDisconnected: " + name);
            // Cleared before rebinding so start and stop become no-ops until the service connects
            // again.
            mILedServiceInterface = null;
            bindLedService();
        }
    };

    public void bindLedService() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.alipay.iot.settings", "com.alipay.iot.settings.IoTLedService");
        intent.setComponent(componentName);
        // Binds through the application context so the binding is not tied to any Activity; if
        // ServiceManager has no context yet, nothing is bound.
        Context applicationContext = ServiceManager.getInstance().getApplicationContext();
        if (applicationContext != null) {
            boolean bindResult = applicationContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            // The bind result is logged at error level whatever its value.
            BioLog.e(TAG, "bindResult: " + bindResult);
        }
    }


    public void start() {
        try {
            // Skipped silently while not connected.
            if (mILedServiceInterface != null) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "startBreathLightEffect");
                mILedServiceInterface.changeLedStatus(bundle);
            }
        } catch (RemoteException e) {
            return;
        }
    }

    public void stop() {
        try {
            if (mILedServiceInterface != null) {
                Bundle bundle = new Bundle();
                BioLog.e(TAG, "stop led");
                bundle.putString("action", "stopBreathLightEffect");
                mILedServiceInterface.changeLedStatus(bundle);
            }
        } catch (RemoteException e) {
            return;
        }
    }
}
