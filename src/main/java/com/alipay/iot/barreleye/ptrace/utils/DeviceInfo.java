/*
 * Gets a device serial number. It first reads the ro.serialno system property by reflectively
 * calling SystemProperties.get. If that yields an empty string, it falls back to Build fields,
 * chosen by API level and by whether READ_PHONE_STATE is granted.
 */
package com.alipay.iot.barreleye.ptrace.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Returns defaultValue if the class lookup or the call throws, and logs a warning. get is
     * static, so the receiver passed to invoke is ignored.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String ret = defaultValue;

        try {
            Class<?> SystemPropertiesClazz = Class.forName("android.os.SystemProperties");

            Method method = SystemPropertiesClazz.getMethod("get", String.class, String.class);
            method.setAccessible(true);

            ret = (String) method.invoke(SystemPropertiesClazz, propName, defaultValue);
        } catch (Throwable throwable) {
            Log.w(TAG, throwable);
        }

        return ret;
    }

    /**
     * On API 26 and above without READ_PHONE_STATE, the empty property value is returned unchanged
     * after an error log.
     */
    public static String getSerial(Context context) {
        String sn = getSystemProperty("ro.serialno", "");

        if (TextUtils.isEmpty(sn)) {
            // Below Android O, Build.SERIAL is readable directly
            if (Build.VERSION.SDK_INT < 26) {
                sn = Build.SERIAL;
            } else {
                // Check READ_PHONE_STATE permission
                if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") ==
                        PackageManager.PERMISSION_GRANTED) {
                    sn = Build.getSerial();
                } else {
                    Log.e(TAG, "getDeviceSn() : permission READ_PHONE_STATE not granted");
                }
            }
        }

        return sn;
    }
}
