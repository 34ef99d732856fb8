/*
 * Builds a user access token by reducing a string of user id, a fixed field and the expiry to a
 * digest. The digest is then packed with zero padding, two fixed shorts and the expiry into a
 * 27-byte buffer, which is Base64-encoded in URL-safe form. With a cookie the digest is a local
 * MD5 that also mixes in the signature and cookie; without one, the security service signs through
 * SignatureUtils.
 */
package com.alipay.xmedia.apmutils.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.HexStringUtil;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class TokenUtils {

    /**
     * @param userId user id
     * @param timeout token timeout currentTime +
     *                timeout
     * @param cookie  mixed into a local MD5 digest; if empty, the security service signs instead
     * @return return token, or null for error
     */
    public static String getAFToken(String userId, String cookie, int timeout) {
        long tsValue = System.currentTimeMillis();
        String signature = SignatureUtils.getSignature(tsValue);

        byte[] tokenBinary = new byte[27];
        ByteBuffer byteBuffer = ByteBuffer.wrap(tokenBinary);
        // Example: userId "u1" with timeout 0 gives "0u110000" before anything else is appended.
        String tempString = "0";
        tempString += userId;
        tempString += "1000";

        int timeoutValue = 0;
        if (timeout > 0) {
            // Expiry is in epoch seconds: 5,000 ms now and a timeout of 60 give 65, while a
            // timeout of zero or less leaves 0.
            timeoutValue = (int) (tsValue / (1000)) + timeout;
        }
        tempString += String.valueOf(timeoutValue);

        byte[] tempByte;
        if (!TextUtils.isEmpty(cookie)) {
            tempString += signature;
            tempString += cookie;
            tempByte = MD5Utils.getMD5Byte(tempString);
        } else {
            String signedHex = SignatureUtils.genSignature(SignatureUtils.getAppKey(),
                    tempString);
            // A null or empty service signature aborts the token, as does hex that fails to
            // decode.
            if (TextUtils.isEmpty(signedHex)) {
                return null;
            }
            try {
                tempByte = HexStringUtil.decodeHex(signedHex.toCharArray());
            } catch (Exception e) {
                Logger.E("TokenUtils", e, "getAFToken exp!!!");
                return null;
            }
        }

        // With a 16-byte digest, 16 + 3 zero bytes + 2 + 2 + 4 fills the 27 bytes exactly, and
        // ByteBuffer writes the shorts and int big-endian.
        byteBuffer.put(tempByte);
        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) 0);
        byteBuffer.putShort((short) 103);
        byteBuffer.putShort((short) 1000);
        byteBuffer.putInt(timeoutValue);

        return base64Encode(tokenBinary);
    }

    private static String base64Encode(byte[] input) {
        if (input == null || input.length <= 0) {
            return null;
        }

        // 27 bytes encode to 36 characters with no padding, using '-' and '_' in place of '+' and
        // '/'.
        return Base64.encodeToString(input, Base64.URL_SAFE);
    }
}
