package com.alipay.mobile.quinox.application;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.ExceptionHandler;
import com.alipay.mobile.quinox.ExceptionWrapper;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.NativeLibsInstaller;
import com.alipay.mobile.quinox.compat.ClassNameFilter;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.framemonitor.FrameMonitor;
import com.alipay.mobile.quinox.hotpath.UpgradeDetector;
import com.alipay.mobile.quinox.linearalloc.LinearAllocCallback;
import com.alipay.mobile.quinox.obfuscate.DexPatchExceptionHandler;
import com.alipay.mobile.quinox.obfuscate.HwPerfBooster;
import com.alipay.mobile.quinox.obfuscate.LibraryLoader;
import com.alipay.mobile.quinox.obfuscate.LinearAllocPatcher;
import com.alipay.mobile.quinox.obfuscate.QuinoxMultiDex;
import com.alipay.mobile.quinox.perfhelper.IOPProfiler;
import com.alipay.mobile.quinox.perfhelper.PerformanceHelper;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.security.PermissionGuard;
import com.alipay.mobile.quinox.startup.NativeCrashListener;
import com.alipay.mobile.quinox.startup.StartupParam;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.PrelaunchUtil;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPrefLagFix;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SpiderLogger;
import com.alipay.mobile.quinox.utils.StartServiceController;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashBypass;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;
import com.alipay.mobile.quinox.utils.crash.UcNativeCrashApi;
import com.alipay.mobile.quinox.utils.sp.SharedPreferenceWrapper;
import com.alipay.profiledealer.ProfileDealer;
import com.alipay.profiledealer.ProfileUtil;
import com.alipay.profilo.ProfiloManager;
import com.alipay.profilo.ProfiloUtil;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "biz", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper{

	private static final String TAG = "LauncherApplicationWrapper" ;

	public static LauncherApplicationWrapper sInstance;

	private Context mBaseContext; //attachBaseContext对应的Context

	private Handler mMainHandler;

	private String mPackageName;

    private ProcessInfo mProcessInfo;

    public boolean isInstallMultiDex = false;

	private QuinoxMultiDex mQuinoxMultiDex;
	
	private boolean mIsDebug = false;
	public boolean mFullCheckBundles = false;
	
	private SharedPreferenceWrapper mSharedPreferenceWrapper;

	private long mNativeLibsTimeOnAttachBaseContext = 0L;

	private LauncherApplication mLauncherApplication; //对应LauncherApplication本身

	/**
	 * Set when the main-process DVM hook was skipped because the launch was not a UI entry launch.
	 */
	private AtomicBoolean mCanRetryHookDvm = new AtomicBoolean(false);

	private boolean mContextLockOpt = false;

	private long mCurrentProcessStartupTime = -1; /** Timestamp of process startup, taken from LauncherApplication */

	@Override
	public void attachBaseContext(Context base) {
		// mLauncherApplication must already be set; this startup time seeds DataProvider, both
		// loggers and StartupSafeguard below.
		mCurrentProcessStartupTime = mLauncherApplication.mCurrentProcessStartupTime;
		mBaseContext = base;
		sInstance = this;
		// A Handler created without a Looper binds to the current thread's Looper, which here is
		// the main thread that runs attachBaseContext.
		mMainHandler = new Handler();
		mSharedPreferenceWrapper = SharedPreferenceWrapper.createInstance(mBaseContext);
		ContextHolder.setContext(mLauncherApplication);
		DataProvider.putData("process_launch_time", mCurrentProcessStartupTime);
		StartServiceController.getInstance().setApplicationWrapper(this);
		// A failure in loadSoAOP is kept rather than thrown so startup goes on. It is reported
		// through reportSOAOPError only on the full startup path, once logging is set up; the
		// isolated, render, widget and GPU paths only log it with Log.w.
		Throwable threadThrowable = null;
		try {
			loadSoAOP();
		} catch (Throwable t) {
			threadThrowable = t;
			Log.w(TAG, t);
		}

		mPackageName = mLauncherApplication.getPackageName();
        // This only clears IS_ALIPAY for other package names; it is never set to true here.
        if (!TextUtils.equals(mPackageName, "com.eg.android.AlipayGphone")) {
            SystemUtil.IS_ALIPAY = false;
        }

		String processName = getProcessName();
		Log.d(TAG, "startup : processName=" + processName);
        mProcessInfo = new ProcessInfo(mLauncherApplication, processName);

        // iop binder thread
        if (mProcessInfo.isMainProcess()) {
            SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
            // The pool size is stored as a string. Empty or "0" starts no threads, "4" starts 4,
            // and a non-numeric value throws NumberFormatException, which is swallowed so no
            // threads start.
            String appCount = preferenceManager.getString("iop_binder_thread_pool_num", "0");
            try {
                int count = TextUtils.isEmpty(appCount) ? 0 : Integer.parseInt(appCount);
                if (count > 0) {
                    IOPProfiler.startBinderThread(count);
                }
            } catch (Throwable t) {
                //ignore
            }

            // The main process always installs this hook; the lite process installs it only when
            // sp_pref_in_lite is exactly "1".
            SharedPrefLagFix.hookSpFinishersAbove26(ContextHolder.getContext());
        }

        //SharedPreferenceFix Lite
        if (mProcessInfo.isLiteProcess()) {
            String enableLite = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext()).getString("sp_pref_in_lite", "0");
            if ("1".equals(enableLite)) {
                SharedPrefLagFix.hookSpFinishersAbove26(ContextHolder.getContext());
            }
        }

        // increase priority
        if (mProcessInfo.isLiteProcess() || mProcessInfo.isMainProcess()) {
            try {
                // -20 is the most favourable Linux nice value and applies to the calling thread
                // only. If it fails, startup continues at the old priority.
                android.os.Process.setThreadPriority(-20);
            } catch (Throwable e) {
                //ignore
            }
        }

        //prepare profile framework
        if (mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess()) {
            ProfileUtil.checkStrategy(mLauncherApplication);
            if (ProfileUtil.DUMP_PROFILE || ProfileUtil.DUMP_START2SCAN_PROFILE) {
                ProfileUtil.initSO(mLauncherApplication);
                ProfileDealer.replaceJitCompileMethod();
                ProfileDealer.replaceProfileThis();
                ProfileDealer.replaceProcessProfilingInfo();
                ProfileDealer.replaceJitAddSamples();
                ProfileDealer.setReplaceAddSampleCount(true, (short) 6666);
                if (mProcessInfo.isLiteProcess()) {
                    ProfileUtil.stopDumpProfileDelayed(mLauncherApplication);
                }
            }
            if (ProfileUtil.RESTORE_PROFILE) {
                ProfileUtil.restorePrimaryProf(mLauncherApplication);
            }
            if (ProfileUtil.TRY_COMPILE) {
                ProfileUtil.profileCompile(mLauncherApplication);
            }
            if (ProfileUtil.DUMP_LITE_PROFILE) {
                ProfileUtil.startTinyAppDelayed();
            }
        }
		
        // setup prelaunch logging
		TimingLogger.getPreLaunchLogger().reset(mCurrentProcessStartupTime);
		TimingLogger.getPreLaunchLogger().addSplitSpecfic("prelaunch_start", mCurrentProcessStartupTime);
		// /setup prelaunch logging
		
		// setup prelaunch logging for spider
		SpiderLogger.start("ext_scheme_link");
		SpiderLogger.start("pre_launch", mCurrentProcessStartupTime);
		SpiderLogger.startSection("pre_launch", "setup_logging");
		// /setup prelaunch logging for spider

		// isolated 进程和 render 进程直接跳过，只 setupLogging
        if (mProcessInfo.isIsolatedProcess() || isNeedRenderProcessSkip()) {
        	Log.i("uc render process ", "current process is render_process, skip alipay attachBaseContext");
			setupLogging();
			return;
		}

        if (mProcessInfo.isWidgetProcess()) {
            // widget process 只setupLogging、热修复
        	Log.i("Widget process", "current process is widgetProcess, skip alipay attachBaseContext");
            setupLogging();
            setupHuaweiThreadDexHotfixMonitorFix();
            setupHotPatch();
			loadHostFlagPreLoadHotPatch();
        } else if (isNeedGpuProcessSkip()) {
			// GPU process 只setupLogging
			setupLogging();
        } else {
			// defaultSp is assigned only on this path and before anything reads it; the
			// jerk-monitor check below calls defaultSp.getBoolean, so moving this assignment later
			// would make that call fail.
			SharedPreferenceUtil.defaultSp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mBaseContext);
			setupLogging();
        		
			isVMCapable();

            if(threadThrowable != null) {
                reportSOAOPError(threadThrowable, "init");
            }
			
			registerAbnormalListenerForConfig();

			// preload library for remote client process in IOP
			if (mProcessInfo.isMainProcess()) {
				SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
			    try {
                    // Libraries are preloaded only on a UI entry launch with a non-empty config;
                    // any failure is ignored.
                    if (SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
                        String libs = preferenceManager.getString("iop_preload_library_config", "");
                        if (!TextUtils.isEmpty(libs)) {
                            IOPProfiler.loadLibraryInPathClassLoader(libs);
                        }
                    }
                } catch (Throwable t) {
			        // ignore
                }

            }
            if (mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess() || mProcessInfo.isPushProcess()) {
                IOPProfiler.loadANTSPLibraryInPathClassLoader();
            }

            if(mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess()) {
                com.alipay.mobile.quinox.sp.SpWrapper.getInstance().init();
            }
			HwPerfBooster.initPerfBoost(mLauncherApplication);

			if (mProcessInfo.isLiteProcess() || mProcessInfo.isMainProcess()) {
				PrelaunchUtil.preloadDexAOP();
			}

            // The main process never enters this block. A berserker process returns right after
            // setupBerserker without processStart. A push-berserker process runs processStart and
            // then returns, so nothing below runs for either.
            if (!mProcessInfo.isMainProcess() && isVMCapable()) {
            	setupBerserker();

            	if(isBerserkerProcess()){
            		return;
            	}else if(isPushBerserkerProcess()){
            		processStart();
					return;
            	}
            }

            // The jerk monitor is off unless the flag is explicitly true.
            if(mProcessInfo.isMainProcess() && SharedPreferenceUtil.defaultSp.getBoolean("enable_quinox_jerk_monitor", false)) {
                FrameMonitor.getInstance().init(mLauncherApplication);
            }

			TimingLogger.getPreLaunchLogger().addSplitSpecfic("setup_logging");
			SpiderLogger.startSection("pre_launch", "pre_watch");

			processStart();

            if(mProcessInfo.isMainProcess()) {
                // profilo performance data
                ProfiloUtil.checkStrategy();
                if (ProfiloUtil.ENABLE_PROFILO) {
                    ProfiloManager.init(mLauncherApplication);
                }
                if (ProfiloUtil.ENABLE_STARTUP_PROFILO && SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
                    ProfiloManager.startTrace(ProfiloUtil.STARTUP_PROFILO_PROVIDERS, ProfiloUtil.STARTUP_PROFILO_SAMPLE_MS);
                }
            }

            setupPermissionGate();

            // SSS 及 RegionHelper 进程不 setupInstrumentation
			if (!mProcessInfo.isSSSProcess() && !mProcessInfo.isRegionHelperProcess()) {
				setupInstrumentation();
			}

            setupJit();
            
			com.alipay.mobile.quinox.log.Log.e(TAG, "PathClassLoader: " + LauncherApplicationWrapper.class.getClassLoader());

            ClassNameFilter.install(LauncherApplicationWrapper.class.getClassLoader());

            UpgradeHelper upgradeHelper = UpgradeHelper.getInstance(base);
            upgradeHelper.init();
            
        	UcNativeCrashApi.setLastRunningProductVersion(UpgradeHelper.getInstance(base).getLastProductVersion());
        	UcNativeCrashApi.setLastCodePath(UpgradeHelper.getInstance(base).getLastCodePath());

        	if(!mProcessInfo.isMainProcess() && !mProcessInfo.isLiteProcess()){
        		registerOtherProcessExceptionHandler();
				initDebug();

                try{
					// Only the tools process registers the native crash listener by reflection. If
					// the class is missing, that is logged and startup continues.
					if(mProcessInfo.isToolsProcess()){
						Class<?> cls = Class.forName("com.alipay.mobile.common.logging.api.HiddenNativeCrashListener");
						Object o = cls.newInstance();
						Method m = cls.getDeclaredMethod("setAgentListener", String.class, Object.class);
						m.setAccessible(true);
						m.invoke(o, "quinox", new NativeCrashListener(false));
					}
				}catch (Throwable t){
					TraceLogger.w(TAG, t);
				}
        	} else {

        	//重置
        	TimingLogger.getBootLogger().reset();
        	SpiderLogger.start("time_startup_pre");
        	SpiderLogger.startSection("time_startup_pre", "pre_process_startup");

        	ExceptionWrapper.getInstance().setUp(mLauncherApplication);
        	ExceptionWrapper.getInstance().registerExceptionListener(ExceptionHandler.getInstance());

            // A dex-patch crash left by the previous run is reported with its stack frame, and a
            // fused state is reported separately. Each report is flushed and uploaded right away;
            // tearDown runs only after both checks.
            if(isMainProcess()) {
                DexPatchExceptionHandler dexPatchExceptionHandler = DexPatchExceptionHandler.getInstance(mLauncherApplication);
                String lastCrashInfo = dexPatchExceptionHandler.getLastCrashInfo();
                if(!TextUtils.isEmpty(lastCrashInfo)) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("stackFrame", lastCrashInfo);
                    MonitorLogger.mtBizReport("BIZ_FRAME", "FRAME_DEXPATCH", "1000", params);
                    com.alipay.mobile.quinox.obfuscate.DeferredLog.warn(TAG, "report FRAME_DEXPATCH 1000" + lastCrashInfo);
                    MonitorLogger.flush(false);
                    MonitorLogger.upload("keybiztrace");
                }
                if(dexPatchExceptionHandler.isFused()) {
                    MonitorLogger.mtBizReport("BIZ_FRAME", "FRAME_DEXPATCH", "1001");
                    com.alipay.mobile.quinox.obfuscate.DeferredLog.warn(TAG, "report FRAME_DEXPATCH 1001");
                    MonitorLogger.flush(false);
                    MonitorLogger.upload("keybiztrace");
                }
                dexPatchExceptionHandler.tearDown();
            }

            StartupSafeguard.getInstance().init(mLauncherApplication);
            // The startup-crash flag is set only for a main-process UI launch.
            if(mProcessInfo.isMainProcess() && SystemUtil.isUILaunch()) {
                StartupSafeguard.getInstance().setStartupCrash(true);
            }

            // 在 6.0 和 5.1 系统上提前加载 android.widget.DQInfoCustom
            if("6.0".equals(Build.VERSION.RELEASE) || "5.1".equals(Build.VERSION.RELEASE)) {
                try {
    		   		Class<?> cls = Class.forName("android.widget.DQInfoCustom");
    		   	} catch (ClassNotFoundException e) {
    		   		//ignore
    		   	} catch (Throwable t) {
                    TraceLogger.w(TAG, t);
    		   	}
            }
            
            initDebug();
			// The lite process skips this block entirely, so it gets no native-crash analysis,
			// startup-pending flag or crash bypass from here.
			if(!mProcessInfo.isLiteProcess()) {
				TimingLogger.getPreLaunchLogger().addSplitSpecfic("pre_watch");
				SpiderLogger.startSection("pre_launch", "ensure_native_lib");
			    StartupSafeguard.getInstance().setInternalPreparePending(true);

			    if(mProcessInfo.isMainProcess() && SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
			    	StartupSafeguard.processStartupTime = System.currentTimeMillis();
			    	StartupSafeguard.getInstance().setStartupPending(true);

                    try {
                        ReflectUtil.invokeMethod(
                                "com.alipay.mobile.common.logging.util.perf.EventTrigger",
                                "event",
                                new Class[] { Context.class, String.class, Map.class },
                                new Object[] { mLauncherApplication, "clientLaunch", null });
                    } catch (Throwable t) {
                        TraceLogger.w(TAG, t);
                    }
			    }
				StartupSafeguard.processInfo = mProcessInfo;
			    StartupSafeguard.getInstance().mProcessAttachTime = mCurrentProcessStartupTime;
			    StartupSafeguard.getInstance().setupNativeCrashEnv(mLauncherApplication);
				StartupSafeguard.getInstance().analyzeNativeCrash(mLauncherApplication);
			    StartupParam.getInstance().setApplicationAttachTime(mCurrentProcessStartupTime);
			    StartupSafeguard.getInstance().triggerUploadAppLog();
			    CrashBypass.bypassCrashes(mLauncherApplication);

			    if( mProcessInfo.isMainProcess()){
			    	StartupSafeguard.getInstance().deleteFileOrSpByConfig();
			    }
			}

			/**
			 * linearAlloc patch
			 */
			if( mProcessInfo.isMainProcess() && (Build.VERSION.SDK_INT <= 15 || Build.VERSION.SDK_INT == 18 || Build.VERSION.SDK_INT == 19)){
				try{
					LinearAllocPatcher.setCallback(new LinearAllocCallback());
					LinearAllocPatcher.setLibraryLoader(new LibraryLoader() {
						@Override
						public boolean loadLib(String libName) {
							return LauncherApplicationWrapper.this.loadLib(libName);
						}
					});
					LinearAllocPatcher.markCrashedPatch( base, mProcessInfo.getProcessName());
					LinearAllocPatcher.doPatch(base, (Build.VERSION.SDK_INT <= 15 ? (16 * 1024 * 1024):(32 * 1024 * 1024)), mProcessInfo.getProcessName());
				}catch (Throwable t){
					TraceLogger.i(TAG, "LinearAllocPatch error", t);
				}
			}

            SharedPrefLagFix.fixLag(base);

			//开关, 决定是否开启 ContextLock特性
			SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(mLauncherApplication, "framework_preferences", 0);
			// The ContextLock option stays off unless the framework flag is true.
			mContextLockOpt = sp.getBoolean("Framework_mContextLockOpt", false);
        	}

			// 升级时确保 DexPatchManager 已初始化
			if (mProcessInfo.isMainProcess() && UpgradeHelper.getInstance(base).getUpgrade() != UpgradeHelper.UpgradeEnum.NONE) {
				try {
					Object dexPatchManager = Class.forName("com.alipay.dexpatch.DexPatchManager").getDeclaredMethod("getInstance").invoke(null);
					if (dexPatchManager != null) {
						dexPatchManager.getClass().getDeclaredMethod("ensureInit").invoke(dexPatchManager);
					}
					TraceLogger.i(TAG, "ensureInit DexPatchManager when upgrade");
				} catch (Throwable t) {
					TraceLogger.w(TAG, t);
				}
			}

			setupHotPatch();
			loadHostFlagPreLoadHotPatch();
			setupDexAOP();

			// VM-capable processes mark all dex as prepared and install the privacy and
			// interceptor hooks here. Otherwise the same setup waits for the multidex block
			// further down. The main process passes whether this is a UI entry launch;
			// sub-processes always pass false.
			if (isVMCapable()) {
				mLauncherApplication.isAllDexPrepared = true;
				setupPrivacyAOP();
				if (mProcessInfo.isMainProcess()) {
					try {
						ReflectUtil.invokeMethod(ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.intercept.InterceptorManager",
								"getInstance", new Class[] { Context.class }, new Object[] { mLauncherApplication }),
								"initInterceptors", new Class[] { boolean.class, boolean.class },
								new Object[] { Boolean.valueOf(SystemUtil.isUIEntryLaunch(mLauncherApplication)), Boolean.TRUE });
					} catch (Throwable t) {
						LoggerFactory.getTraceLogger().warn(TAG, t);
					}
				} else {
					try {
						ReflectUtil.invokeMethod(ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.intercept.InterceptorManager",
								"getInstance", new Class[] { Context.class }, new Object[] { mLauncherApplication }),
								"initSubProcessInterceptors", new Class[] { boolean.class, boolean.class },
								new Object[] { Boolean.FALSE, Boolean.TRUE });
					} catch (Throwable t) {
						LoggerFactory.getTraceLogger().warn(TAG, t);
					}
				}
			}

			// The push process goes through the "other process" branch, so it gets its crash
			// bypass here. It fires clientLaunch and clientLaunchFinish back to back.
			if (mProcessInfo.isPushProcess()) {
				CrashBypass.bypassCrashes(mLauncherApplication);
				try {
					ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.perf.EventTrigger", "event",
							new Class[] { Context.class, String.class, Map.class },
							new Object[] { mLauncherApplication, "clientLaunch", null });
					ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.perf.EventTrigger", "event",
							new Class[] { Context.class, String.class, Map.class },
							new Object[] { mLauncherApplication, "clientLaunchFinish", null });
				} catch (Throwable t) {
					TraceLogger.w(TAG, t);
				}
			}

			// Native crash scanning runs here for the lite, push and tools processes.
			if (mProcessInfo.isLiteProcess() || mProcessInfo.isPushProcess() || mProcessInfo.isToolsProcess()) {
				CrashCenter.scanNativeCrashes(mLauncherApplication, mProcessInfo.getProcessName());
			}

			// 检测是否运行在多开/沙箱环境中
			try {
				String absolutePath = getCacheDir().getAbsolutePath();
				if (!absolutePath.contains("com.lbe.parallel") && !absolutePath.contains("com.qihoo.magic")
						&& !absolutePath.contains("com.svm.proteinbox")
						&& !absolutePath.contains("com.dobe.sandbox")
						&& !absolutePath.contains("com.excelliance.dualaid")
						&& !absolutePath.contains("com.ppt.double_assistant")
						&& !absolutePath.contains("com.doubleopen")
						&& !absolutePath.contains("com.lody.virtual.client")
						&& !absolutePath.contains("com.bfire.da.nui") && !absolutePath.contains("com.plda.dualapp")
						&& !absolutePath.contains("com.qgwapp.shadowside")
						&& !absolutePath.contains("com.qihoo.magicmutiple") && !absolutePath.contains("io.hello")
						&& !absolutePath.contains("io.va.exposed") && !absolutePath.contains("com.qyqd/virtual")
						&& !absolutePath.contains("com.deniu.multi") && !absolutePath.contains("com.bly.dkplat")
						&& !absolutePath.contains("/c.l.a/plugin/") && !absolutePath.contains("dkplugin.lhz.qoc")
						&& !absolutePath.contains("/virtual/data/user/0")
						&& !absolutePath.contains("com.ptns.da.zy")
						&& !absolutePath.contains("com.droi.adocker.pro")
						&& (!absolutePath.contains("dkmodel") || !absolutePath.contains("virtual"))) {
					// With no hard-coded match, the comma-separated sandbox_packages_cfg entries
					// are trimmed and checked in turn. The first match sets the flag and ends the
					// loop, and a null config checks nothing.
					String sandboxPackagesCfg = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication)
							.getString("sandbox_packages_cfg", null);
					if (sandboxPackagesCfg != null) {
						TraceLogger.i(TAG, "sandbox cfg:" + sandboxPackagesCfg);
						for (String pkg : sandboxPackagesCfg.split(",")) {
							if (absolutePath.contains(pkg.trim())) {
								MonitorLogger.putBizExternParams("isSandbox", "1");
								TraceLogger.i(TAG, "running in sandbox, cacheDirPath:" + absolutePath);
								break;
							}
						}
					}
				} else {
					MonitorLogger.putBizExternParams("isSandbox", "1");
					TraceLogger.i(TAG, "running in sandbox, cacheDirPath:" + absolutePath);
				}
			} catch (Throwable t) {
				TraceLogger.w(TAG, t);
			}

			UpgradeHelper helper = UpgradeHelper.getInstance(base);
			UpgradeHelper.UpgradeEnum upgrade = helper.getUpgrade();
			TraceLogger.i(TAG, "UpgradeHelper: upgrade=" + upgrade);
			// The upgrade is re-detected only in debug builds when the helper reports NONE. The
			// result is written back so later readers of the helper see the same value.
			if (mIsDebug && UpgradeHelper.UpgradeEnum.NONE == upgrade) {
				upgrade = UpgradeDetector.detect(base, upgrade);
				helper.setUpgrade(upgrade);
			}

			if (mProcessInfo.isMainProcess()) {
				SharedPreferences sgSp = SharedPreferenceUtil.getInstance().getSharedPreferences(base, "framework_safeguard_preferences", 0);
				// The bundle MD5 check is off by default and read only in the main process. When
				// it is on, old plugin opts are cleared first.
				mFullCheckBundles = sgSp.getBoolean("key_check_md5_for_bundles", false);
				if (mFullCheckBundles) {
					helper.clearOldPluginOpts(null);
				}
			}

			// The lite process skips old-lib cleanup, the permission guard and the native-lib
			// install.
			if (!mProcessInfo.isLiteProcess()) {
				TraceLogger.i(TAG, "mFullCheckBundles = " + mFullCheckBundles);
				// The switch key includes the product version, so each version has its own flag. A
				// missing flag defaults to true, which means libs are cleared on an upgrade or
				// downgrade unless the flag was set to false for that version.
				String key = NativeLibsInstaller.KEY_CLEAR_LIBS_PREFIX + helper.getProductVersion();
				boolean forcePermissionGuard = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication)
						.getBoolean("quinox_force_permission_guard", false);
				switch (upgrade) {
					case DOWNGRADE:
					case UPGRADE:
						if (SharedPreferenceUtil.getInstance()
								.getSharedPreferences(mLauncherApplication, "framework_preferences", 0)
								.getBoolean(key, true)) {
							helper.clearOldPluginLibs(null);
						}
						PermissionGuard.abolishExecutableAsync(mLauncherApplication, forcePermissionGuard);
						if (mProcessInfo.isMainProcess()) {
							StartupSafeguard.getInstance().removeConservativeStartup();
						}
						break;
					case NEW:
						PermissionGuard.abolishExecutableAsync(mLauncherApplication, forcePermissionGuard);
						break;
					// With no upgrade, only the push process runs the permission guard, and only
					// while quinox_permission_guard_everytime is true, which is the default.
					case NONE:
						if (mProcessInfo.isPushProcess() && SharedPreferenceUtil.getInstance()
								.getDefaultSharedPreference(mLauncherApplication)
								.getBoolean("quinox_permission_guard_everytime", true)) {
							PermissionGuard.abolishExecutableAsync(mLauncherApplication, forcePermissionGuard);
						}
						break;
					default:
						break;
				}
				// Holds the elapsed milliseconds of ensureNativeLibs, measured with the monotonic
				// elapsedRealtime clock.
				mNativeLibsTimeOnAttachBaseContext = SystemClock.elapsedRealtime();
				new NativeLibsInstaller().ensureNativeLibs(mLauncherApplication);
				mNativeLibsTimeOnAttachBaseContext = SystemClock.elapsedRealtime() - mNativeLibsTimeOnAttachBaseContext;
				TimingLogger.getPreLaunchLogger().addSplitSpecfic("ensure_native_lib");
				SpiderLogger.startSection("pre_launch", "hookdvm");
			}

			if (mProcessInfo.isLiteProcess()) {
				long time1 = System.currentTimeMillis();
				boolean libLoaded = loadLib("perf");
				PerformanceHelper.setLibPerfLoaded(libLoaded);
				if (libLoaded) {
					PerformanceHelper.init();
					hookDvmLite();
				}
				long time2 = System.currentTimeMillis();
				Log.i("mytest", "hooktime: " + (time2 - time1));
			}

			if (mProcessInfo.isMainProcess()) {
				boolean libLoaded = loadLib("perf");
				PerformanceHelper.setLibPerfLoaded(libLoaded);
				if (libLoaded) {
					PerformanceHelper.init();
					// The DVM hook runs at once only for a UI entry launch; otherwise
					// mCanRetryHookDvm records that it was deferred. The stop-JIT state is reset
					// only when perf loaded.
					if (SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
						hookDvmMain();
					} else {
						mCanRetryHookDvm.set(true);
					}
					StartupSafeguard.getInstance().setStopJitState(0);
				}
				SharedPreferenceWrapper.safeguardEnter();
				TimingLogger.getPreLaunchLogger().addSplitSpecfic("hookdvm");
				SpiderLogger.startSection("pre_launch", "setup_cube");
				if (isVMCapable()) {
					isInstallMultiDex = true;
					mLauncherApplication.isInstallMultiDex = true;
				} else {
					android.support.multidex.b.b_3 = true;
					mQuinoxMultiDex = new QuinoxMultiDex(mLauncherApplication);
					isInstallMultiDex = mQuinoxMultiDex.tryInstall();
					mLauncherApplication.isInstallMultiDex = isInstallMultiDex;
					com.alipay.mobile.quinox.log.Log.i(TAG, "isInstallMultiDex = " + isInstallMultiDex);
					// When tryInstall fails, the first part installs synchronously and the rest is
					// installed on a background thread. NEED_SYNC is cleared before that thread
					// starts.
					if (!isInstallMultiDex) {
						Log.i("mytest_dex", "need hook opt, SystemUtil.canHook():" + SystemUtil.canHook() + " libLoaded:" + libLoaded);
						if (SystemUtil.canHook() && libLoaded) {
							mQuinoxMultiDex.hookDexOpt("main");
						}
						mQuinoxMultiDex.attachClassLoader(LauncherApplicationWrapper.class.getClassLoader());
						mQuinoxMultiDex.startInstall();
						LauncherApplication.NEED_SYNC = false;
						// 在后台线程中安装剩余的 dex
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The thread runs at 10 (Thread.MAX_PRIORITY) while installing and
								// drops to 5 once finishInstall returns.
								Thread.currentThread().setPriority(10);
								Thread.currentThread().setName("doInstallMultiDex");
								LauncherApplicationWrapper.this.mQuinoxMultiDex.install(LauncherApplicationWrapper.class.getClassLoader());
								LauncherApplicationWrapper.this.mQuinoxMultiDex.finishInstall();
								Thread.currentThread().setPriority(5);
							}
						}, "doInstallMultiDex").start();
					}
				}
			} else if (isVMCapable()) {
				Log.i("mytest", "no quinoxmultidex");
				if (mProcessInfo.isRegionHelperProcess()) {
					boolean libLoaded = loadLib("perf");
					PerformanceHelper.setLibPerfLoaded(libLoaded);
					if (libLoaded) {
						PerformanceHelper.init();
					}
					TraceLogger.d(TAG, "perf loaded: " + libLoaded);
				}
				mLauncherApplication.isAllDexPrepared = true;
			} else {
				android.support.multidex.b.b_3 = false;
				mQuinoxMultiDex = new QuinoxMultiDex(mLauncherApplication);
				boolean isFirst = mQuinoxMultiDex.isFirstLaunch();
				boolean libLoaded = loadLib("perf");
				PerformanceHelper.setLibPerfLoaded(libLoaded);
				if (libLoaded) {
					PerformanceHelper.init();
				}
				Log.i("mytest", "isFirst: " + isFirst);
				// The push process hooks dex opt only when all of these hold: first launch,
				// hooking is possible, perf is loaded, and a running process named exactly the
				// package name (the main process) is found. A null process list skips the hook.
				if (mProcessInfo.isPushProcess()) {
					// 主进程正在运行时才在 push 进程里 hook dex opt
					if (isFirst && SystemUtil.canHook() && libLoaded) {
						List<ActivityManager.RunningAppProcessInfo> processList = ((ActivityManager) mLauncherApplication.getSystemService(Context.ACTIVITY_SERVICE))
								.getRunningAppProcesses();
						if (processList != null) {
							for (ActivityManager.RunningAppProcessInfo info : processList) {
								Log.i("othertest", "info.processName: " + info.processName);
								if (TextUtils.equals(info.processName, mPackageName)) {
									mQuinoxMultiDex.hookDexOpt("push");
									break;
								}
							}
						}
					}
					mQuinoxMultiDex.install(null);
				} else {
					// On first launch the install runs at priority 1 (Thread.MIN_PRIORITY).
					// Afterwards the priority is set back to 5 (Thread.NORM_PRIORITY), not to
					// whatever the thread had before.
					if (isFirst) {
						Thread.currentThread().setPriority(1);
					}
					mQuinoxMultiDex.install(null);
					if (isFirst) {
						Thread.currentThread().setPriority(5);
					}
				}
				mLauncherApplication.isAllDexPrepared = true;
			}

			// isInstallMultiDex is set only in the main-process branch above, and there only when
			// the VM is capable or tryInstall succeeded. This block therefore runs only in the
			// main process, after multidex, and only when not VM-capable.
			if (!isVMCapable() && isInstallMultiDex) {
				mLauncherApplication.isAllDexPrepared = true;
				setupPrivacyAOP();
				if (mProcessInfo.isMainProcess()) {
					try {
						ReflectUtil.invokeMethod(ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.intercept.InterceptorManager",
								"getInstance", new Class[] { Context.class }, new Object[] { mLauncherApplication }),
								"initInterceptors", new Class[] { boolean.class, boolean.class },
								new Object[] { Boolean.valueOf(SystemUtil.isUIEntryLaunch(mLauncherApplication)), Boolean.TRUE });
					} catch (Throwable t) {
						LoggerFactory.getTraceLogger().warn(TAG, t);
					}
				} else {
					try {
						ReflectUtil.invokeMethod(ReflectUtil.invokeMethod("com.alipay.fusion.intercept.manager.intercept.InterceptorManager",
								"getInstance", new Class[] { Context.class }, new Object[] { mLauncherApplication }),
								"initSubProcessInterceptors", new Class[] { boolean.class, boolean.class },
								new Object[] { Boolean.FALSE, Boolean.TRUE });
					} catch (Throwable t) {
						LoggerFactory.getTraceLogger().warn(TAG, t);
					}
				}
			}

			init();
			prepareExtJumpJudge();
			PrelaunchUtil.preloadMisc(mLauncherApplication, mProcessInfo);
			NativeLibsInstaller.addExtraNativeLib(base, getClassLoader());
			com.alipay.mobile.quinox.log.Log.e(TAG, "PathClassLoader, after addExtraNativeLib: " + getClassLoader());
			if (mProcessInfo.isMainProcess()) {
				TimingLogger.getPreLaunchLogger().addSplitSpecfic("setup_cube");
				SpiderLogger.startSection("pre_launch", "post_attach");
			}
			// The setup_cube split is main-process only, while post_attach is recorded for every
			// process that reaches this point.
			TimingLogger.getPreLaunchLogger().addSplitSpecfic("post_attach");
			SpiderLogger.startSection("pre_launch", "attach2create");
			if (isMainProcess()) {
				AppState.setPreloadActivityLaunch(LauncherApplication.NEED_PRELOAD = PreloadPolicy.isNeedPreloadActivity(mLauncherApplication));
			}
        }
    }
	
}
