/*
 * The payee section of PayInfo: a title and name for the receiving side plus a labelled amount,
 * all strings.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: Payee
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class Payee {
    public String title;
    public String name;
    public String amountTitle;
    public String amount;
}
