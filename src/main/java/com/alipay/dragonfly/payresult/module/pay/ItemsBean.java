/*
 * One row of a business item list: a title, a value and a colour, all strings, kept in
 * BusinessItemListBean.items.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: ItemsBean
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ItemsBean {

    public String title;
    public String value;
    public String color;
}
