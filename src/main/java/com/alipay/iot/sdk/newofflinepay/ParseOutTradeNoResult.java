/*
 * Outcome of parseOutTradeNo; outTradeNo and resultMsg come from the response JSON's outTradeNo
 * and result keys.
 */
package com.alipay.iot.sdk.newofflinepay;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level="framework", Product="基础组件")
public class ParseOutTradeNoResult {
    public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
    public String outTradeNo="";
    public String resultMsg="";

}
