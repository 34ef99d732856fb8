package com.alipay.android.phone.offlinecode.utils;

import android.util.Base64;

/**
 * Decodes the Base64 text (keys, certificates) the offline-code server hands out.
 */
public class BaseUtils {
    public static byte[] transformBase64(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
