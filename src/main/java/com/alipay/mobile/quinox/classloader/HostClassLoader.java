/*
 * Loads classes for the host application by trying the parent loader first and then the plugin
 * bundles that can provide the class. Bundles are found by class location in BundleManager or
 * through a per-bundle export index cached in exportIndexCache. Each bundle gets a
 * BundleClassLoader, either made on demand during a lookup or made ahead of time on a background
 * task. Loads of the same class from different threads are serialized through classLocks, and that
 * map's current keys are also sent with ANR_MAIN_INVOKE reports when a BundleClassLoader is built
 * on the main thread.
 */
package com.alipay.mobile.quinox.classloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.BundleControl;
import com.alipay.mobile.quinox.utils.LoadedClassRecorder;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.Recorder;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import dalvik.system.PathClassLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宿主ClassLoader
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class HostClassLoader extends ClassLoader {
	/**
	 * Static, so it is shared by every HostClassLoader; while false, getOrCreateExportIndex reads
	 * the cache without a lock and only locks on a miss.
	 */
	public static volatile boolean bundleCacheSynchronized = false;//为true时，查询导出索引缓存需要加锁
	/**
	 * Static and checked on every index query; when set, only the host entry
	 * "android-phone-mobilesdk-quinox" is dropped, and the flag is reset so it is cleared once.
	 */
	public static volatile boolean bundleCacheInvalidated = false;//为true时，下次查询前先清理宿主Bundle的导出索引缓存
	/**
	 * Keyed by bundle name; an entry is built once and then reused, so the dependency set passed
	 * with the first query for a name decides that index.
	 */
	public final HashMap<String, BundlePackageIndex> exportIndexCache = new HashMap<String, BundlePackageIndex>();
	/**
	 * Maps a class name to the thread that first asked for it; an entry lives only while that
	 * class is being looked up in bundles, apart from the three seeded in the constructor.
	 */
	private final ConcurrentHashMap<String, ThreadRelatedLock> classLocks = new ConcurrentHashMap<String, ThreadRelatedLock>();
	/**
	 * Dependency set used for every host lookup, taken once from
	 * BundleManager.getUpdatedBundleNames() at construction.
	 */
	private final Set<String> hostDependNames;
	/**
	 * 所有Bundle使用的PathClassLoader
	 */
	private final ClassLoader pathClassLoader;
	/**
	 * 插件BundleClassLoader集合
	 */
	final ConcurrentHashMap<String, BundleClassLoader> bundleClassLoaders;
	/**
	 * BundleClassLoader工厂
	 */
	private final BundleClassLoaderCreator bundleClassLoaderFactory;
	/**
	 * The Context passed to the constructor is cast to this type, so any other Context makes the
	 * constructor throw ClassCastException.
	 */
	private final LauncherApplication application;
	private final BundleManager bundleManager;
	/**
	 * One instance is thrown for every failed loadClass, so its stack trace is the constructor's
	 * and its message never holds the class name.
	 */
	private ClassNotFoundException notFoundException;
    /**
     * When true, classes whose names start with "com.alipay" skip the parent loader and go
     * straight to the bundle lookup.
     */
    private boolean needOptClassLoader = false;
    /**
     * Set only when the default preference "bundle_classloader_fastpath" reads "on"; it makes
     * "com.alibaba" and "com.uc" classes skip the parent loader.
     */
    private boolean bundleFastPath = false;
    /**
     * Holds the "anr_main_called_bundle" preference after its first read; while it is empty the
     * preference is read again.
     */
    private String mainCalledBundle = "";

	/**
	 * 构造方法
	 */
	public HostClassLoader(final ClassLoader parent, final Context context, final BundleManager bundleManager, final ClassLoader pathClassLoader) {
		super(parent);
		this.application = (LauncherApplication) context;
		this.bundleManager = bundleManager;
		this.hostDependNames = bundleManager.getUpdatedBundleNames();
		this.pathClassLoader = pathClassLoader;
		this.bundleClassLoaders = new ConcurrentHashMap<String, BundleClassLoader>();
		this.bundleClassLoaderFactory = new BundleClassLoaderCreator(bundleManager, this);
		this.notFoundException = new ClassNotFoundException("HostClassLoader");
		// Clears the static flag that loadClass sets once it sees the first measured class, so
		// that detection starts again for this loader.
		StartupSafeguard.mShouldOptimizeBootFinishSpeed = false;
		// Binds the names of ThreadRelatedLock, BundlePackageIndex and BundleClassLoader to the
		// constructing thread; in loadClass that thread then never enters the bundle lookup for
		// these three names, while other threads still can.
		ThreadRelatedLock relatedLock = ThreadRelatedLock.forThread(Thread.currentThread().getId());
		this.classLocks.put(ThreadRelatedLock.class.getName(), relatedLock);
		// The throwaway instances exist only to get the runtime class names used as map keys.
		this.classLocks.put(new BundlePackageIndex(null, null).getClass().getName(), relatedLock);
		this.classLocks.put(new com.alipay.mobile.quinox.classloader.BundleClassLoader().getClass().getName(), relatedLock);
        needOptClassLoader = StartupSafeguard.getInstance().needOptHostClassLoader();
        
        // The fast-path switch is read once here; changing the preference later has no effect on
        // this loader.
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplication.getInstance());
        String bundleFpStatus = sp.getString("bundle_classloader_fastpath", "off");
        if (TextUtils.equals(bundleFpStatus, "on"))
            bundleFastPath = true;
        
		// Builds a Bundle and a BundlePackageIndex and keeps neither.
		new Bundle(null);
		new com.alipay.mobile.quinox.classloader.BundlePackageIndex(bundleManager, null);
        Log.i("mytest", "mNeedOptClassLoader: "+needOptClassLoader);
		TraceLogger.v("HostClassLoader", "mNeedOptClassLoader: " + needOptClassLoader);
	}

	/**
	 * Returns the cached export index for bundleName or builds it from dependNames on a miss. The
	 * check is redone under the lock so two threads that both miss create and store only one
	 * index.
	 */
	private BundlePackageIndex getOrCreateExportIndex(String bundleName, Set<String> dependNames) {
		if (bundleCacheInvalidated) {
			synchronized(exportIndexCache) {
				if (bundleCacheInvalidated) {
					exportIndexCache.remove("android-phone-mobilesdk-quinox");
					bundleCacheInvalidated = false;
				}
			}
		}
		BundlePackageIndex exportIndex;
		if (!bundleCacheSynchronized) {
			exportIndex = exportIndexCache.get(bundleName);// 第1次查询非互斥访问
		} else {
			synchronized(exportIndexCache) {
				exportIndex = exportIndexCache.get(bundleName);// 第2次查询互斥访问
			}
		}
		// The unlocked read can miss an entry that another thread is writing, so the miss is
		// checked again inside the lock before creating.
		if (exportIndex == null) {
			synchronized (exportIndexCache) {
				exportIndex = exportIndexCache.get(bundleName);// 第3次查询互斥访问
				if (exportIndex == null) {
					exportIndex = new BundlePackageIndex(bundleManager, dependNames);
					exportIndexCache.put(bundleName, exportIndex);
				}
			}
		}
		return exportIndex;
	}

	/**
	 * Joins the bundle storage path and the native library directory with a colon, e.g.
	 * "/data/bundles" and "/data/app/lib" give "/data/bundles:/data/app/lib".
	 */
	public final String getCacheKey() {
		return bundleManager.getBundleStoragePath() + ":" + application.getApplicationInfo().nativeLibraryDir;
	}

	/**
	 * Records the name through LoadedClassRecorder and then falls through to
	 * ClassLoader.findClass, so classes reach this loader through the bundle lookup in loadClass.
	 */
	@Override
	protected Class<?> findClass(final String className) throws ClassNotFoundException {
		// do not add synchronized here.
		LoadedClassRecorder.recordIfNeed(className);
		return super.findClass(className);
	}

	@Override
	protected Class<?> loadClass(final String className, final boolean resolve) throws ClassNotFoundException {
		//BOOTFINISH FLAG, RECORD THE FIRST CALL TO GET FIRST CLASS
        if (!StartupSafeguard.mLauncherActivated && !application.bootFinish() && !StartupSafeguard.mShouldOptimizeBootFinishSpeed) {

            if ("com.alipay.android.app.MspService".equals(className) || "com.alipay.android.app.TransProcessPayActivity".equals(className)) {
                application.setFirstClass(className);
                StartupSafeguard.mShouldOptimizeBootFinishSpeed = true;// 标记启动的第一个测量类
            }
        }

		// Filtered names are rejected before the parent loader or any bundle is consulted.
		if (com.alipay.mobile.quinox.compat.ClassNameFilter.isFiltered(className)) {
			throw new ClassNotFoundException("HostClassLoader failed to load class: " + className);
		}

    	  Class clazz = null;
          //满足条件的类不走父ClassLoader，直接从Bundle中查找
          boolean dontCareBootdelegation = (needOptClassLoader && className.startsWith("com.alipay")) 
                  || (bundleFastPath && (className.startsWith("com.alibaba") || className.startsWith("com.uc")));
          if(!dontCareBootdelegation) {
              try {
                  // Both ClassNotFoundException and NoClassDefFoundError from the parent are
                  // swallowed, so clazz stays null and the bundle lookup runs.
                  clazz = super.loadClass(className, resolve);
              } catch (ClassNotFoundException cnfe) {
              } catch (NoClassDefFoundError ncdfe) {
              }
          }
          if(clazz == null){

        	  // The bundle lookup runs only if BundleManager maps the class to a bundle by
        	  // location or the host export index lists at least one exporter.
        	  if (hasExportedClass(className, "android-phone-mobilesdk-quinox", hostDependNames)) {//有导出

          		  try {
	      			long currentThreadId = Thread.currentThread().getId();
	      			boolean needLoad = false;
	      			// The first thread to ask for a class claims it; another thread then waits on
	      			// the same lock object, while a repeat request from the claiming thread skips
	      			// loading and ends in ClassNotFoundException.
	      			ThreadRelatedLock threadRelatedLock = classLocks.get(className);
	      			if (threadRelatedLock == null) {
	      				threadRelatedLock = ThreadRelatedLock.forThread(currentThreadId);
	      				classLocks.put(className, threadRelatedLock);
	      				needLoad = true;
	      			} else if (currentThreadId != threadRelatedLock.getThreadId()) {
	      				needLoad = true;
	      			}
	      			if (needLoad) {
	      				try {
	      				synchronized (threadRelatedLock) {
	      					clazz = findClassInBundles(className, "android-phone-mobilesdk-quinox", hostDependNames);
	      				}
	      				} finally {
                        // 无论是否load成功都要remove，否则失败了线程锁不会自动释放
                        classLocks.remove(className);
	      				}
      				}
          		  } catch (Throwable e) {
          			  TraceLogger.e("HostClassLoader", "HostClassLoader.loadClass(" + className + "), exception occurs.");
                  }
              }
          }
          if (clazz == null) {
        	  throw notFoundException;
          }
          return clazz;
	}

    /**
     * Answers yes as soon as a bundle is mapped to the class by location, even one that is not
     * installed; only findClassInBundles checks installation.
     */
    private boolean hasExportedClass(String className, String currentBundleName, Set<String> dependencyBundleNames) {
        Bundle installedBundle = bundleManager.findBundleByLocation(className);
        if (installedBundle != null) {
            return true;
        } else {
            BundlePackageIndex exportIndex = getOrCreateExportIndex(currentBundleName, dependencyBundleNames);
            List<Bundle> bundles = exportIndex.findBundles(className);
            return !(bundles == null || bundles.isEmpty());
        }
    }

	/**
	 * 从指定的Bundles中加载类
	 * className类名
	 * currentBundleName 当前Bundle名称
	 * dependencyBundleNames 依赖Bundle名称
	 */
	public final Class<?> findClassInBundles(final String className, final String currentBundleName, final Set<String> dependencyBundleNames) {
		// Returns null instead of throwing when no bundle yields the class, so callers must check
		// the result.
		Class<?> clazz = null;
		// 1 首先查找已经安装好的Bundle
		com.alipay.mobile.quinox.bundle.Bundle installedBundle = bundleManager.findBundleByLocation(className);
		// A location hit counts only if that bundle is installed; its loader is created here if it
		// does not exist yet.
		if (installedBundle != null && bundleManager.isBundleInstalled(installedBundle.getName())) {
			BundleClassLoader bundleClassLoader = findBundleClassLoader(installedBundle.getName(), true);
			if (bundleClassLoader != null) {
				try {
					clazz = bundleClassLoader.loadClassFromCurrent(className);
				} catch (ClassNotFoundException e) {
				}
			}
		}
		// The export index is searched only when the location lookup gave nothing.
		if (clazz == null) {
			// 2 接着查找导出该类的Bundle
			BundlePackageIndex exportIndex = getOrCreateExportIndex(currentBundleName, dependencyBundleNames);
			List<Bundle> bundles = exportIndex.findBundles(className);
			if (bundles != null && !bundles.isEmpty()) {
                // Exporters with no BundleClassLoader yet are put aside so that the existing
                // loaders are tried first and a new one is built only if they all fail.
                List<Bundle> bundleLazy = null;//支持延迟创建
				Iterator<Bundle> iterator = bundles.iterator();
				while (clazz == null && iterator.hasNext()) {
					Bundle exportingBundle = iterator.next();
                    if (bundleManager.isBundleInstalled(exportingBundle.getName())) {
                        BundleClassLoader bundleClassLoader = findBundleClassLoader(exportingBundle.getName(), false);
                        if (bundleClassLoader == null) {
                            // For this bundle, classes under the three listed prefixes never cause
                            // a new loader to be built; they resolve only if its loader already
                            // exists.
                            if("android-phone-mobilesdk-mtop".equals(exportingBundle.getName())){
                                if(className.startsWith("com.taobao.android.ssologinwrapper")
                                        || className.startsWith("com.taobao.android.sso.")
                                        || className.startsWith("com.alipay.android.phone.mobilesdk.mtopbiz")){
                                    Log.v("HostClassLoader", "give up create BundleClassLoader(" + exportingBundle.getName() + ")");
                                    continue;
                                }
                            }
                            if (bundleLazy == null) {
                                bundleLazy = new ArrayList<Bundle>();
                            }
                            bundleLazy.add(exportingBundle);
                            continue;
                        }
                        try {
                            clazz = bundleClassLoader.loadClassFromCurrent(className);// 如果失败，catch exception，但本方法不throw 异常。
                        } catch (ClassNotFoundException e) {
                        }
                    }
				}
                // Deferred bundles are tried in index order, and loaders are built one by one
                // until the class is found, so later bundles may never get a loader.
                if (clazz == null && (bundleLazy != null && !bundleLazy.isEmpty())) {
                    iterator = bundleLazy.iterator();
                    while (clazz == null && iterator.hasNext()) {
                        Bundle exportingBundle = iterator.next();
                        Log.i("mytest", "createBundleClassLoader: "+className);
                        BundleClassLoader bundleClassLoader = createBundleClassLoader(exportingBundle);
                        if (bundleClassLoader != null) {
                            try {
                                clazz = bundleClassLoader.loadClassFromCurrent(className);// 如果失败，catch exception，但本方法不throw 异常。
                            } catch (ClassNotFoundException e) {
                            }
                        } else {
                            if (LogUtil.isDebug()) {
                                LogUtil.v("HostClassLoader", "Finished to createBundleClassLoader(" + exportingBundle.getName() + "): bundleClassLoader=null, className=" + className);
                            }
                        }
                    }
                }
			}
		}
		return clazz;
	}

    public final ClassLoader getPathClassLoader() {
        return pathClassLoader;
    }

	/**
	 * 获得BundleClassLoader，createIfAbsent表示没有时是否创建
	 */
	public final ClassLoader getBundleClassLoader(final String bundleName, final boolean createIfAbsent) {
		ClassLoader classLoader = null;
		if (!TextUtils.isEmpty(bundleName) ) {
			// 1 取出Bundle对应的bundleClassLoader
			if (!bundleManager.isBundleInstalled(bundleName)) {
				classLoader = pathClassLoader;
			} else {
				classLoader = findBundleClassLoader(bundleName, createIfAbsent);
				if (classLoader == null && createIfAbsent) {// If failed to created
					// 3 最后返回PathClassLoader
					classLoader = pathClassLoader;
					TraceLogger.w("HostClassLoader", "Failed to create BundleClassLoader(bundleName=" + bundleName + ",className=" + null + ")."
							+ " return PathClassLoader instead.");
				}
			}
		}
		return classLoader;
	}

	/**
	 * Returns null for an empty name or, with createIfAbsent false, for a bundle with no
	 * registered loader; a loader made here is returned but not put into bundleClassLoaders by
	 * this method.
	 */
	private BundleClassLoader findBundleClassLoader(final String bundleName, final boolean createIfAbsent) {
		BundleClassLoader classLoader = null;
		if (!TextUtils.isEmpty(bundleName) ) {
			// 1 取出Bundle对应的bundleClassLoader
			classLoader = bundleClassLoaders.get(bundleName);
			if (classLoader == null && createIfAbsent) {
				// 2 如果未找到bundleClassLoader，则创建它
				classLoader = createBundleClassLoaderByName(bundleName);
			}
		}
		return classLoader;
	}

	/**
	 * 尝试创建BundleClassLoader，bundleName为空时不创建
	 */
	private BundleClassLoader createBundleClassLoaderByName(final String bundleName) {
		BundleClassLoader classLoader = null;
		if (!TextUtils.isEmpty(bundleName) ) {
			Bundle bundle = bundleManager.getBundleByName(bundleName);
            TraceLogger.d("HostClassLoader", "createBundleClassLoader(bundleName=" + bundleName + ", className=" + null + "), bundle=" + bundle);
			if (LogUtil.isDebug()) {
				LogUtil.v("HostClassLoader", "createBundleClassLoader at: " + Log.getStackTraceString(new Throwable()));
			}
			// 若导出索引未命中，则放弃创建BundleClassLoader
			if (!TextUtils.isEmpty(null) &&
					getOrCreateExportIndex(bundle.getName(), bundle.getDependNames()).findBundles(null) == null) {
				TraceLogger.w("HostClassLoader", "createBundleClassLoader(bundleName=" + bundleName + ", className=" + null + "), ignore: no export-package hit.");
			} else {
				classLoader = createBundleClassLoader(bundle);
			}
		} else {
			TraceLogger.w("HostClassLoader", "createBundleClassLoader(bundleName=" + bundleName + ", className=" + null + "), ignore: bundleName is empty.");
		}
		return classLoader;
	}

	/**
	 * 创建BundleClassLoader
	 */
	public BundleClassLoader createBundleClassLoader(final com.alipay.mobile.quinox.bundle.Bundle bundle) {
		BundleClassLoader classLoader = null;
        if (bundle == null) {
            TraceLogger.w("HostClassLoader", "createBundleClassLoader(null), ignore.");
        } else if (!bundle.containCode()) {
            TraceLogger.w("HostClassLoader", "createBundleClassLoader(" + bundle + "), ignore: !bundle.containCode()");
        } else {
        	//上报ANR_MAIN_INVOKE
        	reportMainInvoke(bundle.getName());
        	
            TraceLogger.v("HostClassLoader", "Start to createBundleClassLoader(" + bundle + ")");
            classLoader = bundleClassLoaderFactory.createBundleClassLoader(bundle);
            TraceLogger.v("HostClassLoader", "Finished to createBundleClassLoader(" + bundle.getName() + "): classLoader=" + classLoader);
        }
		return classLoader;
	}

	public final void removeBundleClassLoader(final String name) {
		bundleClassLoaders.remove(name);
	}

	public boolean containsBundleClassLoader(final String bundleName) {
		return bundleClassLoaders.containsKey(bundleName);
	}

	public final Set<String> getBundleNames() {
		// bundleClassLoaders is set in the constructor, so this returns the live key set of the
		// map, which reflects later additions and removals.
		return (bundleClassLoaders != null ? bundleClassLoaders.keySet() : null);
	}

	/**
	 * 在子线程中创建ClassLoader
	 */
	public final void startBackgroundTasks() {
		if (application.isMainProcess()) {
			AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
				public void run() {
					TraceLogger.d("HostClassLoader", "BundleManager.verify() begin");
					bundleManager.initBundles();
					TraceLogger.d("HostClassLoader", "BundleManager.verify() end");
				}
			}, "bundle_manager_verify", 2 * 60 * 1000);
		}
		AsyncTaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				preloadBundleClassLoaders();
			}
		}, "createBundleClassLoaders");
	}

	/**
	 * Builds loaders in sorted bundle order for bundles that carry code and that BundleControl
	 * allows, timing each one. A JSONException stops the loop, but the partial list and total time
	 * are still recorded.
	 */
	private void preloadBundleClassLoaders() {
		Collection<com.alipay.mobile.quinox.bundle.Bundle> bundles = bundleManager.getAllBundles();
		long beginTime = SystemClock.elapsedRealtime();
		TraceLogger.d("HostClassLoader", "createBundleClassLoaders bundles=" + bundles);
		JSONArray jsonArray = new JSONArray();
		HashMap<String, Long> bundleLoadCost = new HashMap<String, Long>();
		try {
			List<com.alipay.mobile.quinox.bundle.Bundle> bundleArrayList = new ArrayList<Bundle>(bundles.size());
			bundleArrayList.addAll(bundles);
			// 预加载ClassLoader前先给Bundle排序
			Collections.sort(bundleArrayList);
			for (com.alipay.mobile.quinox.bundle.Bundle bundle : bundleArrayList) {
				if (!bundle.containCode()) {
					continue;
				}
				if (!BundleControl.needLoad(bundle, application)) {
					continue;
				}
				long beginItem = SystemClock.elapsedRealtime();
				createBundleClassLoader(bundle);
				long endItem = SystemClock.elapsedRealtime();
				// For example, a start of 1000 ms and an end of 1045 ms give a perfTime of 45 for
				// that bundle.
				long itemCost = endItem - beginItem;
				JSONObject object = new JSONObject();
				object.put("bundleName", bundle.getName());
				object.put("bundleVersion", bundle.getVersion());
				object.put("perfTime", itemCost);
				jsonArray.put(object);
			}
		} catch (JSONException e) {
			TraceLogger.w("HostClassLoader", "createBundleClassLoaders have jsonException!", e);
		}
		long endTime = SystemClock.elapsedRealtime();
		long totalCost = endTime - beginTime;
		Recorder.recordCreateClassLoader(totalCost, jsonArray, android.os.Process.myPid());
	}
	
	/**
	 * Reports only creations that happen on the main thread and only while the cached preference
	 * equals "1"; with the default "0" nothing is sent.
	 */
	private void reportMainInvoke(String bundleName) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {//仅统计主线程中的创建
			if (TextUtils.isEmpty(mainCalledBundle)) {
				SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance();
				SharedPreferences defaultSharedPreference = instance.getDefaultSharedPreference(application);
				mainCalledBundle = defaultSharedPreference.getString("anr_main_called_bundle", "0");
			}
			if ("1".equals(mainCalledBundle)) {
				Map<String, String> arg = new HashMap<String, String>();
				StringBuilder stackSb = new StringBuilder();
				try {
					StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
					// Frames are joined with "###" after each one, so the string ends with the
					// separator.
					for (StackTraceElement traceElement : stackTrace) {
						stackSb.append(traceElement.toString());
						stackSb.append("###");
					}
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("HostClassLoader", "checkMainInvoke:" + e.getMessage());
				}

				StringBuilder dep = new StringBuilder();
				// Keys outside the classloader package are the classes currently being looked up
				// in bundles; for example {"a.A",
				// "com.alipay.mobile.quinox.classloader.BundleClassLoader", "b.B"} gives
				// "a.A###b.B" in map iteration order.
				Set<String> keySet = classLocks.keySet();
				for (String key : keySet) {
					if(!key.startsWith("com.alipay.mobile.quinox.classloader")) {
						if (dep.length() > 0) {
							dep.append("###");
						}
						dep.append(key);
					}
				}
				arg.put("bundle", bundleName);
				arg.put("stack", stackSb.toString());
				arg.put("point", dep.toString());
				arg.put("process", LoggerFactory.getProcessInfo().getProcessName());
				LoggerFactory.getMonitorLogger().apm("ANR_MAIN_INVOKE", "bundle", null, arg);
			}
		}
	}

	/**
	 * 从导出索引中查找导出该类的Bundle
	 */
	public final List<Bundle> getExportingBundles(String className, String currentBundleName) {
		// An empty bundle name falls back to the host name, and the host dependency set is passed
		// for any name, so it is used only if that name's index does not exist yet.
		String queryBundleName = TextUtils.isEmpty(currentBundleName) ? "android-phone-mobilesdk-quinox" : currentBundleName;
		BundlePackageIndex exportIndex = getOrCreateExportIndex(queryBundleName, hostDependNames);
		return exportIndex.findBundles(className);
	}

}
