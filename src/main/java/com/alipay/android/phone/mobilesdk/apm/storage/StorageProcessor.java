/*
 * Measures the app's storage by summing file sizes recursively under its directories.
 * getStorageUsage fills a PackageStats and turns it into a Bundle. b lists each top-level entry of
 * the data directory with its size.
 */
package com.alipay.android.phone.mobilesdk.apm.storage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/** Measures how much the app stores, by walking its own directories. */
public class StorageProcessor {

    /** The app's usage: data (without cache), cache, and their external counterparts. */
    public Bundle getStorageUsage(Context context) {
        PackageStats stats = new PackageStats(context.getPackageName());
        File dataDir = new File(context.getApplicationInfo().dataDir);
        // The cache directory lies inside the data directory, so its size is subtracted. For
        // example, a 50 MB data directory with a 10 MB cache gives dataSize 40 MB.
        stats.cacheSize = sizeOf(context.getCacheDir());
        stats.dataSize = sizeOf(dataDir) - stats.cacheSize;
        File extFiles = context.getExternalFilesDir(null);
        File extCache = context.getExternalCacheDir();
        stats.extCacheSize = sizeOf(extCache);
        // The parent of the external files directory also holds the external cache, so that cache
        // is subtracted. Both directories are null when external storage is unavailable, and then
        // they count as 0.
        stats.extDataSize = extFiles == null ? 0 : sizeOf(extFiles.getParentFile()) - stats.extCacheSize;
        return stats.toBundle(context);
    }

    /** The app's data directory, one line per top-level entry: "name:bytes". */
    public String b(Context context) {
        File dataDir = new File(context.getApplicationInfo().dataDir);
        ArrayList<String> lines = Lists.newArrayList();
        File[] children = dataDir.listFiles();
        if (children != null) {
            for (File child : children) {
                lines.add(child.getName() + ":" + sizeOf(child));
            }
        }
        // Example output: "dataDir=/data/...\nfiles:2048\ncache:512".
        return "dataDir=" + dataDir + "\n" + TextUtils.join("\n", lines);
    }

    /**
     * A null or missing path gives 0 and a file gives its length. A directory gives the sum over
     * its children and adds nothing for itself. A directory whose listFiles returns null counts as
     * 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
