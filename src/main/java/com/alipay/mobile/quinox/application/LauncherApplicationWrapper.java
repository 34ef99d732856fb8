/*
 * Runs the startup of every process of the host application on behalf of LauncherApplication.
 * attachBaseContext reads the process kind from ProcessInfo and runs only the steps that kind
 * needs: logging, crash handling, native libraries, DVM/ART hooks, multidex and interceptors.
 * onCreate then installs bundles, puts HostClassLoader into the class loader chain, and either
 * calls prepare at once or holds it back until a preload ends. prepare runs internalPrepare on a
 * HandlerThread; that step builds the agent application by reflection, sets mBootFinish, notifies
 * observers and forwards postLoad, loadServices and postInit. LauncherApplication also routes
 * resources, theme, directory, SharedPreferences and service start/bind calls here, so host
 * resources can be swapped in and selected values cached.
 */
package com.alipay.mobile.quinox.application;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Handler;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.BundleContext;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.activity.QuinoxInstrumentation;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.hotpath.BundlePatchLoader;
import com.alipay.mobile.quinox.hotpath.PatchHookObserver;
import com.alipay.mobile.quinox.obfuscate.QuinoxMultiDex;
import com.alipay.mobile.quinox.perfhelper.CpuBoostHelper;
import com.alipay.mobile.quinox.resources.WebViewResourceManager;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.sp.SharedPreferenceWrapper;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.ExceptionHandler;
import com.alipay.mobile.quinox.ExceptionWrapper;
import com.alipay.mobile.quinox.bundle.NativeLibsInstaller;
import com.alipay.mobile.quinox.compat.ClassNameFilter;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.framemonitor.FrameMonitor;
import com.alipay.mobile.quinox.hotpath.UpgradeDetector;
import com.alipay.mobile.quinox.linearalloc.LinearAllocCallback;
import com.alipay.mobile.quinox.obfuscate.HwPerfBooster;
import com.alipay.mobile.quinox.obfuscate.LibraryLoader;
import com.alipay.mobile.quinox.obfuscate.LinearAllocPatcher;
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
import com.alipay.profiledealer.ProfileDealer;
import com.alipay.profiledealer.ProfileUtil;
import com.alipay.profilo.ProfiloManager;
import com.alipay.profilo.ProfiloUtil;
import java.lang.reflect.Method;
import java.util.List;
import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import com.alipay.mobile.quinox.bundle.NativeLibExtractor;
import com.alipay.mobile.quinox.startup.LaunchStrategy;
import com.alipay.mobile.quinox.utils.BuildConfigUtil;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.seiginonakama.res.utils.FileUtils;
import java.util.zip.ZipFile;
import org.json.JSONObject;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.CookieManager;
import com.alipay.mobile.quinox.ActivityLifecycleCallback;
import com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.BundleManagerImpl;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.preload.PreloadConfigs;
import com.alipay.mobile.quinox.preload.PreloadFodderActivity;
import com.alipay.mobile.quinox.preload.PreloadManager;
import com.alipay.mobile.quinox.startup.AnomalousRestartProcessor;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.STLLibUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import android.app.Service;
import android.os.Bundle;
import android.os.HandlerThread;
import com.alipay.mobile.common.region.api.RegionContext;
import com.alipay.mobile.quinox.preload.PreloadInstrumentation;
import com.alipay.mobile.quinox.utils.MetaDataUtil;
import android.app.Activity;
import android.app.Application;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import com.alipay.mobile.quinox.perfhelper.StartupResConstant;
import com.alipay.mobile.quinox.preload.ExcaliburService;
import com.alipay.mobile.quinox.preload.PreInflateViewCache;
import com.alipay.mobile.quinox.preload.PreloadableActivity;
import com.alipay.mobile.quinox.resources.BundleResources;
import com.alipay.mobile.quinox.utils.EmptyActivityLifecycleCallback;
import com.alipay.mobile.quinox.utils.FuseGuard;
import android.content.res.AssetManager;
import android.net.Uri;
import com.alipay.dexpatch.compat.DexPatchBridge;
import com.alipay.mobile.quinox.bundle.DelayUpdateBundles;
import java.lang.reflect.Modifier;
import android.content.pm.ApplicationInfo;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.hotpath.IRBridge;
import com.alipay.mobile.quinox.obfuscate.DeferredLog;
import com.alipay.mobile.quinox.obfuscate.DexPatchCrashGuard;
import com.alipay.mobile.quinox.obfuscate.QuinoxAgentImpl;
import com.alipay.mobile.quinox.resources.ResourcesManagerImpl;
import com.alipay.mobile.quinox.utils.LoadedClassRecorder;
import dalvik.system.PathClassLoader;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Random;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import com.alipay.mobile.common.logging.util.LowEndDeviceUtil;
import com.alipay.mobile.quinox.compat.WebViewCompat;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import android.content.ContentResolver;
import com.alipay.mobile.quinox.memory.MemorySqueezer;
import com.alipay.mobile.quinox.utils.CallableP1;
import com.alipay.mobile.quinox.utils.ContentResolvers;
import com.alipay.mobile.quinox.utils.LoadedSpRecorder;

