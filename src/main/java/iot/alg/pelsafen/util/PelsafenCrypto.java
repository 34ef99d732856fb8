/*
 * Static front for encryption and digest: encrypt2 and digest2 forward to the replaceable public
 * manager. By default that manager passes data through unchanged and yields no digest.
 */
package iot.alg.pelsafen.util;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.toyger.blob.ToygerCryptoAbstractManager;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenCrypto {
    public static final String TAG = "PelsafenCryptoManager";
    public static ToygerCryptoAbstractManager manager = new NullCryptoManager();

    public static byte[] encrypt2(byte[] data) {
        // If manager is set to null, encrypt2 returns the input and digest2 returns null, the same
        // results as the default manager.
        return manager != null ? manager.encrypt(data) : data;
    }

    public static byte[] digest2(byte[] data) {
        return manager != null ? manager.digest(data) : null;
    }

    /**
     * Pass-through manager: encrypt returns the very array it was given and digest returns null.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class NullCryptoManager extends ToygerCryptoAbstractManager {

        /**
         * Private, so the only instance is the default created by PelsafenCrypto.
         */
        private NullCryptoManager() {
            super();
        }

        @Override
        public byte[] encrypt(byte[] data) {
            return data;
        }

        @Override
        public byte[] digest(byte[] data) {
            return null;
        }
    }
}
