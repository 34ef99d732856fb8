/*
 * Converts between bytes and lower-case hexadecimal characters, two characters per byte with the
 * high nibble first.
 */
package com.alipay.xmedia.common.biz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class HexStringUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift removes the sign bits of a negative byte: for 0xA5, >>4
            // gives 0xFFFFFFFA, and &0x0f leaves 0xA, so 'a' and then '5'.
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return out;
    }

    public static byte[] decodeHex(char[] data) {
        // Each byte needs two digits, so an odd count is rejected.
        if ((data.length & 1) != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit also accepts upper-case digits, so "A5" and "a5" decode to the same
            // byte.
            out[i] = (byte) ((Character.digit(data[2 * i], 16) << 4) | Character.digit(data[2 * i + 1], 16));
        }
        return out;
    }
}
