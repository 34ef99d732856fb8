package com.alipay.iot.sdk.offlinepay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 三方POS代扣离线结果
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class HemaPosOfflinePayResult {
    /**
     * 三方POS代扣离线结果状态码
     * RV_SUCCESS : 离线支付成功
     * RV_FAILED : 离线支付失败
     * RV_UNKNOWN : 未知状态
     */
    public HemaPosOfflinePayStatus status;


    /**
     * 三方POS返回结果
     */
    public String result;
}
