/*
 * Produces lowercase hexadecimal MD5 digests of strings, salted strings, and file contents, and
 * maps empty strings to "". The digest methods log any exception and return null instead of
 * throwing. calculateSaltMD5 builds its input and passes it to the string variant.
 */
package com.alipay.iot.component.cloudcmd.biz.util;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SecUtils {
    private static final String TAG = "SecUtils";

    /**
     * 计算字符串的MD5值
     *
     * @param string 需要计算MD5值的字符串
     *
     * @return 字符串的MD5值
     */
    public static String calculateMD5(String string) {
        String re_md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on devices with different defaults.
            md.update(string.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 maps -128..-1 to 128..255, so a byte of -1
                // becomes 255 and prints as "ff".
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 get a leading zero, so each byte always takes two characters and
                // the result is 32 characters long.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return re_md5;
    }

    public static String calculateMD5(File file) {
        String hashCode = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream is = new FileInputStream(file);
            // Reads the file in 8 KB chunks so large files are never held in memory at once.
            byte[] dataBytes = new byte[8 * 1024];
            int nread = 0;
            while ((nread = is.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
            byte[] mdbytes = md.digest();
            is.close();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Masking with 0xff does the same signed-to-unsigned step as the string variant,
                // so both variants give the same hex format.
                String hex = Integer.toHexString(0xff & mdbytes[i]);
                if(hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            hashCode = sb.toString();
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return hashCode;
    }

    /**
     * 计算字符串加盐后的MD5值
     *
     * @param string 需要计算MD5值的字符串
     * @param salt 需要加上的盐值
     *
     * @return 字符串加盐后的MD5值
     */
    public static String calculateSaltMD5(String string, String salt) {
        // Returns null, not a digest, when either part is null or empty.
        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(salt)) {
            return null;
        }
        // Joins the parts with an underscore; string "abc" with salt "s1" hashes "abc_s1".
        return calculateMD5(string + '_' + salt);
    }

    public static String safeString(String uncertainString) {
        // Null and empty input both come back as "", so callers can append the result without a
        // null check.
        return TextUtils.isEmpty(uncertainString) ? "" : uncertainString;
    }
}
