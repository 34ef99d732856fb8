package com.alipay.iot.middleware.device.biz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.AesEncryptService;
import com.alipay.iot.middleware.device.api.RsaEncryptService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EncryptServiceTest {

    /**
     * As an upload seals its log: the registry's AES service encrypts it under its session key, and
     * the RSA service seals that key with the environment's public key from the assets.
     */
    @Test
    public void logSealedWithSessionKeyAndAssetPublicKey() throws Exception {
        AesEncryptService aes = ServiceManager.getInstance().getService(AesEncryptService.class);
        RsaEncryptService rsa = ServiceManager.getInstance().getService(RsaEncryptService.class);
        byte[] log = "behaviour log line".getBytes(StandardCharsets.UTF_8);

        byte[] sealedLog = aes.encrypt(log);
        Cipher decrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
        decrypt.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes.getAesKey(), "AES"),
                new IvParameterSpec("4306020520119888".getBytes(StandardCharsets.US_ASCII)));
        assertArrayEquals(log, decrypt.doFinal(sealedLog));

        byte[] sealedKey = rsa.encrypt(aes.getAesKey());
        assertNotNull(sealedKey);
        assertEquals(256, sealedKey.length); // one block of the asset's 2048-bit key
        // Without the server's private key no signature verifies.
        assertFalse(rsa.signCheck(log, new byte[256]));
    }
}
