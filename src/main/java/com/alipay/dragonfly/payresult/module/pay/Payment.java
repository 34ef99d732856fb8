/*
 * The payment section of PayInfo: a title, a list of PaymentDetail rows with amounts, and a list
 * of PaymentFlashDetail entries that carry only a name.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * @ClassName: Payment
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class Payment {
    public String title;
    public List<PaymentDetail> detail;
    public List<PaymentFlashDetail> flashDetail;
}
