/*
 * Declares the abstract local service that encrypts byte arrays and exposes its AES key, leaving
 * both operations to a concrete subclass.
 */
package com.alipay.iot.middleware.device.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用于对数据进行加密
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public abstract class AesEncryptService extends LocalService {
    public static ChangeQuickRedirect 支Asm;
    // compatible for dex patch.

    /**
     * 对byte数组进行加密
     * @param content 需要加密的byte数组
     * @return 加密后的数组
     */
    public abstract byte[] encrypt(byte[] content);

    /**
     * Returns the key as raw bytes rather than as a key object.
     */
    public abstract byte[] getAesKey();
}
