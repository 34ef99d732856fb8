/*
 * A discount section: a title and its PaymentDetail rows, the same row type Payment uses, so each
 * row has a name, amount, tail and priority.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * @ClassName: Discount
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class Discount {
    public String title;
    public List<PaymentDetail> detail;
}
