/*
 * Watches activities for leaks and reports how many watched references are still held. Lifecycle
 * callbacks feed RefWatcher: each destroyed activity goes to watch under its class name, and each
 * resumed activity becomes currentActivity, which other watchers use for naming. A started/stopped
 * counter shows when no activity is visible. At that point, at most once per 30 minutes (one
 * minute when DEBUG), it forces a GC pass and reports every referenceMap entry as one jvmLeak
 * string.
 */
package com.alipay.iot.barreleye.ptrace.leakcanary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.iot.barreleye.ptrace.APMConfigs;
import com.alipay.iot.barreleye.ptrace.utils.ActivityLifecycleCallbacksAdapter;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class ActivityRefWatcher {
    /**
     * 30 minutes in milliseconds, 30*60*1000 = 1,800,000, compared with elapsedRealtime
     * differences.
     */
    private static final int MONITOR_DURATION = 30 * 60 * 1000;
    private final Application application;
    private final RefWatcher refWatcher;
    /**
     * Starts at 0, and elapsedRealtime counts from boot, so the first check passes once the device
     * has been up longer than the interval.
     */
    private long lastMonitorTime = 0;
    private boolean DEBUG = APMConfigs.DEBUG;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {

        // Started minus stopped activities; it reaches 0 in onActivityStopped when the last
        // visible activity stops.
        private int activities = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            activities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            refWatcher.currentActivity = activity.getClass().getName();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activities--;
            long duration = SystemClock.elapsedRealtime() - lastMonitorTime;
            // With DEBUG off and the last report at 1,000,000 ms, a stop at 2,900,000 ms gives
            // 1,900,000 > 1,800,000 and reports, while a stop at 2,500,000 ms gives 1,500,000 and
            // does not.
            if (activities == 0 && duration > (DEBUG ? (60 * 1000) : MONITOR_DURATION)) {
                // Runs GC and drains collected references first, so the counts read below cover
                // only objects still reachable.
                refWatcher.ensureGo();
                Map<String, String> values = new HashMap<>();
                StringBuffer buffer = new StringBuffer();
                for (Map.Entry<String, AtomicInteger> entry : refWatcher.referenceMap.entrySet()) {
                    if (buffer.length() > 0) {
                        buffer.append("|");
                    }
                    // Entries are joined as name#count with '|', e.g.
                    // MainActivity#2|SettingsActivity#0; names whose count has dropped to zero
                    // still appear.
                    buffer.append(entry.getKey()).append("#").append(entry.getValue().get());
                }
                if (!TextUtils.isEmpty(buffer.toString())) {
                    values.put("jvmLeak", buffer.toString());
                    refWatcher.apmCallback.getDependence().onReport("jvmLeak", values);
                }
                // Reset whenever the check runs, even if nothing was reported, so the next check
                // waits the full interval again.
                lastMonitorTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            refWatcher.watch(activity, activity.getClass().getName());
        }
        
    };

    private ActivityRefWatcher(Application application, RefWatcher refWatcher) {
        this.application = application;
        this.refWatcher = refWatcher;
    }

    public static void install(Context context, RefWatcher refWatcher) {
        // The application context makes the callbacks cover every activity of the app.
        Application application = (Application) context.getApplicationContext();
        ActivityRefWatcher activityRefWatcher = new ActivityRefWatcher(application, refWatcher);
        application.registerActivityLifecycleCallbacks(activityRefWatcher.lifecycleCallbacks);
    }

    public void watchActivities() {
        // Unregistering first means repeated calls never leave the same callbacks registered
        // twice.
        stopWatchingActivities();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void stopWatchingActivities() {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
    
}
