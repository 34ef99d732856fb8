/*
 * Holds one process-wide ZipFile of the app's APK, built lazily by getInstance, which
 * ApkFileReader uses to read assets straight from the zip.
 */
package com.alipay.mobile.quinox.apkfile;

import android.content.Context;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.zip.ZipFile;

/** The app's own APK opened as a zip once per process; null when it can't be opened. */
public final class ApkFile {
    private static volatile ApkFile sInstance;

    private final ZipFile zipFile;

    private ApkFile(Context context) {
        ZipFile zip = null;
        try {
            // Any failure is logged and leaves zipFile null. getInstance therefore never throws
            // for an unreadable APK, callers must check getZipFile for null, and a failed open is
            // not retried.
            zip = new ZipFile(context.getApplicationInfo().sourceDir);
        } catch (Throwable t) {
            TraceLogger.w("ApkFile", t);
        }
        zipFile = zip;
    }

    public static ApkFile getInstance(Context context) {
        // Double-checked locking on the volatile field; the context of the first call builds the
        // instance, and contexts passed later are ignored.
        if (sInstance == null) {
            synchronized (ApkFile.class) {
                if (sInstance == null) {
                    sInstance = new ApkFile(context);
                }
            }
        }
        return sInstance;
    }

    public ZipFile getZipFile() {
        return zipFile;
    }
}
