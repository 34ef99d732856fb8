/*
 * Static file helpers: several delegate to the logging library's FileUtil. Reads go through a
 * private read that turns a stream into UTF-8 text and closes it. getSDPath picks and creates the
 * diagnosis directory, and isSDcardAvailableSpace measures the free space there.
 */
package com.alipay.mobile.monitor.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** File helpers of the client monitor. */
public class FileUtils {

    public static boolean deleteFileByPath(String path) {
        // A null path gives false without touching the disk. delete also returns false for a
        // missing file or a non-empty directory.
        return path != null && new File(path).delete();
    }

    public static boolean deleteFileNotDir(File file) {
        return FileUtil.deleteFileNotDir(file);
    }

    public static boolean moveFile(File src, File dst) {
        return FileUtil.moveFile(src, dst);
    }

    public static void writeFile(File file, String content, boolean append) throws IOException {
        FileUtil.writeFile(file, content, append);
    }

    public static String readFile(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    /** The text of an asset, or null when it is missing. */
    public static String readAssetFile(Context context, String name) {
        try {
            // A missing asset and a failed read both come back as null.
            return read(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    /** The diagnosis dir on external storage, or in the app's files when there is none. */
    public static String getSDPath() {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal storage.
        File dir = context.getExternalFilesDir("diagnosis");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "diagnosis");
        }
        // The result of mkdirs is ignored; it is also false when the directory already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isSDcardAvailableSpace(long bytes) {
        try {
            // Any failure here, such as StatFs rejecting the path, falls back to the usable space
            // of the data partition.
            return new StatFs(getSDPath()).getAvailableBytes() >= bytes;
        } catch (Throwable t) {
            return Environment.getDataDirectory().getUsableSpace() >= bytes;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Stops at -1, the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even on failure, so callers hand ownership over.
            in.close();
        }
    }
}
