/*
 * Collects the file paths of the installed WebView APKs and adds them to an AssetManager, so that
 * resources loaded through it can also resolve WebView resources. addChromeResources first lets
 * WebViewCompat claim the work. If it declines on Lollipop or later, loadChromeSourceDirs builds
 * the path set once under a lock and caches it in chromeSourceDirs, and addChromeSourceDirs then
 * inserts each path. initChromeResources can build the cache early on N and above, and
 * setChromeSourceDirs replaces it. addResPackages inserts bundle resource paths the same way,
 * choosing per entry between plain and shared-library insertion.
 */
package com.alipay.mobile.quinox.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.compat.WebViewCompat;
import com.alipay.mobile.quinox.utils.ApiCompat;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * webview 资源管理类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "quinox", BundleName = "android-phone-mobilesdk-quinox")
public class WebViewResourceManager {

    /**
     * Ordered cache of WebView APK paths. It stays null until loadChromeSourceDirs or
     * setChromeSourceDirs assigns it, and a non-null value stops loadChromeSourceDirs from
     * rebuilding.
     */
    private Set<String> chromeSourceDirs = null;

    /**
     * The single instance, created lazily by getInstance.
     */
    private static WebViewResourceManager instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private WebViewResourceManager() {
    }

    /**
     * Double-checked locking on the class object creates the instance on the first call, and every
     * later call returns that same object.
     */
    public static WebViewResourceManager getInstance() {
        if (null == instance) {
            synchronized (WebViewResourceManager.class) {
                if (null == instance) {
                    instance = new WebViewResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Add webview resources into assetManager.
     */
    public final void addChromeResources(LauncherApplication context, String methodName, AssetManager assetManager, Method method) {
        // WebViewCompat gets the first chance. A true result means it already handled the
        // insertion, and the generic path below is skipped.
        if (WebViewCompat.tryAddResources(context, methodName, assetManager, method)) {
            return;
        }

        // Below Lollipop the method returns here and adds nothing. From Lollipop on, a second
        // compat hook may also claim the work.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || WebViewCompat.tryAddResourcesSinceLollipop(context, methodName, assetManager, method)) {
            return;
        }

        // get chrome resources.
        loadChromeSourceDirs(context);

        // Uses the cached set. If that set is empty, addChromeSourceDirs logs and returns false,
        // and that result is not used here.
        addChromeSourceDirs(methodName, assetManager, method, this.chromeSourceDirs);
    }

    /**
     * On N and above the path list is built ahead of time, so later addChromeResources calls
     * reuse the cached set.
     */
    public final void initChromeResources(LauncherApplication application) {
        // Below N nothing is prepared here. The set is built lazily on the first
        // addChromeResources call that reaches the generic path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            loadChromeSourceDirs(application);
        }
    }

    /**
     * Builds the path set at most once while the cache is null. Concurrent callers wait on this
     * object, the first one does the work, and the rest find the cache filled. The sources run in
     * stages: reflection on WebViewFactory (on N and above, or on API 23 for one device), then
     * package-name fallbacks if nothing was found, then an optional trim to a maximum count.
     */
    private void loadChromeSourceDirs(LauncherApplication application) {
        if (this.chromeSourceDirs == null) {
            synchronized (this) {
                if (this.chromeSourceDirs == null) {
                    // Insertion order decides the order in which paths are later added to the
                    // AssetManager, and duplicate paths are dropped.
                    HashSet<String> sets = new LinkedHashSet<>();
                    PackageManager pm = application.getPackageManager();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String[] paths = null;
                        try {
                            // getWebViewContextAndSetProvider is a non-public static method, so it
                            // is looked up reflectively and invoked with a null receiver. Any
                            // failure jumps to the catch below and keeps whatever has been
                            // collected so far.
                            Class<?> webViewFactoryClass = application.getClassLoader().loadClass("android.webkit.WebViewFactory");
                            Method getContextMethod = webViewFactoryClass.getDeclaredMethod("getWebViewContextAndSetProvider");
                            getContextMethod.setAccessible(true);
                            Object context = getContextMethod.invoke(null);
                            if (context instanceof Context) {
                                ApplicationInfo appinfo = ((Context) context).getApplicationInfo();
                                if (appinfo != null) {
                                    // getApkPaths returns the base APK plus split APKs where the
                                    // platform exposes them, and otherwise just sourceDir. Empty
                                    // or null entries are skipped below.
                                    paths = getApkPaths(appinfo);
                                    if (paths != null) {
                                        for (String path : paths) {
                                            if (!TextUtils.isEmpty(path)) {
                                                sets.add(path);
                                                TraceLogger.i("LauncherApplicationWrapper", "N.addChromeResources getChromeSourceDir from applicationInfo:" + path);
                                            }
                                        }
                                    }
                                }
                            }
                            // Second source, used only when the WebView context gave no path. It
                            // reads the loaded WebView package and resolves its APK paths by
                            // package name.
                            if (sets.size() <= 0) {
                                Method getPackageInfo = webViewFactoryClass.getDeclaredMethod("getLoadedPackageInfo");
                                getPackageInfo.setAccessible(true);
                                PackageInfo loadedPackageInfo = (PackageInfo) getPackageInfo.invoke(null);
                                TraceLogger.i("LauncherApplicationWrapper", "N.addChromeResources getLoadedPackageInfo:" + (loadedPackageInfo == null ? null : loadedPackageInfo.packageName));
                                // A null loadedPackageInfo throws here. The catch below handles it
                                // and leaves the set empty for the fallbacks.
                                paths = getSourceDirs(pm, loadedPackageInfo.packageName);
                                if (paths != null) {
                                    for (String path : paths) {
                                        if (!TextUtils.isEmpty(path)) {
                                            sets.add(path);
                                            TraceLogger.i("LauncherApplicationWrapper", "N.addChromeResources getChromeSourceDir:" + path);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            TraceLogger.w("LauncherApplicationWrapper", "WebViewFactory reflect error", e);
                        }
                    } else if (Build.VERSION.SDK_INT == 23) {
                        if ("meilai".equalsIgnoreCase(Build.BRAND) && "M10".equalsIgnoreCase(Build.MODEL)) {
                            // 仅对特定机型反射获取 WebView 的 ApplicationInfo
                            try {
                                // 反射期间标记正在获取 WebView 包
                                LauncherApplicationWrapper.getInstance().markGettingWebPkg(true);
                                Class<?> webViewFactoryClass = application.getClassLoader().loadClass("android.webkit.WebViewFactory");
                                Method getPackageInfo = webViewFactoryClass.getDeclaredMethod("getWebViewApplicationInfo");
                                getPackageInfo.setAccessible(true);
                                ApplicationInfo appinfo = (ApplicationInfo) getPackageInfo.invoke(null);
                                if (appinfo != null && !TextUtils.isEmpty(appinfo.sourceDir)) {
                                    sets.add(appinfo.sourceDir);
                                    TraceLogger.i("LauncherApplicationWrapper", "M.addChromeResources getChromeSourceDir from applicationInfo:" + appinfo.sourceDir);
                                }
                            } catch (Throwable e) {
                                TraceLogger.w("LauncherApplicationWrapper", "WebViewFactory reflect error", e);
                            } finally {
                                // The finally block clears the flag even when reflection throws,
                                // so a failure cannot leave it set.
                                LauncherApplicationWrapper.getInstance().markGettingWebPkg(false);
                            }
                        }
                    }
                    // The fallbacks run only when reflection produced nothing. Each fallback
                    // source contributes at most one path.
                    String sourceDir = null;
                    if (sets.size() <= 0) {
                        String packageName;

                        packageName = "com.google.android.webview";
                        // The com.google.android.webview path is kept in originSourceDir so it can
                        // be compared with the next package's path.
                        String originSourceDir = getSourceDir(pm, packageName);
                        if (!StringUtil.isEmpty(originSourceDir)) {
                            sets.add(originSourceDir);
                            TraceLogger.d("LauncherApplicationWrapper", "1.addChromeResources: " + originSourceDir);
                        }

                        packageName = "com.android.webview";
                        sourceDir = getSourceDir(pm, packageName);
                        // The com.android.webview path is considered only when both packages
                        // resolve. If the first package is missing, the second is not added at
                        // this step.
                        if (!StringUtil.isEmpty(originSourceDir) && !StringUtil.isEmpty(sourceDir)) {
                            File gwebviewFile = new File(originSourceDir);
                            File videvFile = new File(sourceDir);
                            String oParentPath = gwebviewFile.getParent();
                            String sParentPath = videvFile.getParent();

                            // Parent directories are compared as string prefixes. With parents
                            // /system/app/WebViewGoogle and /system/app/webview, neither prefixes
                            // the other, so the flag checks below decide. With the same or nested
                            // parents, the second path is skipped.
                            if (!oParentPath.startsWith(sParentPath) && !sParentPath.startsWith(oParentPath)) {
                                // For devices flagged by WebViewCompat, the set is rebuilt with
                                // sourceDir first, so the set {g} becomes {s, g}.
                                if (WebViewCompat.isWebViewGoogle42Device && originSourceDir.contains("WebViewGoogle_42") && sourceDir.contains("com.google.android.webview")) {
                                    LinkedHashSet<String> nssets = new LinkedHashSet<>();
                                    nssets.add(sourceDir);
                                    nssets.addAll(sets);
                                    sets.clear();
                                    sets.addAll(nssets);
                                } else if (WebViewCompat.ignoreAndroidWebView) {
                                    if (originSourceDir.contains("/system/app/WebViewGoogle/WebViewGoogle.apk")
                                        && sourceDir.contains("/system/app/webview/webview.apk")) {
                                        TraceLogger.d("LauncherApplicationWrapper", "2.addChromeResources: " + sourceDir + ", should ignore.");
                                    }
                                    if (originSourceDir.contains("/data/app/com.google.android.webview-1/base.apk")
                                        && sourceDir.contains("/data/app/com.android.webview-1/base.apk")) {
                                        TraceLogger.d("LauncherApplicationWrapper", "2.addChromeResources: " + sourceDir + ", should ignore.");
                                    }
                                } else if (WebViewCompat.isReversedWebViewGoogle42Device
                                        && originSourceDir.contains("com.google.android.webview") && sourceDir.contains("WebViewGoogle_42")) {
                                    // Mirror of the flagged case above: sourceDir is again placed
                                    // ahead of the existing entries.
                                    LinkedHashSet<String> nssets = new LinkedHashSet<>();
                                    nssets.add(sourceDir);
                                    nssets.addAll(sets);
                                    sets.clear();
                                    sets.addAll(nssets);
                                } else {
                                    // Default case: both paths are kept, with the
                                    // com.google.android.webview path first.
                                    sets.add(sourceDir);
                                }
                                TraceLogger.d("LauncherApplicationWrapper", "2.addChromeResources: " + sourceDir);
                            } else {
                                TraceLogger.d("LauncherApplicationWrapper", "2.addChromeResources: " + sourceDir + ", should ignore.");
                            }
                        }

                        // Third source: the framework's configured WebView package name, looked up
                        // by identifier in the host's original resources.
                        Resources resources = application.getOldResources();
                        try {
                            int id = resources.getIdentifier("android:string/config_webViewPackageName", "string", "android");
                            // An id of 0 means the resource is absent, so this source is skipped.
                            if (id != 0) {
                                packageName = resources.getString(id);
                                sourceDir = getSourceDir(pm, packageName);
                                if (!StringUtil.isEmpty(sourceDir)) {
                                    sets.add(sourceDir);
                                    TraceLogger.d("LauncherApplicationWrapper", "3.addChromeResources: " + sourceDir);
                                } else {
                                    // When the PackageManager lookup gives no path, a package
                                    // context supplies sourceDir instead. createPackageContext
                                    // throws for a missing package, and the catch below handles
                                    // that.
                                    Context webViewContext = application.createPackageContext(packageName, 0);
                                    sourceDir = webViewContext.getApplicationInfo().sourceDir;
                                    if (!StringUtil.isEmpty(sourceDir)) {
                                        sets.add(sourceDir);
                                        TraceLogger.d("LauncherApplicationWrapper", "4.addChromeResources: " + sourceDir);
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                            TraceLogger.w("LauncherApplicationWrapper", "addChromeResources sourceDir", throwable);
                        }

                        // On N and above, the com.android.chrome APK is also added as the last
                        // candidate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            packageName = "com.android.chrome";
                            sourceDir = getSourceDir(pm, packageName);
                            if (!StringUtil.isEmpty(sourceDir)) {
                                sets.add(sourceDir);
                                TraceLogger.d("LauncherApplicationWrapper", "5.addChromeResources: " + sourceDir);
                            }
                        }
                    }
                    try {
                        // The cap defaults to 23 paths and can be overridden by a string value in
                        // the default shared preferences. A value that does not parse keeps the
                        // default.
                        int maxcount = 23;
                        SharedPreferences sharedPreferences = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application);
                        String str = sharedPreferences.getString("quinox_max_webview_res_count", null);
                        if (str != null) {
                            try {
                                maxcount = Integer.parseInt(str);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", e);
                            }
                        }
                        // A cap of 0 or less disables trimming. With a cap of 23 and 25 paths,
                        // shrinkChromeSourceDirs is asked to remove 2.
                        if (maxcount > 0 && sets.size() > maxcount) {
                            shrinkChromeSourceDirs(sets, maxcount);
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", e);
                    }
                    // The field is assigned only after the set is complete and trimmed, so it
                    // never holds a partly built set.
                    this.chromeSourceDirs = new LinkedHashSet<>(sets);
                    TraceLogger.d("LauncherApplicationWrapper", "addChromeResources: " + StringUtil.collection2String(this.chromeSourceDirs));
                }
            }
        }
    }

    /**
     * 减少 webview 占用的资源
     *
     * @param sets chromeSourceDirs
     * @param maxcount 保留的最大数量
     */
    private static void shrinkChromeSourceDirs(HashSet<String> sets, int maxcount) {
        // Removes low-priority language split APKs until the set fits the cap or no removable
        // entry is left.
        TraceLogger.d("LauncherApplicationWrapper", "begin to shrink webview res, maxCount=" + maxcount + ", origin= " + StringUtil.collection2String(sets));
        // This is the number of entries to remove. For example, 26 paths with a cap of 23 gives 3.
        int shrinkSize = sets.size() - maxcount;
        Iterator<String> iterator = sets.iterator();
        // Language splits for Chinese, English, the default locale and the host resources' locale
        // are protected. Those four names may overlap.
        Set<String> whiteSplitSet = new HashSet<>();
        whiteSplitSet.add("split_config.zh.apk");
        whiteSplitSet.add("split_config.en.apk");
        whiteSplitSet.add("split_config." + Locale.getDefault().getLanguage() + ".apk");
        whiteSplitSet.add("split_config." + LauncherApplication.getInstance().getOldResources().getConfiguration().locale.getLanguage() + ".apk");
        // Walks the set in insertion order and removes only unprotected split_config.*.apk
        // entries. Base APKs and other splits are kept, so the set can stay above the cap, and a
        // nonzero shrinkSize in the final log shows this.
        while (shrinkSize > 0 && iterator.hasNext()) {
            String name = new File(iterator.next()).getName();
            // 移除低优 apk
            if (name.startsWith("split_config.") && name.endsWith(".apk") && !whiteSplitSet.contains(name)) {
                iterator.remove();
                LoggerFactory.getTraceLogger().info("LauncherApplicationWrapper", "remove split apk " + name);
                shrinkSize -= 1;
            }
        }
        TraceLogger.d("LauncherApplicationWrapper", "end to shrink webview res, shrinkSize=" + shrinkSize + ", result= " + StringUtil.collection2String(sets));
    }

    /**
     * @param chromeSourceDirs the chromeSourceDirs to set
     */
    public final void setChromeSourceDirs(LinkedHashSet<String> chromeSourceDirs) {
        synchronized (this) {
            // Replaces the cache under the same lock that loadChromeSourceDirs uses. A non-null
            // value makes later loads skip building, while null allows a rebuild.
            this.chromeSourceDirs = chromeSourceDirs;
        }
    }

    /**
     * Add webview resources into assetManager.
     */
    public static boolean addChromeSourceDirs(String methodType, AssetManager assetManager, Method method, Set<String> mChromeSourceDirs) {
        // An empty set returns false without touching the AssetManager. A null set throws
        // NullPointerException.
        if (mChromeSourceDirs.isEmpty()) {
            TraceLogger.d("LauncherApplicationWrapper", methodType + "addChromeResources() => mChromeSourceDirs: " + "is empty");
            return false;
        }
        // True once at least one path has been inserted. A failing path is logged and the loop
        // moves on to the next one.
        boolean bRet = false;
        Iterator<String> iterator = mChromeSourceDirs.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            // Up to M, each path goes through the caller-supplied method. Above M, the method
            // parameter is ignored and the non-public addAssetPathAsSharedLibrary is used instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                try {
                    method.invoke(assetManager, path);
                    bRet = true;
                    TraceLogger.d("LauncherApplicationWrapper", methodType + ".addChromeResources to assetManager done: " + path);
                } catch (Throwable t) {
                    TraceLogger.w("LauncherApplicationWrapper", methodType + ".addChromeResources path: " + path, t);
                }
            } else {
                try {
                    // The reflective lookup is repeated for every path. A failure here skips only
                    // this path.
                    Method addAssetPathAsSharedLibrary = AssetManager.class.getDeclaredMethod("addAssetPathAsSharedLibrary", new Class[] {String.class});
                    addAssetPathAsSharedLibrary.setAccessible(true);
                    addAssetPathAsSharedLibrary.invoke(assetManager, path);
                    bRet = true;
                    TraceLogger.d("LauncherApplicationWrapper", methodType + ".addChromeResources to assetManager done by addAssetPathAsSharedLibrary: " + path);
                } catch (Throwable t) {
                    TraceLogger.w("LauncherApplicationWrapper", methodType + ".addChromeResources path: " + path, t);
                }
            }
        }
        return bRet;
    }

    /**
     * Add bundle resources into assetManager.
     */
    public static boolean addResPackages(String methodType, AssetManager assetManager, Method method,
                                         LinkedHashSet<Pair<String, Boolean>> resPackages) {

        // Works like addChromeSourceDirs, but each pair's second value chooses the insertion route
        // regardless of SDK level: true means addAssetPathAsSharedLibrary, false means the
        // supplied method.
        if (resPackages.size() == 0) {
            TraceLogger.d("LauncherApplicationWrapper", methodType + "doAddResPackages() => resPackages: " + "is empty");
            return false;
        }
        boolean bRet = false;
        Iterator<Pair<String, Boolean>> iterator = resPackages.iterator();
        while (iterator.hasNext()) {
            Pair<String, Boolean> pair = iterator.next();
            String path = pair.first;
            // second must not be null, because the unboxing happens outside the try and a null
            // would propagate to the caller.
            if (!pair.second) {
                try {
                    // The returned cookie is only logged.
                    Object cookie = method.invoke(assetManager, path);
                    bRet = true;
                    TraceLogger.d("LauncherApplicationWrapper", methodType + ".addResPackages to assetManager done: " + path + " cookie:" + cookie);
                } catch (Throwable t) {
                    TraceLogger.w("LauncherApplicationWrapper", methodType + ".addResPackages path: " + path, t);
                }
            } else {
                try {
                    Method addAssetPathAsSharedLibrary = AssetManager.class.getDeclaredMethod("addAssetPathAsSharedLibrary", new Class[] {String.class});

                    addAssetPathAsSharedLibrary.setAccessible(true);
                    Object cookie = addAssetPathAsSharedLibrary.invoke(assetManager, path);
                    bRet = true;
                    TraceLogger.d("LauncherApplicationWrapper", methodType + ".addResPackages to assetManager done by addAssetPathAsSharedLibrary: " + path + " cookie:" + cookie);
                } catch (Throwable t) {
                    TraceLogger.w("LauncherApplicationWrapper", methodType + ".addResPackages path: " + path, t);
                }
            }
        }
        return bRet;
    }

    /**
     * Resolves one package's base APK path. Any failure, including a package that is not
     * installed, is logged and gives null, which callers treat as no path.
     */
    public static String getSourceDir(PackageManager packageManager, String packageName) {
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 8192);
            return packageInfo.applicationInfo.sourceDir;
        } catch (Throwable t) {
            TraceLogger.w("LauncherApplicationWrapper", t);
        }
        return null;
    }

    /**
     * Like getSourceDir but returns all APK paths through getApkPaths, or null on failure.
     */
    private static String[] getSourceDirs(PackageManager packageManager, String packageName) {
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 8192);
            return getApkPaths(packageInfo.applicationInfo);
        } catch (Throwable t) {
            TraceLogger.w("LauncherApplicationWrapper", t);
        }
        return null;
    }

    /**
     * 获取应用的所有 apk 路径，无法获取时只返回 sourceDir
     */
    private static String[] getApkPaths(ApplicationInfo applicationInfo) {
        String[] sourcesDirs = null;
        // On API 29 and above, or an API 28 preview build, ApiCompat supplies every APK path.
        // Otherwise, or when it returns null, a one-element array holding sourceDir is returned. A
        // null sourceDir gives an array holding null, which callers skip through their empty
        // checks.
        if (Build.VERSION.SDK_INT > 28 || Build.VERSION.SDK_INT == 28 && ApiCompat.getPreviewSdkInt() > 0) {
            sourcesDirs = ApiCompat.getAllApkPaths(applicationInfo);
            TraceLogger.i("LauncherApplicationWrapper", "get sourcesDirs from ApiCompat.getAllApkPaths");
        }
        if (sourcesDirs == null) {
            sourcesDirs = new String[]{applicationInfo.sourceDir};
        }
        return sourcesDirs;
    }
}
