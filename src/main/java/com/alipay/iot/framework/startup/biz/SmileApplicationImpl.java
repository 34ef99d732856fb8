/*
 * Drives the app's startup in two stages. attachBaseContext sets thread-proxy config, logging,
 * safe mode, an optional background ANTSP init, the instant-run service, the stored related app
 * version and Squirrel. onCreate then sets OpenMP environment variables, networking, AppInfo,
 * DeviceInfo and ComLog forwarding, crash and watchdog monitoring, framework services and a
 * main-process background task. Build settings copied in by setBuildConfig supply DEBUG,
 * BUILD_TYPE, FLAVOR_NEW, TEMPLATE_MODE and ENABLE_SS; lookups made before it runs fall back to
 * false or the given default. The bulletchat process stops after the common libraries and the
 * safemode process after APM, while preference getters switch to ANTSP only once its background
 * init has flagged completion.
 */
package com.alipay.iot.framework.startup.biz;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.antsp.biz.ANTSPManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.cloudfix.api.IotInstantRunService;
import com.alipay.iot.framework.startup.api.IPreferences;
import com.alipay.iot.framework.startup.api.SmileApplication;
import com.alipay.iot.framework.startup.biz.manager.ConfigManager2;
import com.alipay.iot.framework.startup.biz.manager.SharedPreferencesManager;
import com.alipay.iot.framework.startup.biz.manager.StartupRecordManager;
import com.alipay.iot.middleware.apm.api.AppProcessUtils;
import com.alipay.iot.middleware.apm.api.SafeModeManager;
import com.alipay.iot.middleware.apm.api.SoManager;
import com.alipay.iot.middleware.apm.api.StabilityManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.NetworkManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.iot.sdk.squirrel.open.Squirrel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.log.Logger;
import com.alipay.zoloz.common.utils.EnvUtils;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public class SmileApplicationImpl extends SmileApplication {
    private static final String TAG = "SmileApplicationImpl";
    /**
     * Static redirect checked at the top of each method: when it is non-null and PatchProxy.proxy
     * reports isSupported, the method returns at once, with the proxy's result where it has one,
     * and skips its own body. Each anonymous class and the receiver declare their own field of the
     * same name.
     */
    public static ChangeQuickRedirect 支Asm;
    /** ★ 收到退出广播后延迟退出进程的时间（毫秒） */
    public static int EXIT_DELAY = 400;
    /**
     * Host Application given at construction; receivers, DeviceInfo, ServiceManager and the log
     * config are set up on it rather than on the Context arguments.
     */
    Application application;
    /**
     * Private copy of the build settings that both getBuild*Value helpers read; it stays empty
     * until setBuildConfig is called.
     */
    private Map<String, Object> buildConfig = new HashMap<String, Object>();
    /**
     * Compared with AppInfo's process name in onCreate to end initialization early in that
     * process.
     */
    private static String bulletChatProcessName = "com.alipay.zoloz.smile:bulletchat";

    public SmileApplicationImpl(Application application) {
        this.application = application;
    }

    @Override
    public void setBuildConfig(Map<String, Object> buildConfig) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{buildConfig}, this, 支Asm, false, "setBuildConfig(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cleared first, so each call replaces the previous settings. A null or empty argument
        // leaves the map empty and every lookup falls back to its default. Entries are copied, so
        // later changes to the caller's map are not seen.
        this.buildConfig.clear();
        if (buildConfig != null && !buildConfig.isEmpty()) {
            this.buildConfig.putAll(buildConfig);
        }

        BioLog.i(TAG, "setBuildConfig:" + this.buildConfig.toString());
    }

    @Override
    public void attachBaseContext(Context base, long startTime) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{base, new Long(startTime)}, this, 支Asm, false, "attachBaseContext(android.content.Context,long)", new Class[]{Context.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Runs before the try below, so an exception here is not swallowed and ends
        // attachBaseContext.
        ConfigManager2.setThreadProxyConfig(base);

        // LogManager, safe mode and ANTSP share one try block; a Throwable from any of them is
        // only logged, and the remaining steps inside the block are skipped.
        try {
            LogManager.getInstance().init(base);
            /** ★ 此处attach SafeModeManager */
            SafeModeManager.getInstance().attach(application);
            // antsp
            if (Build.VERSION.SDK_INT >= 21 && ConfigManager2.getAntspStatus() != 0) {
                // Needs API 21 or later and a non-zero ANTSP status. The init finishes on another
                // thread, so it may not be ready when attachBaseContext returns; this is why both
                // preference getters also check isAntspInitialized.
                initANTSP(base);
            }
        } catch (Throwable e) {
            BioLog.w(TAG, e);
        }

        // If setBuildConfig has not run yet, or DEBUG is missing or not a Boolean, false is
        // passed.
        IotInstantRunService.getInstance(base).init(getBuildBooleanValue("DEBUG"));

        /* relatedAppVersion存储到biz层 */
        setBundleAppVersion(base);

        /** ★ 启动Squirrel */
        Squirrel.get().boot(base, application);

        // startTime is compared with elapsedRealtime, so it must come from the same clock; e.g.
        // 1500 - 1200 records 300 ms as the attachBaseContext time.
        long time = SystemClock.elapsedRealtime() - startTime;
        StartupRecordManager.setAttachBaseContextTime(time);
        BioLog.d(TAG, "attachBaseContext()...time:" + time);
    }

    @Override
    public void onCreate(long startTime) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{new Long(startTime)}, this, 支Asm, false, "onCreate(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Measures from the caller's startTime up to this point, before any of this method's own
        // work.
        StartupRecordManager.setSuperOnCreateTime(SystemClock.elapsedRealtime() - startTime);
        /** ★ OMP环境变量配置 */
        setCompileEnvForOmp();

        // A missing BUILD_TYPE gives "", which counts as neither debug nor monitor in
        // initCommonLib and initApm.
        String buildType = getBuildStringValue("BUILD_TYPE", "");

        /** ★ net初始化  */
        initCommonLib(application, buildType);

        /** ★ bulletchat进程不再做后续初始化 */
        if (AppInfo.getInstance() != null && TextUtils.equals(AppInfo.getInstance().getProcessName(), bulletChatProcessName)) {
            BioLog.d(TAG, "application in bulletchat context");
            return;
        }

        // Every process except bulletchat reaches this point. The flag decides whether the
        // watchdog, ServiceManager and the async task are set up. A process whose alias is
        // safemode still gets crash handling from initApm but stops before the library hook,
        // framework init and async task.
        boolean isMainProcess = AppInfo.getInstance().isMainProcess();

        /** ★ 此处初始化apm模块的功能 */
        initApm(isMainProcess, application, buildType);

        /** ★ 在safeMode中不能再初始化其他逻辑了 */
        if (!"safemode".equals(LoggerFactory.getProcessInfo().getProcessAlias())) {

            /* ★ 按需hook so库的加载路径 */
            if (SoManager.needHookLibrary(application)) {
                SoManager.hookLibraryPath(application);
            }

            /** ★ 框架初始化  */
            initFramework(isMainProcess, application);

            /** ★ 异步初始化任务 */
            asyncInitTask(isMainProcess);

            // Covers the whole of onCreate from startTime; it and the final perf record are
            // written only outside safemode and bulletchat.
            StartupRecordManager.setPortalStartupTime(SystemClock.elapsedRealtime() - startTime);
            StartupRecordManager.recordFinalPerf(application);
        }
    }

    @Override
    public void onLowMemory() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "onLowMemory()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        /** ★ 记录内存不足时的一些信息 */
        StabilityManager.getInstance().recordLowMemory();
    }

    /**
     * ANTSP is used only after initANTSP's background thread has set the initialized flag. Before
     * that, or if its init threw, calls go to SharedPreferencesManager, so callers asking for the
     * same name early and late are served by different managers.
     */
    @Override
    public SharedPreferences getCachedSharedPreferences(IPreferences preferences, String name, int mode) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{preferences, name, mode}, this, 支Asm, false, "getCachedSharedPreferences(com.alipay.iot.framework.startup.api.IPreferences,java.lang.String,int)", new Class[]{IPreferences.class, String.class, Integer.TYPE}, SharedPreferences.class);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }

        /**
         * ★ ANTSP开启且初始化完成时使用ANTSP，否则使用缓存的SharedPreferences
         */
        if (ConfigManager2.getAntspStatus() != 0 && ConfigManager2.isAntspInitialized()) {
            return ANTSPManager.getInstance().getSharedPreferences(name, mode);
        } else {
            return SharedPreferencesManager.getSharedPreferences(preferences, name, mode);
        }
    }

    /**
     * ★ ANTSP未开启或未初始化完成时返回null
     */
    @Override
    public SharedPreferences getAntSpSharedPreferences(String name, int mode) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name, mode}, this, 支Asm, false, "getAntSpSharedPreferences(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, SharedPreferences.class);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }

        // Gives no fallback store, so callers must handle null, including during the window while
        // the background ANTSP init is still running.
        return (ConfigManager2.getAntspStatus() != 0 && ConfigManager2.isAntspInitialized()) ? ANTSPManager.getInstance().getSharedPreferences(name, mode) : null;
    }

    /**
     * 初始化ANT_SP模块
     * @param base
     */
    private void initANTSP(final Context base) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{base}, this, 支Asm, false, "initANTSP(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // The initialized flag is set only after init returns without an exception, so a failed
        // init leaves both preference getters on the non-ANTSP path.
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect 支Asm;

            @Override
            public final void run() {
                if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                try {
                    // uptimeMillis before and after init gives the logged duration, e.g. 5230 -
                    // 5100 = 130 ms.
                    long time = SystemClock.uptimeMillis();
                    ANTSPManager.getInstance().init();
                    time = SystemClock.uptimeMillis() - time;
                    BioLog.i("ANTSP", "Initial time: " + String.valueOf(time));
                    ConfigManager2.setAntspInitialized();
                } catch (Exception e) {
                    // Only Exception is caught here; an Error thrown by init is not.
                    BioLog.e(TAG, "initAntSP error, e =" + String.valueOf(e));
                }
            }
        });
    }

    /**
     * 设置bundle 引入的外部app的版本
     *
     * @param context
     */
    private void setBundleAppVersion(Context context) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context}, this, 支Asm, false, "setBundleAppVersion(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or missing stored value leaves the log context unchanged.
        String relatedAppVersion = SharedPreferenceUtils.get(context, "relatedAppVersion", "");
        if (!TextUtils.isEmpty(relatedAppVersion)) {
            LoggerFactory.getLogContext().putBizExternParams("relatedAppVersion", relatedAppVersion);
            BioLog.i(TAG, "setBundleAppVersion:" + relatedAppVersion);
        }
    }

    /**
     * 设置OpenMP的环境变量
     */
    private void setCompileEnvForOmp() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "setCompileEnvForOmp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        /**
         * ★ 让OpenMP线程空闲时不自旋等待
         */
        {
            // Overwrite is true, so any existing values in the process environment are replaced.
            // Any Throwable from setenv is only logged, and onCreate carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    Os.setenv("OMP_WAIT_POLICY", "passive", true);
                    Os.setenv("KMP_BLOCKTIME", "0", true);
                    Os.setenv("GOMP_SPINCOUNT", "0", true);
                } catch (Throwable t) {
                    BioLog.i("SmileApplicationImpl", "config OS failed!:" + t);
                }
            }
        }
    }

    /**
     * 初始化网络、AppInfo、DeviceInfo和日志
     * @param context
     * @param buildType
     */
    private void initCommonLib(Context context, String buildType) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context, buildType}, this, 支Asm, false, "initCommonLib(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        long startTime = SystemClock.elapsedRealtime();
        // Network debug mode is on only for BUILD_TYPE debug or monitor; any other value,
        // including the empty default, turns it off.
        NetworkManager.getInstance().init(context, ("debug".equals(buildType) || "monitor".equals(buildType)) ? true : false);

        // AppInfo is created here because onCreate reads it right after this method for the
        // bulletchat and main-process checks.
        initAppInfo(context);

        DeviceInfo.createInstance(application);
        // DeviceInfo is created on the line above, before mockUserId reads its SN and utdid.
        NetworkManager.getInstance().setUserId(mockUserId(DeviceInfo.getInstance()));
        /** ★ ComLog的日志转发到BioLog */
        ComLog.setLogger(new Logger() {
            public static ChangeQuickRedirect 支Asm;

            // Verbose messages are dropped. The other levels forward to the matching BioLog method
            // and return 0.
            @Override
            public int verbose(String tag, String msg) {
                return 0;
            }

            @Override
            public int debug(String tag, String msg) {
                if (支Asm != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }

                BioLog.d(tag, msg);
                return 0;
            }

            @Override
            public int info(String tag, String msg) {
                if (支Asm != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }

                BioLog.i(tag, msg);
                return 0;
            }

            @Override
            public int warn(String tag, String msg) {
                if (支Asm != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }

                BioLog.w(tag, msg);
                return 0;
            }

            @Override
            public int error(String tag, String msg) {
                if (支Asm != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, this, 支Asm, false, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }

                BioLog.e(tag, msg);
                return 0;
            }

            @Override
            public String getStackTraceString(Throwable tr) {
                if (支Asm != null) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{tr}, this, 支Asm, false, "getStackTraceString(java.lang.Throwable)", new Class[]{Throwable.class}, String.class);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                // Stack traces are formatted by the platform Log helper, not by BioLog.
                return Log.getStackTraceString(tr);
            }
        });
        long endTime = SystemClock.elapsedRealtime();
        BioLog.d(TAG, "initCommonLib()...time:" + (endTime - startTime));
    }

    /**
     * 优先使用SN作为userId，没有SN时使用utdid
     */
    private static String mockUserId(DeviceInfo deviceInfo) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{deviceInfo}, null, 支Asm, true, "mockUserId(com.alipay.iot.middleware.device.api.DeviceInfo)", new Class[]{DeviceInfo.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // A non-empty SN is used as is. Otherwise, for example, a utdid of abc gives utdid_abc; a
        // null utdid would give utdid_null.
        String userId = deviceInfo.getSn();
        if (TextUtils.isEmpty(userId)) {
            userId = "utdid_" + deviceInfo.getUtdid();
        }
        return userId;
    }

    private void initAppInfo(Context context) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context}, this, 支Asm, false, "initAppInfo(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Values come from buildConfig: a missing FLAVOR_NEW or TEMPLATE_MODE is stored as "", and
        // a missing ENABLE_SS as false.
        AppInfo.createInstance(context);
        AppInfo instance = AppInfo.getInstance();
        instance.setProperty("property_key_flavor", getBuildStringValue("FLAVOR_NEW", ""));
        instance.setProperty("property_key_template_mode", getBuildStringValue("TEMPLATE_MODE", ""));
        instance.setProperty("enableSs", getBuildBooleanValue("ENABLE_SS"));
        instance.setHotPatchVersion(LoggerFactory.getLogContext().getHotpatchVersion());
    }

    /**
     * 初始化APM相关的模块
     * @param isMainProcess
     * @param base
     * @param buildType
     */
    @SuppressWarnings("unused")
    private void initApm(boolean isMainProcess, Context base, String buildType) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{(byte) (isMainProcess ? 1 : 0), base, buildType}, this, 支Asm, false, "initApm(boolean,android.content.Context,java.lang.String)", new Class[]{Boolean.TYPE, Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        long startTime = SystemClock.elapsedRealtime();
        // Only the main process starts the watchdog, in debug form for BUILD_TYPE debug or
        // monitor. The crash setup below runs in every process that reaches initApm and is told
        // whether it is the main one.
        if (isMainProcess) {
            StabilityManager.getInstance().initWatchDog(base, ("debug".equals(buildType) || "monitor".equals(buildType)) ? true : false);
        }
        StabilityManager.getInstance().initCrash(base, isMainProcess);
        long endTime = SystemClock.elapsedRealtime();
        BioLog.d(TAG, "initApm()...time:" + (endTime - startTime));
    }

    @SuppressWarnings("unused")
    private void initFramework(boolean isMainProcess, Context base) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{(byte) (isMainProcess ? 1 : 0), base}, this, 支Asm, false, "initFramework(boolean,android.content.Context)", new Class[]{Boolean.TYPE, Context.class}, Void.TYPE).isSupported) {
            return;
        }

        long startTime = SystemClock.elapsedRealtime();
        {
            if (isMainProcess) {
                // Only the main process creates ServiceManager; other processes skip the block and
                // only log the timing.
                ServiceManager.createInstance(application);
                // debuggable版本路由到指定环境，未指定时使用online
                if (AppInfo.getInstance().isDebuggable()) {
                    // Non-debuggable builds skip this and call init without setting an env. An
                    // empty or null value from EnvUtils becomes online, while a value such as test
                    // is passed through unchanged.
                    String providerEnv = EnvUtils.getEnv(base);
                    BioLog.i(TAG, "providerEnv=" + providerEnv);
                    String env = TextUtils.isEmpty(providerEnv) ? "online" : providerEnv;
                    ServiceManager.getInstance().setEnv(env);
                }
                // Called after setEnv, so in debuggable builds init starts with the env chosen
                // above.
                ServiceManager.getInstance().init();
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        BioLog.d(TAG, "initFramework()...time:" + (endTime - startTime));
    }

    @SuppressWarnings("unused")
    private void asyncInitTask(final boolean isMainProcess) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{(byte) (isMainProcess ? 1 : 0)}, this, 支Asm, false, "asyncInitTask(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Non-main processes get no background task, so they have no stop-broadcast receiver,
        // traffic init, Lottie executor, log config or multi-process check.
        if (isMainProcess) {
            ThreadUtils.execute(new Runnable() {
                public static ChangeQuickRedirect 支Asm;

                @Override
                public void run() {
                    if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    /* stat */
                    SoManager.record();

                    /** ★ Net-API中的异步初始化部分  */
                    NetworkManager.getInstance().initTraffic(application);

                    BioLog.i("smiletopay", "smiletopay registerReceiver!");
                    // Registered from this background thread, but a receiver registered without a
                    // handler still has onReceive called on the main thread.
                    AuthBroadCastReceiver authReceiver = new AuthBroadCastReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.alipay.zoloz.stop.smiletopay");//绑定行为
                    // The sender is another app, so from Android 13 the receiver is registered as exported.
                    if (Build.VERSION.SDK_INT >= 33) {
                        application.registerReceiver(authReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        application.registerReceiver(authReceiver, intentFilter);//注册
                    }

                    //setupLottieExecutor
                    ConfigManager2.setupLottieExecutor();
                    //设置Log config
                    setLogConfig();


                    /** ★ 多进程，清理进程 */
                    if (AppProcessUtils.hasMultiProcess(application, application.getPackageName())) {
                        // When AppProcessUtils.hasMultiProcess reports true for this package,
                        // StabilityManager is asked to kill the process after a delay, with the
                        // reason "multi main process".
                        StabilityManager.getInstance().delayedKillProcess("multi main process");
                    }
                }
            }, "asyncInitTask_init");
        }
    }

    /**
     * 收到停止广播后延迟退出进程
     */
    @MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
    public class AuthBroadCastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect 支Asm;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (支Asm != null && PatchProxy.proxy(new Object[]{context, intent}, this, 支Asm, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }

            // Every matching broadcast schedules an exit; only the main process also submits the
            // vd_protect_kill behavior log first.
            BioLog.i("smiletopay", "smile to pay receive msg!");
            /**
             * ★ 进程优化：收到了smiletopay 的消息就自杀
             */
            if (AppInfo.getInstance().isMainProcess()) {
                /** ★ 进程优化：进程正常退出打点 */
                AlipayLoggerFactory.getBehaviorLogger().add("vd_protect_kill").param("type", "BROADCAST").submit();
            }

            // new Handler() binds to the current thread's Looper, which is the main thread here.
            // The exit runs EXIT_DELAY ms later, 400 unless changed, after the log submit above
            // has returned.
            new android.os.Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect 支Asm;

                @Override
                public void run() {
                    if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    AppProcessUtils.exit("receive kill-self msg");
                }
            }, EXIT_DELAY);
        }
    }

    private void setLogConfig() {
        if (支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "setLogConfig()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Runs on the async thread; a null result leaves LogManager's current config as it was.
        LogManager.LogConfig logConfig = ConfigManager2.getLogConfigFromSp(application);
        if (null != logConfig) {
            LogManager.getInstance().setLogConfig(logConfig);
        }
    }

    private boolean getBuildBooleanValue(String key) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, (byte) 0}, this, 支Asm, false, "getBuildBooleanValue(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // Stays false unless the key is non-empty and mapped. A non-Boolean value throws
        // ClassCastException, which is logged and still gives false; e.g. DEBUG mapped to true
        // gives true, but mapped to the String "true" gives false.
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            try {
                Object r = this.buildConfig.get(key);
                if (r != null) {
                    result = ((Boolean) r).booleanValue();
                }
            } catch (Throwable t) {
                BioLog.e(TAG, t);
            }
        }

        return result;
    }

    private String getBuildStringValue(String key, String defaultValue) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, this, 支Asm, false, "getBuildStringValue(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Stays the default unless the key is non-empty and mapped to a non-null value. A
        // non-String value fails the cast before the assignment, so the error is logged and the
        // default is returned; e.g. BUILD_TYPE mapped to 1 gives "" when the default is "".
        String result = defaultValue;
        if (!TextUtils.isEmpty(key)) {
            try {
                Object r = this.buildConfig.get(key);
                if (r != null) {
                    result = (String) r;
                }
            } catch (Throwable t) {
                BioLog.e(TAG, t);
            }
        }
        return result;
    }
}
