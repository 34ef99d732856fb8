/*
 * Snapshots all live threads and renders each as its quoted name and state, followed by its
 * frames, for a single info-level log entry.
 */
package com.alipay.mobile.quinox.utils;

import java.util.Map;

public final class ThreadDumpUtil {
    private ThreadDumpUtil() {
    }

    /** Every live thread with its stack, one frame a line. */
    public static String getThreadsStackTrace() {
        StringBuilder sb = new StringBuilder();
        // Thread order follows the map the platform returns, so it is not fixed between calls.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            sb.append('"').append(e.getKey().getName()).append("\" ").append(e.getKey().getState()).append('\n');
            for (StackTraceElement frame : e.getValue()) {
                sb.append("    at ").append(frame).append('\n');
            }
        }
        return sb.toString();
    }

    public static void logAllThreadsTraces() {
        TraceLogger.i("ThreadDumpUtil", getThreadsStackTrace());
    }
}
