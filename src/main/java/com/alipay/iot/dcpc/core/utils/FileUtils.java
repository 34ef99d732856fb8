/*
 * Static helpers for local files on Android: copying files and asset entries into place, deleting
 * files or directory trees, hashing content as lowercase hex MD5, and reading or writing whole
 * files as text. An 8192-byte loop, copyFile(InputStream, OutputStream), does the copying for the
 * File and asset copies and for stream2String. Those callers open their own streams and release
 * them through close, which ignores any failure. Most methods report failure by logging and
 * returning false, null or an empty string instead of throwing. The stream copy and
 * writeStringToFile let IOException reach the caller.
 */
package com.alipay.iot.dcpc.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Product = "框架", Level = "framework")
public class FileUtils {
    public FileUtils() {
    }

    /**
     * Returns true only after every byte of src is written to dest; any IOException, such as a
     * missing src, is logged and gives false. Parent folders are made first when dest does not
     * exist yet, and both streams are closed in finally whether or not the copy succeeded.
     */
    public static boolean copyFile(File src, File dest) {
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;

        boolean result;
        try {
            if (!dest.exists()) {
                dest.getParentFile().mkdirs();
            }

            // Opening dest without append truncates any existing content, so dest ends up an exact
            // copy of src rather than old bytes followed by new ones.
            outputStream = new FileOutputStream(dest);
            inputStream = new FileInputStream(src);
            copyFile(inputStream, outputStream);
            return true;
        } catch (IOException e) {
            DCPLogger.e("FileUtil", e.toString());
            result = false;
        } finally {
            close(outputStream);
            close(inputStream);
        }

        return result;
    }

    /**
     * Copies until read returns -1, writing only the count read each time, so a short final read
     * of 100 bytes writes 100, not 8192. Neither stream is flushed or closed here; the caller owns
     * both.
     */
    public static void copyFile(InputStream is, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];

        int length;
        while((length = is.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }

    }

    /**
     * Deletes a file, or a directory together with everything inside it.
     */
    public static void removeFile(File file) {
        removeFile(file, true);
    }

    /**
     * Deletes the file or directory tree, leaving out {@code ignoreFile} and everything below it.
     */
    public static void removeFile(File file, File ignoreFile) {
        if (file != null && file.exists() && !file.equals(ignoreFile)) {
            // Making the entry writable before deleting is done only on API level 9 and above,
            // where File.setWritable is available.
            if (Build.VERSION.SDK_INT >= 9) {
                file.setWritable(true);
            }

            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles != null && childFiles.length > 0) {
                    for (File childFile : childFiles) {
                        // The same ignoreFile is passed down, so a match at any depth survives;
                        // its parent directories then stay non-empty and their delete calls fail,
                        // which keeps the path down to it.
                        removeFile(childFile, ignoreFile);
                    }
                }

                file.delete();
            }
        }

    }

    /**
     * Deletes the file, or the contents of the directory; the directory itself only when {@code toCleanDir} is set.
     */
    public static void removeFile(File file, boolean toCleanDir) {
        if (file != null && file.exists()) {
            if (Build.VERSION.SDK_INT >= 9) {
                file.setWritable(true);
            }

            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles != null && childFiles.length > 0) {
                    for (File childFile : childFiles) {
                        // Children go through removeFile(File), which always passes true, so
                        // subdirectories are deleted whole even when toCleanDir is false; only the
                        // top directory is kept.
                        removeFile(childFile);
                    }
                }

                if (toCleanDir) {
                    file.delete();
                }
            }
        }

    }

    /**
     * Returns the MD5 of the file's bytes as 32 lowercase hex characters, or null when the path is
     * not a regular file or hashing fails.
     */
    public static String getFileMD5(File file) {
        String value = null;
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);

                int len;
                // Feeds the digest in 1024-byte chunks, so a large file is never held in memory
                // whole.
                while((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }

                in.close();
                value = bytesToHexString(digest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Gives the same digest as the File overload but reads the given stream to its end and closes
     * it once reading succeeds; a null stream gives null.
     */
    public static String getFileMD5(InputStream in) {
        String value = null;
        MessageDigest digest;
        if (in != null) {
            byte[] buffer = new byte[1024];

            try {
                digest = MessageDigest.getInstance("MD5");

                int len;
                while((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }

                in.close();
                value = bytesToHexString(digest.digest());
            } catch (Exception e) {
                // failures yield null
            }
        }

        return value;
    }

    /**
     * Masks each byte with 255 to get 0-255, then pads one-digit hex with a leading 0: bytes {10,
     * -1} become "0aff". Null or empty input returns null, not an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        String stringBuilder1;
        if (src != null && src.length > 0) {
            for(int i = 0; i < src.length; ++i) {
                int v = src[i] & 255;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }

                stringBuilder.append(hv);
            }

            stringBuilder1 = stringBuilder.toString();
            return stringBuilder1;
        } else {
            stringBuilder1 = null;
            return stringBuilder1;
        }
    }

    /**
     * Returns the whole file decoded as UTF-8; an empty path or any read error gives an empty
     * string, so callers cannot tell a failed read from an empty file.
     */
    public static String readFile(String path) {
        String retString = "";
        if (TextUtils.isEmpty(path)) {
            return retString;
        } else {
            InputStream in = null;

            String result;
            try {
                in = new FileInputStream(path);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];

                int count;
                while((count = in.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }

                retString = outputStream.toString("UTF-8");
            } catch (Exception e) {
                DCPLogger.e("FileUtils", e.toString());
                result = "";
                return result;
            } finally {
                close(in);
            }

            result = retString;
            return result;
        }
    }

    /**
     * Copies the asset entry assetName out of the app package to the path dest, creating parent
     * folders and the file first. Returns true on success and false after logging any exception,
     * including a missing asset.
     */
    public static boolean copyAssetsFile(Context context, String assetName, String dest) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;

        boolean result;
        try {
            AssetManager assetManager = context.getAssets();
            File file = new File(dest);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            inputStream = assetManager.open(assetName);
            // append is false, so an older file at dest is overwritten from the start.
            outputStream = new FileOutputStream(file, false);
            copyFile(inputStream, outputStream);
            return true;
        } catch (Exception e) {
            DCPLogger.e("FileUtils", "copy exception" + e.getMessage());
            result = false;
        } finally {
            close(outputStream);
            close(inputStream);
        }

        return result;
    }

    /**
     * Null is ignored and any Throwable from close is swallowed, so it can run in finally blocks
     * without replacing the result already chosen.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }

    }

    /**
     * Reads the stream to its end as UTF-8; closes it when close is true. Null on failure.
     */
    public static String stream2String(InputStream is, boolean close) {
        // copyFile does not close is, so whether it is closed depends only on the close flag in
        // the finally block.
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            copyFile(is, outputStream);
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            DCPLogger.e("FileUtils", e.toString());
            return null;
        } finally {
            if (close) {
                close(is);
            }
        }
    }

    /**
     * Writes the text as the whole file, creating its folder.
     */
    public static void writeStringToFile(File file, String data, Charset charset) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the stream even when write throws; the IOException still
        // propagates.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(charset));
        }
    }
}
