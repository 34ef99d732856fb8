/*
 * IpcLogger is a static logging facade: every static level method forwards to one shared Logger
 * held in sLogger. setLogger swaps that target. A custom logger is wrapped in LoggerWrapper, which
 * also sends each line to the default SystemLogger whenever the static debug flag is on.
 * SystemLogger and build share the static process name, which build puts in front of every
 * formatted line. All of this state is static and has no locking, so setters called on one thread
 * simply replace fields that other threads read.
 */
package com.alipay.iot.framework.okipc.api.logger;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Logger to print logs
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc",
        ExportJarName = "api",Level = "framework", Product = "容器")
public class IpcLogger {

    public static final String TAG = "OkIpc";
    /**
     * Fallback target. It is used directly when setLogger gets null, and it is the debug mirror
     * inside every LoggerWrapper.
     */
    private static final Logger DEFAULT_LOGGER = new SystemLogger(TAG);
    /**
     * When this is null, build leaves out the "(name)" prefix.
     */
    private static String sProcessName;

    /**
     * Starts as the default logger, so logging works before setLogger is ever called.
     */
    private static Logger sLogger = DEFAULT_LOGGER;
    /**
     * LoggerWrapper reads this on every call, so setDebug takes effect at once for a wrapper that
     * is already installed; it has no effect while sLogger is the bare default.
     */
    private static boolean sDebug = false;

    /**
     * Set customized logger
     *
     * @param logger
     */
    public static void setLogger(Logger logger) {
        // Passing null drops any custom logger and goes back to the default. Otherwise the custom
        // logger is always wrapped, never installed directly.
        sLogger = logger == null ? DEFAULT_LOGGER : new LoggerWrapper(logger, DEFAULT_LOGGER);
    }

    /**
     * Enable or disable debug mode, default is disabled
     *
     * @param debug boolean
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * whether in debug mode or not
     * @return
     */
    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Set process name which will output with log
     *
     * @param processName
     */
    public static void setProcessName(String processName) {
        sProcessName = processName;
    }

    // --------- Herein below are static APIs to print different log level ---------

    public static void d(String message) {
        // The single-argument overloads pass a null tag, so build leaves out the "[tag]" part.
        sLogger.d(null, message);
    }

    public static void d(String tag, String message) {
        sLogger.d(tag, message);
    }

    public static void v(String tag, String message) {
        sLogger.v(tag, message);
    }

    public static void i(String message) {
        sLogger.i(null, message);
    }

    public static void i(String tag, String message) {
        sLogger.i(tag, message);
    }

    /**
     * Both tag and message are null here, so the built line is only a space followed by the stack
     * trace.
     */
    public static void w(Throwable tr) {
        sLogger.w(null, null, tr);
    }

    public static void w(String message) {
        sLogger.w(null, message, null);
    }

    public static void w(String tag, String message) {
        sLogger.w(tag, message, null);
    }

    public static void w(String tag, String message, Throwable tr) {
        sLogger.w(tag, message, tr);
    }

    public static void w(String tag, Throwable tr) {
        sLogger.w(tag, null, tr);
    }

    public static void e(Throwable tr) {
        sLogger.e(null, null, tr);
    }

    public static void e(String message) {
        sLogger.e(null, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        sLogger.e(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        sLogger.e(tag, message, null);
    }

    public static void e(String tag, Throwable throwable) {
        sLogger.e(tag, null, throwable);
    }

    // --------- Herein below are inner classes ---------

    /**
     * Logger interface
     */
    @MpaasClassInfo(BundleName = "iot-framework-okipc",
            ExportJarName = "api",Level = "framework", Product = "容器")
    public interface Logger {

        void d(String tag, String message);

        void v(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message, Throwable throwable);

        void e(String tag, String message, Throwable throwable);

    }

    /**
     * Default logger; only builds the log line, nothing is printed
     */
    @MpaasClassInfo(BundleName = "iot-framework-okipc",
            ExportJarName = "api",Level = "framework", Product = "容器")
    public static class SystemLogger implements Logger {

        private final String mTag;

        public SystemLogger(String tag) {
            mTag = tag;
        }

        @Override
        public void d(String tag, String message) {
            // All five levels call the same build, so the level itself never appears in the line.
            build(tag, message, null);
        }

        @Override
        public void v(String tag, String message) {
            build(tag, message, null);
        }

        @Override
        public void i(String tag, String message) {
            build(tag, message, null);
        }

        @Override
        public void w(String tag, String message, Throwable throwable) {
            build(tag, message, throwable);
        }

        @Override
        public void e(String tag, String message, Throwable throwable) {
            build(tag, message, throwable);
        }

    }

    /**
     * Logger Wrapper.
     *
     * Print all logs to the customized logger,
     * and also to the default logger while in debug mode.
     */
    @MpaasClassInfo(BundleName = "iot-framework-okipc",
            ExportJarName = "api",Level = "framework", Product = "容器")
    public static class LoggerWrapper implements Logger {

        private final Logger mLogger;
        private final Logger mDebugLogger;

        public LoggerWrapper(Logger logger, Logger systemLogger) {
            mLogger = logger;
            mDebugLogger = systemLogger;
        }

        @Override
        public void d(String tag, String message) {
            // The default logger gets the line first and the custom logger second; the custom
            // logger is called whether or not debug is on.
            if (sDebug) {
                mDebugLogger.d(tag, message);
            }
            mLogger.d(tag, message);
        }

        @Override
        public void v(String tag, String message) {
            if (sDebug) {
                mDebugLogger.v(tag, message);
            }
            mLogger.v(tag, message);
        }

        @Override
        public void i(String tag, String message) {
            if (sDebug) {
                mDebugLogger.i(tag, message);
            }
            mLogger.i(tag, message);
        }

        @Override
        public void w(String tag, String message, Throwable throwable) {
            if (sDebug) {
                mDebugLogger.w(tag, message, throwable);
            }
            mLogger.w(tag, message, throwable);
        }

        @Override
        public void e(String tag, String message, Throwable throwable) {
            if (sDebug) {
                mDebugLogger.e(tag, message, throwable);
            }
            mLogger.e(tag, message, throwable);
        }

    }

    /**
     * Example: with process "main", tag "Ipc", message "sent" and no throwable, the result is
     * "(main)[Ipc] sent". With everything null it returns an empty string.
     */
    public static String build(String tag, String message, Throwable throwable) {
        final StringBuilder sb = new StringBuilder();
        if (sProcessName != null) {
            sb.append("(").append(sProcessName).append(")");
        }
        if (tag != null) {
            sb.append("[").append(tag).append("]");
        }
        if (message != null) {
            sb.append(" ").append(message);
        }
        if (throwable != null) {
            // Android's Log.getStackTraceString renders the full trace, including its causes.
            sb.append(" ").append(Log.getStackTraceString(throwable));
        }
        return sb.toString();
    }

}
