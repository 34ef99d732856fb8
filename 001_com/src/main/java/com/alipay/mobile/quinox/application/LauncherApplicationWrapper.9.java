package com.alipay.mobile.quinox.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.CookieManager;
import com.alipay.mobile.common.logging.util.LowEndDeviceUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.BundleContext;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.activity.QuinoxInstrumentation;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.compat.WebViewCompat;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.hotpath.PatchHookObserver;
import com.alipay.mobile.quinox.resources.BundleResources;
import com.alipay.mobile.quinox.resources.WebViewResourceManager;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.startup.AnomalousRestartProcessor;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.Callable;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {
    private final ThreadLocal<Boolean> mGettingWebViewPkgMark = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };
    private boolean mBootFinish;
    private boolean preInstall = false;
    private Resources mOldResources;
    private boolean cleanPatchAtLaunch = false;
    private Resources mResources;
    private Object mTarget;
    private HostClassLoader mHostClassLoader;
    private LauncherApplication mLauncherApplication;
    private Callable<Boolean> interceptWhenPreload;
    private String mAgentActivity;
    private String mAgentActivityLayout;
    private Resources.Theme mTheme;
    private Resources mThemeResource;
    private Object mPackageInfo;
    private Locale mSavedLocale;
    private BundleContext mBundleContext;
    private BundleManager mBundleManager;
    private ProcessInfo mProcessInfo;
    private PatchHookObserver mHotPatch;
    private int mThemeRes;
    private WebViewResourceManager mBundleResourcesHelper;
    private boolean mHacked;
    private QuinoxInstrumentation mQuinoxInstrumentation;
    private ResourcesProvider mResourcesManager;
    private boolean onHostResourcesCreatedFirstTime = true;

    private void afterSetupApplication() {
    }

    /**
     * Calls LocaleHelper.initSavedLocale by reflection, preferring the host path class loader and
     * falling back to this class's loader when there is none. Any failure is only logged, so
     * startup continues with the system locale.
     */
    private void setupLocale() {
        long st = System.currentTimeMillis();
        try {

            ClassLoader loader = null;
            if (mHostClassLoader != null) {
                loader = mHostClassLoader.getPathClassLoader();
            }
            if (loader == null) {
                loader = LauncherApplicationWrapper.class.getClassLoader();
            }
            Class<?> localHelperCls = loader.loadClass("com.alipay.mobile.framework.locale.LocaleHelper");
            Method getInstance = localHelperCls.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object localHelperObject = getInstance.invoke(null);

            Method initSavedLocale = localHelperCls.getDeclaredMethod("initSavedLocale", Application.class);
            initSavedLocale.setAccessible(true);
            initSavedLocale.invoke(localHelperObject, mLauncherApplication);

            TraceLogger.i("LauncherApplicationWrapper", "setupLocale");
        } catch (Exception e) {
            TraceLogger.w("LauncherApplicationWrapper", "setupLocaleHelper", e);
        }
        Log.i("mytest", "setupLocale: " + (System.currentTimeMillis() - st));
    }

    @Override
    public void addChromeResources(String addAssetPathResult, AssetManager assets, Method putMethod) {
        mBundleResourcesHelper.addChromeResources(mLauncherApplication, addAssetPathResult, assets, putMethod);
    }

    @Override
    public void setupResources(boolean checkWebViewPackage) {
        // With checkWebViewPackage true this runs only while mResources is still null. With false
        // it always rebuilds, dropping cached bundle resources first.
        if (mResources == null || !checkWebViewPackage) {
            if (!checkWebViewPackage) {
                clearCachedBundleResources();
            }

            mResources = mResourcesManager.getHostResources();
            // The old resources get the saved locale even when getHostResources returns null.
            setLocaleToResources(mOldResources);

            if (mResources == null) {
                TraceLogger.w("LauncherApplicationWrapper", new RuntimeException("null == mResources after setupResources(" + checkWebViewPackage + ").getHostResources()"));
            } else {
                setLocaleToResources(mResources);

                // A failed LoadedApk swap is only logged; mResources stays set and is still
                // returned by getResources.
                try {
                    replaceResource(mResources);
                } catch (Throwable t) {
                    TraceLogger.w("LauncherApplicationWrapper", t);
                }
            }
        }
    }

    /**
     * 判断Application需不需要处理宿主的Resources，WebView是否需要
     *
     * @return true - 需要， false - 不需要
     */
    @Override
    public boolean needProcessHostResources() {
        boolean preloadCookie = false;
        // API 21 and 22 read the lollipop switch, API 23 and up the lollipop_mode switch, both
        // defaulting to true. Anything below 21 never preloads.
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            // 5.x 使用lolipop开关
            preloadCookie = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication).getBoolean("quinox_preload_cookie_lolipop", true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.x 及以上使用 lolipop_mode 开关
            preloadCookie = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication).getBoolean("quinox_preload_cookie_lolipop_mode", true);
        }
        return preloadCookie; //其他版本为false
    }

    /**
     * 宿主Resources创建后回调，预加载CookieManager并记录WebView新增的资源路径
     *
     * @param hostResources
     */
    @Override
    public void onHostResourcesCreated(Resources hostResources, boolean preloadCookie) {
        TraceLogger.i("LauncherApplicationWrapper", "start preload CookieManager when onHostResourcesCreated, preInstall:" + preInstall + " preloadCookie:" + preloadCookie);
        // Skipped when no preload was asked for, when hostResources is null, or when preInstall
        // and SystemUtil.shouldPreLoadCookieManager() are both true.
        if ((!preInstall || !SystemUtil.shouldPreLoadCookieManager()) && preloadCookie && hostResources != null) {
            try {
                // 记录CookieManager加载前的assets路径，用于计算WebView新增的路径
                LinkedHashSet<String> originalAssets = WebViewCompat.getAssetPaths(hostResources.getAssets());
                // Set before the WebView load so getResources returns these host resources while
                // it runs.
                mResources = hostResources;
                LinkedHashSet<String> newAssets = null;
                if (onHostResourcesCreatedFirstTime) {
                    if (LowEndDeviceUtil.needDowngradeStart(mLauncherApplication)) {
                        TraceLogger.d("LauncherApplicationWrapper", "do not create cookiemanager");
                    } else {
                        // On O and up, with cookie_anr_fix_switch on (default), CookieManager is
                        // created on a background task. The diff below may then be taken before
                        // WebView has added its paths.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if(SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication).getBoolean("cookie_anr_fix_switch", true)) {
                                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        CookieManager.getInstance();
                                    }
                                }, "preload_cookie_manager");
                            } else {
                                CookieManager.getInstance();
                            }
                        } else {
                            CookieManager.getInstance();
                        }
                    }

                    newAssets = WebViewCompat.getAssetPaths(hostResources.getAssets());
                    newAssets.removeAll(originalAssets);
                    // An empty diff is retried once by asking the system to add WebView resources,
                    // but only for BundleResources that do not use origin assets.
                    if (newAssets.isEmpty() && hostResources instanceof BundleResources) {
                        if (!((BundleResources) hostResources).isUseOriginAssets()) {
                            com.alipay.mobile.quinox.log.Log.i("LauncherApplicationWrapper", "find newAssets is empty when CookieManager.getInstance() firstTime, retry WebViewCompat.invokeAddWebViewResBySystem()");
                            WebViewCompat.invokeAddWebViewResBySystem();
                            newAssets = WebViewCompat.getAssetPaths(hostResources.getAssets());
                            newAssets.removeAll(originalAssets);
                        }
                    }
                } else {
                    // Later calls never touch CookieManager again; they only ask the system to add
                    // WebView resources.
                    WebViewCompat.invokeAddWebViewResBySystem();

                    newAssets = WebViewCompat.getAssetPaths(hostResources.getAssets());
                    newAssets.removeAll(originalAssets);
                }
                // An empty diff never overwrites chrome source dirs recorded earlier.
                if (SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication).getBoolean("quinox_set_chrome_src_by_cookie", true)) {
                    if(!newAssets.isEmpty()) {
                        WebViewResourceManager.getInstance().setChromeSourceDirs(newAssets);
                    }
                }
                TraceLogger.i("LauncherApplicationWrapper", "preload CookieManager success, firstTime:" + onHostResourcesCreatedFirstTime + ", newAssets:" + StringUtil.collection2String(newAssets));
            } catch(Throwable t) {
                TraceLogger.w("LauncherApplicationWrapper", "preload CookieManager failed! firstTime:" + onHostResourcesCreatedFirstTime, t);
            }
        }
        // Cleared even when the preload was skipped or failed, so only the first call can ever
        // create CookieManager.
        onHostResourcesCreatedFirstTime = false;
    }

    /**
     * Per-thread mark. While it is true, getResources on this thread returns the old resources and
     * never calls setupResources.
     */
    public void markGettingWebPkg(boolean gettingPkgName) {
        mGettingWebViewPkgMark.set(gettingPkgName);
    }

    @Override
    public void clearCachedBundleResources() {
        if (mResourcesManager != null) {
            mResourcesManager.clearCachedBundleResources();
        }
    }

    @Override
    public void setLocaleToApplicationResources(Locale locale) {
        // Also published under "saved_local". A null locale is stored but changes nothing, because
        // setLocaleToResources returns early.
        mSavedLocale = locale;
        DataProvider.putData("saved_local", mSavedLocale);
        setLocaleToResources(mOldResources);
        setLocaleToResources(mResources);
    }

    @Override
    public void setLocaleToResources(Resources resource) {
        if (resource == null || mSavedLocale == null) {
            return;
        }

        Configuration config = resource.getConfiguration();
        DisplayMetrics metric = resource.getDisplayMetrics();
        if (config != null) {
            // Mutates the Configuration returned by getResources' configuration in place, then
            // pushes it back with the same metrics.
            config.locale = mSavedLocale;
            try {
                resource.updateConfiguration(config, metric);
            } catch (Exception e) {
                TraceLogger.w("LauncherApplicationWrapper", "setLocaleToResources", e);
            }
        }
    }

    /**
     * Points LoadedApk.mResources at the given resources. mPackageInfo must already hold the
     * LoadedApk; failures are rethrown.
     */
    private void replaceResource(Resources resources) {
        // 替换LoadedApk.mResources
        try {
            Field mResourcesField = mPackageInfo.getClass().getDeclaredField("mResources");
            mResourcesField.setAccessible(true);
            mResourcesField.set(mPackageInfo, resources);
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Reads ContextImpl.mPackageInfo from the base context, so it needs attachBaseContext to have
     * run.
     */
    private Object getPackageInfo() {
        try {
            Context contextImpl = mLauncherApplication.getBaseContext();
            Field mPackageInfoField = contextImpl.getClass().getDeclaredField("mPackageInfo");
            mPackageInfoField.setAccessible(true);
            return mPackageInfoField.get(contextImpl);
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    @Override
    public AssetManager getAssets() {
        // Uses the superclass assets until host resources exist.
        return mResources == null ? mLauncherApplication.getSuperAssets() : mResources.getAssets();
    }

    @Override
    public Resources getResources() {
        // Order matters. Before mOldResources is set the superclass answers; before boot finishes
        // the old resources are returned; after that host resources are built lazily.
        if (mOldResources == null) {
            return mLauncherApplication.getSuperResources();
        }
        if (mResources == null) {
            if (!mBootFinish) {
                return mOldResources;
            }
            // Lazily building resources here on the main thread is logged as an error but still
            // done.
            if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
                TraceLogger.e("LauncherApplicationWrapper", new RuntimeException("You can't call ApplicationContext.getResources() during setupResource()"));
            }
            if (mResources == null) {
                // Reached only with mResources null, so a marked thread always gets mOldResources.
                if (mGettingWebViewPkgMark.get()) {
                    return mResources != null ? mResources : mOldResources;
                }
                setupResources(true);
                if (mResources == null) {
                    return mOldResources;
                }
            }
        }
        return mResources;
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = null;
        // If the superclass theme throws, execution falls through and builds a theme from
        // getResources().
        if (mOldResources == null || mResources == null) {
            try {
                return mLauncherApplication.getSuperTheme();
            } catch (Throwable t) {
                com.alipay.mobile.quinox.log.Log.w("LauncherApplicationWrapper", t);
            }
        }

        // Rebuilt on every call until its resources are BundleResources. After that it is cached,
        // and later setTheme calls no longer affect it.
        if (mTheme == null || !(mThemeResource instanceof BundleResources)) {
            mThemeResource = getResources();
            mTheme = mThemeResource.newTheme();
            theme = mLauncherApplication.getSuperTheme();
            if (theme != null) {
                // The superclass theme is copied first, then mThemeRes is applied on top with
                // force, so the app's style wins.
                mTheme.setTo(theme);
            }
            mTheme.applyStyle(mThemeRes, true);
        }

        return mTheme;
    }

    @Override
    public void setTheme(int resid) {
        // Stored in both places: the superclass keeps its theme id and getTheme reapplies
        // mThemeRes.
        mLauncherApplication.setSuperThemeId(resid);
        mThemeRes = resid;
    }

    @Override
    public Resources getOldResources() {
        return mOldResources;
    }

    @Override
    public boolean isHacked() {
        return mHacked;
    }

    @Override
    public void setHacked(boolean hacked) {
        mHacked = hacked;
    }

    @Override
    public void onTerminate() {
        if (mTarget != null) {
            try {
                // Forwarded by public method name; a missing method or a throw in the target is
                // only logged.
                mTarget.getClass().getMethod("onTerminate").invoke(mTarget);
            } catch (Exception e) {
                LogUtil.w("LauncherApplicationWrapper", "onTerminate()", e);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 更新bundle的资源
        updateBundleResources();

        if (mTarget != null) {
            try {
                mTarget.getClass().getMethod("onConfigurationChanged", Configuration.class).invoke(mTarget, newConfig);
            } catch (Exception e) {
                LogUtil.w("LauncherApplicationWrapper", "onConfigurationChanged()", e);
            }
        }

        if (mQuinoxInstrumentation != null) {
            mQuinoxInstrumentation.setConfigurationChanged(true);
        }
    }

    @Override
    public void onLowMemory() {
        if (mTarget != null) {
            try {
                mTarget.getClass().getMethod("onLowMemory").invoke(mTarget);
            } catch (Exception e) {
                LogUtil.w("LauncherApplicationWrapper", "onLowMemory()", e);
            }
        }
    }

    @Override
    public void recover() {
        try {
            if (mTarget != null) {
                // getDeclaredMethod finds only a recover declared on the target's own class, not
                // an inherited one. Failures are rethrown.
                mTarget.getClass().getDeclaredMethod("recover").invoke(mTarget);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @Override
    @Deprecated
    public BundleManager getBundlesManager() {
        return getBundleManager();
    }

    @Override
    public BundleManager getBundleManager() {
        return mBundleManager;
    }

    @Override
    public BundleContext getBundleContext() {
        return mBundleContext;
    }

    @Override
    public String getAgentActivity() {
        return mAgentActivity;
    }

    @Override
    public String getAgentActivityLayout() {
        return mAgentActivityLayout;
    }

    @Override
    public ResourcesProvider getResourcesManager() {
        return mResourcesManager;
    }

    private ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    @Override
    public HostClassLoader getHostClassLoader() {
        return mHostClassLoader;
    }

    @Override
    public Object getTarget() {
        return mTarget;
    }

    private void updateBundleResources() {
        //更新bundle资源的Configuration和DisplayMetrics信息
        if (mOldResources != null && mResourcesManager != null) {
            try {
                // Takes configuration and metrics from the old resources, replacing only the
                // locale with the saved one, so a language choice survives system configuration
                // changes.
                Configuration newConfiguration = mOldResources.getConfiguration();
                DisplayMetrics newDisplayMetrics = mOldResources.getDisplayMetrics();
                if (newConfiguration != null && newDisplayMetrics != null) {
                    if (mSavedLocale != null) {
                        newConfiguration.locale = mSavedLocale; // 配置语言
                    }

                    mResourcesManager.updateConfiguration(newConfiguration, newDisplayMetrics);
                }
            } catch (Throwable t) {
                TraceLogger.e("LauncherApplicationWrapper","update configuration failed", t);
            }
        }
    }

    private void registerOtherProcessExceptionHandler() {
        // Replaces the default handler for the whole process and needs mProcessInfo to be set.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                String processName = mProcessInfo.getProcessAlias();
                String threadName = Thread.currentThread().getName();
                String errorMsg = "Sub process ( " + processName + " -- " + threadName + " ) throws an UncaughtException";
                // FinalizerWatchdogDaemon线程的异常只打印日志
                if ("FinalizerWatchdogDaemon".equals(threadName)) {
                    // Watchdog exceptions are written to the trace log only; the process keeps
                    // running.
                    TraceLogger.e("LauncherApplicationWrapper", "The exception will not be wrote and uploaded to mdap, print this message in 'applog' only. " + errorMsg, ex);
                } else {
                    TraceLogger.e("LauncherApplicationWrapper", errorMsg, ex);

                    // 主线程抛出未捕获的异常，则关闭当前进程
                    if ("main".equalsIgnoreCase(threadName)) {
                        // Crash reports are rate-limited by AnomalousRestartProcessor, but the
                        // process is killed either way.
                        if (AnomalousRestartProcessor.getInstance().shouldReportOtherProcessException(System.currentTimeMillis())) {
                            MonitorLogger.sendCrash(MonitorLogger.MONITORPOINT_IGNORE_CRASH, ex, null);
                        }
                        // Flushed synchronously before the kill so the report is not lost;
                        // System.exit(10) runs if killProcess has not ended the process.
                        MonitorLogger.flush(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(10);
                    } else {//子线程中抛出的未捕获的异常，不关闭进程
                        if (AnomalousRestartProcessor.getInstance().shouldReportOtherProcessOtherException(System.currentTimeMillis())) {
                            MonitorLogger.exception(MonitorLogger.MONITORPOINT_IGNORE_CRASH, ex, null);
                        }
                        // Background-thread exceptions are reported without a blocking flush, and
                        // the process stays alive.
                        MonitorLogger.flush(false);
                    }
                }
            }
        });
    }

    /**
     * Strict Mode设置，debug时打开全部检测并打印日志
     *
     * @param isDebugOfTarget
     */
    private void setUpStrictMode(boolean isDebugOfTarget) {
        // Debug only: every detection is on, with log penalties and no crashes.
        if (isDebugOfTarget) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }

        try {
            // 关闭file:// URI暴露时的崩溃
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (mLauncherApplication.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy origin = StrictMode.getVmPolicy();
                    if (null != origin) {
                        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder(origin);
                        try {
                            ReflectUtil.invokeMethod(vmPolicyBuilder, "disableDeathOnFileUriExposure");
                        } catch (Throwable t) {
                            // The fallback is a fresh log-only policy, so the debug detections set
                            // above are lost.
                            vmPolicyBuilder = new StrictMode.VmPolicy.Builder().penaltyLog();
                        }
                        StrictMode.setVmPolicy(vmPolicyBuilder.build());
                    }
                }
            }
        } catch (Throwable t) {
            TraceLogger.w("LauncherApplicationWrapper",t);
        }
    }

    private void setupLeakCanary() {
        // Loaded by class name; if the class or method is absent, only a warning is logged.
        try {
            ReflectUtil.invokeMethod("com.alipay.android.phone.devtool.leakreporter.ApplicationInjector", "installLeakCanary",
                new Class[] { Application.class }, new Object[] { mLauncherApplication });
        } catch (Exception e) {
            LogUtil.w("LauncherApplicationWrapper", "setupLeakCanary Error: " + e.getMessage());
        }
    }

    /**
     * 清除补丁
     */
    @Override
    public void cleanPatches() {
        // Before the patch hook exists, only a flag is recorded so cleaning happens at launch.
        if (mHotPatch != null) {
            mHotPatch.cleanPatches();
        } else {
            // 补丁挂载以前调用清空，启动时生效
            cleanPatchAtLaunch = true;
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        long startTime = SystemClock.elapsedRealtime();
        // Widget processes never start services; the caller gets null.
        if (mProcessInfo != null && mProcessInfo.isWidgetProcess()) {
            TraceLogger.d("LauncherApplicationWrapper", "widget startService return");
            return null;
        }
        if (interceptWhenPreload(service)) {
            // startService throws here, while bindService only returns false.
            throw new IllegalStateException("can't start service of other process when preload and process is background");
        }
        // The waits run only off the main thread, so main-thread callers go straight through.
        if (!isMainThread()) {
            waitForMainConnect(service);
            wairForLaunch(service);
        }

        // Cost is logged only for explicit intents; a null intent still goes to the superclass.
        if (service != null && service.getComponent() != null) {
            long costTime2 = SystemClock.elapsedRealtime() - startTime;
            TraceLogger.w("LauncherApplicationWrapper", "startService cost = " + costTime2 + " service:" + service.getComponent().getClassName());
        }
        return mLauncherApplication.superStartService(service);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        long startTime = SystemClock.elapsedRealtime();
        if (mProcessInfo != null && mProcessInfo.isWidgetProcess()) {
            TraceLogger.d("LauncherApplicationWrapper", "widget startService return");
            return false;
        }

        if (interceptWhenPreload(service)) {
            TraceLogger.w("LauncherApplicationWrapper", "can't bind service of other process when preload and process is background");
            return false;
        }

        if (!isMainThread()) {
            waitForMainConnect(service);
            wairForLaunch(service);
        }

        if (service != null && service.getComponent() != null) {
            long costTime2 = SystemClock.elapsedRealtime() - startTime;
            TraceLogger.w("LauncherApplicationWrapper", "bindService cost = " + costTime2 + " service:" + service.getComponent().getClassName());
        }

        return mLauncherApplication.superBindService(service, conn, flags);
    }

    private boolean isMainThread() {
        boolean isMainThread = false;
        // Main is decided by thread name, not by Looper. Each main-thread call logs a warning.
        if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
            isMainThread = true;
            TraceLogger.w("LauncherApplicationWrapper", "waitForLaunch thread is main");
        }
        return isMainThread;
    }
}
