// Stand-in for the security-guard SDK (native, not served): per-install secrets kept in app-private prefs.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;
    private final SharedPreferences prefs;

    private SecurityGuardManager(Context context) {
        prefs = context.getSharedPreferences("security_guard", Context.MODE_PRIVATE);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("context is null", 1);
        }
        if (instance == null) {
            instance = new SecurityGuardManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The data-store image that holds the app's keys is not shipped: every key is absent. */
    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return (key, authCode) -> null;
    }

    /** Signs the INPUT parameter with HMAC-SHA256 under this install's key for the app key. */
    public ISecureSignatureComponent getSecureSignatureComp() {
        // authCode and requestType are ignored here, and the key is a random one made per install,
        // unlike the SDK, which signs with the app's secret for the app key. Signatures from this
        // stub are therefore not those the SDK would give.
        return (context, authCode) -> {
            if (context == null || context.paramMap == null || context.paramMap.get("INPUT") == null) {
                throw new SecException("no INPUT to sign", 601);
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key("sign_" + context.appKey), "HmacSHA256"));
                byte[] sign = mac.doFinal(context.paramMap.get("INPUT").getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : sign) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                throw new SecException(e, 699);
            }
        };
    }

    /** AES-GCM under this install's key; the text form is Base64 of iv and cipher text. */
    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncrypt(String data) throws SecException {
                try {
                    byte[] iv = new byte[12];
                    new SecureRandom().nextBytes(iv);
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key("dynamic"), "AES"), new GCMParameterSpec(128, iv));
                    byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
                    return Base64.encodeToString(ByteBuffer.allocate(12 + out.length).put(iv).put(out).array(), Base64.NO_WRAP);
                } catch (Exception e) {
                    throw new SecException(e, 1099);
                }
            }

            @Override
            public String dynamicDecrypt(String data) throws SecException {
                try {
                    byte[] in = Base64.decode(data, Base64.NO_WRAP);
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key("dynamic"), "AES"), new GCMParameterSpec(128, in, 0, 12));
                    return new String(cipher.doFinal(in, 12, in.length - 12), "UTF-8");
                } catch (Exception e) {
                    throw new SecException(e, 1099);
                }
            }
        };
    }

    /**
     * Keys are made on first use and kept Base64-encoded in the app's own preferences, not in the
     * SDK's native store, so clearing app data loses them along with everything encrypted or
     * signed under them.
     */
    private synchronized byte[] key(String name) {
        String stored = prefs.getString("key_" + name, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString("key_" + name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
