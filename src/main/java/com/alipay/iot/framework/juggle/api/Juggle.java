/*
 * Declares the abstract bundle-management API over Quinox bundles and lazily creates its one
 * shared implementation by loading a fixed class name through reflection. Callers obtain the
 * instance with getInstance and then use the lookup methods (by name, by class, dynamic versus
 * installed bundles) or the update and remove methods, which take an Android Bundle of extra task
 * data. UpdateState holds the string constants for update outcomes.
 */
package com.alipay.iot.framework.juggle.api;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.Bundle;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Juggle goal is to BundleSDK on Quinox, this class is BundleSDK's Interface
 */
@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
public abstract class Juggle {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile Juggle instance;

    /**
     * The first check avoids locking once the instance exists; the second, under the class lock,
     * stops two threads from both constructing it.
     */
    public static Juggle getInstance() {
        if (instance == null) {
            synchronized (Juggle.class) {
                if (instance == null) {
                    try {
                        // The implementation is loaded by name and built through its public
                        // no-argument constructor.
                        Class<?> replacedClazz = Class.forName("com.alipay.iot.framework.juggle.biz.JuggleImpl");
                        Constructor<?> replacedCon = replacedClazz.getConstructor();
                        instance = (Juggle)replacedCon.newInstance();
                    } catch (Exception e) {
                        new StringBuilder("ServiceManager create failed:").append(e);
                    }
                }
            }
        }
        // Null if reflective construction failed; because the field stays null, a later call tries
        // to construct it again.
        return instance;
    }

    public abstract void init(Context ctx);

    public abstract void debug(String bundlePath, String assetsPath);

    /**
     * GetBundleByName
     *
     * @return Bundle if exists or null
     */
    public abstract Bundle getBundleByName(String bundleName);

    public abstract BundleBrief getBundleBriefByName(String bundleName);

    /**
     * getClassLoaderByName
     *
     * @return ClassLoader if bundle exist, or null
     */
    public abstract ClassLoader getClassLoaderByName(String bundleName);

    public abstract List<String> getAllBundleNames();

    public abstract List<BundleBrief> getAllBundleBriefs();

    public abstract Map<String, Bundle> getAllBundles();

    public abstract List<String> getDynamicBundleNames();

    public abstract Map<String, Bundle> getDynamicBundles();

    public abstract Set<String> getLoadedDynamicBundleNames();

    /**
     * Find bundles by class name, includes DynamicBundles and InstalledBundles
     *
     * @return clazz in which bundle
     */
    public abstract List<Bundle> findBundleByClassName(String clazz, String version);

    /**
     * The implementation answers this through QuinoxAgent, as a slinks bundle or a bundle found by
     * name.
     */
    public abstract boolean isBundleExist(String bundleName);

    public abstract boolean isDynamicBundle(String bundleName);

    /**
     * Single-bundle form of the list overload below; the returned string is whatever the
     * implementation's update call produces.
     */
    public abstract String updateBundle(boolean isRollback, String bundleName, String bundlePath, android.os.Bundle bundleTaskExtraData);

    public abstract String updateBundle(boolean isRollback, List<String> bundleNames, List<String> bundlePaths, android.os.Bundle bundleTaskExtraData);

    public abstract boolean removeBundle(String bundleInfo, android.os.Bundle bundleTaskExtraData);

    /**
     * BundleUpdate State
     */
    @MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static class UpdateState {
        /**
         * Bundle already installed, do not need update
         */
        public static final String LOADED = "loaded";

        /**
         * Sucessfully update but not restart
         */
        public static final String UPDATED = "updated";

        /**
         * Sucessfully update and rollback
         */
        public static final String ROLLBACK = "rollback";

        /**
         * Failed update
         */
        public static final String FAILED = "failed";
    }
}
