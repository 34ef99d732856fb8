/*
 * Encrypts and decrypts strings through the security guard's dynamic data encryption component,
 * fetched for the context held by ContextHolder. Each call looks the component up again, and any
 * failure from the library reaches the caller as an exception.
 */
package com.alipay.mobile.quinox.security;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alipay.mobile.quinox.utils.ContextHolder;

/** Device-bound encryption of strings, through the security guard's dynamic data encryption. */
public final class EncryptDataUtils {
    private EncryptDataUtils() {
    }

    public static String encrypt(String content) throws Exception {
        return SecurityGuardManager.getInstance(ContextHolder.getContext()).getDynamicDataEncryptComp().dynamicEncrypt(content);
    }

    public static String decrypt(String content) throws Exception {
        return SecurityGuardManager.getInstance(ContextHolder.getContext()).getDynamicDataEncryptComp().dynamicDecrypt(content);
    }
}
