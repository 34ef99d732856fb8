package com.alipay.mobile.quinox.application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.ActivityLifecycleCallback;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.activity.QuinoxInstrumentation;
import com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.BundleManagerImpl;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.hotpath.BundlePatchLoader;
import com.alipay.mobile.quinox.hotpath.PatchHookObserver;
import com.alipay.mobile.quinox.perfhelper.PerformanceHelper;
import com.alipay.mobile.quinox.preload.PreloadConfigs;
import com.alipay.mobile.quinox.preload.PreloadFodderActivity;
import com.alipay.mobile.quinox.preload.PreloadManager;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.resources.WebViewResourceManager;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.startup.AnomalousRestartProcessor;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.STLLibUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SpiderLogger;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LauncherApplication的装饰类。
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework", ExportJarName = "biz")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {

    /**
     * log tag
     */
	public static final String TAG = "LauncherApplicationWrapper";

	/**
	 * LauncherApplicaion
	 */
	private LauncherApplication mLauncherApplication;
	/**
	 * 基础Context
	 */
	private Context mBaseContext;
	/**
	 * 参数是否是debug模式
	 */
	private boolean mIsDebug = false;
	/**
	 * 当前进程包名
	 */
	private String mPackageName;
	private BundleManager mBundleManager;
    private WebViewResourceManager mBundleResourcesHelper;
	private Resources mResources;
    private ProcessInfo mProcessInfo;
	/**
	 * 标记启动是否完成
	 */
	private boolean mBootFinish;
	private QuinoxInstrumentation mQuinoxInstrumentation;
	/**
	 * 动态资源管理器
	 */
	private ResourcesProvider mResourcesManager;
	/**
	 * dex补丁包加载器
	 */
	private BundlePatchLoader mDexPatch;
	private FutureTask<Boolean> mPreloadFuture;
	private FutureTask<Void> asyncInitTask;
	/**
	 * 灾备动态发布任务
	 */
	private ScheduledFuture<?> mRecoveryDRFuture = null;
    public boolean mFullCheckBundles = false;

	private boolean preInstall = false;

    private AtomicBoolean mPreloadBizStarted = new AtomicBoolean(false);

	@Override
	public void onCreate() {
		try {
            TimingLogger.getPreLaunchLogger().addSplitSpecfic("attach2create");
            SpiderLogger.startSection("pre_launch", "setup_monitor");
            //init permission handler
			setupPermission();
			//异步预初始化chrome相关资源
            if(mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess()) {
            	// Chrome resources are prepared on a separate thread only in the main and lite
            	// processes. Those are also the only processes that get past the early returns to
            	// the asyncInitTask.get() wait below, so that field is never null there.
            	asyncInitTask = new FutureTask<Void>(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // -20 is the most favoured Linux nice value, so this warm-up competes as
                        // little as possible with other threads during startup.
                        android.os.Process.setThreadPriority(-20);
                        long time = SystemClock.elapsedRealtime();
                        mBundleResourcesHelper = WebViewResourceManager.getInstance();
                        mBundleResourcesHelper.initChromeResources(mLauncherApplication);
                        Log.i("mytest_perf", "async init cost time:" + (SystemClock.elapsedRealtime() - time) + "ms");
                        return null;
                    }
                });
                new Thread(asyncInitTask, "LauncherApplication.AsyncInit").start();
            }
            // NEED_SYNC can stay true only in the main process, and only if it was already true.
            // The stored "framework_start_sync" flag (default true) can then turn it off. Every
            // other process is forced to false.
            if (mProcessInfo.isMainProcess() && LauncherApplication.NEED_SYNC) {
                LauncherApplication.NEED_SYNC = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication).getBoolean("framework_start_sync", true);
            } else {
                LauncherApplication.NEED_SYNC = false;
            }
            Log.i("mytest", "LauncherApplication.NEED_SYNC: " + LauncherApplication.NEED_SYNC);
            com.alipay.mobile.quinox.log.Log.i(TAG, "LauncherApplication.NEED_SYNC=" + LauncherApplication.NEED_SYNC);
            // Processes other than main and lite get their per-process setup here, before any of
            // the early returns below.
            if (!mProcessInfo.isMainProcess() && !mProcessInfo.isLiteProcess()) {
                onProcessCreate();
            }

            ///
            // 小组件进程提前退出
            ///

            if (mProcessInfo.isWidgetProcess()) {
                // The widget process still applies hot patches, including quinoxless ones. It then
                // returns before monitors, bundles or class loaders are set up.
                Log.i("isWidget process", "is current process widgetProcess");
                setupHotPatch();
                // 对于quinoxless的小程序，也需要发布
                loadHostPatchInQuinoxless();
                return;
            }

            if (mProcessInfo.isIsolatedProcess()) {
                Log.i("uc multi process", "is current process isolated");
                return;
            }

            if (isNeedGpuProcessSkip()) {
                Log.i("uc gpu process ", "current process is gpu_process, skip alipay init");
                return;
            }

            if (isNeedRenderProcessSkip()) {
                Log.i("uc render process ", "current process is render_process, skip alipay init");
                return;
            }

            // Berserker is set up only when the VM is judged not capable. Berserker processes
            // themselves stop at the next check, so they do nothing beyond this point.
            if (!isVMCapable()) {
                //虚拟机能力不足时需要初始化Berserker
                setupBerserker();
            }

            if (isBerserkerProcess()) { // 守护进程都不需要做多余的初始化操作
                return;
            }

            if ( isPushBerserkerProcess() ) {
                return;
            }

			// The boot and framework-finished flags are reset before monitors start, so watchers
			// registered below begin from "not finished".
			mBootFinish = false;
            LifecycleCallbackManager.isFrameworkFinished = false;

			//注册Application的生命周期监听
			setupFgBgWatcher();

			setupMonitor();
            TimingLogger.getPreLaunchLogger().addSplitSpecfic("setup_monitor");
            SpiderLogger.startSection("pre_launch", "fgbg_meta_so");

            //setup dexaop monitors
			setupDexAOPMonitors();

			//start gesture monitor
			setupGestureMonitor();

			// The sss process keeps the monitors registered above but skips everything after them.
			if ( mProcessInfo.isSSSProcess() ) {
				com.alipay.mobile.quinox.log.Log.d(TAG, "detect :sss process, skip future functions in onCreate");
				return;
			}

			// The region helper process needs only its locale applied, so it ends here.
			if ( mProcessInfo.isRegionHelperProcess() ) {
				setupLocale();
				com.alipay.mobile.quinox.log.Log.d(TAG, "region helper process, end here");
				return;
			}

			MonitorLogger.prepareStartupReason();

			//degrade log for lite process
			if (mProcessInfo.isLiteProcess()) {
				degradeLogger(mBaseContext);
			}

            if(mProcessInfo.isPushProcess()) {
                wakeLockForVoiceBroadCast(mBaseContext);
            }

            initFormMetaData();

			//加载STL so库
			if (!mProcessInfo.isMainProcess()) {
				STLLibUtil.loadStlSosInOtherProcess(mLauncherApplication);
			} else {
				STLLibUtil.loadSTLSosInQuinoxProcess(mLauncherApplication);
			}

			TimingLogger.getPreLaunchLogger().addSplitSpecfic("fgbg_meta_so");
            SpiderLogger.startSection("pre_launch", "pre_init_bundle");

            CrashCenter.initCrashHistoryInfo(mLauncherApplication);
            if (mProcessInfo.isMainProcess() && SystemUtil.isUILaunch()) {
                //is crash recovery logic
                if (CrashCenter.needDynamicRelease()) {
                    // After a crash, the recovery release runs on the executor with zero delay so
                    // it does not block onCreate. A normal cold start triggers the release
                    // synchronously on this thread instead.
                    mRecoveryDRFuture = AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                        @Override
                        public void run() {
                            HotPatchDataProvider.putData("timeTriggeredByRecovery", SystemClock.elapsedRealtime());
                            PatchHookObserver.triggerDynamicRelease(mLauncherApplication, "Recovery");
                            HotPatchDataProvider.putData("RecoveryOutTime", Boolean.TRUE);
                        }
                    }, "RecoveryDynamicRelease", 0L, TimeUnit.NANOSECONDS);
                } else {//正常启动时的发布时机
                    HotPatchDataProvider.putData("timeTriggeredByColdStart", SystemClock.elapsedRealtime());
                    PatchHookObserver.triggerDynamicRelease(mLauncherApplication, "ColdStartUp");
                }
            }

			// 是否开启dex补丁包加载
			if (mIsDebug) {
				// The dex patch loader is created only in debug mode.
				mDexPatch = new BundlePatchLoader(mLauncherApplication);
			}

			//内部记录启动进程的信息
            TraceLogger.i("monitor", String.format("Process Startup: processName=%s, packageName=%s", mProcessInfo.getProcessName(), mPackageName));

			TimingLogger.getBootLogger().addSplit("pre_process_startup");
            SpiderLogger.startSection("time_startup_pre", "pre_record");

			// Non-main, non-lite processes return after hot patch setup. Bundles, the class loader
			// and preload handling below only ever run in the main and lite processes.
			if (!mProcessInfo.isMainProcess() && !mProcessInfo.isLiteProcess()) {
                if (mProcessInfo.isPushProcess()) {
                    // 异常推送进程退出处理
                    AnomalousRestartProcessor.getInstance().init(mLauncherApplication, mProcessInfo.getProcessName());
                    if (PreloadConfigs.isAutoStartDevice(mLauncherApplication)) {
                        String cleanMasterResName = "com.alipay.mobile.clean.CleanMasterResetService";
                        Map<String, String> startReason = MonitorLogger.getStartupReason();
                        // 清理大师唤起，无需再启动
                        if (startReason != null && !TextUtils.equals(startReason.get("ComponentName"), cleanMasterResName)) {
                            try {
                                Intent intent = new Intent();
                                ComponentName cleanComp = new ComponentName(mLauncherApplication.getPackageName(), cleanMasterResName);
                                intent.setComponent(cleanComp);
                                mLauncherApplication.startService(intent);
                            } catch (Throwable t) {
                                TraceLogger.w(TAG, t);
                            }
                        }
                    } else {
                        PreloadManager.tryPreloadMain(mLauncherApplication, "self-auto-start");
                    }
                }

                //动态化相关
                setupHotPatch();
                //对于quinoxless的小程序，也需要发布
                loadHostPatchInQuinoxless();

                if (LogUtil.isDebug()) {
                    LogUtil.w(TAG, "LauncherApplicationWrapper.onCreate() return. The process name is: " + mProcessInfo.getProcessAlias());
                }
                return;
            }

            //等待异步初始化完成
            try {
                // Bundle installation waits until the chrome resource warm-up has finished. A
                // failure there is only logged, and startup continues.
                asyncInitTask.get();
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);
            }

            AnomalousRestartProcessor.getInstance().init(mLauncherApplication, mProcessInfo.getProcessName());

            /*
             * 安装扩展Bundle
             */
            TimingLogger.getPreLaunchLogger().addSplitSpecfic("pre_init_bundle");
            SpiderLogger.startSection("pre_launch", "init_bundle");
            // When setupPackages() returns true, the prepare, load and post-check pass below is
            // skipped. The same flag also stops the preload thread from being created and changes
            // the cookie and lite resources decisions.
            preInstall = setupPackages();
            TimingLogger.getPreLaunchLogger().addSplitSpecfic("init_bundle");
            SpiderLogger.startSection("pre_launch", "post_create");

            TraceLogger.i(TAG, "preInstall=" + preInstall);
            Log.i("mytest", "preInstall: " + preInstall);
            if (!preInstall) {
                if (mFullCheckBundles) {
                    ((BundleManagerImpl) mBundleManager).fullCheckBundles();
                }

                mBundleManager.prepareBundles();
                ((BundleManagerImpl) mBundleManager).loadBundles();
                mBundleManager.postCheckBundles();
            }

            /*
             * 设置 BundleClassLoader
             */
            setupClassLoader();

            isVMCapable();

            setupLocale();

            boolean preloadCookieManagerSwitch = false;
            try {
                // The switch defaults to on only for the main process on API 23. If reading it
                // throws, it stays false.
                preloadCookieManagerSwitch = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication).getBoolean("quinox_preload_cookie_main", (Build.VERSION.SDK_INT == 23) && isMainProcess());
            } catch (Throwable t) {
            }

            // 非主进程在android P及以上设置WebView数据目录后缀
            if (!mProcessInfo.isMainProcess()
                    && Build.VERSION.SDK_INT >= 28
                    && mLauncherApplication.getApplicationInfo().targetSdkVersion >= 28) {
                try {
                    long time = SystemClock.uptimeMillis();
                    String alias = mProcessInfo.getProcessAlias();
                    String webViewProcessName = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication).getString("SYS_WEBVIEW_SUFFIX_PROCESS", "lite0,lite1,lite2,lite3,lite4,lite5");
                    // This is a plain substring test on the comma-separated list, not an exact
                    // match per entry. Reflection failures are logged and do not stop startup.
                    if (webViewProcessName != null && webViewProcessName.contains(alias)) {
                        ReflectUtil.invokeMethod("android.webkit.WebView", "setDataDirectorySuffix"
                                , new Class[]{String.class}
                                , new Object[]{alias});
                    }

                    TraceLogger.i(TAG, "WebViewSuffix=" + webViewProcessName + ",Alias=" + alias + ",Cost=" + (SystemClock.uptimeMillis() - time));
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
            }

            // CookieManager is warmed up when the switch is on. Without the switch, it is warmed
            // up only when packages were preinstalled, the system allows it and the API is 21 or
            // higher.
            if (preloadCookieManagerSwitch || (preInstall && SystemUtil.shouldPreLoadCookieManager() && Build.VERSION.SDK_INT >= 21)) {
                try {
                    // preload CookieManager
                    TraceLogger.i(TAG, "preload CookieManager, preloadCookieManagerSwitch:" + preloadCookieManagerSwitch + " preInstall:" + preInstall);
                    CookieManager.getInstance();
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
            }

            boolean isPreloadProcedure;
            // This call may set mPreloadBizStarted to true, through NEED_PRELOAD or flag 0x200.
            // That makes the check below take the normal prepare() path immediately.
            isPreloadProcedure = preHandlePreloadProcedure();
            setupInterceptWhenPreload();
            if (isPreloadProcedure && !mPreloadBizStarted.get()) {
                PerformanceHelper.initBizBlackList(mLauncherApplication);
                // 阻止预加载过程也自动同步数据
                LauncherApplication.NEED_SYNC = false;
                // 阻断内部Bundle优化流程
                StartupSafeguard.getInstance().pauseInternalPreparePending();
                // 将所有黑名单的所有组件禁用掉
                final Map originStates = PerformanceHelper.disableBlackListComponentState(mLauncherApplication);

                // The background preload thread is created only when packages were not
                // preinstalled. The callback below still waits for the business start in either
                // case.
                mPreloadFuture = preInstall ? null : new FutureTask<>(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        long time = SystemClock.uptimeMillis();
                        TraceLogger.i(TAG, "preload started.");
                        try {
                            android.os.Process.setThreadPriority(-18);
                        } catch (Throwable t) {
                            TraceLogger.w(TAG, t);
                        }
                        internalPreload();
                        TraceLogger.i(TAG, "preload end, costTime: " + (SystemClock.uptimeMillis() - time) + "ms");
                        return Boolean.TRUE;
                    }
                });
                if (mPreloadFuture != null) {
                    new Thread(mPreloadFuture, "LauncherApplication.Init.Preload").start();
                }
                // Three sources can invoke this callback: the framework wait-init observer, the
                // instrumentation and the lifecycle callback. PreloadFodderActivity and stacks on
                // the preload black list are ignored. compareAndSet lets only the first remaining
                // call resume the paused preparation, restore components and run prepare(), so
                // prepare() runs at most once.
                final Callback bizStartCallback = new Callback<Object>() {

                    @Override
                    public void onCallback(Object obj) {
                        final String PreloadBizStart = "PreloadBizStart";
                        if (obj instanceof String && TextUtils.equals(String.valueOf(obj), PreloadFodderActivity.class.getName())) {
                            TraceLogger.w(PreloadBizStart, "ignore PreloadFodderActivity");
                        } else {
                            // This Throwable is never thrown. It only captures the current call
                            // stack, which is used for the black list check and for the report.
                            Throwable t = new Throwable();
                            if (PerformanceHelper.isInPreloadBlackList(t.getStackTrace())) {
                                TraceLogger.w(PreloadBizStart, "ignore black list when onBizStart", t);
                            } else if (mPreloadBizStarted.compareAndSet(false, true)) {
                                //唤醒内部Bundle优化流程
                                StartupSafeguard.getInstance().resumeInternalPreparePending();
                                TraceLogger.w(PreloadBizStart, "onBizStart, obj:" + obj, t);
                                // Only the framework wait-init observer passes null, so the report
                                // below covers that entry point only. It also needs the
                                // "report_preload_intercept" switch and no activity created yet.
                                if (obj == null) {
                                    try {
                                        // 同一堆栈每天只上报一次
                                        if (!QuinoxInstrumentation.hasActivityCreated() && !ActivityLifecycleCallback.isFirstActivityCreated() &&
                                                PreferenceManager.getDefaultSharedPreferences(mLauncherApplication).getBoolean("report_preload_intercept", false)) {
                                            SharedPreferences prefs = mLauncherApplication.getSharedPreferences("preload_entry_report", Context.MODE_PRIVATE);
                                            // The stored day is kept in "preload_entry_report".
                                            // When the day changes, clear() drops every stack
                                            // marked on earlier days, so each distinct stack is
                                            // reported at most once per day.
                                            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                            String reported = prefs.getString("report_day", null);
                                            if (reported == null) {
                                                prefs.edit().putString("report_day", day).apply();
                                            } else if (!day.equals(reported)) { // 不是同一天
                                                // 上一天报过的标记全部清零，保存今天
                                                prefs.edit().clear().putString("report_day", day).apply();
                                            }
                                            // The full stack trace text is the preference key. Two
                                            // entries differing only in call path are therefore
                                            // reported separately.
                                            String msg = Log.getStackTraceString(t);
                                            // 当前没有上报过
                                            if (!prefs.contains(msg)) {
                                                // 标记，上报该条堆栈
                                                prefs.edit().putBoolean(msg, true).apply();
                                                MonitorLogger.exception("preload_intercept", t, null);
                                            } else { // 已经报过此堆栈
                                                TraceLogger.i(PreloadBizStart, "already reported");
                                            }
                                        }
                                    } catch (Throwable e) {
                                        TraceLogger.w(PreloadBizStart, e);
                                    }
                                }
                                // 恢复掉组件的禁用状态
                                PerformanceHelper.recoverBlackListComponentStateIfNeed(mLauncherApplication, originStates);
                                //继续启动流程
                                prepare(preInstall);
                            }
                        }
                    }
                };


                try {
                    Observer frameworkWaitInitObserver = new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            // Passing null here is what selects the once-per-day report path in
                            // the callback.
                            bizStartCallback.onCallback(null);
                        }
                    };
                    ReflectUtil.invokeMethod("com.alipay.mobile.framework.LauncherApplicationAgent", "addWaitInitObserver",
                            new Class[]{Observer.class}, new Object[]{frameworkWaitInitObserver});
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
                if (mQuinoxInstrumentation != null) {
                    // Activity 被创建时候被拦截
                    mQuinoxInstrumentation.setFirstActivityCreatedCallback(bizStartCallback);
                }
                ActivityLifecycleCallback.addFirstActivityCreatedCallback(bizStartCallback);
            } else {
                //正常启动
                prepare(preInstall);
            }

            setUpStrictMode(mIsDebug);

            if (mIsDebug) {
                setupLeakCanary();
            }

            // registerActivityLifecycleCallbacks exists from API 14. Activity display recording
            // starts only in the main process.
            if (Build.VERSION.SDK_INT >= 14) {
                mLauncherApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback());
                if (mProcessInfo.isMainProcess()) {
                    ActivityLifecycleCallback.startRecordActivityDisplay();
                }
            }

            // Lite processes without preinstalled packages fetch the dynamic resources here.
            // "fix_lite_res_bug" (default true) decides whether the result also replaces
            // mResources. With the flag off, the call is still made but its result is dropped.
            if (mProcessInfo.isLiteProcess() && !preInstall) {
                boolean fixLiteId = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication).getBoolean(
                        "fix_lite_res_bug", true);
                if (fixLiteId) {
                    mResources = mResourcesManager.getResources6();
                } else {
                    mResourcesManager.getResources6();
                }
            }

            TraceLogger.d(TAG, "startup : LauncherApplicationWrapper.onCreate() end. mIsDebug=" + mIsDebug);
            TimingLogger.getPreLaunchLogger().addSplitSpecfic("post_create");
            SpiderLogger.startSection("pre_launch", "create2create");
		} finally {
            // The end time is recorded in finally, so it is also written on every early return
            // above and when onCreate throws.
            DataProvider.putData("app_on_create_end_time", SystemClock.elapsedRealtime());
        }
	}

	/**
	 * 是否为需要跳过初始化的h5容器gpu进程
	 */
	private boolean isNeedGpuProcessSkip() {
		// The config is read before the null check, and the switch defaults to on. A null
		// mProcessInfo always yields false.
		SharedPreferences configFile = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
		boolean isOpen = configFile.getBoolean("h5_gpu_process_skip_alipay_init", true);
		return mProcessInfo != null && mProcessInfo.isGpuProcess() && isOpen;
	}

	/**
	 * 是否为需要跳过初始化的h5容器沙箱render进程
	 */
	private boolean isNeedRenderProcessSkip() {
		// This has the same default-on switch and null handling as the gpu check. Either sandboxed
		// process type qualifies.
		SharedPreferences configFile = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
		boolean isOpen = configFile.getBoolean("h5_render_process_skip_alipay_init", true);
		return mProcessInfo != null && (mProcessInfo.isSandboxedProcess0() || mProcessInfo.isSandboxedPrivilegeProcess0()) && isOpen;
	}

    private boolean preHandlePreloadProcedure() {
        boolean isPreloadProcedure;
        //预加载
        if (LauncherApplication.NEED_PRELOAD) {
            try {
                // The flag is set before the preload activity starts, so the caller treats the
                // business as already started. This happens even if the activity preload throws.
                mPreloadBizStarted.set(true);
                internalPreloadActivity();
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);
            }
        }

        // The restart and foreground-service decisions use the policy flag before the preload
        // launch state is read.
        int preloadFlag = PreloadPolicy.getFlag(mLauncherApplication);
        restartProcessWithInstrumentationIfNeed(preloadFlag);
        keepFgServiceIfWeCan(preloadFlag);
        isPreloadProcedure = SystemUtil.isPreloadLaunch();
        // When bit 0x200 of the policy flag is set, this launch is treated as a normal one and
        // preload interception is skipped entirely.
        if ((preloadFlag & 0x200) != 0) {
            isPreloadProcedure = false;
            mPreloadBizStarted.set(true);
        }
        return isPreloadProcedure;
    }
}
