/*
 * Static helpers around Android packages and services: reading this app's package name, version
 * and APK path, checking whether another package is installed, making a Service run in the
 * foreground with a notification, and starting or binding another package's component. The three
 * launch and bind methods share buildIntent, which yields null unless context, action and package
 * are all given. With a null intent they do nothing, and bind returns false.
 */
package com.alipay.iot.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.iot.common.log.ContentClientLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class AndroidServiceUtil {

    private final static String logTag = AndroidServiceUtil.class.getSimpleName();


    /**
     * Calls context.getPackageName() directly, so a null context throws; there is no null guard
     * here.
     */
    public static String getServicePackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the path of this app's own installed APK, from its ApplicationInfo.sourceDir.
     */
    public static String getRollbackFilePath(Context context){
        ApplicationInfo info=context.getApplicationInfo();
        return info.sourceDir;
    }
    /**
     * Returns an empty string when getCurrentPackageInfo yields null, which happens for a null
     * context or when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getCurrentPackageInfo(context);
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Returns null for a null or empty package name, when the lookup throws, for example because
     * the package is not installed, or when the package has no sourceDir.
     */
    public static String getRollbackFilePath(Context context, String packageName) {
        String rollbackFilePath = null;
        if (packageName != null && !packageName.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.sourceDir != null) {
                    rollbackFilePath = packageInfo.applicationInfo.sourceDir;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return rollbackFilePath;
    }

    /**
     * Catches only NameNotFoundException; any other exception from the package manager reaches the
     * caller.
     */
    private static PackageInfo getCurrentPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return packageInfo;
    }

    public static void setAsForegroundService(Service service) {
        if (service != null) {
            // The service's hash code serves as the notification ID, and its class simple name as
            // the channel name; the overload below also uses that ID as the channel ID.
            int id = service.hashCode();
            String channelName = service.getClass().getSimpleName();
            setAsForegroundService(service, id, channelName);
        }
    }

    public static void setAsForegroundService(Service service, int notificationId, String notificationChannelName) {
        if (service != null) {
            // On Android O and later, startForeground is called only when the channel name is
            // non-empty; with an empty name the method does nothing at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(notificationChannelName)) {
                    // Example: notificationId 42 gives channel ID "42", created with low
                    // importance before the notification is built on that channel.
                    String notificationChannelId = String.valueOf(notificationId);
                    NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_LOW);
                    ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                    Notification.Builder builder = new Notification.Builder(service, notificationChannelId);
                    Notification notification = builder.build();
                    service.startForeground(notificationId, notification);
                }
            } else {
                // Before Android O, startForeground gets an empty Notification, with no channel
                // involved.
                Notification notification = new Notification();
                service.startForeground(notificationId, notification);
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Scans every installed package and compares names exactly; it returns false when the list
        // is null or empty.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (packageInfos != null && packageInfos.size() > 0) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static void launchRemoteService(Context context, String actionName, String targetPackageName) {
        Intent intent = buildIntent(context, actionName, targetPackageName);
        if (intent != null) {
            try {
                // Only SecurityException is swallowed here; other exceptions from startService
                // reach the caller.
                context.startService(intent);
            } catch (SecurityException e) {
            }
        }

    }

    public static void launchRemoteActivity(Context context, String actionName, String targetPackageName) {
        Intent intent = buildIntent(context, actionName, targetPackageName);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }

    }

    public static boolean bindRemoteService(Context context, String actionName, String targetPackageName, ServiceConnection serviceConnection) {
        boolean success = false;
        Intent intent = buildIntent(context, actionName, targetPackageName);
        if (intent != null && serviceConnection != null) {
            try {
                // BIND_AUTO_CREATE asks the system to create the service if it is not running. An
                // exception is logged and leaves success false, and the outcome is logged either
                // way.
                success = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                ContentClientLogger.d(logTag, "bind remote error " + e.toString(), new Object[0]);
            }
            ContentClientLogger.d(logTag, "bind remote service success = " + String.valueOf(success), new Object[0]);
        }
        return success;
    }

    // ------------------------ private ---------------------------

    private static Intent buildIntent(Context context, String actionName, String targetPackageName) {
        Intent intent = null;
        // Returns null unless the context is non-null and both the action and the target package
        // are non-empty.
        if (context != null && !TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(targetPackageName)) {
            intent = new Intent();
            intent.setAction(actionName);
            intent.setPackage(targetPackageName);
            // FLAG_ACTIVITY_NEW_TASK lets launchRemoteActivity start an activity from a context
            // that is not an Activity; startService and bindService ignore this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


}
