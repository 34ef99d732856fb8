/*
 * Every level goes through print, which reads the volatile logger once, so a concurrent setup
 * cannot null it mid-call. The Throwable overloads log the whole stack trace as the message.
 */
package com.alipay.dragonfly.framework.utils;

import android.util.Log;

/**
 * The pay-result log: to the logger set with setup, else to the Android log.
 */
public final class FLog {

    /**
     * Receives every line (priority as android.util.Log).
     */
    public interface ILogger {
        void log(int priority, String tag, String msg);
    }

    /**
     * Null until setup, and setup(null) brings back the Android log fallback.
     */
    private static volatile ILogger logger;

    private FLog() {
    }

    public static void setup(ILogger iLogger) {
        logger = iLogger;
    }

    private static void print(int priority, String tag, String msg) {
        ILogger current = logger;
        if (current != null) {
            current.log(priority, tag, msg);
        } else {
            // valueOf makes a null tag or message print as "null" rather than reaching
            // Log.println.
            Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String format, Object... args) {
        // The string is always formatted, even when a logger is set, and a format that does not
        // match its args throws here.
        print(Log.DEBUG, tag, String.format(format, args));
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void w(String tag, Throwable t) {
        print(Log.WARN, tag, Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable t) {
        print(Log.ERROR, tag, Log.getStackTraceString(t));
    }
}
