/*
 * Wraps EncryptDataUtils string encryption and decryption in two static methods that share one
 * contract. Empty input returns null before the library is called. Any Throwable raised inside the
 * try is logged and turned into null. An empty library result is only logged and is passed back
 * unchanged, so callers must handle both null and "".
 */
package com.alipay.android.phone.mobilesdk.storage.encryption;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.security.EncryptDataUtils;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-storage",
        ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-mobilesdk-storage")
public class AlipaySecurityEncryptor
{
	private static final String TAG = "AlipaySecurityEncryptor";

    /**
     * encrypt, 加密；内容为空或出现异常时返回 null
     */
    public static String encrypt(String content)
    {
        try
        {
            // TextUtils.isEmpty treats null and "" alike, so either one short-circuits to null.
            if (TextUtils.isEmpty(content))
            {
                LoggerFactory.getTraceLogger().info(TAG, "encrypt content is null");
                return null;
            }
            String result = EncryptDataUtils.encrypt(content);
            // The check only logs; it does not turn an empty result into null, so "" can reach the
            // caller.
            if (TextUtils.isEmpty(result))
            {
                LoggerFactory.getTraceLogger().info(TAG, "encrypt result is null");
            }

            return result;
        } catch (Throwable e)
        {
            // Catching Throwable rather than Exception also turns Errors thrown by the library
            // into a null return.
            LoggerFactory.getTraceLogger().error(TAG, "encrypt got exception, return null", e);
            return null;
        }
    }


    /**
     * decrypt, 解密；内容为空或出现异常时返回 null
     */
    public static String decryptString(String content)
    {
        try
        {
            // Same empty-input rule as encrypt: null or "" returns null without calling the
            // library.
            if (TextUtils.isEmpty(content))
            {
                LoggerFactory.getTraceLogger().info(TAG,"decrypt content is null");
                return null;
            }
            String result = EncryptDataUtils.decrypt(content);

            // As in encrypt, an empty decrypted result is logged and still returned as is.
            if (TextUtils.isEmpty(result))
            {
                LoggerFactory.getTraceLogger().info(TAG,"decrypt result is null");
            }
            return result;
        } catch (Throwable e)
        {
            LoggerFactory.getTraceLogger().error(TAG, "encrypt got exception, return null", e);
            return null;
        }
    }
}
