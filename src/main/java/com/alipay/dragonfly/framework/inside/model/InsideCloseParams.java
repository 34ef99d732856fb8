/*
 * Holds two public flags that callers read and write directly; the first defaults to off and the
 * second to on.
 */
package com.alipay.dragonfly.framework.inside.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class InsideCloseParams {
    public boolean enableNewResultPage = false;
    public boolean enableZolozCancel = true;
}
