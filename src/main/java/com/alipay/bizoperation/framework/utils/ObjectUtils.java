/*
 * Copies values from a map into an object's fields by reflection. Each field declared on the
 * object's runtime class is matched to the map key with the same name, so inherited fields are not
 * filled. Values are converted through their string form, so a Long 7 and the text "7" both fill
 * an int field with 7.
 */
package com.alipay.bizoperation.framework.utils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Usage: to resolve object property reflection assignment
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")

public class ObjectUtils {

    private final static String BOOLEAN = "boolean";
    private final static String JAVA_BOOLEAN = "java.lang.Boolean";
    private final static String INT = "int";
    private final static String JAVA_INTEGER = "java.lang.Integer";
    private final static String JAVA_STRING = "java.lang.String";

    private static final String TAG = ObjectUtils.class.getSimpleName();

    public static <T> void map2Obj(Map<Object, Object> map, T obj) {
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            // Keys must be field names; a missing key or a null value leaves the field as it was.
            Object value = map.get(field.getName());
            if (value == null) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                String protertyName = type == null ? "" : type.getName();
                if (protertyName == null) {
                    BioLog.i(TAG, "protertyName is null");
                } else if (protertyName.equals(JAVA_BOOLEAN) || protertyName.equals(BOOLEAN)) {
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so a
                    // value such as "yes" or 1 stores false.
                    field.set(obj, Boolean.parseBoolean(String.valueOf(value)));
                } else if (protertyName.equals(JAVA_INTEGER) || protertyName.equals(INT)) {
                    // Text that is not an integer throws NumberFormatException. The Throwable
                    // handler logs it and leaves the field unchanged.
                    field.set(obj, Integer.parseInt(String.valueOf(value)));
                } else if (protertyName.equals(JAVA_STRING)) {
                    field.set(obj, String.valueOf(value));
                } else {
                    BioLog.i(TAG, "ignore field=" + field);
                }
            } catch (IllegalAccessException e) {
                BioLog.e(TAG, e);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
    }
}
