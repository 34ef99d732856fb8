/*
 * Supplies SHA-256 digests and encryption for the ToygerCryptoAbstractManager base, choosing one
 * cipher service when it is built. SM4 is kept only when the external encrypt service reports a
 * non-empty kid and the SM4 service returns a non-empty key cipher. Otherwise the AES service is
 * looked up instead, and encrypt routes through whichever service was kept.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import app.text.LogHelper2;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.AesEncryptService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.toyger.blob.ToygerCryptoAbstractManager;

import java.security.MessageDigest;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Product = "业务组件", Level = "product")
public class ZolozCryptoManager extends ToygerCryptoAbstractManager {
    private static final String TAG = "ZolozCryptoManager";
    public Sm4EncryptService sm4Service;
    public AesEncryptService aesService;
    public ZolozCryptoManager() {
        ServiceManager manager = ServiceManager.getInstance();
        ExtEncryptService extEncryptService = manager.getService(ExtEncryptService.class);
        byte[] kid = extEncryptService == null ? null : extEncryptService.getKid();
        if (null != kid && kid.length > 0) {
            sm4Service = manager.getService(Sm4EncryptService.class);
        }
        // A registered SM4 service is still dropped when its key cipher is null or zero-length.
        byte[] keyCipher = sm4Service == null ? null : sm4Service.getSm4KeyCipher();
        if (null == keyCipher || keyCipher.length == 0) {
            sm4Service = null;
        }
        // fall back to AES when no usable SM4 key is available
        if (null == sm4Service) {
            // When SM4 was kept, this lookup is skipped and aesService stays null, so encrypt must
            // branch on sm4Service.
            aesService = ServiceManager.getInstance().getService(AesEncryptService.class);
        }
    }

    /**
     * Returns the 32-byte SHA-256 hash, or null when hashing throws, for example on a null input,
     * because every Throwable is caught and only logged.
     */
    public byte[] digest(byte[] bytesToDigest) {
        BioLog.i(TAG, LogHelper2.create("digest(byte[")
                .append(bytesToDigest == null ? null : bytesToDigest.length)
                .append("])").toString());
        long start = System.currentTimeMillis();
        byte[] digest = null;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(bytesToDigest);
            digest = sha.digest();

        } catch (Throwable e) {
            BioLog.e("Digest", e);
        } finally {
            // Logging in finally reports the input size, output size and elapsed milliseconds on
            // both the success and failure paths.
            BioLog.d("Digest", LogHelper2.create("sha256(byte[")
                    .append(bytesToDigest == null ? null : bytesToDigest.length)
                    .append("]), digest=byte[")
                    .append(digest == null ? null : digest.length)
                    .append("], cost ")
                    .append(System.currentTimeMillis() - start)
                    .append(" ms.")
                    .toString());
        }
        return digest;
    }

    public byte[] encrypt(byte[] content) {
        // Only the content length is logged, never the bytes.
        if (null == sm4Service) {
            BioLog.i(TAG, LogHelper2.create("AesEncryptService.encrypt(byte[")
                    .append(content == null ? null : content.length)
                    .append("])").toString());
            return aesService.encrypt(content);
        } else {
            BioLog.i(TAG, LogHelper2.create("Sm4EncryptService.encrypt(byte[")
                    .append(content == null ? null : content.length)
                    .append("])").toString());
            return sm4Service.encrypt(content);
        }
    }
}
