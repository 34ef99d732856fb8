/*
 * Service that logs each lifecycle callback and then defers to the framework, except in
 * onStartCommand. There it enters the foreground with Smile2PayService.GRAY_SERVICE_ID and an
 * empty Notification, leaves the foreground again removing that notification, and stops itself.
 * Smile2PayService starts this service from its own onCreate and then enters the foreground under
 * the same id, so both services post notifications with one id.
 */
package com.alipay.zoloz.smile2pay;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class InnerService extends Service {
    private static final String TAG = "InnerService";

    public InnerService() {
    }

    /**
     * Returns null, so a bind gives the client no interface; the service is only meant to be
     * started.
     */
    public IBinder onBind(Intent intent) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onBind(): " + "intent=" + intent);
        return null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onConfigurationChanged() " + "newConfig=" + newConfig);
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        BioLog.w(TAG, getClass().getSimpleName() + ".onCreate()");
        super.onCreate();
    }

    public void onDestroy() {
        BioLog.w(TAG, getClass().getSimpleName() + ".onDestroy()");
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
        // The three calls run in a fixed order: enter the foreground, drop it with its
        // notification, then stop this service, so the service stays up only for this one start.
        try {
            Notification notification = new Notification();
            startForeground(Smile2PayService.GRAY_SERVICE_ID, notification);
            stopForeground(true);
            stopSelf();
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onTrimMemory(int level) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onTrimMemory() " + "level=" + level);
        super.onTrimMemory(level);
    }

    public boolean onUnbind(Intent intent) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onUnbind(): intent=" + intent);
        return super.onUnbind(intent);
    }

}
