/*
 * Abstract holder of public, mutable response fields: a result string, three return code and
 * message strings, and an integer RPC sub-code, with no methods.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public abstract class AbstractFacepayResponse {

    public String result;
    public String retcode;
    public String retSubCode;
    public String retmessage;
    public int rpcSubCode;
}
