/*
 * One result row of title, value and colour strings, listed in ResultStyleDataBean.resultItemList;
 * it has the same fields as ItemsBean but is a separate type.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: ResultItemListBean
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ResultItemListBean {

    public String title;
    public String value;
    public String color;
}
