/*
 * Measures in elapsed-realtime milliseconds the time from start() until this Runnable is run, then
 * hands itself to its listener.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class HungryStopwatch implements Runnable {
    HungryStopwatchListener callback;
    private long            startTime = -1;
    /**
     * Reset to -1 by start() and set by run(); HungryRecordTask reads it directly as the sample
     * timestamp.
     */
    long                    stopTime  = -1;

    public HungryStopwatch(HungryStopwatchListener autoStopListener) {
        this.callback = autoStopListener;
    }

    @Override
    public final void run() {
        // Set before the callback so the listener already sees a complete duration.
        stopTime = SystemClock.elapsedRealtime();
        callback.onTimerEnded(this);
    }

    public final void start() {
        startTime = SystemClock.elapsedRealtime();
        stopTime = -1;
    }

    public final long getDuration() {
        return stopTime - startTime;
    }
}
