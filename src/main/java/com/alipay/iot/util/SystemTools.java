/*
 * Static helpers for device code: a connectivity check, reflective reading and writing of
 * android.os.SystemProperties, directory creation and dotted version comparison. The methods share
 * no state.
 */
package com.alipay.iot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 常用封装工具类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class SystemTools {
    private final static String TAG = SystemTools.class.getSimpleName();

    public static boolean isNetworkAvailable(Context context) {
        // Returns false when there is no connectivity service or no active network.
        ConnectivityManager manager = (ConnectivityManager) (context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        if (null == manager) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isAvailable();
    }

    /**
     * Any reflection failure is swallowed, and defaultValue is returned instead.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            ret = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            new StringBuilder("get system property failed: ").append(e.getMessage());
        }
        return ret;
    }

    /**
     * Failures, such as lacking permission to set the property, are swallowed, so callers cannot
     * tell whether the write happened.
     */
    public static void setSystemProperty(String key, String value) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method set = SystemProperties.getMethod("set", String.class, String.class);
            set.setAccessible(true);
            set.invoke(SystemProperties, key, value);
        } catch (Exception e) {
            new StringBuilder("set system property failed: ").append(e.getMessage());
        }
    }

    public static boolean mkDir(String path) {
        File file = new File(path);
        // Returns true if anything already exists at path, even a plain file; otherwise it returns
        // the mkdirs result.
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Compares dot-separated segments by length first and then lexicographically, so "3.0.6"
     * against "3.0.10" gives -1 at the third segment. Only the sign of the result matters.
     */
    public static int versionCompare(String version1, String version2) {
        String[] test1;
        String[] test2;
        int result = 0;
        test1 = version1.split("\\.");
        test2 = version2.split("\\.");
        int minLen = Math.min(test1.length, test2.length);
        for (int i = 0; i < minLen; i++) {
            result = test1[i].length() - test2[i].length();
            if (result != 0) {
                break;
            }
            result = test1[i].compareTo(test2[i]);
            if (result != 0) {
                break;
            }
        }
        // When all shared segments are equal, the version with more segments is larger: "1.2"
        // against "1.2.0" gives -1.
        if (result == 0) {
            result = test1.length - test2.length;
        }

        return result;
    }
}
