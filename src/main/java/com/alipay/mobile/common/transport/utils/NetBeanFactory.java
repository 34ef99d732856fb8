package com.alipay.mobile.common.transport.utils;

import java.util.concurrent.ConcurrentHashMap;

/** One shared instance per class, made with its no-argument constructor on first use. */
public class NetBeanFactory {
    private static final ConcurrentHashMap<Class<?>, Object> BEANS = new ConcurrentHashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public static <T> T getBean(Class<T> clazz) {
        return (T) BEANS.computeIfAbsent(clazz, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + c.getName(), e);
            }
        });
    }
}
