/*
 * Proxy handler that sends each call on a managed object either to a custom invoker chosen per
 * method and arguments, or straight to the wrapped original object by reflection.
 */
package app.proxy.invoke;

import com.alipay.iot.middleware.clientaibiz.impl.invoker.IMethodInvoker;
import com.alipay.iot.middleware.clientaibiz.impl.proxy.ManagedClassWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ManagedInvocationHandler implements InvocationHandler {
    public final ManagedClassWrapper wrapper;

    public ManagedInvocationHandler(ManagedClassWrapper wrapper) {
        this.wrapper = wrapper;
    }

    // 代理逻辑
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        ManagedClassWrapper managedClassWrapper = wrapper;
        // A null invoker means no managed handling applies to this call, so the reflective path
        // below is used.
        IMethodInvoker methodInvoker = managedClassWrapper.getMethodInvoker(method, args);
        Object invoker;
        if (methodInvoker != null) {
            // 由托管的调用器执行
            invoker = methodInvoker.invokeMethod(managedClassWrapper.getOriginalObject(), method, args);
        } else {
            try {
                invoker = method.invoke(managedClassWrapper.getOriginalObject(), args);
            } catch (InvocationTargetException e) {
                // Rethrowing the cause lets proxy callers see the target method's own exception
                // instead of the reflection wrapper.
                throw e.getCause();
            }
        }
        return invoker;
    }
}
