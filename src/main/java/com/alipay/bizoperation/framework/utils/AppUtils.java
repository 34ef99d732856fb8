/*
 * Supplies identity helpers for the app and the device. A lazily created singleton caches the
 * device serial number and the app version name, while static helpers produce random hex
 * identifiers and report whether the running package is debuggable. Each cached lookup is tried
 * again on every call while its value is still empty, so a failed first attempt does not stick.
 * Failures are logged through BioLog rather than thrown.
 */
package com.alipay.bizoperation.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * serial number
     */
    private String serial = "";

    /**
     * application version name
     */
    private String versionName;

    private AppUtils() {

    }

    private static AppUtils _instance = null;

    /**
     * Double-checked lazy creation under the class lock, so concurrent first callers normally
     * share one instance.
     */
    public static AppUtils getInstance() {
        if (_instance == null) {
            synchronized (AppUtils.class) {
                if (_instance == null) {
                    _instance = new AppUtils();
                }
            }
        }
        return _instance;
    }

    public String getSerialNumber() {
        if (TextUtils.isEmpty(serial)) {
            try {
                // SystemProperties is a hidden platform class, so it is reached by reflection
                // rather than called directly.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                // The class object is passed as the receiver, which reflection ignores for a
                // static method; any exception leaves serial unchanged.
                serial = (String) get.invoke(c, "ro.serialno");
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        return serial;
    }

    /**
     * generate uuid
     */
    public static String generateUUID() {
        // A random UUID with the current millis appended is hashed, so the result is a
        // 40-character lowercase hex string (20 SHA-1 bytes at two digits each).
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String md5Str = getMD5String(uuid);

        return md5Str;
    }

    /**
     * hash by SHA-1
     *
     * @return hex string of the digest
     */
    private static final String getMD5String(String data) {
        // If SHA-1 is unavailable, nothing is formatted and the method returns an empty string.
        Formatter formatter = new Formatter();
        try {
            MessageDigest md5 = MessageDigest.getInstance("SHA-1");
            byte[] bytes = md5.digest(data.getBytes());
            for (byte b : bytes) {
                // For a byte argument, %02x formats the value as unsigned and pads it to two
                // digits: -1 becomes "ff" and 10 becomes "0a".
                formatter.format("%02x", b);
            }
        } catch (NoSuchAlgorithmException e) {
            BioLog.e(TAG, e.toString());
        }

        return formatter.toString();
    }

    /**
     * if app is debug app
     */
    public static boolean isDebug(Context context) {
        if (context != null) {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = null;
            try {
                // Any lookup failure counts as not debuggable.
                pi = pm.getPackageInfo(packageName, 0);
            } catch (Exception e) {
                BioLog.e(TAG, "Failed to getPackageInfo(" + packageName + ", 0)", e);
                return false;
            }

            // True only when the FLAG_DEBUGGABLE bit is set; a null context falls through to
            // false.
            if (pi.applicationInfo != null &&
                    (pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * get app version name
     *
     * @param context context
     * @return app version name
     */
    public String getAppVersionName(Context context) {
        // A null context throws inside the try, is caught as a Throwable and logged, and the
        // cached value (possibly null) is returned.
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
            } catch (Throwable e) {
                BioLog.e(TAG, "getAppVersionName error=", e);
            }
        }

        return versionName;

    }

}
