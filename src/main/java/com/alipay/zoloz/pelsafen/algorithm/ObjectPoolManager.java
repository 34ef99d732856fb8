/*
 * Keeps one CacheObjectContainer per class name inside a single shared instance, so callers can
 * borrow instances of any class with a no-argument constructor and hand them back. getObject
 * creates the container for a class on first use and delegates to it. release and destory find the
 * container by the runtime class name of the object passed. Only getObject locks the manager;
 * release and both destory methods read the map without that lock.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class ObjectPoolManager {
    private static final ObjectPoolManager _defaultManager = new ObjectPoolManager();
    private HashMap<String, CacheObjectContainer> cacheObjectHash = new HashMap<String, CacheObjectContainer>();

    public static ObjectPoolManager getDefault(){
        return _defaultManager;
    }

    /**
     * Borrows, returns and borrows again; t2 is the same instance as t1, because release marked it
     * free and the container reuses it.
     */
    public static void main(String[] args) {
        Object t1 = ObjectPoolManager.getDefault().getObject(ObjectPoolManager.class);
        ObjectPoolManager.getDefault().release(t1);
        Object t2 = ObjectPoolManager.getDefault().getObject(ObjectPoolManager.class);
        ObjectPoolManager.getDefault().release(t2);
    }

    /**
     * Empties every container but keeps each one in the map, so later getObject calls refill the
     * same containers.
     */
    public void destory(){
        for (String key : cacheObjectHash.keySet()) {
            CacheObjectContainer cacheObjectContainer = cacheObjectHash.get(key);
            cacheObjectContainer.destory();
        }
    }

    public <T> T getObject(Class<T> clazz) {
        synchronized (this) {
            T obj = null;
            try {
                // Builds an extra instance on every call only to learn the class name; if
                // construction fails, the message is printed and obj, still null, is returned.
                obj = clazz.newInstance();
                String className = obj.getClass().getName();
                if (!cacheObjectHash.containsKey(className)) {
                    CacheObjectContainer<T> container = new CacheObjectContainer<T>(clazz);
                    cacheObjectHash.put(className, container);
                    return container.getObject();
                } else {
                    CacheObjectContainer<T> container = cacheObjectHash.get(className);
                    return container.getObject();
                }
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
            return obj;
        }
    }

    public <T> void release(T obj) {
        // Uses the runtime class, so a subclass instance is looked up under the subclass's own
        // name; a null obj throws NullPointerException here.
        String cName = obj.getClass().getName();
        if (cacheObjectHash.containsKey(cName)) {
            CacheObjectContainer<T> container = cacheObjectHash.get(cName);
            container.release(obj);
        }
    }

    public <T> void destory(T obj) {
        String className = obj.getClass().getName();
        if (cacheObjectHash.containsKey(className)) {
            CacheObjectContainer<T> container = cacheObjectHash.get(className);
            container.destory();
        }
    }
}
