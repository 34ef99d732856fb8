package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;

import java.util.HashSet;
import java.util.Set;

/**
 * Times every message the main looper dispatches (through its logging printer). A finished
 * dispatch of 200 ms or more counts as a lag; LagCheckJob catches one still running past
 * lagThresholdMs and reports its stack.
 */
public class MainLooperMonitor implements Printer {
    static long lagThresholdMs = 1000;
    static final Set<String> reportedStackTraces = new HashSet<String>();
    private static final long CHECK_PERIOD_MS = 250;
    private static final long MIN_LAG_MS = 200;

    volatile boolean isMonitoring;
    volatile long dispatchStartTime;
    long lastReportedStartTime;
    volatile String currentPage;
    volatile String currentAppId;
    volatile boolean isTinyApp;
    private final LagListener listener;

    interface LagListener {
        void onLag(long durationMs);
    }

    MainLooperMonitor(LagListener listener) {
        this.listener = listener;
    }

    /** Installs the printer from the main thread and starts the lag checks. */
    void start() {
        new Handler(Looper.getMainLooper()).post(new MainLooperRunnable(this));
        APMTimer.getInstance().scheduleRepeating(new LagCheckJob(this, (byte) 0), CHECK_PERIOD_MS, CHECK_PERIOD_MS);
    }

    void onMainLooperTask() {
        Looper.getMainLooper().setMessageLogging(this);
        isMonitoring = true;
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        if (x.startsWith(">>>>> Dispatching")) {
            dispatchStartTime = SystemClock.elapsedRealtime();
        } else if (x.startsWith("<<<<< Finished")) {
            long duration;
            synchronized (MainLooperMonitor.class) {
                duration = dispatchStartTime == 0 ? 0 : SystemClock.elapsedRealtime() - dispatchStartTime;
                dispatchStartTime = 0;
            }
            if (duration >= MIN_LAG_MS) {
                listener.onLag(duration);
            }
        }
    }
}
