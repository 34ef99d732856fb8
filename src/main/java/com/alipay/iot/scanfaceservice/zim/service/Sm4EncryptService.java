package com.alipay.iot.scanfaceservice.zim.service;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Encrypts face data with a session SM4 key; the key itself travels wrapped by the device key.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public abstract class Sm4EncryptService extends LocalService {
    public abstract void init();

    public abstract byte[] encrypt(byte[] data);

    public abstract byte[] getKid();

    public abstract byte[] getSm4KeyCipher();
}
