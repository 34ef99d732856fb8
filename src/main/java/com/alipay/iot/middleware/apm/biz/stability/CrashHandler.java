/*
 * Handles uncaught Java exceptions for the process. uncaughtException classifies the throwable and
 * submits an exception log, with extra params from CrashSdkManager. For UnsatisfiedLinkError it
 * also starts SoFixService. It flushes logs and sets java_crash_need_upload_key in the crash_info
 * preferences, which CrashReportTask reads on a later run. It then broadcasts the crash through
 * reportCrashToSystem, reports it and exits the process. The single instance comes from
 * getInstance4 and holds appContext and previousHandler. Each of the three public methods first
 * offers its call to PatchProxy when redirectTarget is set, and returns the proxy's result instead
 * of running its own body when the proxy reports the call as supported.
 */
package com.alipay.iot.middleware.apm.biz.stability;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.apm.api.AppProcessUtils;
import com.alipay.iot.middleware.apm.biz.sofix.SoFixService;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.mobile.common.logging.impl.StatisticalExceptionHandler;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.LoggingUtils;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * Null means every method below always runs its own body. A non-null value lets PatchProxy
     * take calls over.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Created on the first getInstance4 call and returned by every later one.
     */
    private static CrashHandler instance = null;

    private CrashHandler() {
    }

    /**
     * The PatchProxy key string is getInstance(), not this method's name, so a proxy must match on
     * that string.
     */
    public static CrashHandler getInstance4() {
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getInstance()", new Class[0],
                    CrashHandler.class);
            if (proxyResult.isSupported) {
                return (CrashHandler) proxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (CrashHandler.class) {
                instance = new CrashHandler();
            }
        }
        return instance;
    }

    /**
     * Delegated to only when the throwable is null. A non-null throwable always ends in process
     * exit instead.
     */
    Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Used directly to start SoFixService and to open crash_info, so it must be non-null before an
     * UnsatisfiedLinkError occurs or while LogManager is available.
     */
    Context appContext;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{thread, throwable}, CrashHandler.this, redirectTarget, false,
                "uncaughtException(java.lang.Thread,java.lang.Throwable)", new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            BioLog.w(TAG, "smiletopay protect uncaughtException", throwable);

            String errorCode;
            // Missing methods or fields map to NoSuchElement and missing classes map to
            // NoClassFound. Anything else is keyed by thread name: a crash on thread main gives
            // thread=main, and a null thread gives thread=unknown.
            if (throwable instanceof NoSuchMethodError || throwable instanceof NoSuchMethodException
                    || throwable instanceof NoSuchFieldError || throwable instanceof NoSuchFieldException) {
                errorCode = "NoSuchElement";
            } else if (throwable instanceof ClassNotFoundException || throwable instanceof NoClassDefFoundError) {
                errorCode = "NoClassFound";
            } else {
                errorCode = "thread=" + (thread != null ? thread.getName() : "unknown");
            }
            // The errorCode local becomes the add call's second argument. The errorCode param
            // instead carries the foreground, background or unknown state.
            CrashSdkManager.appendBundleUpdates(
                    AlipayLoggerFactory.getExceptionLogger()
                            .add("vd_protect_kill", errorCode, throwable))
                    .param("type", "CRASH")
                    .param("errorCode", CrashSdkManager.getForegroundState())
                    .submit();

            // Only native library link failures start SoFixService. The logged cost covers just
            // the startService call, which returns before the service does its work.
            if (throwable instanceof UnsatisfiedLinkError) {
                BioLog.e("classLoader=" + getClass().getClassLoader());

                long curMs = System.currentTimeMillis();
                BioLog.i(TAG, "SoFixService start");
                Intent intent = new Intent(appContext, SoFixService.class);
                appContext.startService(intent);
                BioLog.i(TAG, "SoFixService end. cost time=" + (System.currentTimeMillis() - curMs) + " ms.");
            }

            // The flag is written with commit(), so it is stored synchronously before the exit
            // below. If LogManager is null, neither the flush nor the flag happens, and
            // CrashReportTask will later trigger no Java crash upload.
            LogManager logManager = LogManager.getInstance();
            if (logManager != null) {
                logManager.flush("Biometrics", true);

                SharedPreferences sharedPreferences = appContext.getSharedPreferences("crash_info", 0);
                sharedPreferences.edit().putBoolean("java_crash_need_upload_key", true).commit();
            }

            // handle is true for any non-null throwable. That path reports to
            // StatisticalExceptionHandler and exits; only a null throwable reaches
            // previousHandler.
            boolean handle = throwable != null;
            reportCrashToSystem(appContext, throwable);

            if (!handle) {
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            } else {
                try {
                    StatisticalExceptionHandler.getInstance().report(thread, throwable);
                    // Pauses 400 ms between the report and the exit. A failure in either step is
                    // only logged, and exit still follows.
                    Thread.sleep(400);
                } catch (Throwable t) {
                    BioLog.e(TAG, "report error:" + t);
                }
                // The exit reason carries the full stack trace text of the throwable.
                AppProcessUtils.exit("uncaughtException:" + Log.getStackTraceString(throwable));
            }
        }
    }

    /**
     * Builds the com.alipay.iot.ic.REPORT_CRASH broadcast, using reportCrash2Sys as the PatchProxy
     * key. Only Exception subclasses get a stackTrace extra, with 20 passed to LoggingUtils as the
     * limit; an Error leaves it null. The intent is built even when context is null, but it is
     * sent only when context is non-null, together with the package name and version name.
     */
    public static void reportCrashToSystem(Context context, Throwable throwable) {
        String[] stackTraceArray = null;
        if (redirectTarget == null
                || !PatchProxy.proxy(new Object[]{context, throwable}, null, redirectTarget, true,
                "reportCrash2Sys(android.content.Context,java.lang.Throwable)", new Class[]{Context.class, Throwable.class}, Void.TYPE)
                .isSupported) {
            if (throwable instanceof Exception) {
                stackTraceArray = LoggingUtils.getStackTraceArray((Exception) throwable, 20);
            }

            Intent intent = new Intent("com.alipay.iot.ic.REPORT_CRASH");
            intent.putExtra("message", throwable.getMessage());
            intent.putExtra("stackTrace", stackTraceArray);
            if (context != null) {
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("version", AppInfo.getInstance().getVersionName());
                context.sendBroadcast(intent);
            }
        }
    }

}
