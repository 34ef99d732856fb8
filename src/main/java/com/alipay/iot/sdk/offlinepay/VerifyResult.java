package com.alipay.iot.sdk.offlinepay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 离线支付验证结果
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class VerifyResult {

    /**
     * 离线支付验证结果状态码
     */
    public OfflinePayStatus status;

    /**
     * 商户订单号
     */
    public String outTradeNo;
}
