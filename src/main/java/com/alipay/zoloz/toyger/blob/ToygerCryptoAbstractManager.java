package com.alipay.zoloz.toyger.blob;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Encryption and digest of blob content, as the program installs it (PelsafenCrypto.manager).
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class ToygerCryptoAbstractManager {
    public abstract byte[] encrypt(byte[] data);

    public abstract byte[] digest(byte[] data);
}
