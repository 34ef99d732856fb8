/*
 * Groups the bar code, ftoken and InsideParams of one session; the fields are public and start
 * null.
 */
package com.alipay.dragonfly.payresult.module.common;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class Session
{
    public String barcode;
    public String ftoken;
    public InsideParams insideParams;
}
