package com.alipay.zoloz.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Objects as text maps.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * The object's instance fields (its class and superclasses) by name, values as text; null for
     * a null object.
     */
    public static HashMap<String, String> objectToStringMap(Object object) {
        if (object == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    map.put(field.getName(), String.valueOf(field.get(object)));
                } catch (Exception e) {
                    map.put(field.getName(), String.valueOf(e));
                }
            }
        }
        return map;
    }
}
