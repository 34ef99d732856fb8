/*
 * Both lookups start at the runtime class and climb toward Object, because getDeclaredField and
 * getDeclaredMethod see only members declared on that exact class. setAccessible lets private
 * members be used. The first class that declares the name wins, so a subclass member hides a
 * superclass one of the same name.
 */
package com.alipay.iot.barreleye.ptrace.utils;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads hidden fields and finds hidden methods, walking up the class chain; failures give the
 * default value or null.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class ReflectUtils {
    private static final String TAG = "ptrace:ReflectUtils";

    private ReflectUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T reflectObject(Object instance, String name, T defaultValue) {
        if (instance == null) {
            return defaultValue;
        }
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked, so a field of another type is not caught here; it fails
                // as a ClassCastException where the caller uses the result.
                return (T) field.get(instance);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Errors other than an absent name, such as access failures, stop the walk instead
                // of trying superclasses.
                Log.w(TAG, "reflectObject " + name + ": " + e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static Method reflectMethod(Object instance, String name, Class<?>... argTypes) {
        if (instance == null) {
            return null;
        }
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // Parameter types must match the declaration exactly; int.class and Integer.class
                // are different types here.
                Method method = clazz.getDeclaredMethod(name, argTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                Log.w(TAG, "reflectMethod " + name + ": " + e);
                return null;
            }
        }
        return null;
    }
}
