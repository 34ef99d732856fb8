/*
 * Reports storage figures for the device and for this app. Partition sizes come from StatFs on the
 * data directory. A quick size estimate comes from the top-level files of the app's files and
 * cache folders. Fuller per-app byte counts come from the system storage statistics service and
 * are returned as an AppSpaceInfo. The app-level methods take the context and package name from
 * DCPApplicationInfo, which must already hold a context.
 */
package com.alipay.iot.dcpc.core.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.alipay.iot.dcpc.core.application.DCPApplicationInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class StorageUtils {
    public StorageUtils() {
    }

    /**
     * Total bytes of the partition holding the data directory, as block count times block size:
     * 1,000,000 blocks of 4096 bytes give 4,096,000,000. Both factors are long, so the product is
     * not limited to int range.
     */
    public static long getDataTotalSize() {
        File file = Environment.getDataDirectory();
        StatFs data = new StatFs(file.getPath());
        long blockSize = data.getBlockSizeLong();
        long blockCount = data.getBlockCountLong();
        long size = blockCount * blockSize;
        return size;
    }

    /**
     * Same product, but counting only the blocks available to apps, so blocks the file system
     * reserves are left out.
     */
    public static long getDataAvailableSize() {
        File file = Environment.getDataDirectory();
        StatFs data = new StatFs(file.getPath());
        long blockSize = data.getBlockSizeLong();
        long blockCount = data.getAvailableBlocksLong();
        long size = blockCount * blockSize;
        return size;
    }

    /**
     * Adds only the files lying directly in the files and cache folders; subfolder contents are
     * left out because getFileDirEntrySize does not recurse.
     */
    public static long getApplicationCacheSize() {
        File filesDir = DCPApplicationInfo.getInstance().getContext().getFilesDir();
        long filesDirSize = getFileDirEntrySize(filesDir);
        File cacheDir = DCPApplicationInfo.getInstance().getContext().getCacheDir();
        long cacheDirSize = getFileDirEntrySize(cacheDir);
        long size = filesDirSize + cacheDirSize;
        return size;
    }

    /**
     * Returns the app's apk, data and cache bytes from StorageStatsManager. It returns null when
     * the app's data folder is missing, when the volume or package cannot be resolved, or when any
     * other Throwable is thrown.
     */
    public static AppSpaceInfo getApplicationStorageUsage() {
        AppSpaceInfo appSpaceInfo = null;
        Context context = DCPApplicationInfo.getInstance().getContext();
        String packageName = DCPApplicationInfo.getInstance().getPackageName();

        try {
            StorageStatsManager storageStatsManager = (StorageStatsManager)context.getSystemService("storagestats");
            StorageManager storageManager = (StorageManager)context.getSystemService("storage");
            // The data folder is rebuilt as a sibling of getDataDir() named after packageName;
            // when packageName is the context's own package, this is getDataDir() itself.
            File internalStorageDirectory = new File(context.getDataDir().getParent(), packageName);
            if (!internalStorageDirectory.exists()) {
                return appSpaceInfo;
            }

            StorageStats storageStats;
            int uid;

            UUID uuid;
            try {
                // The volume UUID and the package's uid together select which statistics
                // queryStatsForUid returns.
                uuid = storageManager.getUuidForPath(internalStorageDirectory);
                PackageManager pm = context.getPackageManager();
                // Only the uid of the returned ApplicationInfo is used.
                ApplicationInfo info = pm.getApplicationInfo(packageName, 128);
                uid = info.uid;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }

            storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
            if (storageStats != null) {
                appSpaceInfo = new AppSpaceInfo(storageStats.getAppBytes(), storageStats.getDataBytes(), storageStats.getCacheBytes());
                appSpaceInfo.packageName = packageName;
                return appSpaceInfo;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sums the sizes of the plain files directly inside the directory; subdirectories are not counted.
     */
    public static long getFileDirEntrySize(File dir) {
        long size = 0L;
        if (!dir.exists()) {
            return 0L;
        } else {
            File[] files = dir.listFiles();
            if (files == null) {
                return 0L;
            } else {
                for (File f : files) {
                    if (f.isFile()) {
                        size += f.length();
                    }
                }

                return size;
            }
        }
    }

    /**
     * Plain holder of one package's byte counts. apkBytes, dataBytes and cacheByte come from
     * getAppBytes, getDataBytes and getCacheBytes, and packageName is filled in after
     * construction.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
    public static class AppSpaceInfo {
        public String packageName;
        public long apkBytes;
        public long dataBytes;
        public long cacheByte;

        /**
         * Package-private, so only code in this package creates instances.
         */
        AppSpaceInfo(long apkBytes, long dataBytes, long cacheByte) {
            this.apkBytes = apkBytes;
            this.dataBytes = dataBytes;
            this.cacheByte = cacheByte;
        }
    }
}
