/*
 * A thin static front for android.util.Log at five levels, each with message-only, throwable-only
 * and message-plus-throwable forms, so container code logs through one class.
 */
package com.alipay.mobile.quinox.utils;

import android.util.Log;

/**
 * The container's own trace log: every level goes to the platform log under the caller's tag.
 */
public final class TraceLogger {
    private TraceLogger() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf logs a null message as the text null rather than passing null to Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, Throwable t) {
        // The throwable-only forms log an empty message along with the stack trace.
        Log.v(tag, "", t);
    }

    public static void v(String tag, String msg, Throwable t) {
        Log.v(tag, String.valueOf(msg), t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, Throwable t) {
        Log.d(tag, "", t);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        // Info level; ThreadDumpUtil sends whole thread dumps here.
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, Throwable t) {
        Log.i(tag, "", t);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable t) {
        // Unlike the other levels, warn passes the throwable straight to Log.w with no message
        // argument.
        Log.w(tag, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
