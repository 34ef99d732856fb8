/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.alipay.iot.audio.client.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.MessageDigest;

/**
 * 工具类
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class CommonUtil {
    /**
     * MD5编码
     * @return md5字符串，如果失败，返回空字符串
     */
    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes("UTF8"));
            byte s[] = md.digest();
            String result = "";
            for (byte aS : s) {
                // Masking gives 0..255, and OR-ing with 0xFFFFFF00 always yields eight hex digits,
                // so substring(6) keeps exactly two. For example, byte 0x0A becomes "ffffff0a" and
                // then "0a". Sixteen bytes give 32 characters.
                result += Integer.toHexString((0x000000FF & aS) | 0xFFFFFF00).substring(6);
            }
            return result;
        } catch (Exception ignored) {
        }
        return "";
    }

}
