/*
 * Gives log sinks a level filter plus convenience overloads: each short method v, d, i, w and e
 * compares the shared logLevel with the matching android.util.Log constant and calls its abstract
 * writer only when the level passes. Throwable overloads fold the message and stack trace into one
 * string through join, then go through the same filter. footprint calls info directly with the
 * fixed tag "footprint", so it is never filtered.
 */
package com.alipay.euler.andfix.log;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Target of {@link AndFixLog}: subclasses write one line per level; messages below logLevel are
 * dropped (0). A method returns -1 when the message was not handled.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public abstract class Logger {

    /**
     * Defaults to VERBOSE, so every level passes until setLogLevel raises it; e.g. at WARN (5), v,
     * d and i return 0 without reaching their writers, while w and e still write.
     */
    public int logLevel = android.util.Log.VERBOSE;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

    public int footprint(String msg) {
        return info("footprint", msg);
    }

    public int v(String tag, String msg) {
        return logLevel <= android.util.Log.VERBOSE ? verbose(tag, msg) : 0;
    }

    public int v(String tag, Throwable t) {
        // Passes a null message so join emits the stack trace alone.
        return v(tag, null, t);
    }

    public int v(String tag, String msg, Throwable t) {
        // join runs before the level check in v(tag, msg), so a filtered call still pays for
        // formatting the stack trace.
        return v(tag, join(msg, t));
    }

    public int d(String tag, String msg) {
        return logLevel <= android.util.Log.DEBUG ? debug(tag, msg) : 0;
    }

    public int d(String tag, Throwable t) {
        return d(tag, null, t);
    }

    public int d(String tag, String msg, Throwable t) {
        return d(tag, join(msg, t));
    }

    public int i(String tag, String msg) {
        return logLevel <= android.util.Log.INFO ? info(tag, msg) : 0;
    }

    public int i(String tag, Throwable t) {
        return i(tag, null, t);
    }

    public int i(String tag, String msg, Throwable t) {
        return i(tag, join(msg, t));
    }

    public int w(String tag, String msg) {
        return logLevel <= android.util.Log.WARN ? warn(tag, msg) : 0;
    }

    public int w(String tag, Throwable t) {
        return w(tag, null, t);
    }

    public int w(String tag, String msg, Throwable t) {
        return w(tag, join(msg, t));
    }

    public int e(String tag, String msg) {
        return logLevel <= android.util.Log.ERROR ? error(tag, msg) : 0;
    }

    public int e(String tag, Throwable t) {
        return e(tag, null, t);
    }

    public int e(String tag, String msg, Throwable t) {
        return e(tag, join(msg, t));
    }

    private static String join(String msg, Throwable t) {
        String trace = android.util.Log.getStackTraceString(t);
        // With a message the result is the message, a newline, then the trace.
        return msg == null ? trace : msg + '\n' + trace;
    }
}