/**
 * LauncherApplication的装饰类。
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {

    /**
     * log tag
     */
    public static final String TAG = "LauncherApplicationWrapper";
    /**
     * Default agent application class name; initFormMetaData passes the same literal as the
     * fallback when the manifest meta-data key is absent.
     */
    private static final String DEFAULT_AGENT_APPLICATION = "com.alipay.mobile.framework.LauncherApplicationAgent";
    private static final String KEY_AGENT_APPLICATION = "agent.application";

    /**
     * Default agent activity name; getAgentActivity uses the same literal for every region except
     * "MO".
     */
    private static final String DEFAULT_AGENT_ACTIVITY = "com.alipay.mobile.framework.LauncherActivityAgent";
    private static final String KEY_AGENT_ACTIVITY = "agent.activity";

    /**
     * Meta-data key for the agent activity layout name; initFormMetaData reads it only when the
     * "use_new_welcome_layout" preference is not "yes".
     */
    private static final String KEY_AGENT_ACTIVITY_LAYOUT = "agent.activity.layout";

    /**
     * Meta-data keys that initFormMetaData reads into the STLLibUtil flags before the STL
     * libraries are loaded in onCreate.
     */
    private static final String KEY_ENABLE_GNUSTL = "enable.gnustl.load";
    private static final String KEY_ENABLE_STLPORT = "enable.stlport.load";

    /**
     * Meta-data keys naming a class whose static run(Context) or onCreate(Context) is called by
     * processStart and onProcessCreate.
     */
    private static final String KEY_PROCESS_DELAY = "process.start.worker";
    private static final String KEY_PROCESS_LIFECYCLE = "process.start.lifecycle";

	/**
	 * 当前进程包名
	 */
    private String mPackageName;
    /**
     * Style resource id that getTheme applies on top of the super theme; setTheme stores it, and
     * it stays 0 until then.
     */
    private int mThemeRes;
    /**
     * Agent application built by setupApplication through a (Application, Object) constructor;
     * postLoad, loadServices, restoreState, postInit, onTerminate, onConfigurationChanged,
     * onLowMemory and recover are forwarded to it by method name.
     */
    private Object mTarget;

    /**
     * Object read by getPackageInfo from the base context's mPackageInfo field during init;
     * replaceResource writes new host Resources into its mResources field, so init must run before
     * setupResources.
     */
    private Object mPackageInfo;

    /**
     * Services declared in this package's manifest; the preload intercept callable loads them once
     * under double-checked locking and reuses them for every later service intent.
     */
    private ServiceInfo[] mServices;
    /**
     * Class name passed to setFirstClass; this class only stores and logs it.
     */
    private String mFirstClass;
    /**
     * Agent application class name from manifest meta-data, filled by initFormMetaData in
     * onCreate; setupApplication loads this name, so it must be set first.
     */
    private String mAgentApplication;
    /**
     * Agent activity class name; it depends on the current region and is recomputed by
     * notifyRegionChanged.
     */
    private String mAgentActivity;
    /**
     * Layout name for the agent activity: a fixed name when the new welcome layout preference is
     * "yes", otherwise manifest meta-data, which may be null.
     */
    private String mAgentActivityLayout;

    /**
     * Cached files directory for getFilesDir, refreshed once it is more than 30000 ms old.
     */
    private File mFilesDir;
    /**
     * Flag set and read through setHacked and isHacked; nothing else in this class changes it.
     */
    private boolean mHacked;

	/**
	 * LauncherApplicaion
	 */
	private LauncherApplication mLauncherApplication; //对应LauncherApplication本身

	/**
	 * Copied from LauncherApplication in attachBaseContext; used as the base of the prelaunch
	 * timing split and of the bootfinish duration computed in internalPrepare.
	 */
	private long mCurrentProcessStartupTime = -1; /** Timestamp of process startup, taken from LauncherApplication */

    /**
     * Observers added through addListener; internalPrepare notifies them after the agent's
     * postLoad (and loadServices when NEED_SYNC is false). The lite process returns before
     * notifying, and the observer count tells restoreState whether anyone waits.
     */
    private InitObserver mObservable = new InitObserver();

    /**
     * Observers added through addBootListener; notified exactly when internalPrepare sets
     * mBootFinish to true.
     */
    private InitObserver mBootObservable = new InitObserver();
	/**
	 * 标记启动是否完成
	 */
    private boolean mBootFinish;

    /**
     * Created lazily on the first setupApplication call and passed as the second constructor
     * argument of the agent application.
     */
    private BundleContext mBundleContext;

	/**
	 * 参数是否是debug模式
	 */
    private boolean mIsDebug = false;

    /**
     * Class loader created in setupClassLoader and placed as the parent of the app's path class
     * loader; it stays null until onCreate reaches that step, so code before that point must not
     * use it.
     */
    private HostClassLoader mHostClassLoader;
    /**
     * Created by initBundleManager inside setupPackages in onCreate, so it is still null during
     * attachBaseContext; a loadLib fallback at that time fails on it and returns false.
     */
    private BundleManager mBundleManager;

    /**
     * Created with the no-argument Handler constructor in attachBaseContext, so it posts to the
     * looper of the thread that ran attachBaseContext.
     */
    private Handler mMainHandler;

    /**
     * Cached external cache directory, refreshed after 30000 ms like the other directory caches.
     */
    private File mExternalCacheDir;

    /**
     * Cached cache directory, refreshed after 30000 ms; attachBaseContext's sandbox check reads it
     * through getCacheDir.
     */
    private File mCacheDir;

    /**
     * Resources of the base application captured in init; getResources and getAssets fall back to
     * it until replacement host Resources exist, and locale changes are applied to it as well.
     */
    private Resources mOldResources;

	/**
	 * 灾备动态发布任务
	 */
    private ScheduledFuture<?> mRecoveryDRFuture = null;

    /**
     * Set as the first step of attachBaseContext and read by getInstance; it is null before that.
     */
    public static LauncherApplicationWrapper sInstance;
	/**
	 * 基础Context
	 */
	private Context mBaseContext; //attachBaseContext对应的Context
    /**
     * Read from safeguard preferences in attachBaseContext; when true, onCreate runs
     * fullCheckBundles and internalPrepare reinstalls bundles and then removes the preference key.
     */
    public boolean mFullCheckBundles = false;

    /**
     * Replacement host Resources; null until setupResources, onHostResourcesCreated or the
     * lite-process step in onCreate fills it, and getResources checks it to choose which Resources
     * to return.
     */
    private Resources mResources;
	/**
	 * 动态资源管理器
	 */
    private ResourcesProvider mResourcesManager;

    /**
     * Assigned on the async init thread started in onCreate; addChromeResources uses it, so calls
     * to that method assume the async task has run.
     */
    private WebViewResourceManager mBundleResourcesHelper;
    /**
     * Built in attachBaseContext from the reflected process name; most branches in this class test
     * its process kinds, and several methods treat null as main process or as "no caching".
     */
    private ProcessInfo mProcessInfo;

    /**
     * Set only when setupInstrumentation actually installs a new QuinoxInstrumentation; preload
     * code checks it for null before registering callbacks.
     */
    private QuinoxInstrumentation mQuinoxInstrumentation;
    private SharedPreferenceWrapper mSharedPreferenceWrapper;

    /**
     * Read by the hot patch methods and cleanPatches; when it is null those calls do nothing, and
     * cleanPatches records a flag instead.
     */
    private PatchHookObserver mHotPatch;
    /**
     * internal field, whether multi dex is installed
     */
    public boolean isInstallMultiDex;
    /**
     * Created only when the VM lacks multidex capability; tryWaitInstallMultiDex, internalPreload
     * and internalPrepare use it to finish dex installation that attachBaseContext started.
     */
    private QuinoxMultiDex mQuinoxMultiDex;

    public LauncherApplicationWrapper(LauncherApplication launcherApplication) {
        mLauncherApplication = launcherApplication;
    }

    @Override
    public boolean isDebug() {
        return mIsDebug;
    }

    /**
     * Returns the wrapper stored at the start of attachBaseContext, or null when called earlier.
     */
    public static LauncherApplicationWrapper getInstance() {
        return sInstance;
    }

    /**
     * Collects the hook results for startup performance reports; result values follow HookResult
     * (0 none, 1 succeed, 2 fuse, 3 unsupported API level, 4 disabled by flag). Return codes stay
     * Integer.MAX_VALUE when the hook never ran, and CpuBoostHelper adds its own entries.
     */
    public static Map<String, String> getStartupPerformanceExtraReportData() {
        Map<String, String> extraMap = new HashMap<>();
        LauncherApplicationWrapper wrapper = getInstance();
        extraMap.put("suspend_gc_result", String.valueOf(wrapper.mSuspendGcResult));
        extraMap.put("suspend_gc_return_code", String.valueOf(wrapper.mSuspendGcReturnCode));
        extraMap.put("verify_class_result", String.valueOf(wrapper.mVerifyClassResult));
        extraMap.put("verify_class_return_code", String.valueOf(wrapper.mVerifyClassReturnCode));
        CpuBoostHelper.getInstance().fillReportData(extraMap);
        return extraMap;
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
    class InitObserver extends Observable {
        private InitObserver() {}

        @Override
        public void setChanged() {
            super.setChanged();
        }
    }

    /**
     * Upper bound in milliseconds for waitForMainConnect's wait on mExtJumpLock; it is set to 0
     * after the first wait or after notifyStartServiceLock, so later push-service starts don't
     * wait at all.
     */
    private static int mExtJumpLockTime = 10000;

    /**
     * Result of setupPackages: true when the bundle manager was already initialized, which skips
     * bundle loading in onCreate, skips the preload future and changes CookieManager preloading.
     */
    private boolean preInstall = false;
    private static final boolean USE_PREINSTALL_COMPAT = false;

    /**
     * Per-thread flag set through markGettingWebPkg; while it is true, getResources returns
     * existing Resources and skips setupResources, so a WebView package lookup cannot start a
     * resource rebuild on the same thread.
     */
    private final ThreadLocal<Boolean> mGettingWebViewPkgMark = new ThreadLocal<Boolean>() {
        @Override
        protected java.lang.Boolean initialValue() {
            return false;
        }
    };
    /**
     * Timestamps from SystemClock.elapsedRealtime of the last refresh of each cached directory; a
     * cached value older than 30000 ms is fetched again.
     */
    private long mCacheDirUpdateTime;
    private long mExternalCacheDirUpdateTime;
    private long mFilesDirUpdateTime;
    private long mExternalFilesDirUpdateTime;
    /**
     * Resources from which mTheme was built; getTheme rebuilds the theme while this is not a
     * BundleResources.
     */
    private Resources mThemeResource;
    private Resources.Theme mTheme;
    /**
     * Locale chosen through setLocaleToApplicationResources; setLocaleToResources and
     * updateBundleResources do nothing with the locale while it is null.
     */
    private Locale mSavedLocale;
    /**
     * Time in ms spent in NativeLibsInstaller.ensureNativeLibs during attachBaseContext;
     * internalPrepare reports it when it reaches 1000.
     */
    private long mNativeLibsTimeOnAttachBaseContext = 0;

    /**
     * True while DVM/ART hooks are active; it is also the monitor that serializes hookDvmMain,
     * hookDvmLite, stopHookDvm and stopHookDvmLite.
     */
    private final AtomicBoolean mHookDvmProcessing = new AtomicBoolean(false);

    /**
     * Also sent by getStartupPerformanceExtraReportData; a value of 2 on a UI entry launch
     * triggers the one-time hookverify report in internalPrepare.
     */
    private int mSuspendGcResult = 0;  // 0, not execute; 1, executed; 2, disabled by ToB, 3, not support sdk, 4, disable by config
    /**
     * Return code of the GC suspension call; Integer.MAX_VALUE means it never ran, and because it
     * is not negative the finish log stays at info level.
     */
    private int mSuspendGcReturnCode = Integer.MAX_VALUE;

    /**
     * Uses the same codes as mSuspendGcResult; set by hookDvmMain or hookDvmLite.
     */
    private int mVerifyClassResult = 0; // 0, not execute; 1, executed; 2, disabled by ToB, 3, not support sdk, 4, disable by config
    private int mVerifyClassReturnCode = Integer.MAX_VALUE;

    /**
     * Set in the main process when perf loaded but the launch was not a UI entry, so retryHookDvm
     * can hook later; every hook attempt clears it first, so it allows at most one retry.
     */
    private AtomicBoolean mCanRetryHookDvm = new AtomicBoolean(false);

    /**
     * Set by cleanPatches when no hot patch observer exists yet; nothing else in this class reads
     * it.
     */
    private boolean cleanPatchAtLaunch = false;
	/**
	 * dex补丁包加载器
	 */
    private BundlePatchLoader mDexPatch;

    /**
     * Read from "framework_preferences" in attachBaseContext for main and lite processes; when
     * false, getSharedPreferences and the directory getters pass straight through to
     * LauncherApplication.
     */
    private boolean mContextLockOpt = false;

    /**
     * True until the first onHostResourcesCreated call ends; that first call creates
     * CookieManager, later calls ask the system to add WebView resources instead.
     */
    private boolean onHostResourcesCreatedFirstTime = true;
    /**
     * Compare-and-set guard that lets the body of postInit run at most once.
     */
    private AtomicBoolean mPostInitDone = new AtomicBoolean(false);

    /**
     * Becomes true when business startup begins during a preload; the compare-and-set in
     * bizStartCallback uses it so prepare runs once even though the callback is registered in
     * three places.
     */
    private AtomicBoolean mPreloadBizStarted = new AtomicBoolean(false);

    /**
     * True between beforePreloadActivity and endPreloadActivity; compare-and-set on it makes each
     * of those calls take effect once per preload.
     */
    private AtomicBoolean mPreloadingActivity = new AtomicBoolean(false);

    /**
     * Declared but not assigned in this class; setupInterceptWhenPreload registers its callable
     * with SystemUtil instead.
     */
    private Callable<Boolean> interceptWhenPreload;
    /**
     * Background preload task from onCreate, or null when preInstall is true or no preload runs;
     * prepare's init thread waits for it before internalPrepare.
     */
    private FutureTask<Boolean> mPreloadFuture;
    /**
     * waitForLaunch 是否尚未执行
     */
    private AtomicBoolean mWaitForLaunch = new AtomicBoolean(true);
    /**
     * Created only for main and lite processes; onCreate waits on it before installing bundles,
     * and only those two processes get that far.
     */
    private FutureTask<Void> asyncInitTask;

    /**
     * Monitor for waitForMainConnect and notifyStartServiceLock.
     */
    private Object mExtJumpLock = new Object();

    /**
     * External files directories cached per type; null and empty types map to sentinel keys
     * because ConcurrentHashMap rejects null keys.
     */
    private final Map<String, File> mExternalFilesDir = new ConcurrentHashMap<>();

	/**
	 * Runs the first phase of startup. It records the start time, context and shared singletons,
	 * then branches on the process kind: isolated and render processes only set up logging, widget
	 * processes add hot patch steps, GPU processes only log, and every other process continues
	 * through crash handling, native libraries, DVM/ART hooks, multidex, privacy AOP and init().
	 * Berserker processes stop part way. The order matters: setupLogging comes before reporting,
	 * UpgradeHelper.init before the upgrade reads, ensureNativeLibs before loadLib("perf"), and
	 * dex installation before setupPrivacyAOP and the interceptors.
	 */
	@Override
	public void attachBaseContext(Context base) {
		mCurrentProcessStartupTime = mLauncherApplication.mCurrentProcessStartupTime;
		mBaseContext = base;
		// Publishes this instance before any other step, so static code reached from the steps
		// below can already reach the wrapper through getInstance.
		sInstance = this;
		mMainHandler = new Handler();
		mSharedPreferenceWrapper = SharedPreferenceWrapper.createInstance(mBaseContext);
		ContextHolder.setContext(mLauncherApplication);
		DataProvider.putData("process_launch_time", mCurrentProcessStartupTime);
		StartServiceController.getInstance().setApplicationWrapper(this);
		// A loadSoAOP failure is kept here rather than thrown. Only the default branch reports it,
		// after setupLogging has started the loggers; isolated, render, widget and GPU processes
		// drop it.
		Throwable threadThrowable = null;
		try {
			loadSoAOP();
		} catch (Throwable t) {
			threadThrowable = t;
			Log.w(TAG, t);
		}

		// Later branches compare mPackageName with running process names, for example to find the
		// main process from the push process.
		mPackageName = mLauncherApplication.getPackageName();
        if (!TextUtils.equals(mPackageName, "com.eg.android.AlipayGphone")) {
            SystemUtil.IS_ALIPAY = false;
        }

		// Reflection can give a null name; ProcessInfo receives that value unchanged.
		String processName = getProcessName();
		Log.d(TAG, "startup : processName=" + processName);
        mProcessInfo = new ProcessInfo(mLauncherApplication, processName);

        // iop binder thread
        if (mProcessInfo.isMainProcess()) {
            SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
            String appCount = preferenceManager.getString("iop_binder_thread_pool_num", "0");
            try {
                int count = TextUtils.isEmpty(appCount) ? 0 : Integer.parseInt(appCount);
                if (count > 0) {
                    IOPProfiler.startBinderThread(count);
                }
            } catch (Throwable t) {
                //ignore
            }

            // The main process always gets the SharedPreferences finisher hook, while the lite
            // process gets it only when "sp_pref_in_lite" is exactly "1".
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
                android.os.Process.setThreadPriority(-20);
            } catch (Throwable e) {
                //ignore
            }
        }

        //prepare profile framework
        if (mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess()) {
            // checkStrategy sets the static ProfileUtil flags tested just below, so it must run
            // before them.
            ProfileUtil.checkStrategy(mLauncherApplication);
            if (ProfileUtil.DUMP_PROFILE || ProfileUtil.DUMP_START2SCAN_PROFILE) {
                // The profile dump path loads its native library first, and only then replaces the
                // JIT and profiling methods; in the lite process the dump is stopped after a
                // delay.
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

        // Widget processes get logging, the Android 10 thread fix and hot patch loading, then skip
        // every other step below.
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
			// defaultSp must be assigned before later checks in this branch, such as the jerk
			// monitor switch, read it.
			SharedPreferenceUtil.defaultSp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mBaseContext);
			setupLogging();
        		
			isVMCapable();

            // Reported only now, after setupLogging has set up the monitor logger.
            if(threadThrowable != null) {
                reportSOAOPError(threadThrowable, "init");
            }
			
			registerAbnormalListenerForConfig();

			// preload library for remote client process in IOP
			if (mProcessInfo.isMainProcess()) {
				SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
			    try {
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
            // The main, lite and push processes load this library; other processes skip it.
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

            // A VM-capable non-main process sets up Berserker here. A Berserker process returns
            // without further setup, and the push8/push9 aliases first run processStart and then
            // return.
            if (!mProcessInfo.isMainProcess() && isVMCapable()) {
            	setupBerserker();

            	if(isBerserkerProcess()){
            		return;
            	}else if(isPushBerserkerProcess()){
            		processStart();
					return;
            	}
            }

            if(mProcessInfo.isMainProcess() && SharedPreferenceUtil.defaultSp.getBoolean("enable_quinox_jerk_monitor", false)) {
                FrameMonitor.getInstance().init(mLauncherApplication);
            }

			TimingLogger.getPreLaunchLogger().addSplitSpecfic("setup_logging");
			SpiderLogger.startSection("pre_launch", "pre_watch");

			// For the push process this runs the class named by the "process.start.worker"
			// meta-data; for other processes it runs NonPushProcStarter when that class exists.
			processStart();

            if(mProcessInfo.isMainProcess()) {
                // profilo performance data
                ProfiloUtil.checkStrategy();
                // checkStrategy fills the ProfiloUtil flags; a startup trace also needs a UI entry
                // launch.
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
            
			com.alipay.instantrun.log.Log.e(TAG, "PathClassLoader: " + LauncherApplicationWrapper.class.getClassLoader());

            // Installed on the class loader that loaded this class, before class loader changes
            // are made later in onCreate.
            ClassNameFilter.install(LauncherApplicationWrapper.class.getClassLoader());

            // UpgradeHelper.init must run before the reads of the last product version and code
            // path below, and before the upgrade checks further down.
            UpgradeHelper upgradeHelper = UpgradeHelper.getInstance(base);
            upgradeHelper.init();
            
        	UcNativeCrashApi.setLastRunningProductVersion(UpgradeHelper.getInstance(base).getLastProductVersion());
        	UcNativeCrashApi.setLastCodePath(UpgradeHelper.getInstance(base).getLastCodePath());

        	// Processes other than main and lite get their own uncaught exception handler and
        	// debug flag; the tools process also registers a native crash listener by reflection,
        	// and any failure is only logged.
        	if(!mProcessInfo.isMainProcess() && !mProcessInfo.isLiteProcess()){
        		registerOtherProcessExceptionHandler();
				initDebug();

                try{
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

            if(isMainProcess()) {
                // Reports the last dex patch crash and the fused state once each, uploading the
                // key trace right away, then tears down the guard so it records nothing more.
                DexPatchCrashGuard dexPatchExceptionHandler = DexPatchCrashGuard.getInstance(mLauncherApplication);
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
            // The startup crash mark is set only for a main process started through the UI.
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
            
            // Sets mIsDebug, which later steps read: UpgradeDetector, BundlePatchLoader creation
            // and StrictMode.
            initDebug();
			// Only the main process reaches here, because other processes went to the earlier
			// branch and lite is excluded. Native crash setup, startup timing and crash bypass
			// happen before native libraries are ensured.
			if(!mProcessInfo.isLiteProcess()) {
				TimingLogger.getPreLaunchLogger().addSplitSpecfic("pre_watch");
				SpiderLogger.startSection("pre_launch", "ensure_native_lib");
			    StartupSafeguard.getInstance().setInternalPreparePending(true);

			    // The startup pending mark and the clientLaunch event belong only to a main
			    // process started from the UI entry.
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
					LinearAllocPatcher.setLogger(new LinearAllocCallback());
					LinearAllocPatcher.setLibLoader(new LibraryLoader() {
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

			// On a VM with multidex capability all dex is present already, so privacy AOP and
			// interceptors start now. The main process passes the UI entry launch flag, other
			// processes pass false; the second argument is true in both.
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

			// The push process bypasses crashes and sends clientLaunch and clientLaunchFinish back
			// to back.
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
			// In debug builds an upgrade state of NONE is checked again by UpgradeDetector, and
			// the result is stored back through setUpgrade.
			if (mIsDebug && UpgradeHelper.UpgradeEnum.NONE == upgrade) {
				upgrade = UpgradeDetector.detect(base, upgrade);
				helper.setUpgrade(upgrade);
			}

			if (mProcessInfo.isMainProcess()) {
				SharedPreferences sgSp = SharedPreferenceUtil.getInstance().getSharedPreferences(base, "framework_safeguard_preferences", 0);
				// A full bundle check requested through safeguard preferences also clears old
				// plugin optimization output first.
				mFullCheckBundles = sgSp.getBoolean("key_check_md5_for_bundles", false);
				if (mFullCheckBundles) {
					helper.clearOldPluginOpts(null);
				}
			}

			if (!mProcessInfo.isLiteProcess()) {
				TraceLogger.i(TAG, "mFullCheckBundles = " + mFullCheckBundles);
				// The clear-libs flag is kept per product version, so each version has its own
				// switch; it defaults to true, so an upgrade or downgrade clears old plugin libs
				// unless the flag was turned off.
				String key = NativeLibsInstaller.KEY_CLEAR_LIBS_PREFIX + helper.getProductVersion();
				boolean forcePermissionGuard = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication)
						.getBoolean("quinox_force_permission_guard", false);
				// UPGRADE and DOWNGRADE clear libs, run PermissionGuard and remove conservative
				// startup in main. NEW runs only PermissionGuard. NONE runs it only in the push
				// process while "quinox_permission_guard_everytime" is true (the default).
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
				// Measures how long ensureNativeLibs takes; internalPrepare reports the value when
				// it is 1000 ms or more.
				mNativeLibsTimeOnAttachBaseContext = SystemClock.elapsedRealtime();
				new NativeLibsInstaller().ensureNativeLibs(mLauncherApplication);
				mNativeLibsTimeOnAttachBaseContext = SystemClock.elapsedRealtime() - mNativeLibsTimeOnAttachBaseContext;
				TimingLogger.getPreLaunchLogger().addSplitSpecfic("ensure_native_lib");
				SpiderLogger.startSection("pre_launch", "hookdvm");
			}

			// The lite process hooks only when libperf loads; the hook time is logged with the tag
			// "mytest".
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

			// The main process hooks now only on a UI entry launch; otherwise it sets
			// mCanRetryHookDvm so retryHookDvm can hook later.
			if (mProcessInfo.isMainProcess()) {
				boolean libLoaded = loadLib("perf");
				PerformanceHelper.setLibPerfLoaded(libLoaded);
				if (libLoaded) {
					PerformanceHelper.init();
					if (SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
						hookDvmMain();
					} else {
						mCanRetryHookDvm.set(true);
					}
					StartupSafeguard.getInstance().setStopJitState(0);
				}
				// Pairs with SharedPreferenceWrapper.safeguardExit in stopHookDvm.
				SharedPreferenceWrapper.safeguardEnter();
				TimingLogger.getPreLaunchLogger().addSplitSpecfic("hookdvm");
				SpiderLogger.startSection("pre_launch", "setup_cube");
				// A VM with multidex capability counts as having multidex installed. Otherwise
				// QuinoxMultiDex tries a fast install; when that fails, this thread starts the
				// install and a background thread finishes it.
				if (isVMCapable()) {
					isInstallMultiDex = true;
					mLauncherApplication.isInstallMultiDex = true;
				} else {
					// Set to true here for the main process; the non-main branch below sets the
					// same field to false before creating its QuinoxMultiDex.
					android.support.multidex.b.b_3 = true;
					mQuinoxMultiDex = new QuinoxMultiDex(mLauncherApplication);
					isInstallMultiDex = mQuinoxMultiDex.tryInstall();
					mLauncherApplication.isInstallMultiDex = isInstallMultiDex;
					com.alipay.instantrun.log.Log.i(TAG, "isInstallMultiDex = " + isInstallMultiDex);
					if (!isInstallMultiDex) {
						Log.i("mytest_dex", "need hook opt, SystemUtil.canHook():" + SystemUtil.canHook() + " libLoaded:" + libLoaded);
						// The dexopt hook needs both a device that SystemUtil allows to hook and a
						// loaded libperf.
						if (SystemUtil.canHook() && libLoaded) {
							mQuinoxMultiDex.hookDexOpt("main");
						}
						mQuinoxMultiDex.attachClassLoader(LauncherApplicationWrapper.class.getClassLoader());
						mQuinoxMultiDex.startInstall();
						// Data sync at startup is turned off because dex installation continues in
						// the background.
						LauncherApplication.NEED_SYNC = false;
						// 在后台线程中安装剩余的 dex
						new Thread(new Runnable() {
							@Override
							public void run() {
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
					// On a first launch this thread drops to priority 1 while dex installs and
					// then returns to 5.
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

			// Main process on an older VM where the fast install succeeded: all dex is present
			// now, so AOP and interceptors start here instead of in internalPrepare.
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

			// init captures the package info and the original Resources; setupResources and
			// replaceResource need both.
			init();
			prepareExtJumpJudge();
			PrelaunchUtil.preloadMisc(mLauncherApplication, mProcessInfo);
			// Adds the extra native library directories to the class loader after all dex
			// installation paths above have run.
			NativeLibsInstaller.injectNativeLibDirs(base, getClassLoader());
			com.alipay.instantrun.log.Log.e(TAG, "PathClassLoader, after addExtraNativeLib: " + getClassLoader());
			if (mProcessInfo.isMainProcess()) {
				TimingLogger.getPreLaunchLogger().addSplitSpecfic("setup_cube");
				SpiderLogger.startSection("pre_launch", "post_attach");
			}
			TimingLogger.getPreLaunchLogger().addSplitSpecfic("post_attach");
			SpiderLogger.startSection("pre_launch", "attach2create");
			// The main process decides activity preloading here; the value goes into both
			// LauncherApplication.NEED_PRELOAD and AppState, and preHandlePreloadProcedure reads
			// it.
			if (isMainProcess()) {
				AppState.setPreloadActivityLaunch(LauncherApplication.NEED_PRELOAD = PreloadPolicy.isNeedPreloadActivity(mLauncherApplication));
			}
        }
    }
    private static final String S_COMMAND_CLIENT_SERVICE = "com.vivo.push.sdk.service.CommandClientService";
    private static final String S_HUAWEI_PUSH_SERVICE = "com.alipay.pushsdk.thirdparty.hw.HuaweiPushService";
    private static final String S_VIVO_PUSH_RECEIVER = "com.alipay.pushsdk.thirdparty.vivo.VivoPushReceiver";
    private static final String S_OPPO_PY_PUSH_SERVICE = "com.alipay.pushsdk.thirdparty.oppo.OPPOPushService";
    private static final String S_OPPO_Q_PUSH_SERVICE = "com.alipay.pushsdk.thirdparty.oppo.OPPOQPushService";
    private static final String VOICE_PUSH_PRO_WAKE_TIME = "voice_push_pro_wake_time";

    /**
     * 处理voice广播对应的唤醒锁
     */
    private void wakeLockForVoiceBroadCast(Context context) {
        try {
            // A missing or empty startup reason means the launching component is unknown, so no
            // wake lock is taken.
            Map<String, String> startupReason = MonitorLogger.getStartupReason();
            if (startupReason == null || startupReason.isEmpty()) {
                TraceLogger.i(TAG, "wakeLockForVoiceBroadCast,startupReason null");
                return;
            }

            String componentName = startupReason.get("ComponentName");
            TraceLogger.i(TAG, "wakeLockForVoiceBroadCast componentName:"+componentName);

            // 只有由推送组件拉起时才处理，其它直接放行
            boolean filter = TextUtils.equals(componentName, S_COMMAND_CLIENT_SERVICE) ||
                    TextUtils.equals(componentName, S_HUAWEI_PUSH_SERVICE) ||
                    TextUtils.equals(componentName, S_VIVO_PUSH_RECEIVER) ||
                    TextUtils.equals(componentName, S_OPPO_PY_PUSH_SERVICE) ||
                    TextUtils.equals(componentName, S_OPPO_Q_PUSH_SERVICE);
            // Only the five push entry components in the constants above lead to a wake lock; any
            // other launch leaves the CPU alone.
            if (filter) {
                wakeLockForVoiceBroadCastCore(context);
            }
        } catch (Throwable err) {
            TraceLogger.e(TAG, "wakeLockForVoiceBroadCast,err="+err);
        }
    }

    /**
     * 处理voice广播对应的唤醒锁_核心
     */
    private void wakeLockForVoiceBroadCastCore(Context context) {
        try {
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);

            // 读取配置的唤醒时长
            String wakeStr = sp.getString(VOICE_PUSH_PRO_WAKE_TIME, "0");
            TraceLogger.i(TAG, "wakeLockForVoiceBroadCastCore,wakeStr="+wakeStr);

            // 只有非0才采取唤醒锁措施
            if (!TextUtils.isEmpty(wakeStr) && !"0".equalsIgnoreCase(wakeStr)) {
                // The value is milliseconds for acquire(long), which releases the partial wake
                // lock by itself; for example "3000" keeps the CPU awake for three seconds.
                int wakeTime = Integer.parseInt(wakeStr);
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voice:push_pass");
                newWakeLock.acquire(wakeTime);
            }
        } catch (Throwable err) {
            TraceLogger.e(TAG, "wakeLockForVoiceBroadCastCore,err="+err);
        }
    }

    /**
     * Preference key whose value is a JSON object with the two switch keys below.
     */
    private final static String OPTIMIZATION_KEY = "CFG_TINY_LOGGER_OPTIMIZATION";
    // 轻量端Log优化开关
    private final static String LITE_LOG_OPT_OPEN = "CFG_LITE_LOG_OPT_OPEN";
    // 轻量端Log冷启优化开关
    private final static String LITE_COLD_LOG_OPT_OPEN = "CFG_LITE_COLD_LOG_OPT_OPEN";
    // 设备性能等级
    private final static String DEVICE_GRADE_KEY = "task_grade_device_low";

    /**
     * 按日志配置中的开关与设备性能等级，通知小程序端进行logger降级
     */
    private void degradeLogger(Context appContext) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
            // Device grade defaults to "F", so the device-grade switch has no effect until the key
            // holds "T".
            String optimizationConfig = prefs.getString(OPTIMIZATION_KEY, "");
            String deviceLevel = prefs.getString(DEVICE_GRADE_KEY, "F");
            boolean isColdStart = isColdStartLite();
            TraceLogger.i(TAG, "degradeLogger flag:" + deviceLevel + " isColdStart:" + isColdStart);
            if (!TextUtils.isEmpty(optimizationConfig)) {
                JSONObject jo = new JSONObject(optimizationConfig);
                String openOpt = jo.optString(LITE_LOG_OPT_OPEN);
                String openColdOpt = jo.optString(LITE_COLD_LOG_OPT_OPEN);
                TraceLogger.d(TAG, "degradeLogger  loggerOptOpen:" + openOpt + " and coldOptOpen:" + openColdOpt);

                // Degrades when the general switch is "YES" on a "T" device, or the cold switch is
                // "YES" on a cold start. For example {"CFG_LITE_LOG_OPT_OPEN":"YES"} with grade
                // "F" and a warm start does not degrade.
                if (("YES".equals(openOpt) && "T".equals(deviceLevel)) || ("YES".equals(openColdOpt) && isColdStart)) {
                    TraceLogger.d(TAG, "degradeLogger  OptOpen");
                    Class<?> tinyPerformClass = Class.forName("com.alipay.mobile.commonbiz.nebula.TinyPerformanceHelper");
                    Method startMethod = tinyPerformClass.getMethod("startLoggerDegrade", Context.class);
                    startMethod.invoke(null, appContext);
                }
            }

        } catch (Throwable e) {
            TraceLogger.e(TAG, "degradeLogger error:", e);
        }
    }


    /**
     * The five lite process activity names whose launch isColdStartLite counts as a cold start.
     */
    private static final String LITEPROCESS_COMPONENTNAME = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity1";
    private static final String LITEPROCESS_COMPONENTNAME2 = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity2";
    private static final String LITEPROCESS_COMPONENTNAME3 = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity3";
    private static final String LITEPROCESS_COMPONENTNAME4 = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity4";
    private static final String LITEPROCESS_COMPONENTNAME5 = "com.alipay.mobile.liteprocess.LiteProcessActivity$LiteProcessActivity5";

    /**
     * 通过启动的组件名判断是否由轻量进程页面冷启动
     */
    private boolean isColdStartLite() {
        boolean isColdStart = false;
        // Compares the launching component from the startup reason with the five lite activity
        // names.
        Map<String, String> startupReason = MonitorLogger.getStartupReason();
        String componentName = startupReason.get("ComponentName");
        TraceLogger.i(TAG,"isColdStartLite componentName:"+componentName);
        if (TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME) ||
                TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME2) ||
                TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME3) ||
                TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME4) ||
                TextUtils.equals(componentName, LITEPROCESS_COMPONENTNAME5)) {
            isColdStart = true;
        }
        return isColdStart;
    }

    /**
     * 仅在Android 10的华为/荣耀设备上初始化Patrons
     */
    private void setupHuaweiThreadDexHotfixMonitorFix() {
        // Applies only on API 29 and only when the brand matches one of the two strings exactly;
        // the reflective initialization failure is logged.
        if (Build.VERSION.SDK_INT != 29 || !("HUAWEI".equals(Build.BRAND) || "HONOR".equals(Build.BRAND))) {
            return;
        }
        try {
            Class<?> reflectEntryCls = Class.forName("com.alipay.android.phone.mobilesdk.apm.memory.ReflectEntry");
            Method initPatrons = reflectEntryCls.getMethod("initPatrons", Context.class);
            initPatrons.invoke(null, mLauncherApplication);
        } catch (Throwable e) {
            TraceLogger.e(TAG, "fail initPatrons", e);
        }
    }

    private void loadSoAOP() {
        // Skipped unless the package's build config sets SUPPORT_SO_AOP; below API 23 the copy
        // path is used directly.
        if (!BuildConfigUtil.getBoolean(mLauncherApplication.getPackageName(), "SUPPORT_SO_AOP", false)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadSoAOPFromCopy();
        } else {
            try {
                // On API 23 and above, loadLibrary("V") is tried first; any failure falls back to
                // loading a private copy.
                System.loadLibrary("V");
            } catch (Throwable t) {
                // 直接加载失败时改为从拷贝加载
                loadSoAOPFromCopy();
            }
        }
    }

    /**
     * 把so文件拷贝到私有目录后加载
     */
    private void loadSoAOPFromCopy() {
        // Tries three sources in turn: an existing private copy, a copy from nativeLibraryDir,
        // then extraction from the APK. A failure of the last attempt, or anything outside the
        // inner catches, is rethrown unchecked to attachBaseContext.
        try {
            PackageInfo pi = mLauncherApplication.getPackageManager().getPackageInfo(mLauncherApplication.getPackageName(), 0);
            // The folder name carries the package lastUpdateTime, so each update uses a fresh
            // folder; for example lastUpdateTime 12345 gives "SoAOP_12345".
            String dirName = "SoAOP_" + (pi == null ? "unknown" : pi.lastUpdateTime);
            File dir = mLauncherApplication.getDir("SoAOPLib", Context.MODE_PRIVATE);
            File soAOPRootDir = new File(dir, dirName);
            if (!soAOPRootDir.exists()) {
                soAOPRootDir.mkdirs();
            }
            // 清理旧版本留下的目录
            File[] files = dir.listFiles();
            // Every sibling except the current folder is deleted, which removes copies from
            // earlier installs.
            if (files != null) {
                for (File file : files) {
                    if (!file.getAbsolutePath().equals(soAOPRootDir.getAbsolutePath())) {
                        FileUtils.deleteQuietly(file);
                    }
                }
            }
            File soFile = new File(soAOPRootDir, "bc.so");
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(mLauncherApplication, "framework_safeguard_preferences", Context.MODE_PRIVATE);
            // The safeguard native-lib check deletes the copy, so the library is copied again from
            // a source below.
            if (sp.getBoolean("key_check_md5_for_native_lib", false)) {
                FileUtil.deleteFile(soFile);
            }
            boolean soLoaded = false;
            if (soFile.exists()) {
                try {
                    System.load(soFile.getAbsolutePath());
                    soLoaded = true;
                } catch (Throwable t) {}
            }
            if (!soLoaded) {
                // 从nativeLibraryDir拷贝后加载
                if (soFile.exists()) {
                    FileUtils.deleteQuietly(soFile);
                }
                // The source must exist and be non-empty; an empty file counts as missing and
                // moves on to APK extraction.
                File sourceSo = new File(mLauncherApplication.getApplicationInfo().nativeLibraryDir, "libV.so");

                if (sourceSo.exists() && sourceSo.length() > 0) {
                    try {
                        FileUtils.copyFile(sourceSo, soFile);
                        System.load(soFile.getAbsolutePath());
                        soLoaded = true;
                    } catch (Throwable t) {}
                }
                if (!soLoaded) {
                    // 从apk中解压后加载
                    if (soFile.exists()) {
                        FileUtils.deleteQuietly(soFile);
                    }
                    ZipFile zip = new ZipFile(mLauncherApplication.getApplicationInfo().sourceDir);
                    NativeLibExtractor.extractSosFromZipFile(zip, new String[] { "libV.so" }, soAOPRootDir.getAbsolutePath(), false);
                    try {
                        zip.close();
                    } catch (Throwable t) {}
                    // Extraction writes libV.so into the folder, and that file is copied to bc.so
                    // before loading, the same name used by the other two sources.
                    File source = new File(soAOPRootDir, sourceSo.getName());
                    FileUtils.copyFile(source, soFile);
                    System.load(soFile.getAbsolutePath());
                }
            }
        } catch (Throwable t) {
            // 万一失败 直接挂掉
            throw rethrow(t);
        }
    }

    /**
     * The message becomes the sub-key of the FRAME_SOAOP_ERROR report; flush(true) is called
     * straight after, and nothing is reported for a null error.
     */
    public void reportSOAOPError(Throwable error, String message) {
        if (error != null) {
            Map<String, String> args = new HashMap<>();
            args.put("message", error.getMessage());
            args.put("stack", Log.getStackTraceString(error));
            MonitorLogger.mtBizReport("BIZ_FRAME", "FRAME_SOAOP_ERROR", message, args);
            MonitorLogger.flush(true);
        }
    }

    private void prepareExtJumpJudge() {
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
        String extJumpAppWhiteList = sp.getString("ext_jump_app_white_list", "");
    }

    /**
     * 提前读取sp数据
     */
    private void preReadSp() {
        // Opens the listed preference files ahead of use unless LaunchStrategy.PRELOAD_DOWNGRADE
        // is set; getSharedPreferences also records each name through LoadedSpRecorder.
        if (!LaunchStrategy.PRELOAD_DOWNGRADE) {
            getSharedPreferences("perf_preferences", Context.MODE_PRIVATE);
            getSharedPreferences("framework_safeguard_preferences", Context.MODE_PRIVATE);
            getSharedPreferences("framework_preferences", Context.MODE_PRIVATE);
            getSharedPreferences("com.eg.android.AlipayGphone_config", Context.MODE_PRIVATE);
            getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
            getSharedPreferences("CubeStrategy", Context.MODE_PRIVATE);
            getSharedPreferences("locale", Context.MODE_PRIVATE);
            SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
        }
    }

    private String getProcessName() {
        // Reads the process name from ActivityThread by reflection; returns null and logs when
        // that fails.
        try {
            Object activityThread = ReflectUtil.invokeMethod("android.app.ActivityThread", "currentActivityThread");
            return (String)ReflectUtil.invokeMethod(activityThread, "getProcessName");
        } catch (Throwable tr) {
            com.alipay.instantrun.log.Log.e(TAG, "get process failed", tr);
        }
        return null;
    }

    /**
     * 替换Instrumentation
     * 
     * @return 是否替换成功
     */
    @Override
    public boolean setupInstrumentation() {
        // Wraps the current Instrumentation only when it is not already a QuinoxInstrumentation,
        // so repeated calls never wrap twice. Returns true only on the call that installs it, and
        // any reflection failure becomes a RuntimeException.
        try {
            boolean bRet = false;
            if (mLauncherApplication.isEnableInstrumentation()) {
                Object activityThread = ReflectUtil.invokeMethod("android.app.ActivityThread", "currentActivityThread");
                Instrumentation instrumentation = (Instrumentation) ReflectUtil.getFieldValue(activityThread, "mInstrumentation");
                TraceLogger.i(TAG, "instrumentation=" + instrumentation);
                if (!(instrumentation instanceof QuinoxInstrumentation)) {
                    mQuinoxInstrumentation = new QuinoxInstrumentation(mLauncherApplication, instrumentation);
                    ReflectUtil.setFieldValue(activityThread, "mInstrumentation", mQuinoxInstrumentation);
                    bRet = true;
                }
            }

            return bRet;
        } catch (Throwable e) {
            throw new RuntimeException("Failed to  setupInstrumentation() ", e);
        }
    }

	/**
	 * Runs the second phase of startup. Special processes return early: widget, isolated, GPU,
	 * render, Berserker, SSS and region helper. Processes other than main and lite set up hot
	 * patches and return. Main and lite wait for async init, install bundles, put in the class
	 * loader and locale, and then either call prepare or, during a preload, hold it back until the
	 * first business entry. The finally block records the end time of onCreate on every path.
	 */
	@Override
	public void onCreate() {
		try {
            TimingLogger.getPreLaunchLogger().addSplitSpecfic("attach2create");
            SpiderLogger.startSection("pre_launch", "setup_monitor");
            //init permission handler
			setupPermission();
			//异步预初始化chrome相关资源
            if(mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess()) {
            	// Chrome resources start loading on their own thread at priority -20; onCreate
            	// waits for this task later, just before the bundles are installed.
            	asyncInitTask = new FutureTask<Void>(new Callable<Void>() {
                    @Override
                    public Void call() {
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
            // The main process keeps NEED_SYNC only if it was already true and
            // "framework_start_sync" parses as true; Boolean.parseBoolean turns any other text
            // into false. Every other process has it set to false.
            if (mProcessInfo.isMainProcess() && LauncherApplication.NEED_SYNC) {
                LauncherApplication.NEED_SYNC = Boolean.parseBoolean(SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication).getString("framework_start_sync", "true"));
            } else {
                LauncherApplication.NEED_SYNC = false;
            }
            Log.i("mytest", "LauncherApplication.NEED_SYNC: " + LauncherApplication.NEED_SYNC);
            com.alipay.instantrun.log.Log.i(TAG, "LauncherApplication.NEED_SYNC=" + LauncherApplication.NEED_SYNC);
            // Processes other than main and lite run the class named by the
            // "process.start.lifecycle" meta-data.
            if (!mProcessInfo.isMainProcess() && !mProcessInfo.isLiteProcess()) {
                onProcessCreate();
            }

            ///
            // 小组件进程提前退出
            ///

            if (mProcessInfo.isWidgetProcess()) {
                Log.i("isWidget process", "is current process widgetProcess");
                // The widget process applies hot patches, including for quinoxless mini programs,
                // and returns before monitoring starts.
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

            // Older VMs missed Berserker setup in attachBaseContext, so it runs here; Berserker
            // and push8/push9 processes then return.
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

			// Reset here; internalPrepare sets both back to true when booting finishes.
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

			// The SSS process stops after the monitors; the region helper process also sets the
			// saved locale before stopping.
			if ( mProcessInfo.isSSSProcess() ) {
				com.alipay.instantrun.log.Log.d(TAG, "detect :sss process, skip future functions in onCreate");
				return;
			}

			if ( mProcessInfo.isRegionHelperProcess() ) {
				setupLocale();
				com.alipay.instantrun.log.Log.d(TAG, "region helper process, end here");
				return;
			}

			// Must run before degradeLogger and wakeLockForVoiceBroadCast, since both read the
			// startup reason.
			MonitorLogger.prepareStartupReason();

			//degrade log for lite process
			if (mProcessInfo.isLiteProcess()) {
				degradeLogger(mBaseContext);
			}

            if(mProcessInfo.isPushProcess()) {
                wakeLockForVoiceBroadCast(mBaseContext);
            }

            // Fills the STL flags and agent names; the STL loading right after depends on those
            // flags.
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
				mDexPatch = new BundlePatchLoader(mLauncherApplication);
			}

			//内部记录启动进程的信息
            TraceLogger.i("monitor", String.format("Process Startup: processName=%s, packageName=%s", mProcessInfo.getProcessName(), mPackageName));

			TimingLogger.getBootLogger().addSplit("pre_process_startup");
            SpiderLogger.startSection("time_startup_pre", "pre_record");

			// Processes other than main and lite finish here. The push process also sets up
			// restart handling and either starts the reset service or tries a main-process
			// preload, then hot patches are set up.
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
                // Only main and lite processes reach this point, and onCreate created the task for
                // both; an init failure is logged and startup continues.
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
            // When the manager was not initialized yet, the bundles are checked in full if asked,
            // then prepared, loaded and post-checked here; when it was, internalPrepare clears
            // bundles later.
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

            // Runs after setupClassLoader so LocaleHelper can be loaded through the host path
            // class loader.
            setupLocale();

            boolean preloadCookieManagerSwitch = false;
            try {
                // Defaults to true only for the main process on API 23; any stored value overrides
                // that default.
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

            // CookieManager is created early when the switch is on, or on API 21 and above when
            // bundles were already installed and SystemUtil asks for it.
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
            isPreloadProcedure = preHandlePreloadProcedure();
            setupInterceptWhenPreload();
            // A preload launch with no business start yet holds back prepare. It stops sync,
            // pauses internal prepare, disables blacklisted components and starts the background
            // preload; bizStartCallback later undoes those steps and calls prepare.
            if (isPreloadProcedure && !mPreloadBizStarted.get()) {
                PerformanceHelper.initBizBlackList(mLauncherApplication);
                // 阻止预加载过程也自动同步数据
                LauncherApplication.NEED_SYNC = false;
                // 阻断内部Bundle优化流程
                StartupSafeguard.getInstance().pauseInternalPreparePending();
                // 将所有黑名单的所有组件禁用掉
                final Map originStates = PerformanceHelper.disableBlackListComponentState(mLauncherApplication);

                // No preload task when bundles were already installed; prepare then has no preload
                // future to wait for.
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
                final Callback bizStartCallback = new Callback<Object>() {

                    @Override
                    public void onCallback(Object obj) {
                        final String PreloadBizStart = "PreloadBizStart";
                        // The fodder activity and calls whose stack is in the preload blacklist do
                        // not count as a business start.
                        if (obj instanceof String && TextUtils.equals(String.valueOf(obj), PreloadFodderActivity.class.getName())) {
                            TraceLogger.w(PreloadBizStart, "ignore PreloadFodderActivity");
                        } else {
                            Throwable t = new Throwable();
                            if (PerformanceHelper.isInPreloadBlackList(t.getStackTrace())) {
                                TraceLogger.w(PreloadBizStart, "ignore black list when onBizStart", t);
                            } else if (mPreloadBizStarted.compareAndSet(false, true)) {
                                //唤醒内部Bundle优化流程
                                StartupSafeguard.getInstance().resumeInternalPreparePending();
                                TraceLogger.w(PreloadBizStart, "onBizStart, obj:" + obj, t);
                                // A null argument comes from the framework wait-init observer.
                                // Before any activity exists, and when "report_preload_intercept"
                                // is on, each distinct stack is reported once per day, with the
                                // stack text as the preference key.
                                if (obj == null) {
                                    try {
                                        // 同一堆栈每天只上报一次
                                        if (!QuinoxInstrumentation.hasActivityCreated() && !ActivityLifecycleCallback.isFirstActivityCreated() &&
                                                PreferenceManager.getDefaultSharedPreferences(mLauncherApplication).getBoolean("report_preload_intercept", false)) {
                                            SharedPreferences prefs = mLauncherApplication.getSharedPreferences("preload_entry_report", Context.MODE_PRIVATE);
                                            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                            String reported = prefs.getString("report_day", null);
                                            // The file keeps one "report_day" entry plus one entry
                                            // per reported stack; a new day clears them all, so
                                            // reporting starts over.
                                            if (reported == null) {
                                                prefs.edit().putString("report_day", day).apply();
                                            } else if (!day.equals(reported)) { // 不是同一天
                                                // 上一天报过的标记全部清零，保存今天
                                                prefs.edit().clear().putString("report_day", day).apply();
                                            }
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
                            bizStartCallback.onCallback(null);
                        }
                    };
                    // The agent calls this observer when it waits for init, which counts as a
                    // business start with a null argument; a missing agent method is only logged.
                    ReflectUtil.invokeMethod("com.alipay.mobile.framework.LauncherApplicationAgent", "addWaitInitObserver",
                            new Class[]{Observer.class}, new Object[]{frameworkWaitInitObserver});
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
                if (mQuinoxInstrumentation != null) {
                    // Activity 被创建时候被拦截
                    mQuinoxInstrumentation.setFirstActivityCreatedCallback(bizStartCallback);
                }
                // The first created activity also counts as a business start; whichever hook fires
                // first wins the compare-and-set.
                ActivityLifecycleCallback.addFirstActivityCreatedCallback(bizStartCallback);
            } else {
                //正常启动
                prepare(preInstall);
            }

            // StrictMode runs for every process that gets this far, not only debug builds, because
            // of the file URI step inside.
            setUpStrictMode(mIsDebug);

            if (mIsDebug) {
                setupLeakCanary();
            }

            if (Build.VERSION.SDK_INT >= 14) {
                mLauncherApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback());
                if (mProcessInfo.isMainProcess()) {
                    ActivityLifecycleCallback.startRecordActivityDisplay();
                }
            }

            // The lite process with fresh bundles builds host resources now; "fix_lite_res_bug"
            // decides whether the result is stored in mResources or only built.
            if (mProcessInfo.isLiteProcess() && !preInstall) {
                boolean fixLiteId = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication).getBoolean(
                        "fix_lite_res_bug", true);
                if (fixLiteId) {
                    mResources = mResourcesManager.getHostResources();
                } else {
                    mResourcesManager.getHostResources();
                }
            }

            TraceLogger.d(TAG, "startup : LauncherApplicationWrapper.onCreate() end. mIsDebug=" + mIsDebug);
            TimingLogger.getPreLaunchLogger().addSplitSpecfic("post_create");
            SpiderLogger.startSection("pre_launch", "create2create");
		} finally {
            // Written on every exit path of onCreate, including the early returns above.
            DataProvider.putData("app_on_create_end_time", SystemClock.elapsedRealtime());
        }
	}

	/**
	 * 是否为需要跳过初始化的h5容器gpu进程
	 */
	private boolean isNeedGpuProcessSkip() {
		SharedPreferences configFile = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
		// The switch is kept as a string defaulting to "true"; Boolean.parseBoolean turns any
		// other text into false.
		boolean isOpen = Boolean.parseBoolean(configFile.getString("h5_gpu_process_skip_alipay_init", "true"));
		return mProcessInfo != null && mProcessInfo.isGpuProcess() && isOpen;
	}

	/**
	 * 是否为需要跳过初始化的h5容器沙箱render进程
	 */
	private boolean isNeedRenderProcessSkip() {
		SharedPreferences configFile = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
		// Covers the two sandboxed process kinds; the switch works the same way as the GPU one.
		boolean isOpen = Boolean.parseBoolean(configFile.getString("h5_render_process_skip_alipay_init", "true"));
		return mProcessInfo != null && (mProcessInfo.isSandboxedProcess0() || mProcessInfo.isSandboxedPrivilegeProcess0()) && isOpen;
	}

    private boolean preHandlePreloadProcedure() {
        boolean isPreloadProcedure;
        //预加载
        if (LauncherApplication.NEED_PRELOAD) {
            try {
                mPreloadBizStarted.set(true);
                internalPreloadActivity();
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);
            }
        }

        int preloadFlag = PreloadPolicy.getFlag(mLauncherApplication);
        restartProcessWithInstrumentationIfNeed(preloadFlag);
        keepFgServiceIfWeCan(preloadFlag);
        isPreloadProcedure = SystemUtil.isPreloadLaunch();
        // Flag bit 0x200 ends the preload procedure at once; for example flag 0x208 returns false
        // even on a preload launch.
        if ((preloadFlag & 0x200) != 0) {
            isPreloadProcedure = false;
            mPreloadBizStarted.set(true);
        }
        return isPreloadProcedure;
    }

    private void restartProcessWithInstrumentationIfNeed(int preloadFlag) {
        if (isMainProcess()) {
            // Main-process bit 0x400 restarts under PreloadInstrumentation. If it is not running
            // yet and the launcher was a Service, it is started with the origin data. If it is
            // running, the origin component is restarted, and push too when push existed.
            if ((preloadFlag & 0x400) != 0) {
                try {
                    PreloadInstrumentation instrumentation = PreloadInstrumentation.getInstance();
                    if (instrumentation == null) {
                        boolean hasPushProcess = false;
                        ActivityManager activityManager = (ActivityManager) mLauncherApplication.getSystemService(Context.ACTIVITY_SERVICE);
                        if (activityManager != null) {
                            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                            // A push process is looked for only when more than one process is
                            // listed; the loop stops at the first name ending in ":push".
                            if (list != null && list.size() > 1) {
                                for (ActivityManager.RunningAppProcessInfo info : list) {
                                    hasPushProcess = info.processName.endsWith(":push");
                                    if (hasPushProcess) {
                                        break;
                                    }
                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("preload_origin_preload_by", SystemUtil.getCommonPreloadBy());
                        bundle.putBoolean("preload_origin_push_exist", hasPushProcess);
                        Class<?> serviceClass = Service.class;
                        String component = (String) LoggerFactory.getProcessInfo().getStartupReason().get("ComponentName");
                        // A null or unknown component name throws here, and the outer catch logs
                        // it without starting instrumentation.
                        Class<?> componentClass = Class.forName(component);
                        if (serviceClass.isAssignableFrom(componentClass)) {
                            bundle.putString("preload_origin_component", component);
                            String action = (String) LoggerFactory.getProcessInfo().getStartupReason().get("ActionName");
                            if (!TextUtils.isEmpty(action)) {
                                bundle.putString("preload_origin_action", action);
                            }
                            TraceLogger.i("LauncherApplicationWrapper", "start PreloadInstrumentation, originComponent:"
                                    + component + " originAction:" + action + " isPushExist:" + hasPushProcess);
                            mLauncherApplication.startInstrumentation(new ComponentName(mLauncherApplication, PreloadInstrumentation.class), null, bundle);
                        } else {
                            TraceLogger.i("LauncherApplicationWrapper", "do not support " + component + " to start PreloadInstrumentation.");
                        }
                    } else {
                        // Already running under the preload instrumentation: restart the original component
                        instrumentation.restartComponent(mLauncherApplication.getBaseContext());
                        if (instrumentation.isOriginPushExist()) {
                            startPushWhenPreloadAndWeCan(true);
                        }
                    }
                } catch (Throwable e) {
                    TraceLogger.w("LauncherApplicationWrapper", e);
                }
            }
        }
    }

    /**
     * Returns true when the process info is unknown or this is the main process.
     */
    @Override
    public boolean isMainProcess() {
        return mProcessInfo == null || mProcessInfo.isMainProcess();
    }

    private void initFormMetaData() {
        STLLibUtil.sEnableGnustl = MetaDataUtil.getBoolean(mLauncherApplication, "enable.gnustl.load", false);
        STLLibUtil.sEnableStlport = MetaDataUtil.getBoolean(mLauncherApplication, "enable.stlport.load", false);
        mAgentApplication = MetaDataUtil.getString(mLauncherApplication, "agent.application",
                "com.alipay.mobile.framework.LauncherApplicationAgent");

        // The region sets the agent activity: "MO" picks a fixed activity, any other value uses
        // manifest meta-data.
        String region = RegionContext.getInstance().getRegionManager().getCurrentRegion();
        // If it is an international version
        mAgentActivity = getAgentActivity(mLauncherApplication, region);
        // New UI
        if ("yes".equals(SharedPreferenceUtil.getInstance()
                .getDefaultSharedPreference(mLauncherApplication)
                .getString("use_new_welcome_layout", "no"))) {
            mAgentActivityLayout = "activity_start_logo_new";
            StartupParam.getInstance().setIsUseNewActivityLayout(true);
        } else {
            mAgentActivityLayout = MetaDataUtil.getString(mLauncherApplication, "agent.activity.layout", null);
            StartupParam.getInstance().setIsUseNewActivityLayout(false);
        }

        TraceLogger.w("LauncherApplicationWrapper", "STLLibUtil.sEnableGnustl=" + STLLibUtil.sEnableGnustl
                + ", STLLibUtil.sEnableStlport=" + STLLibUtil.sEnableStlport
                + ", mAgentApplication=" + mAgentApplication
                + ", mAgentActivity=" + mAgentActivity + ", mAgentActivityLayout="
                + mAgentActivityLayout);
    }

    private static String getAgentActivity(Context context, String region) {
        String agentActivity;
        // The region must match "MO" exactly; any other value, null included, gets the manifest
        // activity or its default.
        if ("MO".equals(region)) {
            agentActivity = "com.alipay.mobile.quinox.splash.AlipayInternationalActivityAgent";
        } else {
            agentActivity = MetaDataUtil.getString(context, "agent.activity",
                    "com.alipay.mobile.framework.LauncherActivityAgent");
        }
        return agentActivity;
    }

    @Override
    public Handler getMainHandler() {
        return mMainHandler;
    }


    public long getPatchTimeDelayed() {
        // Recovery sets 5000 ms, a dynamic release launch overrides it with 10000 ms, and a
        // preload launch sets 0. For example, a preload launch after a startup crash waits 0 ms,
        // so the bounded get in prepare times out at once unless the release already finished.
        long delayedTime = 0;
        if (CrashCenter.needDynamicRelease()) {
            delayedTime = 5000L;
            TraceLogger.i("LauncherApplicationWrapper", "internalPrepare delay 3s for last startupCrash");
        }
        if (SystemUtil.isDynamicReleaseLaunch()) {
            TraceLogger.i("LauncherApplicationWrapper", "internalPrepare delay 5s for launch from DynamicRelease");
            delayedTime = 10000L;
        }

        if (SystemUtil.isPreloadLaunch()) {
            delayedTime = 0;
        }
        return delayedTime;
    }

    /**
     * Runs internalPrepare on a new HandlerThread at maximum priority. It first waits for crash
     * recovery, bounded by getPatchTimeDelayed, and for any preload future, then quits the thread.
     * StartupSafeguard is told about the thread so it can track it.
     */
    private void prepare(final boolean preInstall) {

        final HandlerThread handlerThread = new HandlerThread("LauncherApplication.Init");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper());
        StartupSafeguard.getInstance().setInternalPrepareThread(handlerThread);

        // For a launch that is not a preload, the main process restores blacklisted components
        // here; preload launches restore them in bizStartCallback.
        if (!SystemUtil.isPreloadLaunch() && mProcessInfo.isMainProcess()) {
            // Preload, blacklist component is reverted uniformly during preload.
            PerformanceHelper.recoverBlackListComponentStateIfNeed(mLauncherApplication, null);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Wait for the dynamic release recovery, bounded by the patch delay
                if (mRecoveryDRFuture != null) {
                    try {
                        // A timeout or failure is logged; RecoveryOutTime is set either way, so
                        // waiting never goes past the delay.
                        mRecoveryDRFuture.get(getPatchTimeDelayed(), TimeUnit.MILLISECONDS);
                    } catch (Throwable e) {
                        TraceLogger.w("LauncherApplicationWrapper", e);
                    } finally {
                        // Mark that waiting for the recovery has ended
                        HotPatchDataProvider.putData("RecoveryOutTime", true);
                    }
                }

                if (mPreloadFuture != null) {
                    try {
                        // Waits without a bound, since internalPrepare must not run while
                        // internalPreload is still using bundles and class loaders.
                        mPreloadFuture.get();
                    } catch (Throwable e) {
                        TraceLogger.w("LauncherApplicationWrapper", e);
                    }
                }

                TraceLogger.i("LauncherApplicationWrapper", "internalPrepare started.");
                try {
                    internalPrepare(preInstall);
                } finally {
                    // Clearing the pending flag in finally keeps StartupSafeguard from waiting
                    // forever if internalPrepare throws.
                    StartupSafeguard.getInstance().setInternalPreparePending(false);
                }

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // quitSafely on API 18 and above lets queued messages finish before the
                        // looper stops.
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                } catch (Throwable e) {
                    TraceLogger.w("LauncherApplicationWrapper", e);
                }
            }
        });
    }

    @Override
    public void retryHookDvm() {
        Log.i("mytest", "retryHookDvm");
        // Hooks only when attachBaseContext left the retry flag set; hookDvmMain clears it, so at
        // most one retry happens.
        if (mCanRetryHookDvm.get()) {
            hookDvmMain();
        }
    }

    /**
     * Lite-process hook: only the class verify hook, under the shared lock. The conservative
     * marker is set before hooking and removed only in stopHookDvmLite, so when
     * isConservativeStartupLite already finds it set, the hook is skipped and result 2 recorded.
     * Returns false when skipped, unsupported or failing.
     */
    private boolean hookDvmLite() {
        boolean ret = true;
        synchronized (mHookDvmProcessing) {
            mCanRetryHookDvm.set(false);
            if (SystemUtil.canHookLite()) {
                try {
                    if (StartupSafeguard.getInstance().isConservativeStartupLite()) {
                        // stop verify class for ToB if `isConservativeStartupLite` returns true
                        mVerifyClassResult = 2;
                        return false;
                    }
                    StartupSafeguard.getInstance().setConservativeStartupLite();
                    mHookDvmProcessing.set(true);

                    mVerifyClassReturnCode = PerformanceHelper.startHookVerify(Build.VERSION.SDK_INT);
                    mVerifyClassResult = 1;

                    TraceLogger.i("LauncherApplicationWrapper", "hookdvm finish, result:" + mVerifyClassReturnCode);
                } catch (Throwable e) {
                    TraceLogger.i("LauncherApplicationWrapper", "hookdvm error", e);
                    ret = false;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Main-process hooks under the shared lock. With Dalvik hooks allowed, both verify and GC
     * suspension run unless conservative startup is on. With ART, hooks run only if needHookArtCl
     * agrees and each preference is on. Verify needs API 21 to 26, GC suspension API 21 to 27; for
     * example API 27 with both on records verify 3 and suspends GC.
     */
    private boolean hookDvmMain() {
        boolean ret = true;
        TraceLogger.d("mytest", "hookDvmMain");
        synchronized (mHookDvmProcessing) {
            mCanRetryHookDvm.set(false);
            int sdkVersion = Build.VERSION.SDK_INT;
            if (SystemUtil.canHook()) {
                TraceLogger.i("LauncherApplicationWrapper", "need hookdvm");
                try {
                    // Conservative startup records result 2 for both hooks and returns false;
                    // internalPrepare later reports that case on a UI entry launch.
                    if (StartupSafeguard.getInstance().isConverativeStartup()) {
                        mVerifyClassResult = 2;
                        mSuspendGcResult = 2;
                        TraceLogger.i("LauncherApplicationWrapper", "ConservativeStartup: disable suspend gc and verify class");
                        return false;
                    }

                    TraceLogger.i("LauncherApplicationWrapper", "hookdvm did");

                    // Marks the hooks active before making them, so stopHookDvm undoes them even
                    // if a later step throws.
                    mHookDvmProcessing.set(true);

                    CpuBoostHelper.getInstance().initAndStart(mLauncherApplication);

                    //hook verify class
                    mVerifyClassReturnCode = PerformanceHelper.startHookVerify(sdkVersion);
                    mVerifyClassResult = 1;

                    // disable gc
                    mSuspendGcReturnCode = PerformanceHelper.pauseGc();
                    mSuspendGcResult = 1;

                    String msg = "hookdvm finish, verifyClass: " + mVerifyClassResult + ", code: "
                            + mVerifyClassReturnCode + ", suspendGc: " + mSuspendGcResult + ", code: " + mSuspendGcReturnCode;

                    // A negative return code from either call logs at error level; a value left at
                    // Integer.MAX_VALUE counts as success.
                    if (mVerifyClassReturnCode >= 0 && mSuspendGcReturnCode >= 0) {
                        TraceLogger.i("LauncherApplicationWrapper", msg);
                    } else {
                        TraceLogger.e("LauncherApplicationWrapper", msg);
                    }
                } catch (Throwable e) {
                    TraceLogger.i("LauncherApplicationWrapper", "hookdvm error", e);
                    ret = false;
                }
            } else if (SystemUtil.canHookArt()) {
                try {
                    TraceLogger.i("LauncherApplicationWrapper", "need hookart");

                    if (StartupSafeguard.getInstance().isConverativeStartup()) {
                        mSuspendGcResult = 2;
                        mVerifyClassResult = 2;
                        TraceLogger.i("LauncherApplicationWrapper", "ConservativeStartup: disable suspend gc and verify class");
                        return false;
                    }

                    TraceLogger.i("LauncherApplicationWrapper", "force hookdvm");
                    if (PerformanceHelper.needHookArtCl(mLauncherApplication)) {
                        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
                        boolean enableVerifyClass = sp.getBoolean("enable_verify_class", false);
                        boolean enableSuspendGc = sp.getBoolean("enable_suspend_gc", false);
                        TraceLogger.i("LauncherApplicationWrapper", "verifyClassFlag: " + enableVerifyClass + ", suspendGcFlag: " + enableSuspendGc);


                        mHookDvmProcessing.set(true);
                        // Only the ART path sets the conservative startup marker; stopHookDvm
                        // removes it again.
                        StartupSafeguard.getInstance().setConservativeStartup();

                        CpuBoostHelper.getInstance().initAndStart(mLauncherApplication);


                        if (enableVerifyClass) {
                            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion <= Build.VERSION_CODES.O) {
                                mVerifyClassReturnCode = PerformanceHelper.startHookVerify(sdkVersion);
                                mVerifyClassResult = 1;
                            } else {
                                mVerifyClassResult = 3;
                            }
                        } else {
                            mVerifyClassResult = 4;
                        }

                        // disable gc
                        if (enableSuspendGc) {
                            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion <= Build.VERSION_CODES.O_MR1) {
                                mSuspendGcReturnCode = PerformanceHelper.pauseGcLollipop(sdkVersion);
                                mSuspendGcResult = 1;
                            } else {
                                mSuspendGcResult = 3;
                            }
                        } else {
                            mSuspendGcResult = 4;
                        }

                        String msg = "hookArt finish, verifyClass: " + mVerifyClassResult + ", code: "
                                + mVerifyClassReturnCode + ", suspendGc: " + mSuspendGcResult + ", code: " + mSuspendGcReturnCode;

                        if (mVerifyClassReturnCode >= 0 && mSuspendGcReturnCode >= 0) {
                            TraceLogger.i("LauncherApplicationWrapper", msg);
                        } else {
                            TraceLogger.e("LauncherApplicationWrapper", msg);
                        }
                    } else {
                        TraceLogger.w("LauncherApplicationWrapper", "needHookArtCl: false");
                    }
                } catch (Throwable e) {
                    ret = false;
                    TraceLogger.i("LauncherApplicationWrapper", "hookart error", e);
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Undoes the lite hooks only when they were made, by removing the conservative lite marker and
     * clearing the active flag.
     */
    private void stopHookDvmLite() {
        synchronized (mHookDvmProcessing) {
            if (mHookDvmProcessing.get()) {
                try {
                    StartupSafeguard.getInstance().removeConservativeStartupLite();
                } catch (Throwable e) {
                    TraceLogger.i("LauncherApplicationWrapper", "stopHookDvm error", e);
                }
                mHookDvmProcessing.set(false);
                TraceLogger.i("LauncherApplicationWrapper", "hookdvm remove");
            }
        }
    }

    @Override
    public void stopHookDvm(boolean doGc) {
        TraceLogger.d("LauncherApplicationWrapper", "stopHookDvm: " + mHookDvmProcessing.get()
                + ", forceGc: " + doGc + ", suspendGc: " + mSuspendGcResult
                + ", return code: " + mSuspendGcReturnCode + ", verifyClass: " + mVerifyClassResult
                + ", return code: " + mVerifyClassReturnCode);

        // The lite process only needs its marker removed; the main-process steps below are
        // skipped.
        if (mProcessInfo.isLiteProcess()) {
            stopHookDvmLite();
            return;
        }
        // Pairs with safeguardEnter in attachBaseContext and runs even when no hook was made.
        SharedPreferenceWrapper.safeguardExit();

        synchronized (mHookDvmProcessing) {
            if (mHookDvmProcessing.get()) {
                try {
                    StartupSafeguard.getInstance().removeConservativeStartup();

                    // Enable GC
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // GC resumes only when it was actually suspended (result 1), using the
                    // Lollipop variant on API 21 and above; doGc then forces a collection.
                    if (mSuspendGcResult == 1) {
                        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            PerformanceHelper.resumeGcLollipop(sdkVersion);
                        } else {
                            PerformanceHelper.resumeGc();
                        }

                        if (doGc) {
                            System.gc();
                        }
                    }
                } catch (Throwable e) {
                    TraceLogger.i("LauncherApplicationWrapper", "stopHookDvm error", e);
                }
                mHookDvmProcessing.set(false);
                TraceLogger.i("LauncherApplicationWrapper", "hookdvm remove");
            }
        }
    }

    /**
     * Background preload work; bits of the preload flag choose the steps: 1 preloads host
     * resources, 2 starts class loader background tasks, 4 calls the agent's preload. Dex
     * installation comes first when multidex is still incomplete, and push starts unless bit 8 is
     * set.
     */
    private void internalPreload() {
        if (!isInstallMultiDex && mQuinoxMultiDex != null) {
            mQuinoxMultiDex.installMultiDex();
        }
        int preloadFlag = PreloadPolicy.getFlag(mLauncherApplication);
        Log.i("mytest", "preloadFlag: " + preloadFlag);

        // Preload resources
        if ((preloadFlag & 1) != 0) {
            preloadResource();
        }

        // Preload class
        if ((preloadFlag & 2) != 0) {
            mHostClassLoader.startBackgroundTasks();
        }

        // Preload Application
        if ((preloadFlag & 4) != 0) {
            setupApplication(true);
        }

        startPushWhenPreloadAndWeCan(false);
    }

    private static final String ACTIVITY_AGENT_TAG_RB = "activityAgent(region)";

    /**
     * Blocks the framework pipeline, starts push unless bit 8 blocks it, and, unless bit 0x40 is
     * set, pre-inflates the launcher view on the main thread and preloads startup drawables. The
     * first created activity that is not a PreloadableActivity ends the preload, through
     * instrumentation and a lifecycle callback.
     */
    private void internalPreloadActivity() {
        beforePreloadActivity();
        startPushWhenPreloadAndWeCan(false);

        if ((PreloadPolicy.getFlag(mLauncherApplication) & 0x40) == 0) {
            // 使用启动页主题预先创建视图，并预加载启动图片资源
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    FuseGuard.run(new Runnable() {
                        @Override
                        public void run() {
                            // The views and drawables are built from the host BundleResources, and
                            // both the wrapper context and the fake activity return those
                            // resources.
                            final BundleResources defaultResources = (BundleResources) mResourcesManager.getHostResources();

                            int themeResId = getLauncherActivityThemeResources();
                            // A theme id of 0 means the launcher activity could not be resolved,
                            // so pre-inflation is skipped and only the drawables are preloaded.
                            if (themeResId != 0) {
                                Context ctx = new ContextThemeWrapper(mLauncherApplication, themeResId) {
                                    @Override
                                    public Resources getResources() {
                                        return defaultResources;
                                    }
                                };

                                @MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="biz", Level="framework", Product="quinox")
                                class PreloadEmptyActivity extends Activity {
                                    @Override
                                    public Resources getResources() {
                                        return defaultResources;
                                    }

                                    public void attachCxt(Context context) {
                                        attachBaseContext(context);
                                    }

                                    @Override
                                    public Object getSystemService(String name) {
                                        return TextUtils.equals(name, LAYOUT_INFLATER_SERVICE) ?
                                                super.getSystemService(name) : mLauncherApplication.getSystemService(name);
                                    }
                                }

                                PreloadEmptyActivity activity = new PreloadEmptyActivity();
                                activity.attachCxt(ctx);
                                PreInflateViewCache.init(ctx, activity, defaultResources);
                            }

                            defaultResources.preloadDrawables(StartupResConstant.STARTUP_DRAWABLES);
                        }
                    }, "Preload_PreInflateView");
                }
            });
        }

        Callback<Activity> bizEnterCallback = new Callback<Activity>() {
            @Override
            public void onCallback(Activity activity) {
                if (!(activity instanceof PreloadableActivity)) {
                    // Ends the preload and unregisters itself; endPreloadActivity uses
                    // compare-and-set, so the second hook's call does nothing.
                    endPreloadActivity();
                    if (mQuinoxInstrumentation != null) {
                        mQuinoxInstrumentation.removeNewActivityCallback(this);
                    }
                }
            }
        };
        if (mQuinoxInstrumentation != null) {
            mQuinoxInstrumentation.addNewActivityCallback(bizEnterCallback);
        }

        mLauncherApplication.registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!(activity instanceof PreloadableActivity)) {
                    endPreloadActivity();
                    mLauncherApplication.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }


    private void keepFgServiceIfWeCan(int preloadFlag) {
        // Bit 0x100 keeps the process in the foreground: API 21 to 23 bind a service, API 24 and
        // above start ExcaliburService in the foreground. Without the bit, API 26 and above delete
        // its notification channel.
        if ((preloadFlag & 0x100) != 0) {
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 23) {
                try {
                    ComponentName startComponent = new ComponentName(mLauncherApplication.getPackageName(),
                            "com.alipay.android.launcher.service.WonderfulService");
                    Intent startIntent = new Intent();
                    startIntent.setComponent(startComponent);
                    mLauncherApplication.superBindService(startIntent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    }, Context.BIND_AUTO_CREATE);
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
            } else if (Build.VERSION.SDK_INT >= 24) {
                ExcaliburService.startAsFgOrStop(mLauncherApplication.getBaseContext(), true, new Intent(mLauncherApplication, ExcaliburService.class));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ExcaliburService.deleteChannel();
            }
        }
    }

    private void startPushWhenPreloadAndWeCan(boolean isForce) {
        // Bit 8 of the preload flag blocks this unless isForce is true. The intent's action
        // carries the preload origin.
        if (isForce || (PreloadPolicy.getFlag(mLauncherApplication) & 8) == 0) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mLauncherApplication.getPackageName(),
                    "com.alipay.pushsdk.push.NotificationService"));
            intent.setAction("preload_" + SystemUtil.getCommonPreloadBy());
            Context ctx = mLauncherApplication.getBaseContext();
            try {
                // The service is started and then bound. If the start throws, the service is still
                // bound, so push can come up either way; the empty connection only holds the
                // binding.
                ctx.startService(intent);

                try {
                    ctx.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    }, Context.BIND_AUTO_CREATE);
                } catch (Throwable t) {
                    TraceLogger.e(TAG, t);
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);

                try {
                    ctx.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }
                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    }, Context.BIND_AUTO_CREATE);
                } catch (Throwable t2) {
                    TraceLogger.e(TAG, t2);
                }
            }
        }
    }

    /**
     * Resolves the launcher intent of this package and reads its activity theme; returns 0 when
     * there is no package manager, no launch intent, no resolve result or an error.
     */
    private int getLauncherActivityThemeResources() {
        PackageManager pm = mLauncherApplication.getPackageManager();
        int themeResId = 0;
        if (pm != null) {
            try {
                Intent launchIntentForPackage = pm.getLaunchIntentForPackage(mLauncherApplication.getPackageName());
                if (launchIntentForPackage != null) {
                    ResolveInfo ri = pm.resolveActivity(launchIntentForPackage, 0);
                    if (ri != null && ri.activityInfo != null) {
                        themeResId = ri.activityInfo.getThemeResource();
                    }
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);
            }
        }
        return themeResId;
    }

    private void beforePreloadActivity() {
        try {
            // Compare-and-set lets only the first call set the preloading state and block the
            // pipeline.
            if (mPreloadingActivity.compareAndSet(false, true)) {
                AppState.setPreloadingActivity(true);
                ReflectUtil.invokeMethod("com.alipay.mobile.framework.pipeline.BlockablePipelineInvoker",
                        "setBlockPipeline", new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
            }
        } catch (Exception e) {
            com.alipay.instantrun.log.Log.w(TAG, e);
        }
    }

    public void endPreloadActivity() {
        try {
            // Only the call that moves the state from true to false unblocks the pipeline; 8000 ms
            // later the pre-inflated views and drawable cache are cleared and host resources are
            // fetched again.
            if (mPreloadingActivity.compareAndSet(true, false)) {
                AppState.setPreloadingActivity(false);
                ReflectUtil.invokeMethod("com.alipay.mobile.framework.pipeline.BlockablePipelineInvoker",
                        "setBlockPipeline", new Class[]{boolean.class}, new Object[]{Boolean.FALSE});

                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 清除预加载占用资源
                            PreInflateViewCache.clearCache();
                            mResourcesManager.getHostResources();
                            BundleResources.clearDrawableCache();
                        } catch (Throwable t) {
                            TraceLogger.w(TAG, t);
                        }
                    }
                }, 8000L);
            }
        } catch (Exception e) {
            com.alipay.instantrun.log.Log.w(TAG, e);
        }
    }

    /**
     * Both hooks return the callback unchanged; this wrapper does not replace callbacks.
     */
    @Override
    public Application.ActivityLifecycleCallbacks registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
        return callback;
    }

    @Override
    public Application.ActivityLifecycleCallbacks unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
        return callback;
    }

    @Override
    public void notifyRegionChanged(String oldRegion, String newRegion){
        // The new region changes only the agent activity name; already running activities keep
        // theirs.
        mAgentActivity = getAgentActivity(mLauncherApplication, newRegion);
        TraceLogger.d(TAG, "update " + ACTIVITY_AGENT_TAG_RB + " = " + mAgentActivity);
    }
    
    @Override
    public void setFirstClass(String cls) {
        mFirstClass = cls;
        TraceLogger.i("LauncherApplicationWrapper", "setFirstClass:" + cls);
    }

    /**
     * Runs on the init thread that prepare creates. It finishes dex, AOP and interceptors if
     * attachBaseContext didn't, clears or updates bundles, and calls setupApplication. Then it
     * sets boot finished and notifies, drives the agent's postLoad, loadServices or postInit, and
     * reports. NEED_SYNC picks one of two endings: postInit later on the main handler, or the
     * agent steps on this thread.
     */
    private void internalPrepare(final boolean installed) {
        if (mProcessInfo.isMainProcess()) {
            StartupSafeguard.getInstance().runAnomalyDetection();
        }

        Log.i("mytest","internalPrepare step 1");
        TimingLogger.getBootLogger().addSplit("internal_prepare_start");

        SpiderLogger.start("time_startup_sub");
        SpiderLogger.startSection("time_startup_sub", "pre_setupApplication");

        // When the multidex install didn't finish earlier, the remaining dexes install now;
        // privacy AOP and the interceptors wait for them.
        if (!this.isInstallMultiDex) {
            if (mQuinoxMultiDex != null) {
                mQuinoxMultiDex.installDexes();
            }
            mLauncherApplication.isAllDexPrepared = true;

            setupPrivacyAOP();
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
                // On a UI entry launch with an older VM, the main process asks LoginGuideHelper
                // whether this is a new install and stores the answer in PRELOAD_DOWNGRADE; a null
                // answer fails unboxing and is logged.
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
        
        try {
            //提高bundle安装的优先级
            android.os.Process.setThreadPriority(-18);
        } catch (Throwable e) {
            
        }
        
        Log.i("mytest","internalPrepare step 2");
        if (mProcessInfo.isLiteProcess()) {
            StartupSafeguard.mShouldOptimizeBootFinishSpeed = true;
        }
        // With bundles already installed before startup, the installed bundle state is cleared
        // before DelayUpdateBundles is set up.
        if (installed) {
            mBundleManager.clearBundles();
        }
        final DelayUpdateBundles delayUpdateBundles = new DelayUpdateBundles();
        delayUpdateBundles.init(mLauncherApplication, mBundleManager, mLauncherApplication.getDir("plugins", Context.MODE_PRIVATE), installed);
        
        Log.i("mytest","internalPrepare step 3");
        // The lite process skips class loader background tasks.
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
            // libhoks loads only when AssetManager.isUpToDate is a native method; otherwise it is
            // skipped and logged.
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
        // A one-shot safeguard flag makes a main UI entry launch load config at once; the flag is
        // removed with commit even when loading fails.
        if (isMainProcess()) {
            if (SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
                SharedPreferences safeguardPrefs = SharedPreferenceUtil.getInstance().getSharedPreferences(ContextHolder.getContext(), "framework_safeguard_preferences", Context.MODE_PRIVATE);
                String value = safeguardPrefs.getString("sg_key_force_update_config", "false");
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

        // The lite process tells the privacy interceptor that the framework is ready, since its
        // boot ends here.
        if (mProcessInfo.isLiteProcess()) {
            try {
                Object intereptor = ReflectUtil.invokeMethod("com.alipay.fusion.intercept.interceptor.privacy.PrivacyCoreInterceptor", "getInstance");
                ReflectUtil.invokeMethod(intereptor, "setFrameworkReady");
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", t);
            }
        }

        // Boot observers are notified after the flag is set, so bootFinish() already returns true
        // inside their callbacks.
        mBootFinish = true;
        TraceLogger.i("LauncherApplicationWrapper", "bootfinish");

        LifecycleCallbackManager.isFrameworkFinished = true;
        mBootObservable.setChanged();
        mBootObservable.notifyObservers();
        // bootfinish is the time from process start to here in ms; in release builds, more than
        // 1500 ms plus the preference on a UI entry launch marks the device as low end.
        final long bootfinish = SystemClock.elapsedRealtime() - mCurrentProcessStartupTime;
        Log.i("mytest","bootfinish "+bootfinish);
        delayUpdateBundles.updateDescriptions();
        if (!mIsDebug) {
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
                // Loaded through this class's loader, whose chain now includes HostClassLoader, so
                // a class in a bundle can be found.
                ClassLoader contextClassLoader = getClassLoader();
                Class<?> cls = contextClassLoader.loadClass("com.alipay.android.phone.mobilesdk.dynamicgateway.InitTask");
                Runnable ev = (Runnable) cls.getConstructor().newInstance();
                ev.run();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("LauncherApplicationWrapper", t);
            }
        }
        
        // When sync is on, the agent's postLoad runs here and postInit is deferred to the main
        // handler; the lite process returns right after postLoad.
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

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If the main UI already launched, postInit waits 3000 ms on a timer;
                    // otherwise it runs at once. postInit runs its body only once.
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

            // Passes whether any addListener observer is waiting, before those observers are
            // notified below.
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
            launcherApplicationAgentPostInit();
            StartupSafeguard.getInstance().setStopJitState(1);
            mProcessInfo.isMainProcess();
            if (mProcessInfo.isMainProcess()) {
                DexPatchBridge.setOuterFrameworkInited(mLauncherApplication);
            }
            if (mQuinoxMultiDex != null) {
                long costTime = mQuinoxMultiDex.getInstallTime();
                TraceLogger.i("MainProcessMultiDexTimeOnAttachBaseContext", String.valueOf(costTime));
                // A multidex install of 1000 ms or more is reported as a performance event.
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
            // The ensureNativeLibs time from attachBaseContext is reported on the same 1000 ms
            // threshold, here for every process that reaches this branch.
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
            if (UpgradeHelper.getInstance(mLauncherApplication).getUpgrade() != UpgradeHelper.UpgradeEnum.NONE) {
                MonitorLogger.cuClearException(mLauncherApplication, null);
            }
            
            if (mProcessInfo.isMainProcess()) {
                // 记录主进程启动时间
                MonitorLogger.cuRecordNewLaunchTime(mLauncherApplication, StartupSafeguard.getInstance().getMainCurrentLaunchTime());
            }
        }

        if (SystemUtil.isUIEntryLaunch(mLauncherApplication)) {
            // A hook skipped by conservative startup is reported once on a UI entry launch;
            // "needHookVerifyReport" becomes false after the first attempt, even if the report
            // failed.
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

    private void launcherApplicationAgentRestoreState(boolean hasBootFinishedObserver) {
        try {
            // Tries restoreState(boolean) first and falls back to the no-argument version for
            // agents without it.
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
    
    private void launcherApplicationAgentPostInit() {
        try {
            // Forwards postInit to the agent; a failure is logged and afterSetupApplication still
            // runs.
            ReflectUtil.invokeMethod(mTarget, "postInit");
        } catch (Exception e) {
            TraceLogger.w("LauncherApplicationWrapper", "LauncherActivityAgent postInit", e);
        }
        
        afterSetupApplication();
    }

    /**
     * Load the library through System.loadLibrary. If that fails, load the library from the
     * bundle storage, copying it there from the bundle resources first when it is missing.
     *
     * @param name
     * @return false if loading failed, otherwise whether the log context does not report a 64-bit runtime.
     */
    private boolean loadLib(String name) {
        try{
            System.loadLibrary(name);
        }catch(Throwable e){
            Log.i("mytest","loadlibrary error",e);
                try {
                    // The fallback file is named "lib" + name + ".so" in bundle storage; for
                    // example "perf" becomes libperf.so, and it is extracted from bundle resources
                    // for a supported CPU when missing.
                    File originFile = new File(mBundleManager.getBundleStoragePath(), "lib" + name + ".so");
                    if (originFile.exists()) {
                        System.load(originFile.getAbsolutePath());
                    } else {
                        BufferedInputStream is = null;
                        try {
                            InputStream isTemp = mBundleManager.openBundleResource(getClass().getClassLoader(),
                                    "lib" + name + ".so", STLLibUtil.getSupportCpuList());
                            // No matching bundle resource means the library cannot be found
                            // anywhere, so false is returned.
                            if (null == isTemp)
                                return false;

                            is = new BufferedInputStream(isTemp);
                            FileUtil.copyFile(is, originFile);
                            System.load(originFile.getAbsolutePath());
                        } catch (Throwable ne) {
                            TraceLogger.e(TAG, "", ne);
                            return false;
                        } finally {
                            if (is != null)
                                try {
                                    is.close();
                                } catch (IOException e1) {
                                    LogUtil.e(TAG, "", e1);
                                }
                        }
                    }

                } catch (Throwable t) {
                    TraceLogger.e(TAG, "", t);
                    return false;
                }

        }

        return LoggerFactory.getLogContext().runningBit() == 64 ? false : true;
    }
    @Override
    public void addListener(Observer o) {
        mObservable.addObserver(o);
    }
    @Override
    public void removeListener(Observer o) {
        mObservable.deleteObserver(o);
    }
    @Override
    public void addBootListener(Observer obserer) {
        mBootObservable.addObserver(obserer);
    }

    @Override
    public void removeBootListener(Observer o) {
        mBootObservable.deleteObserver(o);
    }

    @Override
    public boolean bootFinish() {
        return mBootFinish;
    }
    private void setupApplication(boolean preload) {
        try {
            TimingLogger.getBootLogger().addSplit("pre_setupApplication");
            SpiderLogger.startSection("time_startup_sub", "framework_preInit");

            // Both the bundle context and the agent are created once, so a preload call followed
            // by the normal call uses the same agent.
            if (this.mBundleContext == null) {
                this.mBundleContext = new BundleContext(this.mLauncherApplication);
            }

            ClassLoader cl = getClassLoader();
            // The agent class resolves through this class's loader, whose chain has included
            // HostClassLoader since setupClassLoader.
            Class clazz = cl.loadClass(mAgentApplication);
            if (this.mTarget == null) {
                TraceLogger.d(TAG, "startup : mAgentApplication's ClassLoader : " + clazz.getClassLoader());
                Constructor constructor = clazz.getConstructor(new Class[] { Application.class, Object.class });
                this.mTarget = constructor.newInstance(new Object[] { this.mLauncherApplication, this.mBundleContext });
            }

            // A preload calls only the agent's preload(); the normal path runs
            // beforeSetupApplication, then preInit, then init, with timing splits. Any exception
            // is logged and uploaded, not rethrown.
            if (preload) {
                Method method = clazz.getMethod("preload", new Class[0]);
                method.setAccessible(true);
                method.invoke(this.mTarget, new Object[0]);
            }  else {

                beforeSetupApplication();

                Method method = clazz.getMethod("preInit", new Class[0]);
                method.setAccessible(true);
                method.invoke(this.mTarget, new Object[0]);
                TimingLogger.getBootLogger().addSplit("framework_preInit");

                SpiderLogger.startSection("time_startup_sub", "t_agentinit");

                TraceLogger.i(TAG, this.mAgentApplication + ".init()");

                method = clazz.getMethod("init", new Class[0]);
                method.setAccessible(true);
                method.invoke(this.mTarget, new Object[0]);
                TimingLogger.getBootLogger().addSplit("framework_init");

                SpiderLogger.startSection("time_startup_sub", "load_services");
            }
        } catch (Exception e) {
            TraceLogger.w(TAG, "setupApplication() error.", e);
            MonitorLogger.footprint(TAG, "SetupApplicationError");
            MonitorLogger.flush(true);
            MonitorLogger.upload(null);
        }
    }

    /**
     * Captures package info and the original Resources; the checked reflection exceptions become
     * RuntimeException, and getPackageInfo can also rethrow any other Throwable unchanged.
     */
    private void init() {
        try {
            mPackageInfo = getPackageInfo();
            mOldResources = mLauncherApplication.getSuperResources();
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

  private void initDebug() {
      try {
          // Any failure reading the debuggable flag leaves logging in release mode.
          this.mIsDebug = ApplicationInfoProvider.getInstance().isDebuggable();
          LogUtil.setDebug(this.mIsDebug);
      } catch (Throwable t) {
          LogUtil.w(TAG, t);
          LogUtil.setDebug(false);
      }
  }

    private void initBundleManager() throws IOException {
      // Creates the manager once; BundleManagerImpl can throw IOException, which setupPackages
      // turns into RuntimeException.
      if (null == this.mBundleManager) {
            this.mBundleManager = new BundleManagerImpl(mLauncherApplication);
      }
  }

  private boolean setupPackages() {
      try {
          initBundleManager();
          if (mIsDebug) {
              mBundleManager.setDexPatch(mDexPatch);
          }

          // Initialization state is read before the resources manager and bridges are set up, so
          // the return value shows whether bundles were installed before this launch.
          boolean bRet = mBundleManager.isInitialized();
          // The resources manager, QuinoxAgent, DexPatchBridge and IRBridge all receive the same
          // manager.
          mResourcesManager = new ResourcesManagerImpl(mLauncherApplication, mBundleManager);
          QuinoxAgent.init(new QuinoxAgentImpl(mBundleManager, mResourcesManager));
          DexPatchBridge.setBundleManager(mBundleManager);
          IRBridge.setBundleManager(mBundleManager);
          return bRet;
      } catch (IOException e) {
          TraceLogger.e(TAG, "BundleManager.init() error", e);
          throw new RuntimeException("BundleManager.init() error", e);
      }
  }

  /**
   * Puts HostClassLoader into the class loader chain. It takes the target loader's old parent as
   * its own parent and then becomes the target's parent, so path loader P with parent B becomes P,
   * then HostClassLoader, then B. When P's parent is a PNClassLoader, the host loader sits above
   * that one instead.
   */
  private void setupClassLoader() {
    try {
        LoadedClassRecorder.emptyInit();
        ClassLoader originPathClassLoader = LauncherApplicationWrapper.class.getClassLoader();
        ClassLoader targetPathClassLoader = originPathClassLoader;
        if (originPathClassLoader.getParent() != null
                && targetPathClassLoader.getParent().getClass().getName().endsWith("PNClassLoader")) {
            // When a PNClassLoader sits above, insert the host class loader above it instead.
            targetPathClassLoader = targetPathClassLoader.getParent();
        }
        mHostClassLoader = new HostClassLoader(targetPathClassLoader.getParent(), mLauncherApplication, mBundleManager, originPathClassLoader);
        // Make the host class loader the parent of the target loader. A host that loads the app
        // with a loader of its own (Robolectric on the JVM, where ClassLoader.parent can't be set)
        // keeps its chain; bundle classes are then found through the host loader only.
        if (targetPathClassLoader instanceof PathClassLoader) {
            ReflectUtil.setFieldValue(ClassLoader.class, targetPathClassLoader, "parent", mHostClassLoader);
        }
    } catch (final Throwable t) {
        // Any failure is logged and rethrown, which ends onCreate, because bundle classes could
        // not be loaded without the host loader.
        final RuntimeException exception = new RuntimeException("Failed to setupClassLoader()", t);
        com.alipay.instantrun.log.Log.e(TAG, exception);
        throw exception;
    }
  }

    private void setupCrashSdk4IsolatedProcess() {
        try {
            Class<?> clz = Class.forName("com.alipay.mobile.common.logging.compat.IsolateCrashSdkInitializer");
            // Calls the logging module's crash SDK initializer by reflection; a missing class is
            // logged only.
            clz.getDeclaredMethod("initialize", Context.class).invoke(null, mLauncherApplication);
        } catch (Throwable t) {
            com.alipay.instantrun.log.Log.w(TAG, t);
        }
    }

    private void setupCube() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mLauncherApplication);
        // While "cube_sample" is true (the default), setup runs only when nextInt(10) returns 7,
        // about one launch in ten; with the switch off it always runs.
        if (preferences.getBoolean("cube_sample", true)) {
            Random random = new Random();
            int randome = random.nextInt(10);
            Log.i("mytest","setupCube randome= "+randome);
            if(randome%10 != 7){
                return;
            }
        }

      try {
          ClassLoader cl = getClassLoader();
          Class clazz = cl.loadClass("com.alipay.mobile.cube.CubeSetup");
          Method method = clazz.getDeclaredMethod("setup", new Class[] { Context.class });
          method.invoke(null, new Object[] { mLauncherApplication });
      } catch (final Throwable t) {
          TraceLogger.w(TAG, t);
      }
  }


    private void setupHotPatch() {
        if (mHotPatch == null) {
            TraceLogger.i("monitor", "setupHotPatch when processName = mPackageName");
        }
  }

      private void loadHostFlagPreLoadHotPatch() {
          // Runs only once dex is ready, and only when a hot patch observer exists.
          if (isVMCapable() || isInstallMultiDex || mLauncherApplication.isAllDexPrepared) {
              if (mHotPatch != null) {
                  mHotPatch.startHookHostPreLoadByFlag();
              }
          }
      }

      private void loadHostPatchInQuinoxless() {
          // Same dex-ready check as the method above, but starts the full host hook.
          if (isVMCapable() || isInstallMultiDex || mLauncherApplication.isAllDexPrepared) {
              if (mHotPatch != null) {
                  mHotPatch.startHookHost();
              }
          }
      }

  private void setupBerserker() {
      try {
          boolean isBerserkerProcess = isBerserkerProcess();
          // Calls Berserker setup for push processes and for processes that Berserker itself
          // recognizes; failures are logged.
          if (mProcessInfo.isPushProcess() || isBerserkerProcess) {
              ReflectUtil.invokeMethod("com.alipay.berserker.Berserker", "setup", new Class[]{
                      Context.class, String.class
              }, new Object[]{
                      mLauncherApplication, mProcessInfo.getProcessName()
              });
          }
      } catch (Throwable e) {
          Log.e(TAG, "", e);
      }
  }

  private boolean isBerserkerProcess() {
      try {
          // Any failure, including a missing class or a null result, counts as not a Berserker
          // process.
          Boolean value = (Boolean) ReflectUtil.invokeMethod("com.alipay.berserker.Berserker", "isBerserkerProcess", new Class[]{ String.class }, new Object[]{ mProcessInfo.getProcessName() });
          return value.booleanValue();
      } catch (Throwable t) {
          return false;
      }
  }

  final boolean isPushBerserkerProcess() {
      String alias = mProcessInfo.getProcessAlias();
      // Only the aliases "push8" and "push9" count as push Berserker processes.
      return "push8".equals(alias) || "push9".equals(alias);
  }

    private void setupLogging() {
        final long start = System.currentTimeMillis();
        try {

            // LoggerFactory must be initialized before MonitorLogger and before the pending logs
            // are flushed.
            Class<?> clz = getClassLoader().loadClass("com.alipay.mobile.common.logging.api.LoggerFactory");
            clz.getDeclaredMethod("init", Context.class).invoke(null, mLauncherApplication);

            TraceLogger.d(TAG, "Init MonitorLogger: " + MonitorLogger.class.getName());
            MonitorLogger.init();

            // The main process stops the dex patch crash guard from recording crashes once real
            // logging exists.
            if (isMainProcess()) {
                DexPatchCrashGuard instance = DexPatchCrashGuard.getExistingInstance();
                if (instance != null) {
                    instance.disableCrashRecord();
                }
            }

            DeferredLog.flushPendingLogs();

            // Tells the three dex patch compat classes that logging and the outer environment are
            // ready, in this order.
            clz = getClassLoader().loadClass("com.alipay.dexpatch.compat.LoggerImpl");
            clz.getDeclaredMethod("noteLoggerInited").invoke(null);

            clz = getClassLoader().loadClass("com.alipay.dexpatch.compat.ContextImpl");
            clz.getDeclaredMethod("setOuterEnvInited").invoke(null);

            clz = getClassLoader().loadClass("com.alipay.dexpatch.compat.MonitorImpl");
            clz.getDeclaredMethod("noteLoggerInited").invoke(null);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }

        Log.i("mytest","setupLogging: "+(System.currentTimeMillis()-start));
    }

      private void setupMonitor() {
          final long start = System.currentTimeMillis();
          try {
              Class<?> clz = getClassLoader().loadClass("com.alipay.mobile.monitor.api.ClientMonitor");
              final Method method = clz.getDeclaredMethod("createInstance", Context.class);
              method.setAccessible(true);
              method.invoke(null, mLauncherApplication);
          } catch (Throwable t) {
              TraceLogger.w(TAG, t);
          }
          // Processes other than main and lite never reach setupApplication(false), so the APM
          // pre-setup runs here for them.
          if (!mProcessInfo.isMainProcess() && !mProcessInfo.isLiteProcess()) {
              beforeSetupApplication();
          }
          final long end = System.currentTimeMillis();
          Log.i("mytest","setupMonitor cost: "+(end-start));
      }

    private void setupDexAOP() {
        try {
            // Gives the DexAOP monitor the application; any failure, including a missing class, is
            // ignored.
            ReflectUtil.invokeMethod("com.alipay.dexaop.monitor.DexAOPMonitor", "setContext", new Class[]{
                    Application.class
            }, new Object[]{
                    mLauncherApplication
            });
        } catch (Throwable ignore) {}
    }

    private void setupPrivacyAOP() {
        try {
            // Starts the privacy AOP manager; callers run it only after all dex is prepared.
            ReflectUtil.invokeMethod("com.alipay.android.phone.compliance.privacy.aop.AOPManager", "init");
        } catch (Throwable ignore) {}
    }

    private void setupPermission() {
        // Runtime permission collection exists from API 23 on, so older APIs skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ReflectUtil.invokeMethod("com.alipay.mobile.permission.PermissionCollector", "initRPRCollection");
            } catch (Throwable ignore) {}
        }
    }

    private void setupDexAOPMonitors() {
        // Start dexaop Reporter
        try {
            // The reporter starts only in main and lite processes; the power guardian starts in
            // every process that reaches here.
            if (mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess()) {
                ReflectUtil.invokeMethod("com.alipay.dexaop.reporter.DexAOPReporter", "init");
            }
        } catch (Throwable ignore) {}
        // Start dexaop PowerGuardian.
        try {
            ReflectUtil.invokeMethod("com.alipay.dexaop.power.BgPowerGuardian", "init");
        } catch (Throwable ignore) {}
    }

    private void setupFgBgWatcher() {
        try {
            ClassLoader cl = getClassLoader();
            // Starts foreground/background tracking by reflection; a failure is logged and startup
            // goes on.
            Class clazz = cl.loadClass("com.alipay.mobile.common.fgbg.ProcessFgBgWatcher");
            Method method = clazz.getDeclaredMethod("init", Application.class);
            method.setAccessible(true);
            method.invoke(null, mLauncherApplication);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    private void setupGestureMonitor() {
        try {
            ClassLoader cl = getClassLoader();
            Class clazz = cl.loadClass("com.alipay.mobile.security.gesture.monitor.ProcessGestureMonitor");
            Method method = clazz.getDeclaredMethod("init", Application.class);
            method.setAccessible(true);
            method.invoke(null, mLauncherApplication);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    private static void setupJit() {
        try {
            // JIT is disabled only on Dalvik, API 19 and below, through VMRuntime by reflection.
            if (Build.VERSION.SDK_INT <= 19 && !SystemUtil.isArt()) {
                TraceLogger.d("JITDisable", "start");
                Class<?> VMRuntime = Class.forName("dalvik.system.VMRuntime");
                Method getRuntime = VMRuntime.getDeclaredMethod("getRuntime");
                Object runtime = getRuntime.invoke(VMRuntime);
                Method disableJitCompilation = runtime.getClass().getDeclaredMethod("disableJitCompilation");
                disableJitCompilation.invoke(runtime);
                TraceLogger.d("JITDisable", "end");
            }
        } catch (Throwable e) {
            TraceLogger.e("JITDisable", "setupJit error", e);
        }
    }

    private void processStart() {
        if (mProcessInfo.isPushProcess()) {
            try {
                ApplicationInfo info = mLauncherApplication.getPackageManager().getApplicationInfo(this.mPackageName,
                        PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    // A missing meta-data key gives null, and loadClass then throws; the catch
                    // logs it.
                    String clazz = info.metaData.getString("process.start.worker");
                    getClassLoader().loadClass(clazz).getDeclaredMethod("run", Context.class).invoke(null, mLauncherApplication);
                }
            } catch (Throwable e) {
                Log.e("mytest", "processDelay", e);
            }
        } else {
            try {
                // Other processes run NonPushProcStarter when it is on the class path;
                // ClassNotFoundException is silent.
                Class.forName("com.alipay.mobile.quinox.splash.NonPushProcStarter").getMethod("run", Context.class).invoke(null, mLauncherApplication);
            } catch (ClassNotFoundException e1) {
                // Ignore
            } catch (Throwable t) {
                Log.e("mytest", "NonPushProcStarter", t);
            }
        }
    }

    private void onProcessCreate() {
        try {
            ApplicationInfo info = mLauncherApplication.getPackageManager().getApplicationInfo(this.mPackageName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Runs the lifecycle class's static onCreate(Context) only when the key is
                // present.
                String clazz = info.metaData.getString("process.start.lifecycle");
                if (clazz != null) {
                    getClassLoader().loadClass(clazz).getDeclaredMethod("onCreate", Context.class).invoke(null, mLauncherApplication);
                }
            }
        } catch(Throwable t){
            TraceLogger.w(TAG, t);
        }
    }

    private void beforeSetupApplication() {
        try{
            Class<?> clz = getClassLoader().loadClass("com.alipay.android.phone.mobilesdk.apm.APMByHostClassLoader");
            boolean needPost = false;
            // The main process enables deferred APM post-init and schedules it 9000 ms after the
            // pre-setup call.
            if(mProcessInfo.isMainProcess()){
                try{
                    Method method = clz.getDeclaredMethod("setPostInit");
                    method.setAccessible(true);
                    method.invoke(null);
                    needPost = true;
                } catch(Exception e){
                    TraceLogger.w(TAG,"apm setPostInit error",e);
                }
            }

            Method method = clz.getDeclaredMethod("beforeSetupApplication", Application.class);
            method.setAccessible(true);
            method.invoke(null, mLauncherApplication);
            if(needPost){
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try{
                            Method method = clz.getDeclaredMethod("postInit",Application.class);
                            method.setAccessible(true);
                            method.invoke(null,mLauncherApplication);
                            Log.i("mytest","apm postinit");
                        } catch(Exception ex){
                            TraceLogger.w(TAG,"apm postinit error",ex);
                        }
                    }
                };
                AsyncTaskExecutor.getInstance().scheduleTimer(runnable,"",9000L); //9 sec.
            }

        }catch(Throwable t){
            TraceLogger.w(TAG,"beforeSetupApplication() Error: "+t.getMessage());
        }

    }

    private void afterSetupApplication() {
    }

    private void setupLocale() {
        long st = System.currentTimeMillis();
        try {

            ClassLoader loader = null;
            // Prefers the host path class loader from HostClassLoader and falls back to this
            // class's loader when setupClassLoader has not run.
            if (mHostClassLoader != null) {
                loader = mHostClassLoader.getPathClassLoader();
            }
            if (loader == null) {
                loader = LauncherApplicationWrapper.class.getClassLoader();
            }
            Class<?> localeHelperCls = loader.loadClass("com.alipay.mobile.framework.locale.LocaleHelper");
            Method getInstance = localeHelperCls.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object localeHelperObject = getInstance.invoke(null);

            Method initSavedLocale = localeHelperCls.getDeclaredMethod("initSavedLocale", Application.class);
            initSavedLocale.setAccessible(true);
            initSavedLocale.invoke(localeHelperObject, mLauncherApplication);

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

    /**
     * Builds host Resources when none exist yet, or whenever checkWebViewPackage is false, in
     * which case cached bundle resources are cleared first. The saved locale goes to both the old
     * and new Resources, and the new ones replace LoadedApk.mResources; a null result is only
     * logged.
     */
    @Override
    public void setupResources(boolean checkWebViewPackage) {
        if (mResources == null || !checkWebViewPackage) {
            if (!checkWebViewPackage) {
                clearCachedBundleResources();
            }

            mResources = mResourcesManager.getHostResources();
            setLocaleToResources(mOldResources);

            if (mResources == null) {
                TraceLogger.w("LauncherApplicationWrapper", new RuntimeException("null == mResources after setupResources(" + checkWebViewPackage + ").getHostResources()"));
            } else {
                setLocaleToResources(mResources);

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
        // API 21 and 22 use the "lolipop" key, API 23 and above the "lolipop_mode" key, both
        // defaulting to true; API 20 and below return false.
        boolean preloadCookie = false;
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
        if ((!preInstall || !SystemUtil.shouldPreLoadCookieManager()) && preloadCookie && hostResources != null) {
            try {
                // 记录CookieManager加载前的assets路径，用于计算WebView新增的路径
                LinkedHashSet<String> originalAssets = WebViewCompat.getAssetPaths(hostResources.getAssets());
                mResources = hostResources;
                LinkedHashSet<String> newAssets = null;
                if (onHostResourcesCreatedFirstTime) {
                    if (LowEndDeviceUtil.needDowngradeStart(mLauncherApplication)) {
                        TraceLogger.d("LauncherApplicationWrapper", "do not create cookiemanager");
                    } else {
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
                    // An empty diff can mean the paths weren't added yet, since a worker thread
                    // may still be creating CookieManager. BundleResources not using origin assets
                    // then asks the system to add WebView resources and diffs again.
                    if (newAssets.isEmpty() && hostResources instanceof BundleResources) {
                        if (!((BundleResources) hostResources).isUseOriginAssets()) {
                            com.alipay.instantrun.log.Log.i("LauncherApplicationWrapper", "find newAssets is empty when CookieManager.getInstance() firstTime, retry WebViewCompat.invokeAddWebViewResBySystem()");
                            WebViewCompat.invokeAddWebViewResBySystem();
                            newAssets = WebViewCompat.getAssetPaths(hostResources.getAssets());
                            newAssets.removeAll(originalAssets);
                        }
                    }
                } else {
                    WebViewCompat.invokeAddWebViewResBySystem();

                    newAssets = WebViewCompat.getAssetPaths(hostResources.getAssets());
                    newAssets.removeAll(originalAssets);
                }
                // The added paths become the chrome source folders only when some were found and
                // "quinox_set_chrome_src_by_cookie" is on.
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
        // Cleared even when the preload was skipped, so the first-call path can run at most once.
        onHostResourcesCreatedFirstTime = false;
    }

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
        // The locale is also published through DataProvider and applied to both the original and
        // the replacement Resources.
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

        // Writes the locale into the Resources' own Configuration and applies it with the current
        // metrics; updateConfiguration errors are logged only.
        Configuration config = resource.getConfiguration();
        DisplayMetrics metric = resource.getDisplayMetrics();
        if (config != null) {
            config.locale = mSavedLocale;
            try {
                resource.updateConfiguration(config, metric);
            } catch (Exception e) {
                TraceLogger.w("LauncherApplicationWrapper", "setLocaleToResources", e);
            }
        }
    }

    private void replaceResource(Resources resources) {
        // 替换LoadedApk.mResources
        try {
            // Replaces the Resources held by the package info object, so later contexts created
            // from it see host Resources; any failure is rethrown unchanged.
            Field mResourcesField = mPackageInfo.getClass().getDeclaredField("mResources");
            mResourcesField.setAccessible(true);
            mResourcesField.set(mPackageInfo, resources);
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    private Object getPackageInfo() throws NoSuchFieldException, IllegalAccessException {
        try {
            // Reads the mPackageInfo field of the base context by reflection; any failure is
            // rethrown unchanged.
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
        // Uses the replacement Resources' assets once they exist, otherwise the super assets.
        return mResources == null ? mLauncherApplication.getSuperAssets() : mResources.getAssets();
    }

    @Override
    public Resources getResources() {
        // Before init, the super Resources are returned. Before boot finishes, the original
        // Resources are returned. After boot, the host Resources are built on first request, with
        // an error logged for a main-thread call, but a thread marked through markGettingWebPkg
        // gets the original ones.
        if (mOldResources == null) {
            return mLauncherApplication.getSuperResources();
        }
        if (mResources == null) {
            if (!mBootFinish) {
                return mOldResources;
            }
            if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
                TraceLogger.e("LauncherApplicationWrapper", new RuntimeException("You can't call ApplicationContext.getResources() during setupResource()"));
            }
            if (mResources == null) {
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
        // Until both Resources exist, the super theme is returned; if reading it throws, the code
        // below builds a theme from getResources.
        if (mOldResources == null || mResources == null) {
            try {
                return mLauncherApplication.getSuperTheme();
            } catch (Throwable t) {
                com.alipay.instantrun.log.Log.w("LauncherApplicationWrapper", t);
            }
        }

        // The theme is rebuilt while its Resources are not BundleResources: it copies the super
        // theme and then applies mThemeRes with force set to true.
        if (mTheme == null || !(mThemeResource instanceof BundleResources)) {
            mThemeResource = getResources();
            mTheme = mThemeResource.newTheme();
            theme = mLauncherApplication.getSuperTheme();
            if (theme != null) {
                mTheme.setTo(theme);
            }
            mTheme.applyStyle(mThemeRes, true);
        }

        return mTheme;
    }

    @Override
    public void setTheme(int resid) {
        // Stores the id on LauncherApplication and locally, so a rebuilt theme uses it.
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
        // Forwards to the agent when one exists; reflection errors are logged.
        if (mTarget != null) {
            try {
                mTarget.getClass().getMethod("onTerminate").invoke(mTarget);
            } catch (Exception e) {
                LogUtil.w("LauncherApplicationWrapper", "onTerminate()", e);
            }
        }
    }

    /**
     * Bundle resources get the new configuration before the agent is told; the instrumentation is
     * also flagged.
     */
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
        // Installed only for processes other than main and lite. FinalizerWatchdogDaemon errors
        // are only logged. A crash on the main thread is reported if AnomalousRestartProcessor
        // allows it, flushed, and the process killed with exit code 10. Other threads are reported
        // under their own rate limit and the process keeps running.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                String processName = mProcessInfo.getProcessAlias();
                String threadName = Thread.currentThread().getName();
                String errorMsg = "Sub process ( " + processName + " -- " + threadName + " ) throws an UncaughtException";
                // FinalizerWatchdogDaemon线程的异常只打印日志
                if ("FinalizerWatchdogDaemon".equals(threadName)) {
                    TraceLogger.e("LauncherApplicationWrapper", "The exception will not be wrote and uploaded to mdap, print this message in 'applog' only. " + errorMsg, ex);
                } else {
                    TraceLogger.e("LauncherApplicationWrapper", errorMsg, ex);

                    // 主线程抛出未捕获的异常，则关闭当前进程
                    if ("main".equalsIgnoreCase(threadName)) {
                        if (AnomalousRestartProcessor.getInstance().shouldReportOtherProcessException(System.currentTimeMillis())) {
                            MonitorLogger.sendCrash(MonitorLogger.MONITORPOINT_IGNORE_CRASH, ex, null);
                        }
                        MonitorLogger.flush(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(10);
                    } else {//子线程中抛出的未捕获的异常，不关闭进程
                        if (AnomalousRestartProcessor.getInstance().shouldReportOtherProcessOtherException(System.currentTimeMillis())) {
                            MonitorLogger.exception(MonitorLogger.MONITORPOINT_IGNORE_CRASH, ex, null);
                        }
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
        // Debug builds turn on every thread and VM check with log-only penalties.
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
        try {
            // Installs the leak reporter by reflection in debug builds; a failure is logged.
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
        // With no hot patch observer yet, the request is stored in cleanPatchAtLaunch instead.
        if (mHotPatch != null) {
            mHotPatch.cleanPatches();
        } else {
            // 补丁挂载以前调用清空，启动时生效
            cleanPatchAtLaunch = true;
        }
    }

    /**
     * Widget processes get null without starting anything. A service blocked by preload
     * interception throws IllegalStateException. Calls off the main thread may wait for the push
     * delay before starting.
     */
    @Override
    public ComponentName startService(Intent service) {
        long startTime = SystemClock.elapsedRealtime();
        if (mProcessInfo != null && mProcessInfo.isWidgetProcess()) {
            TraceLogger.d("LauncherApplicationWrapper", "widget startService return");
            return null;
        }
        if (interceptWhenPreload(service)) {
            throw new IllegalStateException("can't start service of other process when preload and process is background");
        }
        if (!isMainThread()) {
            waitForMainConnect(service);
            wairForLaunch(service);
        }

        if (service != null && service.getComponent() != null) {
            long costTime2 = SystemClock.elapsedRealtime() - startTime;
            TraceLogger.w("LauncherApplicationWrapper", "startService cost = " + costTime2 + " service:" + service.getComponent().getClassName());
        }
        return mLauncherApplication.superStartService(service);
    }

    /**
     * Same gates as startService, except a blocked bind returns false instead of throwing.
     */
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
        // The thread is checked by name, so any thread named "main" counts.
        if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
            isMainThread = true;
            TraceLogger.w("LauncherApplicationWrapper", "waitForLaunch thread is main");
        }
        return isMainThread;
    }

    /**
     * 主进程中启动 push 相关服务时，等待 notifyStartServiceLock() 唤醒或超时
     */
    private void waitForMainConnect(Intent service) {
        // Only a push service started in the main process waits, at most mExtJumpLockTime ms. It
        // also turns off wairForLaunch, and afterwards sets the bound to 0 so later calls go
        // through at once; notifyStartServiceLock ends the wait early.
        if (isPushService(service) && isMainProcess()) {
            synchronized (mExtJumpLock) {
                TraceLogger.w("LauncherApplicationWrapper", "mainConnectDelayPush delay 8");
                try {
                    mWaitForLaunch.set(false);
                    if(mExtJumpLockTime>0){
                        mExtJumpLock.wait(mExtJumpLockTime);
                    }
                    mExtJumpLockTime = 0;
                } catch(Throwable e) {
                    TraceLogger.e("LauncherApplicationWrapper", e);
                }
            }
        }
    }

    /**
     * 设置服务启动延迟
     */
    private void wairForLaunch(Intent service){
        wairForLaunchInnerSync(service);
    }

    /**
     * Synchronized, so concurrent callers queue. It delays only while mWaitForLaunch is true, for
     * the fixed package, with "push_delay_flag" on, "performance_startup" stored, and a push
     * service intent. The delay is 1000 ms or "boot_delay_push_time"; "2500" sleeps 2.5 s, and a
     * non-numeric value keeps 1000. The finally block turns it off after the first delay.
     */
    private synchronized void wairForLaunchInnerSync(Intent service) {
        if (mWaitForLaunch.get() == false) {
            return;
        }
        if (!"com.eg.android.AlipayGphone".equalsIgnoreCase(mPackageName)) {
            TraceLogger.w("LauncherApplicationWrapper", "wairForLaunch !Alipay");
            return;
        }
        SharedPreferences spf = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
        if (spf == null) {
            return;
        }
        boolean needDelay = spf.getBoolean("push_delay_flag", true);
        if (!needDelay) {
            TraceLogger.w("LauncherApplicationWrapper", "wairForLaunch needDelay is false");
            return;
        }
        if (!spf.contains("performance_startup")) {
            TraceLogger.w("LauncherApplicationWrapper", "wairForLaunch contains performance_startup");
            return;
        }
        if (!isPushService(service)) {
            return;
        }

        String val = spf.getString("boot_delay_push_time","");
        try {
            int delayTime = 1000;
            if (!TextUtils.isEmpty(val)) {
                try {delayTime = Integer.parseInt(val);}catch(Throwable e){}
            }
            Thread.sleep(delayTime);
        } catch (Throwable t) {
            TraceLogger.e("LauncherApplicationWrapper", t);
        } finally {
            mWaitForLaunch.set(false);
        }

    }

    private boolean isPushService(Intent service) {
        if (service == null) {
            TraceLogger.w("LauncherApplicationWrapper", "waitForLaunch service is null");
            return false;
        }
        ComponentName componentName = service.getComponent();
        if (componentName == null) {
            return false;
        }
        String intentName = componentName.getClassName();
        if (TextUtils.isEmpty(intentName)) {
            return false;
        }
        // Matches by substring of the component class name against four push-related services.
        if (intentName.contains("com.alipay.pushsdk.push.NotificationService")
            || intentName.contains("com.alipay.mobile.common.logging.process.LogServiceInPushProcess")
            || intentName.contains("com.alipay.pushsdk.push.AppInfoRecvIntentService")
            || intentName.contains("com.alipay.mobile.logmonitor.ClientMonitorService")) {
            TraceLogger.w("LauncherApplicationWrapper", "first start service is " + intentName + " delay");
            return true;
        } else {
            return false;
        }
    }
    private void setupInterceptWhenPreload(){
        // Blocks a service only in a main-process preload launch that is still preloading, with
        // flag bit 8 set, when the service is declared in another process. A service whose process
        // already runs is allowed while "preload_intercept_bind_exist_process" is on; errors allow
        // the start.
        SystemUtil.setInterceptWhenPreloadCallable(new CallableP1<Intent, Boolean>() {
            @Override
            public Boolean call(Intent serviceIntent) {
                if (!(mProcessInfo.isMainProcess() && SystemUtil.isPreloadLaunch() && (!mPreloadBizStarted.get() || mPreloadingActivity.get()))
                        || serviceIntent == null) {
                    return false;
                }

                // 预加载策略未开启该标志位时不拦截
                int preloadFlag = PreloadPolicy.getFlag(mLauncherApplication);
                if((preloadFlag & 8)==0){
                    return false;
                }
                try{
                    ComponentName componentName = serviceIntent.getComponent();
                    if (componentName != null) {
                        if (mServices == null) {
                            synchronized (this) {
                                if (mServices == null) {
                                    String packageName = mLauncherApplication.getPackageName();
                                    PackageInfo pkgInfo = mLauncherApplication.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
                                    mServices = pkgInfo.services;
                                }
                            }
                        }
                        if (mServices != null) {
                            String packageName = mLauncherApplication.getPackageName();
                            for (ServiceInfo serviceInfo:mServices) {
                                if (componentName.getClassName().equals(serviceInfo.name)) {
                                    if (!packageName.equals(serviceInfo.processName)) {
                                        boolean allowLaunch = false;
                                        try {
                                            SharedPreferences spf = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
                                            if (spf.getBoolean("preload_intercept_bind_exist_process",true)) {

                                                ActivityManager activityManager=(ActivityManager)mLauncherApplication.getSystemService(Context.ACTIVITY_SERVICE);
                                                if (activityManager != null){
                                                    List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                                                    if (list != null) {
                                                        for (ActivityManager.RunningAppProcessInfo processInfo:list) {
                                                            if (TextUtils.equals(serviceInfo.processName, processInfo.processName)) {
                                                                allowLaunch = true;
                                                                TraceLogger.i("LauncherApplicationWrapper", "process:"+serviceInfo.processName+" already exist, allow launch "+serviceInfo.name);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }catch(Throwable e){
                                            TraceLogger.w("LauncherApplicationWrapper", e);
                                        }
                                        if (!allowLaunch) {
                                            TraceLogger.i("LauncherApplicationWrapper", "intercept process " + serviceInfo.processName + " launch for "+serviceIntent.toString());
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }catch (Throwable e){
                    TraceLogger.w("LauncherApplicationWrapper", "startService",e);
                }
                return false;
            }
        });
    }

    private boolean interceptWhenPreload(Intent serviceIntent){
        // Goes through SystemUtil, which holds the callable registered by
        // setupInterceptWhenPreload.
        return SystemUtil.interceptWhenPreload(serviceIntent);
    }

    /**
     * setup permission gate
     */
    private void setupPermissionGate(){
        try {
            ReflectUtil.invokeMethod("com.alipay.mobile.permission.PermissionGate", "createInstance", new Class[] { Application.class }, new Object[] { mLauncherApplication });
        } catch (Throwable t) {
            TraceLogger.w("LauncherApplicationWrapper","Failed to setupPermissionGate()", t);
        }
    }

    private void preloadResource() {
        // Only the main process preloads host resources, and only when not downgraded, when
        // "quinox_preload_resource" is on, and when there is no upgrade, new install or downgrade.
        if (LaunchStrategy.PRELOAD_DOWNGRADE || !mProcessInfo.isMainProcess()){
            return;
        }
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
        if (!sp.getBoolean("quinox_preload_resource", true)){
            TraceLogger.i("LauncherApplicationWrapper","quinox preload resource, but config say we can not do it.");
            return;
        }

        UpgradeHelper.UpgradeEnum upgradeEnum = UpgradeHelper.getInstance(mLauncherApplication).getUpgrade();
        if (upgradeEnum != UpgradeHelper.UpgradeEnum.NONE){
            TraceLogger.i("LauncherApplicationWrapper","preload resource, but detect upgrade/new/downgrade, ignore.");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long b = SystemClock.elapsedRealtime();
                    android.os.Process.setThreadPriority(-20);
                    // Builds host resources on a priority -20 thread, so later getHostResources
                    // calls find them ready.
                    mResourcesManager.getHostResources();
                    TraceLogger.i("LauncherApplicationWrapper","preload resource finished, cost:" + (SystemClock.elapsedRealtime()- b));
                } catch (Throwable t) {
                    TraceLogger.e("LauncherApplicationWrapper","preload resource failed.", t);
                }
            }
        }, "resource-preload").start();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode){
        // Records every name and mode. The fast lower-level lookup is used only with the
        // context-lock option on, in main or lite, for MODE_PRIVATE and a non-empty name; the
        // assignment inside the condition keeps its result, and null falls back to the super
        // implementation.
        LoadedSpRecorder.recordIfNeed(name, mode);
        SharedPreferences sp;
        if (!mContextLockOpt || mProcessInfo == null || !(mProcessInfo.isMainProcess() || mProcessInfo.isLiteProcess())
                || mode != Context.MODE_PRIVATE || TextUtils.isEmpty(name)
                || (sp = SharedPreferenceUtil.getInstance().getSharedPreferencesBottom(mBaseContext, name, mode)) == null){
            sp = mLauncherApplication.getSuperSharedPerferences(name, mode);
        }
        return sp;
    }

    @Override
    public File getFilesDir(){
        File dir;
        // Caching happens only in the main process with the context-lock option on. A value is
        // reused for 30000 ms: fetched at 10 s, it is returned until 40 s, then fetched again.
        if (!mContextLockOpt || mProcessInfo == null || !mProcessInfo.isMainProcess()){
            dir = mLauncherApplication.getSuperFilesDir();
        }else{
            long now = SystemClock.elapsedRealtime();
            if (mFilesDir == null || (now - mFilesDirUpdateTime) > 30000){
                mFilesDir = mLauncherApplication.getSuperFilesDir();
                mFilesDirUpdateTime = now;
            }
            dir = mFilesDir;
        }
        return dir;
    }

    @Override
    public File getExternalFilesDir(String type){
        File dir;
        if (!mContextLockOpt || mProcessInfo == null || !mProcessInfo.isMainProcess()){
            dir = mLauncherApplication.getSuperExternalFilesDir(type);
        }else{
            String key = type;
            if (type == null){
                key = "type_null_string";
            }else if (TextUtils.isEmpty(type)){
                key = "type_empty_string";
            }
            dir = mExternalFilesDir.get(key);
            long now = SystemClock.elapsedRealtime();
            // One shared timestamp covers all types, so refreshing any type restarts the 30000 ms
            // window for every cached type; a null result is not cached and is fetched again next
            // time.
            if (dir == null || (now - mExternalFilesDirUpdateTime) > 30000){
                dir = mLauncherApplication.getSuperExternalFilesDir(type);
                if (dir != null) {
                    mExternalFilesDir.put(key, dir);
                }
                mExternalFilesDirUpdateTime = now;
            }
        }
        return dir;
    }

    @Override
    public File getCacheDir(){
        File dir;
        if (!mContextLockOpt || mProcessInfo == null || !mProcessInfo.isMainProcess()){
            dir = mLauncherApplication.getSuperCacheDir();
        }else{
            long now = SystemClock.elapsedRealtime();
            if (mCacheDir == null || (now - mCacheDirUpdateTime) > 30000){
                mCacheDir = mLauncherApplication.getSuperCacheDir();
                mCacheDirUpdateTime = now;
            }
            dir = mCacheDir;
        }
        return dir;
    }

    @Override
    public File getExternalCacheDir(){
        File dir;
        if (!mContextLockOpt || mProcessInfo == null || !mProcessInfo.isMainProcess()){
            dir = mLauncherApplication.getSuperExternalCacheDir();
        }else{
            long now = SystemClock.elapsedRealtime();
            if (mExternalCacheDir == null || (now - mExternalCacheDirUpdateTime) > 30000){
                mExternalCacheDir = mLauncherApplication.getSuperExternalCacheDir();
                mExternalCacheDirUpdateTime = now;
            }
            dir = mExternalCacheDir;
        }
        return dir;
    }

    @Override
    public ContentResolver getContentResolver(){
        // Gets the super content resolver and lets ContentResolvers adjust it before returning.
        ContentResolver cr = mLauncherApplication.getSuperContentResolver();
        ContentResolvers.fixTargetSdkInParallel(cr);
        return cr;
    }

    @Override
    public ProcessInfo getProcessInfo() {
        return mProcessInfo;
    }

    @Override
    public void postInit() {
        TraceLogger.i("LauncherApplicationWrapper", "application postinit: mPostInitDone= " + mPostInitDone);
        if (!mPostInitDone.compareAndSet(false, true)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("mytest", "application postinit start");
                Log.i("mytest", "application postinit step 1");
                launcherApplicationAgentRestoreState(mObservable.countObservers() > 0);

                Log.i("mytest", "application postinit step RestoreState");

                launcherApplicationAgentPostInit();

                Log.i("mytest", "application postinit step AgentPostInit");

                StartupSafeguard.getInstance().setStopJitState(1);

                mProcessInfo.isMainProcess();
                Log.i("mytest", "application postinit step startHookBundlePreLoad");

                mProcessInfo.isMainProcess();

                UpgradeHelper.UpgradeEnum upgradeEnum = UpgradeHelper.getInstance(mLauncherApplication).getUpgrade();
                if (upgradeEnum != UpgradeHelper.UpgradeEnum.NONE){
                    MonitorLogger.cuClearException(mLauncherApplication, null);
                }

                Log.w("mytest","LauncherApplication.NEED_SYNC = "+LauncherApplication.NEED_SYNC);
                if (LauncherApplication.NEED_SYNC) {
                    try {
                        Class<?> clz = Class.forName("com.alipay.mobile.framework.app.ui.ActivityHelper");
                        Method m = clz.getDeclaredMethod("startFrameworkPipeLine");
                        m.invoke(null);
                    } catch (Throwable th) {
                    }
                }
                if (mProcessInfo.isMainProcess()) {
                    MonitorLogger.cuRecordNewLaunchTime(mLauncherApplication,StartupSafeguard.getInstance().getMainCurrentLaunchTime());
                }
                try {
                    if (mProcessInfo.isMainProcess()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(10 * 1000L);
                                    MemorySqueezer ms = MemorySqueezer.getInstance(mLauncherApplication);
                                    if (ms.enableIntercepter()) {
                                        ms.addMallocIntercepter();
                                    }
                                } catch (Throwable t) {
                                }
                            }
                        }).start();
                    }
                } catch (Throwable t) {
                }
            }
        }).start();
    }

    /**
     * 通知Service被启动了
     */
    public void notifyStartServiceLock() {
        try {
            // Wakes any thread waiting in waitForMainConnect and sets the wait bound to 0, so no
            // later push start waits.
            synchronized (mExtJumpLock) {
                TraceLogger.i("LauncherApplicationWrapper", "notifyStartServiceLock");
                mExtJumpLock.notifyAll();
                TraceLogger.i("LauncherApplicationWrapper", "notifyStartServiceLock notifyAll");
            }
            mExtJumpLockTime = 0;
        } catch (Throwable e) {
            TraceLogger.e("LauncherApplicationWrapper", e);
        }
    }

    private void registerAbnormalListenerForConfig(){
        // Registers the config self-healing listener when the class exists; all failures are
        // silent.
        String cls="com.alipay.mobile.base.config.SelfHealingCenter";
        try {
            Method m = Class.forName(cls).getMethod("registerAbnormalListener");
            m.setAccessible(true);
            m.invoke(null);
            TraceLogger.i("LauncherApplicationWrapper","registerAbnormalListenerForConfig success");
        } catch (Throwable e) {
        }
    }

    /**
     * multiDex 尚未安装完毕时，等待其安装完成
     */
    public void tryWaitInstallMultiDex() {
        // Blocks until the background multidex install in attachBaseContext finishes; does nothing
        // when multidex was already installed or no installer exists.
        if (!isInstallMultiDex && mQuinoxMultiDex != null) {
            mQuinoxMultiDex.waitInstall();
        }
    }

    /**
     * @return <code>true</code> on API 22 and above, else the multidex capability flag
     */
    public static boolean isVMCapable() {
        // API 22 and above always counts as capable; older APIs use the flag in b.a as it stands.
        if (Build.VERSION.SDK_INT >= 22) {
            return true;
        } else {
            return android.support.multidex.b.a;
        }
    }

    /**
     * Documents the values stored in mVerifyClassResult and mSuspendGcResult; the code assigns
     * them as plain literals.
     */
    @interface HookResult {
        int NONE = 0;
        int SUCCEED = 1;
        int FUSE = 2;
        int UNSUPPORTED_API_LEVEL = 3;
        int DISABLED_BY_FLAG = 4;
    }

    /**
     * Throws t as it is, checked or not; the return type lets callers write {@code throw rethrow(t)}.
     */
    private static RuntimeException rethrow(Throwable t) {
        return LauncherApplicationWrapper.<RuntimeException>sneakyThrow(t);
    }

    /**
     * Same as rethrow; the callers in this class use this name in their throw statements.
     */
    private static RuntimeException rethrow$(Throwable t) {
        return rethrow(t);
    }

    /**
     * The cast to the type variable is erased and not checked at run time, and T is inferred as
     * RuntimeException at the call site, so a checked Throwable leaves without being declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
