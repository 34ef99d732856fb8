/*
 * Holds a call's outcome, starting as unsuccessful with an empty, non-null code and message until
 * a caller sets them.
 */
package com.alipay.dragonfly.framework.inside.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class InsideResult {
    public boolean isSuccess = false;
    public String subCode = "";
    public String subMsg = "";
}
