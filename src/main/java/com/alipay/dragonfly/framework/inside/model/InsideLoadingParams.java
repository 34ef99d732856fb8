/*
 * Holds four public settings with no initializers, so a new instance starts at 0, false and null
 * until callers assign them.
 */
package com.alipay.dragonfly.framework.inside.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class InsideLoadingParams {
    public int timeout;
    public int delay;
    public boolean visible;
    public String loadBtnName;
}
