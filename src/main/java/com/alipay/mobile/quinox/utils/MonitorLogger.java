/*
 * Writes monitor events to the Android log under tag MonitorLogger: exceptions, crashes, business
 * and APM events, footprints and performance reports; flush and upload only log the request. It
 * also keeps in-memory process state: the startup reason, extra business parameters appended to
 * every exception line, and a client status string. A private preferences file holds the last
 * three launch times and a comma-separated list of recorded exception types. Performance reports
 * are built in steps: createPerformanceBuilderObject makes an ordered map,
 * invokePerformanceBuilder fills it, and performance logs it.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The container's monitor reports (exceptions, business and performance events, footprints): each
 * goes to the trace log under tag "MonitorLogger". Launch times and recorded exceptions of the
 * client are kept in the app's preferences so later launches can read them.
 */
public final class MonitorLogger {
    public static final String MONITORPOINT_IGNORE_CRASH = "ignoreCrash";
    public static final String MONITORPOINT_PERFORMANCE = "performance";

    private static final String TAG = "MonitorLogger";
    private static final String SP_NAME = "quinox_client_unit";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_EXCEPTIONS = "exceptions";
    /**
     * The window kept by cuRecordNewLaunchTime; older times are dropped.
     */
    private static final int MAX_LAUNCH_TIMES = 3;

    /**
     * Synchronized maps, since any thread may write them.
     */
    private static final Map<String, String> sStartupReason = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, String> sBizExternParams = Collections.synchronizedMap(new HashMap<String, String>());
    private static volatile Uri sStartupData;
    /**
     * Starts as "init"; init sets "running", and notifyClientEvent replaces it with the latest
     * event name.
     */
    private static volatile String sClientStatus = "init";

    private MonitorLogger() {
    }

    public static void init() {
        sClientStatus = "running";
    }

    /** The component and action that started this process, as far as the process knows them. */
    public static void prepareStartupReason() {
        // String.valueOf stores the text "null" when no context is held, not a null value.
        sStartupReason.put("ProcessName", String.valueOf(ContextHolder.getContext() == null ? null
                : ContextHolder.getContext().getApplicationInfo().processName));
    }

    public static Map<String, String> getStartupReason() {
        // A copy, so changes made by the caller don't reach the shared map.
        return new HashMap<>(sStartupReason);
    }

    public static Uri getStartupData() {
        return sStartupData;
    }

    public static String getClientStatus() {
        return sClientStatus;
    }

    public static void putBizExternParams(String key, String value) {
        sBizExternParams.put(key, value);
    }

    public static void exception(String code, Throwable t, String extra) {
        // The current business parameters are appended to every exception line in the map's string
        // form.
        Log.w(TAG, "exception " + code + " " + extra + " " + sBizExternParams, t);
    }

    public static void exception(String code, Throwable t, String extra, boolean upload) {
        exception(code, t, extra);
        if (upload) {
            // upload is called with a null type, so only that request is logged.
            upload(null);
        }
    }

    public static void exception(String code, Throwable t, String extra, String bundleName, String bundleVersion) {
        exception(code, t, extra + " bundle=" + bundleName + "@" + bundleVersion);
    }

    public static void sendCrash(String monitorPoint, Throwable t, String extra) {
        Log.e(TAG, "crash " + monitorPoint + " " + extra, t);
    }

    public static void mtBizReport(String bizName, String subName, String failCode) {
        mtBizReport(bizName, subName, failCode, null);
    }

