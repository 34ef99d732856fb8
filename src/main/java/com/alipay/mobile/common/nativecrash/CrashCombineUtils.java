package com.alipay.mobile.common.nativecrash;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Crash log files: the app's crash dir keeps "*.log" files; the newest is reported. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class CrashCombineUtils {

    private static volatile long crashTime;

    public static long getCrashTime() {
        return crashTime;
    }

    public static void setCrashTime(long time) {
        crashTime = time;
    }

    /** The path of the newest crash log in the app's crash dir, the older ones deleted; null when there is none. */
    public static String getLatestTombAndDelOld(Context context) {
        File[] logs = context.getDir("crash", Context.MODE_PRIVATE).listFiles();
        File latest = null;
        if (logs != null) {
            for (File log : logs) {
                if (log.getName().endsWith(".log") && (latest == null || log.lastModified() > latest.lastModified())) {
                    latest = log;
                }
            }
            for (File log : logs) {
                if (log != latest && log.getName().endsWith(".log")) {
                    log.delete();
                }
            }
        }
        return latest == null ? null : latest.getAbsolutePath();
    }

    /** The text of a crash log for a report, with the app it came from; null when it cannot be read. */
    public static String UserTrackReport(String crashLogPath, String appId) {
        File file = new File(crashLogPath);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                for (int n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0; ) {
                    off += n;
                }
                return "appId: " + appId + "\n" + new String(bytes, 0, off, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFileByPath(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
