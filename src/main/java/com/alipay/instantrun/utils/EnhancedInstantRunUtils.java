/*
 * One reflection helper that calls a declared static method, private ones included, and turns
 * every failure into a null result.
 */
package com.alipay.instantrun.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class EnhancedInstantRunUtils {

    /** Calls a static method by name; null when it cannot be called. */
    public static Object invokeReflectStaticMethod(String methodName, Class<?> clazz, Object[] args, Class<?>[] types) {
        try {
            // Only methods declared on clazz itself are found, and types must match the parameter
            // types exactly. A void method, or one that returns null, also gives null, so callers
            // cannot tell these cases from a failure.
            Method method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable t) {
            return null;
        }
    }
}
