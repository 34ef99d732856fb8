/*
 * Groups a list of ItemsBean rows under one title and colour; ResultStyleDataBean keeps a list of
 * these as its business items.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * @ClassName: BusinessItemListBean
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class BusinessItemListBean {

    public String title;
    public String color;
    public List<ItemsBean> items;
}
