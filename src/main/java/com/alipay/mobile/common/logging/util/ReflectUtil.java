/*
 * Calls a method found by class name and method name reflectively, private ones included.
 */
package com.alipay.mobile.common.logging.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class ReflectUtil {

    /** Calls a method by name on receiver (null for a static one). */
    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object receiver,
                                      Object[] args) throws Exception {
        // getDeclaredMethod finds only methods declared in that class itself, not inherited ones.
        // setAccessible lifts the access check.
        Method method = Class.forName(className).getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        // An exception thrown by the target arrives wrapped in InvocationTargetException.
        return method.invoke(receiver, args);
    }
}
