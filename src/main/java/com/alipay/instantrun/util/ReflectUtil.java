/*
 * Finds a declared constructor or method by class name, method name and parameter type names, and
 * makes it accessible. Each name is resolved through ClassUtil.getClass, and getMember takes the
 * constructor path when the method name is "<init>". Only members declared on the named class
 * itself are searched, not inherited ones, and any failure gives null.
 */
package com.alipay.instantrun.util;

import com.alipay.instantrun.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

/**
 * Reflection tool class
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ReflectUtil {

    private static final String TAG = "IR.ReflectUtil";

    /**
     * 是否是构造函数（方法名为 &lt;init&gt;）
     */
    private static boolean isConstructor(String methodName) {
        return "<init>".equals(methodName);
    }

    /**
     * 获取指定成员，方法名为 &lt;init&gt; 则获取构造函数
     */
    public static Member getMember(String className, String methodName, String[] types) {
        // e.g. ("java.util.ArrayList", "<init>", {"int"}) yields the ArrayList(int) constructor.
        return isConstructor(methodName) ? getConstructor(className, types) : getMethod(className, methodName, types);
    }

    /**
     * 获取构造函数（如果有权限）
     */
    private static Constructor<?> getConstructor(String className, String[] types) {
        Constructor<?> constructor = null;
        try {
            Class<?> clazz = ClassUtil.getClass(className);
            Class<?> paramTypes[] = null;
            // paramTypes stays null for a null or empty types array, which selects the no-argument
            // lookup later.
            if (types != null && types.length > 0) {
                paramTypes = new Class<?>[types.length];
            }
            if (types != null) {
                for (int i = 0; i < types.length; i++) {
                    paramTypes[i] = ClassUtil.getClass(types[i]);
                }
            }
            constructor = getConstructor(clazz, paramTypes);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
        return constructor;
    }

    /**
     * 获取方法（如果有权限）
     */
    private static Method getMethod(String className, String methodName, String[] types) {
        Method method = null;
        try {
            Class<?> clazz = ClassUtil.getClass(className);
            Class<?> paramTypes[] = null;
            if (types != null && types.length > 0) {
                paramTypes = new Class<?>[types.length];
            }
            if (types != null) {
                for (int i = 0; i < types.length; i++) {
                    paramTypes[i] = ClassUtil.getClass(types[i]);
                }
            }
            method = getMethod(clazz, methodName, paramTypes);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
        return method;
    }

    /**
     * Get the specified Constructor for the receiver.
     */
    private static Constructor<?> getConstructor(Class<?> receiver, Class<?>[] paramTypes) {
        Constructor<?> constructor = null;
        try {
            if (paramTypes == null) {
                constructor = receiver.getDeclaredConstructor();
            } else {
                constructor = receiver.getDeclaredConstructor(paramTypes);
            }
        } catch (NoSuchMethodException e) {
            // A missing constructor returns null without logging.
            return constructor;
        }
        // Opens private and package constructors to reflection; an exception here reaches the
        // caller's catch.
        constructor.setAccessible(true);
        return constructor;
    }

    /**
     * Get the specified Method for the receiver.
     */
    private static Method getMethod(Class<?> receiver, String methodName, Class<?>[] paramTypes) {
        Method method = null;
        try {
            // Null paramTypes looks up the method with no parameters.
            if (paramTypes == null) {
                method = receiver.getDeclaredMethod(methodName);
            } else {
                method = receiver.getDeclaredMethod(methodName, paramTypes);
            }
        } catch (NoSuchMethodException e) {
            return method;
        }
        // Opens non-public methods; the lookup never returns a member from a superclass.
        method.setAccessible(true);
        return method;
    }
}
