/*
 * Keeps page smoothness scores in one static UnitTypeController. start loads the saved state,
 * installs a MainLooperMonitor whose lags are added to that controller, and registers a screen-off
 * receiver. startCollect and stopCollect mark page start and end events, and they return at once
 * until start has run. stopCollect and getFluencyReport save the controller as JSON under
 * STATE_KEY. getProcessAliveReport reads that saved JSON into a fresh controller and never touches
 * the live one.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONObject;

/**
 * Smoothness of each page: lags of the main looper are weighed against the time the page is
 * shown, and scored per page ("page#score|..."). Scores are kept in the APM prefs, so the
 * process-alive report of another process reads the last saved state.
 */
public class SmoothnessHandler {
    private static final String TAG = "SmoothnessHandler";
    private static final String STATE_KEY = "smoothnessState";
    private static final UnitTypeController pages = new UnitTypeController("page");
    private static MainLooperMonitor monitor;

    public static synchronized void start(Context context) {
        // A non-null monitor means start already ran, so a second call does not restore state
        // again or install another monitor.
        if (monitor != null || context == null) {
            return;
        }
        // The saved scores are loaded before the monitor exists, so no lag can be recorded first.
        restore(context);
        monitor = new MainLooperMonitor(new MainLooperMonitor.LagListener() {
            @Override
            public void onLag(long durationMs) {
                pages.accumulateLag(durationMs, false);
            }
        });
        monitor.start();
        context.registerReceiver(new ScreenOffReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        LoggerFactory.getTraceLogger().info(TAG, "started");
    }

    public static synchronized void startCollect(Context context, String pageName) {
        if (monitor == null || TextUtils.isEmpty(pageName)) {
            return;
        }
        // Moving straight to another page ends the old one first. Repeating the same page sends
        // only another start event.
        if (monitor.currentPage != null && !monitor.currentPage.equals(pageName)) {
            pages.onUnitEvent(monitor.currentPage, "UNIT_MONITOR_END");
        }
        monitor.currentPage = pageName;
        pages.onUnitEvent(pageName, "UNIT_MONITOR_START");
    }

    public static synchronized void stopCollect(Context context) {
        if (monitor == null || monitor.currentPage == null) {
            return;
        }
        pages.onUnitEvent(monitor.currentPage, "UNIT_MONITOR_END");
        monitor.currentPage = null;
        // Saving after the end event means the stored state includes the page that just closed.
        save(context);
    }

    public static void onScreenOff(Context context) {
        stopCollect(context);
    }

    /** This process's page scores since the last report; null when nothing was shown. */
    public static synchronized Bundle getFluencyReport(Context context) {
        String summary = pages.buildScoreSummary();
        // The state is saved even when the summary is null, so the prefs hold whatever
        // buildScoreSummary left in the controller.
        save(context);
        if (summary == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fluency", summary);
        return bundle;
    }

    /** The page scores last saved by any process, for the process-alive report. */
    public static Bundle getProcessAliveReport(String uniqueId, Context context, boolean processAlive) {
        SharedPreferences prefs = APMUtil.getPrefs(context);
        String state = prefs == null ? null : prefs.getString(STATE_KEY, null);
        if (state == null) {
            return null;
        }
        try {
            UnitTypeController saved = new UnitTypeController("page");
            saved.restoreState(new JSONObject(state));
            String summary = saved.buildScoreSummary();
            if (summary == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("fluency", summary);
            bundle.putBoolean("processAlive", processAlive);
            return bundle;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getProcessAliveReport " + uniqueId, e);
            return null;
        }
    }

    private static void save(Context context) {
        SharedPreferences prefs = APMUtil.getPrefs(context);
        if (prefs != null) {
            JSONObject state = new JSONObject();
            pages.saveState(state);
            // apply writes asynchronously, so a read right after may still find the older state on
            // disk.
            prefs.edit().putString(STATE_KEY, state.toString()).apply();
        }
    }

    private static void restore(Context context) {
        SharedPreferences prefs = APMUtil.getPrefs(context);
        String state = prefs == null ? null : prefs.getString(STATE_KEY, null);
        if (state != null) {
            try {
                pages.restoreState(new JSONObject(state));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "restore", e);
            }
        }
    }
}
