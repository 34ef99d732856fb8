/*
 * Exposes the host application's bundle manager, host class loader and resources manager through
 * one object. It casts each of them to its concrete type on every call and keeps no state except
 * the application. Lookups map names, components and locations to bundles, and the install, update
 * and revert calls refuse to run on the main looper's thread. The resource methods build
 * bundle-backed Resources and write them reflectively into a context's mResources field. The
 * replace and get variants fall back to the "merged-slink-bundles-res" bundle when a name or
 * component matches nothing.
 */
package com.alipay.mobile.quinox;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.activity.QuinoxContext;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleLoadObserver;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.resources.BundleResources;
import com.alipay.mobile.quinox.resources.BundleResourcesDelegateFactory;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class BundleContext {
    public static final String TAG = "Quinox_BundleContext";

    /**
     * 宿主 LauncherApplication 对象
     */
    private final LauncherApplication application;

    public BundleContext(LauncherApplication application) {
        this.application = application;
    }

    /**
     * @return 所有的 bundleName, 按 Bundle 的排序顺序返回.
     */
    public Collection<String> getAllBundleNames() {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        Collection<Bundle> bundles = bundleManager.getAllBundles();

        // 排序
        List<Bundle> _bundles = new ArrayList<Bundle>(bundles.size());
        _bundles.addAll(bundles);
        // Collections.sort uses Bundle's natural ordering, so names come back in that order rather
        // than in the manager's iteration order.
        Collections.sort(_bundles);

        List<String> bundleNames = new ArrayList<String>(_bundles.size());
        for (Bundle bundle : _bundles) {
            bundleNames.add(bundle.getName());
        }
        return bundleNames;
    }

    /**
     * Get the bundle by name
     */
    public Bundle findBundleByName(String bundleName) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        Bundle bundle = bundleManager.getBundleByName(bundleName);
        return bundle;
    }

    /**
     * ClassLoader of Bundle by BundleName
     */
    public ClassLoader findClassLoaderByBundleName(String bundleName) {
        ClassLoader bundleClassLoader = ((HostClassLoader) application.getHostClassLoader()).getBundleClassLoader(bundleName, true);
        return bundleClassLoader;
    }

    /**
     * 获取 bundle的名字 对应的 bundle中的 package列表
     */
    public Set<String> findPackagesByBundleName(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            throw new IllegalArgumentException("bundleName can't be empty.");
        }
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        Bundle bundle = bundleManager.getBundleByName(bundleName);
        // Stays null when the bundle is unknown or lists no packages; a bundle whose names are all
        // null or empty yields an empty set instead, e.g. ["", null] gives {}.
        Set<String> rets = null;
        if (bundle != null) {
            List<String> packageNames = bundle.getPackageNames();
            if (packageNames != null && !packageNames.isEmpty()) {
                rets = new HashSet<String>(packageNames.size());
                for (String packageName : packageNames) {
                    if (packageName != null && packageName.length() > 0) {
                        rets.add(packageName);
                    }
                }
            }
        }
        return rets;
    }

    /**
     * 通过 Component 获取 Bundle 的名字.
     */
    public String getBundleNameByComponent(String component) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        // The component string is matched as a bundle location; a null result means no bundle
        // matched it.
        Bundle bundle = bundleManager.findBundleByLocation(component);
        return bundle == null ? null : bundle.getName();
    }


    /**
     * 获取bundle的安装文件
     */
    public String getBundleFilePath(String groupId, String artifactId, String hash) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        // Path resolution is left entirely to the bundle manager; nothing is checked here.
        String bundlePath = bundleManager.resolveBundlePath(groupId, artifactId, hash);
        return bundlePath;
    }

    /**
     * 安装外部的 ab 包.
     * 此接口在 android 主线程无法使用的
     * @return the installed bundle's file path (the one removeExternalBundle takes); null when the
     * file can't be installed
     */
    public String addExternalBundle(String abPath) {
        // Threads without a Looper pass this check; only the main looper's thread is refused.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("can't in main thread");
        }
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        Set<String> installed = new HashSet<String>();
        // The third argument collects the names of the bundles actually installed; the first name
        // in it picks the bundle whose location is returned, and an empty set gives null.
        bundleManager.updateBundlesLegacy(Collections.singletonList(abPath), null, installed);
        Bundle bundle = installed.isEmpty() ? null : bundleManager.getBundleByName(installed.iterator().next());
        return bundle == null ? null : bundle.getLocation();
    }

    /**
     * 移除外部的 ab 包.
     */
    public void removeExternalBundle(String abPath) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        // Resolves the bundle from the same location string that addExternalBundle returned, then
        // uninstalls it.
        bundleManager.uninstallBundles(bundleManager.findBundleByLocation(abPath));
    }

    /**
     * Update the bundles, can't be called in main thread
     */
    public boolean updateBundles(List<String> modifyingPaths, List<String> removingBundleNames, Set<String> sharedDexBundleNames) {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("can't in main thread");
        }
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        return bundleManager.updateBundlesLegacy(modifyingPaths, removingBundleNames, sharedDexBundleNames);
    }

    /**
     * 回退指定bundle.
     * @param bundleNames 需要还原的 bundle name
     */
    public Set<String> revertBundles(List<String> bundleNames) {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("can't in main thread");
        }
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        // After the main-thread check, this forwards to collectBundleNames and returns its set
        // unchanged.
        return bundleManager.collectBundleNames(bundleNames);
    }

    /**
     * 传入 bundle name, 手动加载 bundle 的 ClassLoader。
     */
    public Bundle init(String bundleName) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        Bundle bundle = bundleManager.getBundleByName(bundleName);

        HostClassLoader hostClassLoader = (HostClassLoader) application.getHostClassLoader();
        // The returned class loader is discarded; only the lookup's side effect is wanted, and the
        // bundle is returned as looked up.
        hostClassLoader.getBundleClassLoader(bundleName, true);
        return bundle;
    }

    /**
     * Replace the resources of the context with the resources of the bundle found by component.
     */
    public void replaceResources(Context context, String callerClassName, String... bundleNames) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        Bundle bundle = bundleManager.findBundleByLocation(callerClassName);
        if (bundle == null) {
            // Fallback bundle used when the component maps to no bundle;
            // replaceResourcesByBundleName and getResourcesByBundle use the same name.
            bundle = bundleManager.getBundleByName("merged-slink-bundles-res");
        }
        if (bundle != null) {
            TraceLogger.w(TAG, "Bundle=[" + bundle.getName() + "], founded by component: [" + callerClassName + "]");
            applyResources(context, bundle, bundleNames);
        } else {
            TraceLogger.e(TAG, "Can't find Bundle by component [" + callerClassName + "]");
        }
    }

    /**
     * Replace the resources of the context with the resources of the bundle found by name.
     */
    public void replaceResourcesByBundleName(Context context, String bundleName, String... bundleNames) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        Bundle bundle = bundleManager.getBundleByName(bundleName);
        if (bundle == null) {
            bundle = bundleManager.getBundleByName("merged-slink-bundles-res");
        }
        if (bundle != null) {
            applyResources(context, bundle, bundleNames);
        } else {
            LogUtil.e(TAG, "Can't find Bundle by bundleName [" + bundleName + "]");
        }
    }

    public void appendResourcesByBundleName(Context context, String... bundleNames) {
        if (context instanceof ContextWrapper) {
            final Resources curRes = context.getResources();
            // Only a context already holding BundleResources can be extended; anything else is
            // logged and left unchanged.
            if (curRes instanceof BundleResources) {
                BundleResources curBundleRes = (BundleResources) curRes;
                ResourcesProvider resourcesManager = (ResourcesProvider) application.getResourcesManager();
                Resources res = resourcesManager.appendResourcesByBundleNames(curBundleRes, bundleNames);
                // The writes are skipped when the provider returns null or the very same object.
                if (res != null && curBundleRes != res) {
                    try {
                        // Written on the ContextThemeWrapper field and then separately on the base
                        // context, each in its own try, so one failing write does not stop the
                        // other.
                        ReflectUtil.setFieldValue(ContextThemeWrapper.class, context, "mResources", res);
                    } catch (Throwable e) {
                        TraceLogger.w(TAG, e);
                    }
                    try {
                        Context baseCtx = ((ContextWrapper) context).getBaseContext();
                        ReflectUtil.setFieldValue(baseCtx.getClass(), baseCtx, "mResources", res);
                    } catch (Throwable e) {
                        TraceLogger.w(TAG, e);
                    }

                }
            } else {
                TraceLogger.w(TAG, new IllegalStateException("Can't appendResourcesByBundleName(context=" + context + ", bundleNames=" + StringUtil.array2String(bundleNames) + ")"));
            }
        } else {
            TraceLogger.w(TAG, new IllegalArgumentException("Can't appendResourcesByBundleName(context=" + context + ", bundleNames=" + StringUtil.array2String(bundleNames) + ")"));
        }
    }

    private void applyResources(Context context, Bundle bundle, String... bundleNames) {
        Resources newResource;
        try {
            if (context == null) {
                ResourcesProvider resourcesManager = (ResourcesProvider) application.getResourcesManager();
                newResource = resourcesManager.getBundleResources(bundle);
            } else {
                // Set the new resources to context.
                if (context instanceof QuinoxContext) {
                    // A QuinoxContext is unwrapped so the field is written on its base context.
                    context = ((QuinoxContext) context).getBaseContext();
                }

                // Reusing the old DisplayMetrics gives the new Resources the same screen metrics;
                // without them the bundle's plain resources are used instead.
                DisplayMetrics oldMetrics = null;
                final Resources oldRes = context.getResources();
                if (oldRes != null) {
                    oldMetrics = oldRes.getDisplayMetrics();
                }

                // getDeclaredField looks only at the context's exact runtime class; if mResources
                // is declared on a superclass, the lookup throws and the catch below reports it.
                Field resourceField = context.getClass().getDeclaredField("mResources");
                resourceField.setAccessible(true);

                ResourcesProvider resourcesManager = (ResourcesProvider) application.getResourcesManager();
                if (oldMetrics != null) {
                    newResource = resourcesManager.getResources(bundle, oldMetrics, bundleNames);
                } else {
                    TraceLogger.w(TAG, "old res displayMetrics is null when replaceResourcesByBundle");
                    newResource = resourcesManager.getBundleResources(bundle);
                }
                resourceField.set(context, newResource);
            }
        } catch (Exception e) {
            // Only Exception is caught; the failure is logged with the context, bundle and names,
            // then flushed and uploaded at once, and the context keeps its old resources.
            MonitorLogger.exception("Replace mResource error", e,
                    "context=" + context + ", bundle=" + bundle + ", bundleNames=" + StringUtil.array2String(bundleNames));
            MonitorLogger.flush(true);
            MonitorLogger.upload(null);
        }
    }

    /**
     * 获取指定bundle的Resources
     */
    public Resources getResourcesByBundle(String bundleName) {
        // Returns null when neither the bundle nor the fallback is found, or when building its
        // Resources throws.
        Resources resources = null;
        Resources newResource = null;
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        Bundle bundle = bundleManager.getBundleByName(bundleName);
        if (bundle == null) {
            bundle = bundleManager.getBundleByName("merged-slink-bundles-res");
        }
        if (bundle != null) {
            try {
                //获取bundle资源
                ResourcesProvider resourcesManager = (ResourcesProvider) application.getResourcesManager();
                newResource = resourcesManager.getBundleResources(bundle);
                resources = newResource;
                Log.w(TAG, "Bundle=[" + bundle.getName() + "], founded by bundleName: [" + bundleName + "]");
            } catch (Exception e) {
                LogUtil.e(TAG, "replace mResource error", e);
            }
        } else {
            LogUtil.e(TAG, "Can't find Bundle by bundleName [" + bundleName + "]");
        }
        return resources;
    }

    /**
     * 拷贝一份Resources对象
     */
    public Resources cloneResources(Resources resources) {
        Resources resClone;
        if (resources == null) {
            TraceLogger.w(TAG, "cloneResources got null resources param, just return null.");
            resClone = null;
        } else {
            // BundleResources are cloned through the provider; any other Resources gets a new
            // object that shares the AssetManager but holds its own copies of DisplayMetrics and
            // Configuration.
            if (resources instanceof BundleResources) {
                ResourcesProvider resourcesManager = (ResourcesProvider) application.getResourcesManager();
                resClone = resourcesManager.getClonedResources((BundleResources) resources);
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                displayMetrics.setTo(resources.getDisplayMetrics());
                Configuration configuration = new Configuration();
                configuration.setTo(resources.getConfiguration());
                resClone = new Resources(resources.getAssets(), displayMetrics, configuration);
            }
        }
        return resClone;
    }

    public void registerBundleObserver(BundleLoadObserver bundleLoadCallback) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        // Observers go straight to the bundle manager; unregister with the same object to remove
        // them.
        bundleManager.addBundleLoadObserver(bundleLoadCallback);
    }

    public void unregisterBundleObserver(BundleLoadObserver bundleLoadCallback) {
        BundleManager bundleManager = (BundleManager) application.getBundleManager();
        bundleManager.removeBundleLoadObserver(bundleLoadCallback);
    }

    public boolean isLazyBundleByBundleName(String bundleName) {
        Bundle bundle = ((BundleManager)application.getBundleManager()).getBundleByName(bundleName);
        // True only when the init level equals this exact constant; the name must resolve to a
        // bundle, because the result is dereferenced directly.
        return bundle.getInitLevel() == 11110000;
    }

    public void setBundleResourcesDelegateFactory(BundleResourcesDelegateFactory bundleResourcesDelegateFactory) {
        // Delegates straight to the resources manager; nothing is stored in this object.
        ResourcesProvider resourcesManager = (ResourcesProvider) application.getResourcesManager();
        resourcesManager.setDelegateFactory(bundleResourcesDelegateFactory);
    }
}
