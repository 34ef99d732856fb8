/*
 * Starts or binds a service that does nothing itself, so that the app process is brought up before
 * it is needed. Callers pass a caller tag to triggerPreload. A bind is tried first, and on success
 * the connection is returned so the caller can unbind it later. If the bind is refused, the same
 * intent is sent through startService and null is returned. Any exception is logged and also gives
 * null.
 */
package com.alipay.mobile.quinox.preload;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * 预加载服务。
 * 调用方法: <code>PreloadService.triggerPreload(...)</code>
 */
@MpaasClassInfo(ExportJarName = "util", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public class PreloadService extends Service {
    /**
     * 预加载服务
     * @param context
     * @param preloadBy 预加载者.
     * @param bindFlag {@link Context#bindService(Intent, ServiceConnection, int)}
     * @return ServiceConnection 绑定成功则返回 ServiceConnection.
     */
    public static ServiceConnection triggerPreload(Context context, String preloadBy, int bindFlag) {
        // A null context or an empty caller tag returns null without binding or starting anything.
        if (context == null || TextUtils.isEmpty(preloadBy))
            return null;

        try {
            Intent serviceIntent = new Intent(context, PreloadService.class);
            // The caller tag is carried as the intent action.
            serviceIntent.setAction(preloadBy);

            ServiceConnection conn = new ServiceConnection() {
                @Override
                public final void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public final void onServiceDisconnected(ComponentName name) {
                }
            };
            // On a true result the returned connection stays bound until the caller unbinds it. On
            // false the method falls back to startService.
            if (context.bindService(serviceIntent, conn, bindFlag)) {
                return conn;
            } else {
                TraceLogger.w("PreloadService", "bindService failed, try start service.");
                context.startService(serviceIntent);
                return null;
            }
        } catch (Throwable e) {
            TraceLogger.w("PreloadService", "triggerPreload failed!", e);
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is exposed to clients, so the bind serves only to start the service.
        return null;
    }
}
