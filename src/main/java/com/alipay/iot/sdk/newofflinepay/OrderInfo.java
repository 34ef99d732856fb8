/*
 * Order sent by genOrderCode and verifyReceiptCode; any null field makes them return
 * RV_WRONG_PARAM without an IPC call.
 */
package com.alipay.iot.sdk.newofflinepay;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level="framework", Product="基础组件")
public class OrderInfo {
    public String orderNumber=null;
    public String brief = null;
    public String amount = null;
    public String buyerId = null;

}
