package com.alipay.xmedia.common.biz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class MD5Utils {

    public static MessageDigest getMD5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] getMD5Byte(byte[] data) {
        return getMD5Digest().digest(data);
    }

    public static byte[] getMD5Byte(String text) {
        return getMD5Byte(text.getBytes());
    }

    /** Lower-case hex of the MD5 of the text. */
    public static String getMD5String(String text) {
        return new String(HexStringUtil.encodeHex(getMD5Byte(text)));
    }

    /** Lower-case hex of the MD5 of the file, or null when it cannot be read. */
    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = getMD5Digest();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            return new String(HexStringUtil.encodeHex(digest.digest()));
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
