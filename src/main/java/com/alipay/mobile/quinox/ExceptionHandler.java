/*
 * Singleton uncaught-exception handler that uses the crashing thread's name and StartupSafeguard's
 * continuous-crash count to choose between two paths. Crashes on threads outside the main and
 * startup set are reported to the monitor logger as non-fatal events. Crashes on those threads, or
 * any crash in debug mode, are logged as the real crash and timestamped in CrashCenter. In the
 * main process they also update StartupSafeguard's startup crash state.
 */
package com.alipay.mobile.quinox;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Uncaught exception handler that reports crashes and records startup crash state.
 */
@MpaasClassInfo(ExportJarName = "util", BundleName =  "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static String TAG = "ExceptionHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static volatile ExceptionHandler instance;

    private ExceptionHandler() {

    }

    /**
     * Lazily creates the single instance with double-checked locking, and the volatile field
     * publishes the fully constructed object to other threads.
     */
    public static ExceptionHandler getInstance() {
        if (instance == null) {
            synchronized (ExceptionHandler.class) {
                if (instance == null) {
                    instance = new ExceptionHandler();
                }
            }
        }
        return instance;
    }
    /**
     * Returns true only for an IllegalAccessError with exactly this message, or a
     * ClassNotFoundException whose message contains that receiver class name; a null message on
     * the latter gives false instead of throwing.
     */
    private static boolean isIgnorableThrowable(Throwable ex) {
        //matches known class resolution crashes
        return (ex instanceof IllegalAccessError && "Class ref in pre-verified class resolved to unexpected implementation".equals(ex.getMessage()))
                || (ex instanceof ClassNotFoundException && ex.getMessage() != null && ex.getMessage().contains("com.taobao.infsword.service.AppInstallReceiver"));
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        int continueCrashThresh = StartupSafeguard.getInstance().getContinuousCrashCnt();
        TraceLogger.i(TAG, "ExceptionHandler got Exception, continueCrashThresh=" + continueCrashThresh);
        // With more than 10 continuous crashes recorded, the handler stops after the trace line,
        // with no reporting and no startup bookkeeping.
        if (continueCrashThresh > 10) {
            return;
        }

        // Class-resolution failures switch off the optimized host class loader before anything
        // else, and any error from that switch is swallowed so handling continues.
        if (ex instanceof ClassNotFoundException || ex instanceof NoClassDefFoundError) {
            try {
                //anyway, we stop optimized host class loader
                StartupSafeguard.getInstance().stopOptHostClassLoader();
            } catch (Throwable e) {

            }
        }

        String threadName = null;
        // A null thread falls back to the current thread's name. If getName throws, threadName
        // stays null, matches none of the names below, and so takes the sub-thread path unless
        // debug mode is on.
        try {
            if(null == thread){
                threadName = Thread.currentThread().getName();
            } else {
                threadName = thread.getName();
            }
        } catch (Throwable e) {
            TraceLogger.w(TAG, e);
        }


        //threads other than main thread and the known startup threads

        if(!"main".equalsIgnoreCase(threadName)
                && !"LauncherApplication.Init".equals(threadName)
                && !"doInstallMultiDex".equals(threadName)
                && !"LocalBroadcastManager.SubThread".equals(threadName)
                && continueCrashThresh <= 10
                && !LogUtil.isDebug()) {


            // Reached for any thread not named "main" (ignoring case) or one of the three startup
            // thread names, and only outside debug mode; startup crash state is left untouched
            // here.
            try {
                String stack = Log.getStackTraceString(ex);
                // Runs before the process check, so the stack text is inspected in every process.
                SystemUtil.checkAndDisableArrayMapCache(stack);
                if (LoggerFactory.getProcessInfo().isMainProcess()) {
                    // The main process sends the sub-thread crash with three fixed extra params,
                    // while other processes report under the ignore-crash id with no extras.
                    Map<String, String> externalParams = new HashMap<String, String>();
                    externalParams.put("framework_launched", "-1");
                    externalParams.put("client_launched", "-1");
                    externalParams.put("fs_fuse_info", "none");
                    LoggerFactory.getMonitorLogger().crash(ExceptionID.MONITORPOINT_SUB_THREAD_CRASH, ex, null, null, externalParams);
                } else {
                    LoggerFactory.getMonitorLogger().crash(ExceptionID.MONITORPOINT_IGNORE_CRASH, ex, null);
                }
            } catch (Throwable e) {
                //just ignore
            }
        } else {
            TraceLogger.e(TAG, "QuinoxExceptionHandler: This is the exception that cause Crash.", ex);
            // Static field, so the time of the latest fatal-path crash is visible through
            // CrashCenter.
            CrashCenter.sLastJavaCrashTime = System.currentTimeMillis();
            try{
                isIgnorableThrowable(ex);
            }catch (Throwable e){
                TraceLogger.w(TAG, e);
            }

            //only the main process records startup crash state
            if(LoggerFactory.getProcessInfo().isMainProcess()){
                // The three calls share one try in this order, so if one throws the later ones are
                // skipped and the error is only logged.
                try{
                    StartupSafeguard.getInstance().handleContinuousCrash(0, ex);
                    StartupSafeguard.getInstance().handleCrashOnStartup();
                    StartupSafeguard.getInstance().updateLaunchTimeWhenCrash();
                }catch (Throwable e){
                    TraceLogger.w(TAG, e);
                }
            }
        }
    }
}
