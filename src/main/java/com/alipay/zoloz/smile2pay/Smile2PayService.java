/*
 * Bound service that owns one Smile2PayServiceImpl, created in onCreate from the application
 * context and handed out as the binder. onBind calls init on it before returning it; onUnbind
 * calls release and then sends it a command map with commandCode 0; onDestroy drops the reference.
 * onCreate also starts InnerService and enters the foreground with GRAY_SERVICE_ID, in a task
 * passed to ThreadUtils.runMainLooper.
 */
package com.alipay.zoloz.smile2pay;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class Smile2PayService extends Service {

    /**
     * Notification id shared with InnerService, which enters and leaves the foreground with this
     * same id.
     */
    public static final int GRAY_SERVICE_ID = 1001;

    private static final String TAG = "Smile2PayService";

    /**
     * Null before onCreate and after onDestroy, which is why onBind and onUnbind check it before
     * use; onBind then returns null.
     */
    public Smile2PayServiceImpl serviceImpl;

    public Smile2PayService() {
    }

    public IBinder onBind(Intent intent) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onBind(): " + "intent=" + intent);
        if (serviceImpl != null) {
            serviceImpl.init();
        }
        return serviceImpl;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onConfigurationChanged() newConfig=" + newConfig);
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        BioLog.w(TAG, getClass().getSimpleName() + ".onCreate()");
        super.onCreate();

        // Any failure while starting InnerService or entering the foreground is caught and logged,
        // so it never prevents serviceImpl from being created below.
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Smile2PayService.this, InnerService.class);
                    startService(intent);
                    Notification notification = new Notification();
                    startForeground(GRAY_SERVICE_ID, notification);
                } catch (Throwable t) {
                    BioLog.e(TAG, t);
                }
            }
        });
        serviceImpl = new Smile2PayServiceImpl(getApplicationContext());

    }

    public void onDestroy() {
        BioLog.w(TAG, getClass().getSimpleName() + ".onDestroy()");
        // Leaves the foreground and removes the notification before the implementation reference
        // is dropped.
        stopForeground(true);
        //release resource
        serviceImpl = null;
        super.onDestroy();
    }

    public void onLowMemory() {
        BioLog.w(TAG, getClass().getSimpleName() + ".onLowMemory()");
        super.onLowMemory();
    }

    public void onRebind(Intent intent) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onRebind() " + "intent=" + intent);
        super.onRebind(intent);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onStartCommand(): " + "intent=" + intent + ", flags=" + flags + ", startId=" + startId);
        return super.onStartCommand(intent, flags, startId);
    }

    public void onTrimMemory(int level) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onTrimMemory() " + "level=" + level);
        super.onTrimMemory(level);
    }

    public boolean onUnbind(Intent intent) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onUnbind(): intent=" + intent);

        if (serviceImpl != null) {
            serviceImpl.release();
            // Capacity 1 for the single entry; commandCode is stored as an autoboxed Integer 0.
            HashMap params = new HashMap(1);
            params.put("commandCode", 0);
            try {
                // A RemoteException is only logged, and the framework's onUnbind result is still
                // returned.
                serviceImpl.command(params);
            } catch (RemoteException e) {
                e.printStackTrace();
                BioLog.e(TAG, "exit error");
            }
        }

        return super.onUnbind(intent);
    }
}
