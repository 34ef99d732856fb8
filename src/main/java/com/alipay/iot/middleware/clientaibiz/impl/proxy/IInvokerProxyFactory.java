/*
 * Lets callers wrap each invoker that MethodInvokerFactory creates, and the returned invoker
 * replaces the original, for example a ManagedMethodProxy delegating to it.
 */
package com.alipay.iot.middleware.clientaibiz.impl.proxy;

import com.alipay.iot.middleware.clientaibiz.impl.invoker.IMethodInvoker;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IInvokerProxyFactory {

    public IMethodInvoker createInvokerProxy(IMethodInvoker realInvoker);
}
