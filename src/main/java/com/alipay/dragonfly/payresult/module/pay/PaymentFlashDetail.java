/*
 * A name-only entry in the flashDetail list of Payment.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: PaymentFlashDetail
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PaymentFlashDetail {
    public String name;

    /**
     * A null name prints as name='null', the same output as the literal string null.
     */
    @Override
    public String toString() {
        return "PaymentFlashDetail{" +
                "name='" + name + '\'' +
                '}';
    }
}
