/*
 * Carries genOrderCode's outcome; RV_UNKNOWN and the empty strings remain whenever no service
 * response is parsed.
 */
package com.alipay.iot.sdk.newofflinepay;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level="framework", Product="基础组件")
public class GenOrderCodeResult {
    public ErrorCode errorcode = ErrorCode.RV_UNKNOWN;
    public String orderCode="";
    public String resultMsg="";

}
