/*
 * A single discount entry as a name and an amount, both strings; PayOfflineInfo keeps a list of
 * these.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: DiscountInfo
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DiscountInfo {
    public String name;
    public String amount;
}
