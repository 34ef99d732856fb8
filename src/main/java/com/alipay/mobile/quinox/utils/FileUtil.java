package com.alipay.mobile.quinox.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes a file or a directory tree; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Deletes what the directory holds; the directory itself stays. */
    public static void cleanDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static boolean deleteSingleFileImmediately(String path) {
        return path != null && new File(path).delete();
    }

    /** Copies the stream into target (created or replaced); the stream is left open. */
    public static void copyFile(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            StreamUtil.closeSafely(out);
        }
    }
}
