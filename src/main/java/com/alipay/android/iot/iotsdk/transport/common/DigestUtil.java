/*
 * Hashing helpers that return hex strings. md5Hex runs MD5 and encodes the result through a
 * lowercase or uppercase digit table. hmacSHA256 signs with a string key, encodes through its own
 * zero-padding path, then adjusts the case.
 */
package com.alipay.android.iot.iotsdk.transport.common;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DigestUtil {

    private static final String MD5 = "MD5";

    private static final String HMACSHA256 = "HmacSHA256";

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    private static final char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'};

    public static byte[] md5(byte[] data) {
        return getDigest(MD5).digest(data);
    }

    /**
     * 获取16进制的MD5值，小写
     *
     * @param data 字节数组
     * @return 小写的md5值
     */
    public static String md5Hex(byte[] data) {
        return md5Hex(data, false);
    }

    /**
     * 获取16进制的MD5字符串，小写
     *
     * @param data 字符串
     * @return 小写的md5值
     */
    public static String md5Hex(String data) {
        // Null or empty input yields null rather than a digest; the string is encoded with the
        // platform default charset.
        if (data == null || data.isEmpty()) {
            return null;
        }
        return md5Hex(data.getBytes(), false);
    }

    /**
     * 获取16进制的MD5值
     *
     * @param data     字节数组
     * @param isUpCase 是否是大写
     * @return md5值
     */
    public static String md5Hex(byte[] data, boolean isUpCase) {
        if (data == null || data.length <= 0) {
            return null;
        }
        byte[] md5Bytes = md5(data);
        // MD5 output is 16 bytes, so the result is always 32 hex characters.
        return encodeHex(md5Bytes, isUpCase ? DIGITS_UPPER : DIGITS_LOWER);
    }

    public static String hmacSHA256(String source, String secret, boolean isUpCase) {
        // Stays empty if anything fails, such as a null source or secret, because the catch
        // swallows every Throwable.
        String signature = "";
        try {
            //获取一个MAC算法的类
            Mac mac = Mac.getInstance(HMACSHA256);
            //构建一个秘钥并进行初始化
            mac.init(new SecretKeySpec(secret.getBytes(), HMACSHA256));
            //获取源字符串的byte数组并进行16进制编码
            signature = byteArrayToHexString(mac.doFinal(source.getBytes()));
            //大小写转换
            if (isUpCase) {
                // byteArrayToHexString already yields lowercase, so only the uppercase branch
                // changes anything.
                signature = signature.toUpperCase();
            } else {
                signature = signature.toLowerCase();
            }
        } catch (Throwable e) {

        }
        return signature;
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so md5 can throw without
            // declaring it.
            throw new IllegalArgumentException(e);
        }
    }

    private static String encodeHex(byte[] data, char[] digits) {
        int length = data.length;
        // Each byte takes two output chars, so the shift doubles the length.
        char[] out = new char[length << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < length; i++) {
            // The high nibble comes first, then the low one: byte 0xA7 gives digits[10] then
            // digits[7], which is "a7" with the lowercase table. Masking with 0xF0 before the
            // unsigned shift keeps negative bytes in the range 0 to 15.
            out[j++] = digits[(0xF0 & data[i]) >>> 4];
            out[j++] = digits[0x0F & data[i]];

        }
        return String.valueOf(out);
    }

    private static String byteArrayToHexString(byte[] byteArray) {
        StringBuilder stringBuilder = new StringBuilder();
        if (byteArray == null) {
            return stringBuilder.toString();
        }
        for (int i = 0; i < byteArray.length; i++) {
            //转成16进制字符串
            String hex = Integer.toHexString(byteArray[i] & 0xFF);
            // toHexString drops leading zeros, so byte 0x05 becomes "5" and needs a '0' in front
            // to keep two chars per byte.
            if (hex.length() == 1) {
                //只有一位时补0
                stringBuilder.append('0');
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }
}
