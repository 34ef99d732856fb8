package com.alipay.iot.sdk.offlinepay;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 离线支付API
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface OfflinePayAPI extends IoTAPI {

    /**
     * 初始化离线支付
     * @param params 初始化参数
     * @return 离线支付状态码
     */
    OfflinePayStatus initOfflineCode(String params);

    /**
     * 生成付款码
     * @param params 付款码生成参数
     * @return GeneratePayCodeResult
     */
    GeneratePayCodeResult generatePayCode(String params);

    /**
     * 验证交易信息
     * @param params 验证参数
     * @return VerifyResult
     */
    VerifyResult verifyPayResult(String params);

    /**
     * 拉起三方pos
     * @param params 拉起三方pos时传入的参数，比如订单信息等
     * @return 三方pos调用结果，比如支付结果
     */
    HemaPosOfflinePayResult hemaPosOfflinePay(String params);

    /**
     * hemaPosOfflineQueryPayResult的阻塞版本
     */
    HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String params);

    /**
     * 查询三方pos支付结果
     * @param params 商户订单号
     * @param isBlock 是否阻塞当前调用
     * @return 三方pos查询结果，比如支付结果
     */
    HemaPosOfflinePayResult hemaPosOfflineQueryPayResult(String params, boolean isBlock);

}
