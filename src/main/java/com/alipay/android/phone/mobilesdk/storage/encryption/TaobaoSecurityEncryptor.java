package com.alipay.android.phone.mobilesdk.storage.encryption;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alipay.android.phone.mobilesdk.storage.utils.SecurityGuardRecoveryUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Device-bound encryption of strings through the security guard's dynamic data component; empty
 * input or a failure returns null.
 */
public class TaobaoSecurityEncryptor {
    private static final String TAG = "TaobaoSecurityEncryptor";

    public static String dynamicEncrypt(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return SecurityGuardManager.getInstance(context).getDynamicDataEncryptComp().dynamicEncrypt(content);
        } catch (SecException e) {
            SecurityGuardRecoveryUtil.getInstance().notifyIfNecessary(context, e);
            LoggerFactory.getTraceLogger().error(TAG, "dynamicEncrypt error", e);
            return null;
        }
    }

    public static String dynamicDecrypt(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return SecurityGuardManager.getInstance(context).getDynamicDataEncryptComp().dynamicDecrypt(content);
        } catch (SecException e) {
            SecurityGuardRecoveryUtil.getInstance().notifyIfNecessary(context, e);
            LoggerFactory.getTraceLogger().error(TAG, "dynamicDecrypt error", e);
            return null;
        }
    }
}
