/*
 * Declares the callback for a payment attempt: onPay reports an integer outcome code with a result
 * string, and onResult delivers an org.json JSONObject.
 */
package com.alipay.dragonfly.framework.inside.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public interface PayCallback {

    /**
     * Codes run consecutively from 1000 to 1013. Only 1000 is success, and 1004 to 1013 give
     * specific error reasons beyond the generic 1003.
     */
    int PAY_CODE_SUCCESS = 1000;
    int PAY_CODE_TIMEOUT = 1001; //返回超时轮询结果
    int PAY_CODE_UNKNOW = 1002; //返回未知
    int PAY_CODE_ERROR = 1003; //返回异常

    int PAY_CODE_ERROR_BIND = 1004; // 非绑定关系
    int PAY_CODE_ERROR_NOT_SUPPORT_PAYMENT_INST = 1005; // 不支持的支付机构
    int PAY_CODE_ERROR_ACCESS_FORBIDDEN = 1006; // 禁止访问
    int PAY_CODE_ERROR_BUYER_SELLER_EQUAL = 1007; // 买家与卖家相同

    int PAY_CODE_ERROR_BUYER_BANKCARD_BALANCE_NOT_ENOUGH = 1008; // 银行卡余额不足

    int PAY_CODE_ERROR_TOTAL_FEE_EXCEED = 1009; // 金额超限

    int PAY_CODE_ERROR_SOUNDWAVE_PARSER_FAIL = 1010;  //声波解析失败

    int PAY_CODE_ERROR_BUYER_BALANCE_NOT_ENOUGH = 1011; //余额不足
    int PAY_CODE_ERROR_PRODUCT_AMOUNT_LIMIT_ERROR = 1012; //金额超过限额
    int PAY_CODE_ERROR_NET_UNAVAILABLE = 1013;  //网络断开

    /**
     * 支付结果
     */
    void onPay(int payCode, String result);

    void onResult(JSONObject resultJSON);
}
