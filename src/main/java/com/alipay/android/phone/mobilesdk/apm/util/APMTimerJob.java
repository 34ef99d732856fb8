/*
 * Base class for timer jobs. run times the subclass's runJob using uptime millis, logs a warning
 * when a run takes over 3000 ms, and also writes a monitor footprint when it takes over 6000 ms.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.TimerTask;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api" , Level = "framework",Product = "基础组件")
public abstract class APMTimerJob extends TimerTask {
    private final static String logTag = APMTimerJob.class.getSimpleName();
    protected String jobName = this.getClass().getSimpleName();

    @Override
    public void run() {
        // 测量耗时
        final long startTime = SystemClock.uptimeMillis();
        try {
            runJob();
        } finally {
            final long spendTime = SystemClock.uptimeMillis() - startTime;

            if (spendTime > 3000) {
                LoggerFactory.getTraceLogger().warn(jobName, "doJob: spend " + spendTime);
            }
            if (spendTime > 6000) {
                LoggerFactory.getMonitorLogger().footprint(logTag, jobName, "doJob", "spend: "
                        + spendTime, null, null);
            }
        }
    }

    protected abstract void runJob();
}
