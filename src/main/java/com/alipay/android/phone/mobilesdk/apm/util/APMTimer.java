/*
 * Lazily created process-wide singleton that wraps one java.util.Timer, on which APMTimerJob
 * instances run once or repeatedly. getInstance and startTimer both use double-checked locking,
 * and the Timer thread is created on the first schedule call rather than in the constructor.
 * Scheduling errors are caught and logged instead of thrown, such as a job that is already
 * scheduled or cancelled. Cancelling is static and acts on the job itself, so the shared timer
 * keeps running other jobs.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Timer;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api" , Level = "framework",Product = "基础组件")
public class APMTimer {
    private static final String logTag = APMTimer.class.getSimpleName();
    private static APMTimer instance;

    public static APMTimer getInstance() {
        if (instance == null) {
            synchronized (APMTimer.class) {
                if (instance == null) {
                    instance = new APMTimer();
                }
            }
        }
        return instance;
    }

    private Timer timer = null;

    private APMTimer() {
        // empty
    }

    private void startTimer() {
        if (timer == null) {
            synchronized (this) {
                if (timer == null) {
                    LoggerFactory.getTraceLogger().info(logTag, "start");
                    // The thread is a daemon named after the class, so it does not keep the JVM
                    // alive.
                    timer = new Timer(logTag, true);
                }
            }
        }
    }

    public final void scheduleRepeating(APMTimerJob job, long delay, long period) {
        if (job != null) {
            startTimer();
            LoggerFactory.getTraceLogger().info(logTag, "register: " + job + ", " + delay + ", " + period);
            try {
                // java.util.Timer repeats with fixed delay: each period is counted from the actual
                // start of the previous run, so late runs shift all later ones.
                timer.schedule(job, delay, period);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(logTag, "register", t);
            }
        }
    }

    public final void scheduleOnce(APMTimerJob job, long delay) {
        if (job != null) {
            startTimer();
            LoggerFactory.getTraceLogger().info(logTag, "register: " + job + ", " + delay);
            try {
                timer.schedule(job, delay);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(logTag, "register", t);
            }
        }
    }

    public static void cancelJob(APMTimerJob job) {
        if (job != null) {
            LoggerFactory.getTraceLogger().info(logTag, "unregister: " + job);
            try {
                // TimerTask.cancel stops future runs of this job only; a run already in progress
                // still completes.
                job.cancel();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(logTag, "unregister", t);
            }
        }
    }
}
