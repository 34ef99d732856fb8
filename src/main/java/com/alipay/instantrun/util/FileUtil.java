/*
 * File helpers for the patch runtime. copyFile copies with a single channel transfer, deletes the
 * partial destination on failure and throws an IOException without declaring it. deleteFile
 * removes a file or a whole directory tree, children before parents. getMD5 returns a lowercase
 * 32-character hex digest or null, and closeQuietly closes closeable objects while ignoring close
 * errors.
 */
package com.alipay.instantrun.util;

import android.os.Build;

import com.alipay.instantrun.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

/**
 * File tool class
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class FileUtil {

    private static final String TAG = "IR.FileUtil";

    /**
     * 拷贝 <b>src</b> 到 <b>dest</b>
     * <p>
     * 如果{@link java.nio.channels.FileChannel.transferTo()}出错将抛出异常
     * </p>
     * 
     * @param src
     *            原始的文件
     * @param dest
     *            目标文件
     * @throws IOException
     */
    public static void copyFile(File src, File dest) {
        // The outer catch passes everything to rethrow, so callers get the IOException even though
        // the method declares none.
        try {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                if (!dest.exists()) {
                    dest.createNewFile();
                }

                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dest).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
                Log.i(TAG, "copyFile(src=" + src + ", dest=" + dest + ")");

            } catch (IOException e) {
                // Removes the partly written destination so no truncated copy is left.
                dest.delete();
                Log.e(TAG, e);
                throw e;
            } catch (Throwable tr) {
                dest.delete();
                Log.e(TAG, tr);
                // Wraps non-IO failures with both paths for the log and the caller.
                throw new IOException("Failed to copy file[src=" + src.getAbsolutePath() + ", dest=" + dest.getAbsolutePath() + "]", tr);
            } finally {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            }
        } catch (Throwable t) {
            // Also carries exceptions thrown by close in the finally block.
            throw rethrow(t);
        }
    }

    /**
     * 删除文件（夹）
     * 
     */
    public static boolean deleteFile(File target) {

        boolean ret = true;
        // A missing target counts as deleted.
        if (!target.exists()) {
            ret = true;
        } else {
            if (target.isDirectory()) {
                for (File f : target.listFiles()) {
                    // Children go first because a non-empty directory cannot be deleted; their
                    // results are ignored, so a failure shows up as the parent's delete returning
                    // false.
                    deleteFile(f);
                }
            }
            ret = target.delete();
        }
        return ret;
    }

    /**
     * Get the MD5 code of the file.
     * 
     */
    public static String getMD5(File file) {
        String ret = null;
        FileInputStream fis = null;
        // Null or missing files give null; any read error is swallowed and also gives null.
        if (file != null && file.exists()) {
            try {
                fis = new FileInputStream(file);
                ret = getMD5(fis);
            } catch (Throwable e) {
            } finally {
                FileUtil.closeQuietly(fis);
            }
        }
        return ret;
    }

    private static String getMD5(InputStream stream) {
        String ret = null;
        BufferedInputStream bis = null;
        if (stream != null) {
            try {
                bis = new BufferedInputStream(stream);
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                StringBuilder builder = new StringBuilder(Constants.MD5_LENGTH);
                byte[] buffer = new byte[Constants.MD5_FILE_BUF_LENGTH];
                int n;
                while ((n = bis.read(buffer)) != -1) {
                    messagedigest.update(buffer, 0, n);
                }
                byte[] md5Bytes = messagedigest.digest();
                for (int k = 0; k < md5Bytes.length; k++) {
                    // Adding 256 makes the value 256 to 511, always three hex digits, and
                    // substring(1) keeps the last two; e.g. byte 0x0A gives 266, "10a", "0a", and
                    // byte -1 gives 511, "1ff", "ff".
                    builder.append(Integer.toString((0xFF & md5Bytes[k]) + 256, 16).substring(1));
                }
                ret = builder.toString();
            } catch (Throwable e) {
            }
        }
        return ret;
    }

    /**
     * Null is ignored, but a non-null object matching no branch throws IllegalArgumentException,
     * so this is not quiet for every input.
     */
    public static void closeQuietly(Object closeable) {
        if (closeable != null) {
            if (closeable instanceof Closeable) {
                try {
                    ((Closeable) closeable).close();
                } catch (Throwable t) {
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && closeable instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) closeable).close();
                } catch (Throwable t) {
                }
            } else if (closeable instanceof ZipFile) {
                try {
                    ((ZipFile) closeable).close();
                } catch (Throwable t) {
                }
            } else {
                throw new IllegalArgumentException("obj: " + closeable + " cannot be closed.");
            }

        }
    }

    /**
     * Rethrows the given throwable unchanged, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
