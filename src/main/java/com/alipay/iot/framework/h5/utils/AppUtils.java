/*
 * Reads this app's own version name from the package manager and returns an empty string when the
 * lookup throws.
 */
package com.alipay.iot.framework.h5.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container",Product = "容器")
public class AppUtils {

    public static String getAppVersionName(Context context) {
        // Stays empty if anything in the lookup throws, so callers never see an exception.
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 requests only the basic package info, which already carries versionName.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (Throwable e) {
        }
        return result;
    }
}
