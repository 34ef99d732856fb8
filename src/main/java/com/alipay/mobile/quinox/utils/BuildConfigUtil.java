package com.alipay.mobile.quinox.utils;

import android.content.Context;

/** Reads a field of the app's generated BuildConfig class by name. */
public final class BuildConfigUtil {
    private BuildConfigUtil() {
    }

    private static Object getField(String packageName, String name) {
        try {
            return ReflectUtil.getFieldValue(Class.forName(packageName + ".BuildConfig"), name);
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean getBoolean(String packageName, String name, boolean defaultValue) {
        Object value = getField(packageName, name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** The field as a string, or defaultValue when BuildConfig has no such field. */
    public static String getMetaData(Context context, String name, String defaultValue) {
        Object value = getField(context.getPackageName(), name);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
