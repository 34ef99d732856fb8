package com.alipay.iot.middleware.device.api;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 使用RSA加密、或验签的接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public abstract class RsaEncryptService extends LocalService {
    /**
     * 使用RSA进行加密
     *
     * @param dec_data 待加密的数据
     * @return 加密后的数据
     */
    public abstract byte[] encrypt(byte[] dec_data);

    /**
     * 使用RSA进行验签
     *
     * @param message 参与摘要的数据
     * @param signed  待验证签名
     * @return 验签结果
     */
    public abstract boolean signCheck(byte[] message, byte[] signed);
}
