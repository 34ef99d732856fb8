/*
 * Looks up a named setting for a Context, first through BuildConfigUtil.getMetaData. When that
 * yields null, it reads the application's manifest meta-data Bundle, and only then falls back to
 * the caller's default. Both getters follow this lookup order and turn whatever they find into a
 * String before use.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "util", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class MetaDataUtil {
    /**
     * 优先读取BuildConfig中的值，取不到时再读取manifest的meta-data
     */
    public static String getString(Context context, String name, String defaultValue) {
        String stringValue = BuildConfigUtil.getMetaData(context, name, null);
        if (stringValue == null) {
            Object value = getFromMeta(context, name);
            if (value != null) {
                // Meta-data values can be non-String objects such as Integer or Boolean, so
                // String.valueOf is needed: Integer 5 becomes "5".
                stringValue = String.valueOf(value);
            }
        }

        if (stringValue == null) {
            stringValue = defaultValue;
        }

        return stringValue;
    }

    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        String stringValue = BuildConfigUtil.getMetaData(context, name, null);
        if (stringValue == null) {
            Object value = getFromMeta(context, name);
            if (value != null) {
                stringValue = String.valueOf(value);
            }
        }

        if (stringValue != null) {
            // Any value that was found decides the result. Only "true", in any letter case, gives
            // true, so a value of "yes" or "1" returns false rather than defaultValue.
            return Boolean.parseBoolean(stringValue);
        } else {
            return defaultValue;
        }
    }

    private static Object getFromMeta(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            TraceLogger.w("MetaDataUtil", e);
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            value = applicationInfo.metaData.get(name);
        }
        TraceLogger.w("MetaDataUtil", value + " is getFromMeta: " + name);
        return value;
    }
}
