package com.alipay.mobile.common.transport.utils;

public class MiscUtils {

    /** The port a url really uses: the given one, or the scheme's default (443 https, 80 else). */
    public static int getEffectivePort(String scheme, int port) {
        if (port >= 0) {
            return port;
        }
        return "https".equalsIgnoreCase(scheme) ? 443 : 80;
    }
}
