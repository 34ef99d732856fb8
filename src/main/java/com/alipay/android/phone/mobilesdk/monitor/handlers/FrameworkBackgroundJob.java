/*
 * Carries out one stage of the framework's background memory monitoring, chosen by the level
 * number, when the timer fires. Level 0 records and reports memory usage. Levels 1, 2, 3 and 9 act
 * only if the framework is still in the background. Level 1 reports memory-health data and flushes
 * logs, levels 1 to 3 record usage and send an app-local broadcast, and level 9 logs a full memory
 * snapshot and reports it if PSS is high. The done flag, which isExecuted reads, is set at the end
 * of every run, so a finished job is not cancelled later.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.tools.MemoryUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class FrameworkBackgroundJob extends AbstractBackgroundJob {
    private Context context;
    private int level;
    /**
     * Set to true when runJob ends, whatever branch was taken, including the case where the app is
     * no longer in the background.
     */
    private boolean done;

    public FrameworkBackgroundJob(Context context, int level) {
        this.context = context;
        this.level = level;
    }

    @Override
    public final boolean isExecuted() {
        return done;
    }

    @Override
    public final void runJob() {
        // jobName is inherited from APMTimerJob and is used as the log tag for every message this
        // job writes.
        final String tag = jobName;
        LoggerFactory.getTraceLogger().info(tag, "time to run, backgroundLevel: " + level);

        if (level == -1) {
            //do nothing
        } else if (level == 0) {
            MemoryUtil.updateMemoryUsage("background");

            // Reports the usage stored under each of these labels, including the labels that
            // levels 1, 2, 3 and 9 write.
            List<String> msgList = new ArrayList<String>();
            msgList.add("clientLaunch");
            msgList.add("max");
            msgList.add("background");
            msgList.add("background1");
            msgList.add("background2");
            msgList.add("background3");
            msgList.add("background9");
            MemoryUtil.reportMemoryUsages(msgList);
        }
        // Levels -1 and 0 do nothing further in this branch. In the foreground they still reach
        // the warning below.
        if (TianyanLoggingStatus.isFrameworkBackground()) {
            if (level == 1) {
                // 1分钟, 处理内存健康监测
                reportMemoryHealth();
                //flush 日志
                LoggerFactory.getLogContext().flush("applog", false);
                // Records usage under the label that level 0 later reports.
                MemoryUtil.updateMemoryUsage("background1");
            } else if (level == 2) {
                // 5分钟
                MemoryUtil.updateMemoryUsage("background2");
            } else if (level == 3) {
                //  15分钟
                MemoryUtil.updateMemoryUsage("background3");
            } else if (level == 9) {
                //  40分钟
                MemoryUtil.updateMemoryUsage("background9");
                // Memory collection can fail, and any Throwable is logged so the job still sets
                // done.
                try {
                    long start = SystemClock.uptimeMillis();
                    Debug.MemoryInfo memMetrics = MemoryUtil.getMemoryInfo(context);
                    if (memMetrics == null) {
                        LoggerFactory.getTraceLogger().error(tag, "doMonitor: null memoryInfo");
                    } else {
                        LoggerFactory.getTraceLogger().info(tag, "doMonitor");
                        long totalPss = memMetrics.getTotalPss();
                        long totalPrivateDirty = memMetrics.getTotalPrivateDirty();
                        long totalSharedDirty = memMetrics.getTotalSharedDirty();
                        long dalvikHeapAlloc = APMUtil.getUsedMemory();
                        String activityStack = APMUtil.getTopActivities(context, "&");
                        // Time spent gathering the memory info, the heap usage and the activity
                        // stack, measured with uptime.
                        long deltaTime = SystemClock.uptimeMillis() - start;
                        StringBuilder builder = new StringBuilder();
                        builder.append("doMonitor");
                        builder.append(": totalPss = ").append(totalPss);
                        builder.append(", totalPrivateDirty = ").append(totalPrivateDirty);
                        builder.append(", totalSharedDirty = ").append(totalSharedDirty);
                        builder.append(", dalvikHeapAlloc = ").append(dalvikHeapAlloc);
                        builder.append(", deltaTime = ").append(deltaTime);
                        builder.append(", activityStack = ").append(activityStack);
                        LoggerFactory.getTraceLogger().info(tag, builder.toString());
                        // PSS is in KB; report when it reaches 300 MB
                        if (totalPss >= 307200L) {
                            Map<String, String> extParam = new HashMap<String, String>();
                            extParam.put("totalPss", String.valueOf(totalPss));
                            extParam.put("totalPrivateDirty", String.valueOf(totalPrivateDirty));
                            extParam.put("totalSharedDirty", String.valueOf(totalSharedDirty));
                            extParam.put("dalvikHeapAlloc", String.valueOf(dalvikHeapAlloc));
                            extParam.put("deltaTime", String.valueOf(deltaTime));
                            extParam.put("activityStack", activityStack);
                            // The extra parameters repeat the logged values so that the footprint
                            // event carries the full snapshot.
                            LoggerFactory.getMonitorLogger().footprint("FrameworkBackgroundHandler", tag, null, null, null, extParam);
                        }
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(tag, "doJob, handleMemoryInLevel9", e);
                }
            }
            // Receivers get the level as an int extra. For example, level 2 sends
            // "<package>.monitor.action.BACKGROUND_DELAY_EVENT" with level=2.
            if (level == 1 || level == 2 || level == 3) {
                final String action = context.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT";
                final Intent intent = new Intent(action);
                intent.putExtra("level", level);
                try {
                    // Limits delivery to this app's own package. A failure here is ignored and the
                    // broadcast is still sent.
                    intent.setPackage(context.getPackageName());
                } catch (Throwable e) {
                }
                try {
                    context.sendBroadcast(intent);
                    LoggerFactory.getTraceLogger().info(tag, "success to sendBroadcast");
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(tag, "fail to sendBroadcast", e);
                }
            }
        } else {
            LoggerFactory.getTraceLogger().warn(tag, "is no longer in background");
        }
        // Set last, so isExecuted stays false while the job is running.
        done = true;
    }

    /**
     * Sends the MemoryMonitor health bundle as one performance event, then flushes and uploads
     * that category. getHealthThenReset clears the data, so each report covers only what was
     * gathered since the last one. An empty or null bundle sends nothing, and empty keys are
     * skipped.
     */
    private void reportMemoryHealth() {
        try {
            Bundle health = MemoryMonitor.getInstance().getHealthThenReset();
            if (health != null && health.size() > 0) {
                LoggerFactory.getTraceLogger().info("MemoryMonitor", "background report start");

                Performance perf = new Performance();
                perf.setSubType("MemoryMonitor");
                perf.setParam1("background");
                for (String key : health.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        String val = health.getString(key);
                        perf.addExtParam(key, val);
                        LoggerFactory.getTraceLogger().info("MemoryMonitor", key + "=" + val);
                    }
                }
                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, perf);
                LoggerFactory.getLogContext().flush(LogCategory.CATEGORY_PERFORMANCE, false);
                LoggerFactory.getLogContext().uploadAfterSync(LogCategory.CATEGORY_PERFORMANCE);

                LoggerFactory.getTraceLogger().info("MemoryMonitor", "report memInfo on background");
            } else {
                LoggerFactory.getTraceLogger().info("MemoryMonitor", "no memInfo on background");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(jobName, "doJob, handleMemoryInLevel1", e);
        }
    }
}
