/*
 * File helpers for the client: copying an Android asset or a URL's content to a local file,
 * reading a whole file as text, unzipping an archive into a directory, and listing crash-log files
 * under the app data folder. Streams move data through 1024-byte buffers and are closed in finally
 * blocks. The asset copy and the unzip rethrow failures to the caller, while the URL copy, the
 * text read and the log listing log failures or return empty results.
 */
package com.alipay.iot.middleware.clientaibiz.impl.utils;

import app.text.LogHelper2;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@MpaasClassInfo(BundleName = "iot-middleware-clientai",  // 组件标识
        ExportJarName = "unknown",  // 变量 若是jar包，写jar包名; 若是aar格式，写unknown
        Level = "product",  // 若是外发版，写product, 若是内部版，写internal
        Product = "业务组件")
public class LocalFileUtils {
    private static final String TAG = "LocalFileUtils";
    /**
     * Null is ignored and any exception from close is swallowed, so cleanup in a finally block
     * never replaces the outcome of the work.
     */
    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {

        }
    }

    /**
     * 拷贝assets文件到sd卡
     * @param context
     * @param strOutFileName sd卡目标路径名称
     * @param strInFileName assets路径名称
     * @throws java.io.IOException
     */
    public static void copyBigDataToSD(Context context, String strOutFileName, String strInFileName) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // Only the parent directories are created here; FileOutputStream creates or truncates the
        // target file itself.
        createDir(strOutFileName);
        try {
            outputStream = new FileOutputStream(strOutFileName);
            inputStream = context.getAssets().open(strInFileName);
            byte[] buffer = new byte[1024];
            int length = inputStream.read(buffer);
            // Copying stops when read returns -1 at the end of the asset.
            while (length > 0) {
                outputStream.write(buffer, 0, length);
                length = inputStream.read(buffer);
            }
            outputStream.flush();
        } catch (Throwable t) {
            // Rethrown unchanged so the caller sees the IOException, while the finally block still
            // closes both streams.
            throw t;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Throwable t) {
                // Close errors are only printed, so they never replace an exception that is
                // already propagating.
                t.printStackTrace();
            }
        }
    }


    /**
     * Copies everything read from the URL into destination, overwriting it. Its parent directory
     * must already exist, and any failure is logged rather than thrown, which can leave a partly
     * written file.
     */
    public static void copyURLToFile(URL source,
                                     File destination) {

        InputStream is = null;
        OutputStream os = null;
        try {
            is = source.openStream();
            os = new FileOutputStream(destination);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (Throwable t) {
            AI_LOG.e(TAG, AI_LOG.getStackTraceString(t));
        } finally {
            close(is);
            close(os);
        }
    }

    /**
     * Ensures the parent directory of name exists and returns a File for name itself without
     * creating it.
     */
    private static File createDir(String name) {
        File rst = new File(name);
        if (!rst.getParentFile().exists()) {
            rst.getParentFile().mkdirs();
        }
        return rst;
    }
    /**
     * Formats epoch milliseconds in the default time zone; a new SimpleDateFormat per call avoids
     * sharing an instance across threads.
     */
    private static String formatString(long date) {
        Date rstDate = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatter.format(rstDate);
    }

    /**
     * Gives the absolute path of the app's external files subdirectory when isSdcard is true,
     * otherwise of the internal files directory.
     */
    public static String getCachePath(Context context, boolean isSdcard) {
        String retPath = "";
        if (isSdcard) {
            File file = context.getApplicationContext().getExternalFilesDir("xxx");
            retPath = file.getAbsolutePath();
        } else {
            retPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        return retPath;
    }

    /**
     * Builds a map from a time-and-suffix key to the absolute path of each plain file in
     * crashsdk/logs, a folder inside the parent of the cache directory.
     */
    public static Map<String, String> getLogFiles(Context context) {
        Map<String, String> rtnMap = new HashMap<String, String>();
        File fileDir = context.getApplicationContext().getCacheDir();
        int i = 0;
        String mFilePath =
                fileDir.getParentFile().getAbsolutePath() + File.separator
                        + "crashsdk/logs";
        File dirPath = new File(mFilePath);
        // do/while(false) lets each break jump straight to the return with an empty map when the
        // folder is missing or cannot be listed.
        do {
            if (!dirPath.exists()) {
                break;
            }
            File[] list = dirPath.listFiles();
            if (list == null) {
                break;
            }

            for (i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    continue;
                }
                String name = list[i].getAbsolutePath();
                // The key is the modification time plus the second underscore-separated piece of
                // the full path; for example, .../logs/log_abc_1.txt gives the suffix abc. Files
                // with equal keys overwrite one another.
                rtnMap.put(formatString(list[i].lastModified()) + "_" + name.split("_")[1],
                        name);
            }
        } while (false);

        return rtnMap;
    }

    /**
     * Builds the path from baseDir, the separator and the entry name, creates missing parent
     * directories, then an empty file. createNewFile returns false rather than failing if the file
     * exists, so an existing file is simply overwritten by the caller.
     */
    private static File getRealFileName(String baseDir, String absFileName) throws IOException {
        String tmp = LogHelper2.create(baseDir).append(File.separator).append(absFileName).toString();
        File ret = new File(tmp);
        if (!ret.getParentFile().exists()) {
            ret.getParentFile().mkdirs();
        }
        ret.createNewFile();
        return ret;
    }

    /**
     * Returns the whole file decoded with the platform default charset, or an empty string when
     * the file is missing, is a directory, or cannot be read.
     */
    public static String readFile(String name) {
        final int BUFFER_SIZE = 1024;
        String rst = "";

        File f = new File(name);

        if (!f.exists() || f.isDirectory()) {
            return "";
        }

        ByteArrayOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            byte[] bytes = new byte[BUFFER_SIZE];
            int len = 0;
            inputStream = new FileInputStream(f);
            outputStream = new ByteArrayOutputStream();
            while ((len = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, len);
            }
            // Set only after the loop finishes, so a read failure leaves the result empty rather
            // than partial.
            rst = outputStream.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                    // .. nothing todo
                }
            }
        }
        return rst;
    }

    /**
     * Extracts each non-directory entry of the archive under toDir and recreates its relative
     * folders. Empty arguments return silently, while open, read and write failures reach the
     * caller.
     */
    public static void upZipFile(String zipSrc,
                                 String toDir) throws IOException {
        if (TextUtils.isEmpty(zipSrc) || TextUtils.isEmpty(toDir)) {
            return;
        }
        // Source or target paths containing ../ are refused before the archive is opened.
        if (zipSrc.contains("../") || toDir.contains("../")) {
            return;
        }
        InputStream inputStream = null;
        ZipFile zipFile = null;
        OutputStream outputStream = null;

        try {
            zipFile = new ZipFile(new File(zipSrc));
            Enumeration<? extends ZipEntry> entryEnumeration = zipFile.entries();
            int BUFFER = 1024;
            byte buf[] = new byte[BUFFER];
            ZipEntry zipEntry;
            while (entryEnumeration.hasMoreElements()) {
                zipEntry = entryEnumeration.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }

                // An entry whose name contains ../ is skipped on its own; the remaining entries
                // are still extracted.
                if (zipEntry.getName().contains("../")) {
                    continue;
                }
                outputStream = new BufferedOutputStream(
                        new FileOutputStream(getRealFileName(toDir, zipEntry.getName())));
                inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                int readLen;
                while ((readLen = inputStream.read(buf, 0, BUFFER)) != -1) {
                    outputStream.write(buf, 0, readLen);
                }
                // Each entry's streams are closed before the next entry reuses the variables, so
                // the finally block only has to handle the last pair.
                inputStream.close();
                outputStream.close();
            }
            zipFile.close();
        } catch (Throwable t) {
            // Rethrown unchanged; the finally block closes whatever is still open and prints any
            // close error instead of throwing it.
            throw t;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
