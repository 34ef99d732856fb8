package com.alipay.mobile.common.logging.api.utils;

import android.os.Looper;
import android.util.Log;

import java.util.Map;

/**
 * Stack and param text for log lines.
 */
public final class LoggingUtils {

    private LoggingUtils() {
    }

    /**
     * Appends "key=value", after a "^" when separate is true.
     */
    public static void convertExtParams2StringBuilder(StringBuilder sb, String key, String value, boolean separate) {
        if (separate) {
            sb.append('^');
        }
        sb.append(key).append('=').append(value);
    }

    /**
     * The first maxDepth frames of the exception, one "class.method(file:line)" each.
     */
    public static String[] getStackTraceArray(Exception e, int maxDepth) {
        StackTraceElement[] trace = e.getStackTrace();
        String[] frames = new String[Math.min(trace.length, Math.max(maxDepth, 0))];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = trace[i].toString();
        }
        return frames;
    }

    public static String getStackTraceMessage(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String getMainLooperStackTraceMessage() {
        return stackToString(Looper.getMainLooper().getThread().getStackTrace());
    }

    /**
     * The stacks of all live threads, each under its thread name.
     */
    public static String getAllStackMsg() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            sb.append(entry.getKey().getName()).append(":\n").append(stackToString(entry.getValue()));
        }
        return sb.toString();
    }

    private static String stackToString(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : trace) {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }
}
