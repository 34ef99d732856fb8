/*
 * File helpers for the log store. moveFile renames and falls back to copy-then-delete through
 * copyFile. The three readers share readBytes, which loads a whole file into memory. readFile and
 * readFileByteFully turn I/O errors into null, while readFileStringFully and the writers throw
 * them to the caller.
 */
package com.alipay.mobile.common.logging.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the log store. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class FileUtil {

    /** Deletes the file unless it is a directory. */
    public static boolean deleteFileNotDir(File file) {
        // Returns false without deleting anything when the path is missing or is a directory.
        return file != null && file.isFile() && file.delete();
    }

    /** Schema (tracker) logs are kept in directories named "schema…". */
    public static boolean isSchemaFile(File dir) {
        // Compares only the last path segment, so "schema_a" matches but "logs/schema_a/x" does
        // not.
        return dir != null && dir.getName().startsWith("schema");
    }

    public static boolean moveFile(File src, File dst) {
        // Creates missing parent directories first, since neither the rename nor the copy makes
        // them.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        // A rename is cheap but can fail, for example across mount points. The copy below is the
        // fallback.
        if (src.renameTo(dst)) {
            return true;
        }
        try {
            copyFile(src, dst);
            // Once the copy has succeeded, the result reports only whether the source was deleted.
            // On false, both files may exist.
            return src.delete();
        } catch (IOException e) {
            return false;
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[8192];
                // read returns -1 at end of stream and never 0 for a non-empty buffer, so the loop
                // stops exactly at the end.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                // The nested finally blocks close both streams even when a read or write throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void writeFile(File file, String content, boolean append) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file, append);
        try {
            // The UTF-8 bytes are written explicitly, so the output does not depend on the
            // platform's default charset.
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The whole file as UTF-8 text; null when it cannot be read. */
    public static String readFile(File file) {
        byte[] bytes = readFileByteFully(file);
        return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The whole file; null when it cannot be read. */
    public static byte[] readFileByteFully(File file) {
        try {
            return readBytes(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Unlike readFile, an unreadable file throws here instead of giving null.
     */
    public static String readFileStringFully(File file) throws IOException {
        return new String(readBytes(file), "UTF-8");
    }

    private static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
