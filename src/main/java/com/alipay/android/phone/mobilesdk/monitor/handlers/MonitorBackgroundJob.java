/*
 * A timed job that switches on one logging background mode, strict for level 1 and relaxed for
 * level 2, but only if the monitor still reports being in the background. It sets done at the end
 * so that a cancel does not try to remove it after it has run.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class MonitorBackgroundJob extends AbstractBackgroundJob {
    private Context context;
    private int level;
    private boolean done;

    public MonitorBackgroundJob(Context context, int level) {
        this.context = context;
        this.level = level;
    }

    @Override
    public final boolean isExecuted() {
        return done;
    }

    @Override
    public final void runJob() {
        final String tag = jobName;
        LoggerFactory.getTraceLogger().info(tag, "time to run, backgroundLevel: " + level);

        // If the app returned to the foreground before the timer fired, neither flag is set. Any
        // level other than 1 or 2 changes nothing.
        if (TianyanLoggingStatus.isMonitorBackground()) {
            if (level == 1) {
                TianyanLoggingDelegator.setStrictBackground(true);
            } else if (level == 2) {
                TianyanLoggingDelegator.setRelaxedBackground(true);
            }
        } else {
            LoggerFactory.getTraceLogger().warn(tag, "is no longer in background");
        }
        // Marks the job as run on every path, including the foreground case.
        done = true;
    }
}
