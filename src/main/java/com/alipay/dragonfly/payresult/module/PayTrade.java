/*
 * Plain holder for one trade's identifiers and outcome; the constructor marks the pay status as
 * unset with -1 and defaults the dynamic code type to pos_pay, while every other field starts
 * null.
 */
package com.alipay.dragonfly.payresult.module;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 交易特征
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public class PayTrade {

    /**
     * tradeNo
     */
    public String tradeNo;

    /**
     * 凭证
     */
    public String barCode;

    /**
     * ftoken
     */
    public String ftoken;

    /**
     * 授权标识
     */
    public String openApiAppid;

    /**
     * 动码类型，默认pos_pay
     */
    public String dynamicIdType;

    /**
     * 支付状态，-1表示未设置
     */
    public int payStatus;

    /**
     * 子错误码
     */
    public String subCode;

    /**
     * 子错误描述
     */
    public String subMsg;

    public PayTrade() {
        payStatus = -1;
        dynamicIdType = "pos_pay";
    }
}
