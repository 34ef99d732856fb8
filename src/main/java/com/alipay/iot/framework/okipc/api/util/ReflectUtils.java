/*
 * Wraps Java reflection to build objects, call methods and read or write fields by class name,
 * opening private members with setAccessible. Most helpers swallow failures and return null,
 * printing or logging the exception. setFieldWithException instead passes the original exception
 * on, which MemoryFileHelper relies on when it patches MemoryFile fields. getMethod only looks a
 * method up, and invokeMethod makes it accessible and calls it.
 */
package com.alipay.iot.framework.okipc.api.util;

import android.text.TextUtils;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class ReflectUtils {

    /**
     * Picks the constructor whose parameter types equal the runtime classes of args. A constructor
     * taking a primitive or a supertype is therefore not found, and a null element throws inside
     * the try; either way the result is null.
     */
    public static Object getInstance(String className, Object... args) {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className null");
        }

        Object o = null;
        try {
            Class<?> clazz = Class.forName(className);
            // An empty varargs call passes an empty array, not null, and that also finds the
            // no-argument constructor.
            if (args != null) {
                int length = args.length;
                Class[] declareParameterTypes = new Class[length];
                for (int i = 0; i < length; i++) {
                    declareParameterTypes[i] = args[i].getClass();
                }
                Constructor<?> constructor = clazz.getDeclaredConstructor(declareParameterTypes);
                constructor.setAccessible(true);
                o = constructor.newInstance(args);
            } else {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                o = constructor.newInstance();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return o;
    }

    /**
     * Matches the method as getInstance matches constructors, only among methods declared on
     * className itself. instance may be null for a static method, and null is returned both on
     * failure and for a void method.
     */
    public static Object invoke(String className, Object instance, String methodName, Object... args) {

        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className null");
        }
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("methodName null");
        }

        Object retValue = null;
        try {
            Class<?> clazz = Class.forName(className);
            if (args != null) {
                int length = args.length;
                Class[] declareParameterTypes = new Class[length];
                for (int i = 0; i < length; i++) {
                    declareParameterTypes[i] = args[i].getClass();
                }
                Method method = clazz.getDeclaredMethod(methodName, declareParameterTypes);
                method.setAccessible(true);
                retValue = method.invoke(instance, args);
            } else {
                Method method = clazz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                retValue = method.invoke(instance);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return retValue;
    }

    public static Object invokeMethod(Object instance, Method method, Object... args) {

        if (method == null) {
            throw new IllegalArgumentException("method null");
        }

        Object retValue = null;
        // Runs outside the try, so an access failure here reaches the caller instead of returning
        // null.
        method.setAccessible(true);
        try {
            retValue = method.invoke(instance, args);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return retValue;
    }

    /**
     * instance may be null for a static field; null on failure cannot be told apart from a field
     * holding null.
     */
    public static Object getField(String className, Object instance, String fieldName){

        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className null");
        }
        if (TextUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException("fieldName null");
        }

        Object retValue = null;
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            retValue = field.get(instance);
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        return retValue;

    }

    public static void setField(
            final String className,
            final Object targetInstance,
            final String fieldName,
            final Object value
    ) {

        // An empty class name is ignored, and every other failure, including one from
        // setFieldWithException, is only logged.
        if (TextUtils.isEmpty(className)) return;

        try {
            Class<?> clazz = Class.forName(className);
            setFieldWithException(clazz, targetInstance, fieldName, value);
        } catch (Throwable throwable) {
            IpcLogger.w(throwable);
        }

    }

    /**
     * Lets the original exception, checked or not, reach the caller, such as NoSuchFieldException
     * when a platform class lacks the field.
     */
    public static void setFieldWithException(
            final Class<?> clazz,
            final Object targetInstance,
            final String fieldName,
            final Object value
    ) {

        try {
            if (clazz == null) {
                throw new IllegalArgumentException("clazz null");
            }

            if (TextUtils.isEmpty(fieldName)) {
                throw new IllegalArgumentException("fieldName null");
            }

            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(targetInstance, value);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    public static Method getMethod(String className, String methodName, Class... declareParameterTypes) {

        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className null");
        }
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("methodName null");
        }

        Method method = null;
        try {
            Class<?> clazz = Class.forName(className);
            // Not made accessible here; invokeMethod does that when it calls the method.
            method = clazz.getDeclaredMethod(methodName, declareParameterTypes);
        } catch (Exception e) {
            IpcLogger.w(e);
        }
        return method;

    }

    /**
     * T is inferred as RuntimeException at each call, so a checked exception leaves without being
     * declared or wrapped. The return type lets callers write throw rethrow(...) so the compiler
     * sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
