/*
 * Starts or stops a service that moves itself to the foreground with a minimal notification, which
 * keeps its process at foreground priority. startAsFgOrStop chooses between stopService,
 * startForegroundService on API 26 and later, and plain startService before that. onStartCommand
 * then posts the notification through startForeground. The channel it creates shares its id with
 * deleteChannel, which removes it again.
 */
package com.alipay.mobile.quinox.preload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

/** A foreground service that keeps a preloaded process alive until the app is used. */
public class ExcaliburService extends Service {
    private static final String CHANNEL_ID = "quinox_excalibur";
    private static final int NOTIFICATION_ID = 0x5157;

    /**
     * The start flag picks the direction; exceptions from starting or stopping are logged as a
     * warning and not rethrown, so callers never see a failure.
     */
    public static void startAsFgOrStop(Context context, boolean start, Intent intent) {
        try {
            if (!start) {
                context.stopService(intent);
            } else if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable t) {
            TraceLogger.w("ExcaliburService", t);
        }
    }

    public static void deleteChannel() {
        if (Build.VERSION.SDK_INT >= 26 && ContextHolder.getContext() != null) {
            NotificationManager nm = (NotificationManager) ContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.deleteNotificationChannel(CHANNEL_ID);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // From API 26 a notification needs a channel; IMPORTANCE_MIN keeps it as quiet as the
        // platform allows, and re-creating the same channel on every start is accepted by the
        // platform.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "preload", NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // After startForegroundService the platform requires a prompt startForeground call, and a
        // notification needs a small icon, so the app's own icon is reused.
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(getApplicationInfo().icon).build());
        // If the process is killed, the service is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
