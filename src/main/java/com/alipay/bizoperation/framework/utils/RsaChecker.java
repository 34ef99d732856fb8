/*
 * Verifies SHA1-with-RSA signatures against a public key read from the asset pay_result_booth.key.
 * The key text is parsed into an X.509 public key and wrapped in a Signature set up for
 * verification. That Signature is kept in one static field shared by all instances. signCheck
 * fills the field on first use and runs every update-and-verify pair under the class lock.
 */
package com.alipay.bizoperation.framework.utils;

import android.content.Context;
import android.util.Base64;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies RSA signatures with the public key bundled in the assets.
 */


@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class RsaChecker {

    private static final String TAG = "RsaChecker";
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    /**
     * Shared verifier. It stays null if the asset or key cannot be loaded, and in that case the
     * next signCheck call tries loading again.
     */
    private static Signature signature;

    private static RSAPublicKey loadPublicKey(InputStream publicKeyStream) throws Exception {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(publicKeyStream));
            String readLine;
            StringBuilder sb = new StringBuilder();
            while ((readLine = br.readLine()) != null) {
                // Lines starting with '-' are the BEGIN/END marker lines and are dropped, leaving
                // only the Base64 body.
                if (readLine.charAt(0) != '-') {
                    sb.append(readLine).append('\r');
                }
            }

            byte[] buffer = Base64.decode(sb.toString(), Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
        } catch (Throwable e) {
            // Any read, decode or key-parse failure is rethrown as one checked Exception with the
            // cause attached.
            throw new Exception("Failed to load RSAPublicKey", e);
        }
    }

    private static void loadSignature(Context context) {
        Signature tmp = null;

        InputStream is = null;
        try {
            is = context.getAssets().open("pay_result_booth.key");
        } catch (IOException e) {
            BioLog.w(TAG, e);
        }
        if (is != null) {
            try {
                RSAPublicKey publicKey = loadPublicKey(is);
                if (publicKey != null) {
                    tmp = Signature.getInstance(SIGN_ALGORITHMS);
                    tmp.initVerify(publicKey);
                }
            } catch (Throwable e) {
                BioLog.w(TAG, e);
            }
            try {
                is.close();
            } catch (IOException e) {
                BioLog.w(TAG, e);
            }
        }
        signature = tmp;
    }

    public boolean signCheck(Context context, byte[] message, byte[] sign) {
        if (signature == null) {
            synchronized (RsaChecker.class) {
                if (null == signature) {
                    loadSignature(context);
                }
            }
        }
        try {
            // The Signature keeps state between update and verify, so both steps run under the
            // same lock. The verify call also resets that state for the next message.
            synchronized (RsaChecker.class) {
                signature.update(message);
                return signature.verify(sign);
            }
        } catch (SignatureException e) {
            BioLog.e(TAG, e);
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return false;
    }
}
