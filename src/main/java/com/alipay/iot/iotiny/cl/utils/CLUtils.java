/*
 * Builds JSON from key/value pairs, reads the screen size in pixels from the context's display
 * metrics, and finds the current process name by matching this process's pid among the running
 * processes.
 */
package com.alipay.iot.iotiny.cl.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Pair;

import com.alipay.iot.iotiny.cl.CLog;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON made of key/value pairs, the screen size and the process name. */
public final class CLUtils {
    private CLUtils() {
    }

    @SafeVarargs
    public static JSONObject makeJSONObject(Pair<String, ?>... pairs) {
        JSONObject object = new JSONObject();
        for (Pair<String, ?> pair : pairs) {
            try {
                // A pair that put rejects is logged and skipped, and the remaining pairs are still
                // added.
                object.put(pair.first, pair.second);
            } catch (JSONException e) {
                CLog.w("CLUtils", "makeJSONObject " + pair.first + ": " + e);
            }
        }
        return object;
    }

    @SafeVarargs
    public static String makeJSONStr(Pair<String, ?>... pairs) {
        return makeJSONObject(pairs).toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name when the list is unavailable or no entry matches this
        // pid.
        return context.getPackageName();
    }
}
