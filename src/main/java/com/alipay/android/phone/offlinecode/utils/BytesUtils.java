package com.alipay.android.phone.offlinecode.utils;

/**
 * Bytes as lower-case hex text without separators.
 */
public class BytesUtils {
    public static String bytesToStringNoSpace(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
