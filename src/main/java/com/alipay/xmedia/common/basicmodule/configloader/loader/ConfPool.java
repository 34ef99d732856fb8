/*
 * A process-wide registry maps config keys to their ConfigRegister entries, with a second map from
 * config class to key for registrations made through annotations. Every method is synchronized on
 * the single instance, so the two maps change together. clear and remove unregister each register
 * before dropping it.
 */
package com.alipay.xmedia.common.basicmodule.configloader.loader;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * key:key or config class 1:1 value:{@link ConfigRegister} config data and their's notity
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ConfPool {

    private Map<String, ConfigRegister> mConfigMap = new HashMap<>();

    /**
     * This class-to-key index is filled only when put gets isTriggetThroughAnno true. get(Class)
     * resolves through it into mConfigMap.
     */
    @Deprecated
    private Map<Class, String> mConfigKeyMap = new HashMap<>();

    private ConfPool() {
        //Do nothing
    }

    /**
     * Holder-class idiom: the instance is created when InnerClass is first loaded, which happens
     * on the first getIns call.
     */
    public static ConfPool getIns() {
        return InnerClass.mIns;
    }

    public synchronized void clear() {
        for (ConfigRegister register : mConfigMap.values()) {
            if (register != null) {
                register.unregisterConfig();
            }
        }
        mConfigKeyMap.clear();
        mConfigMap.clear();
    }

    public synchronized ConfigRegister get(String key) {
        return mConfigMap.get(key);
    }

    /**
     * Returns null when the class was never indexed, when its key is empty, or when the key no
     * longer has a register.
     */
    public synchronized <T> ConfigRegister<T> get(Class<T> clz) {
        if (mConfigKeyMap.containsKey(clz)) {
            String key = mConfigKeyMap.get(clz);

            if (!TextUtils.isEmpty(key) && mConfigMap.containsKey(key)) {
                return mConfigMap.get(key);
            }
        }

        return null;
    }

    public synchronized <T> void put(String key, ConfigRegister<T> register, Class<T> clz, boolean isTriggetThroughAnno) {
        mConfigMap.put(key, register);
        // A class registered without the annotation flag cannot be found by get(Class), only by
        // its key.
        if (isTriggetThroughAnno) {
            mConfigKeyMap.put(clz, key);
        }
    }

    public synchronized int size() {
        return mConfigMap.size();
    }

    public synchronized boolean containKey(String key) {
        return mConfigMap.containsKey(key);
    }

    public synchronized void remove(String key) {
        if (mConfigMap.containsKey(key)) {
            ConfigRegister config = mConfigMap.get(key);
            config.unregisterConfig();
            mConfigMap.remove(key);

            // The class entry is dropped only when some class maps to this key. The entry removed
            // is the one for the register's own class.
            if (mConfigKeyMap.containsValue(key)) {
                Class clz = config.getConfigClass();
                mConfigKeyMap.remove(clz);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerClass {
        private static ConfPool mIns = new ConfPool();

        private InnerClass() {
            //do nothing
        }
    }
}
