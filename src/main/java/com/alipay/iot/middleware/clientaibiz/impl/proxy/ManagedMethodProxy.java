/*
 * Decorates another invoker: every getter forwards to it, and invokeMethod calls
 * beforeInvokeMethod, then the wrapped invoker, then afterInvokeMethod. Both hooks are empty here,
 * so subclasses can override them to observe calls by component name, version and operation type.
 */
package com.alipay.iot.middleware.clientaibiz.impl.proxy;

import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.impl.invoker.IMethodInvoker;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ManagedMethodProxy implements IMethodInvoker {

    private final IMethodInvoker realInvoker;

    public ManagedMethodProxy(IMethodInvoker realInvoker) {
        this.realInvoker = realInvoker;
    }

    @Override
    public List<IClientAIOperation> getAndClearAIOperations() {
        return realInvoker.getAndClearAIOperations();
    }

    @Override
    public String getClientComponentName() {
        return realInvoker.getClientComponentName();
    }

    @Override
    public int getClientVersionCode() {
        return realInvoker.getClientVersionCode();
    }

    @Override
    public String getOpType() {
        return realInvoker.getOpType();
    }

    public void beforeInvokeMethod(String componentName, int versionCode, String opType, Object o, Method method, Object[] objects) {
        // nothing to do
    }

    public void afterInvokeMethod(String componentName, int versionCode, String opType, Object o, Method method, Object[] objects, Object result) {
        // nothing to do
    }

    @Override
    public Object invokeMethod(Object o, Method method, Object... args) {
        // Component name, version and opType are read from the wrapped invoker on each call rather
        // than cached.
        beforeInvokeMethod(realInvoker.getClientComponentName(), realInvoker.getClientVersionCode(), realInvoker.getOpType(), o, method, args);
        // If the wrapped invoker throws, afterInvokeMethod is not called and the exception
        // propagates.
        final Object result = realInvoker.invokeMethod(o, method, args);
        // The hook receives the exact result returned to the caller, including null.
        afterInvokeMethod(realInvoker.getClientComponentName(), realInvoker.getClientVersionCode(), realInvoker.getOpType(), o, method, args, result);
        return result;
    }
}