    public static void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        Log.i(TAG, "mtBiz " + bizName + "/" + subName + " code=" + failCode + " " + params);
    }

    public static void apm(String subType, String param1, Throwable t, Map<String, String> params) {
        Log.i(TAG, "apm " + subType + " " + param1 + " " + params, t);
    }

    public static void footprint(String bizType, String message) {
        footprint(bizType, message, null, null, null, null);
    }

    public static void footprint(String bizType, String message, String param1, String param2, String param3, Map<String, String> params) {
        Log.i(TAG, "footprint " + bizType + ": " + message + " " + param1 + " " + param2 + " " + param3 + " " + params);
    }

    public static void notifyClientEvent(String event, Object param) {
        sClientStatus = event;
        Log.i(TAG, "clientEvent " + event + " " + param);
    }

    public static void traceNativeCrash() {
        Log.i(TAG, "traceNativeCrash");
    }

    public static void traceNativeCrash(String filePath, String callStack, boolean isBoot) {
        Log.i(TAG, "traceNativeCrash " + filePath + " " + callStack + " boot=" + isBoot);
    }

    public static void updateUpdateBundleKeysToLog(Set<String> keys) {
        Log.i(TAG, "updateBundleKeys " + keys);
    }

    /** A performance report under construction: sub type, two params and extra params. */
    public static Object createPerformanceBuilderObject() {
        // A LinkedHashMap keeps insertion order, so the logged report shows subType and param1 to
        // param3 before the extra params.
        return new LinkedHashMap<String, String>();
    }

    @SuppressWarnings("unchecked")
    public static Object invokePerformanceBuilder(Object builder, String subType, String param1, String param2,
                                                  String param3, Map<String, String> params) {
        // The builder must come from createPerformanceBuilderObject, or the cast throws
        // ClassCastException. Because putAll runs last, an extra param with a key such as
        // "subType" replaces the value set here.
        Map<String, String> report = (Map<String, String>) builder;
        report.put("subType", subType);
        report.put("param1", param1);
        report.put("param2", param2);
        report.put("param3", param3);
        if (params != null) {
            report.putAll(params);
        }
        // The same map, changed in place, is returned so it can be handed straight to performance.
        return report;
    }

    public static void performance(Object builder) {
        performance(MONITORPOINT_PERFORMANCE, builder);
    }

    public static void performance(String monitorPoint, Object builder) {
        Log.i(TAG, "performance " + monitorPoint + " " + builder);
    }

    public static void flush(boolean sync) {
        Log.i(TAG, "flush sync=" + sync);
    }

    public static void upload(String type) {
        Log.i(TAG, "upload " + type);
    }

    /** Keeps the last three launch times of the main process, oldest first. */
    public static void cuRecordNewLaunchTime(Context context, long time) {
        // Stored "10,20,30" plus time 40 gives 10,20,30,40; the oldest is removed, leaving
        // "20,30,40".
        List<Long> times = cuGetLaunchTimes(context);
        times.add(time);
        while (times.size() > MAX_LAUNCH_TIMES) {
            times.remove(0);
        }
        StringBuilder sb = new StringBuilder();
        for (Long t : times) {
            // A comma goes before every value but the first.
            sb.append(sb.length() == 0 ? "" : ",").append(t);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs(context).edit().putString(KEY_LAUNCH_TIMES, sb.toString()).apply();
    }

    public static List<Long> cuGetLaunchTimes(Context context) {
        List<Long> times = new ArrayList<>();
        String stored = prefs(context).getString(KEY_LAUNCH_TIMES, "");
        // An empty stored string splits into one empty piece, which is skipped; a non-numeric
        // piece makes parseLong throw.
        for (String s : stored.split(",")) {
            if (s.length() > 0) {
                times.add(Long.parseLong(s));
            }
        }
        return times;
    }

    public static void cuRecordException(Context context, String type) {
        String stored = prefs(context).getString(KEY_EXCEPTIONS, "");
        // Types are appended even when already present, so recording "a" twice stores "a,a".
        prefs(context).edit().putString(KEY_EXCEPTIONS, stored.length() == 0 ? type : stored + "," + type).apply();
    }

    /** Clears the recorded exceptions of the given type, or all of them for null. */
    public static void cuClearException(Context context, String type) {
        // null removes the whole key.
        if (type == null) {
            prefs(context).edit().remove(KEY_EXCEPTIONS).apply();
            return;
        }
        // Every occurrence of the type is dropped: "a,b,a" with type "a" becomes "b".
        List<String> kept = new ArrayList<>();
        for (String s : prefs(context).getString(KEY_EXCEPTIONS, "").split(",")) {
            if (s.length() > 0 && !s.equals(type)) {
                kept.add(s);
            }
        }
        prefs(context).edit().putString(KEY_EXCEPTIONS, android.text.TextUtils.join(",", kept)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
