/*
 * Produces request signatures keyed by the app key, either through the APMSecurityAuth media
 * service or as a local MD5 hex digest. getSignature chooses by EnvSwitcher.ENV_CASE: case 2 uses
 * the local digest with a fixed key, and every other value asks the service.
 */
package com.alipay.xmedia.apmutils.utils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.EnvSwitcher;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.HexStringUtil;
import com.alipay.xmedia.common.biz.utils.MD5Utils;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;

import java.security.MessageDigest;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class SignatureUtils {
    private static String APP_KEY       = "YOUR_APP_KEY";

    public static String getAppKey() {
        return APP_KEY;
    }

    /**
     * genSignature key is appkey
     */
    public static String getSignature(long timeStamp) {
        switch (EnvSwitcher.ENV_CASE) {
            case 0:
            case 1:
                return genSignature(getAppKey(), timeStamp);
            case 2:
                String localKey = "YOUR_LOCAL_SIGN_KEY";
                return genSignature(getAppKey(), timeStamp, localKey);
            default:
                return genSignature(getAppKey(), timeStamp);
        }
    }

    public static String genSignature(String appKey, Long timeStamp) {
        // The validation string is the app key followed by the decimal timestamp; for example "k"
        // and 123 give "k123".
        return genSignature(appKey, appKey + timeStamp);
    }

    public static String genSignature(String appKey, String validationStr) {
        String token = null;
        APMSecurityAuth securityAuthService = AppUtils.getMediaService(APMSecurityAuth.class);
        // With no registered service the result stays null, so callers must handle a missing
        // signature.
        if (securityAuthService != null) {
            token = securityAuthService.genSignature(appKey, validationStr);
        }
        return token;
    }

    /**
     * genSignature key is a string
     */
    public static String genSignature(String appKey, Long timestamp, String deviceKey) {
        MessageDigest digester = MD5Utils.getMD5Digest();
        // Feeding app key, timestamp digits and device key in that order equals hashing their
        // concatenation, with bytes in the platform default charset; the 16-byte digest becomes a
        // 32-character hex string.
        digester.update(appKey.getBytes());
        digester.update(String.valueOf(timestamp).getBytes());
        digester.update(deviceKey.getBytes());
        byte[] bs = digester.digest();
        return new String(HexStringUtil.encodeHex(bs));
    }
}
