/*
 * Turns a class name given as text into its Class object, and returns null instead of throwing
 * when the name is empty or cannot be loaded. getClass is the entry point: it strips a trailing
 * "[]" and calls getArrayClass, which calls getClass again on the shorter name, so each pair of
 * brackets adds one array dimension. Primitive names, "void", the wrapper types and String are
 * matched by a switch, and all other names go to Class.forName.
 */
package com.alipay.instantrun.compat.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Array;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ClassUtil {

    private static final String    TAG          = "IR.ClassUtil";

    private static final String    ARRAY_SUFFIX = "[]";

    /**
     * When this is non-null, each method first passes its arguments, its signature text and its
     * return type to PatchProxy.proxy; if the result's isSupported flag is set, that result is
     * returned in place of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否为数组类型
     */
    private static boolean isArray(String className) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect,true, "isArray(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Only a literal trailing "[]" counts, so null and "" give false, and a descriptor such as
        // "[I" does not count as an array here.
        return TextUtils.isEmpty(className) ? false : className.endsWith(ARRAY_SUFFIX);
    }

    /**
     * 获取arrayClass的Class对象
     *
     * @return null if NOT FOUND
     */
    private static Class getArrayClass(String className) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true,"getArrayClass(java.lang.String)", new Class[]{String.class}, Class.class);
            if (proxyResult.isSupported) {
                return (Class) proxyResult.result;
            }
        }
        Class rawClazz = getClass(className);
        // A zero-length instance of the component type yields its array class, so int.class
        // becomes int[].class; a component that was not found gives null.
        return (rawClazz == null)?null:Array.newInstance(rawClazz, 0).getClass();
    }

    /**
     * 获取Class对象
     *
     * @param className 可包含[]
     * @return null if NOT FOUND
     */
    public static Class getClass(String className) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true,"getClass(java.lang.String)", new Class[]{String.class}, Class.class);
            if (proxyResult.isSupported) {
                return (Class) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        if (isArray(className)) {
            // For "int[][]", this calls getArrayClass("int[]"), whose getClass call strips to
            // "int" and gets int.class. That becomes int[].class and then int[][].class.
            return getArrayClass(className.substring(0, className.length() - ARRAY_SUFFIX.length()));
        } else {
            // 基本类型、基本类型封装类型、String类比较特殊
            switch (className) {
                // Class.forName rejects names such as "int", so primitives must be matched here;
                // the wrapper and String cases are answered without a class-loader lookup.
                case "byte":
                    return byte.class;
                case "short":
                    return short.class;
                case "int":
                    return int.class;
                case "long":
                    return long.class;
                case "float":
                    return float.class;
                case "double":
                    return double.class;
                case "char":
                    return char.class;
                case "boolean":
                    return boolean.class;
                case "void":
                    return void.class;
                case "java.lang.Byte":
                    return Byte.class;
                case "java.lang.Short":
                    return Short.class;
                case "java.lang.Integer":
                    return Integer.class;
                case "java.lang.Long":
                    return Long.class;
                case "java.lang.Float":
                    return Float.class;
                case "java.lang.Double":
                    return Double.class;
                case "java.lang.Character":
                    return Character.class;
                case "java.lang.Boolean":
                    return Boolean.class;
                case "java.lang.Void":
                    return Void.class;
                case "java.lang.String":
                    return String.class;
                default:
                    // 此className为常规className
                    try {
                        // Class.forName needs a binary name, so a nested class must be written as
                        // "Outer$Inner". It also initializes the class it loads.
                        return Class.forName(className);
                    } catch (Throwable tr) {
                        // Because Throwable is caught, linkage and initializer errors become a
                        // logged warning and a null result, so they do not reach the caller.
                        LoggerFactory.getTraceLogger().warn(TAG, tr);
                        return null;
                    }
            }
        }
    }
}
