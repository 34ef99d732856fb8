/*
 * Thin static pass-throughs to Activity.getThemeResId and android.os.SystemProperties.get, so that
 * callers reach these platform calls through one class.
 */
package com.alipay.mobile.quinox.utils;

import android.app.Activity;
import android.os.SystemProperties;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class CompatUtils {
    public static int getThemeResId(Activity activity){
        int resId = activity.getThemeResId();
        return resId;
    }

    public static String getSystemProperties(String key){
        return SystemProperties.get(key);
    }
}
