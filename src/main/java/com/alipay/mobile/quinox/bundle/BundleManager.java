/*
 * Declares the operations a bundle manager exposes: looking bundles up by id, name, location or
 * class name; registering load observers and class loaders; installing, updating and uninstalling
 * bundles; saving and restoring their state; and resolving paths and resources for them. Bundles
 * are identified both by int ids and by String names, and several methods take or return name
 * collections rather than Bundle objects. The interface fixes no call order, so any sequence among
 * prepareBundles, initBundles, loadBundles and postCheckBundles is left to implementations.
 */
package com.alipay.mobile.quinox.bundle;

import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.activity.ActivityDispatcher;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox", ExportJarName = "biz,core")
public interface BundleManager {

	public String getBundleNameById(int bundleId);

	public Bundle getBundleById(int bundleId);

	public Bundle findBundleByLocation(String bundleLocation);

	public Bundle findBundleForClass(String className);

	public Bundle getBundleByName(String bundleName); 

	public void addBundleLoadObserver(BundleLoadObserver observer);

	public void removeBundleLoadObserver(BundleLoadObserver observer);

	public Iterator<Bundle> iterateBundles();

	public Bundle upgradeBundle(Bundle bundle);

	public void notifyBundleLoaded();

	public void restoreBundles(Map<String, Bundle> bundlePrototypes);

	public void saveBundleState();

	public void loadBundles();

	public void loadBundle(String bundleName);

	public void registerBundleClassLoader(String bundleName, ClassLoader classLoader);

	public void initBundles();

	public void refreshBundles();

	public Collection<Bundle> getAllBundles();

	public Set<String> getLoadedBundleNames();

	public Set<String> getUpdatedBundleNames();

	public String[] getBundleNames();

	public Set<String> collectBundleNames(List<String> abUpdatedBundles);

	/**
	 * Takes Bundle objects in a Collection; afterConfigReady and hasSoModule are boolean switches
	 * whose effect is left to implementations.
	 */
	public void installBundles(boolean afterConfigReady, Collection<Bundle> nameList, boolean hasSoModule);

	public boolean applyBundleUpdates(List<String> installList, List<String> uninstallList, Set<String> liteUpdatedBundleNames, boolean isAfterConfigReady, boolean isInstallDependency);

	/**
	 * Takes Bundle objects as varargs, so callers may pass zero or more of them or a ready-made
	 * array.
	 */
	public void uninstallBundles(Bundle... nameList);

	public boolean isBundleLoaded(Bundle b);

	public boolean isBundleInstalled(String bundleName);

	public Map<String, Bundle> getBundleMap();

	public String getBundleBaseDir();

	public BundleRegistry getBundleRegistry();

	/**
	 * Returns an Android SparseArray, which maps int keys to values, here to MergedResInfo entries
	 * nested in BundleResMerger.
	 */
	public SparseArray<BundleResMerger.MergedResInfo> getBundleIndexMap();

	/**
	 * The type here is android.os.Bundle, the platform key-value container; it is fully qualified
	 * because this package declares its own Bundle type.
	 */
	public boolean refreshUpdatedBundlesInLite(android.os.Bundle configItem, Set<String> liteUpdatedBundles);
	public ActivityDispatcher getBundleActivityHelper();

	boolean updateBundles(List<String> abUpdatedBundles, List<String> liteUpdatedBundles, Set<String> abLoggerMap, boolean isAfterConfigReady);

	/**
	 * Extends the four-argument overload with an isInstallDependency flag and a platform
	 * android.os.Bundle of feature configs.
	 */
	boolean updateBundles(List<String> abUpdatedBundles, List<String> liteUpdatedBundles, Set<String> abLoggerMap, boolean isAfterConfigReady, boolean isInstallDependency, android.os.Bundle featureConfigs);
	
	@Deprecated
	boolean updateBundlesLegacy(List<String> installList, List<String> uninstallList, Set<String> upgradeBundleNameList);
	
	public String resolveBundlePath(String filename, String sourceLocation, String bundleName);
	
	public String getBundleStoragePath();
	
	public String getBundleVersion(Bundle bundle);
	
	public String getBundleLocation(String uriString, String bundleDirPath);
	
	public String resolveBundleVersion(String bundleLocation, String resourceID);

	/**
	 * sourceLocations is varargs, so zero or more locations may be given; baseClassLoader is
	 * supplied by the caller.
	 */
	public InputStream openBundleResource(ClassLoader baseClassLoader, String uriString, String... sourceLocations);

	public String installBundleFromStream(Bundle bundle, InputStream is, boolean liteUpdatedBundle);

	public String getBundleRootPath();

	public String getBundleDataPath();

	public String getBundleDirectory(String bundleName);

	public boolean isInitialized();

	public void prepareBundles();

	public void postCheckBundles();

	public void clearBundles();

	/**
	 * Takes a BundlePatchLoader from the hotpath package, named in full because it is not
	 * imported.
	 */
	public void setDexPatch(com.alipay.mobile.quinox.hotpath.BundlePatchLoader dexPatch);

}
