/*
 * Plain data holder for a push reply: a success flag, top-level and sub result codes with their
 * messages, an optional result page config and a list of module entries.
 */
package com.alipay.dragonfly.payresult.module.push;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PushResponse {
    public boolean success;
    public String retCode;
    public String retMessage;
    public String retCodeSub;
    public String retMessageSub;
    public ResultPageConfig resultPageConfig;
    public List<PushModule> modules;

}
