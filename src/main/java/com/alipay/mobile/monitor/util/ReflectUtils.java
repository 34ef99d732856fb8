package com.alipay.mobile.monitor.util;

import java.lang.reflect.Method;

public class ReflectUtils {

    /** Calls a method by name on receiver (null for a static one). */
    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object receiver,
                                      Object[] args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }
}
