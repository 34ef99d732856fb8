/*
 * Schedules staged memory-monitoring jobs when the app goes to the background and cancels them
 * when it returns to the foreground. On entering the background it cancels any earlier jobs and
 * checks a config switch. It then reads per-level delays from config, runs a level -1 job at once,
 * and schedules levels 0, 1, 2, 3 and 9 as one-shot APMTimer jobs. The five job fields are the
 * state shared between the two transitions, and cancelJobs clears them on each switch.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.tools.MemoryUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class FrameworkBackgroundHandler {
    /**
     * Default delays in milliseconds for levels 1, 2, 3 and 9, which are 60000, 300000, 900000 and
     * 2400000. Level 0 defaults to no delay.
     */
    private static final long level1Delay = TimeUnit.MINUTES.toMillis(1);
    private static final long level2Delay = TimeUnit.MINUTES.toMillis(5);
    private static final long level3Delay = TimeUnit.MINUTES.toMillis(15);
    private static final long level9Delay = TimeUnit.MINUTES.toMillis(40);

    private Context context;

    /**
     * These fields hold the jobs of the current background period, or null when nothing is
     * scheduled.
     */
    private AbstractBackgroundJob jobLevel0;
    private AbstractBackgroundJob jobLevel1;
    private AbstractBackgroundJob jobLevel2;
    private AbstractBackgroundJob jobLevel3;
    private AbstractBackgroundJob jobLevel9;

    private static FrameworkBackgroundHandler instance;

    public static synchronized FrameworkBackgroundHandler createInstance(Context context) {
        if (instance == null) {
            instance = new FrameworkBackgroundHandler(context);
        }
        return instance;
    }

    public static FrameworkBackgroundHandler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    private FrameworkBackgroundHandler(Context context) {
        this.context = context;
    }

    /**
     * Cancels each job that is still pending, drops the references and removes queued memory-usage
     * updates. A job that has already run is skipped by the helper, and null fields are ignored.
     */
    private void cancelJobs() {
        AbstractBackgroundJob.scheduleJob(jobLevel0);
        AbstractBackgroundJob.scheduleJob(jobLevel1);
        AbstractBackgroundJob.scheduleJob(jobLevel2);
        AbstractBackgroundJob.scheduleJob(jobLevel3);
        AbstractBackgroundJob.scheduleJob(jobLevel9);

        jobLevel0 = null;
        jobLevel1 = null;
        jobLevel2 = null;
        jobLevel3 = null;
        jobLevel9 = null;

        MemoryUtil.removePendingUpdates();
    }

    /**
     * Coming back to the foreground only stops pending work. Jobs that have already run are not
     * undone.
     */
    public final void onForeground() {
        LoggerFactory.getTraceLogger().info("FrameworkBackgroundHandler", "onFrameworkForeground, unregister background jobs");
        cancelJobs();
    }

    /**
     * Cancelling first means repeated background calls do not stack duplicate jobs on the timer.
     */
    public final void onBackground() {
        LoggerFactory.getTraceLogger().info("FrameworkBackgroundHandler", "onFrameworkBackground, register background jobs");
        cancelJobs();

        final String configKeyDisable = "monitor_FrameworkBgDisable";
        // The old jobs are already cancelled here, so a "true" value leaves nothing scheduled for
        // this background period.
        if ("true".equals(TianyanLoggingStatus.getConfigValueByKey(configKeyDisable, ""))) {
            LoggerFactory.getTraceLogger().info("FrameworkBackgroundHandler", "onFrameworkBackground, return by config");
            return;
        }

        // Level 0 defaults to a delay of 0, so the timer fires it as soon as it can.
        long delay0 = 0, delay1 = level1Delay, delay2 = level2Delay, delay3 = level3Delay, delay9 = level9Delay;

        final String configKeyDelay0 = "monitor_FrameworkBgDelayTime_0";
        final String configKeyDelay1 = "monitor_FrameworkBgDelayTime_1";
        final String configKeyDelay2 = "monitor_FrameworkBgDelayTime_2";
        final String configKeyDelay3 = "monitor_FrameworkBgDelayTime_3";
        final String configKeyDelay9 = "monitor_FrameworkBgDelayTime_9";
        final String delay0Str = TianyanLoggingStatus.getConfigValueByKey(configKeyDelay0, "");
        final String delay1Str = TianyanLoggingStatus.getConfigValueByKey(configKeyDelay1, "");
        final String delay2Str = TianyanLoggingStatus.getConfigValueByKey(configKeyDelay2, "");
        final String delay3Str = TianyanLoggingStatus.getConfigValueByKey(configKeyDelay3, "");
        final String delay9Str = TianyanLoggingStatus.getConfigValueByKey(configKeyDelay9, "");
        // Config values are read in the same millisecond units as the defaults. For example,
        // "120000" schedules that level after 2 minutes. A value that does not parse, such as
        // "abc", logs the exception and keeps the default. An empty value skips parsing.
        if (! TextUtils.isEmpty(delay0Str)) {
            try {
                delay0 = Long.parseLong(delay0Str);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
            }
        }
        if (! TextUtils.isEmpty(delay1Str)) {
            try {
                delay1 = Long.parseLong(delay1Str);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
            }
        }
        if (! TextUtils.isEmpty(delay2Str)) {
            try {
                delay2 = Long.parseLong(delay2Str);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
            }
        }
        if (! TextUtils.isEmpty(delay3Str)) {
            try {
                delay3 = Long.parseLong(delay3Str);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
            }
        }
        if (! TextUtils.isEmpty(delay9Str)) {
            try {
                delay9 = Long.parseLong(delay9Str);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("FrameworkBackgroundHandler", e);
            }
        }

        // This level -1 job is never stored or scheduled. It runs on the calling thread, where it
        // only logs and marks itself done.
        FrameworkBackgroundJob onBackground = new FrameworkBackgroundJob(context, -1);
        jobLevel0 = new FrameworkBackgroundJob(context, 0);
        jobLevel1 = new FrameworkBackgroundJob(context, 1);
        jobLevel2 = new FrameworkBackgroundJob(context, 2);
        jobLevel3 = new FrameworkBackgroundJob(context, 3);
        jobLevel9 = new FrameworkBackgroundJob(context, 9);
        onBackground.runJob();
        // Each level is queued independently, so a configured delay can make a higher level fire
        // before a lower one.
        APMTimer.getInstance().scheduleOnce(jobLevel0, delay0);
        APMTimer.getInstance().scheduleOnce(jobLevel1, delay1);
        APMTimer.getInstance().scheduleOnce(jobLevel2, delay2);
        APMTimer.getInstance().scheduleOnce(jobLevel3, delay3);
        APMTimer.getInstance().scheduleOnce(jobLevel9, delay9);
    }
}
