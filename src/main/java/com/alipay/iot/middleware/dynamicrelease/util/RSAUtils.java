/*
 * Decrypts a Base64 string with an RSA public key given as Base64 X.509 data, using PKCS#1
 * padding, and returns the plaintext as a String. A supported PatchProxy result replaces the whole
 * body.
 */
package com.alipay.iot.middleware.dynamicrelease.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class RSAUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String decrypt(String rsaData, String rsaKeyPublic) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{rsaData, rsaKeyPublic}, null, changeQuickRedirect, true, "decrypt(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The key and the data go through two different Base64 decoders: the framework logging one
        // here, and android.util.Base64 with DEFAULT flags below.
        byte[] decode = Base64.decode(rsaKeyPublic);
        RSAPublicKey rSAPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode));
        Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 2 is Cipher.DECRYPT_MODE. With a public key it can only recover data produced with
        // the matching private key, and doFinal throws BadPaddingException on a mismatch.
        instance.init(2, rSAPublicKey);
        byte[] decode2 = android.util.Base64.decode(rsaData, 0);
        // The data is handled in a single doFinal call, so it must fit in one RSA block. The
        // resulting bytes become a String using the platform default charset.
        return new String(instance.doFinal(decode2));
    }
}
