/*
 * Detects a stalled main thread by posting a counter-bumping task to the main looper and then
 * checking, on the next runJob call, whether that counter moved. ANRWatchDog and TickRunnable
 * share tickCount. runJob posts TickRunnable through a main-looper Handler, and TickRunnable
 * advances tickCount when the main thread gets to it. If a later runJob finds tickCount equal to
 * the value it saved last time, the main thread has not run the task. The watchdog then logs a
 * stack, reports the first two consecutive stalled checks with different error codes, and after
 * that only gathers thread traces. Any check that sees movement resets the streak.
 */
package com.alipay.android.phone.mobilesdk.apm.anr.old;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilesdk.apm.anr.ANRUtil;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.TransUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ANRWatchDog extends APMTimerJob {
    private static final String logTag = ANRWatchDog.class.getSimpleName();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts consecutive checks that found the main thread stalled. A value of 0 selects report
     * code 1000, 1 selects 1114, and anything higher only collects thread traces.
     */
    private volatile int waitCount = 0;
    /**
     * TickRunnable writes this on the main thread and runJob reads it on the checking thread,
     * hence volatile. It cycles through 0 to 9.
     */
    volatile int tickCount = 0;
    /**
     * Starts at -1, a value tickCount never takes, so the first check can never look stalled.
     */
    private volatile int lastTickCount = -1;
    private final Runnable tickRunnable = new TickRunnable(this);
    /**
     * Set once the exception collector has been called, so one watchdog instance calls it at most
     * once no matter how many 1114 reports follow.
     */
    private boolean exceptionRecorded = false;

    public ANRWatchDog() {
    }

    @Override
    public final void runJob() {
        // The main thread has not advanced the tick counter since the last check, so it is considered blocked
        if (this.tickCount == this.lastTickCount && (!MonitorUtils.isDebuggable() || !Debug.isDebuggerConnected())) {
            LoggerFactory.getTraceLogger().warn(logTag, "countCheck:1");
            LoggerFactory.getTraceLogger().warn(logTag, "waitCount:" + this.waitCount);
            ANRError error = ANRError.NewMainOnly();
            LoggerFactory.getTraceLogger().warn("automationanr", "Force Start parse for automation");
            LoggerFactory.getTraceLogger().warn(logTag, "anr", error);
            LoggerFactory.getTraceLogger().warn("automationanr", "Force End parse for automation");
            // The whole error, rendered as text, becomes the stackFrame value and must pass
            // ANRUtil.isValidStack before anything is reported.
            String stackTrace = Log.getStackTraceString(error);
            // Example: the previous check saved tickCount 3 and posted a tick. If the main thread
            // is still blocked, tickCount is 3 again, this branch runs with waitCount 0 and
            // reports 1000, and the next stalled check reports 1114.
            if (this.waitCount == 0) {
                if (!ANRUtil.isValidStack(0, stackTrace)) {
                    LoggerFactory.getTraceLogger().warn(logTag, "report nothing, invalidStack");
                    ANRUtil.getThreadsTrace();
                } else {
                    long anrTime = System.currentTimeMillis();
                    Map<String, String> params = new HashMap<>();
                    params.put("stackFrame", stackTrace);
                    params.put("anrTime", String.valueOf(anrTime));
                    params.put("errorCode", "1000");
                    // The viewID context parameter is added only when non-empty, so the
                    // currentPage key is absent rather than blank; bundleUpdates below follows the
                    // same rule.
                    String currentPage = LoggerFactory.getLogContext().getContextParam("viewID");
                    if (!TextUtils.isEmpty(currentPage)) {
                        params.put("currentPage", currentPage);
                    }

                    String bundleUpdates = ANRUtil.getBundleUpdates(error);
                    if (!TextUtils.isEmpty(bundleUpdates)) {
                        params.put("bundleUpdates", bundleUpdates);
                    }

                    params.put("threadsTrace", ANRUtil.getThreadsTrace());
                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_ANR", "1000", params);
                    LoggerFactory.getTraceLogger().warn(logTag, "report:1000");
                    // Only the 1000 path flushes applog; the 1114 path reports without flushing.
                    LoggerFactory.getLogContext().flush("applog", false);
                }
            } else if (this.waitCount == 1) {
                if (!ANRUtil.isValidStack(0, stackTrace)) {
                    LoggerFactory.getTraceLogger().warn(logTag, "report nothing, invalidStack");
                    ANRUtil.getThreadsTrace();
                } else {
                    long anrTime = System.currentTimeMillis();
                    Map<String, String> params = new HashMap<>();
                    params.put("stackFrame", stackTrace);
                    params.put("anrTime", String.valueOf(anrTime));
                    params.put("errorCode", "1114");
                    String currentPage = LoggerFactory.getLogContext().getContextParam("viewID");
                    if (!TextUtils.isEmpty(currentPage)) {
                        params.put("currentPage", currentPage);
                    }

                    String bundleUpdates = ANRUtil.getBundleUpdates(error);
                    if (!TextUtils.isEmpty(bundleUpdates)) {
                        params.put("bundleUpdates", bundleUpdates);
                    }

                    params.put("threadsTrace", ANRUtil.getThreadsTrace());
                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_ANR", "1114", params);
                    LoggerFactory.getTraceLogger().warn(logTag, "report:1114");
                    Context applicationContext = LoggerFactory.getLogContext().getApplicationContext();
                    if (!this.exceptionRecorded) {
                        TransUtils.exceptionCollectorRecordException(applicationContext);
                        this.exceptionRecorded = true;
                    }
                }
            } else {
                // From the third consecutive stalled check onward, nothing is reported and only
                // thread traces are gathered.
                ANRUtil.getThreadsTrace();
            }

            // The count grows even when the stack was invalid, so a stall whose first stack failed
            // validation moves straight to the 1114 path on the next check.
            ++this.waitCount;
        } else {
            // Any check that sees the counter move ends the streak, so a later stall starts again
            // at code 1000.
            this.waitCount = 0;
        }

        // The current value is saved before posting so the next check compares against the tick
        // this post will advance. Posting happens on every call, stalled or not, so a tick is
        // queued again each time.
        this.lastTickCount = this.tickCount;
        this.mainHandler.post(this.tickRunnable);
    }
}
