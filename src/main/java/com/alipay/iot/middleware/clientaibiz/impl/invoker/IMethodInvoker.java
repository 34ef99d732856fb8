/*
 * Declares a reflective method call tied to a client component name, version code and op type,
 * together with a getter for the AI operations kept by the invoker.
 */
package com.alipay.iot.middleware.clientaibiz.impl.invoker;

import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IMethodInvoker {
    String getClientComponentName();

    int getClientVersionCode();

    String getOpType();

    Object invokeMethod(Object object, Method method, Object... args);

    List<IClientAIOperation> getAndClearAIOperations();
}
