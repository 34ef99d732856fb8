/*
 * One payment or discount row with a name, an amount, a tail string and an int priority, used by
 * both Payment and Discount.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: PaymentDetail
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PaymentDetail {

    public String name;
    public String amount;
    public String tail;
    /**
     * Starts at 0 unless set; this class does no ordering by it.
     */
    public int priority = 0;

    /**
     * Prints all four fields and quotes the three strings, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "PaymentDetail{" +
                "name='" + name + '\'' +
                ", amount='" + amount + '\'' +
                ", tail='" + tail + '\'' +
                ", priority=" + priority +
                '}';
    }
}
