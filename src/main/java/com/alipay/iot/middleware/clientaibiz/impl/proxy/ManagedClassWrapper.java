/*
 * Holds the original target object together with the invokers registered for its managed methods,
 * for use by the invocation handler of a dynamic proxy. registerMethodInvoker stores a matcher
 * under the method name and maps that matcher to its invoker, and getMethodInvoker later scans the
 * matchers to find the invoker for a called method. An optional task runs when the wrapper is
 * finalized.
 */
package com.alipay.iot.middleware.clientaibiz.impl.proxy;

import com.alipay.iot.middleware.clientaibiz.impl.invoker.IMethodInvoker;
import com.alipay.iot.middleware.clientaibiz.impl.reflection.MethodMatcher;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ManagedClassWrapper<TargetClass> {

    private final TargetClass originalObject;
    private final Runnable onFinalizeTask;

    /**
     * 记录托管方法
     */
    private final Map<String, MethodMatcher> methodMatchers = new HashMap<String, MethodMatcher>();
    /**
     * Insertion-ordered map from matcher to invoker, and lookups go through the matcher objects
     * held in methodMatchers.
     */
    private final Map<MethodMatcher, IMethodInvoker> managedMethod = new LinkedHashMap<MethodMatcher, IMethodInvoker>();

    public ManagedClassWrapper(TargetClass originalObject) {
        this(originalObject, null);
    }

    public ManagedClassWrapper(TargetClass originalObject, Runnable onFinalizeTask) {
        this.originalObject = originalObject;
        this.onFinalizeTask = onFinalizeTask;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        if (onFinalizeTask != null) {
            onFinalizeTask.run();
        }
    }

    /**
     * 返回被拆理类中记录被托管的方法名，即所有标记有{@link com.alipay.iot.middleware.clientai.api.ManagedMethod @ManagedMethod} 注解的方法名。
     * @return 托管方法名
     */
    public Set<String> getManagedMethods() {
        // Returns the map's live key set, so registrations made later show up in it.
        return methodMatchers.keySet();
    }

    /**
     * 根据类中的一个托管方法返回托管调用器。
     */
    public IMethodInvoker getMethodInvoker(Method method, Object[] args) {
        // Matches on the Method alone and does not use args. It returns null when no matcher fits,
        // so the caller must handle methods that are not managed.
        for (MethodMatcher methodMatcher : methodMatchers.values()) {
            if (methodMatcher.isMatch(method)) {
                return managedMethod.get(methodMatcher);
            }
        }

        return null;
    }

    /**
     * 获取托管类原始对象。
     *
     * @return 托管类原始对象
     */
    public TargetClass getOriginalObject() {
        return originalObject;
    }

    /**
     * 注册方法调用处理器。
     */
    public void registerMethodInvoker(Method method, IMethodInvoker invoker) {
        MethodMatcher methodMatcher = new MethodMatcher(method);
        methodMatchers.put(method.getName(), methodMatcher);
        managedMethod.put(methodMatcher, invoker);
    }
}
