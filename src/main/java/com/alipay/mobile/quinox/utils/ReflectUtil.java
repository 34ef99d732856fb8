/*
 * Looks up a method or field by name on a class, then on each superclass in turn, makes it
 * accessible, and then invokes, reads or writes it. Every public entry funnels into
 * invokeMethod(Class, Object, ...), getField or classForName. Every reflection failure is rethrown
 * through sneakyThrow, so callers need no throws clause or catch for checked exceptions.
 */
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers: members are looked up as declared, walking up the superclasses, and made
 * accessible. A failure reaches the caller as the reflection exception itself, undeclared.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** Static method of the class named className. */
    public static Object invokeMethod(String className, String methodName) {
        // A String argument typed as String picks this overload, which loads the class by that
        // name, rather than the overload taking an Object target.
        return invokeMethod(classForName(className), null, methodName, null, null);
    }

    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object[] args) {
        return invokeMethod(classForName(className), null, methodName, types, args);
    }

    /** Static method of clazz. */
    public static Object invokeMethod(Class<?> clazz, String methodName) {
        return invokeMethod(clazz, null, methodName, null, null);
    }

    public static Object invokeMethod(Class<?> clazz, String methodName, Class<?>[] types, Object[] args) {
        return invokeMethod(clazz, null, methodName, types, args);
    }

    /** Instance method of target, looked up from its runtime class. */
    public static Object invokeMethod(Object target, String methodName) {
        return invokeMethod(target.getClass(), target, methodName, null, null);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] args) {
        return invokeMethod(target.getClass(), target, methodName, types, args);
    }

    /**
     * A null target calls a static method; null types and null args both mean no parameters.
     */
    public static Object invokeMethod(Class<?> clazz, Object target, String methodName, Class<?>[] types, Object[] args) {
        try {
            Method method = getMethod(clazz, methodName, types == null ? new Class<?>[0] : types);
            // An exception thrown by the invoked method arrives wrapped in
            // InvocationTargetException, which is rethrown as is.
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Exception e) {
            throw ReflectUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... types) {
        // The nearest class wins, so a subclass override is found before the superclass version;
        // interfaces are never searched.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match the declaration exactly; a subclass of a parameter
                // type doesn't match.
                Method method = c.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        // The message uses Class.toString, so it reads like class com.example.Foo.bar.
        throw ReflectUtil.<RuntimeException>sneakyThrow(new NoSuchMethodException(clazz + "." + methodName));
    }

    public static Field getField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw ReflectUtil.<RuntimeException>sneakyThrow(new NoSuchFieldException(clazz + "." + fieldName));
    }

    /** Static field of clazz. */
    public static Object getFieldValue(Class<?> clazz, String fieldName) {
        try {
            // Passes a null receiver, so this reads only static fields.
            return getField(clazz, fieldName).get(null);
        } catch (Exception e) {
            throw ReflectUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * The lookup starts at the runtime class, which can find a subclass field that hides the one
     * wanted; the three-argument form starts at a chosen class.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        try {
            return getField(target.getClass(), fieldName).get(target);
        } catch (Exception e) {
            throw ReflectUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    public static Object getFieldValue(Class<?> clazz, Object target, String fieldName) {
        try {
            return getField(clazz, fieldName).get(target);
        } catch (Exception e) {
            throw ReflectUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void setFieldValue(Object target, String fieldName, Object value) {
        try {
            getField(target.getClass(), fieldName).set(target, value);
        } catch (Exception e) {
            throw ReflectUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void setFieldValue(Class<?> clazz, Object target, String fieldName, Object value) {
        try {
            getField(clazz, fieldName).set(target, value);
        } catch (Exception e) {
            throw ReflectUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    private static Class<?> classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw ReflectUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
