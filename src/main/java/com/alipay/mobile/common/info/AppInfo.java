/*
 * Process-wide singleton built from the application context. productID and channels are set by
 * callers and kept in volatile fields. Version, name and debug flag are read from the package
 * manager and application info anew on each call, so nothing about the package is cached.
 */
package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * The app as the network and log code name it: product id and version, channel, release type.
 */
public class AppInfo {
    private static volatile AppInfo instance;
    private final Context context;
    private volatile String productID;
    private volatile String channels;

    private AppInfo(Context context) {
        // Keeps the application context so the long-lived singleton holds no Activity. It falls
        // back to the given context when that returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppInfo createInstance(Context context) {
        // Double-checked locking; the volatile instance field makes the built object fully visible
        // to other threads. A null context before creation returns null, and once created the
        // argument is ignored.
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null && context != null) {
                    instance = new AppInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null before createInstance.
     */
    public static AppInfo getInstance() {
        return instance;
    }

    private PackageInfo packageInfo() {
        try {
            // Any failure, such as the package not being found, gives null, which
            // getProductVersion turns into a null version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getmChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getProductVersion() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    public String getmProductVersion() {
        return getProductVersion();
    }

    public String getProductName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public boolean isDebuggable() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * "dev" for a debuggable build, else "release".
     */
    public String getReleaseType() {
        return isDebuggable() ? "dev" : "release";
    }
}
