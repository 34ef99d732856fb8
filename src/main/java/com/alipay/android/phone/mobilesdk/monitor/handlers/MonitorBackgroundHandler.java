/*
 * Switches the logging layer between background modes in two timed steps once the app is in the
 * background, and clears both modes on return to the foreground. onBackground cancels earlier
 * jobs, checks a disable switch, reads two delays from config and schedules a level 1 job for
 * strict mode and a level 2 job for relaxed mode. onForeground cancels pending jobs and resets
 * both flags at once. The two job fields are the state shared between these calls.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class MonitorBackgroundHandler {

    /**
     * Default delays in milliseconds: 60000 for level 1 and 300000 for level 2.
     */
    private static final long level1Delay = TimeUnit.MINUTES.toMillis(1);
    private static final long level2Delay = TimeUnit.MINUTES.toMillis(5);

    private Context context;

    /**
     * These fields hold the jobs of the current background period, or null when nothing is
     * scheduled.
     */
    private AbstractBackgroundJob jobLevel1;
    private AbstractBackgroundJob jobLevel2;

    private static MonitorBackgroundHandler instance;

    public static synchronized MonitorBackgroundHandler createInstance(Context context) {
        if (instance == null) {
            instance = new MonitorBackgroundHandler(context);
        }
        return instance;
    }

    public static MonitorBackgroundHandler getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    private MonitorBackgroundHandler(Context context) {
        this.context = context;
    }

    /**
     * Cancels whichever of the two jobs has not run yet, then forgets both.
     */
    private void cancelJobs() {
        AbstractBackgroundJob.scheduleJob(jobLevel1);
        AbstractBackgroundJob.scheduleJob(jobLevel2);

        jobLevel1 = null;
        jobLevel2 = null;
    }

    public final void onForeground() {
        LoggerFactory.getTraceLogger().info("MonitorBackgroundHandler", "onMonitorForeground, unregister background jobs");
        cancelJobs();

        // Both flags are reset here because a job that already ran may have set one of them during
        // the background period.
        TianyanLoggingDelegator.setStrictBackground(false);
        TianyanLoggingDelegator.setRelaxedBackground(false);
    }

    /**
     * Starts by cancelling earlier jobs, so several background calls in a row leave only one pair
     * of jobs scheduled.
     */
    public final void onBackground() {
        LoggerFactory.getTraceLogger().info("MonitorBackgroundHandler", "onMonitorBackground, register background jobs");
        cancelJobs();

        final String configKeyDisable = "monitor_MonitorBgDisable";
        // When this is "true" the method returns with no jobs scheduled and both flags left as
        // they were.
        if ("true".equals(TianyanLoggingStatus.getConfigValueByKey(configKeyDisable, ""))) {
            LoggerFactory.getTraceLogger().info("MonitorBackgroundHandler", "onMonitorBackground, return by config");
            return;
        }

        long delay1 = level1Delay, delay2 = level2Delay;

        final String configKeyDelay1 = "monitor_MonitorBgDelayTime_1";
        final String configKeyDelay2 = "monitor_MonitorBgDelayTime_2";
        final String delay1Str = TianyanLoggingStatus.getConfigValueByKey(configKeyDelay1, "");
        final String delay2Str = TianyanLoggingStatus.getConfigValueByKey(configKeyDelay2, "");
        // A config value replaces the default in milliseconds, for example "30000" gives 30
        // seconds. A value that does not parse logs the exception and keeps the default.
        if (! TextUtils.isEmpty(delay1Str)) {
            try {
                delay1 = Long.parseLong(delay1Str);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("MonitorBackgroundHandler", e);
            }
        }
        if (! TextUtils.isEmpty(delay2Str)) {
            try {
                delay2 = Long.parseLong(delay2Str);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("MonitorBackgroundHandler", e);
            }
        }

        jobLevel1 = new MonitorBackgroundJob(context, 1);
        jobLevel2 = new MonitorBackgroundJob(context, 2);
        // If delay2 is configured below delay1, relaxed mode is switched on before strict mode.
        APMTimer.getInstance().scheduleOnce(jobLevel1, delay1);
        APMTimer.getInstance().scheduleOnce(jobLevel2, delay2);
    }
}
