package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util;

public class DjangoUtils {

    /** The part of a file name after its last dot, or null when it has none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1);
    }
}
