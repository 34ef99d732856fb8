/*
 * Builds comma-separated log lines. Each append method first writes the ',' that separates it from
 * the previous field, so a caller chains them after the first field. The class also formats
 * timestamps and stack traces, writes errors to the trace logger, queries ActivityManager for the
 * top activity and the foreground state, and loads each native library at most once per process by
 * remembering successful loads.
 */
package com.alipay.mobile.common.logging.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helpers of the log renderers (fields joined by ',', ext params as "k=v^k=v") and of the log.
 */
public final class LoggingUtil {
    private static final String TAG = "LoggingUtil";
    /**
     * A concurrent set because libraries may be loaded from several threads.
     */
    private static final Set<String> LOADED_LIBRARIES = ConcurrentHashMap.newKeySet();

    private LoggingUtil() {
    }

    public static void appendParam(StringBuilder sb, String value) {
        sb.append(',');
        if (value != null) {
            // Commas inside a value become spaces so they cannot split the field. "a,b" appends
            // ",a b". A null value still appends the lone ',' so later fields keep their
            // positions.
            sb.append(value.replace(',', ' '));
        }
    }

    public static void appendExtParam(StringBuilder sb, Map<String, String> params) {
        sb.append(',');
        if (params != null) {
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    sb.append('^');
                }
                first = false;
                // Only values are cleaned; keys are written as they are, and a null value becomes
                // "null". {k1=v1, k2=a,b} gives ",k1=v1^k2=a b", in the map's own iteration order.
                sb.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()).replace(',', ' '));
            }
        }
    }

    /**
     * A message already made of joined records goes in as it is.
     */
    public static void appendMergeParam(StringBuilder sb, String merged) {
        sb.append(',');
        if (merged != null) {
            // Written unchanged, commas included, because the merged text is already made of
            // joined records.
            sb.append(merged);
        }
    }

    public static String getNowTime() {
        return getNowTime(System.currentTimeMillis());
    }

    public static String getNowTime(long time) {
        // A new formatter on each call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII. Time 0 in a UTC default zone gives "1970-01-01 00:00:00:000";
        // other zones shift the result.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US).format(new Date(time));
    }

    public static String throwableToString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static void reflectErrorLog(String msg) {
        LoggerFactory.getTraceLogger().error(TAG, msg);
    }

    public static void reflectErrorLog(String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(TAG, msg, t);
    }

    private static ActivityManager activityManager() {
        LogContext context = LoggerFactory.getLogContext();
        // Null when there is no log context, so callers must check for it.
        return context == null ? null
                : (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * The class name of the activity on top of this app's task, null when unknown.
     */
    public static String getTopActivity() {
        ActivityManager manager = activityManager();
        // Asks for at most one task and treats its top activity as the answer. Any missing piece
        // along the chain gives null.
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        ComponentName top = tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
        return top == null ? null : top.getClassName();
    }

    /**
     * True when the process is in the foreground, as it is when the user opened the app.
     */
    public static boolean isProcessStartByClickLauncherIcon() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the info for the calling process only, so no process list is
        // searched.
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Loads a native library once; false when it cannot be loaded.
     */
    public static boolean loadLibraryWitchCache(String name) {
        // A library is added to the set only after a successful load, so failures are not cached
        // and a later call tries again.
        if (LOADED_LIBRARIES.contains(name)) {
            return true;
        }
        try {
            System.loadLibrary(name);
            LOADED_LIBRARIES.add(name);
            return true;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, "loadLibrary " + name + " failed: " + t);
            return false;
        }
    }
}
