/*
 * Static helpers for the on-disk ANTSP stores. They delete a store file along with its ".bak",
 * ".REWRITE" and ".BARRIER" companions, wipe a folder, and locate or create the "antsp" folder
 * under the app's files directory. They also decide whether a store needs migrating by comparing
 * its modification time with the matching Android shared_prefs XML file. Version, process and
 * white-list queries are passed straight to the ExternalInterface singleton. Failures are logged
 * through TraceHelper and then turned into a return value (false, an empty path, -1) or swallowed,
 * never rethrown.
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.content.Context;
import android.os.Looper;

import com.alipay.iot.common.antsp.obfuscated.StringBuilderHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.HashSet;

/**
 * Toolset
 *
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", Level = "base-component", ExportJarName = "api", Product = "基础组件")
public class ANTSPHelper {
    private static final String TAG = "ANTSPUtils";
    public final static boolean DEFAULT_DEBUGGABLE = false;
    public final static String CONFIG_DEFAULT = "";
    public final static String PROVIDER_AUTHORITY = "com.alipay.iot.common.antsp.ANTSP";

    /**
     * Deletes each of the four files only if it exists. The logged result becomes false if any
     * existing file fails to delete, while missing files count as success. Nothing is returned,
     * and exceptions are only logged, so the caller gets no signal of failure.
     */
    public static void clearANTSPData(String folder, String fileName) {
        try {
            File file = new File(folder, fileName);
            File bakFile = new File(folder, fileName + ".bak");
            File rewriteFile = new File(folder, fileName + ".REWRITE");
            File barrierFile = new File(folder, fileName + ".BARRIER");
            boolean result = true;
            if (file.exists() && !file.delete()) {
                result = false;
            }
            if (bakFile.exists() && !bakFile.delete()) {
                result = false;
            }
            if (rewriteFile.exists() && !rewriteFile.delete()) {
                result = false;
            }
            if (barrierFile.exists() && !barrierFile.delete()) {
                result = false;
            }
            TraceHelper.info(TAG, "clearANTSPData: folder=" + folder + ", name=" + fileName + ", result=" + result);
        } catch (Exception e) {
            TraceHelper.info(TAG, "clearANTSPData: folder=" + folder + ", name=" + fileName + ", error=" + e);
        }
    }

    /**
     * Deletes each direct child with File.delete and then deletes the folder. A child subdirectory
     * that is not empty stays behind, so the final folder delete fails and false is returned. If
     * the path does not exist or is a plain file, the result is true and nothing is deleted. Any
     * exception gives false.
     */
    public static boolean clearAllData(String folder) {
        try {
            //清除目录下的文件，再删除目录本身
            File file = new File(folder);
            boolean result = true;
            if (file.exists() && file.isDirectory()) {
                File[] tempList = file.listFiles();
                if (tempList != null && tempList.length > 0) {
                    for (File tmp : tempList) {
                        tmp.delete();
                    }
                }
                result = file.delete();
            }
            TraceHelper.info(TAG, "clearAllData: folder=" + folder + ", result=" + result);
            return result;
        } catch (Exception e) {
            TraceHelper.info(TAG, "clearAllData: folder=" + folder + ", error=" + e);
            return false;
        }
    }


    public static String getAppVersion() {
        return ExternalInterface.getInstance().getAppVersion();
    }

    public static String getProcessName() {
        return ExternalInterface.getInstance().getProcessName();
    }

    public static boolean isMainProcess() {
        return ExternalInterface.getInstance().isMainProcess();
    }

    /**
     * Compares the main Looper's thread with the calling thread, so it needs no Context and works
     * in any process.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static HashSet<String> getWhiteList() {
        return ExternalInterface.getInstance().getWhiteList();
    }

    public static HashSet<String> getWhiteExtendList() {
        return ExternalInterface.getInstance().getWhiteExtendList();
    }

    public static boolean isWhitePrefixConfig(String config) {
        return ExternalInterface.getInstance().isWhitePrefixConfig(config);
    }

    /**
     * Returns the path of "antsp" inside context.getFilesDir(), creating it and any missing
     * parents on first use. If it cannot be created, or an exception is thrown, an empty path is
     * returned, so callers must check the result before building file paths from it.
     */
    public static String getANTKVFolder(Context context) {
        try {
            File file = new File(context.getFilesDir(), "antsp");
            TraceHelper.info(TAG, "getANTKVFolder path=" + file.getAbsolutePath());
            if (file.exists() || file.mkdirs()) {
                if (file.exists()) {
                    return file.getPath();
                }
            } else {
                TraceHelper.info(TAG, "createANTKVFolder failed");
            }
        } catch (Exception e) {
            TraceHelper.error(TAG, StringBuilderHelper.newBuilder("getANTKVFolder error:").append(e.getMessage()).toString());
        }
        return "";
    }

    /**
     * Parses a decimal int. Any failure is logged and yields -1, for example null, non-digits, or
     * "3000000000", which is out of int range.
     */
    public static int parserInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            TraceHelper.error(TAG, "parserInt:" + value + "/" + e.getMessage());
        }
        return -1;
    }

    /**
     * Same contract as parserInt but for long; any parse failure is logged and yields -1.
     */
    public static long parserLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Throwable e) {
            TraceHelper.error(TAG, "parserLong:" + value + "/" + e.getMessage());
        }
        return -1;
    }

    /**
     * Returns true only when folder/name exists and one of three things holds: the shared_prefs
     * directory is missing, name + ".xml" is missing from it, or that XML file is not newer than
     * the store. Example: store modified at 5000 ms and XML at 4000 ms gives an interval of 1000,
     * so true. XML at 6000 ms gives -1000, so false. A missing store, or an exception while
     * reading the times, falls through to false.
     */
    public static boolean isNeedMigrate(String folder, String name) {
        final File file = new File(folder, name);
        if (file.exists()) {
            // shared_prefs is resolved as a sibling of getFilesDir() through the ContextHelper
            // singleton, so ExternalInterface must already supply the application context when
            // this runs.
            File parentDir = new File(ContextHelper.getInstance().getBaseContext().getFilesDir().getParent(), "shared_prefs");
            if (!parentDir.exists()) {
                TraceHelper.debug(TAG, "isNeedMigrate, can't find shared_prefs folder" + name);
                return true;
            } else {
                File androidPrefFile = new File(parentDir, name + ".xml");
                if (androidPrefFile.exists()) {
                    //在两者都存在的场景下，比较修改时间，ANTSP 文件不早于 Android 文件时需要迁移
                    try {
                        long antspLastModifyTime = file.lastModified();
                        long androidPrefLastModifyTime = androidPrefFile.lastModified();
                        long interval = antspLastModifyTime - androidPrefLastModifyTime;
                        TraceHelper.debug(TAG, "isNeedMigrate, name=" + name + ", interval=" + interval
                                + ", antsp=" + antspLastModifyTime + ",androidTime=" + androidPrefLastModifyTime);
                        return interval >= 0;
                    } catch (Exception e) {
                        TraceHelper.info(TAG, "isNeedMigrate, exception, name=" + name + ", error=" + e);
                    }
                } else {
                    //Android 文件不存在，需要迁移
                    TraceHelper.debug(TAG, "isNeedMigrate, androidFile is empty, name=" + name);
                    return true;
                }
            }
        }
        return false;
    }

}
