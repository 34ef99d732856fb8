/*
 * Serves the agent API by forwarding calls to the BundleManager and ResourcesProvider given at
 * construction, and to the launcher application's singletons for class loading, upgrade state and
 * old resources. Most methods are direct pass-throughs. The exceptions are these: reused locations
 * are collected only after an upgrade or downgrade, resource lookup falls back to a merged bundle,
 * class lookups go through the host class loader, and several methods turn a thrown error into a
 * logged null. The resources proxy is the only state this class changes after construction.
 */
package com.alipay.mobile.quinox.obfuscate;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.api.proxy.ResourcesProxy;
import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.BundleManagerImpl;
import com.alipay.mobile.quinox.bundle.BundleUpdate;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.MixUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.SlinksBundleUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Quinox agent impl
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class QuinoxAgentImpl extends QuinoxAgent {
	private BundleManager    bundleManager;
	private ResourcesProvider resourcesManager;
	/**
	 * This field starts as null and changes only through setResourcesProxy; the getter returns
	 * whatever was last set, without synchronisation.
	 */
	private ResourcesProxy resourcesProxy;
	
	public QuinoxAgentImpl(BundleManager bundleManager, ResourcesProvider resourcesManager) {
		this.bundleManager = bundleManager;
		this.resourcesManager = resourcesManager;
	}

	@Override
	public final Collection<String> getAllBundleNames() {
		Collection<Bundle> bundles = bundleManager.getAllBundles();
		// The result is a new list sized to the bundle count, filled in the collection's iteration
		// order.
		List<String> bundleNames = new ArrayList<String>(bundles.size());
		for (Bundle bundle : bundles) {
			bundleNames.add(bundle.getName());
		}
		return bundleNames;
	}

	@Override
	public final boolean isMixBundle(String bundleName) {
		return MixUtil.isEnbBundle(bundleName);
	}

	@Override
	public final boolean isSlinksBundle(String bundleName) {
		return SlinksBundleUtil.isSlinksBundle(bundleName);
	}

	@Override
	public final String getBundleLocation(String bundleName) {
		return bundleManager.resolveBundleVersion(bundleName, null);
	}

	@Override
	public final Map<String, String> getReusedBundleLocations() {
		// The result stays null, not an empty map, when there was no upgrade or downgrade or no
		// updated bundle names, so callers must handle null.
		Map<String, String> bundleNameLocations = null;
		final LauncherApplication app = LauncherApplication.getInstance();
		UpgradeHelper.UpgradeEnum upgrade = UpgradeHelper.getInstance(app).getUpgrade();
		if (UpgradeHelper.UpgradeEnum.UPGRADE == upgrade || UpgradeHelper.UpgradeEnum.DOWNGRADE == upgrade) {
			Set<String> bundleNames = BundleUpdate.getUpdateBundleNames(app);
			if (null != bundleNames && !bundleNames.isEmpty()) {
				bundleNameLocations = new HashMap<String, String>(bundleNames.size());
				for (String bundleName : bundleNames) {
					// Each updated name is looked up in the manager. The map holds that bundle's
					// current location under its name.
					bundleNameLocations.put(bundleName, bundleManager.getBundleByName(bundleName).getLocation());
				}
			}
		}
		Log.d("QuinoxAgent", "QuinoxAgentImpl.getReusedBundleLocations() : " + StringUtil.map2String(bundleNameLocations));
		return bundleNameLocations;
	}

	@Override
	public final Bundle findBundleByName(String bundleName) {
		// This is the only lookup here taken under the shared BundleManagerImpl lock. The other
		// getBundleByName calls in this class are not synchronised.
		synchronized (BundleManagerImpl.LOCK) {
			return bundleManager.getBundleByName(bundleName);
		}
	}

	@Override
	public final List<Bundle> findBundleByClass(String className, String prefferedBundleName) {
		LauncherApplication app = LauncherApplication.getInstance();
		// The cast assumes the application's host loader is a HostClassLoader; the null check that
		// follows covers only an absent loader.
		HostClassLoader classLoader = (HostClassLoader)app.getHostClassLoader();
		// An empty or null class name, or a missing loader, returns null rather than an empty
		// list.
		if (!TextUtils.isEmpty(className) && classLoader != null) {
			return classLoader.getExportingBundles(className, prefferedBundleName);
		}
		return null;
	}

	@Override
	public final ClassLoader findClassLoaderByBundleName(String bundleName) {
		HostClassLoader classLoader = (HostClassLoader)LauncherApplication.getInstance().getHostClassLoader();
		if (classLoader != null) {
			return classLoader.getBundleClassLoader(bundleName, true);
		}
		return null;
	}

	@Override
	public final boolean updateBundles(List<String> bundlePaths, List<String> bundleNamesToUninstall, Set<String> compulsoryBundleNames) {
		// This overload forwards true as the fourth argument, so callers without extra options
		// always get that setting.
		return bundleManager.updateBundles(bundlePaths, bundleNamesToUninstall, compulsoryBundleNames, true);
	}

	@Override
	public final boolean updateBundles(List<String> bundlePaths, List<String> bundleNamesToUninstall, Set<String> compulsoryBundleNames, boolean needCheckVersion, boolean fromLatestBatch, android.os.Bundle result) {
		return bundleManager.updateBundles(bundlePaths, bundleNamesToUninstall, compulsoryBundleNames, needCheckVersion, fromLatestBatch, result);
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#getResourcesByBundle(java.lang.String)
	 */
	@Override
	public final Resources getResourcesByBundle(String bundleName) {
		Bundle bundle = bundleManager.getBundleByName(bundleName);

		if (bundle == null){
			// An unknown bundle name falls back to the bundle named "merged-slink-bundles-res"
			// before giving up.
			bundle = bundleManager.getBundleByName("merged-slink-bundles-res");
		}

		if (bundle != null) {
			try {
				// Exceptions from the provider are logged and end in null, the same result as when
				// neither bundle is found.
				return resourcesManager.getBundleResources(bundle);
			} catch (Exception e) {
				LogUtil.e("QuinoxAgent", "getResourcesByBundle", e);
			}
		} else {
			LogUtil.e("QuinoxAgent", "Can't find Bundle by bundleName [" + bundleName + "]");
		}

		return null;
	}
	
	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#setupInstrumentation()
	 */
	@Override
	public final void setupInstrumentation(){
		try {
			// A true result is reported as an "IllegalInstrumentation" monitor event. Any
			// Throwable is reported and traced, and never reaches the caller.
			boolean illegal = LauncherApplication.getInstance().setupInstrumentation();
			if(illegal){
				MonitorLogger.exception("IllegalInstrumentation", null, null);
			}
		}catch (Throwable e){
			MonitorLogger.exception("ExceptionInstrumentation", e, null);
			TraceLogger.e("QuinoxAgent", e);
		}
		
	}


	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#isCloneResources(android.content.res.Resources)
	 */
	@Override
	public final boolean isCloneResources(Resources resources) {
		// Resources count as a clone exactly when the provider reports that it manages them.
		return resourcesManager.isManagedResources(resources);
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#getOldResources()
	 */
	@Override
	public final Resources getOldResources() {
		return LauncherApplicationWrapper.getInstance().getOldResources();
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#getResourcesProxy()
	 */
	@Override
	public final ResourcesProxy getResourcesProxy() {
		return resourcesProxy;
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#setResourcesProxy(com.alipay.mobile.quinox.api.proxy.ResourcesProxy)
	 */
	@Override
	public final void setResourcesProxy(ResourcesProxy resourcesProxy) {
		this.resourcesProxy = resourcesProxy;
	}
	
	
	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#isDynamicBundle(java.lang.String)
	 */
	@Override
	public final boolean isDynamicBundle(String bundleName) {
		return bundleManager.isBundleInstalled(bundleName);
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#getDynamicSets()
	 */
	@Override
	public final String[] getDynamicSets() {
		return bundleManager.getBundleNames();
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#getLoadedDynamicSets()
	 */
	@Override
	public final Set<String> getLoadedDynamicSets() {
		return bundleManager.getLoadedBundleNames();
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#getPreInstallBundles()
	 */
	@Override
	public final Map<String, Bundle> getPreInstallBundles() {
		Map<String, Bundle> map = new HashMap<>();
		try {
			// restoreBundles fills the passed map. On failure null is returned instead of the
			// partly filled map, so null means failure and an empty map means no bundles.
			bundleManager.restoreBundles(map);
		} catch (Throwable e) {
			TraceLogger.w("QuinoxAgent", "getPreInstallBundles fail", e);
			return null;
		}
		LogUtil.d("QuinoxAgent", "getPreInstallBundles size:"+map.size());
		return map;
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#getAllBundles()
	 */
	@Override
	public final Map<String, Bundle> getAllBundles() {
		return bundleManager.getBundleMap();
	}

	/**
	 * @see com.alipay.mobile.quinox.api.QuinoxAgent#makeBundleFromFile(java.lang.String)
	 */
	@Override
	public final Bundle makeBundleFromFile(String location) {
		Bundle bundle = null;
		try {
			// Any Throwable is logged and leaves the result null.
			bundle = BundleManagerImpl.readBundleFromFile(location);
		} catch (Throwable e) {
			TraceLogger.w("QuinoxAgent", "makeBundleFromFile fail" , e);
		}
		return bundle;
	}


}
