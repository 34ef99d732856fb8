/*
 * Describes how a result page is styled and filled: style and title icon types, a title and
 * subtitle, the original and paid amounts, a reminder text, and two row lists of result items and
 * business items.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * @ClassName: ResultStyleDataBean
 */

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ResultStyleDataBean {

    public String styleType;
    public String titleIconType;
    public String title;
    public String subTitle;
    public String originMoney;
    public String payMoney;
    public String remindInfo;
    public List<ResultItemListBean> resultItemList;
    public List<BusinessItemListBean> businessItemList;
}
