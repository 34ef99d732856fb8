/*
 * Builds service file paths in two places. In the APK assets they are services/<appId>/<asset>. In
 * the app's private data dir they are <dataDir>/services/<appId>/<appVersion>/<serviceCode>.sc.
 * The data-dir getters call down a chain, getServiceFilePath to getServiceAppDir to
 * getServicesDir, and each can create its directory on the way. The rest wraps file reading, MD5
 * and stream helpers from a class of the same simple name in another package, plus a recursive
 * delete.
 */
package com.alipay.iot.framework.soldetec.biz.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.InputStream;

/**
 * 文件工具类
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class FileUtils {
    /**
     * When set, each method first offers its call here, and a result that reports support replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A path relative to the APK assets, not a file-system directory.
     */
    public static String getAssetServicesDir() {
        // This method has no redirect check, unlike the others, so its value cannot be replaced
        // through changeQuickRedirect.
        return "services";
    }

    /**
     * For example, appId "app1" gives "services/app1".
     */
    public static String getAssetServicesAppDir(String appId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "getAssetServicesAppDir(java.lang.String)", new Class[]{String.class}, String.class);
            // When the redirect does not report support, the normal body below runs.
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // File.separator is "/" on Android, which is the separator asset paths use.
        return getAssetServicesDir() + File.separator + appId;
    }

    /**
     * For example, "app1" and "a.js" give "services/app1/a.js".
     */
    public static String getAssetService(String appId, String asset) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId, asset}, null, changeQuickRedirect, true, "getAssetService(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getAssetServicesAppDir(appId) + File.separator + asset;
    }

    /**
     * An existing path is left untouched.
     */
    private static void mkdirs(String path) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, "mkdirs(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File file = new File(path);
        // Only existence is tested here, not whether the path is a directory.
        if (file.exists()) {
            return;
        }
        // Missing parent directories are created too. The result is ignored, so callers get the
        // path whether or not the directory now exists.
        file.mkdirs();
    }

    /**
     * For example, it gives "<dataDir>/services/app1/1.0/pay.sc". The version directory is created
     * first. Returns null when appId or appVersion is empty.
     */
    public static String getServiceFilePath(Context context, String appId, String appVersion, String serviceCode) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, appId, appVersion, serviceCode}, null, changeQuickRedirect, true, "getServiceFilePath(android.content.Context,java.lang.String,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // true makes getServiceAppDir create the version directory, so the returned file can be
        // written without creating parents first.
        String serviceAppDir = getServiceAppDir(context, appId, appVersion, true);
        if (serviceAppDir == null) {
            return null;
        }
        // serviceCode is not checked, so a null one gives a file named "null.sc".
        return serviceAppDir + File.separator + serviceCode + ".sc";
    }

    /**
     * Gives "<dataDir>/services/<appId>/<appVersion>". When either part is empty it logs an error
     * and returns null without touching the disk.
     */
    public static String getServiceAppDir(Context context, String appId, String appVersion, boolean haveMkdirs) {
        String appDir;
        if (changeQuickRedirect != null) {
            // The boolean is passed boxed as a Byte of 1 or 0 to fit the Object[] argument list.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, appId, appVersion, Byte.valueOf(haveMkdirs ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "getServiceAppDir(android.content.Context,java.lang.String,java.lang.String,boolean)", new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appVersion)) {
            // getServicesDir runs here and creates <dataDir>/services even when haveMkdirs is
            // false.
            appDir = getServicesDir(context) + File.separator + appId + File.separator + appVersion;
            if (haveMkdirs) {
                mkdirs(appDir);
            }
        } else {
            appDir = null;
            LogUtils.e("FileUtils", "params error,appId=" + appId + ",appVersion=" + appVersion);
        }
        return appDir;
    }

    /**
     * Unlike getServiceAppDir, appId is not checked. An empty one gives the services dir with a
     * trailing separator, and null gives a path ending in "services/null".
     */
    public static String getServiceAppIdDir(Context context, String appId, boolean needMkdir) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, appId, Byte.valueOf(needMkdir ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "getServiceAppIdDir(android.content.Context,java.lang.String,boolean)", new Class[]{Context.class, String.class, Boolean.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String appIdDir = getServicesDir(context) + File.separator + appId;
        if (needMkdir) {
            mkdirs(appIdDir);
        }
        return appIdDir;
    }

    /**
     * Always creates the services directory under the app's private data dir as a side effect,
     * even for callers that only want the path.
     */
    public static String getServicesDir(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getServicesDir(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // dataDir comes from ApplicationInfo and is the app's private data directory. A null
        // context throws NullPointerException here when no redirect handles the call.
        String servicesDir = context.getApplicationInfo().dataDir + File.separator + "services";
        mkdirs(servicesDir);
        return servicesDir;
    }

    public static String read(String path) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, "read(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The fully qualified name is needed because this class has the same simple name as the
        // one it delegates to.
        return com.alipay.iot.dcpc.core.utils.FileUtils.readFile(path);
    }

    public static String getFileMD5(File file) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "getFileMD5(java.io.File)", new Class[]{File.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return com.alipay.iot.dcpc.core.utils.FileUtils.getFileMD5(file);
    }

    /**
     * Deletes depth-first. Stops at the first child that fails, and children already deleted stay
     * deleted.
     */
    public static boolean deleteDir(File dir) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, "deleteDir(java.io.File)", new Class[]{File.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Children go first because File.delete fails on a directory that is not empty.
        if (dir.isDirectory()) {
            String[] list = dir.list();
            for (int i = 0; i < list.length; i++) {
                if (!deleteDir(new File(dir, list[i]))) {
                    return false;
                }
            }
        }
        // Also reached for a plain file, so deleteDir removes a single file as well. A path that
        // does not exist makes File.delete return false.
        return dir.delete();
    }

    public static String stream2String(InputStream is) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is}, null, changeQuickRedirect, true, "stream2String(java.io.InputStream)", new Class[]{InputStream.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return com.alipay.iot.dcpc.core.utils.FileUtils.stream2String(is, false);
    }
}
