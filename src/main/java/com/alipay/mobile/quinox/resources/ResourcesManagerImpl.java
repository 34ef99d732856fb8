/*
 * Builds Android Resources for bundles by filling a new AssetManager, through reflective
 * addAssetPath calls, with the host APK path plus the paths of a bundle's dependencies, and caches
 * each result weakly by bundle name and display metrics. getResources is the main entry. It
 * returns the shared host resources in a lite process, in streamline mode, or when no bundle with
 * package id 27 is involved. Otherwise it resolves dependencies and calls buildResources. Creation
 * is serialized on this with double-checked cache lookups. resourcesCache, clonedResourcesCache,
 * extraDependNames and bundleLocations are shared across calls, and clearCachedBundleResources
 * resets the two caches and streamline mode.
 */
package com.alipay.mobile.quinox.resources;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.webkit.CookieManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.BundleResMerger;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundle;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.compat.WebViewCompat;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.DiskUtil;
import com.alipay.mobile.quinox.utils.LiteProcessInfo;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

@MpaasClassInfo(ExportJarName = "biz", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public class ResourcesManagerImpl implements ResourcesProvider {

    private final static String TAG = "BundleResources";
    /**
     * Serves as the bundle name of the host cache key and of the host bundle that
     * createHostResources builds; buildResources compares against it to detect a host build.
     */
    private final static String APPLICATION_RESOURCES = "application_resources";
    /**
     * Preference key, default true: when set, a bundle whose dependency set has no package id 27
     * receives the host resources instead of its own instance.
     */
    private final static String RESOURCE_RETURN_SUBSET_CONFIG = "resource_return_subset";
    /**
     * Preference key, default false: on Lollipop and later, lets a host build reuse the
     * application's existing AssetManager rather than a fresh one.
     */
    private final static String QUINOX_USE_ORIGIN_ASSETS = "quinox_use_origin_assets";
    /**
     * Preference key, default false, that gates checkSysPkgId.
     */
    private final static String CHECK_SYS_PKGID_CONFIG = "quinox_check_sys_pkgId";

	private final BundleManager bundleManager;
	private LauncherApplication application;
    private WebViewResourceManager assetPathHook;
	
	/**
	 * Values are weak so unused Resources can be collected. The host instance may sit here under
	 * its own key and under the keys of bundles that received it as a subset.
	 */
	private final Map<ResourcesKey, WeakReference<Resources>> resourcesCache = new ConcurrentHashMap<ResourcesKey, WeakReference<Resources>>();
	/**
	 * Filled only by getClonedResources and kept apart from resourcesCache; isManagedResources
	 * looks only here.
	 */
	private final Map<ResourcesKey, WeakReference<Resources>> clonedResourcesCache = new ConcurrentHashMap<ResourcesKey, WeakReference<Resources>>();
	/**
	 * Last extra dependency names passed to getResources per bundle name; a different set evicts
	 * that bundle's cached instance so it is rebuilt.
	 */
	private final Map<String, Set<String>> extraDependNames = new ConcurrentHashMap<String, Set<String>>();
	/**
	 * Locations already seen per bundle name; the file-existence check in buildResources runs only
	 * the first time a location appears.
	 */
	private final Map<String, HashSet<String>> bundleLocations = new ConcurrentHashMap<String, HashSet<String>>();
	private BundleResourcesDelegateFactory delegateFactory;
    /**
     * Read without a lock in getResources. It is true when no two resource-carrying bundles, other
     * than package id 127, share a package id.
     */
    private volatile boolean streamlineMode = false;
	
	/**
	 * streamline mode is computed here, so bundleManager must already list its bundles;
	 * clearCachedBundleResources recomputes it later.
	 */
	public ResourcesManagerImpl(LauncherApplication application, BundleManager bundleManager) {
        this.assetPathHook = WebViewResourceManager.getInstance();
        this.application = application;
		this.bundleManager = bundleManager;
        checkStreamlineMode();
	}
	
	/**
	 * Scans bundles for a repeated package id. Example: resource bundles with ids 27, 28, 28 give
	 * false at the second 28; two bundles with id 127 are ignored and leave it true. If the scan
	 * throws, the field keeps its previous value, false on first use.
	 */
	private void checkStreamlineMode() {
	    try {
	        boolean _streamlineMode = true;
	        Iterator<Bundle> iterNow_ = bundleManager.iterateBundles();
	        Bundle nowBundle_;
	        Integer nowPackageid_;
	        Set<Integer> packageIds_ = new HashSet<Integer>();
	        while (iterNow_.hasNext()) {
	            nowBundle_ = iterNow_.next();
	            // Bundles without resources cannot clash, so they are not counted.
	            if(!nowBundle_.containRes()) {
	                continue;
	            }
	            nowPackageid_ = nowBundle_.getPackageId();
	            // Package id 127 is the id the host bundle carries, so repeats of it are not
	            // counted.
	            if(127 == nowPackageid_.intValue()) {
	                continue;
	            }
	            if(packageIds_.contains(nowPackageid_)) {
	                _streamlineMode = false;
	                break;
	            } else {
	                packageIds_.add(nowPackageid_);
	            }
	        }
	        streamlineMode = _streamlineMode;
	    } catch (Throwable t) {
            TraceLogger.w(TAG, t);
	    }
	}

    /**
     * Walks dependency names depth first. The first level comes from the given names, deeper
     * levels from each bundle's own getDependNames. A bundle is added before its names are
     * followed, and the contains check stops cycles. Null or empty names, names containing
     * "-quinox", and names with no installed bundle are skipped.
     */
    private void collectShallowDepends(Set<Bundle> shallowDepends, Bundle bundle, Set<String> dependNames) {
        shallowDepends.add(bundle);
        if (dependNames != null && !dependNames.isEmpty()) {
            for (String dependName : dependNames) {
                if (dependName == null || dependName.length() == 0 || dependName.contains("-quinox")) {
                    continue;
                }
                Bundle _bundle = bundleManager.getBundleByName(dependName);
                if (_bundle != null && !shallowDepends.contains(_bundle)) {
                    Set<String> _dependNames = _bundle.getDependNames();
                    collectShallowDepends(shallowDepends, _bundle, _dependNames);
                }
            }
        }
    }

    /**
     * Always returns a new set or null, never the bundle's own set, so callers may add to it.
     * Example: {"a"} with ("b", "a") gives {"a", "b"}. Null results only when both inputs are
     * empty.
     */
    private static Set<String> mergeDependNames(Set<String> dependNames, String... extDependNames) {
        Set<String> _dependNames;
        if (dependNames == null || dependNames.isEmpty()) {
            if (extDependNames == null || extDependNames.length <= 0) {
                _dependNames = null;
                return _dependNames;
            }
            _dependNames = new HashSet(extDependNames.length);
            for (String extDependName : extDependNames) {
                _dependNames.add(extDependName);
            }
            return _dependNames;
        } else if (extDependNames == null || extDependNames.length <= 0) {
            _dependNames = new HashSet(dependNames.size());
            _dependNames.addAll(dependNames);
            return _dependNames;
        } else {
            _dependNames = new HashSet(dependNames.size() + extDependNames.length);
            _dependNames.addAll(dependNames);
            for (String extDependName : extDependNames) {
                _dependNames.add(extDependName);
            }
            return _dependNames;
        }
    }

    /**
     * The result holds the bundle and its transitive dependencies plus the merged resource bundle
     * when installed. With a null bundle and no merged bundle it returns null.
     */
    private Set<Bundle> getShallowDepends(Bundle bundle, String... extDependNames) {
        Set<Bundle> shallowDepends = null;
        if (bundle != null) {
            Set<String> _dependNames = mergeDependNames(bundle.getDependNames(), extDependNames);
            shallowDepends = new HashSet<Bundle>();
            collectShallowDepends(shallowDepends, bundle, _dependNames);
        } else {
            Log.w(TAG, "getShallowDepends: (bundle==null)");
        }
        // The bundle named "merged-slink-bundles-res" is added whenever it is installed, whether
        // or not any bundle declares it.
        Bundle mergeResBundle = bundleManager.getBundleByName("merged-slink-bundles-res");
        if (mergeResBundle != null) {
            if (shallowDepends == null) {
                shallowDepends = new HashSet<Bundle>();
            }
            shallowDepends.add(mergeResBundle);
        }
        return shallowDepends;
    }
	
	
	/**
	 * Uses the base context's display metrics and no extra dependencies.
	 */
	@Override
	public final Resources getBundleResources(Bundle bundle) {
		return getResources(bundle, getBaseDisplayMetrics());
	}
    
    /**
     * A lite process or streamline mode skips all bundle-specific work. Note that streamline mode
     * uses the base display metrics and ignores the displayMetrics argument. Otherwise the bundle
     * must be non-null, since its name builds the key.
     */
    @Override
    public final Resources getResources(final Bundle bundle, DisplayMetrics displayMetrics, String... extDependNames) {
        Resources retRes;
        if (LiteProcessInfo.getInstance(application).isCurrentProcessALiteProcess()) {
            // 小进程仅返回host资源
            retRes = getOrCreateHostResources(displayMetrics);
        } else if (streamlineMode) {
            TraceLogger.i(TAG, "Streamline Mode");
            retRes = getHostResources();
        } else {
            // 正常逻辑
            ResourcesKey key = new ResourcesKey(bundle.getName(), displayMetrics);
            // The lock keeps the comparison of extra dependencies, the eviction and the lookup
            // atomic against other creators.
            synchronized (this) {
                // 处理extDependNames
                if (extDependNames != null && extDependNames.length > 0) {
                    Resources cachedRes = getCachedResources(key);
                    Set newSet = new HashSet(Arrays.asList(extDependNames));
                    if (cachedRes != null) {
                        // 如果设置进来的extDependNames和已经有的不一致，需要重新创建
                        boolean needReCreate;
                        Set<String> oldSet = extraDependNames.get(key.bundleName);
                        if (oldSet != null &&
                                oldSet.size() == newSet.size() &&
                                oldSet.containsAll(newSet)) {
                            needReCreate = false;
                        } else {
                            needReCreate = true;
                        }
                        if (needReCreate) {
                            extraDependNames.put(key.bundleName, newSet);
                            removeCachedResources(key);
                        }
                    } else {
                        extraDependNames.put(key.bundleName, newSet);
                    }
                }
                retRes = getCachedResources(key);
            }
            Set<Bundle> _depends = null;
            // Cache hits return here, so the locale step below runs only for newly obtained
            // instances.
            if (retRes != null) {
                return retRes;
            } else {
                // 即将创建新的resources,先保存bundle状态
                bundleManager.saveBundleState();

                // 先获得依赖
                _depends = getShallowDepends(bundle, extDependNames);
                // True only when neither the bundle nor any dependency has package id 27. Example:
                // a bundle with id 28 whose dependencies have ids 28 and 30 gives true; one
                // dependency with id 27 gives false.
                boolean dependsOnlyBase = bundle.getPackageId() != 27;
                for (Bundle bundle1 : _depends) {
                    if (bundle1.getPackageId() == 27) {
                        dependsOnlyBase = false;
                        break;
                    }
                }
                if (dependsOnlyBase) {
                    // 配置允许时返回host资源
                    if (SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application).getBoolean(RESOURCE_RETURN_SUBSET_CONFIG, true)) {
                        TraceLogger.i(TAG, "get resource for:" + key + ", but it is a subset of host resource.");
                        retRes = getOrCreateHostResources(displayMetrics);
                        synchronized (this) {
                            // The host instance is cached under this bundle's key as well, so
                            // later lookups skip dependency resolution.
                            cacheResources(key, retRes);
                        }
                    } else {
                        TraceLogger.i(TAG, "resource return subset for:" + key + ", but config say we can not do it.");
                        synchronized (this) {
                            // 再次get resources保证单例
                            retRes = getCachedResources(key);
                            if (retRes == null) {
                                retRes = createResources(bundle, displayMetrics, _depends);
                            }
                        }
                    }
                }
                else {
                    // The dependency set becomes the bundle's own dependencies plus every bundle
                    // whose package id is not 27. getShallowDepends returns a non-null mutable set
                    // here because the bundle is non-null.
                    List<Bundle> allResBundles = new ArrayList<Bundle>();
                    // packageId不为27的所有Bundle都作为Depends
                    for (Bundle depend1 : bundleManager.getAllBundles()) {
                        if (depend1.getPackageId() != 27) {
                            allResBundles.add(depend1);
                        }
                    }
                    _depends.addAll(allResBundles);
                    synchronized (this) {
                        // 再次get resources保证单例
                        retRes = getCachedResources(key);
                        if (retRes == null) {
                            retRes = createResources(bundle, displayMetrics, _depends);
                        }
                    }
                }

                // Applied to host and bundle instances alike, each time a new instance is
                // obtained.
                LauncherApplication.getInstance().setLocaleToResources(retRes);
            }
            
            return retRes;
        }
        return retRes;
    }
    
    /**
     * Returns the live map rather than a copy, so callers see and can change the cache.
     */
    public Map getCacheResources() {
		return resourcesCache;
	}

    /**
     * @param bundleName bundleName
     * @param bundlePath bundlePath
     * @return bundle资源的路径
     */
	public String getBundleResourceLocation(String bundleName, String bundlePath) {
        return bundlePath;
	}

	@Override
	@Deprecated
	public final Resources getHostResources() {
		return getOrCreateHostResources(getBaseDisplayMetrics());
	}

    /**
     * The first lookup runs without a lock; creation re-checks under the lock. When
     * needProcessHostResources is true, creation passes dealWithMultiWebView=true. The
     * "cookie_anr_fix_switch" preference, default true, then decides whether CookieManager.class
     * is also locked, always taken before this.
     */
    private Resources getOrCreateHostResources(DisplayMetrics displayMetrics) {
        ResourcesKey hostKey = new ResourcesKey(APPLICATION_RESOURCES, displayMetrics);
        Resources retRes = getCachedResources(hostKey);
        if (retRes == null) {
            if (LauncherApplication.getInstance().needProcessHostResources()) {
                if (SharedPreferenceUtil.getInstance().getDefaultSharedPreference(ContextHolder.getContext()).getBoolean("cookie_anr_fix_switch", true)) {
                    // 不对CookieManager加锁
                    synchronized (this) {
                        // 再次get resources保证单例
                        retRes = getCachedResources(hostKey);
                        if (retRes == null) {
                            retRes = createHostResources(displayMetrics, true);
                        }
                    }
                } else {
                    // 对CookieManager加锁
                    synchronized (CookieManager.class) {
                        synchronized (this) {
                            // 再次get resources保证单例
                            retRes = getCachedResources(hostKey);
                            if (retRes == null) {
                                retRes = createHostResources(displayMetrics, true);
                            }
                        }
                    }
                }
            } else {
                synchronized (this) {
                    // 再次get resources保证单例
                    retRes = getCachedResources(hostKey);
                    if (retRes == null) {
                        retRes = createHostResources(displayMetrics, false);
                    }
                }
            }
        }
        return retRes;
    }
	
	/**
	 * Every call that misses builds a new instance with shouldCache=false. That instance is stored
	 * only in clonedResourcesCache, so resourcesCache is untouched. The whole method holds the
	 * clonedResourcesCache lock, so two callers cannot clone the same key at once.
	 */
	@Override
	public final Resources getClonedResources(BundleResources bundleResources) {
		synchronized (clonedResourcesCache) {
			Bundle bundle = bundleResources.getBundle();
			
			ResourcesKey resourcesKey = new ResourcesKey(bundle.getName(), bundleResources.getDisplayMetrics());
			WeakReference<Resources> cachedResRef = clonedResourcesCache.get(resourcesKey);
			Resources cachedRes = null;
			if (cachedResRef != null) {
				cachedRes = cachedResRef.get();
			}
			if (cachedRes != null) {
				TraceLogger.i(TAG, "found cached clone resources, just return it. ResourcesKey=" + resourcesKey.toString());
				return cachedRes;
			}
			
			LinkedHashSet<Bundle> depends = new LinkedHashSet<Bundle>();
			
			// For the host name every bundle is a dependency, including package id 27; insertion
			// order does not matter because buildResources sorts the list.
			if (bundle.getName().equals(APPLICATION_RESOURCES)) {
				// host时依赖所有bundle
				depends.addAll(bundleManager.getAllBundles());
			} else {
				// 1, add self
				depends.add(bundle);
				
				// 2, add merge bundle
				Bundle mergedSlinkRes = bundleManager.getBundleByName("merged-slink-bundles-res");
				if (mergedSlinkRes != null) {
					depends.add(mergedSlinkRes);
				}
				
				// 3, from bundle binding.
				Set<Bundle> _depends = getShallowDepends(bundle);
				for (Bundle depend1 : _depends) {
					if (depend1 != null && depend1.getPackageId() != 27) {
						depends.add(depend1);
					}
				}
			}
			
			
			// The metrics are copied before the build.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			displayMetrics.setTo(bundleResources.getDisplayMetrics());
			Resources resources = buildResources(bundleResources.getBundle(), 
					displayMetrics, 
					depends, false, false);
			clonedResourcesCache.put(resourcesKey, new WeakReference<Resources>(resources));
			return resources;
		}
	}
	
	/**
	 * Compares by identity, and only against clones; instances from resourcesCache return false.
	 */
	@Override
	public final boolean isManagedResources(Resources resources) {
		Collection<WeakReference<Resources>> collection1 = clonedResourcesCache.values();
		for (WeakReference<Resources> ref1 : collection1) {
			if (ref1.get() == resources) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a bundle named APPLICATION_RESOURCES from the APK's sourceDir with package id 127 and
	 * every installed bundle as a dependency. It goes through createResources, so the result lands
	 * in resourcesCache under the host key. Any failure is logged and rethrown as RuntimeException
	 * to getOrCreateHostResources.
	 */
	private Resources createHostResources(DisplayMetrics displayMetrics, boolean dealWithMultiWebView) {
		// 即将创建新的resources,先保存bundle状态
		bundleManager.saveBundleState();
		try {
			// host, 构建一个fake的bundle
			String apkSourceDir = application.getApplicationInfo().sourceDir;
			ByteDataBundle dummy = new ByteDataBundle();
			dummy.setName(APPLICATION_RESOURCES);
			dummy.setVersion(UpgradeHelper.getInstance(application).getProductVersion());
			dummy.setPath(apkSourceDir);
			dummy.setPackageId(127);
			TraceLogger.d(TAG, "apkSourceDir: " + apkSourceDir);
			
			// host的依赖为所有bundle
			HashSet bundles = new HashSet<Bundle>(bundleManager.getAllBundles());
			
			Bundle hostBundle = new Bundle(dummy);
			
			Resources retRes = createResources(hostBundle, displayMetrics, bundles);
			
			LauncherApplication.getInstance().onHostResourcesCreated(retRes, dealWithMultiWebView);
			return retRes;
		} catch (Throwable e) {
			TraceLogger.w(TAG, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The path used for cached instances: no resources.arsc check, result cached.
	 */
	private Resources createResources(Bundle bundle, DisplayMetrics displayMetrics, Collection<Bundle> _depends) {
		return buildResources(bundle, displayMetrics, _depends, false, true);
	}

	@SneakyThrows
	private Resources buildResources(Bundle bundle, DisplayMetrics displayMetrics, Collection<Bundle> _depends, boolean checkArsc, boolean shouldCache) {
		ResourcesKey key = new ResourcesKey(bundle.getName(), displayMetrics);
		final boolean isAppRes = TextUtils.equals(APPLICATION_RESOURCES, key.bundleName);
		boolean useOriginAssets = false;
		TraceLogger.i(TAG, "create resource for:" + key);
		AssetManager assetManager;
		// Reusing the original assets is only considered for a host build on Lollipop and later.
		if (isAppRes && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			useOriginAssets = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplication.getInstance()).getBoolean(QUINOX_USE_ORIGIN_ASSETS, false);
		}
		if (isAppRes && useOriginAssets) {
			Log.i(TAG, "config say we can use origin assets when create HostResources");
			Resources originResources = LauncherApplication.getInstance().getOldResources();
			AssetManager originAssets = originResources != null ? originResources.getAssets() : null;
			AssetManager appAssets = LauncherApplication.getInstance().getAssets();
			// The original AssetManager is reused only when the application still uses that exact
			// instance. Otherwise the code falls back to a fresh one and clears the flag, so the
			// host path is added below.
			if (originAssets != null && appAssets == originAssets) {
				assetManager = originAssets;
				Log.i(TAG, "use origin assets when create HostResources");
			} else {
				Log.w(TAG, "we can't use origin assets when create HostResources, originResources:" + originResources + " originAssets:" + originAssets + " appAssets:" + appAssets);
				assetManager = AssetManager.class.newInstance();
				useOriginAssets = false;
			}
		} else {
			assetManager = AssetManager.class.newInstance();
		}
		// addAssetPath returns an int cookie, with 0 meaning the path was not added; invoke
		// returns Object, hence the instanceof checks below.
		Method addAssetPathMethod = ReflectUtil.getMethod(AssetManager.class, "addAssetPath", String.class);
		// badCookies only feeds the log string; pkgCookies pairs each package id with the cookie
		// its path received.
		List<String> badCookies = new ArrayList<String>();
		List<Pair<Integer, Integer>> pkgCookies = new ArrayList<Pair<Integer,Integer>>();
		Object retObj = null;
		// 0, 添加host apk的资源路径
        if (!useOriginAssets) {
            retObj = addAssetPathMethod.invoke(assetManager, application.getApplicationInfo().sourceDir);
            if (retObj instanceof Integer) {
                int cookie = (Integer) retObj;
                // A failed host add is logged as "127", yet 127 still enters packageIds below.
                if (cookie == 0) {
                    badCookies.add("127");
                } else {
                    pkgCookies.add(new Pair(127, cookie));
                }
            }

            assetPathHook.addChromeResources(application, "BundleResources(" + bundle.getName() + ")", assetManager, addAssetPathMethod);
        }
		// It runs after the host and Chrome paths are in, so it sees the package ids those paths
		// took.
		checkSysPkgId(assetManager);
		
		StringBuilder keyLog = new StringBuilder();
		boolean addDiskSpaceLog = false;
		boolean flagCopyBundleFile = false;
		List<Integer> packageIds = new ArrayList<Integer>();
		// 127 always heads the list, whatever happens to the host path.
		packageIds.add(127);
		if (_depends != null && !_depends.isEmpty()) {
			// 加入替换后的bundle，并按packageId排序
			Set<Bundle> extraMergerBundle = null;
			// Working on a copy leaves the caller's collection unchanged.
			List<Bundle> copyDepends = new ArrayList<Bundle>(_depends.size());
			copyDepends.addAll(_depends);
			for (Bundle depend : copyDepends) {
				// A replacement from upgradeBundle is added beside the original, not in its place.
				// Example: dependency A with replacement A2 leaves both A and A2 in the list.
				// Replacements are gathered in a separate set because the list is being iterated.
				Bundle replaceBundle = bundleManager.upgradeBundle(depend);
				if(replaceBundle != null && !copyDepends.contains(replaceBundle)){
					if(extraMergerBundle == null){
						extraMergerBundle = new HashSet<Bundle>();
					}
					extraMergerBundle.add(replaceBundle);
				}
			}
			if(extraMergerBundle != null){
				copyDepends.addAll(extraMergerBundle);
			}
			// Paths are then added in the order BundlePackageIdComparator gives, not in the order
			// of _depends.
			Collections.sort(copyDepends, new BundlePackageIdComparator());
			for (Bundle depend : copyDepends) {
				if (depend.containRes()) {
					int pk = depend.getPackageId();
					if (bundleManager.isBundleLoaded(depend)) {
						// 已经load的bundle, 不需要添加路径
						packageIds.add(pk);
					} else {
						// 未load, 需要添加新的路径
						if (checkArsc && !hasResourcesArsc(depend.getLocation())) {
							Log.w(TAG, "checkArsc failed, skip addAssetPath for " + depend.getName());
							continue;
						}
	
						// 跳过host apk资源,前面已经添加
						if (127 == pk) {
							continue;
						}
						// 非精简模式下创建host资源时跳过packageId为27的bundle
						if (isAppRes && 27 == pk && !streamlineMode) {
							continue;
						}
	
						String name = depend.getName();
						// On the first sighting of a location for this name, the file must exist.
						// Later sightings assume it still does without touching disk. The location
						// is recorded even when missing, so the next build tries addAssetPath
						// directly and relies on extraction if the cookie is 0.
						HashSet<String> resourceLocationSet = bundleLocations.get(name);
						if (resourceLocationSet == null) {
							resourceLocationSet = new HashSet<String>();
							bundleLocations.put(name, resourceLocationSet);
						}
						String location = depend.getLocation();
						boolean same = true;
						if (!resourceLocationSet.contains(location)) {
							same = new File(location).exists();
							resourceLocationSet.add(location);
						}
						
						// A non-zero cookie moves on to the next bundle. A zero cookie, a
						// non-Integer result or a missing file falls through to extraction.
						if (same) {
							retObj = addAssetPathMethod.invoke(assetManager, getBundleResourceLocation(name, location));
							if (retObj instanceof Integer) {
								int cookie = (Integer) retObj;
								if (cookie != 0) {
									// MergeBundle不添加到packageIds
									if (!BundleResMerger.isMergedResBundle(depend)) {
										packageIds.add(pk);
									}
									pkgCookies.add(new Pair(pk, cookie));
									continue;
								} else {
									// 走失败流程
									TraceLogger.e(TAG, cookie + ", addAssetPath fail: " + location);
								}
							}
						} else {
							TraceLogger.e(TAG, "same check fail: " + location);
						}
	
						try {
							// Resetting to 0 makes the finally block count a throw during
							// extraction as a failed add.
							if (retObj instanceof Integer) {
								retObj = 0;
							}
							TraceLogger.d(TAG, "extract Bundle for BundleResource() : " + depend);
							bundleManager.installBundleFromStream(depend, null, false);
							// 需要最后再调用installBundles
							flagCopyBundleFile = true;
	
							// 记录copy之后的路径
							location = depend.getLocation();
							resourceLocationSet.add(location);
	
							retObj = addAssetPathMethod.invoke(assetManager, getBundleResourceLocation(name, location));
							if (retObj instanceof Integer) {
								int cookie = (Integer) retObj;
								if (cookie != 0) {
									if (!BundleResMerger.isMergedResBundle(depend)) {
										packageIds.add(pk);
									}
									pkgCookies.add(new Pair(pk, cookie));
								} 
							}
						} catch (Throwable e) {
							TraceLogger.w(TAG, e);
						} finally {
							// Every bundle that reaches extraction is logged, even when the retry
							// succeeds. Example: "30->extractBundle->5". Disk space is logged only
							// when the final result is cookie 0.
							badCookies.add(pk + "->extractBundle->" + retObj);
							// 添加cookie为0时, 输出磁盘空间信息
							if (retObj instanceof Integer && ((Integer) retObj).intValue() == 0) {
								addDiskSpaceLog = true;
							}
						}
					}
				}
			}
			if(flagCopyBundleFile){
				// A single install of every bundle in the map runs once after the loop, only if
				// some bundle was extracted.
				bundleManager.installBundles(false, bundleManager.getBundleMap().values(), true);
			}
			keyLog.append("_depends.size=" + _depends.size());
		} else {
			Log.d(TAG, "Host Bundle Self=[" + key + "], has no depended Bundle.");
			keyLog.append("_depends.size=0");
		}
		keyLog.append(", bad cookies:" + StringUtil.collection2String(badCookies));
		if (addDiskSpaceLog) {
			// Byte counts are converted to megabytes for the log.
			float appAvailSize = DiskUtil.getAppAvailableSpace() / 1024.0f / 1024.0f;
			float totalSize = DiskUtil.getTotalSpace() / 1024.0f / 1024.0f;
			StringBuilder reason = new StringBuilder(", appAvailableSpace:")
					.append(appAvailSize)
					.append("MB")
					.append(", totalSpace:")
					.append(totalSize)
					.append("MB");
			keyLog.append(reason.toString());
		}
		// 自定义的Configuration
		Configuration configuration = getBaseConfiguration();
		DisplayMetrics newDisplayMetrics = new DisplayMetrics();
		newDisplayMetrics.setTo(displayMetrics);
		
        // A Locale stored under "saved_local" overrides the configuration's locale.
        Locale savedLocal = (Locale) DataProvider.getData("saved_local");
        if (savedLocal != null) {
            configuration.locale = savedLocal;
        }

        BundleResources retRes = new BundleResources(assetManager, 
                newDisplayMetrics, 
                configuration, 
                bundleManager,
                bundle, 
                packageIds,
                pkgCookies,
                useOriginAssets,
                keyLog.toString());
        
        // delegate 在 put to cache之前设置
        if (delegateFactory != null) {
            BundleResourcesDelegate delegate = delegateFactory.create((Resources) retRes);
            retRes.setDelegate(delegate);
        }
		// Before Lollipop, status 1 triggers one rebuild with checkArsc true; the failed instance
		// is dropped uncached. A second failure only reports through MonitorLogger and still
		// returns the instance. Recursion stops after one level because the retry passes
		// checkArsc=true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			BundleResources.CheckResult stringBlocksCheck = retRes.getStringBlocksCheck();
			if (stringBlocksCheck != null && stringBlocksCheck.status == 1) {
				if (!checkArsc) {
					// 检查失败时开启checkArsc重新创建实例
					return buildResources(bundle, displayMetrics, _depends, true, shouldCache);
				}
				MonitorLogger.exception("recreateResourceFailed", null, "checkMsg:" + stringBlocksCheck.message);
			}
		}
		
		// false for clones, so they never enter resourcesCache.
		if (shouldCache) {
			cacheResources(key, retRes);
		}
		return retRes;
	}
	
	/**
	 * Returns null both when the key is absent and when its instance has been collected.
	 */
	private Resources getCachedResources(ResourcesKey key) {
		Resources retRes = null;
		WeakReference<Resources> cachedResRef = resourcesCache.get(key);
		if (cachedResRef != null) {
			retRes = cachedResRef.get();
		}
		return retRes;
	}
	
	private void cacheResources(ResourcesKey key, Resources resources) {
		resourcesCache.put(key, new WeakReference<Resources>(resources));
	}
	
	private void removeCachedResources(ResourcesKey key) {
		resourcesCache.remove(key);
	}
	
	/**
	 * Uses the base context's configuration, or an empty Configuration when that context has no
	 * Resources.
	 */
	private Configuration getBaseConfiguration() {
		Configuration retConfiguration = null;
		
		Resources oldRes = application.getBaseContext().getResources();
		if (oldRes != null) {
			retConfiguration = oldRes.getConfiguration();
		} else {
			retConfiguration = new Configuration();
		}
		
		return retConfiguration;
	}

	/**
	 * Falls back to default DisplayMetrics when the base context has no Resources.
	 */
	private DisplayMetrics getBaseDisplayMetrics() {
		DisplayMetrics retDisplayMetrics = null;
		
		Resources oldRes = application.getBaseContext().getResources();
		if (oldRes != null) {
			retDisplayMetrics = oldRes.getDisplayMetrics();
		} else {
			retDisplayMetrics = new DisplayMetrics();
		}
		return retDisplayMetrics;
	}
	
	/**
	 * Any failure to open the file, such as a missing file or one that is not a zip, yields false,
	 * so the caller skips the bundle.
	 */
	private static boolean hasResourcesArsc(String location) {
        boolean ret = false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(location);
            if (zipFile.getEntry("resources.arsc") != null) {
                ret = true;
            }
        } catch (Throwable e) {
            Log.w(TAG, "checkArsc failed!", e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return ret;
    }

	@Override
	public void clearCachedBundleResources() {
	    try {
	        // Streamline mode is recomputed before clearing because the installed bundles may have
	        // changed. extraDependNames and bundleLocations are kept, and instances already handed
	        // out stay usable. The RuntimeException only captures the calling stack for the log.
	        checkStreamlineMode();
    		resourcesCache.clear();
    		clonedResourcesCache.clear();
			TraceLogger.i(TAG, "clearCachedBundleResources success.", new RuntimeException("stack"));
		} catch (Exception e) {
            TraceLogger.w(TAG, "clearCachedBundleResources", e);
		}
	}

	@Override
	public final Resources appendResourcesByBundleNames(BundleResources bundleResources, String... bundleNames) {
        Resources ret = bundleResources;
		Map<Integer, String> integers = new HashMap<Integer, String>(bundleNames.length);
		for (String bundleName : bundleNames) {
			int packageId = bundleManager.getBundleByName(bundleName).getPackageId();
			integers.put(packageId, bundleName);
		}

		android.util.Log.d(TAG, "appendResourcesByBundleName: integers" + StringUtil.map2String(integers));

		List<Integer> packageIDs = bundleResources.getPackageIds();
		android.util.Log.d(TAG, "appendResourcesByBundleName: packageIDs" + StringUtil.collection2String(packageIDs));

		Set<Integer> packageIds = integers.keySet();
		Iterator<Integer> iterator = packageIds.iterator();
		while (iterator.hasNext()) {
            int packageId = iterator.next();
            if (packageIDs.contains(packageId)) {
                iterator.remove();
			}
		}

		// When every id is already present, the same instance is returned and nothing is rebuilt.
		if (packageIds.isEmpty()) {
			TraceLogger.i(TAG,
                    "Not need to appendResourcesByBundleName(bundleResources=" + bundleResources +
						", bundleNames=" + StringUtil.array2String(bundleNames) + ")");
        } else {
            Set<String> tmpDeps = extraDependNames.get(bundleResources.getBundleName());
            if (tmpDeps == null) {
                tmpDeps = new HashSet<String>();
            } else {
                // The recorded set is copied rather than extended in place. Otherwise getResources
                // would compare the set against itself, find them equal and skip the eviction.
                tmpDeps = new HashSet<String>(tmpDeps);
            }
            iterator = packageIds.iterator();
			while (iterator.hasNext()) {
				tmpDeps.add(integers.get(iterator.next()));
            }
            // 触发创建cache
            Bundle bundle = bundleResources.getBundle();
            String[] depends = tmpDeps.toArray(new String[tmpDeps.size()]);

            ret = getResources(bundle, bundleResources.getDisplayMetrics(), depends);
        }

        return ret;
	}
	
	@Override
	public final void updateConfiguration(Configuration configuration, DisplayMetrics displayMetrics) {
		// Below Android M nothing is updated. The values are snapshotted so concurrent cache
		// changes do not disturb the loop. The host instance can be cached under many keys, so
		// updatedResources ensures each live instance is updated once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Android-M 才开始更新Configuration
			Collection<WeakReference<Resources>> allCachedResources = new HashSet<WeakReference<Resources>>();
			allCachedResources.addAll(resourcesCache.values());
			Set<Resources> updatedResources = new HashSet<Resources>();
			for (WeakReference<Resources> cachedResourceRef : allCachedResources) {
				Resources cachedResource = cachedResourceRef.get();
				if (cachedResource != null) {
					// 防止重复调用 Resources.updateConfiguration(configuration, displayMetrics);
					if (updatedResources.add(cachedResource)) {
						Log.i(TAG, "updateConfiguration resources:" + cachedResource +
								" configuration:" + configuration + " displayMetrics:" + displayMetrics);
						cachedResource.updateConfiguration(configuration, displayMetrics);
					}
				}
			}
			Collection<WeakReference<Resources>> allClonedResources = new HashSet<WeakReference<Resources>>();
			allClonedResources.addAll(clonedResourcesCache.values());
			for (WeakReference<Resources> clonedResourceRef : allClonedResources) {
				Resources clonedResource = clonedResourceRef.get();
				if (clonedResource != null) {
					if (updatedResources.add(clonedResource)) {
						// 防止重复调用 Resources.updateConfiguration(configuration, displayMetrics);
						Log.i(TAG, "updateConfiguration resources:" + clonedResource +
								" configuration:" + configuration + " displayMetrics:" + displayMetrics);
						clonedResource.updateConfiguration(configuration, displayMetrics);
					}
				}
			}
			updatedResources.clear();
		}
	}
	
	/**
	 * Affects only instances built afterwards; cached ones keep the delegate they were built with.
	 */
	@Override
	public final void setDelegateFactory(BundleResourcesDelegateFactory factory) {
	    this.delegateFactory = factory;
	}
	
    @SuppressWarnings("rawtypes")
    private static void checkSysPkgId(AssetManager assetManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        SharedPreferenceUtil preferenceUtil = SharedPreferenceUtil.getInstance();
        SharedPreferences preference = preferenceUtil.getDefaultSharedPreference(LauncherApplication.getInstance());
        if (!preference.getBoolean(CHECK_SYS_PKGID_CONFIG, false)) {
            return;
        }
        try {
            String checkSysResDay = preference.getString("checkSysResDay", null);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (TextUtils.equals(today, checkSysResDay)) {
                return;
            }
            preference.edit().putString("checkSysResDay", today).apply();
            List<Integer> originAssignedPkgIdList = new ArrayList<Integer>();
            Object invokeMethod = ReflectUtil.invokeMethod(assetManager.getClass(), assetManager, "getAssignedPackageIdentifiers", null, null);
            if (invokeMethod instanceof SparseArray) {
                SparseArray sparseArray = (SparseArray) invokeMethod;
                int N = sparseArray.size();
                for (int i = 0; i < N; i++) {
                    int pkgid = sparseArray.keyAt(i);
                    originAssignedPkgIdList.add(pkgid);
                }
            }
            boolean hasError = false;
            for (Integer pkgId : originAssignedPkgIdList) {
                if (pkgId >= 27 && pkgId < 127) {
                    hasError = true;
                    break;
                }
            }
            if (hasError) {
                String packageIds = Arrays.toString(originAssignedPkgIdList.toArray(new Integer[0]));
                // Each asset path is followed by "_id->name" per package read from its arsc,
                // "_null" when nothing is read, or "_unknown" when reading throws.
                String[] assetPaths = new ArrayList<>(WebViewCompat.getAssetPaths(assetManager)).toArray(new String[0]);
                StringBuilder assetPathWithPkgIdBuilder = new StringBuilder();
                for (String assetPath : assetPaths) {
                    if (assetPathWithPkgIdBuilder.length() > 0) {
                        assetPathWithPkgIdBuilder.append(",");
                    }
                    assetPathWithPkgIdBuilder.append(assetPath);
                    try {
                        SparseArray<String> pkgIdMap = BundleResHelper.readPackageFromArsc(assetPath);
                        if (pkgIdMap != null) {
                            for (int i = 0; i < pkgIdMap.size(); i++) {
                                int pkgId = pkgIdMap.keyAt(i);
                                String pkgName = pkgIdMap.get(pkgId);
                                assetPathWithPkgIdBuilder.append("_").append(pkgId).append("->").append(pkgName);
                            }
                        } else {
                            assetPathWithPkgIdBuilder.append("_null");
                        }
                    } catch (Throwable t) {
                        TraceLogger.w(TAG, t);
                        assetPathWithPkgIdBuilder.append("_unknown");
                    }
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("originPkgIds", packageIds);
                params.put("originAssetPaths", assetPathWithPkgIdBuilder.toString());
                MonitorLogger.mtBizReport("BIZ_FRAME", "QUINOX_ERROR", "CheckSysPkgId", params);
            }
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }
}
