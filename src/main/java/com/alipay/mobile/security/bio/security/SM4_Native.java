package com.alipay.mobile.security.bio.security;

import app.quavorio.crypto.RoundKeyGenerator;

/**
 * SM4 with a raw key (mode 1 encrypts, 0 decrypts; CBC with the IV, PKCS#7 padding when asked),
 * done by the Java cipher.
 */
public class SM4_Native {
    public static byte[] a(int mode, byte[] key, boolean padding, byte[] iv, byte[] data) {
        RoundKeyGenerator cipher = new RoundKeyGenerator();
        return cipher.crypt(mode, cipher.expandKey(key), padding, iv, data);
    }
}
