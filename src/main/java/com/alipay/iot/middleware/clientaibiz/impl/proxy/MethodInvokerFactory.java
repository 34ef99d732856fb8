/*
 * Chooses the invoker for one managed method and can pass it through a global decorator. A
 * non-null context yields a QueryAIInvoker that collects the method's parameters and uses the
 * interceptor, while without a context a plain MethodInvoker is used. When a proxy factory has
 * been set, each new invoker is replaced by the one that factory returns.
 */
package com.alipay.iot.middleware.clientaibiz.impl.proxy;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperationInterceptor;
import com.alipay.iot.middleware.clientai.api.ManagedMethod;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.impl.invoker.IMethodInvoker;
import com.alipay.iot.middleware.clientaibiz.impl.invoker.MethodInvoker;
import com.alipay.iot.middleware.clientaibiz.impl.invoker.QueryAIInvoker;
import com.alipay.iot.middleware.clientaibiz.impl.reflection.ParameterCollector;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MethodInvokerFactory {

    private final static String TAG = "MethodInvokerFactory";

    /**
     * Shared by all callers and set through setInvokerProxyFactory. It is read once per
     * createInvoker call, so only invokers created after it is set are wrapped.
     */
    private static IInvokerProxyFactory sInvokerProxyFactory;

    /**
     * 根据{@link ManagedMethod @ManagedMethod} 定义的方法创建对应的调用器。
     *
     * @param method ManagedMethod 定义的方法
     * @param context AI 上下文
     * @return 方法调用器。返回的调用器的类型并不一定相同。
     */
    public static IMethodInvoker createInvoker(String componentName, int versionCode, Method method, IClientAIContext context, IClientAIOperationInterceptor interceptor) {
        ManagedMethod methodDefinition = method.getAnnotation(ManagedMethod.class);

        // ManagedClassWrapperFactory already skips disabled methods before calling here.
        Checker.AI_DEBUG_CHECK(methodDefinition.enabled(), "createInvoker called with ");

        IMethodInvoker baseInvoker;
        String opType = methodDefinition.operateType();
        if (opType == null) {
            // 当标记为 @ManagedMethod时，应该填写了opType
            AI_LOG.e(TAG, "missing opType, failed to create invoker");
            // This branch returns directly, so the proxy factory is not applied to it.
            return new MethodInvoker(componentName, versionCode, null);
        } else if (context == null) {
            // 没有人工智能接口上下文，只能调用真实方法
            AI_LOG.e(TAG, "context is missing, failed to create invoker");
            baseInvoker = new MethodInvoker(componentName, versionCode, opType);
        } else {
            baseInvoker = new QueryAIInvoker(componentName, versionCode, opType, context,
                    new ParameterCollector(method), interceptor);
        }

        // Copied to a local so the null check and the call see the same factory even if it is
        // reset concurrently.
        IInvokerProxyFactory proxyFactory = sInvokerProxyFactory;
        if (proxyFactory != null) {
            baseInvoker = proxyFactory.createInvokerProxy(baseInvoker);
        }

        return baseInvoker;
    }

    public static void setInvokerProxyFactory(IInvokerProxyFactory factory) {
        sInvokerProxyFactory = factory;
    }
}
