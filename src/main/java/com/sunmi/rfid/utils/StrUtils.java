package com.sunmi.rfid.utils;

/** Hex-string helpers of the RFID SDK. */
public class StrUtils {
    /** Splits str into pieces of len characters (the last may be shorter). */
    public static String[] stringToStringArray(String str, int len) {
        int count = (str.length() + len - 1) / len;
        String[] out = new String[count];
        for (int i = 0; i < count; i++) {
            out[i] = str.substring(i * len, Math.min(str.length(), (i + 1) * len));
        }
        return out;
    }

    /** The first len hex pieces as bytes. */
    public static byte[] stringArrayToByteArray(String[] strs, int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(strs[i], 16);
        }
        return out;
    }
}
