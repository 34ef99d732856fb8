/*
 * Reads the host package's version name and code from the host package manager, caches them in
 * static fields, and returns them to callers. Each public method first offers the call to the
 * patch redirect, and that result replaces the normal path whenever the proxy reports support.
 */
package com.alipay.iot.sdk.squirrel.open.util;

import android.content.pm.PackageInfo;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.squirrel.open.Squirrel;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;

/**
 * 版本信息
 */
public class AppUtils {
    /**
     * Also serves as the cache flag: while it is null, setupVersion queries the package manager
     * again.
     */
    private static String mVersionName;
    private static int mVersionCode;
    public static ChangeQuickRedirect redirectTarget;

    private static void setupVersion() {
        ChangeQuickRedirect redirectTarget = AppUtils.redirectTarget;
        if (redirectTarget != null && PatchProxy.proxy(new Object[0], null, redirectTarget, true, "setupVersion()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // A failed lookup leaves mVersionName null, so the next getter call retries the query;
        // mVersionCode stays 0 until a lookup succeeds.
        if (mVersionName == null) {
            try {
                PackageInfo info = Squirrel.get()
                        .getHostPackageManager()
                        .getPackageInfo(Squirrel.get().getHostPackageName(), 0);

                mVersionName = info.versionName;
                mVersionCode = info.versionCode;
            } catch (Throwable e) {
                // Any failure is only logged, including the NullPointerException from a null
                // PackageInfo; getters then return whatever the fields hold, initially null and 0.
                SLogger.w(e);
            }
        }
    }

    public static String getVersionName() {
        ChangeQuickRedirect redirectTarget = AppUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getVersionName()",
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        setupVersion();
        return mVersionName;
    }

    public static int getVersionCode() {
        ChangeQuickRedirect redirectTarget = AppUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getVersionCode()",
                    new Class[0], int.class);
            if (result.isSupported) {
                // Unboxing assumes the patch returned a non-null Integer.
                return (Integer) result.result;
            }
        }
        setupVersion();
        return mVersionCode;
    }
}
