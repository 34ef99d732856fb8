/*
 * Static helpers that read device information: the OS version string, model, manufacturer, another
 * package's version, and a helper that prepares the directory holding a path.
 * getBuildVersionRelease prefers a system property, read through reflection in getSystemProperty,
 * and falls back to the platform release when isBlank rejects the value. Every method except
 * getProductModel and getProductManufacture is first offered to PatchProxy when 支Asm is set.
 */
package com.alipay.iot.dcpc.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 设备工具类
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class DeviceUtils {

    private final static String TAG = "DeviceUtils";

    public static ChangeQuickRedirect 支Asm;

    /**
     * 获取系统版本号
     * @return String
     */
    public static String getBuildVersionRelease() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getBuildVersionRelease()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The property is read with "" as default. A null, empty or whitespace-only result falls
        // back to Build.VERSION.RELEASE.
        String buildVersionRelease = getSystemProperty("ro.alipayiot.build.version", "");
        if (isBlank(buildVersionRelease)) {
            buildVersionRelease = Build.VERSION.RELEASE;
        }
        return buildVersionRelease;
    }

    /**
     * 获取设备型号
     * @return String
     */
    public static String getProductModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备厂商
     * @return String
     */
    public static String getProductManufacture(){
        return Build.MANUFACTURER;
    }

    /**
     * get android system property.
     *
     * @param key
     * @param defaultValue
     * @return
     */
    private static String getSystemProperty(String key, String defaultValue) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, null, 支Asm, true, "getSystemProperty(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String value = defaultValue;
        try {
            // SystemProperties is not in the public SDK, so it is looked up by name. Any exception
            // along the way leaves the default value in place.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method method = c.getMethod("get", String.class, String.class);
            // The first argument to invoke is ignored for a static method, so passing the Class
            // object has no effect.
            value = (String) method.invoke(c, key, defaultValue);
        } catch (Exception e) {
            // 读取失败时使用默认值
            value = defaultValue;
        }
        return value;
    }

    private static boolean isBlank(String str) {
        boolean z = true;
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "isBlank(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // null, "" and strings made only of whitespace such as " \t" return true. " a" returns
        // false at the first non-whitespace character.
        if (str == null) {
            return true;
        }
        int length = str.length();
        if (length != 0) {
            int i = 0;
            while (i < length) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                } else {
                    i++;
                }
            }
            return z;
        }
        return true;
    }

    /**
     * 功能描述:获取包的versionName
     * @param context
     * @param packageName
     * @return String
     */
    public static String getVersionFromPackage(Context context, String packageName) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName}, null, 支Asm, true, "getVersionFromPackage(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // "NULL" is returned as a marker for an empty package name or a package that is not
        // installed.
        String version = "NULL";

        if (packageName == null || packageName.isEmpty()) {
            return version;
        }

        // context must be non-null, because its package manager is used directly.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

            if (packageInfo != null) {
                version = packageInfo.versionName;
                version += "." + packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is logged, and "NULL" is returned instead of
            // throwing.
            DCPLogger.e(TAG , " Get target package version name error: " + e.getMessage());
        }

        return version;
    }

    /**
     * 功能描述: 确保路径所在目录存在，当前始终返回0
     * @param path
     * @return long
     */
    public static long getAvailableBlockSize(String path) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, 支Asm, true, "getAvailableBlockSize(java.lang.String)", new Class[]{String.class}, Long.TYPE);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        long size = 0;
        String storage = path;
        // A path that does not exist is treated as a file, and its parent is cut at the last '/'.
        // For example, "/data/x/a.bin" gives "/data/x". A missing path with no '/' makes
        // substring(0, -1) throw StringIndexOutOfBoundsException.
        if (!new File(path).exists()) {
            storage = path.substring(0, path.lastIndexOf('/'));
        }

        File file = new File(storage);
        if (!file.exists()) {
            // mkdir creates only that one directory, not any missing ancestors.
            file.mkdir();
        }

        return size;
    }
}
