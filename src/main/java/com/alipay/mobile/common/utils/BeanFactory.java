/*
 * Lazily creates one instance per class and caches it in a concurrent map shared by all callers,
 * keyed by class name. getBean checks the cache through getObject and otherwise builds the
 * instance from its no-argument constructor while holding a lock on the Class object; clearAllBean
 * empties the cache so later calls build fresh instances.
 */
package com.alipay.mobile.common.utils;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName="api", Product = "\u57fa\u7840\u7ec4\u4ef6", Level = "framework", BundleName = "iot-middleware-network")
public class BeanFactory {

    private static final Map<String, Object> beanMap = new ConcurrentHashMap<String, Object>();

    @SuppressWarnings("unchecked")
	public static final <T> T getBean(Class<T> clazz) {
        T bean = getObject(clazz);
        if (bean == null) {
            synchronized (clazz) {
                // Checked again under the class lock so threads racing past the first check build
                // only one instance.
                bean = getObject(clazz);
                if (bean == null) {
                    try {
                        // The constructor may be private, which setAccessible allows for; any
                        // failure, including no such constructor, is rethrown unchecked.
                        Constructor<T> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        bean = constructor.newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Cached only after construction succeeds, so a failed build leaves no entry
                    // and the next call tries again.
                    beanMap.put(clazz.getName(), bean);
                }
            }
        }
        return bean;
    }

	public static final void clearAllBean() {
        // Instances already handed out stay usable; only the cache forgets them.
        beanMap.clear();
    }

    /**
     * Returns null both when nothing is cached and when the lookup throws.
     */
    public static final <T> T getObject(Class<T> clazz) {
        try {
			@SuppressWarnings("unchecked")
			T ret = (T) beanMap.get(clazz.getName());
			if (ret != null) {
				return ret;
			}
        } catch (Throwable e) {
			LogCatUtil.error("BeanFactory", "1. BEAN_MAP.get exception. " + e.toString());
        }
        return null;
    }

}
