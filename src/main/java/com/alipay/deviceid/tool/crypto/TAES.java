/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, keyed by a seed string;
 * cipher text travels as single-line Base64. Both directions build their cipher from the same seed
 * derivation, so decrypt only recovers text that was encrypted with the same seed.
 */
package com.alipay.deviceid.tool.crypto;

import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES of the values the SDK stores: the key is derived from a seed, the text is Base64. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TAES {

    private static final String SEED = "com.alipay.deviceid.storage";

    public static String getSeed() {
        return SEED;
    }

    public static String encrypt(String seed, String clear) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, seed).doFinal(clear.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode, String seed) throws Exception {
        // SHA-256 of the seed gives 32 bytes: bytes 0 to 15 become the 128-bit AES key and bytes
        // 16 to 31 become the IV, so both follow from the seed alone.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(key, 16, 16));
        return cipher;
    }
}
