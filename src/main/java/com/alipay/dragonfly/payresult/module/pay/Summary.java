/*
 * The summary section of PayInfo: a title, total, actual and change amounts, a pay channel and a
 * payer description, all strings with no validation.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: Summary
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class Summary {
    public String title;
    public String totalAmount;
    public String actualAmount;
    public String changeAmount;
    public String payChannel;
    public String payerInfo;    // 付款人信息
}
