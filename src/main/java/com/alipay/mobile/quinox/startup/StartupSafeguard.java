/*
 * Guards process startup. It times the launch and the main-thread preparation, counts crashes and
 * hangs across launches in shared preferences, and escalates from reporting to repair steps and,
 * at a limit, to wiping user data. A singleton gets its application context from init.
 * setupNativeCrashEnv must run early in each launch, because it rotates the previous and current
 * launch times that every crash check compares against. setStartupPending and
 * setInternalPreparePending arm timer tasks whose runnables sample stacks, report to the monitor
 * logger and may kill the process. Crash counts flow through takeStartupRecordTimes or
 * takeContinuousCrashTimes into recordStartupFailure or handleContinuousCrashTimes, which disable
 * manifest-declared components, request MD5 checks, delete damaged dex files or clear patches,
 * while native crash files from the previous run are parsed by analyzeNativeCrash and
 * processNativeCrashFile.
 */
package com.alipay.mobile.quinox.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.InflateException;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.region.api.RegionContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.quinox.ActivityLifecycleCallback;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.error.BundleResourceException;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.quinox.perfhelper.NougatPolicy;
import com.alipay.mobile.quinox.utils.ApiCompat;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.Recorder;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.ThreadDumpUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;
import com.alipay.mobile.quinox.utils.crash.FusionUtil;
import com.alipay.mobile.quinox.utils.crash.JavaCrashInfo;
import com.alipay.mobile.quinox.utils.crash.UcCrashInfo;
import com.alipay.mobile.quinox.utils.crash.UcNativeCrashApi;
import com.alipay.profiledealer.ProfileUtil;
import com.alipay.profilo.ProfiloManager;
import com.alipay.profilo.ProfiloUtil;
import com.alipay.stability.Stability;
import com.alipay.stability.abnormal.api.model.Abnormal;
import com.alipay.stability.abnormal.api.model.AbnormalReq;
import com.alipay.stability.abnormal.api.model.abnormal.StartupDead;
import com.alipay.stability.abnormal.api.model.status.ProcessLaunchStatus;
import com.seiginonakama.res.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public final class StartupSafeguard {
    public static final String SMILE_PACKAGE_ANME = "com.alipay.zoloz.smile";
    public static final String WALLET_PACKAGE_ANME = "com.eg.android.AlipayGphone";

    /**
     * Static, and set only on the main thread once the delayed clear in setStartupPending has run.
     * Calls made before that first clear finishes can each schedule another clear.
     */
    private static boolean recordsCleared = false;
    /**
     * Five minutes, that is 300000 ms. takeStartupRecordTimes resets a counter sitting exactly at
     * continuousCrashLimit only when the first recorded failure is older than this.
     */
    private static final long crashRecordWindow = TimeUnit.MINUTES.toMillis(5);

    /**
     * These three keys in framework_safeguard_preferences hold the launch time of a launch that
     * ended in a Java crash, a native crash or a startup hang. runAnomalyDetection compares launch
     * times against them, and setupNativeCrashEnv removes all three after an upgrade or downgrade.
     */
    static final String KEY_LAUNCH_TIME_WHEN_J_CRASH = "key_launch_time_when_j_crash";
    static final String KEY_LAUNCH_TIME_WHEN_C_CRASH = "key_launch_time_when_c_crash";
    static final String KEY_LAUNCH_TIME_WHEN_S_DEAD = "key_launch_time_when_s_dead";
    /**
     * Holds the launch time at which runAnomalyDetection last sent a relaunch report, so a burst
     * whose oldest launch is not newer than it stays unreported.
     */
    static final String KEY_LAST_CRASH_SUSPECT_REPORT_TIME = "key_lcsrt";

    /**
     * Like the crash keys above, but written only when the crash happened while startupCrashFlag
     * was set (Java) or the native header said StartupCrash true.
     */
    public static final String KEY_LAUNCH_TIME_WHEN_J_STARTUP_CRASH = "key_launch_time_when_j_startup_crash";
    public static final String KEY_LAUNCH_TIME_WHEN_C_STARTUP_CRASH = "key_launch_time_when_c_startup_crash";

    public static final String TAG = "StartupSafeguard";

    public static final String MTBIZ_FRAME = "BIZ_FRAME";
    public static final String MTBIZ_FRAME_LIB_NO_COPY = "FRAME_BUNDLE_NO_COPY";

    public static final String FRAME_LIB_NO_COPY_BUNDLE = "1000";
    public static final String FRAME_LIB_NO_COPY_LIB = "1001";

    public static final String PERFORMANCE_PREFERENCES = "perf_preferences";

    /**
     * Both flags are only set to true in this class, by fullCheckExtraction and
     * requestNativeLibMd5Check, and persist in framework_safeguard_preferences until other code
     * reads and clears them.
     */
    public static final String KEY_CHECK_MD5_FOR_NATIVE_LIB = "key_check_md5_for_native_lib";
    public static final String KEY_CHECK_MD5_FOR_BUNDLES = "key_check_md5_for_bundles";

    /**
     * A prefix: recoverFromCrash appends the product version from UpgradeHelper and stores true
     * under the result, so each product version gets its own flag.
     */
    public static final String KEY_ENSURE_NATIVE_LIBS_ONLY = "key_ensure_native_libs_only_";

    /**
     * Set to the string "true" by recordStartupFailure for every recorded startup failure in the
     * main process, or when processInfo is null.
     */
    public static final String KEY_FORCE_UPDATE_CONFIG = "sg_key_force_update_config";

    private static StartupSafeguard instance = null;

    public static int gcSum = 0;
    /**
     * Compared with pendingStartTime: the startup data and startup reason are attached to hang
     * reports only when both times lie within 5000 ms of each other.
     */
    public static long processStartupTime = 0L;
    /**
     * recordStartupFailure treats a null value here as the main process.
     */
    public static ProcessInfo processInfo = null;
    public static volatile boolean hasExtractBundles = false;
    /**
     * 加载到 app的 bundle 的所有类
     */
    public static Set<String> mAllClasses = null;
    /**
     * 是否需要优化bootFinish的时间。
     */
    public static boolean mShouldOptimizeBootFinishSpeed = false;
    /**
     * 主 LauncherActivity 是否已经被激活
     */
    public static boolean mLauncherActivated = false;

    /**
     * 是否开启黑屏等异常检测
     */
    public static boolean sRunAnomalyDetection = true;

    /**
     * The first stack sample of the internal-prepare monitor runs 10 s after pending starts, and
     * later samples follow every 3 s.
     */
    private static long internalPrepareMonitorTimeout = TimeUnit.SECONDS.toMillis(10);
    private static long internalPrepareCheckInterval = TimeUnit.SECONDS.toMillis(3);

    /**
     * Set by init and null until then. Nearly every method dereferences it, so init must be called
     * before any other instance method.
     */
    private Context appContext;
    private boolean bootFinish;
    private String finalClassName;
    /**
     * The failure count at which recordStartupFailure wipes user data. setupNativeCrashEnv
     * replaces the default of 5 with quinox_continuous_crash_cnt from the default preferences.
     */
    private int continuousCrashLimit = 5;
    /**
     * Created on the first pending start and then reused, so later arms keep the timeOut chosen at
     * creation. The boot-slow runnable is kept the same way.
     */
    private StartupPendingRunnable pendingRunnable;
    private StartupPendingRunnable bootSlowRunnable;
    private TimerTask pendingTimerTask;
    private TimerTask bootSlowTimerTask;

    /**
     * startupPendingFlag stays true from setStartupPending(true) until setStartupPending(false),
     * or until a StartupPendingRunnable clears it on timeout.
     */
    private AtomicBoolean startupPendingFlag = new AtomicBoolean(false);
    private AtomicBoolean startupCrashFlag = new AtomicBoolean(false);
    /**
     * Set to true on every setStartupPending call. handlePendingOnInternalPrepare arms its
     * one-minute self-kill only while this is still false.
     */
    private AtomicBoolean uiLaunchedFlag = new AtomicBoolean(false);

    private boolean mainUILaunched = false;
    /**
     * The first string is the report key shared by every startup report in this class. Each
     * numeric string is the sub-code of one report: the startup hang, the internal-prepare hang,
     * the reboot check, the background hang, the relaunch burst and the boot-slow timeout.
     */
    private String startupDeadBizCode = "FRAME_CLIENT_STARTUP_DEAD";
    private String startupDeadAbnormalCode = "1111";
    private String internalPrepareBizCode = "1112";
    private String rebootBizCode = "1113";
    private String backgroundPendingBizCode = "1114";
    private String relaunchBizCode = "1115";
    private String bootSlowBizCode = "1116";

    /**
     * Wall-clock time of the last setStartupPending(true). It is used for the logged pending cost
     * and for the 5 s closeness test against processStartupTime.
     */
    private long pendingStartTime = 0;
    /**
     * Used only in log lines; it goes up on each arm and down on each end or timeout.
     */
    private int pendingMonitorCount = 0;

    /**
     * A weak reference, so the monitor never keeps a finished preparation thread alive.
     * getStackTraceString returns null once the thread is collected.
     */
    private WeakReference<Thread> internalPrepareThreadRef = null;
    private long internalPrepareStartTime = 0;

    private AtomicBoolean internalPreparePendingFlag = new AtomicBoolean(false);
    private int internalPrepareCount = 0;

    /**
     * The timer of the current internal-prepare monitor, cancelled when pending ends.
     */
    TimerTask mInternalPrepareMonitorTimerTask = null;

    /**
     * Serves both as the paused flag and as the lock for wait and notify between pause, resume and
     * the monitor thread.
     */
    private final AtomicBoolean internalPreparePaused = new AtomicBoolean(false);
    private long pauseStartUptime = 0;
    private long pausePrepareDuration = 0L;
    /**
     * The launch before this one, read in setupNativeCrashEnv, and -1 until then. Crash markers
     * count as belonging to the previous launch only when they are positive and equal to this
     * value.
     */
    private long lastMainLaunchTime = -1L;
    /**
     * This launch's wall-clock time. It is also written back, so the next launch reads it as
     * lastMainLaunchTime.
     */
    private long currentMainLaunchTime = -1L;
    /**
     * Taken from elapsedRealtime once, on the first setupNativeCrashEnv call in the process.
     */
    public long mProcessAttachTime = -1L;

    @Deprecated
    private CountDownLatch startupLatch = new CountDownLatch(1);

    @Deprecated
    public final CountDownLatch getCountDownLatch() {
        return startupLatch;
    }

    private StartupSafeguard() {

    }

    /**
     * Stores the application context, which lives for the whole process. If getApplicationContext
     * returns null, the given context is kept instead.
     */
    public final StartupSafeguard init(Context context) {
        this.appContext = context.getApplicationContext();
        if (this.appContext == null) {
            this.appContext = context;
        }
        return this;
    }

    /**
     * Creates the single instance lazily, under the class lock. It has no context until init is
     * called on it.
     */
    public static StartupSafeguard getInstance() {
        if (instance == null) {
            synchronized (StartupSafeguard.class) {
                if (instance == null) {
                    instance = new StartupSafeguard();
                }

            }
        }

        return instance;
    }

    /**
     * The values are only copied into failure reason strings and report parameters.
     */
    public final void trackStartup(boolean bootFinish, String finalClassName) {
        this.bootFinish = bootFinish;
        this.finalClassName = finalClassName;
    }

    public final boolean isStartupCrash() {
        TraceLogger.d(TAG, "isStartupCrash() : " + startupCrashFlag);
        return startupCrashFlag.get();
    }

    public final boolean isStartupPending() {
        TraceLogger.d(TAG, "isStartupPending() : " + startupPendingFlag);
        return startupPendingFlag.get();
    }

    public final void setStartupCrash(boolean startupCrash) {
        // compareAndSet(!x, x) succeeds only when the flag really changes, so repeated calls with
        // the same value neither resend the header nor log again.
        if (startupCrashFlag.compareAndSet(!startupCrash, startupCrash)) {
            try {
                // Passes StartupCrash with the value "true" or "false" to
                // NativeCrashHandlerApi.addCrashHeadInfo. processNativeCrashFile later looks for a
                // line starting with StartupCrash to decide whether a native crash came during
                // startup.
                ReflectUtil.invokeMethod("com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi", "addCrashHeadInfo", new Class[]{String.class, String.class}, new String[]{"StartupCrash", Boolean.toString(startupCrash)});
            } catch (Exception e) {
                TraceLogger.w(TAG, "addCrashHeadInfo(" + startupCrash + ") failed", e);
            }

            TraceLogger.d(TAG, "setStartupCrash(startupCrash=" + startupCrash + ")");
        }
    }

    public final void setUILaunched(boolean uiLaunched) {
        uiLaunchedFlag.set(uiLaunched);
    }

    public final void setMainUILaunched() {
        mainUILaunched = true;
    }

    public final boolean getMainUILaunched() {
        return mainUILaunched;
    }

    /**
     * Passing true arms the hang monitors, and passing false disarms them and schedules cleanup,
     * but either happens only on a real change of startupPendingFlag. Starting CPU monitoring,
     * marking the UI launched and the SMILE_PACKAGE_ANME clear run on every call.
     */
    public final void setStartupPending(boolean startupPending) {
        //支持CPU监控功能
        CpuUtil.getInstance().start(appContext);
        setUILaunched(true);

        // For the SMILE_PACKAGE_ANME package, the startup counters are cleared on a false call
        // even when the flag did not change. After the first clear has run, recordsCleared blocks
        // this.
        if (!startupPending && SMILE_PACKAGE_ANME.equalsIgnoreCase(appContext.getPackageName())
                && !recordsCleared) {
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits five seconds on an executor thread, then posts the removal to the
                        // main looper.
                        Thread.sleep(5000);
                    } catch (Throwable tr) {
                        TraceLogger.d(TAG, tr);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences.Editor editor = SharedPreferenceUtil.getInstance()
                                    .getSharedPreferences(
                                            appContext, "framework_preferences",
                                            Context.MODE_PRIVATE).edit();
                            // Removing this one key clears both the crash and the pending counter,
                            // because KEY_STARTUP_RECORD_CRASH_TIMES and
                            // KEY_STARTUP_RECORD_PENDING_TIMES hold the same string.
                            editor.remove(KEY_STARTUP_RECORD_CRASH_TIMES);
                            editor.remove("native_crash_times");
                            editor.apply();
                            recordsCleared = true;
                            TraceLogger.d(TAG, "trigger remove KEY_STARTUP_RECORD_CRASH_TIMES");
                        }
                    });
                }
            }, "clear_startup_records");

        }

        if (startupPendingFlag.compareAndSet(!startupPending, startupPending)) {
            TraceLogger.d(TAG, "setStartupPending(startupPending=" + startupPending + ")");
            if (startupPending) {
                //standard不能在部分动画效果里被onpause,仅以此作为标记清除后台标记
                ActivityLifecycleCallback.didOnResumeBefore = false;
                pendingStartTime = System.currentTimeMillis();
                int timeOut;
                // API 20 and lower get 60 s and newer releases 30 s. Only the value in force when
                // pendingRunnable is first created is ever used.
                if (Build.VERSION.SDK_INT <= 20) {
                    timeOut = 60;
                } else {
                    timeOut = 30;
                }
                TraceLogger.i(TAG, "Start startup_pending_monitor, count=" + ++pendingMonitorCount + " M HZ, timeOut=" + timeOut + " Seconds)");
                if (pendingRunnable == null) {
                    pendingRunnable = new StartupPendingRunnable();
                    pendingRunnable.timeOut = timeOut;
                }
                // Cancels any timer left from an earlier arm, so only one hang check is waiting at
                // a time.
                if (pendingTimerTask != null) {
                    pendingTimerTask.cancel();
                    pendingTimerTask = null;
                }
                pendingTimerTask = AsyncTaskExecutor.getInstance().scheduleTimer(pendingRunnable, "startup_pending_monitor", timeOut * 1000);
                // The boot-slow timeout is read in seconds from a string in the default
                // preferences. The default "-1", any value of zero or below, or a parse failure
                // leaves the boot-slow monitor off; "20" fires after 20000 ms.
                int bootslowTimeOut = -1;
                try {
                    String bootslowStr = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(appContext).getString("boot_slow_monitor_time", "-1");
                    bootslowTimeOut = Integer.parseInt(bootslowStr);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                if (bootslowTimeOut > 0) {
                    LoggerFactory.getTraceLogger().info(TAG, "run startupSlowRunnable bootslowTimeOut = " + bootslowTimeOut);
                    if (bootSlowRunnable == null) {
                        // Flagged with monitorBootSlow, so when it times out it only reports. It
                        // never records a failure and never kills the process.
                        bootSlowRunnable = new StartupPendingRunnable();
                        bootSlowRunnable.timeOut = bootslowTimeOut;
                        bootSlowRunnable.monitorBootSlow = true;
                    }
                    if (bootSlowTimerTask != null) {
                        bootSlowTimerTask.cancel();
                        bootSlowTimerTask = null;
                    }
                    // Both runnables clear startupPendingFlag with the same compareAndSet, so
                    // whichever fires first is the only one that acts. With boot_slow_monitor_time
                    // below the pending timeout, only the boot-slow report goes out.
                    bootSlowTimerTask = AsyncTaskExecutor.getInstance().scheduleTimer(bootSlowRunnable, "startup_bootslow_monitor", bootslowTimeOut * 1000);
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "not run startupSlowRunnable");
                }
            } else {
                if (ProfileUtil.DUMP_PROFILE) {
                    ProfileUtil.stopDumpProfileDelayed(appContext);
                }
                if (ProfiloUtil.ENABLE_STARTUP_PROFILO) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TraceLogger.i(TAG, "Profilo LAST_STARTUP_TIME=" + ProfiloUtil.LAST_STARTUP_TIME
                                    + " STARTUP_PROFILO_UPLOAD_STARTUP_TIME=" + ProfiloUtil.STARTUP_PROFILO_UPLOAD_STARTUP_TIME);
                            // Passes whether LAST_STARTUP_TIME reached
                            // STARTUP_PROFILO_UPLOAD_STARTUP_TIME; this runs
                            // STARTUP_PROFILO_END_DELAY_TIME after startup ends.
                            ProfiloManager.stopTrace(ProfiloUtil.LAST_STARTUP_TIME >= ProfiloUtil.STARTUP_PROFILO_UPLOAD_STARTUP_TIME);
                        }
                    }, ProfiloUtil.STARTUP_PROFILO_END_DELAY_TIME);
                }
                // Cancelling both timers keeps either runnable from firing after a normal finish.
                if (pendingTimerTask != null) {
                    pendingTimerTask.cancel();
                    pendingTimerTask = null;
                }
                if (bootSlowTimerTask != null) {
                    bootSlowTimerTask.cancel();
                    bootSlowTimerTask = null;
                }
                TraceLogger.i(TAG, "End startup_pending_monitor, count=" + --pendingMonitorCount);
                // The timers are already cancelled and the flag already false when this check
                // runs. A call off the main thread therefore still disarms the monitors, then
                // throws IllegalAccessError instead of scheduling the cleanup.
                if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                    // The idle handler returns false, so it runs once, the first time the main
                    // queue has no work after startup ends.
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            long end = System.currentTimeMillis();
                            // The logged cost is wall time from the matching
                            // setStartupPending(true) to this first idle moment, so 30000 ms means
                            // the queue first went idle 30 s after arming.
                            TraceLogger.e(TAG, "Monitor pending cost : " + (end - pendingStartTime) + " ms.");
                            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(5000);
                                    } catch (Throwable tr) {
                                        TraceLogger.d(TAG, tr);
                                    }
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SharedPreferences.Editor editor = SharedPreferenceUtil.getInstance()
                                                    .getSharedPreferences(
                                                            appContext, "framework_preferences",
                                                            Context.MODE_PRIVATE).edit();
                                            editor.remove(KEY_STARTUP_RECORD_CRASH_TIMES);
                                            editor.remove("native_crash_times");
                                            editor.apply();
                                            TraceLogger.d(TAG, "trigger remove KEY_STARTUP_RECORD_CRASH_TIMES");
                                        }
                                    });

                                    // Runs on the executor thread. It re-enables the
                                    // ipp.components entries that crash handling may have
                                    // disabled; ipp.components.v2 entries stay disabled, because
                                    // the enable path skips them.
                                    setIppComponentsEnabled(true);

                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 关闭hook dvm
                                            try {
                                                // Calls stopHookDvm(true) by reflection on the
                                                // application context object itself. A failure is
                                                // only logged.
                                                ReflectUtil.invokeMethod(StartupSafeguard.this.appContext, "stopHookDvm",
                                                        new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
                                            } catch (Exception e) {
                                                TraceLogger.e(TAG, "stopHookDvm error", e);
                                            }
                                        }
                                    });
                                }
                            }, "clear_startup_records");
                            return false;
                        }
                    });
                } else {
                    throw new IllegalAccessError("Should be call on UI Thread. (startupPending==false)");
                }
            }
        }
    }

    /**
     * Called by StartupPendingRunnable on timeout. A boot-slow timeout only reports, while a real
     * hang also counts a failure, adds history counts from the stability store, records a
     * StartupDead, saves the launch time and finally kills the process.
     */
    public final void handlePendingOnStartup(int timeOut, boolean monitorBootSlow) {
        // A count is taken even for boot-slow timeouts. Since the key is shared, crashes, hangs
        // and boot-slow timeouts all advance one counter.
        int times = takeStartupRecordTimes(appContext, KEY_STARTUP_RECORD_PENDING_TIMES);
        TraceLogger.d(TAG, "Time out: handlePendingOnStartup(times=" + times + ", timeOut=" + timeOut + " Seconds)" + " monitorBootSlow = " + monitorBootSlow);
        if (!monitorBootSlow){
            // This may call clearAllUserData, when times equals continuousCrashLimit.
            recordStartupFailure(appContext, times, ANOMALOUS_STARTUP_PENDING);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("bootFinish", String.valueOf(bootFinish));
        params.put("times", String.valueOf(times));
        params.put("timeOut", String.valueOf(timeOut));
        if (!TextUtils.isEmpty(finalClassName)) {
            params.put("finalClassName", finalClassName);
        }
        try {
            // The main-thread stack goes under stackFrame. nullThenMain is false because the
            // reference passed here is never null.
            String stack = getStackTraceString(new WeakReference<Thread>(Looper.getMainLooper().getThread()), false);
            if (!TextUtils.isEmpty(stack)) {
                params.put("stackFrame", stack);
            }
            params.put("fg", String.valueOf(ActivityLifecycleCallback.isApplicationInForeground()));
            params.put("bg", String.valueOf(ActivityLifecycleCallback.isApplicationInBackground()));
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }

        String threadsTrace = ThreadDumpUtil.getThreadsStackTrace();
        if (!TextUtils.isEmpty(threadsTrace)) {
            params.put("threadsTrace", threadsTrace);
        }
        // The stack of the thread given to setInternalPrepareThread, if one was set and is still
        // alive.
        String currentStackTrace = getStackTraceString(internalPrepareThreadRef, false);
        if (!TextUtils.isEmpty(currentStackTrace)) {
            params.put("internalStack", currentStackTrace);
        }

        try {
            // Startup data and reason are attached only when pending began within 5 s of
            // processStartupTime. A gap of 1200 ms passes, a gap of 8000 ms does not.
            if (Math.abs(pendingStartTime - processStartupTime) <= 5000) {
                Uri startupData = MonitorLogger.getStartupData();
                if (startupData != null) {
                    params.put("startupData", startupData.toString());
                }
                Map<String, String> reasonMap = MonitorLogger.getStartupReason();
                if (reasonMap != null) {
                    String recordType = reasonMap.get("RecordType");
                    String actionName = reasonMap.get("ActionName");
                    String componentName = reasonMap.get("ComponentName");
                    if (!TextUtils.isEmpty(recordType)) {
                        params.put("startupRecordType", recordType);
                    }
                    if (!TextUtils.isEmpty(actionName)) {
                        params.put("startupActionName", actionName);
                    }
                    if (!TextUtils.isEmpty(componentName)) {
                        params.put("startupComponentName", componentName);
                    }
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        if (monitorBootSlow) {
            //report error
            MonitorLogger.mtBizReport(MTBIZ_FRAME, startupDeadBizCode, bootSlowBizCode, params);
            TraceLogger.w(TAG, "FRAME_CLIENT_STARTUP_SLOW All Threads Traces:");
            TraceLogger.w(TAG, threadsTrace);
        } else {
            // 统计持续期内已记录的启动卡死次数
            long persistencePeriod = getStartupDeadPersistencePeriod();
            // getStartupDeadPersistencePeriod returns -1 unless enabled. With a period of 86400000
            // ms, the query covers StartupDead records of the last day for the main thread in the
            // foreground.
            if (persistencePeriod > 0) {
                try {
                    AbnormalReq req = new AbnormalReq();
                    req.type = StartupDead.class;
                    req.productVersion = LoggerFactory.getLogContext().getProductVersion();
                    req.abnormalCode = startupDeadAbnormalCode;
                    req.startTime = System.currentTimeMillis() - persistencePeriod;
                    req.endTime = System.currentTimeMillis();
                    req.putExtra("processName", LoggerFactory.getProcessInfo().getProcessName());
                    req.putExtra("threadName", "main");
                    req.putExtra("foreground", true);
                    List<Abnormal> results = Stability.getAbnormalApi().queryAbnormalList(req);
                    if (results != null && !results.isEmpty()) {
                        // The value counts the hang being handled now, so two earlier records in
                        // the period give overall_3.
                        params.put("persistence_startupdead_overall", "overall_" + (results.size() + 1));
                    }
                } catch (Throwable tr) {
                    LoggerFactory.getTraceLogger().warn(TAG, tr);
                }
            }
            // 统计连续几次启动中的启动卡死次数
            long continuousPeriod = getStartupDeadContinuousPeriod();
            // getStartupDeadContinuousPeriod returns -1 unless check_continuous is set. A positive
            // value bounds how far back StartupDead records are fetched before launches are
            // matched to them.
            if (continuousPeriod > 0) {
                try {
                    AbnormalReq req = new AbnormalReq();
                    req.type = StartupDead.class;
                    req.productVersion = LoggerFactory.getLogContext().getProductVersion();
                    req.abnormalCode = startupDeadAbnormalCode;
                    req.startTime = System.currentTimeMillis() - continuousPeriod;
                    req.endTime = System.currentTimeMillis();
                    req.putExtra("processName", LoggerFactory.getProcessInfo().getProcessName());
                    req.putExtra("threadName", "main");
                    req.putExtra("foreground", true);
                    List<Abnormal> results = Stability.getAbnormalApi().queryAbnormalList(req);
                    if (results != null && !results.isEmpty()) {
                        // Per-process launch history from the stability store, read oldest first,
                        // so its last entry is taken as the current launch.
                        Map<String, ProcessLaunchStatus> statusMap = Stability.getAbnormalDCApi().getProcessLaunchStatus();
                        String currentProcessName = LoggerFactory.getProcessInfo().getProcessName();
                        // get current launch time
                        if (statusMap != null && statusMap.get(currentProcessName) != null) {
                            ProcessLaunchStatus processLaunchStatus = statusMap.get(currentProcessName);
                            if (processLaunchStatus != null && processLaunchStatus.historyLaunchTime != null && processLaunchStatus.historyLaunchTime.size() > 0) {
                                long launchTime = processLaunchStatus.historyLaunchTime.get(processLaunchStatus.historyLaunchTime.size() - 1);
                                // Walks back one launch at a time while the launch interval just
                                // left ended in a hang. Launches L1<L2<L3 with hangs between L1
                                // and L2 and between L2 and L3: launchTime starts at L3, drops to
                                // L2 because a hang lies in (L2, L3), then drops to L1 because one
                                // lies in (L1, L2). With no hang in (L2, L3), it stops at L3.
                                for (int i = processLaunchStatus.historyLaunchTime.size() - 1; i > 0; i--) {
                                    long currentLaunchTime = processLaunchStatus.historyLaunchTime.get(i);
                                    long historyLaunchTime = processLaunchStatus.historyLaunchTime.get(i - 1);
                                    if (currentLaunchTime <= System.currentTimeMillis()) {
                                        boolean hasAbnormalList = false;
                                        // Reads the results from their end and breaks at the first
                                        // older one, so it relies on records ordered oldest to
                                        // newest.
                                        for (int j = results.size() - 1; j >= 0; j--) {
                                            Abnormal mAbnormal = results.get(j);
                                            if (mAbnormal != null) {
                                                if (launchTime < mAbnormal.timestamp) {
                                                    continue;
                                                }
                                                // A record strictly inside the interval marks that
                                                // launch as a hang. One older than the earlier
                                                // launch ends the scan, because the records before
                                                // it are older still.
                                                if (historyLaunchTime < mAbnormal.timestamp && mAbnormal.timestamp < launchTime) {
                                                    // has abnormal list
                                                    hasAbnormalList = true;
                                                } else if (mAbnormal.timestamp < historyLaunchTime) {
                                                    break;
                                                }
                                            }
                                        }
                                        if (hasAbnormalList) {
                                            launchTime = historyLaunchTime;
                                        } else {
                                            break;
                                        }
                                    } else {
                                        // A launch time later than now is stepped over without
                                        // needing a hang inside its interval.
                                        launchTime = historyLaunchTime;
                                    }
                                }

                                // Counts records newer than the earliest launch of the streak,
                                // stopping at the first older one. In the L1 example that gives 2,
                                // and adding this hang reports overall_3.
                                int startupDeadCount = 0;
                                for (int i = results.size() - 1; i >= 0; i--) {
                                    Abnormal mAbnormal = results.get(i);
                                    if (launchTime < mAbnormal.timestamp) {
                                        startupDeadCount++;
                                    } else {
                                        break;
                                    }
                                }
                                if (startupDeadCount > 0) {
                                    params.put("continuous_startupdead_overall", "overall_" + (startupDeadCount + 1));
                                }
                            }
                        }
                    }
                } catch (Throwable tr) {
                    LoggerFactory.getTraceLogger().warn(TAG, tr);
                }
            }

            MonitorLogger.mtBizReport(MTBIZ_FRAME, startupDeadBizCode, startupDeadAbnormalCode, params);
            try {
                // Recorded so that later persistence and continuous queries on StartupDead records
                // include this hang.
                StartupDead startupDead = new StartupDead();
                startupDead.productVersion = LoggerFactory.getLogContext().getProductVersion();
                startupDead.abnormalCode = startupDeadAbnormalCode;
                startupDead.putExtra("processName", LoggerFactory.getProcessInfo().getProcessName());
                startupDead.putExtra("threadName", "main");
                startupDead.putExtra("sdkVersion", Build.VERSION.SDK_INT);
                String currentAppId = LoggerFactory.getLogContext().getStorageParam("appID");
                startupDead.putExtra("topAppId", currentAppId);
                startupDead.putExtra("appId", currentAppId);
                startupDead.putExtra("foreground", true);
                Stability.getAbnormalApi().recordAbnormal(startupDead);
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().warn(TAG, tr);
            }

            MonitorLogger.cuRecordException(appContext, "START_UP_DEAD");
            TraceLogger.w(TAG, "All Threads Traces:");
            TraceLogger.w(TAG, threadsTrace);
            // The flush is forced, because the process is killed a few lines below.
            MonitorLogger.flush(true);

            // 记录黑屏时间点
            try {
                // commit writes synchronously before the kill below; an apply could still be
                // pending when the process dies. runAnomalyDetection later compares launch times
                // against this value.
                SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE).edit().putLong(KEY_LAUNCH_TIME_WHEN_S_DEAD, currentMainLaunchTime).commit();
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }
            // Compile data is cleared only on API levels above 23.
            if (Build.VERSION.SDK_INT > 23) {
                NougatPolicy.clearCompileData(appContext);
            }
            // Notifies the native crash library first. System.exit(10) follows killProcess in case
            // the kill call returns.
            UcNativeCrashApi.onExit();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    public final void runAnomalyDetection() {
        // Runs once per process, because the static flag is cleared on the first call.
        if (sRunAnomalyDetection) {
            sRunAnomalyDetection = false;
            // 重启检测(上次点击启动与系统启动间隔<1分钟)
            long lastClickTime = -1L;
            try {
                SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_preferences", Context.MODE_PRIVATE);
                // The stored click time is read before it is overwritten, so the check below
                // compares against the previous UI-entry launch.
                lastClickTime = sp.getLong(KEY_MAIN_LAST_CLICK_TIME, -1L);
                if (SystemUtil.isUIEntryLaunch(appContext)) {
                    sp.edit().putLong(KEY_MAIN_LAST_CLICK_TIME, System.currentTimeMillis()).apply();
                }
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }
            // Wall time now minus time since boot gives the moment the device booted. If the last
            // UI launch was at T and the boot at T+40 s, 40 s is under a minute and the reboot
            // report is sent; a boot before T, or more than a minute after it, sends nothing.
            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            if (bootTime > lastClickTime && bootTime - lastClickTime < TimeUnit.MINUTES.toMillis(1)) {
                Map<String, String> params = new HashMap<>();
                params.put("stack", "This Client May Cause Phone to Reboot.\nLastClickTime:" + lastClickTime + "\nLastBootTime:" + bootTime);
                MonitorLogger.mtBizReport(MTBIZ_FRAME, startupDeadBizCode, rebootBizCode, params);
                TraceLogger.i(TAG, "This Client May Cause Phone to Reboot.\nLastClickTime:" + lastClickTime + "\nLastBootTime:" + bootTime);
            }

            // 最近3次启动在1分钟内的检测
            try {
                List<Long> launchTimes = MonitorLogger.cuGetLaunchTimes(appContext);
                // Requires a UI-entry launch and exactly three recorded launches. The third must
                // come less than a minute after the first, for example at 0 s, 20 s and 45 s.
                if (SystemUtil.isUIEntryLaunch(appContext)
                        && launchTimes != null && launchTimes.size() == 3
                        && launchTimes.get(2) - launchTimes.get(0) < TimeUnit.MINUTES.toMillis(1)) {
                    long lTime = launchTimes.get(0);
                    long rTime = launchTimes.get(2);
                    SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE);
                    long lastJCrashTime = sp.getLong(KEY_LAUNCH_TIME_WHEN_J_CRASH, -1L);
                    long lastCCrashTime = sp.getLong(KEY_LAUNCH_TIME_WHEN_C_CRASH, -1L);
                    long lastSDeadTime = sp.getLong(KEY_LAUNCH_TIME_WHEN_S_DEAD, -1L);
                    long lastCSReportTime = sp.getLong(KEY_LAST_CRASH_SUSPECT_REPORT_TIME, -1L);
                    // Reports only when the oldest of the three launches is newer than every saved
                    // Java crash, native crash, hang and previous report. Missing keys read as -1,
                    // so they never block a report.
                    if (lTime > lastJCrashTime && lTime > lastCCrashTime && lTime > lastSDeadTime && lTime > lastCSReportTime) {
                        Map<String, String> params = new HashMap<>();
                        params.put("stack", "This client experiences Exception through 3 launches.\nlTime:" + lTime + "\nrTime:" + rTime);
                        MonitorLogger.mtBizReport(MTBIZ_FRAME, startupDeadBizCode, relaunchBizCode, params);
                        TraceLogger.i(TAG, "This client experiences Exception through launches and reported.");
                        // Saves this launch's time, so a later burst whose oldest launch is not
                        // newer than this one is not reported again.
                        sp.edit().putLong(KEY_LAST_CRASH_SUSPECT_REPORT_TIME, currentMainLaunchTime).apply();
                        AsyncTaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    TraceLogger.i(TAG, "ThreadDumpForReLaunches start");
                                    // Calls LogcatUtil.dumpLogcatForException by reflection, on an
                                    // executor thread so the main thread is not blocked.
                                    ReflectUtil.invokeMethod("com.alipay.mobile.common.logging.util.LogcatUtil",
                                            "dumpLogcatForException", new Class[]{Context.class},
                                            new Object[]{appContext});
                                    TraceLogger.i(TAG, "ThreadDumpForReLaunches end");
                                } catch (Throwable tr) {
                                    TraceLogger.w(TAG, "ThreadDumpForReLaunches error.", tr);
                                }
                            }
                        }, "ThreadDumpForReLaunches");
                    } else {
                        TraceLogger.i(TAG, "This client experiences Exception through launches.");
                    }
                }
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }
        }
    }


    /**
     * Counts a startup crash and returns the count as it was before the increment. The FUSE report
     * carries startupCrashFuse_<times>; a return of 5 with the default limit means
     * recordStartupFailure has just wiped user data.
     */
    public final int handleCrashOnStartup() {
        int times = takeStartupRecordTimes(appContext, KEY_STARTUP_RECORD_CRASH_TIMES);
        TraceLogger.d(TAG, "handleCrashOnStartup(times=" + times + ")");
        recordStartupFailure(appContext, times, ANOMALOUS_STARTUP_CRASH);
        Map<String, String> params = new HashMap();
        params.put("fuse_info", "startupCrashFuse_" + times);
        LoggerFactory.getMonitorLogger().mtBizReport(MTBIZ_FRAME, "FRAME_SAFEGUARD", "FUSE", params);
        return times;
    }

    public final void handleContinuousCrash() {
        handleContinuousCrash(0, null);
    }

    /**
     * crashType 0 is a Java crash, with crashInfo optionally a Throwable. Type 1 is a native
     * crash, with crashInfo holding the crash file text. Any other type only sends the report with
     * continuousCrashFuse_-1.
     */
    public final int handleContinuousCrash(int crashType, Object crashInfo) {
        int handleResult = -1;
        if (crashType == 0) {
            try {
                // A Java crash stores a two-hour log window for triggerUploadAppLog instead of
                // uploading now. If anything here throws, the result stays -1.
                handleResult = handleContinuousCrashTimes(takeContinuousCrashTimes(true), CRASH, true, crashInfo);
                //handle success
                uploadAppLog(false, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2), System.currentTimeMillis());
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }
        }
        if (crashType == 1) {
            try {
                String crashInfoStr = (String) crashInfo;
                // A native crash that NativeCrashHelper calls useless only disables ipp
                // components. It returns -1 before the FUSE report and without touching the
                // counter.
                if (NativeCrashHelper.isUselessCrash(crashInfoStr)) {
                    TraceLogger.d(TAG, "handleContinuousNativeCrash, but useless, just disable ipp.components.");
                    setIppComponentsEnabled(false);
                    return handleResult;
                }
                int times = takeContinuousCrashTimes(false);
                // A native crash schedules the log upload for the past two hours right away,
                // through the instant path.
                handleResult = handleContinuousCrashTimes(times, CRASH, false, crashInfoStr);
                //handle success
                uploadAppLog(true, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2), System.currentTimeMillis());
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }
        }
        Map<String, String> params = new HashMap();
        params.put("fuse_info", "continuousCrashFuse_" + handleResult);
        LoggerFactory.getMonitorLogger().mtBizReport(MTBIZ_FRAME, "FRAME_SAFEGUARD", "FUSE", params);
        return handleResult;
    }

    /**
     * Uploads a window saved earlier by uploadAppLog(false, …). While
     * config_enable_crash_upload_applog is off, the saved record is left in place for a later
     * call.
     */
    public final void triggerUploadAppLog() {

        try {
            LoggerFactory.getTraceLogger().info(TAG, "triggerUploadAppLog");
            SharedPreferences sharedPreferences = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(ContextHolder.getContext());
            if (sharedPreferences != null) {
                if (!sharedPreferences.getBoolean("config_enable_crash_upload_applog", false)) {
                    LoggerFactory.getTraceLogger().info(TAG, "triggerUploadAppLog but not open");
                } else {
                    //获取（两个时间点）
                    SharedPreferences safeguardsharedPreferences = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE);
                    String key = "crash_upload_applog_record";
                    String value = safeguardsharedPreferences.getString(key, null);
                    if (value == null) {
                        return;
                    }
                    LoggerFactory.getTraceLogger().info(TAG, "triggerUploadAppLog for record=" + value);
                    // The record is removed before the upload is scheduled, so each saved window
                    // is sent at most once, even if parsing fails below.
                    safeguardsharedPreferences.edit().remove(key).apply();
                    // A value such as 1000-8200000 splits into from 1000 and to 8200000. Anything
                    // that does not give exactly two parts is dropped, and a non-number throws
                    // into the catch below.
                    String[] split = value.split("-");
                    if (split.length == 2) {
                        uploadAppLog(true, Long.parseLong(split[0]), Long.parseLong(split[1]));
                    }
                }
            }
        } catch (Throwable tr) {
            LoggerFactory.getTraceLogger().warn(TAG, tr);
        }
    }

    /**
     * Does nothing unless config_enable_crash_upload_applog is true in the default preferences.
     * Instant uploads run 10 s later on the executor; otherwise the from-to window is saved with
     * commit for triggerUploadAppLog.
     */
    private void uploadAppLog(boolean instant, final long fromTime, final long toTime) {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "uploadAppLog instant=" + instant);
            SharedPreferences sharedPreferences = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(ContextHolder.getContext());
            if (sharedPreferences != null) {
                if (!sharedPreferences.getBoolean("config_enable_crash_upload_applog", false)) {
                    LoggerFactory.getTraceLogger().info(TAG, "uploadAppLog but not open");
                } else {
                    if (instant) {
                        AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                            @Override
                            public void run() {
                                //进行任务上传
                                final Bundle bundle = new Bundle();
                                bundle.putString("bizType", "mpaas_client_crash");
                                bundle.putString("taskType", "applog");
                                //联网状态
                                bundle.putString("networkCondition", "wifi");
                                bundle.putLong("fromTime", fromTime);
                                bundle.putLong("toTime", toTime);
                                //用户id
                                bundle.putString("accountName", "" + LoggerFactory.getLogContext().getUserId());
                                // Long.MAX_VALUE sets no practical cap on the zipped upload size.
                                bundle.putLong("zippedLenLimit", Long.MAX_VALUE);
                                LoggerFactory.getTraceLogger().info(TAG, "uploadAppLog start, bundle=" + bundle.toString());
                                MonitorFactory.getMonitorContext().uploadLogByManualTrigger(bundle, new UploadTaskStatus() {
                                    @Override
                                    public void onSuccess(String result) {
                                        LoggerFactory.getTraceLogger().info(TAG, "uploadAppLog onSuccess, result=" + result);
                                    }

                                    @Override
                                    public void onFail(com.alipay.mobile.monitor.analysis.diagnose.Code code, String result) {
                                        LoggerFactory.getTraceLogger().info(TAG, "uploadAppLog onFail, result=" + result + ", code=" + code);
                                    }
                                });
                            }
                        }, "uploadAppLog", 10L, TimeUnit.SECONDS);
                    } else {
                        //记录下来
                        SharedPreferences safeguardsharedPreferences = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE);
                        String key = "crash_upload_applog_record";
                        String value = fromTime + "-" + toTime;
                        safeguardsharedPreferences.edit().putString(key, value).commit();
                        LoggerFactory.getTraceLogger().info(TAG, "uploadAppLog record for no instant, record=" + value);
                    }
                }
            }
        } catch (Throwable tr) {
            LoggerFactory.getTraceLogger().warn(TAG, tr);
        }
    }

    /**
     * 读取并递增连续闪退次数(取模 KEY_CONTINUOUS_CRASH_DIVISOR)，返回递增前的次数
     */
    private int takeContinuousCrashTimes(boolean isJava) {
        // For a Java crash, the streak is reset first unless the previous launch also ended in a
        // Java crash. Counter 2 after a crashed previous launch returns 2 and stores 3; after a
        // clean previous launch it resets, returns 0 and stores 1. Native streaks are reset in
        // analyzeNativeCrash instead.
        if (isJava) {
            long launchTimeWhenLastJCrash = SharedPreferenceUtil.getInstance()
                    .getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE)
                    .getLong(KEY_LAUNCH_TIME_WHEN_J_CRASH, 0L);
            // 上次Java闪退不属于上一次启动，则不算连续闪退
            if (!(launchTimeWhenLastJCrash > 0L && launchTimeWhenLastJCrash == lastMainLaunchTime)) {
                clearContinuousCrashTimes();
            }
        }
        SharedPreferences sp = SharedPreferenceUtil.getInstance()
                .getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE);
        int times = sp.getInt(KEY_CONTINUOUS_CRASH_TIMES, 0);
        // The stored value wraps: a read of 9 stores 0, so the next crash starts over at case 0 of
        // handleContinuousCrashTimes.
        sp.edit().putInt(KEY_CONTINUOUS_CRASH_TIMES, (times + 1) % KEY_CONTINUOUS_CRASH_DIVISOR).commit();
        return times;
    }

    /**
     * Removes the key only when it exists, avoiding a needless synchronous write.
     */
    private void clearContinuousCrashTimes() {
        SharedPreferences sp = SharedPreferenceUtil.getInstance()
                .getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE);
        if (sp.contains(KEY_CONTINUOUS_CRASH_TIMES)) {
            sp.edit().remove(KEY_CONTINUOUS_CRASH_TIMES).commit();
        }
    }

    /**
     * 启用或禁用 manifest meta-data 中 ipp.components 声明的组件；
     * ipp.components.v2 中的组件只会被禁用
     */
    private void setIppComponentsEnabled(boolean enable) {
        // Each meta-data value is a list of class names separated by semicolons, such as
        // "a.B;c.D". Failures are logged per component, so one bad entry does not stop the rest.
        try {
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            String ippComponents = null;
            String ippComponents2 = null;
            if (appInfo != null && appInfo.metaData != null) {
                ippComponents = appInfo.metaData.getString(MF_KEY_IPP_COMPONENTS);
                ippComponents2 = appInfo.metaData.getString(MF_KEY_IPP_COMPONENTS_V2);
            }
            if (!TextUtils.isEmpty(ippComponents)) {
                for (String ippComponent : ippComponents.split(";")) {
                    // Empty pieces, as from ";;" or a trailing ";", are skipped.
                    boolean empty = TextUtils.isEmpty(ippComponent);
                    try {
                        if (!empty) {
                            // ComponentName(context, cls) uses the app's own package, so each
                            // entry is a class name only.
                            ComponentName component = new ComponentName(appContext, ippComponent);
                            int state = packageManager.getComponentEnabledSetting(component);
                            if (enable) {
                                // Enabling flips only an explicit DISABLED state to ENABLED and
                                // leaves the default state as it is. Disabling sets DISABLED on
                                // anything not already disabled. DONT_KILL_APP keeps the process
                                // running after the change.
                                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                                    packageManager.setComponentEnabledSetting(component,
                                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                }
                            } else if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                                packageManager.setComponentEnabledSetting(component,
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            }
                            int componentEnable = packageManager.getComponentEnabledSetting(component);
                            TraceLogger.w(TAG, component.getClassName() + " = " + componentEnable);
                        }
                    } catch (Throwable e) {
                        TraceLogger.e(TAG, "stack", e);
                    }
                }
            }
            // v2 entries are only ever disabled, and only when they are registered as a receiver,
            // service or provider. Other names are skipped.
            if (!TextUtils.isEmpty(ippComponents2) && !enable) {
                for (String ippComponent : ippComponents2.split(";")) {
                    if (!TextUtils.isEmpty(ippComponent)) {
                        try {
                            ComponentName component = new ComponentName(appContext, ippComponent);
                            if (isRegisteredComponent(component, appContext)) {
                                if (packageManager.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                                    packageManager.setComponentEnabledSetting(component,
                                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                                }
                                int componentEnable = packageManager.getComponentEnabledSetting(component);
                                TraceLogger.w(TAG, component.getClassName() + " = " + componentEnable);
                            }
                        } catch (Throwable e) {
                            TraceLogger.e(TAG, "stack", e);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            TraceLogger.e(TAG, e);
        }
    }

    /**
     * 组件是否作为 receiver、service 或 provider 注册过
     */
    private static boolean isRegisteredComponent(ComponentName component, Context context) {
        // Each PackageManager lookup throws NameNotFoundException for a component it does not
        // have. Those are logged and leave the info null, so a component declared only as an
        // activity returns false.
        boolean registered = false;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            ActivityInfo receiverInfo = null;
            ServiceInfo serviceInfo = null;
            ProviderInfo providerInfo = null;
            try {
                receiverInfo = packageManager.getReceiverInfo(component, PackageManager.GET_RECEIVERS);
            } catch (Throwable tr) {
                TraceLogger.w("HelperValve", tr);
            }
            try {
                serviceInfo = packageManager.getServiceInfo(component, PackageManager.GET_SERVICES);
            } catch (Throwable tr) {
                TraceLogger.w("HelperValve", tr);
            }
            try {
                providerInfo = packageManager.getProviderInfo(component, PackageManager.GET_PROVIDERS);
            } catch (Throwable tr) {
                TraceLogger.w("HelperValve", tr);
            }
            if (receiverInfo != null || serviceInfo != null || providerInfo != null) {
                registered = true;
            }
        }
        return registered;
    }

    /**
     * 读取并递增启动异常次数(取模 KEY_STARTUP_RECORD_CRASH_DIVISOR)，返回递增前的次数
     */
    private int takeStartupRecordTimes(Context context, String key) {
        // Reads the count for key and returns it as it was, after storing count+1 modulo 10. With
        // limit 5, the sixth failure in a row returns 5. If the count is 5 and the first failure
        // was seven minutes ago, it restarts at 0, stores 1, returns 0 and stamps a new first
        // time.
        SharedPreferences sp = SharedPreferenceUtil.getInstance()
                .getSharedPreferences(context, "framework_preferences", Context.MODE_PRIVATE);
        int times = sp.getInt(key, 0);
        // There is one first-time stamp for every key passed in, so crash and pending counts share
        // it.
        long firstCrashTime = sp.getLong(KEY_STARTUP_RECORD_PENDING_FIRST_TIME, 0L);
        if (times == continuousCrashLimit && firstCrashTime > 0L && System.currentTimeMillis() - firstCrashTime > crashRecordWindow) {
            times = 0;
            TraceLogger.w(TAG, "key_startup_record_crash_first_time=" + firstCrashTime + ", and diff time over " + crashRecordWindow);
        }
        if (times == 0) {
            // The stamp is written only when a new run of failures starts, which is when the count
            // is, or was reset to, 0.
            sp.edit().putLong(KEY_STARTUP_RECORD_PENDING_FIRST_TIME, System.currentTimeMillis()).commit();
        }
        // After the limit the count keeps rising to 9 and then wraps to 0. Only an exact match
        // with continuousCrashLimit triggers the wipe.
        sp.edit().putInt(key, (times + 1) % KEY_STARTUP_RECORD_CRASH_DIVISOR).commit();
        return times;
    }

    /**
     * Calls cleanPatches by reflection on the application context object. Exceptions are only
     * logged.
     */
    private void clearDexPatches() {
        try {
            ReflectUtil.invokeMethod(appContext, "cleanPatches");
        } catch (Exception e) {
            TraceLogger.e(TAG, e);
        }
    }

    /**
     * The wipe happens only when times equals continuousCrashLimit; 5 with the default limit
     * wipes, and 4 or 6 do not. The reason string adds bootFinish and finalClassName to the plain
     * reason.
     */
    private void recordStartupFailure(Context context, int times, String reason) {
        String _reason = reason + ", bootFinish=" + bootFinish + ", finalClassName=" + finalClassName;
        TraceLogger.w(TAG, "times=" + times + " : " + _reason + ",mContinuousCrashCnt=" + continuousCrashLimit);
        if (times == continuousCrashLimit) {
            clearAllUserData(context, times, reason, _reason);
        }
        // A null processInfo counts as the main process, so the flag is also set before process
        // info is known.
        if (processInfo == null || processInfo.isMainProcess()) {
            try {
                SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE).edit()
                        .putString(KEY_FORCE_UPDATE_CONFIG, "true").commit();
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().warn(TAG, tr);
            }
        }
    }

    /**
     * 启动异常次数达到阈值: 清理补丁与白名单以外的全部用户数据，并开启保守启动
     */
    private void clearAllUserData(Context context, int times, String reason, String _reason) {
        // Patches and fusion data are cleared first. The footprint is then flushed and uploaded
        // before SystemUtil.clearApplicationUserData runs.
        clearDexPatches();
        FusionUtil.triggerCleanFusion(appContext);
        Recorder.recordCrashFuseClearData(times, reason, _reason);
        MonitorLogger.footprint(TAG, "clearApplicationUserData(All) : " + _reason);
        MonitorLogger.flush(true);
        MonitorLogger.upload("footprint");
        TraceLogger.w(TAG, "clear all user data: times=" + times + " : " + _reason);
        // Exact file and directory names kept by the wipe. perf_preferences.xml and
        // framework_safeguard_preferences.xml are among them, so the conservative-start flag and
        // the safeguard records survive.
        Set<String> excludes = new HashSet<String>();
        excludes.add("framework_safeguard_preferences.xml");
        excludes.add("logging_crash_analysis.xml");
        excludes.add("CrashCountInfo.xml");
        excludes.add("com.alipay.android.phone.socialcardsdk.xml");
        excludes.add("com.alipay.android.phone.social.xml");
        excludes.add("com.alipay.android.phone.socialcontact.xml");
        excludes.add("com.alipay.android.phone.socialchat.xml");
        excludes.add("com.alipay.android.phone.socialtimeline.xml");
        excludes.add("com.alipay.mobile.emotion.xml");
        excludes.add("com.alipay.android.phone.social.search.xml");
        excludes.add("secuitySharedDataStore.xml");
        excludes.add("linearallocpatch.xml");
        excludes.add("MultiDex.lock");
        excludes.add("ProcUtil.sp.xml");
        excludes.add("virtualImeiAndImsi.xml");
        excludes.add("alipay_tid_storage.xml");
        excludes.add("perf_preferences.xml");
        excludes.add("lib");
        excludes.add("mdap");
        excludes.add("applog");
        excludes.add("logcat");
        excludes.add("SGMANAGER_DATA2");
        excludes.add("LauncherServiceError");
        excludes.add(appContext.getPackageName() + "-main.LoggingCache.xml");
        excludes.add(appContext.getPackageName() + "-tools.LoggingCache.xml");
        excludes.add("permission_configs.xml");
        excludes.add("records.pb");
        excludes.add("permissions");
        excludes.add("HistoricalExitReason.xml");
        excludes.add("PermissionGateResult.xml");
        excludes.add("com.alipay.android.phone.wallet.accountauth.xml");
        excludes.add("chat_message.db");
        excludes.add("publicHome.db");
        excludes.add("messagebox.db");
        excludes.add("feature.db");
        excludes.add("iris_feature.db");
        excludes.add("app_lib");
        // Names starting with these prefixes are kept as well. SP.Persist.NoClear and
        // AnomalousStartupConfig are here, so the hang-period settings and the wipe config outlive
        // the wipe.
        Set<String> excludePrefixes = new HashSet<String>();
        excludePrefixes.add("contactsdb");
        excludePrefixes.add("chatmsgdb");
        excludePrefixes.add("timelinedb");
        excludePrefixes.add("multimedia");
        excludePrefixes.add("alipayclient");
        excludePrefixes.add("aliuser");
        excludePrefixes.add("socialmobiledb");
        excludePrefixes.add("socialcarddb");
        excludePrefixes.add("PrivacyLocalRecord");
        excludePrefixes.add("discussioncontactdb");
        excludePrefixes.add("discussionchatdb");
        excludePrefixes.add("SP.Abnormal");
        excludePrefixes.add("SP.Warning");
        excludePrefixes.add("SP.Persist.NoClear");
        excludePrefixes.add("AnomalousStartupConfig");
        // Remote config may add or remove names and prefixes before the wipe, including the
        // built-in ones.
        applyAnomalousConfig(context, excludes, excludePrefixes);
        SystemUtil.clearApplicationUserData(context, excludes, excludePrefixes);
        setChangeRegionFlag();
        // Set after the wipe, into the kept perf_preferences, so the next launch sees it.
        setConservativeStartup();
        TraceLogger.i(TAG, "prohibit suppress gc");
        try {
            Intent intent = new Intent("com.alipay.android.phone.stability.DisasterRecoveryNotification");
            intent.putExtra("DisasterType", "AnomalousStartup3");
            intent.putExtra("reason", reason);
            intent.putExtra("_reason", _reason);
            // Sent through LocalBroadcastManager, so only receivers registered in this process get
            // it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
    }

    /**
     * 非 CN 区域时，为当前用户设置切换区域标记
     */
    private void setChangeRegionFlag() {
        // Only runs when the current region is not "CN". The user id is fetched and the flag set
        // by reflection, and any failure is logged.
        if (!"CN".equals(RegionContext.getInstance().getRegionManager().getCurrentRegion())) {
            try {
                String userId = (String) ReflectUtil.invokeMethod("com.alipay.mobile.region.FrameworkRegionHelper",
                        "getCurrentUserIdPassive");
                TraceLogger.d(TAG, "get user id passive: " + userId);
                if (TextUtils.isEmpty(userId)) {
                    TraceLogger.e(TAG, "no user id");
                } else {
                    Class.forName("com.alipay.mobile.core.region.impl.RegionHelper")
                            .getMethod("setChangeRegionFlag", Context.class, String.class).invoke(null, appContext, userId);
                }
            } catch (Throwable e) {
                TraceLogger.e(TAG, "setChangeRegionFlag: fail", e);
            }
        }
    }

    /**
     * 按连续闪退次数执行对应的处理，返回值用于上报 continuousCrashFuse_x
     */
    private int handleContinuousCrashTimes(int times, String reason, boolean isJava, Object crashInfo) {
        // Maps the streak count to a step. 0 and 1 disable ipp components, 2 also requests a full
        // MD5 check, and each of these runs recoverFromCrash and returns the count. Counts 3 to 9
        // only disable components and return -1.
        String _reason = reason + ", bootFinish=" + bootFinish + ", finalClassName=" + finalClassName;
        TraceLogger.w(TAG, "handleContinuousCrash times=" + times + " : " + _reason);
        TraceLogger.d(TAG, "handleContinuousCrash isJava=" + isJava);
        int ret = 0;
        switch (times) {
            case 0:
                handleFirstContinuousCrash();
                ret = 0;
                recoverFromCrash(times, isJava, crashInfo);
                break;
            case 1:
                handleSecondContinuousCrash();
                ret = 1;
                recoverFromCrash(times, isJava, crashInfo);
                break;
            case 2:
                handleThirdContinuousCrash();
                ret = 2;
                recoverFromCrash(times, isJava, crashInfo);
                break;
            default:
                TraceLogger.w(TAG, "handleContinuousCrash too much times, just disable ipp components");
                setIppComponentsEnabled(false);
                ret = -1;
                break;
        }
        return ret;
    }

    /**
     * 捕获到连续Crash后的策略:
     * ====================================
     * 0次:  禁用ipp组件
     * 1次:  禁用ipp组件
     * 2次:  禁用ipp组件, 所有lib与bundle的md5检查与释放
     * 更多次:  仅禁用ipp组件
     */

    /**
     * 第一次场景
     */
    private void handleFirstContinuousCrash() {
        TraceLogger.w(TAG, "handleContinuousCrash first time, disable ipp components");
        setIppComponentsEnabled(false);
    }

    /**
     * 第二次场景
     */
    private void handleSecondContinuousCrash() {
        TraceLogger.w(TAG, "handleContinuousCrash, disable ipp components, clear app_plugins_opt");
        setIppComponentsEnabled(false);
    }

    /**
     * 第三次场景
     */
    private void handleThirdContinuousCrash() {
        TraceLogger.w(TAG, "handleContinuousCrash, disable ipp components, 所有lib与bundle的md5检查与释放");

        setIppComponentsEnabled(false);

        // Requests MD5 checks for both native libs and bundles on the next extraction.
        fullCheckExtraction();
    }

    /**
     * Always sets the ensure-native-libs flag for the current product version first. It then
     * checks the crash for hints about resources, native links, dex or odex files and patches.
     */
    private void recoverFromCrash(int times, boolean isJava, Object crashInfo) {
        TraceLogger.w(TAG, "analyzeCrashAndRecover, redo ensureNativeLibs");
        String onlyKey = KEY_ENSURE_NATIVE_LIBS_ONLY + UpgradeHelper.getInstance(appContext).getProductVersion();
        SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_preferences", Context.MODE_PRIVATE).edit().putBoolean(onlyKey, true).commit();

        if (isJava && crashInfo != null && crashInfo instanceof Throwable) {
            boolean isResCrash = false;
            boolean isSoLinkCrash = false;
            boolean isLibInvalid = false;
            Throwable crashTr = (Throwable) crashInfo;
            // Walks the whole cause chain, so a ClassCastException wrapped in another exception
            // still marks the libs as invalid.
            while (crashTr != null) {
                if (crashTr instanceof Resources.NotFoundException
                        || crashTr instanceof InflateException) {
                    isResCrash = true;
                }
                if (crashTr instanceof UnsatisfiedLinkError) {
                    isSoLinkCrash = true;
                }
                if (crashTr instanceof BundleResourceException) {
                    isResCrash = true;
                }
                if (crashTr instanceof ClassCastException) {
                    isLibInvalid = true;
                }
                crashTr = crashTr.getCause();
            }

            //限制扫描md5和解压bundle流程次数
            if (isResCrash && times != 2) {
                // 只要存在资源加载异常，就关闭 quinox_use_origin_assets
                disableOriginAssets();
            }
            // Count 2 is left out because handleThirdContinuousCrash has already called
            // fullCheckExtraction on that path. The same holds for the disableOriginAssets check
            // above.
            if ((isResCrash || isSoLinkCrash || isLibInvalid) && times != 2) {
                // 记录下来, 下次启动检查md5
                fullCheckExtraction();
            }
            // Its patch and fusion checks run at every count, unlike the extraction requests.
            JavaCrashInfo javaCrashInfo = JavaCrashInfo.parse((Throwable) crashInfo);
            if (javaCrashInfo != null && javaCrashInfo.isAndFixCrash()) {
                clearDexPatches();
            }
            if (javaCrashInfo != null && javaCrashInfo.isFusionCrash()) {
                FusionUtil.triggerCleanFusion(appContext);
            }
        }
        if (!isJava && crashInfo instanceof String) {
            //dex损坏
            String crashInfoStr = (String) crashInfo;
            // For SIGSEGV access or mapping errors, only the top two frames, #00 and #01, are
            // checked for a crashing dex or so file.
            if (!TextUtils.isEmpty(crashInfoStr)
                    && (crashInfoStr.contains("signal 11 (SIGSEGV), code 2 (SEGV_ACCERR)")
                    || crashInfoStr.contains("signal 11 (SIGSEGV), code 1 (SEGV_MAPERR)"))) {
                String dexPath = null;
                String soPath = null;
                //只检查前两层
                for (int index = 0; index < 2; index++) {
                    // Frame lines are matched with two spaces or one space before "pc".
                    int start = crashInfoStr.indexOf("    #0" + index + "  pc ");
                    if (start == -1) {
                        start = crashInfoStr.indexOf("    #0" + index + " pc ");
                    }
                    int end = crashInfoStr.indexOf("\n", start + 1);
                    // start > 0 rejects a missing frame (-1). end + 1 < length requires more text
                    // after the frame line.
                    if (end > start && start > 0 && end + 1 < crashInfoStr.length()) {
                        String targetStr = crashInfoStr.substring(start, end);
                        // Splitting on spaces and dropping empty tokens gives the frame tag, "pc",
                        // the address and then the mapped file path as the fourth token.
                        String[] targetInfos = targetStr.replace("\t", "").replace("\n", "").split(" ");
                        List<String> oList = new ArrayList<String>();
                        for (String info : targetInfos) {
                            if (!TextUtils.isEmpty(info) && !" ".equals(info)) {
                                oList.add(info);
                            }
                        }
                        if (oList.size() >= 4) {
                            String temp = oList.get(3);
                            // A dex inside app_plugins_opt, app_SGLib or app_ucmsdk under the
                            // package, or any dex under /data/data/<package>/, is deleted. The
                            // first match ends the frame loop.
                            if (temp.contains(appContext.getPackageName()) && (temp.contains("app_plugins_opt") || temp.contains("app_SGLib") || temp.contains("app_ucmsdk")) && temp.endsWith("dex")) {
                                dexPath = temp;
                                break;
                            } else if (temp.startsWith("/data/data/" + appContext.getPackageName() + "/") && temp.endsWith("dex")) {
                                dexPath = temp;
                                break;
                            } else if (temp.contains(appContext.getPackageName()) && (temp.contains("/app_plugins_lib/") || temp.contains("/lib/")) && temp.endsWith(".so")) {
                                soPath = temp;
                                break;
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(dexPath)) {
                    TraceLogger.w(TAG, "analyzeCrashAndRecover, clear target dex:" + dexPath);
                    // The file is deleted right away.
                    FileUtil.deleteSingleFileImmediately(dexPath);
                }

                if (!TextUtils.isEmpty(soPath)) {
                    TraceLogger.w(TAG, "analyzeCrashAndRecover, md5 target so:" + soPath);
                    requestNativeLibMd5Check();
                }
            }
            // A SEGV_MAPERR or BUS_ADRERR whose top frame line ends in /system/bin/linker requests
            // a native-lib MD5 check.
            if (!TextUtils.isEmpty(crashInfoStr) && (crashInfoStr.contains("signal 11 (SIGSEGV), code 1 (SEGV_MAPERR)")
                    || crashInfoStr.contains("signal 7 (SIGBUS), code 2 (BUS_ADRERR)"))) {
                for (int index = 0; index < 2; index++) {
                    int start = crashInfoStr.indexOf("    #0" + index + "  pc ");
                    if (start == -1) {
                        start = crashInfoStr.indexOf("    #0" + index + " pc ");
                    }
                    int end = crashInfoStr.indexOf("\n", start + 1);
                    if (end > start && start > 0 && end + 1 < crashInfoStr.length()) {
                        String targetStr = crashInfoStr.substring(start, end);
                        if (targetStr.endsWith("/system/bin/linker")) {
                            requestNativeLibMd5Check();
                            break;
                        }
                    }
                }
            }
            // A BUS_ADRALN with a frame on /mnt/asec that mentions "so" requests a native-lib MD5
            // check.
            if (!TextUtils.isEmpty(crashInfoStr) && crashInfoStr.contains("signal 7 (SIGBUS), code 1 (BUS_ADRALN)")) {
                for (int index = 0; index < 2; index++) {
                    int start = crashInfoStr.indexOf("    #0" + index + "  pc ");
                    if (start == -1) {
                        start = crashInfoStr.indexOf("    #0" + index + " pc ");
                    }
                    int end = crashInfoStr.indexOf("\n", start + 1);
                    if (end > start && start > 0 && end + 1 < crashInfoStr.length()) {
                        String targetStr = crashInfoStr.substring(start, end);
                        if (targetStr.contains("/mnt/asec") && targetStr.contains("so")) {
                            requestNativeLibMd5Check();
                            break;
                        }
                    }
                }
            }
            // Same patch and fusion checks as on the Java path, but parsed from the native text.
            UcCrashInfo ucCrashInfo = UcCrashInfo.parse(crashInfoStr);
            if (ucCrashInfo != null && ucCrashInfo.isAndFixCrash()) {
                clearDexPatches();
            }
            if (ucCrashInfo != null && ucCrashInfo.isFusionCrash()) {
                FusionUtil.triggerCleanFusion(appContext);
            }

            try {
                if (!TextUtils.isEmpty(crashInfoStr) && crashInfoStr.contains("dexpatch/workspace")) {
                    // 崩溃栈位于dexpatch补丁的dex中时，在主进程清理补丁
                    String targetFile = null;
                    // Frames here are matched as "    0N pc ", without '#', and up to five frames
                    // are checked.
                    for (int index = 0; index < 5; index++) {
                        int start = crashInfoStr.indexOf("    0" + index + " pc ");
                        int end = crashInfoStr.indexOf("\n", start + 1);
                        if (end > start && start > 0 && end + 1 < crashInfoStr.length()) {
                            String targetStr = crashInfoStr.substring(start, end);
                            targetFile = targetStr.replace("\t", "").replace("\n", "");
                            String[] targetInfos = targetFile.split(" ");
                            List<String> oList = new ArrayList<String>();
                            for (String info : targetInfos) {
                                if (!TextUtils.isEmpty(info) && !" ".equals(info)) {
                                    oList.add(info);
                                }
                            }
                            if (oList.size() >= 4) {
                                String temp = oList.get(3);
                                if (temp.contains(appContext.getPackageName()) && temp.contains("dexpatch/workspace") && temp.endsWith("dex")) {
                                    targetFile = temp;
                                    break;
                                }
                            }
                        }
                        // Reset at the end of every pass, so targetFile is set after the loop only
                        // when a break kept a matching dexpatch path.
                        targetFile = null;
                    }
                    // Only the main process cleans patches, through
                    // DexPatchBridge.cleanPatches(false, false) called by reflection.
                    if (!TextUtils.isEmpty(targetFile) && processInfo.isMainProcess()) {
                        Class<?> clazz = Class.forName("com.alipay.dexpatch.compat.DexPatchBridge");
                        Method cleanPatches = clazz.getDeclaredMethod("cleanPatches", boolean.class, boolean.class);
                        cleanPatches.invoke(null, false, false);
                    }
                }
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }

            try {
                if (!TextUtils.isEmpty(crashInfoStr) && crashInfoStr.contains("/oat/arm/base.odex")) {
                    boolean onOdex0 = false;
                    boolean onOdex1 = false;
                    boolean onOdex2 = false;
                    // onOdex0 and onOdex1 mean frames 00 and 01 are in the app's
                    // /oat/arm/base.odex. onOdex2 means no usable frame 02 line was found.
                    for (int index = 0; index < 3; index++) {
                        int start = crashInfoStr.indexOf("    0" + index + " pc ");
                        int end = crashInfoStr.indexOf("\n", start + 1);
                        if (end > start && start > 0 && end + 1 < crashInfoStr.length()) {
                            String targetStr = crashInfoStr.substring(start, end);
                            String[] targetInfos = targetStr.replace("\t", "").replace("\n", "").split(" ");
                            List<String> oList = new ArrayList<String>();
                            for (String info : targetInfos) {
                                if (!TextUtils.isEmpty(info) && !" ".equals(info)) {
                                    oList.add(info);
                                }
                            }
                            if (oList.size() >= 4) {
                                String temp = oList.get(3);
                                if (temp.contains(appContext.getPackageName()) && temp.endsWith("/oat/arm/base.odex")) {
                                    if (index == 0) {
                                        onOdex0 = true;
                                    }
                                    if (index == 1) {
                                        onOdex1 = true;
                                    }
                                }
                            }
                        } else {
                            if (index == 2) {
                                onOdex2 = true;
                            }
                        }
                    }
                    // Compile data is cleared only for a crash in exactly those two odex frames,
                    // in the main process, on API 24 to 26.
                    if (onOdex0 && onOdex1 && onOdex2 && processInfo.isMainProcess()) {
                        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 26) {
                            NougatPolicy.clearCompileData(appContext);
                        }
                    }
                }
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }
        }
    }

    /**
     * 关闭 quinox_use_origin_assets
     */
    private void disableOriginAssets() {
        // Writes to the default preferences, not to framework_safeguard_preferences.
        SharedPreferenceUtil.getInstance().getDefaultSharedPreference(appContext)
                .edit().putBoolean("quinox_use_origin_assets", false).commit();

    }

    /**
     * Both flags are written in one commit, so they land on disk together.
     */
    public final void fullCheckExtraction() {
        SharedPreferenceUtil.getInstance().getSharedPreferences(appContext,
                "framework_safeguard_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_CHECK_MD5_FOR_NATIVE_LIB, true)
                .putBoolean(KEY_CHECK_MD5_FOR_BUNDLES, true).commit();
        TraceLogger.i(TAG, "trig fullCheckExtraction");
    }

    /**
     * Sets only the native-lib flag, leaving the bundle check alone.
     */
    private void requestNativeLibMd5Check() {
        SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences",
                Context.MODE_PRIVATE).edit().putBoolean(KEY_CHECK_MD5_FOR_NATIVE_LIB, true).commit();
        TraceLogger.i(TAG, "trig fullCheckLibs");
    }

    public final void setInternalPrepareThread(Thread thread) {
        internalPrepareThreadRef = new WeakReference<Thread>(thread);
    }

    public final void pauseInternalPreparePending() {
        TraceLogger.i(TAG, "pauseInternalPreparePending");
        // A second pause while already paused restarts the pause clock.
        synchronized (internalPreparePaused) {
            internalPreparePaused.compareAndSet(false, true);
            pauseStartUptime = SystemClock.uptimeMillis();
        }
    }

    public final void resumeInternalPreparePending() {
        TraceLogger.i(TAG, "resumeInternalPreparePending");
        synchronized (internalPreparePaused) {
            // Only a real change from paused wakes the monitor and records the duration. A pause
            // at uptime 5000 and a resume at 7500 record 2500, and each resume overwrites the
            // earlier value.
            if (internalPreparePaused.compareAndSet(true, false)) {
                internalPreparePaused.notify();
                pausePrepareDuration = SystemClock.uptimeMillis() - pauseStartUptime;
            }
        }
    }

    public final long getPausePrepareDuration() {
        return pausePrepareDuration;
    }

    private void waitIfInternalPreparePaused() {
        // The check and the wait happen under the same lock, so a resume cannot slip in between
        // them; wait releases the lock while blocked. An interrupt is logged and the monitor goes
        // on.
        synchronized (internalPreparePaused) {
            if (internalPreparePaused.get()) {
                TraceLogger.i(TAG, "internalPreparePending is paused, wait for resumeInternalPreparePending()");
                try {
                    internalPreparePaused.wait();
                } catch (InterruptedException e) {
                    TraceLogger.w(TAG, e);
                }
                TraceLogger.i(TAG, "waitIfInternalPreparePendingPaused finished");
            }
        }
    }

    public final void setInternalPreparePending(boolean internalPreparePending) {
        // Acts only on a real change of the flag, so repeated calls with the same value neither
        // reschedule nor change the count.
        if (internalPreparePendingFlag.compareAndSet(!internalPreparePending, internalPreparePending)) {
            TraceLogger.d(TAG, "setInternalPreparePending(internalPreparePending=" + internalPreparePending + "),internalPrepareThread=" + internalPrepareThreadRef);
            if (internalPreparePending) {
                internalPrepareStartTime = System.currentTimeMillis();
                TraceLogger.i(TAG, "Start internalPrepare_pending_monitor, count=" + ++internalPrepareCount);
                mInternalPrepareMonitorTimerTask = AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
                    @Override
                    public void run() {
                        // Samples only if preparation is still pending and no debugger is
                        // attached, since breakpoints would look like a hang.
                        if (internalPreparePendingFlag.get() && !Debug.isDebuggerConnected()) {
                            String lastStackTrace = getStackTraceString(internalPrepareThreadRef, true);
                            TraceLogger.i(TAG, "setInternalPreparePending---enter runnable");
                            if (!TextUtils.isEmpty(lastStackTrace)) {
                                int count = 0;
                                // Samples every 3 s and counts samples equal to the last one; any
                                // change resets the count. Samples at 10 s, then 13, 16 and 19 s
                                // with the same stack reach 3, so the hang is handled about 19 s
                                // after pending began.
                                while (true) {
                                    try {
                                        Thread.sleep(internalPrepareCheckInterval);
                                    } catch (Throwable t) {
                                        Log.w(TAG, t);
                                    }
                                    // Blocks here while paused, so the time spent paused is never
                                    // counted as stuck.
                                    waitIfInternalPreparePaused();
                                    // Ends quietly once pending finishes or the thread is gone.
                                    if (!internalPreparePendingFlag.get()) {
                                        return;
                                    }
                                    String currentStackTrace = getStackTraceString(internalPrepareThreadRef, true);
                                    if (TextUtils.isEmpty(currentStackTrace)) {
                                        return;
                                    }
                                    if (lastStackTrace.equals(currentStackTrace)) {
                                        count++;
                                        if (count >= 3) {
                                            // multi dex
                                            // androidx.multidex.MultiDex.install
                                            // android.support.multidex.MultiDex.install
                                            if (!TextUtils.isEmpty(lastStackTrace)
                                                    && (lastStackTrace.contains("androidx.multidex.MultiDex.install")
                                                    || lastStackTrace.contains("android.support.multidex.MultiDex.install"))) {
                                                // A stack stuck in MultiDex.install, of either
                                                // support library, is only logged and not reported.
                                                TraceLogger.i(TAG, "End internalPrepare_pending_monitor with multiDex, no report.");
                                            } else {
                                                TraceLogger.i(TAG, "End internalPrepare_pending_monitor, count=" + --internalPrepareCount);
                                                handlePendingOnInternalPrepare(System.currentTimeMillis() - internalPrepareStartTime, count, lastStackTrace);
                                            }
                                            return;
                                        }
                                    } else {
                                        lastStackTrace = currentStackTrace;
                                        count = 0;
                                    }
                                }
                            }
                        }
                    }
                }, "internalPrepare_pending_monitor", internalPrepareMonitorTimeout);
            } else {
                // Cancelling does not stop a monitor loop that is already running. The loop checks
                // the flag after each sleep and returns.
                if (mInternalPrepareMonitorTimerTask != null) {
                    mInternalPrepareMonitorTimerTask.cancel();
                }
                TraceLogger.i(TAG, "End internalPrepare_pending_monitor, count=" + --internalPrepareCount);
            }
        }
    }

    /**
     * Reports the hang with its wait time and samples. If no UI has started, it starts a plain
     * thread that, one minute later, kills the process when preparation is still pending and still
     * no UI has started.
     */
    public final void handlePendingOnInternalPrepare(long waitTime, int waitCount, String stack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("waitTime", String.valueOf(waitTime));
        params.put("waitCount", String.valueOf(waitCount));
        if (!TextUtils.isEmpty(stack)) {
            params.put("stack", stack);
        }
        params.put("bootFinish", String.valueOf(bootFinish));
        if (!TextUtils.isEmpty(finalClassName)) {
            params.put("finalClassName", finalClassName);
        }

        String clientStatus = MonitorLogger.getClientStatus();
        // clientStatus is both reported and logged next to the UI-launched flag.
        params.put("clientStatus", clientStatus);

        String threadsTrace = ThreadDumpUtil.getThreadsStackTrace();
        if (!TextUtils.isEmpty(threadsTrace)) {
            params.put("threadsTrace", threadsTrace);
        }

        TraceLogger.w(TAG, "handlePendingOnInternalPrepare waitTime:" + waitTime + " waitCount:" + waitCount + " stack:" + stack + " clientStatus:" + clientStatus + " mUILaunched:" + uiLaunchedFlag.get());
        MonitorLogger.mtBizReport(MTBIZ_FRAME, startupDeadBizCode, internalPrepareBizCode, params);
        TraceLogger.w(TAG, "All Threads Traces:");
        TraceLogger.w(TAG, threadsTrace);

        // The flush is forced before any kill can happen.
        MonitorLogger.flush(true);

        if (!uiLaunchedFlag.get()) {
            TraceLogger.w(TAG, "handlePendingOnInternalPrepare kill self after 1min.");
            // 1分钟后，若没有拉起Activity，则kill自身
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 等待1分钟
                    try {
                        Thread.sleep(TimeUnit.MINUTES.toMillis(1));
                    } catch (Throwable tr) {
                        // ignore
                    }
                    if (internalPreparePendingFlag.get() && !uiLaunchedFlag.get()) {
                        TraceLogger.w(TAG, "handlePendingOnInternalPrepare after 1min and kill self.");
                        MonitorLogger.flush(true);
                        UcNativeCrashApi.onExit();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(10);
                    } else {
                        TraceLogger.w(TAG, "handlePendingOnInternalPrepare after 1min and not pending.");
                    }
                }
            }).start();
        }
    }

    /**
     * Renders a thread's stack one frame per line, each prefixed with a tab and "at". A null
     * reference falls back to the main thread only when nullThenMain is true. The result is null
     * for no thread, an empty stack or any error.
     */
    public final String getStackTraceString(WeakReference<Thread> threadReference, boolean nullThenMain) {
        try {
            Thread thread = null;
            if (threadReference != null) {
                thread = threadReference.get();
            } else if (nullThenMain) {
                thread = Looper.getMainLooper().getThread();
            }
            if (thread != null) {
                StackTraceElement[] ste = thread.getStackTrace();
                if (ste != null && ste.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (StackTraceElement steItem : ste) {
                        if (steItem != null) {
                            sb.append("\tat ");
                            sb.append(steItem.toString());
                            sb.append('\n');
                        }
                    }
                    return sb.toString();
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
        return null;
    }

    public static int getLoadingClassNum() {
        // Returns 0 while mAllClasses is still null.
        return mAllClasses != null ? mAllClasses.size() : 0;
    }

    /**
     * The timeout runnable for both monitors. It acts only if it can still flip startupPendingFlag
     * from true to false, so a normal finish, a debugger or the other runnable firing first makes
     * it do nothing.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
    class StartupPendingRunnable implements Runnable {

        /**
         * Seconds. Here it is used only in the report parameters; the schedule delay is passed
         * separately.
         */
        int timeOut;

        boolean monitorBootSlow = false;

        private StartupPendingRunnable() {
        }

        @Override
        public void run() {
            if (!Debug.isDebuggerConnected() && startupPendingFlag.compareAndSet(true, false)) {
                TraceLogger.i(TAG, "startup_pending_monitor: isApplicationInBackground=" + ActivityLifecycleCallback.isApplicationInBackground() + " didOnResumeBefore=" + ActivityLifecycleCallback.didOnResumeBefore + " sAlive=" + ActivityLifecycleCallback.sAlive + " monitorBootSlow = " + monitorBootSlow);
                // 已在后台且 onResume 过: 只上报, 不做处理
                if (ActivityLifecycleCallback.isApplicationInBackground() && ActivityLifecycleCallback.didOnResumeBefore && !monitorBootSlow) {
                    // A background app that has resumed at least once in this period only gets the
                    // backgroundPendingBizCode report, with thread traces. No failure is counted
                    // and nothing is killed. Boot-slow timeouts never take this branch.
                    TraceLogger.i(TAG, "End startup_pending_monitor, count=" + --pendingMonitorCount + ", App is in background, no handle no report.");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("bootFinish", String.valueOf(bootFinish));

                    if (!TextUtils.isEmpty(finalClassName)) {
                        params.put("finalClassName", finalClassName);
                    }
                    try {
                        String stack = StartupSafeguard.this.getStackTraceString(new WeakReference<Thread>(Looper.getMainLooper().getThread()), false);
                        if (!TextUtils.isEmpty(stack)) {
                            params.put("stackFrame", stack);
                        }
                        params.put("fg", String.valueOf(ActivityLifecycleCallback.isApplicationInForeground()));
                        params.put("bg", String.valueOf(ActivityLifecycleCallback.isApplicationInBackground()));
                    } catch (Throwable tr) {
                        TraceLogger.w(TAG, tr);
                    }

                    String threadsTrace = ThreadDumpUtil.getThreadsStackTrace();
                    if (!TextUtils.isEmpty(threadsTrace)) {
                        params.put("threadsTrace", threadsTrace);
                    }
                    String currentStackTrace = getStackTraceString(internalPrepareThreadRef, false);
                    if (!TextUtils.isEmpty(currentStackTrace)) {
                        params.put("internalStack", currentStackTrace);
                    }
                    try {
                        if (Math.abs(pendingStartTime - processStartupTime) <= 5000) {
                            Uri startupData = MonitorLogger.getStartupData();
                            if (startupData != null) {
                                params.put("startupData", startupData.toString());
                            }
                            Map<String, String> reasonMap = MonitorLogger.getStartupReason();
                            if (reasonMap != null) {
                                String recordType = reasonMap.get("RecordType");
                                String actionName = reasonMap.get("ActionName");
                                String componentName = reasonMap.get("ComponentName");
                                if (!TextUtils.isEmpty(recordType)) {
                                    params.put("startupRecordType", recordType);
                                }
                                if (!TextUtils.isEmpty(actionName)) {
                                    params.put("startupActionName", actionName);
                                }
                                if (!TextUtils.isEmpty(componentName)) {
                                    params.put("startupComponentName", componentName);
                                }
                            }
                        }
                    } catch (Throwable tr) {
                        TraceLogger.w(TAG, tr);
                    }

                    MonitorLogger.mtBizReport(MTBIZ_FRAME, startupDeadBizCode, backgroundPendingBizCode, params);
                    ThreadDumpUtil.logAllThreadsTraces();
                    MonitorLogger.flush(true);
                    return;
                }
                TraceLogger.i(TAG, "End startup_pending_monitor, count=" + --pendingMonitorCount);

                // Any other timeout falls through to handlePendingOnStartup, where a non-boot-slow
                // hang ends the process.
                handlePendingOnStartup(timeOut, monitorBootSlow);
            }

        }
    }

    /**
     * Run once per launch before crash analysis. It loads the wipe limit, moves the stored launch
     * time into lastMainLaunchTime and stores this launch's time, so processNativeCrashFile and
     * takeContinuousCrashTimes can tell which launch a crash belongs to.
     */
    public final void setupNativeCrashEnv(Context context) {
        try {
            continuousCrashLimit = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("quinox_continuous_crash_cnt", 5);
            // 记录拉起的时间点
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(
                    context, "framework_safeguard_preferences",
                    Context.MODE_PRIVATE);
            lastMainLaunchTime = sp.getLong(KEY_MAIN_LAST_LAUNCH_TIME, -1L);
            currentMainLaunchTime = System.currentTimeMillis();
            if (mProcessAttachTime < 0) {
                mProcessAttachTime = SystemClock.elapsedRealtime();
            }
            // CrashCenter gets the same two launch times for its own matching.
            CrashCenter.sLastMainLaunchTime = lastMainLaunchTime;
            CrashCenter.sCurrentMainLaunchTime = currentMainLaunchTime;
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(KEY_MAIN_LAST_LAUNCH_TIME, currentMainLaunchTime);
            editor.apply();

            try {
                // Puts this launch's time into the native crash header under
                // KEY_MAIN_LAST_LAUNCH_TIME. The next launch compares that header line with its
                // lastMainLaunchTime.
                ReflectUtil.invokeMethod("com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi", "addCrashHeadInfo", new Class[]{String.class, String.class}, new String[]{KEY_MAIN_LAST_LAUNCH_TIME, String.valueOf(currentMainLaunchTime)});
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }

            try {
                // Registers a NativeCrashListener under the name "quinox" by reflection. If the
                // listener class is not present, the failure is only logged.
                Class<?> hiddenListenerClazz = Class.forName("com.alipay.mobile.common.logging.api.HiddenNativeCrashListener");
                Object hiddenListener = hiddenListenerClazz.newInstance();
                Method register = hiddenListenerClazz.getDeclaredMethod("setAgentListener", String.class, Object.class);
                register.setAccessible(true);
                register.invoke(hiddenListener, "quinox", new NativeCrashListener(true));
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }

            // After an upgrade or downgrade, the saved crash and hang launch times are removed, so
            // the relaunch check no longer compares against marks left by the other version.
            if (UpgradeHelper.UpgradeEnum.UPGRADE == UpgradeHelper.getInstance(context).getUpgrade()
                    || UpgradeHelper.UpgradeEnum.DOWNGRADE == UpgradeHelper.getInstance(context).getUpgrade()) {
                SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE).edit()
                        .remove(KEY_LAUNCH_TIME_WHEN_J_CRASH)
                        .remove(KEY_LAUNCH_TIME_WHEN_C_CRASH)
                        .remove(KEY_LAUNCH_TIME_WHEN_S_DEAD)
                        .apply();
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
    }

    /**
     * Checks up to three CrashSDK*jni.log files from the crash directory. If none belongs to the
     * previous main launch and the previous launch had no Java crash either, the continuous-crash
     * streak is cleared.
     */
    public final void analyzeNativeCrash(Context context) {
        //native
        boolean hasCrashFile = false;
        try {
            File root = context.getDir("crash", 0);
            if (root.exists() && root.isDirectory()) {
                // check all crash files
                File[] files = root.listFiles();
                if (files != null && files.length > 0) {
                    List<File> sortFiles = new ArrayList<File>();
                    Collections.addAll(sortFiles, files);
                    // Orders files by their lastModified values compared as text, largest first.
                    Comparator<File> comparator = new Comparator<File>() {
                        @Override
                        public int compare(File file1, File file2) {
                            String f1 = "" + file1.lastModified();
                            String f2 = "" + file2.lastModified();
                            return f2.compareTo(f1);
                        }
                    };
                    Collections.sort(sortFiles, comparator);
                    int checkCount = 0;
                    for (File file : sortFiles) {
                        // Only files matching the name pattern count toward the three, and the
                        // loop stops after the third.
                        if (checkCount < 3) {
                            if (file != null && file.getName().startsWith("CrashSDK") && file.getName().endsWith("jni.log")) {
                                // processNativeCrashFile closes the reader it is given. Each
                                // matching file is also passed to traceNativeCrash.
                                boolean status1 = processNativeCrashFile(new InputStreamReader(new FileInputStream(file)), false);
                                if (status1) {
                                    hasCrashFile = true;
                                }
                                MonitorLogger.traceNativeCrash(file.getAbsolutePath(), "IgnoreOnEmpty", false);
                                checkCount++;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }

            if (!hasCrashFile) {
                long jStartLaunch = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE).getLong(KEY_LAUNCH_TIME_WHEN_J_CRASH, 0L);
                // A Java crash in the previous launch keeps the streak going, so Java and native
                // crashes add to the same count.
                boolean differentLaunch = !(jStartLaunch > 0 && jStartLaunch == lastMainLaunchTime);
                if (differentLaunch) {
                    clearContinuousCrashTimes();
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
    }

    /**
     * Reads the crash header and the full text. It handles the crash only when the file belongs to
     * the expected launch and to the main process. A file from the previous run is matched against
     * lastMainLaunchTime, one written by the running JVM against currentMainLaunchTime.
     */
    final boolean processNativeCrashFile(Reader inputReader, boolean fromJvmCrash) {
        String line = null;
        BufferedReader br = null;
        boolean isStartupCrash = false;
        boolean isLastStartup = false;
        boolean isDefaultProcess = true;
        StringBuilder crashInfoSB = new StringBuilder(1024 * 8);
        long timeToCompare = -1L;
        if (fromJvmCrash) {
            timeToCompare = currentMainLaunchTime;
        } else {
            timeToCompare = lastMainLaunchTime;
        }
        try {
            br = new BufferedReader(inputReader, 1024 * 8);
            while ((line = br.readLine()) != null) {
                crashInfoSB.append(line).append("\n");
                // The last StartupCrash line wins, and it counts as true if it contains "true".
                if (line.startsWith("StartupCrash")) {
                    isStartupCrash = line.contains(Boolean.toString(true));
                }
                // Takes the text after the last colon. For "key_m_l_l_t: 12345" the value is
                // 12345, and it matches only if it equals timeToCompare exactly. A launch time of
                // zero or below never matches.
                if (line.startsWith(KEY_MAIN_LAST_LAUNCH_TIME)) {
                    int startIndex = line.lastIndexOf(':');
                    if (startIndex >= 0 && startIndex < line.length() - 1 && timeToCompare > 0L) {
                        String time = line.substring(startIndex + 1).trim();
                        if (!TextUtils.isEmpty(time) && time.equals(String.valueOf(timeToCompare))) {
                            isLastStartup = true;
                        } else {
                            isLastStartup = false;
                        }
                    } else {
                        isLastStartup = false;
                    }
                }
                // A process line framed by ">>>" and "<<<" counts as the main process only if it
                // contains the package name with a space on each side. A file without such a line
                // counts as the main process.
                if (line.contains(">>>") && line.contains("<<<")) {
                    isDefaultProcess = line.contains(" " + appContext.getPackageName() + " ");
                }
            }
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        } finally {
            StreamUtil.closeSafely(br);
        }

        TraceLogger.d(TAG, "isDefaultProcess:" + isDefaultProcess);
        TraceLogger.d(TAG, "isLastStartup:" + isLastStartup);
        TraceLogger.d(TAG, "isStartupCrash:" + isStartupCrash);

        // A startup crash counts both toward the startup limit and toward the continuous streak.
        // The native launch mark is then saved.
        if (isDefaultProcess && isLastStartup) {
            if (isStartupCrash) {
                handleCrashOnStartup();
            }
            handleContinuousCrash(1, crashInfoSB.toString());
            //记录native
            try {
                SharedPreferences.Editor edit = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext,
                        "framework_safeguard_preferences", Context.MODE_PRIVATE).edit();
                edit.putLong(KEY_LAUNCH_TIME_WHEN_C_CRASH, timeToCompare);
                // Startup crashes are committed synchronously, other crashes are written with
                // apply.
                if (isStartupCrash) {
                    edit.putLong(KEY_LAUNCH_TIME_WHEN_C_STARTUP_CRASH, timeToCompare).commit();
                } else {
                    edit.apply();
                }
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }
            return true;
        }
        return false;
    }

    public final boolean isConverativeStartup() {
        // Reads the flag that clearAllUserData sets after wiping. It is stored in
        // perf_preferences, which survives the wipe.
        return SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE).getBoolean("ConservativeStartup", false);
    }

    public final void setConservativeStartup() {
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE);
        // Writes only when the flag is not yet set, which avoids a needless write.
        if (!sp.getBoolean("ConservativeStartup", false)) {
            sp.edit().putBoolean("ConservativeStartup", true).apply();
        }
    }

    public final void removeConservativeStartup() {
        SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE).edit().remove("ConservativeStartup").apply();
    }

    public final boolean isConservativeStartupLite() {
        return SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE).getBoolean("ConservativeStartupLite", false);
    }

    public final void setConservativeStartupLite() {
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE);
        if (!sp.getBoolean("ConservativeStartupLite", false)) {
            sp.edit().putBoolean("ConservativeStartupLite", true).apply();
        }
    }

    public final void removeConservativeStartupLite() {
        SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE).edit().remove("ConservativeStartupLite").apply();
    }

    public final void removeSpConservativeStartup() {
        SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE)
                .edit().remove("SpConservativeStartup").apply();
    }

    public final boolean isSpConserativeStartup() {
        return SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE).getBoolean("SpConservativeStartup", false);
    }

    public final void setSpConservativeStartup() {
        SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE);
        if (!sp.getBoolean("SpConservativeStartup", false)) {
            sp.edit().putBoolean("SpConservativeStartup", true).apply();
        }
    }

    public final void removeCpuConservativeStartup() {
        SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE).edit().remove("CpuConservativeStartup").apply();
    }

    /**
     * Marks this launch as ending in a Java crash. On the next launch, takeContinuousCrashTimes
     * and analyzeNativeCrash compare this mark with lastMainLaunchTime to keep the streak going.
     * commit writes it synchronously.
     */
    public final void updateLaunchTimeWhenCrash() {
        try {
            SharedPreferences.Editor edit = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, "framework_safeguard_preferences", Context.MODE_PRIVATE).edit();
            edit.putLong(KEY_LAUNCH_TIME_WHEN_J_CRASH, currentMainLaunchTime);
            if (isStartupCrash()) {
                edit.putLong(KEY_LAUNCH_TIME_WHEN_J_STARTUP_CRASH, currentMainLaunchTime);
            }
            edit.commit();
        } catch (Throwable tr) {
            TraceLogger.w(TAG, tr);
        }
    }

    public final boolean needOptHostClassLoader() {
        // Defaults to true until stopOptHostClassLoader sets it to false.
        return SharedPreferenceUtil.getInstance().getSharedPreferences(appContext, PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("OptHostClassLoader", true);
    }

    public final void stopOptHostClassLoader() {
        try {
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(appContext,
                    PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE);
            // Writes false and sends one performance event, only the first time. Later calls find
            // false and do nothing.
            if (sp.getBoolean("OptHostClassLoader", true)) {
                sp.edit().putBoolean("OptHostClassLoader", false).commit();
                try {
                    MonitorLogger.performance(MonitorLogger.invokePerformanceBuilder(MonitorLogger.createPerformanceBuilderObject(), "stopOptHostClassLoader", "", "", null, null));
                    MonitorLogger.flush(false);
                } catch (Throwable tr) {
                    TraceLogger.w(TAG, tr);
                }
            }
        } catch (Throwable ex) {
            TraceLogger.w(TAG, ex);
        }
    }

    public final void setStopJitState(int state) {
    }

    public final long getProcessAttachTime() {
        return mProcessAttachTime;
    }

    public final long getMainCurrentLaunchTime() {
        return currentMainLaunchTime;
    }

    public final int getContinuousCrashCnt() {
        return continuousCrashLimit;
    }

    /**
     * Runs a delete command read as JSON from file_sp_delete_cfg in the default preferences. The
     * command lists relative paths under the data directory and the external app root, absolute
     * paths, and preference keys.
     */
    public final void deleteFileOrSpByConfig() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        String config = sp.getString("file_sp_delete_cfg", null);
        TraceLogger.i(TAG, "deleteFileOrSpByConfig, cfg:" + config);
        Context context = appContext;
        if (config != null) {
            try {
                JSONObject jo = new JSONObject(config);
                SharedPreferences perfPref = SharedPreferenceUtil.getInstance().getSharedPreferences(context,
                        PERFORMANCE_PREFERENCES, Context.MODE_PRIVATE);
                String cmdVersion = jo.optString("cmdVersion", null);
                String lastCmdVersion = perfPref.getString("lastCmdVersion", null);
                // A command whose cmdVersion equals the one last run is skipped. A command without
                // cmdVersion never matches and so runs on every call.
                if (cmdVersion != null && TextUtils.equals(cmdVersion, lastCmdVersion)) {
                    return;
                }
                // A deadline of zero or below means no deadline. Otherwise the command is dropped
                // once the current time passes it.
                long deadline = jo.optLong("deadlineUnixTime", 0L);
                if (deadline > 0) {
                    if (System.currentTimeMillis() > deadline) {
                        TraceLogger.w(TAG, "over deadline, abort deleteFileOrSpByConfig.");
                        return;
                    }
                }
                // update cmdVersion firstly.
                perfPref.edit().putString("lastCmdVersion", cmdVersion).apply();
                JSONArray privateFiles = jo.optJSONArray("privateFiles");
                if (privateFiles != null) {
                    TraceLogger.i(TAG, "start delete privateFiles by config.");
                    File dataDir = ApiCompat.getDataDir(context);
                    deleteFilesByConfig(dataDir, privateFiles);
                }
                JSONArray privateExtFiles = jo.optJSONArray("privateExtFiles");
                if (privateExtFiles != null) {
                    TraceLogger.i(TAG, "start delete privateExtFiles by config.");
                    // The parent of the external files directory is the app's external root, so
                    // entries are relative to it. No external storage means those entries are
                    // skipped.
                    File extPrivateDir = context.getExternalFilesDir(null);
                    if (extPrivateDir != null) {
                        File privateExtRootDir = extPrivateDir.getParentFile();
                        deleteFilesByConfig(privateExtRootDir, privateExtFiles);
                    }
                }
                JSONArray absFiles = jo.optJSONArray("absFiles");
                if (absFiles != null) {
                    TraceLogger.i(TAG, "start delete absFiles by config.");
                    deleteFilesByConfig((File) null, absFiles);
                }
                JSONArray spKeys = jo.optJSONArray("spKeys");
                if (spKeys != null) {
                    TraceLogger.i(TAG, "start delete spKeys by config.");
                    deleteSpKeysByConfig(context, spKeys);
                }
            } catch (Throwable tr) {
                TraceLogger.w(TAG, tr);
            }
        }
    }

    /**
     * A null rootDir treats every entry as an absolute path; otherwise entries are resolved under
     * rootDir. Each result is logged, and a missing file simply logs as failed.
     */
    private static void deleteFilesByConfig(File rootDir, JSONArray files) throws JSONException {
        for (int i = 0; i < files.length(); i++) {
            String fileName = files.getString(i);
            File toDelFile;
            if (rootDir == null) {
                // 绝对路径
                toDelFile = new File(fileName);
            } else {
                // 相对路径
                toDelFile = new File(rootDir, fileName);
            }
            if (FileUtils.deleteQuietly(toDelFile)) {
                TraceLogger.i(TAG, "delete " + toDelFile.getAbsolutePath() + " success.");
            } else {
                TraceLogger.w(TAG, "delete " + toDelFile.getAbsolutePath()
                        + " failed, file.exists()=" + toDelFile.exists());
            }
        }
    }

    private static void deleteSpKeysByConfig(Context context, JSONArray spKeys) throws JSONException {
        for (int i = 0; i < spKeys.length(); i++) {
            String key = spKeys.getString(i);
            // Each entry is "name#key", split at the first '#' only. "prefs#a#b" removes key "a#b"
            // from preferences "prefs". An entry without '#' is logged and skipped.
            String[] split = key.split("#", 2);
            if (split.length == 2) {
                String spName = split[0];
                String spKey = split[1];
                SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                sp.edit().remove(spKey).apply();
                TraceLogger.i(TAG, "delete key " + spKey + " in sp " + spName);
            } else {
                TraceLogger.w(TAG, "spKey descriptor format not correct. (" + key + ")");
            }
        }
    }

    /**
     * Reads JSON from ig_persistence_abnormal in SP.Persist.NoClear.
     * {"enable":true,"check_period":86400000} returns 86400000, and a missing, disabled or
     * unparsable config returns -1.
     */
    private static long getStartupDeadPersistencePeriod() {
        try {
            String val = LoggerFactory.getLogContext().getApplicationContext()
                    .getSharedPreferences("SP.Persist.NoClear", Context.MODE_PRIVATE)
                    .getString("ig_persistence_abnormal", "{}");
            JSONObject configObject = new JSONObject(val);
            boolean enable = configObject.optBoolean("enable", false);
            if (enable) {
                return configObject.optLong("check_period", -1);
            }
        } catch (Throwable tr) {
            LoggerFactory.getTraceLogger().warn(TAG, tr);
        }
        return -1;
    }

    /**
     * Same store as above, but gated by check_continuous and returning check_continuous_period,
     * with -1 otherwise.
     */
    private static long getStartupDeadContinuousPeriod() {
        try {
            String val = LoggerFactory.getLogContext().getApplicationContext()
                    .getSharedPreferences("SP.Persist.NoClear", Context.MODE_PRIVATE)
                    .getString("ig_persistence_abnormal", "{}");
            JSONObject configObject = new JSONObject(val);
            boolean enable = configObject.optBoolean("check_continuous", false);
            if (enable) {
                return configObject.optLong("check_continuous_period", -1);
            }
        } catch (Throwable tr) {
            LoggerFactory.getTraceLogger().warn(TAG, tr);
        }
        return -1;
    }

    /**
     * Edits the keep-lists in place from the JSON under AnomalousStartup. Names are added before
     * removals run, so a name in both whiteName and blackName ends up removed; prefixes follow the
     * same order with whitePrefix and blackPrefix. A parse error leaves the sets as far as they
     * got.
     */
    private static void applyAnomalousConfig(Context context,
                                             Set<String> mAnomalousStartupWhiteName, Set<String> excludedPrefixes) {

        /* config format
         *
         * '{
         * "whiteName" : ["a", "b", "c"],
         * "blackName" : ["a"],
         * "whitePrefix" : ["c"]
         * }'
         *
         */

        String config = SharedPreferenceUtil.getInstance().getSharedPreferences(context, "AnomalousStartupConfig", Context.MODE_PRIVATE).getString("AnomalousStartup", null);
        LoggerFactory.getTraceLogger().debug(TAG, "AnomalousStartup config=" + config);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                List<String> strings;

                strings = parseStringArray(jsonObject.optJSONArray("whiteName"));
                if (strings != null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "add excluded: " + strings);
                    mAnomalousStartupWhiteName.addAll(strings);
                }

                strings = parseStringArray(jsonObject.optJSONArray("blackName"));
                if (strings != null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "remove excluded: " + strings);
                    mAnomalousStartupWhiteName.removeAll(strings);
                }

                strings = parseStringArray(jsonObject.optJSONArray("whitePrefix"));
                if (strings != null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "add excluded prefix: " + strings);
                    excludedPrefixes.addAll(strings);
                }

                strings = parseStringArray(jsonObject.optJSONArray("blackPrefix"));
                if (strings != null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "remove excluded prefix: " + strings);
                    excludedPrefixes.removeAll(strings);
                }

            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "parse config", e);
            }
        }
    }

    /**
     * Returns null for a missing or empty array, so callers skip it. Empty strings inside the
     * array are dropped.
     */
    private static List<String> parseStringArray(JSONArray stringArray) {
        if (stringArray == null) {
            return null;
        }
        int len = stringArray.length();
        if (len == 0) {
            return null;
        }
        List<String> list = new ArrayList<String>(len);
        for (int i = 0; i < len; i++) {
            String string = stringArray.optString(i);
            if (!TextUtils.isEmpty(string)) {
                list.add(string);
            }
        }
        return list;
    }

    /**
     * Both reason strings, and CRASH, are plain words that appear only in logs and reason strings.
     */
    static final String ANOMALOUS_STARTUP_CRASH = "crash";
    static final String ANOMALOUS_STARTUP_PENDING = "pending";

    static final String CRASH = "crash";

    /**
     * Both constants hold the same string, so pending and crash failures read and write one shared
     * counter.
     */
    static final String KEY_STARTUP_RECORD_CRASH_TIMES = "key_startup_record_times";
    static final String KEY_STARTUP_RECORD_PENDING_TIMES = "key_startup_record_times";

    /**
     * The one first-failure stamp that takeStartupRecordTimes uses for every key.
     */
    static final String KEY_STARTUP_RECORD_PENDING_FIRST_TIME = "key_startup_record_crash_first_time";

    static final String KEY_MAIN_LAST_CLICK_TIME = "key_m_l_c_t";
    static final String KEY_MAIN_LAST_LAUNCH_TIME = "key_m_l_l_t";

    /**
     * Manifest meta-data keys read by setIppComponentsEnabled.
     */
    static final String MF_KEY_IPP_COMPONENTS = "ipp.components";
    static final String MF_KEY_IPP_COMPONENTS_V2 = "ipp.components.v2";
    static final String MULTIDEX_INSTALL = "android.support.multidex.MultiDex.install";
    /**
     * Both stored counters wrap at 10, so counts run from 0 to 9.
     */
    public static final int KEY_STARTUP_RECORD_CRASH_DIVISOR = 10;

    static final String KEY_CONTINUOUS_CRASH_TIMES = "key_continuous_crash_times";

    public static final int KEY_CONTINUOUS_CRASH_DIVISOR = 10;
}
