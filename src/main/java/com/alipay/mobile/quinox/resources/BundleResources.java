/*
 * Serves a plugin bundle's resources from a combined AssetManager and intercepts lookups. A short
 * list of framework ids is sent to the host's original Resources, and an optional delegate can
 * answer first. Exceptions are rethrown with diagnostic context added. When the bundle manager
 * holds merge data, getIdentifier, getResourceName and getResourcePackageName translate between
 * real and merged package ids. Several static structures are shared by every instance: a
 * package-name cache, a preloaded-drawable cache, the origin-id set and the set of already-hashed
 * bundle paths. On construction, the AssetManager's internal mStringBlocks array is checked by
 * reflection and repaired where possible. getIdentifier records the calling thread while it probes
 * ids, so wrapException returns those expected failures without building a report.
 */
package com.alipay.mobile.quinox.resources;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.api.proxy.ResourcesProxy;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.BundleResMerger;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.compat.WebViewCompat;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.error.BundleResourceException;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.seiginonakama.res.utils.ResIdUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class BundleResources extends Resources {

    private static final String TAG = "BundleResources";

    /**
     * Shared by all instances and keyed by package id. resolvePackageName fills it, and only
     * non-null names are stored, so a failed lookup is retried on the next call.
     */
    private static final Map<Integer, String> packageNameCache = new ConcurrentHashMap<Integer, String>();

    /**
     * Static and keyed only by resource id, so a drawable preloaded through one instance is
     * returned by every instance. Access is guarded by synchronizing on the array itself;
     * preloadDrawables fills it and clearDrawableCache empties it.
     */
    private static final SparseArray<Drawable> drawableCache = new SparseArray<Drawable>();

    /**
     * Ids with package id 1 that must be loaded from oldResources instead of this AssetManager.
     * The first constructor that sees a non-null oldResources builds it once; while it is null,
     * isOriginResource answers false.
     */
    private static Set<Integer> originResEntries = null;

    /**
     * Bundle file locations whose MD5 wrapException has already computed. Each location is hashed
     * at most once for the life of the loaded class.
     */
    private static final Set<String> md5GeneratedPaths = new HashSet<String>();

    // 被绑定的资源包
    private final Bundle bundle;
    /**
     * Sorted copy of the constructor argument, never empty. wrapException uses it to decide
     * whether a failing id's package belongs to this instance.
     */
    private final List<Integer> packageIds;
    private final String description;
    private final boolean useOriginAssets;

    /**
     * Cached answer for package id 0x1b in resolvePackageName. It is filled on first use from
     * bundleManager.getBundleVersion(bundle).
     */
    private String hostPackageName;

    /**
     * Per-instance map keyed as "package:type/entry". It is created lazily and only written on the
     * merge-info path of getIdentifier.
     */
    private Map<String, Integer> idCache;

    private BundleManager bundleManager;
    /**
     * Fixed at construction: true only when the bundle index map is non-null and non-empty. When
     * false, the id and name methods defer straight to the superclass.
     */
    private boolean hasMergeInfo;

    /**
     * Host resources obtained from LauncherApplication, used for every id in originResEntries.
     */
    private final Resources oldResources;

    /**
     * Consulted first by several getters; a null answer falls through to the normal lookup.
     */
    private BundleResourcesDelegate delegate;

    /**
     * Stays UNKNOWN unless fixStringBlocks skipped the check (status 0) or ran a recovery, in
     * which case it holds the recovery's result.
     */
    private CheckResult stringBlocksCheck = CheckResult.UNKNOWN;

    /**
     * Kernel thread ids of threads currently inside getIdentifier's probing loop. Access is
     * guarded by synchronizing on the set.
     */
    private final Set<Integer> threadIds = new HashSet<Integer>();

    /**
     * Precondition: packageIds must be non-empty. pkgCookies is used only for the string-block
     * check and the log line, and may be null.
     */
    public BundleResources(AssetManager assets, DisplayMetrics metrics, Configuration config, BundleManager bundleManager,
                           Bundle bundle, List<Integer> packageIds, List<Pair<Integer, Integer>> pkgCookies,
                           boolean useOriginAssets, String description) {
        super(assets, metrics, config);
        if (packageIds.isEmpty()) {
            throw new BundleResourceException("new BundleResources(bundle=" + bundle + "), ids[] is empty, description:" + description);
        }
        this.bundle = bundle;
        this.bundleManager = bundleManager;

        // The index map is read once here, so hasMergeInfo does not follow later changes to the
        // map.
        SparseArray<BundleResMerger.MergedResInfo> mResMergeInfo = this.bundleManager.getBundleIndexMap();
        this.hasMergeInfo = mResMergeInfo != null && mResMergeInfo.size() > 0;

        // Copied and sorted so later changes to the caller's list do not affect this instance.
        this.packageIds = new ArrayList<Integer>(packageIds);
        Collections.sort(this.packageIds);
        this.description = description;
        this.useOriginAssets = useOriginAssets;

        // Runs before anything else reads the AssetManager. It returns a non-null array only after
        // a length-mismatch recovery, and the array is used here only for its length in the log
        // line.
        Object[] stringBlocks = fixStringBlocks(assets, pkgCookies);

        LinkedHashSet<String> assetPaths = WebViewCompat.getAssetPaths((AssetManager) assets);

        this.oldResources = LauncherApplication.getInstance().getOldResources();

        // 初始化 sOriginResEntries
        if (oldResources != null) {
            try {
                if (originResEntries == null) {
                    synchronized (BundleResources.class) {
                        if (originResEntries == null) {
                            // The set is published before it is filled. If an exception stops the
                            // loop, the partly filled set remains and is never rebuilt.
                            originResEntries = new HashSet<Integer>();
                            // Default list used when the preference is absent: on API 26 and
                            // above, one framework dimen; below that, an empty string, which adds
                            // no entries.
                            String defaultValue = Build.VERSION.SDK_INT >= 26 ? "android:dimen/status_bar_height" : "";
                            // The preference holds comma-separated, fully qualified names. Each is
                            // resolved with null type and package, so a name such as
                            // "android:dimen/status_bar_height" must carry both.
                            String rawEntries = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getInstance()).getString("origin_res_entries", defaultValue);
                            if (!TextUtils.isEmpty(rawEntries)) {
                                String[] names = rawEntries.split(",");
                                for (String name : names) {
                                    int hostId = oldResources.getIdentifier(name, null, null);
                                    if (hostId != 0) {
                                        int pkgId = ResIdUtils.getPackageId(hostId);
                                        // Only framework ids, whose top byte is 1, are accepted;
                                        // host or bundle ids are ignored.
                                        if (pkgId == 1) {
                                            originResEntries.add(hostId);
                                            TraceLogger.i(TAG, "init origin res entry, name: " + name + " id: 0x0" + Integer.toHexString(hostId));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                Log.w(TAG, "init sOriginResEntries failed.", t);
            }
        }

        TraceLogger.i(TAG, "new BundleResources() " + bundle
                + ", packageId=" + bundle.getPackageId()
                + ", depends:" + StringUtil.collection2String(this.packageIds)
                + ", description:" + this.description
                + ", pkgCookies:" + describePkgCookies(pkgCookies)
                + ", stringBlocks.length:" + (stringBlocks == null ? null : stringBlocks.length)
                + ", assetManager:" + assets
                + ", displayMetrics:" + getDisplayMetrics()
                + ", useOriginAssets:" + useOriginAssets
                + ", assetPaths:" + StringUtil.collection2String(assetPaths)
        );
    }

    public final void setDelegate(BundleResourcesDelegate delegate) {
        this.delegate = delegate;
    }

    public final List<Integer> getPackageIds() {
        return packageIds;
    }

    public final Bundle getBundle() {
        return bundle;
    }

    public final String getBundleName() {
        return this.bundle.getName();
    }

    public final boolean isUseOriginAssets() {
        return useOriginAssets;
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        try {
            // Origin ids go to the host resources; everything else goes to this AssetManager. Any
            // runtime failure is rethrown with diagnostic context.
            return isOriginResource(id) ? oldResources.getLayout(id) : super.getLayout(id);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public int getColor(int id) {
        // Lookup order: delegate, then the origin-id redirect, then the superclass. A delegate
        // result of null means "not handled".
        try {
            if (delegate != null) {
                Integer color = delegate.getColor(id);
                if (color != null) {
                    return color;
                }
            }

            return isOriginResource(id) ? oldResources.getColor(id) : super.getColor(id);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public int getColor(int id, Theme theme) {
        try {
            if (delegate != null) {
                Integer color = delegate.getColor(id, theme);
                if (color != null) {
                    return color;
                }
            }

            return isOriginResource(id) ? oldResources.getColor(id, theme) : super.getColor(id, theme);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public Drawable getDrawable(int resId) {
        try {
            if (delegate != null) {
                Drawable drawable = delegate.getDrawable(resId);
                if (drawable != null) {
                    return drawable;
                }
            }

            // Ids of package 0x1b never use the preload cache. For other ids a cached entry is
            // cloned through its ConstantState with this as the owner, so callers never share one
            // mutable Drawable; an entry without a constant state falls through to a normal load.
            if (ResIdUtils.getPackageId(resId) != 0x1b) {
                synchronized (drawableCache) {
                    Drawable cache = drawableCache.get(resId);
                    if (cache != null) {
                        Drawable.ConstantState state = cache.getConstantState();
                        if (state != null) {
                            android.util.Log.w(TAG, "hit cache:" + getResourceName(resId));
                            return state.newDrawable(this);
                        }
                    }
                }
            }
            return isOriginResource(resId) ? oldResources.getDrawable(resId) : super.getDrawable(resId);
        } catch (RuntimeException e) {
            throw wrapException(resId, e);
        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        try {
            if (delegate != null) {
                Drawable drawable = delegate.getDrawable(id, theme);
                if (drawable != null) {
                    return drawable;
                }
            }

            // In this overload the origin redirect comes before the ResourcesProxy, and the
            // preload cache is not consulted.
            if (isOriginResource(id)) {
                return oldResources.getDrawable(id, theme);
            }

            try {
                // Proxy failures are logged and swallowed so the lookup still reaches the
                // superclass.
                ResourcesProxy resourcesProxy = QuinoxAgent.getInstance().getResourcesProxy();
                if (resourcesProxy != null) {
                    Drawable drawable = resourcesProxy.getDrawable(this, id, theme);
                    if (drawable != null) {
                        return drawable;
                    }
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }

            return super.getDrawable(id, theme);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            if (delegate != null) {
                Drawable drawable = delegate.getDrawableForDensity(id, density, theme);
                if (drawable != null) {
                    return drawable;
                }
            }

            // Density-specific drawables follow the same delegate, then origin, then superclass
            // order, without the preload cache or the proxy.
            return isOriginResource(id) ? oldResources.getDrawableForDensity(id, density, theme)
                    : super.getDrawableForDensity(id, density, theme);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public CharSequence getText(int id) {
        try {
            if (delegate != null) {
                CharSequence text = delegate.getText(id);
                if (text != null) {
                    return text;
                }
            }

            // Same order as getColor: delegate, then the origin-id redirect, then the superclass.
            return isOriginResource(id) ? oldResources.getText(id) : super.getText(id);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            if (delegate != null) {
                CharSequence text = delegate.getText(id, def);
                if (text != null) {
                    return text;
                }
            }

            return isOriginResource(id) ? oldResources.getText(id, def) : super.getText(id, def);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public String getString(int id) {
        try {
            if (delegate != null) {
                String s = delegate.getString(id);
                if (s != null) {
                    return s;
                }
            }

            // As in getDrawable(int, Theme), origin ids bypass the ResourcesProxy entirely; a
            // proxy that returns null or throws leaves the answer to the superclass.
            if (isOriginResource(id)) {
                return oldResources.getString(id);
            }

            try {
                ResourcesProxy resourcesProxy = QuinoxAgent.getInstance().getResourcesProxy();
                if (resourcesProxy != null) {
                    String s = resourcesProxy.getString(this, id);
                    if (s != null) {
                        return s;
                    }
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }

            return super.getString(id);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public float getDimension(int id) {
        try {
            // Dimension getters have no delegate hook; only the origin redirect applies.
            return isOriginResource(id) ? oldResources.getDimension(id) : super.getDimension(id);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        try {
            return isOriginResource(id) ? oldResources.getDimensionPixelOffset(id) : super.getDimensionPixelOffset(id);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) {
        try {
            return isOriginResource(id) ? oldResources.getDimensionPixelSize(id) : super.getDimensionPixelSize(id);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        try {
            if (delegate != null) {
                ColorStateList csl = delegate.getColorStateList(id);
                if (csl != null) {
                    return csl;
                }
            }

            // Same lookup order as getColor, for color state lists.
            return isOriginResource(id) ? oldResources.getColorStateList(id) : super.getColorStateList(id);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        try {
            if (delegate != null) {
                ColorStateList csl = delegate.getColorStateList(id, theme);
                if (csl != null) {
                    return csl;
                }
            }

            return isOriginResource(id) ? oldResources.getColorStateList(id, theme) : super.getColorStateList(id, theme);
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    @Override
    public String getResourceName(int resid) {
        try {
            // The superclass name is computed first. With merge info and a non-zero type-id
            // offset, the merged package id is derived; only when it exceeds 0x7F is the first
            // occurrence of the real package name replaced by the merged one. Only
            // NotFoundException is wrapped here.
            String resourceName = super.getResourceName(resid);
            if (hasMergeInfo) {
                int typeIdOffset = BundleResHelper.getTypeIdOffset(resid);
                if (typeIdOffset != 0) {
                    int realPkgId = BundleResHelper.getPackageId(resid);
                    int mergedPkgId = BundleResHelper.calculateBundlePackageId(realPkgId, typeIdOffset);
                    if (mergedPkgId > 0x7F) {
                        String realPkgName = resolvePackageName(realPkgId);
                        String mergedPkgName = resolvePackageName(mergedPkgId);
                        if (resourceName != null && realPkgName != null && mergedPkgName != null) {
                            resourceName = resourceName.replaceFirst(realPkgName, mergedPkgName);
                        }
                    }
                }
            }
            return resourceName;
        } catch (NotFoundException e) {
            throw wrapException(resid, e);
        }
    }

    @Override
    public String getResourcePackageName(int resid) {
        try {
            String s;
            // Without merge info, or when the id carries no type-id offset, the AssetManager's own
            // answer stands. Otherwise the name of the merged package computed from the offset is
            // returned, with a fallback to the superclass when that name cannot be resolved.
            if (!hasMergeInfo) {
                s = super.getResourcePackageName(resid);
            } else {
                int typeIdOffset = BundleResHelper.getTypeIdOffset(resid);
                if (typeIdOffset == 0) {
                    s = super.getResourcePackageName(resid);
                } else {
                    int pkgId = BundleResHelper.getPackageId(resid);
                    int bundlePackageId = BundleResHelper.calculateBundlePackageId(pkgId, typeIdOffset);
                    s = resolvePackageName(bundlePackageId);
                    if (s == null) {
                        TraceLogger.w(TAG, "getBundlePackageName() return null when getResourcePackageName()"
                                + ", id: " + "0x" + Integer.toHexString(resid)
                        );
                        s = super.getResourcePackageName(resid);
                    }
                }
            }
            return s;
        } catch (NotFoundException e) {
            // Passing false keeps wrapException from querying assigned package ids while reporting
            // this failure.
            throw wrapException(resid, e, false);
        }
    }

    // typeId是否加上offset无需处理
    @Override
    public String getResourceTypeName(int resid) {
        try {
            // Called repeatedly by getIdentifier's probing, where failures are expected; those
            // calls reach wrapException on a registered thread and are returned unchanged.
            return super.getResourceTypeName(resid);
        } catch (RuntimeException e) {
            throw wrapException(resid, e, false);
        }
    }

    // typeId是否加上offset无需处理
    @Override
    public String getResourceEntryName(int resid) {
        try {
            return super.getResourceEntryName(resid);
        } catch (RuntimeException e) {
            throw wrapException(resid, e, false);
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        try {
            // outValue is filled by whichever Resources owns the id; the origin redirect uses the
            // same set as the getters.
            if (isOriginResource(id)) {
                oldResources.getValue(id, outValue, resolveRefs);
            } else {
                super.getValue(id, outValue, resolveRefs);
            }
        } catch (RuntimeException e) {
            throw wrapException(id, e);
        }
    }

    private void addCurrentThreadId() {
        synchronized (threadIds) {
            // Process.myTid gives the kernel thread id, so a thread stays marked only between its
            // own add and remove calls.
            threadIds.add(Process.myTid());
        }
    }

    private void removeCurrentThreadId() {
        synchronized (threadIds) {
            threadIds.remove(Process.myTid());
        }
    }

    private boolean containsCurrentThreadId() {
        synchronized (threadIds) {
            return threadIds.contains(Process.myTid());
        }
    }

    /**
     * Resolves a name with extra fallbacks when merge info exists. The steps are: delegate, the
     * per-instance cache, the AssetManager, a static field of the package's R class, and finally
     * brute-force probing of merged ids. Any id found after the delegate and the cache is stored
     * in idCache.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        if (delegate != null) {
            Integer id = delegate.getIdentifier(name, defType, defPackage);
            if (id != null)  {
                return id;
            }
        }

        if (!hasMergeInfo) {
            return super.getIdentifier(name, defType, defPackage);
        }

        // A null name is reported to the monitor and answered with 0 instead of reaching the
        // AssetManager.
        if (name == null) {
            MonitorLogger.exception("name == null when getIdentifier", new Throwable(), "name:" + name + " defType:" + defType + " defPackage:" + defPackage);
            return 0;
        }
        // Example: "com.foo:drawable/icon" with null defaults gives package "com.foo", type
        // "drawable" and entry "icon". Names without a package part and without defPackage are
        // left to the superclass.
        int nameColonPos = name.indexOf(":");
        String packageName = defPackage;
        if (packageName == null) {
            if (nameColonPos <= 0) {
                return super.getIdentifier(name, defType, defPackage);
            }
            packageName = name.substring(0, nameColonPos);
        }
        if (TextUtils.isEmpty(packageName)) {
            TraceLogger.w(TAG, "packageName is empty when getIdentifier()");
            return super.getIdentifier(name, defType, defPackage);
        }
        int nameSlashPos = name.indexOf("/");
        String typeName = defType;
        if (typeName == null) {
            // When defPackage was given and the name has no colon, nameColonPos is -1. So
            // "drawable/icon" still yields type "drawable" from index 0 up to the slash.
            if (nameSlashPos < nameColonPos + 1) {
                return super.getIdentifier(name, defType, defPackage);
            }
            typeName = name.substring(nameColonPos + 1, nameSlashPos);
        }
        if (TextUtils.isEmpty(typeName)) {
            TraceLogger.w(TAG, "typeName is empty when getIdentifier()");
            return super.getIdentifier(name, defType, defPackage);
        }
        // Without a slash, the whole name is the entry name.
        String entryName = name;
        if (nameSlashPos > 0) {
            entryName = name.substring(nameSlashPos + 1);
        }
        if (TextUtils.isEmpty(entryName)) {
            TraceLogger.w(TAG, "entryName is empty when getIdentifier()");
            return super.getIdentifier(name, defType, defPackage);
        }

        String cacheKey = packageName + ":" + typeName + "/" + entryName;
        Integer id = null;
        if (idCache != null && idCache.containsKey(cacheKey)) {
            id = idCache.get(cacheKey);
        }
        if (id != null) {
            return id;
        }

        // A non-zero id from the AssetManager is cached under the normalized key so later calls
        // skip the parsing and lookup.
        int resId = super.getIdentifier(name, defType, defPackage);
        if (resId != 0) {
            if (idCache == null) {
                idCache = new HashMap<String, Integer>();
            }
            idCache.put(cacheKey, Integer.valueOf(resId));
            return resId;
        }

        // 通过R.class.getField()获得id
        String rClassName = packageName + ".R$" + typeName;
        try {
            Class<?> rClass = Class.forName(rClassName);
            resId = (Integer) ReflectUtil.getFieldValue(rClass, entryName);
        } catch (Throwable e) {
            TraceLogger.w(TAG, "getIdentifier though " + rClassName + " failed!");
        }
        if (resId != 0) {
            if (idCache == null) {
                idCache = new HashMap<String, Integer>();
            }
            idCache.put(cacheKey, Integer.valueOf(resId));
            return resId;
        }

        try {
            // Registers this thread so the many NotFoundExceptions raised by the probes below skip
            // wrapException's costly report. The finally block unregisters it on every exit path,
            // including the returns inside the loops.
            addCurrentThreadId();

            SparseArray<BundleResMerger.MergedResInfo> resMergeInfo = this.bundleManager.getBundleIndexMap();
            if (resMergeInfo != null) {
                for (int i = 0; i < resMergeInfo.size(); i++) {
                    int realPkgId = resMergeInfo.keyAt(i);
                    BundleResMerger.MergedResInfo mergedResInfo = resMergeInfo.get(realPkgId);
                    if (mergedResInfo == null) {
                        continue;
                    }
                    SparseArray<String> mergedPkgNameMap = mergedResInfo.getPkgNameMap();
                    if (mergedPkgNameMap == null) {
                        continue;
                    }
                    for (int j = 0; j < mergedPkgNameMap.size(); j++) {
                        int mergedPkgId = mergedPkgNameMap.keyAt(j);
                        String mergedPkgName = mergedPkgNameMap.get(mergedPkgId);
                        if (mergedPkgName == null) {
                            TraceLogger.w(TAG, "getBundleByPackageId() return null when getIdentifier()"
                                    + ", packageName:" + packageName
                            );
                            continue;
                        }
                        // Only merged packages whose name equals the requested package are probed.
                        if (!TextUtils.equals(packageName, mergedPkgName)) {
                            continue;
                        }

                        int typeIdOffset = BundleResHelper.calculatePkgIdAndTypeOffset(mergedPkgId).typeIdOffset;
                        // Each merged package owns 32 type ids above its offset. For example,
                        // offset 0x10 probes type ids 0x11 to 0x30 under the real package id.
                        for (int newTypeId = typeIdOffset + 1; newTypeId <= typeIdOffset + 32; newTypeId++) {
                            // get typeName by typeId
                            String typeNameGot = null;
                            // A type's name is taken from the first of entry ids 0 to 9 that
                            // exists. A type whose first ten entries are all missing is skipped.
                            for (int entryId = 0; typeNameGot == null && entryId < 10; entryId++) {
                                int probeResId = BundleResHelper.getResId(realPkgId, newTypeId, entryId);
                                try {
                                    typeNameGot = getResourceTypeName(probeResId);
                                } catch (Throwable t) {
                                    // no entry with this id, try the next one
                                }
                            }
                            if (typeNameGot == null || !TextUtils.equals(typeName, typeNameGot)) {
                                continue;
                            }

                            // get entryName by entryId, stop after more than 100 missing entries in a row
                            int entryId = 0;
                            String entryNameGot = null;
                            int continueMissCount = 0;

                            // Entries are scanned upward from 0 until the name matches or more
                            // than 100 consecutive ids are missing. On a miss, entryNameGot keeps
                            // the previous name, which has already failed to match.
                            while (true) {
                                try {
                                    entryNameGot = getResourceEntryName(BundleResHelper.getResId(realPkgId, newTypeId, entryId));
                                    continueMissCount = 0;
                                } catch (Throwable t) {
                                    continueMissCount++;
                                }
                                if (continueMissCount > 100) {
                                    break;
                                }
                                if (TextUtils.equals(entryName, entryNameGot)) {
                                    resId = BundleResHelper.getResId(realPkgId, newTypeId, entryId);
                                    if (idCache == null) {
                                        idCache = new HashMap<String, Integer>();
                                    }
                                    idCache.put(cacheKey, Integer.valueOf(resId));
                                    return resId;
                                }
                                entryId++;
                            }
                        }
                    }
                }
            }
        } finally {
            removeCurrentThreadId();
        }

        if (resId != 0) {
            if (idCache == null) {
                idCache = new HashMap<String, Integer>();
            }
            idCache.put(cacheKey, Integer.valueOf(resId));
        } else {
            String tag = packageName + "^" + typeName + "^" + entryName;
        }
        // Returns 0 when every step failed to find the name.
        return resId;
    }

    /**
     * Maps a package id to a package name. Id 1 gives the framework package, taken from a known
     * framework string. Id 0x1b gives the per-instance cached value. Id 0x7f gives the application
     * package. Any other id goes to the bundle manager, with a resource-probing fallback for ids
     * below 0x7f.
     */
    private String resolvePackageName(int pkgId) {
        String resolved = null;
        if (pkgId == 1) {
            resolved = super.getResourcePackageName(android.R.string.cancel);
        } else if (pkgId == 0x1b) {
            if (this.hostPackageName != null) {
                resolved = this.hostPackageName;
            } else {
                resolved = this.bundleManager.getBundleVersion(this.bundle);
                this.hostPackageName = resolved;
            }
        } else {
            resolved = packageNameCache.get(pkgId);
            if (resolved == null) {
                if (pkgId == 0x7f) {
                    resolved = LauncherApplication.getInstance().getPackageName();
                    packageNameCache.put(pkgId, resolved);
                } else {
                    resolved = this.bundleManager.getBundleNameById(pkgId);
                    if (resolved == null && pkgId < 0x7f) {
                        // probe a few resource ids of the package to read its name
                        for (int t = 0; t < 10; t++) {
                            for (int key = 1; key < 10; key++) {
                                int resId = (pkgId << 24) | (key << 16) | t;
                                try {
                                    resolved = super.getResourcePackageName(resId);
                                    if (resolved != null) {
                                        break;
                                    }
                                } catch (Throwable e) {
                                    // ignore
                                }
                            }
                        }
                        if (resolved == null) {
                            TraceLogger.w(TAG, "can't find packageName for pkgId " + pkgId + " through res.");
                        }
                    }
                    if (resolved != null) {
                        packageNameCache.put(pkgId, resolved);
                    }
                }
            }
        }
        return resolved;
    }

    private Bundle findBundleByPackageId(int packageId) {
        return bundleManager.getBundleById(packageId);
    }

    /**
     * Reports that are not about getResourcePackageName also query the AssetManager's assigned
     * package ids.
     */
    private RuntimeException wrapException(int resourceId, RuntimeException e) {
        return wrapException(resourceId, e, true);
    }

    /**
     * Returns the exception for the caller to throw. On a thread registered by getIdentifier the
     * original exception comes back untouched. Otherwise a message is built from this instance's
     * ids, the bundle, the asset paths and the string-block count, followed by a hint about the
     * likely cause. NotFoundException and NullPointerException are replaced by a new exception of
     * the same type with the message and the original as cause; other types are only logged and
     * returned unchanged.
     */
    private RuntimeException wrapException(int resourceId, RuntimeException e, boolean getAssignedPackageId) {
        if (!containsCurrentThreadId()) {
            // Arithmetic shift of the whole id: 0x7f010001 gives 0x7f (127).
            int newPackageId = resourceId >> 24;
            String newResourceId = "0x" + Integer.toHexString(resourceId);
            StringBuilder builder = new StringBuilder();
            builder.append("resourceId=[").append(newResourceId).append("][").append(resourceId)
                    .append("], packageId=[").append(newPackageId).append("]")
                    .append(", mPackageIDs=").append(StringUtil.collection2String(packageIds))
                    .append(", bundle=").append(bundle)
                    .append(", size=").append(bundle.getSize())
                    .append(", md5=").append(bundle.getMD5())
                    .append(", mDescription={").append(description).append("}")
            ;
            if (getAssignedPackageId && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    AssetManager am = getAssets();
                    // Hidden AssetManager method reached by reflection. Any failure here only
                    // drops these extra details from the message.
                    Object result = ReflectUtil.invokeMethod(am.getClass(), am, "getAssignedPackageIdentifiers", null, null);
                    if (result instanceof SparseArray) {
                        SparseArray<?> ids = (SparseArray<?>) result;
                        int N = ids.size();
                        ArrayList<Integer> assignedPackageIDs = new ArrayList<Integer>(N);
                        for (int i = 0; i < N; i++) {
                            assignedPackageIDs.add(ids.keyAt(i));
                        }
                        builder.append(", assignedPackageIDs=");
                        builder.append(StringUtil.collection2String(assignedPackageIDs));
                        // Bundle details are added only when the failing id's package id is among
                        // the assigned ones. A loaded bundle is first passed through
                        // upgradeBundle.
                        Object object = ids.get(newPackageId, null);
                        if (object != null) {
                            Bundle bundle = this.bundleManager.getBundleById(newPackageId);
                            if (bundle != null && this.bundleManager.isBundleLoaded(bundle)) {
                                bundle = this.bundleManager.upgradeBundle(bundle);
                            }
                            if (bundle != null) {
                                String bundleLocation = bundle.getLocation();
                                boolean canPrint = false;
                                synchronized (md5GeneratedPaths) {
                                    // The set's add returns true only the first time a location is
                                    // seen, so the file hash is computed and printed once per
                                    // location.
                                    canPrint = md5GeneratedPaths.add(bundleLocation);
                                }
                                if (canPrint) {
                                    String returnPath = Md5Verifier.genFileMd5sum(new File(bundleLocation));
                                    builder.append(", bundleLocation=").append(bundleLocation);
                                    builder.append(", md5=").append(returnPath);
                                }
                            } else {
                                builder.append(", bundleLocation=null");
                            }
                        }
                    }
                } catch (Throwable ignore) {
                    TraceLogger.w(TAG, ignore);
                }
            }

            LinkedHashSet<String> originAssetPaths = WebViewCompat.getOriginAssetPaths();
            if (originAssetPaths != null) {
                builder.append(", originAssets=");
                builder.append(StringUtil.collection2String(originAssetPaths));
            }

            AssetManager assetManager = getAssets();
            builder.append(", assetsManager=").append(assetManager);

            builder.append(", useOriginAssets=").append(useOriginAssets);
            try {
                // Any failure while reading the string blocks just leaves them out of the message.
                Object[] stringBlocks = readStringBlocks(assetManager);
                builder.append(", stringBlocks=");
                if (stringBlocks == null) {
                    builder.append("null");
                } else {
                    builder.append(stringBlocks.length);
                }
            } catch (Throwable ignore) {
                // the message is built without the string blocks
            }

            // bundlePackageId -> bundle
            String msg;
            // When the package id belongs to this instance, the hint says whether the bundle is
            // unknown, its file is missing, or nothing specific was found. Otherwise the hint
            // points at a Context that does not own the id.
            if (this.packageIds.contains(newPackageId)) {
                Bundle theBundle = null;
                if (27 == resourceId) {
                    theBundle = this.bundle;
                } else {
                    theBundle = findBundleByPackageId(newPackageId);
                }
                if (theBundle == null) {
                    msg = builder.append(" >>> ").append("null==bundle.").toString();
                } else if (!new File(theBundle.getLocation()).exists()) {

                    msg = builder.append(" >>> ").append("Bundle's file is deleted?").toString();
                } else {
                    msg = builder.append(" >>> ").append("Nothing found.").toString();
                }
            } else {
                msg = builder.append(" >>> ").append("are you using correct Context?").toString();
            }

            if (e instanceof NotFoundException) {
                NotFoundException newEx = new NotFoundException(msg);
                newEx.initCause(e);
                e = newEx;
            } else if (e instanceof NullPointerException) {
                NullPointerException newEx = new NullPointerException(msg);
                newEx.initCause(e);
                e = newEx;
            } else {
                TraceLogger.e(TAG, msg);
            }
        }
        return e;
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static final class CheckResult {
        static final CheckResult UNKNOWN = new CheckResult(-1, "unknown");

        final int status;
        final String message;

        CheckResult(int status, String checkMsg) {
            this.status = status;
            this.message = checkMsg;
        }
    }

    /**
     * Checks the AssetManager's mStringBlocks against the expected count taken from the last
     * pkgCookies pair. Above API 26 (O) the check is skipped. On a null array or a null element,
     * the field is cleared and the hidden ensureStringBlocks is called to rebuild it; the result
     * is checked again, and the earlier array is restored if the check still fails. Every
     * exception is logged and null returned.
     */
    private Object[] fixStringBlocks(AssetManager assets, List<Pair<Integer, Integer>> pkgCookies) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O) {
            stringBlocksCheck = new CheckResult(0, "skip");
            return null;
        }

        try {
            if (pkgCookies == null || pkgCookies.isEmpty()) {
                return null;
            }

            // This call also initializes stringBlocksField, which the recovery branch below uses
            // directly. It must stay before any use of that field.
            Object[] stringBlocks = readStringBlocks(assets);
            // Example: cookies [(0x7f,1),(0x1b,3)] expect 3 blocks, so an array of length 2 yields
            // status 1.
            int expectStringBlockLength = pkgCookies.get(pkgCookies.size() - 1).second;
            CheckResult checkResult = validateStringBlocks(stringBlocks, expectStringBlockLength);
            if (checkResult.status != 0) {
                Log.w(TAG, "checkStringBlocks failed:" + checkResult.message);
                Object[] backup = stringBlocks;
                String recoverMessage = "";
                // A length mismatch (status 1) is not rebuilt; it only goes through the re-read
                // and recheck below.
                switch (checkResult.status) {
                    case 2:
                    case 3:
                        stringBlocksField.set(assets, null);
                        try {
                            if (ensureStringBlocksMethod == null) {
                                ensureStringBlocksMethod = assets.getClass().getDeclaredMethod("ensureStringBlocks");
                                ensureStringBlocksMethod.setAccessible(true);
                            }
                            ensureStringBlocksMethod.invoke(assets);
                            stringBlocks = (Object[]) stringBlocksField.get(assets);
                            recoverMessage = new StringBuilder()
                                    .append("call assets.ensureStringBlocks() success, stringBlocks.length:")
                                    .append(stringBlocks == null ? null : stringBlocks.length)
                                    .toString();
                            Log.i(TAG, recoverMessage);
                        } catch (Throwable t) {
                            recoverMessage = "call assets.ensureStringBlocks() failed, e:" + t.toString();
                            Log.w(TAG, recoverMessage);
                        }
                        break;
                }

                stringBlocks = readStringBlocks(assets);

                CheckResult recoverCheckResult = validateStringBlocks(stringBlocks, expectStringBlockLength);

                if (recoverCheckResult.status != 0) {
                    Log.w(TAG, "recover StringBlocks failed:" + recoverCheckResult.message);
                    stringBlocksField.set(assets, backup);
                }

                stringBlocksCheck = recoverCheckResult;// save recover check result
                // On Lollipop and above, a length mismatch returns the re-read array without a
                // monitor report. Every other failed check is reported with both the first and the
                // recovery results.
                if (checkResult.status == 1 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    return stringBlocks;
                }
                // 把检查失败的第一轮和恢复后的检查结果都带上
                MonitorLogger.exception("checkStringBlocks", null, checkResult.message + "," + recoverMessage + ", recover checkMsg:" + recoverCheckResult.message);
            } else {
                Log.w(TAG, "check mStringBlocks[] ok!");
            }
        } catch (Throwable e) {
            Log.w(TAG, "check mStringBlocks[] failed!", e);
        }
        return null;
    }

    /**
     * Checks run in order: null array (2), length mismatch (1), first null element (3), otherwise
     * ok (0). Only the first failure found is reported.
     */
    private static CheckResult validateStringBlocks(Object[] stringBlocks, int expectStringBlockLength) {
        CheckResult checkResult;
        // step 1
        if (stringBlocks == null) {
            checkResult = new CheckResult(2, "found mStringBlocks[] is null!");
        } else if (expectStringBlockLength != stringBlocks.length) {
            checkResult = new CheckResult(1, "expect mStringBlocks[].length = " + expectStringBlockLength + ", but got:" + stringBlocks.length);
        } else {
            // step 2
            for (int i = 0; i < stringBlocks.length; i++) {
                if (stringBlocks[i] == null) {
                    return new CheckResult(3, "found the item index " + i + " of mStringBlocks[] is null!");
                }
            }
            checkResult = new CheckResult(0, "ok");
        }
        return checkResult;
    }

    final CheckResult getStringBlocksCheck() {
        return stringBlocksCheck;
    }

    private static Field stringBlocksField;

    private static Method ensureStringBlocksMethod;

    /**
     * Looks up the Field once, on the runtime class of the first AssetManager passed in, and
     * reuses it. Failures propagate unchanged through rethrowUnchecked.
     */
    private static Object[] readStringBlocks(AssetManager assets) {
        try {
            if (stringBlocksField == null) {
                stringBlocksField = assets.getClass().getDeclaredField("mStringBlocks");
                stringBlocksField.setAccessible(true);
            }
            return (Object[]) stringBlocksField.get(assets);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without a throws clause. The
        // RuntimeException return type only lets callers write "throw rethrowUnchecked(e)".
        throw (T) thrown;
    }

    /**
     * Formats cookies as "[first=second,...]". Null gives "null", empty gives "[]", and any error
     * gives an empty string.
     */
    private static String describePkgCookies(List<Pair<Integer, Integer>> pkgCookies) {
        if (pkgCookies == null) {
            return "null";
        }
        try {
            if (pkgCookies.isEmpty()) {
                return "[]";
            }
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i < pkgCookies.size(); i++) {
                Pair<Integer, Integer> pair = pkgCookies.get(i);
                builder.append(pair.first).append("=").append(pair.second);
                if (i != pkgCookies.size() - 1) {
                    builder.append(",");
                }
            }
            builder.append("]");
            return builder.toString();
        } catch (Throwable e) {
            Log.w(TAG, e);
            return "";
        }
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        try {
            // Only for resources the agent marks as clones: the "uiResAdjust" callback receives
            // copies of config and metrics and may change them, and the copies are applied. If the
            // callback throws, the copied config and the original metrics are applied.
            if (QuinoxAgent.getInstance().isCloneResources(this)) {
                Callback callback = (Callback) DataProvider.getData("uiResAdjust");
                if (callback != null) {
                    config = new Configuration(config);
                    DisplayMetrics newMetrics = new DisplayMetrics();
                    newMetrics.setTo(metrics);
                    callback.onCallback(new Object[]{config, newMetrics});
                    metrics = newMetrics;
                }
            }
        } catch (Throwable e) {
            TraceLogger.w(TAG, e);
        }
        super.updateConfiguration(config, metrics);
    }

    /**
     * Names are resolved with null type and package, so each must be fully qualified. Ids of 0 or
     * below are dropped with a warning. Each drawable is loaded while holding the cache lock; the
     * nested lock taken inside getDrawable is re-entrant, so a drawable already cached may be
     * served as a fresh clone and stored again.
     */
    public final void preloadDrawables(String[] drawableResNames) {
        if (drawableResNames == null)   {
            return;
        }

        final List<Integer> drawableResIds = new ArrayList<Integer>();
        for (String name : drawableResNames) {
            try {
                int id = getIdentifier(name, null, null);
                if (id > 0) {
                    drawableResIds.add(Integer.valueOf(id));
                } else  {
                    TraceLogger.w(TAG, "getId failed, name:" + name);
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, "getId failed, name:" + name, t);
            }
        }

        synchronized (drawableCache) {
            for (Integer integer : drawableResIds) {
                final int resId = integer;
                try {
                    Drawable drawable = getDrawable(resId);
                    drawableCache.put(resId, drawable);
                } catch (Throwable t) {
                    TraceLogger.w(TAG, "preload drawable failed, resId:" + Integer.toHexString(resId), t);
                }
            }
        }
    }

    /**
     * Affects every instance, since the cache is static.
     */
    public static void clearDrawableCache() {
        synchronized (drawableCache) {
            drawableCache.clear();
        }
    }

    /**
     * False until the constructor has built the origin set; no lock is taken here.
     */
    private static boolean isOriginResource(int id) {
        return originResEntries != null && originResEntries.contains(id);
    }

    @Override
    public String toString() {
        return "BundleResources{" +
                "mBundle=" + bundle +
                ", mPackageIDs=" + StringUtil.collection2String(packageIds) +
                '}';
    }

}
