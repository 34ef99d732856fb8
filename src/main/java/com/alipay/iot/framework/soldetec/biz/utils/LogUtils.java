package com.alipay.iot.framework.soldetec.biz.utils;

import com.alipay.iot.middleware.network.api.logging.BioLog;

/**
 * The bus's log lines, on the middleware log under the tag "SoldeTec_" + tag.
 */
public final class LogUtils {
    private static final String PREFIX = "SoldeTec_";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        BioLog.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        BioLog.i(PREFIX + tag, msg);
    }

    /** A line of the bus's own flow (routing, storage, downloads). */
    public static void log(String tag, String msg) {
        BioLog.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        BioLog.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        BioLog.e(PREFIX + tag, msg, t);
    }

    public static void error(String tag, Throwable t) {
        BioLog.e(PREFIX + tag, t);
    }

    /** The throwable and at most maxLines lines of its stack, on one line. */
    public static String getExceptionInfo(Throwable t, int maxLines) {
        if (t == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(t));
        StackTraceElement[] stack = t.getStackTrace();
        for (int i = 0; i < stack.length && i < maxLines; i++) {
            sb.append(" at ").append(stack[i]);
        }
        return sb.toString();
    }
}
