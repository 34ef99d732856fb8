/*
 * The payer section of PayInfo, holding one payer description string; Summary has its own separate
 * payerInfo field.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: Payer
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class Payer {
    public String payerInfo;
}
