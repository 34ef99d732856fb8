/*
 * Creates a random 16-byte AES key in onCreate and builds one AES/CBC/PKCS5Padding encryptor from
 * it with a constant IV. getAesKey returns the raw key so a caller can pair it with the ciphertext
 * from encrypt. onCreate must run before encrypt; until then, or after a failed cipher setup,
 * encrypt returns null. Setup and encryption lock the same class object, so the single Cipher is
 * never used by two threads at once.
 */
package com.alipay.iot.middleware.device.biz;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.AesEncryptService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
public class AesEncryptServiceImpl extends AesEncryptService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AesEncryptService";

    private static final String IV_PARA = "4306020520119888";

    private byte[] aesKey;
    private Cipher aesCipher;

    @Override
    public void onCreate(ServiceManager serviceManager) {
        // When a patch redirect is installed and reports this call as supported, the patched
        // handler runs instead of the body; the same check opens the other methods.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{serviceManager}, this, changeQuickRedirect, false, "onCreate(com.alipay.iot.framework.api.ServiceManager)", new Class[]{ServiceManager.class}, Void.TYPE).isSupported) {
            // Setup is skipped only when both key and cipher exist; a key left beside a null
            // cipher by a failed init is replaced with a fresh key on the next call.
            if (aesKey != null && aesCipher != null) {
                return;
            }
            synchronized (AesEncryptService.class) {
                aesKey = new byte[16];
                new SecureRandom().nextBytes(aesKey);
                Cipher aes = null;
                try {
                    IvParameterSpec ivSpec = new IvParameterSpec(IV_PARA.getBytes());
                    aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), ivSpec);
                } catch (Throwable e) {
                    BioLog.e(TAG, e);
                    aes = null;
                }
                // Any setup failure leaves aesCipher null, so encrypt returns null instead of
                // throwing.
                aesCipher = aes;
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public byte[] getAesKey() {
        // Returns the field array itself, which is null before onCreate.
        return aesKey;
    }

    @Override
    public byte[] encrypt(byte[] plainData) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{plainData}, this, changeQuickRedirect, false, "encrypt(byte[])", new Class[]{byte[].class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        BioLog.d(TAG, "encrypt(byte[" + (plainData == null ? null : Integer.valueOf(plainData.length)) + "])");
        byte[] encryptedData = null;
        synchronized (AesEncryptService.class) {
            if (aesCipher != null) {
                try {
                    // PKCS5 padding rounds up to whole 16-byte blocks and adds a full block when
                    // the input is already aligned: 20 bytes give 32, and 16 bytes also give 32.
                    // doFinal then resets the cipher to its initialized state, so each later call
                    // uses the same key and IV. A null input or any other error is logged and
                    // yields null.
                    encryptedData = aesCipher.doFinal(plainData);
                } catch (Throwable e) {
                    BioLog.e(TAG, e);
                }
            }
        }
        return encryptedData;
    }
}
