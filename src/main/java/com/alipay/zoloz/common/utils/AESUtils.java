/*
 * Static AES helpers: getSecretKey turns a text key into a key spec, and encrypt and decrypt run
 * AES in ECB mode with PKCS7 padding, exchanging ciphertext as Base64 text without line breaks.
 * Failures are logged through handleException and come back as an empty string instead of an
 * exception. Each method first offers the call to PatchProxy when 支Asm is set, and returns the
 * proxy's result if it reports the call supported.
 */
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
    /**
     * Key length in characters passed to padToLength; 16 single-byte characters make a 128-bit AES
     * key.
     */
    public static final int SECRET_KEY_LENGTH = 16;
    public static ChangeQuickRedirect 支Asm;
    public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public static void handleException(Exception exc) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{exc}, null, 支Asm, true, "handleException(java.lang.Exception)", new Class[]{Exception.class}, Void.TYPE).isSupported) {
            ComLog.e("AESUtils", exc.getMessage());
        }
    }

    /** Pads the string on the right with the given filler until it reaches the given length. */
    public static String padToLength(String value, int targetLength, String filler) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, new Integer(targetLength), filler}, null, 支Asm, true, "toMakeKey(java.lang.String,int,java.lang.String)", new Class[]{String.class, Integer.TYPE, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        int length = value.length();
        // A value at or beyond the target length is returned unchanged, not cut. Each loop step
        // appends the whole filler, so padToLength("ab", 4, "xy") gives "abxyxy".
        if (length >= targetLength) {
            return value;
        }
        StringBuilder append = LogHelper2.create(value);
        for (int index = 0; index < targetLength - length; index++) {
            append.append(filler);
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
        // NO_WRAP matches base64Encode, so no line breaks are expected; malformed Base64 throws
        // IllegalArgumentException, which decrypt catches.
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

    public static String decrypt(String encrypted, String key) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{encrypted, key}, null, 支Asm, true, "decrypt(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            byte[] base64Decode = base64Decode(encrypted);
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS7Padding");
            instance.init(Cipher.DECRYPT_MODE, getSecretKey(key));
            // The plaintext bytes are read as UTF-8, the charset encrypt uses.
            return new String(instance.doFinal(base64Decode), UTF8_CHARSET);
        } catch (Exception e) {
            handleException(e);
            // Every failure, whether bad Base64, a wrong key or bad padding, returns the same
            // empty string that decrypting an encrypted empty text returns.
            return "";
        }
    }

    public static String encrypt(String plain, String key) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{plain, key}, null, 支Asm, true, "encrypt(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS7Padding");
            instance.init(Cipher.ENCRYPT_MODE, getSecretKey(key));
            // PKCS7 pads the UTF-8 bytes up to the next multiple of 16, so a 5-byte text gives 16
            // bytes of ciphertext, which is 24 Base64 characters.
            return base64Encode(instance.doFinal(plain.getBytes(UTF8_CHARSET)));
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
            // A random 128-bit key returned as Base64, so its 16 bytes become 24 characters.
            // Passed back in as a key, getSecretKey uses those 24 characters as 24 key bytes, a
            // 192-bit key.
            instance.init(128, new SecureRandom());
            str = base64Encode(instance.generateKey().getEncoded());
        } catch (Exception e) {
            handleException(e);
            str = "";
        }
        // Logged at error level on every call, whether or not a key was made.
        ComLog.e("AESUtils", "generateAESKey");
        return str;
    }

    public static SecretKeySpec getSecretKey(String key) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, 支Asm, true, "getSecretKey(java.lang.String)", new Class[]{String.class}, SecretKeySpec.class);
            if (proxy.isSupported) {
                return (SecretKeySpec) proxy.result;
            }
        }
        // The key text is padded with '0' characters to 16 characters, then its UTF-8 bytes form
        // the key: "abc" becomes "abc0000000000000", 16 bytes. Padding counts characters, not
        // bytes, so non-ASCII characters give more than 16 bytes; lengths other than 16, 24 or 32
        // make Cipher.init throw, and the caller returns an empty string.
        return new SecretKeySpec(padToLength(key, SECRET_KEY_LENGTH, "0").getBytes(UTF8_CHARSET), "AES");
    }
}
