/*
 * Static registry that owns the one LogContext, ProcessInfo and trace logger, and swaps the trace
 * logger from a dropping one to a real one at init. Callers reach the context, the trace logger
 * and the fixed helper loggers through getters. append routes a record to the context when it
 * exists, and straight to the Android log otherwise. init does its setup once: later calls, or a
 * call with a null context, change nothing. The mutable fields are volatile so that threads
 * reading them without the lock still see init's writes.
 */
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;
import com.alipay.mobile.common.logging.api.interceptor.TraceLoggerInterceptor;
import com.alipay.mobile.common.logging.api.interceptor.TraceLoggerInterceptor2;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Entry to the program's log. Until init the trace logger is a NullTraceLogger that drops every
 * line and there is no LogContext; after init the trace logger writes to the Android log through
 * the LogContext's interceptor, and the LogContext keeps its lines as the app log ("applog").
 */
public final class LoggerFactory {
    private static volatile LogContext logContext;
    private static volatile TraceLogger traceLogger = new NullTraceLogger();
    private static volatile ProcessInfo processInfo;
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();
    private static final BehavorLogger BEHAVOR_LOGGER = new BehavorLogger();
    private static final DeviceProperty DEVICE_PROPERTY = new DeviceProperty();

    private LoggerFactory() {
    }

    public static synchronized void init(Context context) {
        if (logContext == null && context != null) {
            // Prefers the application context, so these long-lived objects do not keep an Activity
            // alive.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            processInfo = new ProcessInfo(app);
            logContext = new LogContext(app);
            // Assigned after logContext, so a thread that sees the new trace logger through this
            // volatile write also sees the context its print method keeps lines in.
            traceLogger = new TraceLoggerImpl();
        }
    }

    public static TraceLogger getTraceLogger() {
        return traceLogger;
    }

    /**
     * Null before init.
     */
    public static LogContext getLogContext() {
        return logContext;
    }

    /**
     * Before init, this falls back to a ProcessInfo without a context; init then replaces it, but
     * a caller holding the early one gets -1 from getMainProcessId in any non-main process.
     */
    public static ProcessInfo getProcessInfo() {
        if (processInfo == null) {
            synchronized (LoggerFactory.class) {
                if (processInfo == null) {
                    processInfo = new ProcessInfo(null);
                }
            }
        }
        return processInfo;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }

    public static DeviceProperty getDeviceProperty() {
        return DEVICE_PROPERTY;
    }

    /**
     * Hands a record to the log context; before init it goes to the Android log directly.
     */
    public static void append(LogEvent event) {
        // Reads the volatile field once, so a concurrent init cannot make the null check and the
        // call see different values.
        LogContext context = logContext;
        if (context != null) {
            context.appendLogEvent(event);
        } else {
            // Before init, the record reaches only logcat, tagged by its category alone, and is
            // kept for no log file.
            Log.println(event.getLevel().levelInt, event.getCategory(), String.valueOf(event.getMessage()));
        }
    }

    /**
     * The trace logger before init: every line is dropped.
     */
    public static class NullTraceLogger implements TraceLogger {
        @Override
        public void verbose(String tag, String msg) {
        }

        @Override
        public void debug(String tag, String msg) {
        }

        @Override
        public void info(String tag, String msg) {
        }

        @Override
        public void warn(String tag, String msg) {
        }

        @Override
        public void warn(String tag, Throwable t) {
        }

        @Override
        public void warn(String tag, String msg, Throwable t) {
        }

        @Override
        public void error(String tag, String msg) {
        }

        @Override
        public void error(String tag, Throwable t) {
        }

        @Override
        public void error(String tag, String msg, Throwable t) {
        }
    }

    /**
     * The trace logger after init: writes to the Android log and the app log unless the
     * LogContext's interceptor drops the line.
     */
    public static class TraceLoggerImpl implements TraceLogger {

        private static void print(int level, String tag, String msg) {
            LogContext context = logContext;
            TraceLoggerInterceptor interceptor = context == null ? null : context.getTraceLoggerInterceptor();
            // Only a TraceLoggerInterceptor2 can veto a line, by tag and level; a plain
            // TraceLoggerInterceptor has no effect here.
            if (interceptor instanceof TraceLoggerInterceptor2
                    && ((TraceLoggerInterceptor2) interceptor).ignoreLog(tag, level)) {
                return;
            }
            Log.println(level, String.valueOf(tag), String.valueOf(msg));
            if (context != null) {
                // The letter comes from the level's offset from VERBOSE: Log.VERBOSE (2) gives
                // index 0 'V', Log.WARN (5) gives 'W' and Log.ERROR (6) gives 'E'; the kept line,
                // such as "W net: timeout", joins the "applog" log type.
                context.keep("applog", "VDIWEA".charAt(level - Log.VERBOSE) + " " + tag + ": " + msg);
            }
        }

        private static String join(String msg, Throwable t) {
            // A null message gives the stack trace alone; otherwise the message, a newline, then
            // the trace.
            return msg == null ? Log.getStackTraceString(t) : msg + "\n" + Log.getStackTraceString(t);
        }

        @Override
        public void verbose(String tag, String msg) {
            print(Log.VERBOSE, tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            print(Log.DEBUG, tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            print(Log.INFO, tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            print(Log.WARN, tag, msg);
        }

        @Override
        public void warn(String tag, Throwable t) {
            print(Log.WARN, tag, join(null, t));
        }

        @Override
        public void warn(String tag, String msg, Throwable t) {
            print(Log.WARN, tag, join(msg, t));
        }

        @Override
        public void error(String tag, String msg) {
            print(Log.ERROR, tag, msg);
        }

        @Override
        public void error(String tag, Throwable t) {
            print(Log.ERROR, tag, join(null, t));
        }

        @Override
        public void error(String tag, String msg, Throwable t) {
            print(Log.ERROR, tag, join(msg, t));
        }
    }
}
