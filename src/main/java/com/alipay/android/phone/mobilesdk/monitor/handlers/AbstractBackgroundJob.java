/*
 * Base for one-shot APMTimer jobs that can report whether they have run; the static helper cancels
 * a job still pending on the timer and leaves null or finished jobs alone.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Product = "基础组件", Level = "framework")
public abstract class AbstractBackgroundJob extends APMTimerJob {
    /**
     * Subclasses return true once runJob has finished, so the helper does not try to cancel a job
     * that already ran.
     */
    protected abstract boolean isExecuted();

    // Removes the job from the timer unless it has already run
    public static void scheduleJob(AbstractBackgroundJob job) {
        if (job != null && !job.isExecuted()) {
            APMTimer.getInstance();
            APMTimer.cancelJob(job);
        }
    }
}
