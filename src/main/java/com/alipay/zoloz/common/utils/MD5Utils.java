/*
 * Computes MD5 digests of strings or byte arrays and renders them as lowercase hex. encodeToHexMD5
 * chains the string digest into bytesToHexString. A failed digest yields null bytes, which
 * bytesToHexString turns into "".
 */
package com.alipay.zoloz.common.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.security.MessageDigest;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
public class MD5Utils {
    /**
     * When non-null, each public method hands its arguments to PatchProxy.proxy and returns the
     * proxy's result if isSupported is set; otherwise its body runs.
     */
    public static ChangeQuickRedirect 支Asm;

    public static final String bytesToHexString(byte[] bytes) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, 支Asm, true, "bytesToHexString(byte[])", new Class[]{byte[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps the signed byte to 0..255, so -1 becomes "ff" and 10 becomes
            // "a", which is padded below to "0a". Each byte thus gives exactly two characters, and
            // a 16-byte MD5 digest gives 32.
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                stringBuffer.append("0");
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString();
    }

    public static byte[] encodeToByteMD5(String str) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "encodeToByteMD5(java.lang.String)", new Class[]{String.class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        // Uses the platform default charset, so the same text can hash differently where that
        // default differs; a null string throws NullPointerException.
        return encodeToByteMD5(str.getBytes());
    }

    public static String encodeToHexMD5(String str) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "encodeToHexMD5(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return bytesToHexString(encodeToByteMD5(str));
    }

    public static byte[] encodeToByteMD5(byte[] bytes) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, 支Asm, true, "encodeToByteMD5(byte[])", new Class[]{byte[].class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        try {
            // A new MessageDigest is taken on each call, so concurrent callers share no digest
            // state.
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            ComLog.e("encode MD5 execption:" + e);
            return null;
        }
    }
}
