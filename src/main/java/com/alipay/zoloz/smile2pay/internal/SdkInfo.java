/*
 * Reads the host app's package name, version name, version code and debuggable flag from
 * PackageManager once and caches them in a single process-wide instance. The first getInstance
 * call builds the instance with its Context; later calls return the cached object and ignore their
 * Context argument.
 */
package com.alipay.zoloz.smile2pay.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;

@MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
public class SdkInfo {
    private final boolean debuggable;
    private final String appVersionName;
    private final long appVersionCode;
    private final String appPackageName;

    private static SdkInfo instance;

    public static SdkInfo getInstance(Context context) {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (SdkInfo.class) {
                if (instance == null) {
                    instance = new SdkInfo(context);
                }
            }
        }
        return instance;
    }

    private SdkInfo(Context context) {
        appPackageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, construction fails with this RuntimeException and instance
            // stays null, so the next getInstance call tries again.
            throw new RuntimeException("Failed to getPackageInfo(" + appPackageName + ", 0)", e);
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // The FLAG_DEBUGGABLE bit in flags shows whether the app was built as debuggable.
        debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        appVersionName = packageInfo.versionName;
        // getLongVersionCode exists from API 28 and also carries the major version in the upper 32
        // bits; older releases have only the int versionCode, widened to long here.
        if (Build.VERSION.SDK_INT >= 28) {
            appVersionCode = packageInfo.getLongVersionCode();
        } else {
            //noinspection deprecation
            appVersionCode = packageInfo.versionCode;
        }
        Log.i("new SdkInfo{" +
                "debuggable=" + debuggable +
                ", appVersionName='" + appVersionName + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", appPackageName='" + appPackageName + '\'' +
                '}');
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public long getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
}
