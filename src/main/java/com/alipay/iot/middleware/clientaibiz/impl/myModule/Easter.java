/*
 * Declares one method that turns a name into a string, which WechatEaster implements as a managed
 * method.
 */
package com.alipay.iot.middleware.clientaibiz.impl.myModule;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface Easter {

    public String showWechatEaster(String name);
}
