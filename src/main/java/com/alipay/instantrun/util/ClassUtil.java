/*
 * Turns type names written as in source, such as "int", "java.lang.String" or "int[][]", into
 * Class objects. getClass removes one trailing "[]" per step and recurses through getArrayClass,
 * then maps primitives, their wrappers and String through a fixed switch and loads any other name
 * with Class.forName. It returns null for an empty name or a class that cannot be loaded.
 */
package com.alipay.instantrun.util;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Array;

/**
 * Class tool class
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ClassUtil {

    private static final String TAG = "IR.ClassUtil";
    private static final String ARRAY_SUFFIX = "[]";

    /**
     * 是否是Array类的描述，形式为 int[][]
     */
    private static boolean isArray(String classDesc) {
        // Only the "[]" suffix counts, so a binary name such as "[I" is not treated here and goes
        // to Class.forName.
        return TextUtils.isEmpty(classDesc) ? false : classDesc.endsWith(ARRAY_SUFFIX);
    }

    /**
     * 获取数组类型(Array)的类对象
     */
    private static Class getArrayClass(String classDesc) {
        Class clazz = getClass(classDesc);
        if (clazz == null) {
            return null;
        }
        // A zero-length instance yields the array class; e.g. "int[][]" resolves "int[]", which
        // resolves int.class, giving int[].class and then int[][].class.
        return Array.newInstance(clazz, 0).getClass();
    }

    /**
     * 获取指定描述的类对象
     */
    public static Class getClass(String classDesc) {
        if (TextUtils.isEmpty(classDesc)) {
            return null;
        }

        if (isArray(classDesc)) {
            // Drops exactly the two characters of one "[]" pair.
            return getArrayClass(classDesc.substring(0, classDesc.length() - 2));
        }

        Class clazz = null;
        // Primitive names need this switch because Class.forName cannot load "int" and the like.
        switch (classDesc) {
            case "byte":
                clazz = byte.class;
                break;
            case "java.lang.Byte":
                clazz = Byte.class;
                break;
            case "short":
                clazz = short.class;
                break;
            case "java.lang.Short":
                clazz = Short.class;
                break;
            case "int":
                clazz = int.class;
                break;
            case "java.lang.Integer":
                clazz = Integer.class;
                break;
            case "long":
                clazz = long.class;
                break;
            case "java.lang.Long":
                clazz = Long.class;
                break;
            case "float":
                clazz = float.class;
                break;
            case "java.lang.Float":
                clazz = Float.class;
                break;
            case "double":
                clazz = double.class;
                break;
            case "java.lang.Double":
                clazz = Double.class;
                break;
            case "char":
                clazz = char.class;
                break;
            case "java.lang.Character":
                clazz = Character.class;
                break;
            case "boolean":
                clazz = boolean.class;
                break;
            case "java.lang.Boolean":
                clazz = Boolean.class;
                break;
            case "java.lang.String":
                clazz = String.class;
                break;
            default:
                try {
                    // Loads through the class loader that defined ClassUtil; a failure is logged
                    // as a warning and null is returned.
                    clazz = Class.forName(classDesc);
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }
                break;
        }
        return clazz;
    }
}
