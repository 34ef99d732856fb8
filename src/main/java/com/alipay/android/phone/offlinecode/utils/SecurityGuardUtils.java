package com.alipay.android.phone.offlinecode.utils;

import android.content.ContextWrapper;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.android.phone.offlinecode.engine.RunningContext;

/**
 * Device-bound encryption of the engine's private key through the security guard.
 */
public class SecurityGuardUtils {
    public static String dynamicEncryptDDp(String data) {
        return TaobaoSecurityEncryptor.dynamicEncrypt(new ContextWrapper(RunningContext.getInstance().getContext()), data);
    }

    public static String dynamicDecryptDDp(String data) {
        return TaobaoSecurityEncryptor.dynamicDecrypt(new ContextWrapper(RunningContext.getInstance().getContext()), data);
    }
}
