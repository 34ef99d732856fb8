package com.alipay.zoloz.common.utils;

import app.text.LogHelper2;

import android.util.Base64;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class AESUtils {
    public static final int SECRET_KEY_LENGTH = 16;
    public static ChangeQuickRedirect 支Asm;
    public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public static void handleException(Exception exc) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{exc}, null, 支Asm, true, "handleException(java.lang.Exception)", new Class[]{Exception.class}, Void.TYPE).isSupported) {
            ComLog.e("AESUtils", exc.getMessage());
        }
    }

    /** Pads the string on the right with the given filler until it reaches the given length. */
    public static String padToLength(String str, int i, String str2) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(i), str2}, null, 支Asm, true, "toMakeKey(java.lang.String,int,java.lang.String)", new Class[]{String.class, Integer.TYPE, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        int length = str.length();
        if (length >= i) {
            return str;
        }
        StringBuilder append = LogHelper2.create(str);
        for (int i2 = 0; i2 < i - length; i2++) {
            append.append(str2);
        }
        return append.toString();
    }

    public static byte[] base64Decode(String str) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "base64Decode(java.lang.String)", new Class[]{String.class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        return Base64.decode(str, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] bArr) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, 支Asm, true, "base64Encode(byte[])", new Class[]{byte[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return Base64.encodeToString(bArr, Base64.NO_WRAP);
    }

    public static String decrypt(String str, String str2) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, 支Asm, true, "decrypt(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            byte[] base64Decode = base64Decode(str);
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS7Padding");
            instance.init(Cipher.DECRYPT_MODE, getSecretKey(str2));
            return new String(instance.doFinal(base64Decode), UTF8_CHARSET);
        } catch (Exception e) {
            handleException(e);
            return "";
        }
    }

    public static String encrypt(String str, String str2) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, 支Asm, true, "encrypt(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS7Padding");
            instance.init(Cipher.ENCRYPT_MODE, getSecretKey(str2));
            return base64Encode(instance.doFinal(str.getBytes(UTF8_CHARSET)));
        } catch (Exception e) {
            handleException(e);
            return "";
        }
    }

    public static String generateAESKey() {
        String str;
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "generateAESKey()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            KeyGenerator instance = KeyGenerator.getInstance("AES");
            instance.init(128, new SecureRandom());
            str = base64Encode(instance.generateKey().getEncoded());
        } catch (Exception e) {
            handleException(e);
            str = "";
        }
        ComLog.e("AESUtils", "generateAESKey");
        return str;
    }

    public static SecretKeySpec getSecretKey(String str) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "getSecretKey(java.lang.String)", new Class[]{String.class}, SecretKeySpec.class);
            if (proxy.isSupported) {
                return (SecretKeySpec) proxy.result;
            }
        }
        return new SecretKeySpec(padToLength(str, SECRET_KEY_LENGTH, "0").getBytes(UTF8_CHARSET), "AES");
    }
}
