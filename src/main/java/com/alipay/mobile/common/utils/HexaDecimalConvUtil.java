package com.alipay.mobile.common.utils;

/** Numbers written in base 64 with the digits 0-9, a-z, A-Z, "+" and "/". */
public final class HexaDecimalConvUtil {

    private static final char[] DIGITS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ+/".toCharArray();

    /** e.g. 64 gives "10", 4095 gives "//"; a negative number keeps its sign. */
    public static String c10to64(long number) {
        if (number == 0) {
            return "0";
        }
        boolean negative = number < 0;
        StringBuilder sb = new StringBuilder();
        long n = Math.abs(number);
        while (n > 0) {
            sb.append(DIGITS[(int) (n % 64)]);
            n /= 64;
        }
        if (negative) {
            sb.append('-');
        }
        return sb.reverse().toString();
    }
}
