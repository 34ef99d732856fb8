package com.alipay.mobile.quinox.utils;

/** android.os.SystemProperties by reflection; "" when the property or the class is missing. */
public final class SystemPropertiesWrapper {
    private SystemPropertiesWrapper() {
    }

    public static String get(String key) {
        try {
            Object value = ReflectUtil.invokeMethod("android.os.SystemProperties", "get",
                    new Class<?>[]{String.class}, new Object[]{key});
            return value == null ? "" : (String) value;
        } catch (Throwable t) {
            return "";
        }
    }
}
