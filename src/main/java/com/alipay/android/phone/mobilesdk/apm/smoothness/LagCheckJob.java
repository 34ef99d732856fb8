/*
 * Periodic timer job that flags a main-looper lag when the dispatch start time published by the
 * monitor is still the same on a later run and has been running for at least the threshold. Each
 * run reads the monitor's shared fields under the MainLooperMonitor class lock and keeps its own
 * baseline in lastCounter. When a lag is found, a stack trace is built outside the lock, checked
 * against the monitor's shared set of reported traces, and only new traces are logged. The APM
 * event is sent only when sampling passes.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.os.SystemClock;
import android.util.Log;

import com.alipay.android.phone.mobilesdk.apm.anr.old.ANRError;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class LagCheckJob extends APMTimerJob {
    /**
     * Dispatch start time seen on the previous run; 0 means there is no baseline yet, so the next
     * run only records one.
     */
    private long lastCounter = 0L;
    final MainLooperMonitor monitor;

    private LagCheckJob(MainLooperMonitor monitor) {
        this.monitor = monitor;
    }

    LagCheckJob(MainLooperMonitor monitor, byte unused) {
        this(monitor);
    }

    @Override
    public final void runJob() {
        // Read before taking the lock so that waiting for the lock counts toward the measured
        // duration.
        long now = SystemClock.elapsedRealtime();
        if (this.monitor.isMonitoring) {
            boolean lag = false;
            long duration = 0L;
            // All reads and writes of the monitor's start times happen under this lock; the flag
            // and duration carry the result out so the slow stack work runs unlocked.
            synchronized(MainLooperMonitor.class) {
                if (this.lastCounter == 0L) {
                    this.lastCounter = this.monitor.dispatchStartTime;
                    return;
                }

                // A zero start time clears the baseline, so a later dispatch has to be seen on two
                // runs before it can count as a lag.
                if (this.monitor.dispatchStartTime == 0L) {
                    this.lastCounter = 0L;
                    return;
                }

                // A different start time means a new dispatch began since the last run, so it
                // becomes the new baseline instead of being measured.
                if (this.lastCounter != this.monitor.dispatchStartTime) {
                    this.lastCounter = this.monitor.dispatchStartTime;
                    return;
                }

                // Example: baseline 1000, now 4200, threshold 3000 gives 3200 and a report; a
                // later run with the same baseline matches lastReportedStartTime and does not
                // report again.
                duration = now - this.lastCounter;
                if (duration >= MainLooperMonitor.lagThresholdMs && this.lastCounter != this.monitor.lastReportedStartTime) {
                    this.monitor.lastReportedStartTime = this.lastCounter;
                    lag = true;
                }
            }

            if (lag) {
                ANRError error = ANRError.NewMainOnly();
                String stackTraceString = Log.getStackTraceString(error);
                // A trace already in the set is not logged again; the set is cleared only on such
                // a repeat once it holds 10 or more entries.
                if (MainLooperMonitor.reportedStackTraces.contains(stackTraceString)) {
                    if (MainLooperMonitor.reportedStackTraces.size() >= 10) {
                        MainLooperMonitor.reportedStackTraces.clear();
                    }

                } else {
                    MainLooperMonitor.reportedStackTraces.add(stackTraceString);
                    if (SmoothnessUtil.isVersionMatch()) {
                        Map<String,String> content = new HashMap<>();
                        content.put("stackFrame", stackTraceString);
                        content.put("currentPage", this.monitor.currentPage);
                        content.put("isTinyApp", this.monitor.isTinyApp ? "1" : "0");
                        content.put("lagAppId", this.monitor.currentAppId);
                        content.put("lagTime", String.valueOf(duration));
                        LoggerFactory.getMonitorLogger().apm("performance", "lag", null, content);
                    }

                    // Logged for every new trace, whether or not sampling passed; the message
                    // gives the range from the threshold to the threshold plus 250 ms.
                    LoggerFactory.getTraceLogger().error(jobName,
                        "AppID:" + this.monitor.currentAppId + " isTinyApp:" + this.monitor.isTinyApp + " ActivityName:" + this.monitor.currentPage + " showing takes around " + MainLooperMonitor.lagThresholdMs + "-" + (MainLooperMonitor.lagThresholdMs + 250L) + " ms.", error);
                }
            }
        }

    }

}
