/*
 * Installs one shared handler as the default for uncaught exceptions, chaining to whichever
 * handler was default before. On a crash it writes a crash record into the monitor log, tagged by
 * whether the failing thread is the main looper's thread, flushes the log context, and then passes
 * the crash on. The native force-kill flag is only stored and read back here.
 */
package com.alipay.mobile.common.logging.impl;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.UncaughtExceptionCallback;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Reports every uncaught Java crash to the monitor log before handing it on. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class StatisticalExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static StatisticalExceptionHandler sInstance;
    private final Context context;
    private Thread.UncaughtExceptionHandler previous;
    private UncaughtExceptionCallback callback;
    /**
     * Volatile so a value set on one thread is seen by a thread that later reads it.
     */
    private volatile boolean nativeCrashForceKill;

    private StatisticalExceptionHandler(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized StatisticalExceptionHandler createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticalExceptionHandler(context);
        }
        return sInstance;
    }

    /**
     * Null until createInstance has run.
     */
    public static StatisticalExceptionHandler getInstance() {
        return sInstance;
    }

    public synchronized void setup() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // If this handler is already default nothing changes, so previous never becomes this
        // handler and crashes are not forwarded in a loop; if another handler was installed after
        // this one, calling setup again puts this one back on top and chains to that other one.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setUncaughtExceptionCallback(UncaughtExceptionCallback callback) {
        this.callback = callback;
    }

    /** After a native crash the process is killed rather than kept alive. */
    public void setNativeCrashForceKill(boolean forceKill) {
        nativeCrashForceKill = forceKill;
    }

    public boolean isNativeCrashForceKill() {
        return nativeCrashForceKill;
    }

    /** Writes the crash into the monitor log and flushes it, so it is on disk before the process ends. */
    public void report(Thread thread, Throwable throwable) {
        // Main thread crashes get MONITORPOINT_CRASH and crashes on any other thread
        // MONITORPOINT_SUB_THREAD_CRASH.
        boolean mainThread = thread == Looper.getMainLooper().getThread();
        LoggerFactory.getMonitorLogger().crash(mainThread ? ExceptionID.MONITORPOINT_CRASH
                : ExceptionID.MONITORPOINT_SUB_THREAD_CRASH, throwable, getExternalExceptionInfo(throwable));
        LoggerFactory.getLogContext().flush(true);
    }

    /** The thread and stack of an exception, as crash records carry them. */
    public String getExternalExceptionInfo(Throwable externalException) {
        // Names the thread running this call; inside uncaughtException that is the thread passed
        // in, since the runtime calls the handler on the thread that failed.
        return "thread: " + Thread.currentThread().getName() + "\n" + Log.getStackTraceString(externalException);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A failure while reporting is caught and logged so the crash still reaches the earlier
        // handler below.
        try {
            report(thread, throwable);
        } catch (Throwable t) {
            Log.e("StatisticalExceptionHandler", "report failed", t);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
