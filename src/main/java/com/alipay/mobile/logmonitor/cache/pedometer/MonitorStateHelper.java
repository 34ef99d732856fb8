/*
 * Process singleton over the "MonitorState" preferences. init must run before getInstance returns
 * non-null, and the static helpers do nothing until it has. Each launch cause is counted under
 * "launch_" plus the cause, and leaves under "userLeaves". resetState wipes every key except the
 * new reset time.
 */
package com.alipay.mobile.logmonitor.cache.pedometer;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The monitor's run state kept across process runs: launches by their cause and user leaves since
 * the last report, in the "MonitorState" preferences.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class MonitorStateHelper {

    /**
     * Set once by init and never cleared.
     */
    private static MonitorStateHelper sInstance;

    public final Context context;
    private final SharedPreferences prefs;

    private MonitorStateHelper(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        this.prefs = context.getSharedPreferences("MonitorState", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new MonitorStateHelper(context);
        }
    }

    public static MonitorStateHelper getInstance() {
        return sInstance;
    }

    public void recordLaunch(String cause, boolean fromUser) {
        // Each cause gets its own counter: two calls with "process_launch_by_push" leave
        // launch_process_launch_by_push at 2. apply writes to disk in the background.
        prefs.edit().putInt("launch_" + cause, prefs.getInt("launch_" + cause, 0) + 1)
                .putBoolean("lastLaunchByUser", fromUser).putLong("lastLaunchTime", System.currentTimeMillis()).apply();
    }

    /**
     * Static methods read sInstance into a local, so the null check and the use see the same
     * object.
     */
    public static void onUserLeave() {
        MonitorStateHelper helper = sInstance;
        if (helper != null) {
            helper.prefs.edit().putInt("userLeaves", helper.prefs.getInt("userLeaves", 0) + 1).apply();
        }
    }

    /** Starts counting again after a report. */
    public static void resetState() {
        MonitorStateHelper helper = sInstance;
        if (helper != null) {
            // The editor applies clear before its puts, so the new resetTime survives while all
            // counts and flags are removed.
            SharedPreferences.Editor editor = helper.prefs.edit().clear();
            editor.putLong("resetTime", System.currentTimeMillis()).apply();
        }
    }

    public static void saveState() {
        MonitorStateHelper helper = sInstance;
        if (helper != null) {
            // Unlike apply, commit writes on the calling thread and returns only when it is done.
            helper.prefs.edit().commit();
        }
    }
}
