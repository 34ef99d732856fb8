/*
 * Name-keyed registry of provider objects, backed by a ConcurrentHashMap so threads can register
 * and read at the same time.
 */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Providers the container asks, by interface name.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5ProviderManager {
    private final Map<String, Object> providers = new ConcurrentHashMap<>();

    public void setProvider(String name, Object provider) {
        // ConcurrentHashMap rejects null values, so a null provider removes the entry instead of
        // storing it.
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment; an unknown name gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getProvider(String name) {
        return (T) providers.get(name);
    }
}
