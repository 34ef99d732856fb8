/*
 * Extends ResultEvent with the response of a result-page content query, the barcode, ftoken and
 * trade number it belongs to, and a flag for whether it came by push.
 */
package com.alipay.dragonfly.payresult.module.evenbus;

import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 支付结果页面事件模型
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ContentResultEvent extends ResultEvent {

    public ResultPageQuery.ResultPageQueryContentInfoRes res;           // 响应数据

    /**
     * This barCode is a separate field from the inherited barcode, so setting one leaves the other
     * unchanged.
     */
    public String barCode = null;

    public String ftoken = null;

    public String tradeNo = null;                                       // 支付 tradeNo

    /**
     * Starts false, so an event built without setting it counts as not pushed.
     */
    public boolean isFromPush = false;                                  // 是否来自 Push
}
