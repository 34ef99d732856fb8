/*
 * Implements StabilityManager's entry points for the ANR watchdog, crash capture, timeout setting,
 * forced exit and low-memory logging. initWatchDog sets up the AnrWatchDog singleton, registers an
 * AnrReportListener with the native crash handler and starts the thread; initCrash hooks
 * CrashHandler into ExceptionWrapper and sets a native crash upload listener. Several steps inline
 * work of other classes behind those classes' own PatchProxy checks, so a patch on AnrWatchDog,
 * CrashSdkManager or CrashHandler can replace just that step.
 */
package com.alipay.iot.middleware.apm.biz.stability;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.apm.api.AppProcessUtils;
import com.alipay.iot.middleware.apm.api.StabilityManager;
import com.alipay.iot.middleware.apm.biz.log.LowMemoryLogTask;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.ExceptionWrapper;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StabilityManagerImpl extends StabilityManager {
    private static final String TAG = "StabilityManager";
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void initWatchDog(final Context context, final boolean isDebug) {
        if (patchRedirect == null
                || !PatchProxy.proxy(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "initWatchDog(android.content.Context,boolean)", new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            AnrWatchDog instance = AnrWatchDog.getInstance(context);
            // Inlined init of AnrWatchDog: sets debug, then registers the listener, each step
            // skippable by an AnrWatchDog patch.
            if (AnrWatchDog.patchRedirect == null || !PatchProxy.proxy(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0)}, instance, AnrWatchDog.patchRedirect, false, "init(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                BioLog.d("ANRWatchDog", "init()...isDebug:" + isDebug);
                instance.debug = isDebug;
                if (AnrWatchDog.patchRedirect == null || !PatchProxy.proxy(new Object[0], instance, AnrWatchDog.patchRedirect, false, "setAnrListener()", new Class[0], Void.TYPE).isSupported) {
                    BioLog.d("ANRWatchDog", "setAnrListener()...");
                    NativeCrashHandlerApi.setReportANRListener(new AnrReportListener(instance));
                }
            }

            // Thread.start throws IllegalThreadStateException on a second call, so this method
            // must run only once per process.
            AnrWatchDog.getInstance(context).start();
        }

    }

    @Override
    public void initCrash(final Context context, final boolean isDebug) {
        // Runs only when neither this class nor a CrashSdkManager init patch takes the call.
        if ((patchRedirect == null || !PatchProxy.proxy(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "initCrash(android.content.Context,boolean)", new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported)
                && (CrashSdkManager.redirectTarget == null || !PatchProxy.proxy(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0), context}, null, CrashSdkManager.redirectTarget, true, "init(boolean,android.content.Context)", new Class[]{Boolean.TYPE, Context.class}, Void.TYPE).isSupported)) {
            long startTimestamp = System.currentTimeMillis();
            BioLog.d("CrashSdkManager", "init() begin.");
            CrashHandler crashHandler = CrashHandler.getInstance4();
            if (CrashHandler.redirectTarget == null || !PatchProxy.proxy(new Object[]{context}, crashHandler, CrashHandler.redirectTarget, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
                crashHandler.appContext = context.getApplicationContext();
                // Stores the current default handler on crashHandler before the crash handler is
                // registered.
                crashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                ExceptionWrapper.getInstance().registerExceptionListener(crashHandler);
            }

            // A failure here is logged, leaving the Java crash setup above in place.
            try {
                NativeCrashHandlerApi.setOnNativeCrashUploadListener(new NativeCrashListener2());
            } catch (Throwable exception) {
                BioLog.e("CrashSdkManager", "init failed:" + exception);
            }

            // Only when isDebug is set, CrashReportTask is scheduled 10 seconds after init.
            if (isDebug) {
                ThreadUtils.executeDelayed(new CrashReportTask(), "reportCrashInfo", 10000L);
            }

            long cost = System.currentTimeMillis() - startTimestamp;
            BioLog.d("CrashSdkManager", "init() end. cost " + cost + " ms.");
        }
    }

    /**
     * Values of 400 ms or less leave the timeouts unchanged; a running watchdog only picks up a
     * change made before its first round ends.
     */
    @Override
    public void setAnrTimeout(int anrTimeout) {
        if (patchRedirect == null
                || !PatchProxy.proxy(new Object[]{anrTimeout}, this, patchRedirect, false, "setAnrTimeout(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            AnrWatchDog.setAnrTimeout(anrTimeout);
        }
    }

    /**
     * Logs a CRASH vd_protect_kill exception event with why and the foreground state, triggers log
     * upload, waits 400 ms and then exits; an interrupted sleep is logged and the exit still
     * happens.
     */
    @Override
    public void delayedKillProcess(String why) {
        if (patchRedirect == null
                || !PatchProxy.proxy(new Object[]{why}, this, patchRedirect, false, "delayedKillProcess(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            CrashSdkManager.appendBundleUpdates(AlipayLoggerFactory.getExceptionLogger().add("vd_protect_kill", why)).param("type", "CRASH").param("errorCode", CrashSdkManager.getForegroundState()).submit();
            AlipayLoggerFactory.trigUpload(true);

            try {
                Thread.sleep(400L);
            } catch (Throwable exception) {
                BioLog.w("StabilityManager", exception);
            }

            AppProcessUtils.exit(why);
        }
    }

    /**
     * Runs LowMemoryLogTask on a background thread through ThreadUtils, not on the caller's
     * thread.
     */
    @Override
    public void recordLowMemory() {
        if (patchRedirect == null
                || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "recordLowMemory()", new Class[0], Void.TYPE).isSupported) {
            ThreadUtils.execute(new LowMemoryLogTask(), "MemPerfLogTask");
        }
    }
}
