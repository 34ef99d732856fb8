package com.alipay.mobile.quinox.application;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.region.api.RegionContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.obfuscate.QuinoxMultiDex;
import com.alipay.mobile.quinox.perfhelper.CpuBoostHelper;
import com.alipay.mobile.quinox.perfhelper.PerformanceHelper;
import com.alipay.mobile.quinox.preload.PreloadInstrumentation;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.startup.StartupParam;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.MetaDataUtil;
import com.alipay.mobile.quinox.utils.ProcessInfo;
import com.alipay.mobile.quinox.utils.STLLibUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;
import com.alipay.mobile.quinox.utils.sp.SharedPreferenceWrapper;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "biz", Level = "framework", Product = "quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {
    private String mAgentApplication;
    private String mAgentActivity;
    private String mAgentActivityLayout;

    private Handler mMainHandler;
    private FutureTask<Boolean> mPreloadFuture;
    private QuinoxMultiDex mQuinoxMultiDex;
    public boolean isInstallMultiDex;

    private ScheduledFuture<?> mRecoveryDRFuture = null;
    private ProcessInfo mProcessInfo;
    private final AtomicBoolean mHookDvmProcessing = new AtomicBoolean(false);
    private LauncherApplication mLauncherApplication;
    private int mSuspendGcResult = 0;  // 0, not execute; 1, executed; 2, disabled by ToB, 3, not support sdk, 4, disable by config
    private int mSuspendGcReturnCode = Integer.MAX_VALUE;
    private int mVerifyClassResult = 0; // 0, not execute; 1, executed; 2, disabled by ToB, 3, not support sdk, 4, disable by config
    private int mVerifyClassReturnCode = Integer.MAX_VALUE;
    private HostClassLoader mHostClassLoader;
    private AtomicBoolean mCanRetryHookDvm = new AtomicBoolean(false);

    /**
     * Runs only in the main process and only when bit 0x400 of the preload flag is set. Without a
     * running PreloadInstrumentation it tries to start one; with one it restarts the original
     * component instead. Every Throwable is logged and swallowed, so startup carries on either
     * way.
     */
    private void restartProcessWithInstrumentationIfNeed(int preloadFlag) {
        if (isMainProcess()) {
            if ((preloadFlag & 0x400) != 0) {
                try {
                    PreloadInstrumentation instrumentation = PreloadInstrumentation.getInstance();
                    if (instrumentation == null) {
                        boolean hasPushProcess = false;
                        ActivityManager activityManager = (ActivityManager) mLauncherApplication.getSystemService(Context.ACTIVITY_SERVICE);
                        if (activityManager != null) {
                            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                            // With at most one running process the scan is skipped and
                            // hasPushProcess stays false.
                            if (list != null && list.size() > 1) {
                                for (ActivityManager.RunningAppProcessInfo info : list) {
                                    // Reassigned on every pass, but the loop stops at the first
                                    // match. It ends true only if some process name ends with
                                    // ":push".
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
                        // Throws if the startup reason has no loadable component name. The catch
                        // below then skips starting the instrumentation.
                        Class<?> componentClass = Class.forName(component);
                        // Only a Service subclass as the starting component leads to
                        // PreloadInstrumentation. Anything else is just logged.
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
        // Unknown process info is treated as the main process.
        return mProcessInfo == null || mProcessInfo.isMainProcess();
    }

    private void initFormMetaData() {
        STLLibUtil.sEnableGnustl = MetaDataUtil.getBoolean(mLauncherApplication, "enable.gnustl.load", false);
        STLLibUtil.sEnableStlport = MetaDataUtil.getBoolean(mLauncherApplication, "enable.stlport.load", false);
        mAgentApplication = MetaDataUtil.getString(mLauncherApplication, "agent.application",
                "com.alipay.mobile.framework.LauncherApplicationAgent");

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
        // Region "MO" always gets the fixed agent activity, ignoring the "agent.activity"
        // meta-data.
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


    /**
     * Later checks override earlier ones. The default is 0; a needed dynamic release gives 5000
     * ms; a launch from dynamic release gives 10000 ms even if the first check also matched; a
     * preload launch forces 0 over both.
     */
    public long getPatchTimeDelayed() {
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
     * Runs the startup sequence on a dedicated max-priority thread registered with
     * StartupSafeguard. The order is: bounded wait for the recovery future, unbounded wait for the
     * preload future, internalPrepare, then quitting the thread.
     */
    private void prepare(final boolean preInstall) {

        final HandlerThread handlerThread = new HandlerThread("LauncherApplication.Init");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper());
        StartupSafeguard.getInstance().setInternalPrepareThread(handlerThread);

        // mProcessInfo must already be set here. Unlike isMainProcess, null is not tolerated on
        // this path.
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
                        // With a zero delay, get() returns at once if the recovery is done and
                        // otherwise throws a TimeoutException. That is logged, so the wait never
                        // blocks unless a delay applies.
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
                        // No timeout applies here. Failures from the preload task are only logged
                        // and do not stop internalPrepare.
                        mPreloadFuture.get();
                    } catch (Throwable e) {
                        TraceLogger.w("LauncherApplicationWrapper", e);
                    }
                }

                TraceLogger.i("LauncherApplicationWrapper", "internalPrepare started.");
                try {
                    internalPrepare(preInstall);
                } finally {
                    // Cleared in finally, so the safeguard stops treating the prepare as pending
                    // even when internalPrepare throws.
                    StartupSafeguard.getInstance().setInternalPreparePending(false);
                }

                try {
                    // quitSafely, available from API 18, lets messages already queued on this
                    // thread finish first. Older releases only have quit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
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
        // Both hook methods clear this flag on entry, so a retry happens only if it was set again
        // after the last attempt.
        if (mCanRetryHookDvm.get()) {
            hookDvmMain();
        }
    }

    /**
     * Returns false when lite hooking is unsupported, when the lite marker is already present, or
     * when hooking throws. The marker is set before hooking and removed only by stopHookDvmLite.
     * If it is still present on the next call, verify hooking is skipped with result 2.
     */
    private boolean hookDvmLite() {
        boolean ret = true;
        // Locking on mHookDvmProcessing serializes the hook and stop methods, so the processing
        // flag and result fields change together.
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

    private boolean hookDvmMain() {
        boolean ret = true;
        TraceLogger.d("mytest", "hookDvmMain");
        synchronized (mHookDvmProcessing) {
            mCanRetryHookDvm.set(false);
            int sdkVersion = Build.VERSION.SDK_INT;
            if (SystemUtil.canHook()) {
                TraceLogger.i("LauncherApplicationWrapper", "need hookdvm");
                try {
                    // In conservative startup both steps are recorded as 2 and nothing is hooked.
                    // The processing flag stays false, so stopHookDvm will not resume GC.
                    if (StartupSafeguard.getInstance().isConverativeStartup()) {
                        mVerifyClassResult = 2;
                        mSuspendGcResult = 2;
                        TraceLogger.i("LauncherApplicationWrapper", "ConservativeStartup: disable suspend gc and verify class");
                        return false;
                    }

                    TraceLogger.i("LauncherApplicationWrapper", "hookdvm did");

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

                    // A return code still at Integer.MAX_VALUE means the step never ran. It passes
                    // the >= 0 test, so a skipped step does not turn the log into an error.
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
                    // When this is false, nothing is hooked and the processing flag stays false,
                    // yet the method still returns true.
                    if (PerformanceHelper.needHookArtCl(mLauncherApplication)) {
                        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(mLauncherApplication);
                        boolean enableVerifyClass = sp.getBoolean("enable_verify_class", false);
                        boolean enableSuspendGc = sp.getBoolean("enable_suspend_gc", false);
                        TraceLogger.i("LauncherApplicationWrapper", "verifyClassFlag: " + enableVerifyClass + ", suspendGcFlag: " + enableSuspendGc);


                        mHookDvmProcessing.set(true);
                        // The conservative marker is set before any hook runs, and stopHookDvm
                        // removes it. If this process dies mid-hook, the next start finds the
                        // marker and takes the conservative branch.
                        StartupSafeguard.getInstance().setConservativeStartup();

                        CpuBoostHelper.getInstance().initAndStart(mLauncherApplication);


                        if (enableVerifyClass) {
                            // Verify hooking runs only on API 21 to 26, otherwise the result is 3.
                            // A preference that is missing defaults to false, which gives result
                            // 4.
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
                            // GC pausing allows one release more than verify hooking, API 21 to
                            // 27.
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

        // A lite process only drops its lite marker. It never touches GC, since hookDvmLite does
        // not pause it.
        if (mProcessInfo.isLiteProcess()) {
            stopHookDvmLite();
            return;
        }
        // Called on every non-lite stop, even when no hook is active.
        SharedPreferenceWrapper.safeguardExit();

        synchronized (mHookDvmProcessing) {
            if (mHookDvmProcessing.get()) {
                try {
                    StartupSafeguard.getInstance().removeConservativeStartup();

                    // Enable GC
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // GC is resumed only if a pause actually ran (result 1). The variant follows
                    // the current SDK: resumeGcLollipop from API 21, resumeGc below.
                    if (mSuspendGcResult == 1) {
                        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            PerformanceHelper.resumeGcLollipop(sdkVersion);
                        } else {
                            PerformanceHelper.resumeGc();
                        }

                        if (doGc) {
                            // An explicit collection is requested only after GC has been resumed.
                            System.gc();
                        }
                    }
                } catch (Throwable e) {
                    TraceLogger.i("LauncherApplicationWrapper", "stopHookDvm error", e);
                }
                // Cleared even if removing the marker or resuming GC threw, so a second stop call
                // does nothing.
                mHookDvmProcessing.set(false);
                TraceLogger.i("LauncherApplicationWrapper", "hookdvm remove");
            }
        }
    }

    private void internalPreload() {
        // Multidex is installed first because the preload steps below load classes from secondary
        // dex files.
        if (!isInstallMultiDex && mQuinoxMultiDex != null) {
            mQuinoxMultiDex.installMultiDex();
        }
        // Bit 1 preloads resources, bit 2 starts background class loading, and bit 4 sets up the
        // application. A flag of 0 skips all three.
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

        // Runs whatever the flag holds.
        startPushWhenPreloadAndWeCan(false);
    }

}
