/*
 * Describes one row of a result detail: name and content text, three color strings, and a type
 * meant to hold one of the TYPE_ codes.
 */
package com.alipay.dragonfly.payresult.module.common;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ResultDetail
{
    public static final int TYPE_DISCOUNT = 1002;
    public static final int TYPE_FLASHPAY_LOADING = 1004;
    public static final int TYPE_PAYMENT = 1001;
    public String content;
    public String contentColor;
    public String name;
    public String titleColor;
    public String tvColor;
    public int type;
}
