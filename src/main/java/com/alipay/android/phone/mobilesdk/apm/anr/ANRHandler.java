/*
 * Schedules a single ANRWatchDog on APMTimer, first run after 5 s and then every 5 s; stopping
 * cancels it, and screen-off stops it. Both methods are synchronized, so at most one watchdog is
 * scheduled at a time.
 */
package com.alipay.android.phone.mobilesdk.apm.anr;

import com.alipay.android.phone.mobilesdk.apm.anr.old.ANRWatchDog;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;

/** Runs the ANR watchdog (a check every 5 s) while a page is shown. */
public class ANRHandler {
    private static final long CHECK_PERIOD_MS = 5000;
    private static ANRWatchDog watchDog;

    public static synchronized void startMonitor() {
        if (watchDog == null) {
            watchDog = new ANRWatchDog();
            APMTimer.getInstance().scheduleRepeating(watchDog, CHECK_PERIOD_MS, CHECK_PERIOD_MS);
        }
    }

    public static synchronized void stopMonitor() {
        if (watchDog != null) {
            APMTimer.cancelJob(watchDog);
            // Clearing the field lets a later startMonitor schedule a new watchdog.
            watchDog = null;
        }
    }

    public static void onScreenOff() {
        stopMonitor();
    }
}
