/*
 * Encrypts byte arrays with a per-instance random key kept in memory, and hands that key out only
 * in encrypted form. init creates the key once, expands it through RoundKeyGenerator, and reads a
 * config switch that picks either SM4_Native or the Java round keys for encrypt. getSm4KeyCipher
 * has ExtEncryptService encrypt the key and caches the result with the kid it was made under, so a
 * new kid triggers a new encryption. onCreate runs init.
 */
package app.quavorio.config;

import app.quavorio.crypto.RoundKeyGenerator;
import app.text.LogHelper2;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.security.SM4_Native;
import com.alipay.zoloz.common.app.AppInfo;

import java.security.SecureRandom;
import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NativeSm4EncryptService extends Sm4EncryptService {
    private static final String TAG = "Sm4EncryptService";
    public RoundKeyGenerator keyScheduler;
    public long[] roundKeys;
    public byte[] sm4Key;
    public byte[] keyCipher;
    public byte[] kid;
    public byte[] nativeKey;
    public boolean useNative = false;

    private static final String IV = "4306020520119888";

    public void onCreate(ServiceManager serviceManager) {
        init();
    }

    public void onDestroy() {

    }

    @Override
    public byte[] getKid() {
        return kid;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        BioLog.d(TAG, LogHelper2.create("encrypt(byte[").append(data == null ? null : Integer.valueOf(data.length)).append("])").toString());
        byte[] encryptedData = null;
        try {
            // Locks on the Sm4EncryptService class, so encrypt calls from every instance run one
            // at a time.
            synchronized(Sm4EncryptService.class) {
                long s = System.currentTimeMillis();
                byte[] result;

                // The native path is taken only when the switch was on in init and nativeKey was
                // set from sm4Key.
                if(useNative && nativeKey != null) {
                    result = SM4_Native.a(1, nativeKey, true, IV.getBytes(), data);
                } else {
                    result = keyScheduler.crypt(1, roundKeys, true, IV.getBytes(), data);
                }

                BioLog.d(TAG,"encrypt(byte["+(data == null ?null :data.length)+"]) time costs: "+(System.currentTimeMillis()-s)+"ms");
                encryptedData = result;
            }

        } catch (Throwable e) {
            BioLog.w(TAG, e);
        }
        return encryptedData;
    }

    /**
     * 仅在首次调用时生成密钥
     */
    @Override
    public void init() {
        // Returns early only when both a key and its round keys exist. If expandKey threw,
        // roundKeys stays null and the next call draws a fresh key that replaces the old one.
        if (null != sm4Key && roundKeys != null) {
            return;
        }
        sm4Key = new byte[16];
        new SecureRandom().nextBytes(sm4Key);
        keyScheduler = new RoundKeyGenerator();
        try {
            roundKeys = keyScheduler.expandKey(sm4Key);
        } catch (Throwable e) {
            BioLog.w(TAG, e);
        }
        // 根据开关决定是否使用native SM4
        this.useNative = BioServiceManager.getInstance().getBioService(ConfigService.class).getConfig("business", "nativeSM4Switch", Boolean.TRUE).booleanValue();
        if(useNative) {
            // nativeKey refers to the same array as sm4Key.
            nativeKey = sm4Key;
        } else {
            nativeKey = null;
        }

        if(AppInfo.getInstance().isDebuggable()) {
            BioLog.d(TAG, "sm4Key generated, length=" + sm4Key.length);
            BioLog.d(TAG, "secretKey_native set: " + (nativeKey != null));
        }
    }

    @Override
    public byte[] getSm4KeyCipher() {
        // When the service is not available, the cached keyCipher, possibly null, is returned
        // unchanged.
        ExtEncryptService sPassportService = (ExtEncryptService) ServiceManager.getInstance().getService(ExtEncryptService.class);
        if (sPassportService != null) {
            byte[] oldKid = sPassportService.getKid();
            // An absent or empty kid returns null without touching the cached values.
            if (oldKid == null || oldKid.length == 0) {
                return null;
            }
            if (Arrays.equals(oldKid, kid) && keyCipher != null) {
                BioLog.d(TAG, LogHelper2.create("sm4KeyCipher is ready sm4KeyCipher=").append(Arrays.toString(keyCipher)).toString());
                return keyCipher;
            } else {
                // kid变化或尚无keyCipher时重新加密密钥
                byte[] sm4KeySig = sPassportService.encrypt(sm4Key);
                if (null == sm4KeySig) {
                    BioLog.e(TAG, "null == sm4KeySig");
                } else if (sm4KeySig.length == 0) {
                    BioLog.e(TAG, "sm4KeySig.length == 0");
                } else {
                    // The key cipher and kid are stored together only on a non-empty result;
                    // otherwise the previous values are kept and returned below.
                    keyCipher = sm4KeySig;
                    kid = oldKid;
                }
            }
        }
        BioLog.d(TAG, LogHelper2.create("sm4KeyCipher generate end: ").append(" sm4KeyCipher=").append(Arrays.toString(keyCipher)).toString());
        return keyCipher;
    }
}
