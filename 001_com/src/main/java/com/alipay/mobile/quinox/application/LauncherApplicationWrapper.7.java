package com.alipay.mobile.quinox.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.alipay.dexpatch.compat.DexPatchBridge;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.DelayUpdateBundles;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.obfuscate.QuinoxMultiDex;
import com.alipay.mobile.quinox.startup.LaunchStrategy;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.STLLibUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SpiderLogger;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {

    private String mFirstClass;
    private HostClassLoader mHostClassLoader;
    private BundleManager mBundleManager;
    private QuinoxMultiDex mQuinoxMultiDex;
    private LauncherApplication mLauncherApplication;
    private ProcessInfo mProcessInfo;
    public boolean isInstallMultiDex;
    private boolean mBootFinish;
    private Handler mMainHandler;
    private Object mTarget;
    /**
     * Stays -1 until a start time is recorded. If it is never set, bootfinish becomes
     * elapsedRealtime() + 1 instead of a real duration.
     */
    private long mCurrentProcessStartupTime = -1L;
    private InitObserver mObservable = new InitObserver();
    private boolean mIsDebug = false;
    public boolean mFullCheckBundles = false;
    
    private long mNativeLibsTimeOnAttachBaseContext = 0;
    private int mSuspendGcResult = 0;
    /**
     * Reported as they stand in the hookverify event, so the MAX_VALUE default is what gets sent
     * if no code was recorded.
     */
    private int mSuspendGcReturnCode = Integer.MAX_VALUE;
    private int mVerifyClassResult = 0;
    private int mVerifyClassReturnCode = Integer.MAX_VALUE;
    
    @Override
    public void setFirstClass(String cls) {
        mFirstClass = cls;
        TraceLogger.i("LauncherApplicationWrapper", "setFirstClass:" + cls);
    }

    /**
     * Runs the startup sequence after the base context is attached. When
     * LauncherApplication.NEED_SYNC is set, postInit is posted to the main handler. Otherwise
     * services are loaded and post-init runs inline. Lite processes return early in both branches,
     * so they skip observer notification, bundle checks and the hook-verify report.
     */
    private void internalPrepare(final boolean installed) {
        if (mProcessInfo.isMainProcess()) {
            StartupSafeguard.getInstance().runAnomalyDetection();
        }

        Log.i("mytest","internalPrepare step 1");
        TimingLogger.getBootLogger().addSplit("internal_prepare_start");

        SpiderLogger.start("time_startup_sub");
        SpiderLogger.startSection("time_startup_sub", "pre_setupApplication");

        // Dexes are installed here only if attachBaseContext did not already install them.
        // isAllDexPrepared is set even when mQuinoxMultiDex is null.
        if (!this.isInstallMultiDex) {
            if (mQuinoxMultiDex != null) {
                mQuinoxMultiDex.installDexes();
            }
            mLauncherApplication.isAllDexPrepared = true;

            setupPrivacyAOP();
            // The main process and sub-processes call different interceptor entry points.
            // Reflection failures are only logged so startup continues.
            if (mProcessInfo.isMainProcess()) {
                try {
                    Object intereptorManagerObject = ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.intercept.InterceptorManager", "getInstance",
                            new Class[] { Context.class }, new Object[] {mLauncherApplication});
                    ReflectUtil.invokeMethod(intereptorManagerObject, "initInterceptors",
                            new Class[] { boolean.class, boolean.class }, new Object[] {SystemUtil.isUIEntryLaunch(mLauncherApplication), true});
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", t);
                }
            } else {
                try {
                    Object intereptorManagerObject = ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.intercept.InterceptorManager", "getInstance",
                            new Class[] { Context.class }, new Object[] {mLauncherApplication});
                    ReflectUtil.invokeMethod(intereptorManagerObject, "initSubProcessInterceptors",
                            new Class[] { boolean.class, boolean.class }, new Object[] {false, true});
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", t);
                }
            }
        }

        if (mProcessInfo.isMainProcess()) {
            try {
                // PRELOAD_DOWNGRADE is only recomputed for UI-entry launches when isVMCapable() is
                // false. If the reflective call throws, the previous value is kept.
                if (SystemUtil.isUIEntryLaunch(mLauncherApplication) && !isVMCapable()) {
                    Uri startupData = MonitorLogger.getStartupData();
                    //升级覆盖、首次安装
                    LaunchStrategy.PRELOAD_DOWNGRADE = (Boolean) ReflectUtil.invokeMethod("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper",
                            "isNewInstall", new Class[] {String.class, Context.class}, new Object[] {startupData == null ? null : startupData.toString(), mLauncherApplication});
                }
            } catch (Throwable t) {
                TraceLogger.w("LauncherApplicationWrapper", t);
            }
            TraceLogger.i("LauncherApplicationWrapper", "LaunchStrategy.PRELOAD_DOWNGRADE=" + LaunchStrategy.PRELOAD_DOWNGRADE);
        }
        
        // Raises this thread's scheduling priority for bundle installation. A failure is ignored.
        // The NORM_PRIORITY calls later reset only the Java thread priority.
        try {
            //提高bundle安装的优先级
            android.os.Process.setThreadPriority(-18);
        } catch (Throwable e) {
            
        }
        
        Log.i("mytest","internalPrepare step 2");
        if (mProcessInfo.isLiteProcess()) {
            StartupSafeguard.mShouldOptimizeBootFinishSpeed = true;
        }
        // On a fresh install the known bundles are cleared before DelayUpdateBundles reads the
        // plugins directory.
        if (installed) {
            mBundleManager.clearBundles();
        }
        final DelayUpdateBundles delayUpdateBundles = new DelayUpdateBundles();
        delayUpdateBundles.init(mLauncherApplication, mBundleManager, mLauncherApplication.getDir("plugins", Context.MODE_PRIVATE), installed);
        
        Log.i("mytest","internalPrepare step 3");
        // Lite processes skip the host class loader's background tasks.
        if (!mProcessInfo.isLiteProcess()) {
            mHostClassLoader.startBackgroundTasks();
        }

        Log.i("mytest","internalPrepare step 4");
        STLLibUtil.loadSTLSosInQuinoxProcessAgain(mLauncherApplication);
        Log.i("mytest","internalPrepare step 5");
        preloadResource();

        if (mIsDebug) {
            mBundleManager.getBundleNames();
        }
        Log.i("mytest","internalPrepare step 6");
        if (mProcessInfo.isMainProcess()) {
            HotPatchDataProvider.writeInstantRunRestartEffectLog(mLauncherApplication);
        }
        Log.i("mytest","internalPrepare step 7");
        try {
            // hoks is loaded only when AssetManager.isUpToDate is a native method. Any reflection
            // or load failure is logged and startup goes on.
            if (Modifier.isNative(ReflectUtil.getMethod(AssetManager.class, "isUpToDate").getModifiers())) {
                loadLib("hoks");
            } else {
                TraceLogger.i("LauncherApplicationWrapper", "AssetManager.isUpToDate() is not native, abort load(hoks)");
            }
        } catch (Throwable exp) {
            TraceLogger.w("LauncherApplicationWrapper", "loadLib(hoks) failed!", exp);
        }

        
        Log.i("mytest","internalPrepare step 8");
        
        setupApplication(false);

        SpiderLogger.startSection("time_startup_sub", "postLoad");

        Log.i("mytest","internalPrepare step 9");
        if (isMainProcess()) {
            if (SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
                SharedPreferences safeguardPrefs = SharedPreferenceUtil.getInstance().getSharedPreferences(ContextHolder.getContext(), "framework_safeguard_preferences", Context.MODE_PRIVATE);
                String value = safeguardPrefs.getString("sg_key_force_update_config", "false");
                // One-shot recovery flag. It is removed after the attempt even if loading the
                // configs threw, so the forced load never repeats on the next launch.
                if ("true".equals(value)) {
                    try {
                        ReflectUtil.invokeMethod("com.alipay.mobile.base.config.impl.ConfigSG", "loadConfigImmediately", new Class[] {String.class}, new Object[] {"Recovery"});
                        ReflectUtil.invokeMethod("com.alipay.fusion.intercept.alipay.rpc.ConfigSG", "loadConfigImmediately", new Class[] {String.class}, new Object[] {"Recovery"});

                        HashMap<String, String> extras = new HashMap<String, String>();
                        extras.put("fuse_info", "loadConfigImmediately|loadFusionImmediately");
                        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", "FRAME_SAFEGUARD", "FUSE", extras);

                        
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", t);
                    }
                    safeguardPrefs.edit().remove("sg_key_force_update_config").commit();
                }
            }
        }

        if (mProcessInfo.isLiteProcess()) {
            try {
                Object intereptor = ReflectUtil.invokeMethod("com.alipay.fusion.intercept.interceptor.privacy.PrivacyCoreInterceptor", "getInstance");
                ReflectUtil.invokeMethod(intereptor, "setFrameworkReady");
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", t);
            }
        }

        // Boot is marked finished before postLoad runs, so code reached from postLoad already sees
        // the framework as ready.
        mBootFinish = true;
        TraceLogger.i("LauncherApplicationWrapper", "bootfinish");

        LifecycleCallbackManager.isFrameworkFinished = true;
        // Example: started at 2000 ms and reaching here at 3800 ms gives 1800, which is above the
        // 1500 threshold below.
        final long bootfinish = SystemClock.elapsedRealtime() - mCurrentProcessStartupTime;
        Log.i("mytest","bootfinish "+bootfinish);
        delayUpdateBundles.updateDescriptions();
        if (!mIsDebug) {
            // Forcing low-end mode needs all of these: a non-debug build, boot over 1500 ms, the
            // stored preference set, and a UI-entry launch.
            if (bootfinish > 1500) {
                try {
                    SharedPreferences forceLowEndDeviceNew = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
                    if (forceLowEndDeviceNew.getBoolean("quinox_force_low_end_device", false)
                            && SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
                        ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.LowEndDeviceUtil", "setForceLowEndDevice", new Class[] {boolean.class}, new Object[] {true});
                    }
                } catch (Throwable e) {
                    TraceLogger.w("LauncherApplicationWrapper", e);
                }
            }
        }
        
        if (mProcessInfo.isMainProcess()) {
            try {
                ClassLoader contextClassLoader = getClassLoader();
                Class<?> cls = contextClassLoader.loadClass("com.alipay.android.phone.mobilesdk.dynamicgateway.InitTask");
                Runnable ev = (Runnable) cls.getConstructor().newInstance();
                ev.run();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", t);
            }
        }
        
        // Synchronous path. Only postLoad runs here. Service loading and postInit are left to the
        // posted main-thread task.
        if (LauncherApplication.NEED_SYNC) {
            try {
                ReflectUtil.invokeMethod(mTarget, "postLoad");
            } catch (Throwable t) {
                TraceLogger.w("LauncherApplicationWrapper", t);
            }
            
            if (mProcessInfo.isLiteProcess()) {
                return;
            }            
            TimingLogger.getBootLogger().addSplit("postLoad");
            SpiderLogger.end("time_startup_sub");

            // nofiy block to continue 

            mObservable.setChanged();
            // setChanged comes first so that waiting observers are released by notifyObservers.
            mObservable.notifyObservers();

            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            UpgradeHelper upgradeHelper = UpgradeHelper.getInstance(mLauncherApplication);
            
            // in case upgrade/install for os, check bundles update
            if ((UpgradeHelper.UpgradeEnum.NONE != upgradeHelper.getUpgrade()) || installed || mFullCheckBundles) {
                try {
                    mBundleManager.installBundles(true, mBundleManager.getBundleMap().values(), false);
                } catch (Exception e) {
                    MonitorLogger.exception("writeCfg-internalPrepare", e, null);
                }
                if (mFullCheckBundles) {
                    SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(mLauncherApplication, "framework_safeguard_preferences", Context.MODE_PRIVATE); 
                    sp.edit().remove("key_check_md5_for_bundles").commit();
                    TraceLogger.i("LauncherApplicationWrapper", "remove mFullCheckBundles in sp");
                }
            }

            // A null array is passed. Which bundles are affected is decided inside
            // uninstallBundles.
            mBundleManager.uninstallBundles((com.alipay.mobile.quinox.bundle.Bundle[])null);

            // Cleared only after the bundle install and uninstall work above has finished.
            StartupSafeguard.getInstance().setInternalPreparePending(false);

            // If the main UI is already showing, postInit is delayed by 3000 ms on the async
            // executor instead of running on the main thread right away.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (StartupSafeguard.getInstance().getMainUILaunched()) {
                        AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
                            @Override
                            public void run() {
                                postInit();
                            }
                        }, "", 3000L);
                    } else { 
                        postInit();
                    }
                }
            });
        } else {
            try {
                ReflectUtil.invokeMethod(mTarget, "postLoad");
            } catch (Throwable t) {
                TraceLogger.w("LauncherApplicationWrapper", t);
            }
            TimingLogger.getBootLogger().addSplit("postLoad");
            SpiderLogger.startSection("time_startup_sub", "loadServices");

            try {
                ReflectUtil.invokeMethod(mTarget, "loadServices");
            } catch (Throwable t) {
                TraceLogger.w("LauncherApplicationWrapper", t);
            }
            
            if (mProcessInfo.isLiteProcess()) {
                return;
            }

            // Tells the agent whether anything is waiting on boot finish, and must run before
            // those observers are notified.
            launcherApplicationAgentRestoreState(mObservable.countObservers() > 0);
            
            TimingLogger.getBootLogger().addSplit("load_services");
            SpiderLogger.end("time_startup_sub");

            // nofiy block to continue 
            mObservable.setChanged();
            mObservable.notifyObservers();

            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            UpgradeHelper upgradeHelper = UpgradeHelper.getInstance(mLauncherApplication);
            // in case upgrade/install for os, check bundles update
            if ((UpgradeHelper.UpgradeEnum.NONE != upgradeHelper.getUpgrade()) || installed || mFullCheckBundles) {
                try {
                    mBundleManager.installBundles(true, mBundleManager.getBundleMap().values(), false);
                } catch (Exception e) {
                    MonitorLogger.exception("writeCfg-internalPrepare", e, null);
                }
                if (mFullCheckBundles) {
                    SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(mLauncherApplication, "framework_safeguard_preferences", Context.MODE_PRIVATE);
                    sp.edit().remove("key_check_md5_for_bundles").commit();
                    
                    TraceLogger.i("LauncherApplicationWrapper", "remove mFullCheckBundles in sp");
                }
            }

            mBundleManager.uninstallBundles((com.alipay.mobile.quinox.bundle.Bundle[])null);

            StartupSafeguard.getInstance().setInternalPreparePending(false);
            // This runs after setInternalPreparePending(false), matching the order in the
            // synchronous branch.
            launcherApplicationAgentPostInit();
            StartupSafeguard.getInstance().setStopJitState(1);
            mProcessInfo.isMainProcess();
            if (mProcessInfo.isMainProcess()) {
                DexPatchBridge.setOuterFrameworkInited(mLauncherApplication);
            }
            if (mQuinoxMultiDex != null) {
                long costTime = mQuinoxMultiDex.getInstallTime();
                TraceLogger.i("MainProcessMultiDexTimeOnAttachBaseContext", String.valueOf(costTime));
                // Only main-process dex installs taking 1000 ms or more are reported. Faster
                // installs are just logged.
                if (costTime >= 1000) {
                    // 主进程的loadDex耗时大于等于1000ms，需要监控
                    try {
                        Object performanceBuilder = MonitorLogger.createPerformanceBuilderObject();
                        performanceBuilder = MonitorLogger.invokePerformanceBuilder(performanceBuilder, "multiDexInstallTime", "main.attachBaseContext",
                                String.valueOf(costTime), null, null);
                        MonitorLogger.performance(performanceBuilder);
                        MonitorLogger.flush(false);
                    } catch (Throwable e) {
                        TraceLogger.w("LauncherApplicationWrapper", e);
                    }
                }
            }
            long costTime = mNativeLibsTimeOnAttachBaseContext;
            TraceLogger.i("MainProcessMultiDexTimeOnAttachBaseContext", String.valueOf(costTime));
            // The native library time is reported under the same 1000 ms threshold.
            if (costTime >= 1000) {
                // 耗时大于等于1000ms，需要监控
                try {
                    Object performanceBuilder = MonitorLogger.createPerformanceBuilderObject();
                    performanceBuilder = MonitorLogger.invokePerformanceBuilder(performanceBuilder, "ensureNativeLibsTime", "main.attachBaseContext", String.valueOf(costTime), null,
                            null);
                    MonitorLogger.performance(performanceBuilder);
                    MonitorLogger.flush(false);
                } catch (Throwable e) {
                    TraceLogger.w("LauncherApplicationWrapper", e);
                }
            }
            
            if (mQuinoxMultiDex != null) {
                mQuinoxMultiDex.onBootFinished();
            }
            // Crash and exception records are cleared after any upgrade.
            if (UpgradeHelper.getInstance(mLauncherApplication).getUpgrade() != UpgradeHelper.UpgradeEnum.NONE) {
                MonitorLogger.cuClearException(mLauncherApplication, null);
            }
            
            if (mProcessInfo.isMainProcess()) {
                // 记录主进程启动时间
                MonitorLogger.cuRecordNewLaunchTime(mLauncherApplication, StartupSafeguard.getInstance().getMainCurrentLaunchTime());
            }
        }

        if (SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
            // Reported when either the suspend-GC result or the verify-class result equals 2. The
            // preference makes this a once-per-install report, and it is set to false even if
            // sending threw.
            if (mSuspendGcResult == 2 || mVerifyClassResult == 2) {
                SharedPreferences perfSp = SharedPreferenceUtil.getInstance().getSharedPreferences(mLauncherApplication, "perf_preferences", Context.MODE_PRIVATE);
                Log.i("mytest", "report hook verify failure");
                if (perfSp.getBoolean("needHookVerifyReport", true)) {
                    try {
                        Map<String, String> meta = new HashMap<String, String>();
                        meta.put("verifyClassResult", String.valueOf(mVerifyClassResult));
                        meta.put("verifyClassReturnCode", String.valueOf(mVerifyClassReturnCode));
                        Object performanceBuilder = MonitorLogger.createPerformanceBuilderObject();
                        performanceBuilder = MonitorLogger.invokePerformanceBuilder(performanceBuilder, "hookverify", mProcessInfo.getProcessAlias(), String.valueOf(mSuspendGcResult),
                                String.valueOf(mSuspendGcReturnCode), meta);
                        MonitorLogger.performance(performanceBuilder);
                        MonitorLogger.flush(false);
                        TraceLogger.i("LauncherApplicationWrapper", "report hookverify: verifyClass" + mVerifyClassResult + ", code: " + mVerifyClassReturnCode + ", suspendGc: " + mSuspendGcResult + ", code: "
                                + mSuspendGcReturnCode);
                    } catch (Throwable e) {
                        TraceLogger.w("LauncherApplicationWrapper", e);
                    }
                    perfSp.edit().putBoolean("needHookVerifyReport", false).commit();
                }
            }
        }
    }

    /**
     * Tries restoreState(boolean) first. If that throws, it falls back to the no-argument
     * restoreState and only logs when both fail.
     */
    private void launcherApplicationAgentRestoreState(boolean hasBootFinishedObserver) {
        try {
            ReflectUtil.invokeMethod(mTarget, "restoreState",
                    new Class[] { boolean.class }, new Object[] { hasBootFinishedObserver });
        } catch (Throwable tex) {
            try {
                ReflectUtil.invokeMethod(mTarget, "restoreState");
            } catch (Throwable t2) {
                TraceLogger.e("LauncherApplicationWrapper", t2);
            }
        }
    }
    
    /**
     * afterSetupApplication always runs, even when the reflective postInit threw.
     */
    private void launcherApplicationAgentPostInit() {
        try {
            ReflectUtil.invokeMethod(mTarget, "postInit");
        } catch (Exception e) {
            TraceLogger.w("LauncherApplicationWrapper", "LauncherActivityAgent postInit", e);
        }
        
        afterSetupApplication();
    }
}
