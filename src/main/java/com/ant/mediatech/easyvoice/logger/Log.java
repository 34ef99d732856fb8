/*
 * Each method hands its arguments straight to android.util.Log at info, debug or error level, and
 * passes any Throwable through so its stack trace is printed; d is the only level with no overload
 * that omits the tag.
 */
package com.ant.mediatech.easyvoice.logger;

/** Log of the voice-prompt SDK: messages go to the Android log under one tag unless one is given. */
public class Log {
    /**
     * Used by every overload that takes no tag argument.
     */
    private static final String TAG = "EasyVoice";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        android.util.Log.i(TAG, msg, tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, msg, tr);
    }

    /**
     * The only debug-level entry point, so a debug message always needs an explicit tag.
     */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, msg, tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
