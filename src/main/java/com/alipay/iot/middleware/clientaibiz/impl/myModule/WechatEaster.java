/*
 * Returns a greeting built from the given name and gives the wrapping factory its AI context
 * through the holder interface. Because it implements Easter, a proxy from
 * ManagedClassWrapperFactory exposes that interface, and calls to the greeting method go to the
 * managed invoker registered for it.
 */
package com.alipay.iot.middleware.clientaibiz.impl.myModule;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.ManagedMethod;
import com.alipay.iot.middleware.clientai.api.WithAIContext;
import com.alipay.iot.middleware.clientaibiz.api.aicontext.BaseAIContextRequester;
import com.alipay.iot.middleware.clientaibiz.api.aicontext.IClientAIContextHolder;
import com.alipay.mobile.framework.MpaasClassInfo;

@WithAIContext(componentName = "weChatEaster", versionCode = 3)
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class WechatEaster implements IClientAIContextHolder, Easter {

    private final BaseAIContextRequester contextRequester = new BaseAIContextRequester(WechatEaster.class);

    @Override
    public IClientAIContext getAIContext() {
        return contextRequester.getAIContext();
    }

    @ManagedMethod(operateType = "showWechatEaster")
    @Override
    public String showWechatEaster(String name) {
        // A null name yields "Hello null".
        return "Hello " + name;
    }
}
