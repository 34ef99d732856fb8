package com.alipay.mobile.common.transport.utils;

public class StringUtils {

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
