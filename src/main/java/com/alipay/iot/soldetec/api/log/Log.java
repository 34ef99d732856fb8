/*
 * Sends the bundle's log calls through one replaceable Logger, which starts as a pass-through to
 * android.util.Log. The overloads that take a Throwable turn it into text with the platform's
 * stack-trace formatter, because Logger accepts only strings.
 */
package com.alipay.iot.soldetec.api.log;

/** The soldetec bundle's log, on the platform log until setLogger names another target. */
public final class Log {
    private static final String TAG = "SoldeTec";

    /**
     * volatile makes a logger set on one thread visible to log calls on other threads without
     * locking.
     */
    private static volatile Logger sLogger = new Logger() {
        @Override
        public int verbose(String tag, String msg) {
            return android.util.Log.v(tag, msg);
        }

        @Override
        public int debug(String tag, String msg) {
            return android.util.Log.d(tag, msg);
        }

        @Override
        public int info(String tag, String msg) {
            return android.util.Log.i(tag, msg);
        }

        @Override
        public int warn(String tag, String msg) {
            return android.util.Log.w(tag, msg);
        }

        @Override
        public int error(String tag, String msg) {
            return android.util.Log.e(tag, msg);
        }
    };

    private Log() {
    }

    public static void setLogger(Logger logger) {
        // A null logger is ignored, so sLogger is never null and the log methods need no null
        // check.
        if (logger != null) {
            sLogger = logger;
        }
    }

    public static void v(String tag, String msg) {
        sLogger.verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        sLogger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        sLogger.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        sLogger.warn(tag, msg);
    }

    public static void w(String tag, Throwable t) {
        sLogger.warn(tag, android.util.Log.getStackTraceString(t));
    }

    public static void w(String tag, String msg, Throwable t) {
        // The message and trace are joined with a newline, e.g. "send failed\n" followed by the
        // trace lines.
        sLogger.warn(tag, msg + "\n" + android.util.Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        sLogger.error(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        sLogger.error(tag, android.util.Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg, Throwable t) {
        sLogger.error(tag, msg + "\n" + android.util.Log.getStackTraceString(t));
    }

    public static void e(Throwable t) {
        // Uses the fixed "SoldeTec" tag for callers that supply none.
        e(TAG, t);
    }
}
