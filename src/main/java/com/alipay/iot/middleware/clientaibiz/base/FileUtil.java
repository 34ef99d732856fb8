/*
 * Helpers for files on local storage: creating a file along with its parent folders, hashing a
 * stream or file to a 32-character lowercase hex MD5, and extracting a zip archive into a folder.
 * unzip uses ensureFileExists to create each output file, and getMd5(File) opens the file and
 * passes the stream to getMd5(InputStream). Failures are logged through AI_LOG and returned as
 * null or false rather than thrown. The one exception is a failed close in getMd5(File), which is
 * rethrown.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Builds folder + separator + name, creates any missing parent folders, then creates the file.
     * An existing file is left as it is. An IOException is printed and ignored, so the returned
     * File may not exist on disk.
     */
    public static File ensureFileExists(String folder, String name) {
        File file = new File(folder + File.separator + name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 获取流的MD5
     */
    public static String getMd5(InputStream inputStream)
    {
        // The result stays null when MD5 is unavailable or reading fails. The stream is read to
        // its end but not closed, so the caller owns it.
        String ret = null;
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        }catch (NoSuchAlgorithmException e)
        {
            //none, maybe AI_DEBUG is enable
        }

        Checker.AI_DEBUG_CHECK(md5!=null, "no md5 algorithm ");
        if(md5==null)
        {
            AI_LOG.e(TAG, "getMd5 failed, no md5 algorithm");
            return ret;
        }
        try
        {
            byte[] buffer = new byte[8192];
            int len = 0;
            // Feeds the digest in chunks of up to 8192 bytes until read returns -1. An empty
            // stream gives the MD5 of zero bytes.
            while ((len = inputStream.read(buffer, 0, 8192)) != -1)
            {
                md5.update(buffer, 0, len);
            }
            // Signum 1 keeps the value non-negative. The hex string is padded with leading zeros
            // to 32 chars.
            BigInteger value = new BigInteger(1, md5.digest());
            ret = String.format("%032x", value);
        } catch (IOException e)
        {
            AI_LOG.e(TAG, "getMd5 failed, io error " + e);
        }
        return ret;
    }

    /**
     * Returns true only when every entry was processed. Empty paths, paths containing "../", or
     * any Throwable while opening or extracting all give false.
     */
    public static boolean unzip(String zipFilePath, String folderPath)
    {
        boolean ret = false;
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(folderPath)) {
            return false;
        }
        if (zipFilePath.contains("../") || folderPath.contains("../")) {
            AI_LOG.i(TAG, "zipFilePath or folderPath contain RiskChars");
            return false;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ZipFile file = null;
        try
        {
            //读取压缩文件
            file = new ZipFile(new File(zipFilePath));
            Enumeration<?> zipEnum = file.entries();

            byte[] buffer = new byte[1024];
            while (zipEnum.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipEnum.nextElement();
                // Entries whose name contains "../" are skipped along with directories. A nested
                // name such as "a/b.bin" still works because ensureFileExists creates folderPath/a
                // first.
                if (entry.isDirectory() || entry.getName().contains("../")) {
                    //目录则跳过，一般压缩文件没有目录
                    continue;
                }

                //把文件写出去
                outputStream = new BufferedOutputStream(
                        new FileOutputStream(ensureFileExists(folderPath, entry.getName()))
                );
                inputStream = new BufferedInputStream(file.getInputStream(entry));

                int count = 0;
                while ((count = inputStream.read(buffer, 0, 1024)) != -1)
                {
                    outputStream.write(buffer, 0, count);
                }
                // Each entry's streams are closed before the next entry reassigns the variables.
                // The finally block then closes whichever streams remain from a failed entry.
                inputStream.close();
                outputStream.close();
            }
            file.close();
            ret = true;
        } catch (Throwable e) {
            AI_LOG.e(TAG, "unzip ERROR!");
        }finally {
            try
            {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (Throwable e) {
                AI_LOG.e(TAG, "IO ERROR!");
            }
        }

        return ret;
    }

    /**
     * 获取文件的md5
     */
    public static String getMd5(File file)
    {
        // Returns null when the file cannot be opened or hashing fails. A failure while closing
        // the stream is rethrown as an unchecked RuntimeException.
        String ret = null;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
            ret = getMd5(fis);
        } catch (FileNotFoundException e) {
            AI_LOG.e(TAG, "getMd5 failed, faild to open file " + file.getAbsolutePath());
        }finally {
            if(fis!=null)
            {
                try {
                    fis.close();
                }catch (IOException e){
                    throw new RuntimeException(e);
                }
            }
        }
        return ret;
    }
}
