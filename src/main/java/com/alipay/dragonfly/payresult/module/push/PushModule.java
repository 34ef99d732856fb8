/*
 * Plain data holder for one module entry of a push response: a type string and a data string.
 */
package com.alipay.dragonfly.payresult.module.push;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PushModule {

    public String type;

    public String data;

}
