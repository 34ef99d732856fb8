/*
 * Adds four public fields to InsideParams. Its String extInfo hides the inherited map, which code
 * typed as InsideParams, including the inherited toString, still sees.
 */
package com.alipay.dragonfly.framework.inside.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class InsidePayParams extends InsideParams {
    public String extInfo;
    public String totalAmount;
    public String payCode;
    public boolean orderCreated;
}
