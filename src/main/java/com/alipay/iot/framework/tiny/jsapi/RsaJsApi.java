/*
 * Encrypts or decrypts a string with RSA for a mini-program, using a base64 key supplied in the
 * same call. handleEvent checks the "action", "text" and "key" parameters, calls RsaUtil.encrypt
 * or RsaUtil.decrypt, and returns {"text": result}. It runs on the thread that delivers the event.
 * RsaUtil splits the data into blocks, because PKCS#1 v1.5 padding limits each RSA operation to
 * one modulus-sized block.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class RsaJsApi extends BaseCubeJsApi {
    public RsaJsApi(JsApiEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @CLJsApiAsync
    public void rsa(String params, CLJsApiCallback callback) {
        dispatchEvent("rsa", params, callback);
    }

    @Override
    public String toString() {
        return "rsa";
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        super.handleEvent(event, context);
        try {
            String action = event.getJsonParams().getString("action");
            String text = event.getJsonParams().getString("text");
            // The same "key" parameter carries a public key for encrypt and a private key for
            // decrypt, despite the variable name.
            String publicKey = event.getJsonParams().getString("key");
            // Empty text or key fails with code 10 before the action is checked. An action other
            // than "encrypt" or "decrypt" also gets code 10.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(publicKey)) {
                context.sendError(10, "params error");
            } else if (TextUtils.equals(action, "encrypt")) {
                String encryptText = RsaUtil.encrypt(text, publicKey);
                if (TextUtils.isEmpty(encryptText)) {
                    context.sendError(11, "encrypt error");
                } else {
                    JSONObject result = new JSONObject();
                    result.put("text", encryptText);
                    context.sendBridgeResult(result);
                }
            } else if (TextUtils.equals(action, "decrypt")) {
                String plainText = RsaUtil.decrypt(text, publicKey);
                if (TextUtils.isEmpty(plainText)) {
                    context.sendError(11, "decrypt error");
                } else {
                    JSONObject result = new JSONObject();
                    result.put("text", plainText);
                    context.sendBridgeResult(result);
                }
            } else {
                context.sendError(10, "params error");
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
            // Any failure from key parsing or the cipher, such as a key in the wrong format, is
            // returned as code 11 with the exception's text.
            context.sendError(11, e.toString());
        }
    }

    /**
     * Stateless static helpers. Keys are base64 strings, decoded without line wrapping: X.509
     * SubjectPublicKeyInfo for public keys and PKCS#8 for private keys.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static class RsaUtil {
        private static final String ALGORITHM_NAME = "RSA";
        /**
         * PKCS#1 v1.5 padding allows at most the modulus length minus 11 bytes per block, which is
         * 117 for a 1024-bit key. Larger keys accept this size too, so the fixed limit fits any
         * key of at least 1024 bits.
         */
        private static final int MAX_ENCRYPT_BLOCK = 117;
        private static final int MAX_DECRYPT_BLOCK = 128;

        public static PublicKey getPublicKey(String rsaPublicKey)
                throws NoSuchAlgorithmException, InvalidKeySpecException {
            byte[] keyBytes = Base64.decode(rsaPublicKey.getBytes(), Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_NAME);
            return keyFactory.generatePublic(keySpec);
        }

        public static String encrypt(String srcText, String publicText)
                throws IOException, InvalidKeyException, NoSuchAlgorithmException,
                InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
                NoSuchPaddingException {
            // With ECB mode, each doFinal call encrypts one block on its own, and the output
            // blocks are simply joined.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicText));

            // The length and chunks come from srcText.getBytes(), which uses the platform default
            // charset, while decrypt decodes the plaintext as UTF-8.
            int inputLen = srcText.getBytes().length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(srcText.getBytes(), offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(srcText.getBytes(), offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // For example, 300 input bytes are split into chunks at offsets 0, 117 and 234, of
                // 117, 117 and 66 bytes. With a 1024-bit key this gives three 128-byte blocks, 384
                // bytes in all.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            // The result is one base64 string without line breaks, matching the NO_WRAP decoding
            // in decrypt.
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        }

        public static PrivateKey getPrivateKey(String rsaPrivateKey)
                throws NoSuchAlgorithmException, InvalidKeySpecException {
            byte[] keyBytes = Base64.decode(rsaPrivateKey.getBytes(), Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_NAME);
            return keyFactory.generatePrivate(keySpec);
        }

        public static String decrypt(String encryptedData, String privateKey)
                throws IOException, InvalidKeyException, NoSuchAlgorithmException,
                InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
                NoSuchPaddingException {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            PrivateKey rsaPrivateKey = getPrivateKey(privateKey);
            cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
            // The block size is the modulus length in whole bytes: a 2048-bit key gives (2048+7)/8
            // = 256, and a 1024-bit key gives 128. Ciphertext from encrypt is always a series of
            // such blocks, so it splits back exactly.
            int decryptBlock = (((RSAKey) rsaPrivateKey).getModulus().bitLength() + 7) / 8;

            // A 512-byte ciphertext under a 2048-bit key is decrypted as two 256-byte blocks, and
            // the plaintext pieces are joined in order.
            byte[] encryptedBytes = Base64.decode(encryptedData.getBytes(), Base64.NO_WRAP);
            int inputLen = encryptedBytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;

            // 对数据分段解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > decryptBlock) {
                    cache = cipher.doFinal(encryptedBytes, offSet, decryptBlock);
                } else {
                    cache = cipher.doFinal(encryptedBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * decryptBlock;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            // The joined plaintext bytes are decoded as UTF-8.
            return new String(decryptedData, Charset.forName("UTF-8"));
        }
    }
}
