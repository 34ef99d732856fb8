/*
 * Static helpers for the disk cache: a shared ASCII charset, a close that ignores IOException, and
 * a recursive directory emptier that stops at the first item it cannot delete.
 */
package com.alipay.iot.dcpc.core.storage.cache;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * File helpers of the disk LRU cache.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class CacheUtils {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");

    private CacheUtils() {
    }

    /**
     * Null is ignored. Only IOException from close is dropped; other exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Deletes everything under dir, recursively; dir itself stays. */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, so that case is
        // reported instead of being treated as empty.
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first because File.delete fails on a directory that
                // still has contents.
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }
}
