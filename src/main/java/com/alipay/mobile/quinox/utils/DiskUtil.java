/*
 * Reads sizes of the device data partition through StatFs, returning bytes. Both methods return -1
 * when the data directory is null or StatFs cannot be built for it.
 */
package com.alipay.mobile.quinox.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.instantrun.log.Log;

import java.io.File;

@MpaasClassInfo(ExportJarName="util", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class DiskUtil {
    private static final String TAG = "DiskUtil";

    public static long getAppAvailableSpace() {
        // -1 is the result when no size could be read, so callers must not treat it as a byte
        // count.
        long usableSpace = -1L;
        File filesDir = Environment.getDataDirectory();
        if (filesDir != null) {
            StatFs dirState = null;
            try {
                dirState = new StatFs(filesDir.getPath());
            } catch (Throwable e) {
                Log.e(TAG, "getAppAvailableSpace", e);
                // A StatFs failure is logged and reported as -1 rather than thrown, so callers
                // never see an exception from this method.
                return usableSpace;
            }
            // Casting to long before multiplying keeps the product from overflowing int, for
            // example 2,000,000 free blocks of 4096 bytes make about 8.2e9 bytes.
            usableSpace = (long) dirState.getAvailableBlocks() * dirState.getBlockSize();
        }
        return usableSpace;
    }

    public static long getTotalSpace() {
        long totalSpace = -1L;
        File filesDir = Environment.getDataDirectory();
        if (filesDir != null) {
            StatFs dirState;
            long totalBlocks;

            // 查询总的存储空间
            try {
                dirState = new StatFs(filesDir.getPath());
            } catch (Throwable e) {
                Log.e(TAG, "getAppAvailableSpace", e);
                return totalSpace;
            }
            // Picks the long block count where the platform offers it and the int count on older
            // versions, so large partitions are not cut short on newer systems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalBlocks = dirState.getBlockCountLong();//getBlockCountLong方法是>=18时支持的
            } else {
                totalBlocks = dirState.getBlockCount();
            }
            long bsize = dirState.getBlockSize();
            // totalBlocks is already a long, so this product is a long byte count and avoids int
            // overflow.
            totalSpace = totalBlocks * bsize;//单位是byte
        }
        return totalSpace;
    }
}
