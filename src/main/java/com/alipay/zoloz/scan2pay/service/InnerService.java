/*
 * Helper Service that logs each lifecycle callback through BioLog and does real work only in
 * onStartCommand. There it enters the foreground with the same notification id that
 * Scan2PayService uses, then leaves the foreground, removing that notification, and asks to stop
 * itself. Scan2PayService starts it on API 18 and later, just before calling startForeground
 * itself. Any Throwable from those three calls is logged and swallowed, so a start request never
 * fails here.
 */
package com.alipay.zoloz.scan2pay.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class InnerService extends Service {
    private static final String TAG = "InnerService";

    @Override
    public void onCreate() {
        BioLog.w(TAG, getClass().getSimpleName() + ".onCreate()");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onStartCommand()"
                + ": intent=" + intent
                + ", flags=" + flags
                + ", startId=" + startId);
        // The id GRAY_SCAN_PAY_SERVICE_ID is shared with Scan2PayService, and stopForeground(true)
        // removes the notification posted under it.
        try {
            // 启动前台服务
            startForeground(Scan2PayService.GRAY_SCAN_PAY_SERVICE_ID, new Notification());
            // 取消前台服务
            stopForeground(true);
            // 停止本服务
            stopSelf();
        } catch (Throwable throwable) {
            // Only logged; the method still returns normally.
            BioLog.w(TAG, throwable);
        }
        // Returns whatever Service.onStartCommand decides, after stopSelf has already been
        // requested.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onBind()"
                + ": intent=" + intent);
        // Binding is not supported: clients get a null binder and no interface.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onUnbind()"
                + ": intent=" + intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onRebind()"
                + " intent=" + intent);
        super.onRebind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onConfigurationChanged()"
                + " newConfig=" + newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        BioLog.w(TAG, getClass().getSimpleName() + ".onTrimMemory()"
                + " level=" + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        BioLog.w(TAG, getClass().getSimpleName() + ".onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        BioLog.w(TAG, getClass().getSimpleName() + ".onDestroy()");
        super.onDestroy();
    }
}
