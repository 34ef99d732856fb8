package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers: members are looked up as declared, walking up the superclasses, and made
 * accessible. A failure is thrown to the caller.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** Static method of the class named className. */
    public static Object invokeMethod(String className, String methodName) throws Exception {
        return invokeMethod(Class.forName(className), null, methodName, null, null);
    }

    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(Class.forName(className), null, methodName, types, args);
    }

    /** Static method of clazz. */
    public static Object invokeMethod(Class<?> clazz, String methodName) throws Exception {
        return invokeMethod(clazz, null, methodName, null, null);
    }

    public static Object invokeMethod(Class<?> clazz, String methodName, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(clazz, null, methodName, types, args);
    }

    /** Instance method of target, looked up from its runtime class. */
    public static Object invokeMethod(Object target, String methodName) throws Exception {
        return invokeMethod(target.getClass(), target, methodName, null, null);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(target.getClass(), target, methodName, types, args);
    }

    public static Object invokeMethod(Class<?> clazz, Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        Method method = getMethod(clazz, methodName, types == null ? new Class<?>[0] : types);
        return method.invoke(target, args == null ? new Object[0] : args);
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        throw new NoSuchMethodException(clazz + "." + methodName);
    }

    public static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(clazz + "." + fieldName);
    }

    /** Static field of clazz. */
    public static Object getFieldValue(Class<?> clazz, String fieldName) throws Exception {
        return getField(clazz, fieldName).get(null);
    }

    public static Object getFieldValue(Object target, String fieldName) throws Exception {
        return getField(target.getClass(), fieldName).get(target);
    }

    public static Object getFieldValue(Class<?> clazz, Object target, String fieldName) throws Exception {
        return getField(clazz, fieldName).get(target);
    }

    public static void setFieldValue(Object target, String fieldName, Object value) throws Exception {
        getField(target.getClass(), fieldName).set(target, value);
    }

    public static void setFieldValue(Class<?> clazz, Object target, String fieldName, Object value) throws Exception {
        getField(clazz, fieldName).set(target, value);
    }
}
