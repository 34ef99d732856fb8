/*
 * Every call reads one volatile logger reference, so a logger installed by setLogger is seen by
 * all threads on their next call. The overloads without a tag log under "BioLog", and those taking
 * a Throwable turn it into stack trace text through the same logger.
 */
package com.alipay.iot.middleware.network.api.logging;

/**
 * The program's log: every level goes to the current {@link Logger}, the Android log until
 * LogManager installs its own.
 */
public final class BioLog {
    private static final String TAG = "BioLog";
    /**
     * Starts as an AndroidLogger, so logging works before any other logger is installed.
     */
    private static volatile Logger sLogger = new AndroidLogger();

    private BioLog() {
    }

    public static void setLogger(Logger logger) {
        // A null argument is ignored and the previous logger stays, so sLogger is never null.
        if (logger != null) {
            sLogger = logger;
        }
    }

    private static String join(String msg, Throwable tr) {
        // The message and the stack trace are joined by a newline; for example, "failed" and a
        // trace become "failed\n" followed by the trace text.
        return msg + "\n" + sLogger.getStackTraceString(tr);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        sLogger.verbose(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        sLogger.debug(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        sLogger.info(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        sLogger.warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        sLogger.warn(tag, join(msg, tr));
    }

    public static void w(Throwable tr) {
        w(TAG, tr);
    }

    public static void w(String tag, Throwable tr) {
        // The throwable-only overloads log just the stack trace, with no message.
        sLogger.warn(tag, sLogger.getStackTraceString(tr));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        sLogger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        sLogger.error(tag, join(msg, tr));
    }

    public static void e(Throwable tr) {
        e(TAG, tr);
    }

    public static void e(String tag, Throwable tr) {
        sLogger.error(tag, sLogger.getStackTraceString(tr));
    }
}
