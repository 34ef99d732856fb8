/*
 * Sends log lines to a trace logger that is looked up by reflection through the launcher
 * application's class loader, and holds them in a buffer until flushPendingLogs marks logging as
 * ready. The public info, warn and error methods each map to a level index and pass it to the
 * single synchronized log method. That method either queues an entry in pendingLogs or forwards it
 * to the cached logger method for that level. All state is static and guarded by the class lock.
 */
package com.alipay.mobile.quinox.obfuscate;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bridge to the TraceLogger of LoggerFactory by reflection.
 * Logs written before {@link #flushPendingLogs()} is called are buffered and written out there.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class DeferredLog {
    /**
     * Stays false until flushPendingLogs runs; while it is false, log only buffers and never
     * touches reflection.
     */
    private static boolean ready = false;

    /**
     * Set only when the resolved logger is not the null placeholder class, so resolution is
     * retried on every call until a real logger appears.
     */
    private static boolean loggerResolved = false;
    private static Object traceLogger = null;
    private static final List<BufferedLogEntry> pendingLogs = Collections.synchronizedList(new ArrayList<BufferedLogEntry>());

    // ---------------- TraceLogger Methods Cache -----------------

    // a log level is an index into these names
    private static final String[] methodNames = {"verbose", "debug", "info", "warn", "error"};
    /**
     * Filled by log during resolution, one method per name, each taking (tag, message) strings.
     */
    private static final Method[] levelMethods = new Method[methodNames.length];

    public static int info(String tag, String msg) {
        // Level 2 selects "info" in methodNames; warn uses 3 and error uses 4.
        return log(2, tag, msg);
    }

    public static int info(String tag, Throwable t) {
        return log(2, tag, stackTraceOf(t));
    }

    public static int warn(String tag, String msg) {
        return log(3, tag, msg);
    }

    public static int warn(String tag, Throwable t) {
        return log(3, tag, stackTraceOf(t));
    }

    public static int error(String tag, Throwable t) {
        return log(4, tag, stackTraceOf(t));
    }

    private static String stackTraceOf(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * Marks the logger as ready and writes out all buffered logs.
     */
    public static synchronized void flushPendingLogs() {
        // Set before replaying so that each nested log call writes through instead of adding to
        // pendingLogs while the list is being iterated.
        ready = true;
        for (BufferedLogEntry logInfo : pendingLogs) {
            log(logInfo.level, logInfo.tag, logInfo.message);
        }
        pendingLogs.clear();
    }

    private static synchronized int log(int level, String tag, String msg) {
        int iRet = -1;
        if (!ready) {
            BufferedLogEntry logInfo = new BufferedLogEntry();
            logInfo.level = level;
            logInfo.tag = tag;
            logInfo.message = msg;
            pendingLogs.add(logInfo);
            // keep the buffer bounded by dropping the oldest entry
            if (pendingLogs.size() > 1000) {
                pendingLogs.remove(0);
            }
            // Buffered calls report 0 even though nothing has been written yet.
            return 0;
        }

        if (!loggerResolved) {
            try {
                ClassLoader launcherClassLoader = LauncherApplication.getInstance().getClassLoader();
                Class<?> loggerFactoryClass = Class.forName("com.alipay.mobile.common.logging.api.LoggerFactory", false, launcherClassLoader);
                Method getTraceLoggerMethod = loggerFactoryClass.getDeclaredMethod("getTraceLogger");
                // getTraceLogger is static, hence the null receiver.
                traceLogger = getTraceLoggerMethod.invoke(null);

                Class<?> traceLoggerClass = traceLogger.getClass();
                for (int i = 0; i <= 4; i++) {
                    levelMethods[i] = traceLoggerClass.getMethod(methodNames[i], String.class, String.class);
                    levelMethods[i].setAccessible(true);
                }
            } catch (Throwable throwable) { // NOPMD
                // ignored
            }

            if (traceLogger != null) {
                String traceLoggetClassName = traceLogger.getClass().getName();
                // a NullTraceLogger means logging is not set up yet, so try resolving again next time
                if (!"com.alipay.mobile.common.logging.api.LoggerFactory$NullTraceLogger".equals(traceLoggetClassName)) {
                    loggerResolved = true;
                }
            }
        }

        if (traceLogger != null) {
            try {
                // String.valueOf turns a null tag into "null", and a tag "Boot" is written as
                // "DexP.Boot"; any exception here leaves the result at -1.
                levelMethods[level].invoke(traceLogger, "DexP.".concat(String.valueOf(tag)), msg);
                iRet = 0;
            } catch (Throwable throwable) { // NOPMD
                // ignored
            }
        }

        // -1 means no logger was obtained or the call failed; 0 means the line was written or
        // buffered.
        return iRet;
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static final class BufferedLogEntry {
        int level;
        String tag;
        String message;
    }
}
