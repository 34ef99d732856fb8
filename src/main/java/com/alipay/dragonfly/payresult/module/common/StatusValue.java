/*
 * JSON payload of a status broadcast; sendStatus sets sid, never null there, and the status
 * string.
 */
package com.alipay.dragonfly.payresult.module.common;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class StatusValue
{
    public String sid;
    public String status;
}
