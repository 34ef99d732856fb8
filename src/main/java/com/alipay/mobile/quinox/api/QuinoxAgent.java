/*
 * Declares an abstract process-wide entry point for finding bundles, updating them, and querying
 * class loaders and resources by bundle name. A concrete subclass is installed through init and
 * then reached from anywhere through getInstance. The static slot is the only state, so init must
 * run before the first getInstance call.
 */
package com.alipay.mobile.quinox.api;

import android.content.res.Resources;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.api.proxy.ResourcesProxy;
import com.alipay.mobile.quinox.bundle.Bundle;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: QuinoxAgent
 * @Package: com.alipay.mobile.quinox.api
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public abstract class QuinoxAgent {
    /**
     * Package-private, so code in the same package can read or set it directly. init overwrites
     * any earlier value without checks, and passing null makes later getInstance calls throw
     * again.
     */
    static QuinoxAgent sInstance = null;
    public static void init(QuinoxAgent agent) {
        sInstance = agent;
    }
    
    /**
     * Fails fast instead of returning null, so callers can use the result directly.
     */
    public static QuinoxAgent getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("QuinoxAgent is not initialized");
        }
        return sInstance;
    }
    public abstract ResourcesProxy getResourcesProxy();
    public abstract void setResourcesProxy(ResourcesProxy resourcesProxy);
    public abstract Bundle findBundleByName(String bundleName);
    public abstract List<Bundle> findBundleByClass(String className, String bundleName);
    public abstract Collection<String> getAllBundleNames();
    public abstract Map<String, Bundle> getAllBundles();
    /**
     * The short overload; the six-argument form adds flags for skipping resource loading and
     * upgrading, plus an android.os.Bundle of extra parameters, which is a different type from the
     * quinox Bundle returned elsewhere.
     */
    public abstract boolean updateBundles(List<String> bundleFileList, List<String> justEnable, Set<String> bundleNames);
    public abstract boolean updateBundles(List<String> bundleFileList, List<String> justEnable, Set<String> bundleNames, boolean skipResourceLoading,
                                          boolean needUpgrade, android.os.Bundle params);
    public abstract Bundle makeBundleFromFile(String bundleFile);
    public abstract boolean isSlinksBundle(String bundleName);
    public abstract boolean isMixBundle(String bundleName);
    public abstract boolean isDynamicBundle(String bundleName);
    public abstract void setupInstrumentation();
    public abstract boolean isCloneResources(Resources resource);
    public abstract ClassLoader findClassLoaderByBundleName(String bundleName);
    public abstract Map<String, String> getReusedBundleLocations();
    public abstract String getBundleLocation(String bundleName);
    public abstract Map<String, Bundle> getPreInstallBundles();
    public abstract Set<String> getLoadedDynamicSets();
    public abstract String[] getDynamicSets();
    public abstract Resources getOldResources();
    public abstract Resources getResourcesByBundle(String bundleName);
}
