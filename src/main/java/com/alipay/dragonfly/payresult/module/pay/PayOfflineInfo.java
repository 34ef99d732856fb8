/*
 * A flat summary of an offline payment: a title, total, actual and change amounts, and a pay
 * channel as strings, plus a list of DiscountInfo entries.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * @ClassName: PayOfflineInfo
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayOfflineInfo {

    public String title;
    public String totalAmount;
    public String actualAmount;
    public String changeAmount;
    public String payChannel;
    public List<DiscountInfo> discountList;


}
