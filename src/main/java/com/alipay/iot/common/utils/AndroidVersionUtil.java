/*
 * Reads this app's package name and version name, returning an empty string when any exception is
 * thrown, including a null context.
 */
package com.alipay.iot.common.utils;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class AndroidVersionUtil {

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }
}
