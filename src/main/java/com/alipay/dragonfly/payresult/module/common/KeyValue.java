/*
 * Holds one key event: PayResultStatus sets keyFunction, keyAction and sometimes payAmount, then
 * serializes the object to JSON for its broadcast.
 */
package com.alipay.dragonfly.payresult.module.common;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class KeyValue
{
    public String keyAction;
    public String keyFunction;
    public String payAmount;
}
