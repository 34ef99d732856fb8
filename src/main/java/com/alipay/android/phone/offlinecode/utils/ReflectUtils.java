package com.alipay.android.phone.offlinecode.utils;

import java.lang.reflect.Method;

/**
 * Calls a method by name through reflection; a class or method that cannot be had, or a call
 * that throws, gives null.
 */
public class ReflectUtils {

    public static Object invokeStaticMethod(String className, String methodName, Class[] argClasses, Object[] args) {
        try {
            return invoke(Class.forName(className), null, methodName, argClasses, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class[] argClasses, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            return invoke(target.getClass(), target, methodName, argClasses, args);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Object invoke(Class<?> cls, Object target, String methodName, Class[] argClasses, Object[] args) throws Exception {
        Method method = cls.getMethod(methodName, argClasses == null ? new Class[0] : argClasses);
        method.setAccessible(true);
        return method.invoke(target, args == null ? new Object[0] : args);
    }
}
