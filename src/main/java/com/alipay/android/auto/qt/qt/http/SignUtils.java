package com.alipay.android.auto.qt.qt.http;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Signing of open-platform gateway requests. */
public class SignUtils {

    /** The non-empty params as "key=value" pairs sorted by key and joined with "&". */
    public static String getSignContent(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (key != null && key.length() > 0 && value != null && value.length() > 0) {
                content.append(content.length() == 0 ? "" : "&").append(key).append('=').append(value);
            }
        }
        return content.toString();
    }

    /**
     * The Base64 RSA signature of content with the Base64 PKCS#8 private key: SHA256withRSA for
     * "RSA2", SHA1withRSA otherwise.
     */
    public static String rsaSign(String content, String privateKey, String charset, String signType) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("RSA2".equals(signType) ? "SHA256withRSA" : "SHA1withRSA");
        signature.initSign(key);
        signature.update(content.getBytes(charset));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
