/*
 * Implements the DPLogger sink by routing each level to the same-named method of a trace logger
 * obtained by reflection from LoggerFactory. Until noteLoggerInited is called, every message is
 * queued in memory, capped at 1000 entries with the oldest dropped first. That call replays the
 * queue in order and clears it. After that, each trace call retries the lookup until it finds a
 * non-null logger other than LoggerFactory's NullTraceLogger, then stops looking.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logger which forwards to the trace logger of LoggerFactory, buffering
 * messages until the logger is inited.
 */
@MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-framework-cloudfix")
public class LoggerImpl implements DPLogger.DPLoggerImpl {
    /** verbose */
    public static final int TRACE_LEVEL_VERBOSE_INT = 0;
    /** verbose */
    private static final String TRACE_LEVEL_VERBOSE = "verbose";
    /** debug */
    public static final int TRACE_LEVEL_DEBUG_INT = TRACE_LEVEL_VERBOSE_INT + 1;
    /** debug */
    private static final String TRACE_LEVEL_DEBUG = "debug";

    /** info */
    public static final int TRACE_LEVEL_INFO_INT = TRACE_LEVEL_VERBOSE_INT + 2;
    /** info */
    private static final String TRACE_LEVEL_INFO = "info";

    /** warn */
    public static final int TRACE_LEVEL_WARN_INT = TRACE_LEVEL_VERBOSE_INT + 3;
    /** warn */
    private static final String TRACE_LEVEL_WARN = "warn";

    /** error */
    public static final int TRACE_LEVEL_ERROR_INT = TRACE_LEVEL_VERBOSE_INT + 4;
    /** error */
    private static final String TRACE_LEVEL_ERROR = "error";
    
    /** logs buffered before the logger is inited. */
    private static final List<LogInfo> sLogInfoList = Collections.synchronizedList(new ArrayList<LogInfo>());
    
    /**
     * The order matches the level values 0 to 4, so a level number indexes both this array and
     * METHODS directly.
     */
    private static final String[] METHOD_NAMES = new String[] {TRACE_LEVEL_VERBOSE, TRACE_LEVEL_DEBUG, TRACE_LEVEL_INFO, TRACE_LEVEL_WARN, TRACE_LEVEL_ERROR};
    private static final Method[] METHODS = new Method[METHOD_NAMES.length];
    /**
     * Both flags are read and written only inside the two synchronized static methods, which share
     * the class lock.
     */
    private static boolean sLoggerInited = false;
    private static boolean sOwnInited = false;
    /**
     * Kept even when it is the placeholder logger, so messages still go to it while the lookup
     * keeps being retried.
     */
    private static Object sTraceLoggerObject;
    
    @Override
    public void v(String tag, String msg) {
        trace(TRACE_LEVEL_VERBOSE_INT, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        trace(TRACE_LEVEL_INFO_INT, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        trace(TRACE_LEVEL_WARN_INT, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        trace(TRACE_LEVEL_DEBUG_INT, tag, msg);
    }
    
    @Override
    public void e(String tag, String msg) {
        trace(TRACE_LEVEL_ERROR_INT, tag, msg);
    }

    @Override
    public void printStackTrace(String tag, Throwable e, String msg) {
        // A null message becomes empty, so the output begins with two spaces and the stack trace
        // rather than the text null.
        if (msg == null) {
            msg = "";
        }
        
        msg = msg + "  " + Log.getStackTraceString(e);
        trace(TRACE_LEVEL_ERROR_INT, tag, msg);
    }

    public static synchronized void noteLoggerInited() {
        sLoggerInited = true;
        // Calling trace here is re-entrant on the same class lock. Because sLoggerInited is
        // already true, replayed messages go to the trace logger instead of being queued again.
        for (LogInfo logInfo : sLogInfoList) {
            trace(logInfo.level, logInfo.tag, logInfo.msg);
        }
        sLogInfoList.clear();
    }

    public synchronized static int trace(int level, String tag, String msg) {
        int ret = -1;
        if (!sLoggerInited) {
            LogInfo logInfo = new LogInfo();
            logInfo.level = level;
            logInfo.tag = tag;
            logInfo.msg = msg;
            sLogInfoList.add(logInfo);
            // Example: the 1001st queued message evicts the first, keeping the newest 1000.
            if (sLogInfoList.size() > 1000) {
                sLogInfoList.remove(0);
            }
            // Queuing counts as success; -1 is returned only after init, when no logger exists or
            // the reflective call fails.
            ret = 0;
        }
        else {
            if (!sOwnInited) {
                boolean readyToLog = true;
                try {
                    // The class is looked up through the class loader of the patch manager's
                    // context, without running its static initializer.
                    Class<?> loggerObject2 = Class.forName("com.alipay.mobile.common.logging.api.LoggerFactory", false,
                        DexPatchManager.getInstance().getContext().getClassLoader());
                    sTraceLoggerObject = loggerObject2.getDeclaredMethod("getTraceLogger").invoke(null);
                    Class<?> clz = sTraceLoggerObject.getClass();
                    // Resolves all five level methods in one pass; a failure midway leaves the
                    // later slots as they were.
                    for (int i = 0; i <= TRACE_LEVEL_ERROR_INT; i++) {
                        METHODS[i] = clz.getMethod(METHOD_NAMES[i], String.class, String.class);
                        METHODS[i].setAccessible(true);
                    }
                }
                catch (Throwable e) {
                    // ignored, readiness is decided by the logger object below
                }

                // Readiness needs a real logger: null or the NullTraceLogger placeholder keeps
                // sOwnInited false, so the next call tries again.
                if (sTraceLoggerObject == null || "com.alipay.mobile.common.logging.api.LoggerFactory$NullTraceLogger".equals(sTraceLoggerObject.getClass().getName())){
                    readyToLog = false;
                }

                if (readyToLog) {
                    sOwnInited = true;
                }
            }

            if (sTraceLoggerObject != null) {
                try {
                    // level indexes METHODS directly, so it must be one of the values 0 to 4.
                    METHODS[level].invoke(sTraceLoggerObject, tag, msg);
                    ret = 0;
                }
                catch (Throwable e) {

                }
            }
        }
        
        return ret;
    }

    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-framework-cloudfix")
    static class LogInfo {
        int level;
        String tag;
        String msg;
    }
}
