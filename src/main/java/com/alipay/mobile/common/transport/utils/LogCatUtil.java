package com.alipay.mobile.common.transport.utils;

import android.util.Log;

/** The transport's log lines, to logcat. */
public class LogCatUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void printInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void printError(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
