/*
 * Builds a dynamic proxy around an object so that its methods marked with ManagedMethod run
 * through invokers bound to an AI context. The two-argument wrap looks for a WithAIContext
 * annotation on the class or its interfaces, asks the manager for a context, falls back to the
 * object's own holder context, and then hands off to the five-argument wrap. That method walks the
 * class, its superclasses and its interfaces breadth-first, registers one invoker per enabled
 * managed method in a ManagedClassWrapper, and returns a proxy over the interfaces the class
 * declares directly.
 */
package com.alipay.iot.middleware.clientaibiz.impl.proxy;

import app.text.LogHelper2;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperationInterceptor;
import com.alipay.iot.middleware.clientai.api.ManagedMethod;
import com.alipay.iot.middleware.clientai.api.WithAIContext;
import com.alipay.iot.middleware.clientaibiz.ClientAIManager;
import com.alipay.iot.middleware.clientaibiz.api.aicontext.IClientAIContextHolder;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.NoopAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.reflection.MethodMatcher;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.proxy.invoke.ManagedInvocationHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ManagedClassWrapperFactory {

    public static final String TAG = "ManagedClassWrapperFactory";

    /**
     * The class's own annotation wins, then each interface in declaration order, searched
     * depth-first into its superinterfaces, so the search itself recurses only through interfaces.
     */
    private static WithAIContext findNearestWithAIContextAnnotation(Class<?> originalClass) {
        WithAIContext ai = originalClass.getAnnotation(WithAIContext.class);
        if (ai != null) {
            return ai;
        }

        Class<?>[] interfaceClasses = originalClass.getInterfaces();
        if (interfaceClasses == null) {
            return null;
        }

        for (Class<?> intf : interfaceClasses) {
            ai = findNearestWithAIContextAnnotation(intf);
            if (ai != null) {
                return ai;
            }
        }
        return null;
    }

    public static <T> T wrap(T original, IClientAIOperationInterceptor interceptor) {
        if (original == null) {
            AI_LOG.e(TAG, "wrap called with original is null");
            return null;
        }

        IClientAIContext context = null;
        WithAIContext ai = original.getClass().getAnnotation(WithAIContext.class);
        // 如果顶级类没有, 则尝试在接口上查找
        if (ai == null) {
            ai = findNearestWithAIContextAnnotation(original.getClass());
        }

        if (ai != null) {
            // A disabled annotation returns the object unwrapped, before any context is created.
            if (!ai.enabled()) {
                AI_LOG.e(TAG, "wrap called, but original class is ai disabled");
                return original;
            }

            context = ClientAIManager.getInstance().createAIContext(ai.componentName(), ai.versionCode());
        }

        // The holder's context is used when the annotation gives none or gives a NoopAIContext.
        // For example, AutoTune returns the context from its own requester.
        if ((context == null || context instanceof NoopAIContext) && original instanceof IClientAIContextHolder) {
            context = ((IClientAIContextHolder) original).getAIContext();
        }

        if (context != null) {
            // Without an annotation, the component name passed on is null and the version is 0.
            return wrap(original, ai != null ? ai.componentName() : null, ai != null ? ai.versionCode() : 0,
                    context, interceptor);
        }

        AI_LOG.e(TAG, "wrap called, but IClientAIContextHolder instance give a null context");
        return original;
    }

    public static <T> T wrap(T o, IClientAIContext context, IClientAIOperationInterceptor interceptor) {
        return wrap(o, null, 0, context, interceptor);
    }

    public static <T> T wrap(T original, String componentName, int versionCode, IClientAIContext context, IClientAIOperationInterceptor interceptor) {
        if (original == null) {
            AI_LOG.e(TAG, "wrap called with original is null");
            return null;
        }
        // A null context returns the original object, so callers still get a usable, unwrapped
        // instance.
        if (context == null) {
            AI_LOG.e(TAG, "wrap called with context is null");
            return original;
        }

        ManagedClassWrapper<T> classWrapper = new ManagedClassWrapper<T>(original);

        Class<?> originClass = original.getClass();

        ClassLoader classLoader = originClass.getClassLoader();

        List<Class<?>> scanClass = new ArrayList<Class<?>>();
        Set<Class<?>> skipClass = new HashSet<Class<?>>();
        // The scan queue starts with the concrete class, and skipClass ensures each type is
        // scanned once even when it can be reached by several paths.
        scanClass.add(original.getClass());

        // 记录已经注册了托管方法的Method对象。
        // 这是为了避免在遍历超类时，添加被子类复写的方法。
        List<MethodMatcher> addedMethodMatcherList = new ArrayList<MethodMatcher>();

        // Breadth-first: a class's own methods are scanned before those of its interfaces and
        // superclass. So for a matching signature, the subclass override is recorded first and the
        // supertype declaration is skipped below.
        while (!scanClass.isEmpty()) {
            Class<?> clazz = scanClass.remove(0);
            if (skipClass.contains(clazz)) {
                continue;
            }
            skipClass.add(clazz);

            Method[] methods = clazz.getDeclaredMethods();

            for (Method method : methods) {
                ManagedMethod managedMethodDefinition = method.getAnnotation(ManagedMethod.class);
                if (managedMethodDefinition == null) {
                    continue;
                }

                boolean isRecord = false;
                // Linear scan over the recorded matchers, so the cost grows with the number of
                // managed methods already seen.
                for (MethodMatcher recordMethodMatcher : addedMethodMatcherList) {
                    if (recordMethodMatcher.isMatch(method)) {
                        isRecord = true;
                        break;
                    }
                }

                // 记录此方法，防止被超类同名方法复盖。
                if (!isRecord) {
                    // The method is recorded before the enabled check, so a disabled override
                    // still hides an enabled declaration in a supertype.
                    addedMethodMatcherList.add(new MethodMatcher(method));
                } else {
                    continue;
                }

                if (!managedMethodDefinition.enabled()) {
                    AI_LOG.d(TAG, LogHelper2.create("ignore wrap for class ").append(clazz.getName()).append("\'s method ").append(method.getName()).toString());
                    continue;
                }
                classWrapper.registerMethodInvoker(method,
                        MethodInvokerFactory.createInvoker(componentName, versionCode, method, context, interceptor));
            }

            for (Class<?> intf : clazz.getInterfaces()) {
                // 跳过 synthetic 接口
                if (intf.isSynthetic()) {
                    continue;
                }
                if (!skipClass.contains(intf)) {
                    scanClass.add(intf);
                }
            }

            Class<?> superClasses = clazz.getSuperclass();
            if (superClasses != null && !skipClass.contains(superClasses)) {
                scanClass.add(superClasses);
            }
        }

        // The proxy implements only the interfaces the concrete class declares directly, plus
        // their superinterfaces, and not interfaces declared only by its superclasses.
        Object proxy = Proxy.newProxyInstance(
                classLoader,
                originClass.getInterfaces(),
                new ManagedInvocationHandler(classWrapper));

        return (T) proxy;
    }
}
