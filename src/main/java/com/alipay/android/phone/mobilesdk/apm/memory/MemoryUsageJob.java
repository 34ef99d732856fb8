/*
 * On each run, this timer job refreshes the recorded maximum memory usage and then has the given
 * MemoryMonitor run sampling followed by detection.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.tools.MemoryUtil;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class MemoryUsageJob extends APMTimerJob {
    final MemoryMonitor monitor;

    MemoryUsageJob(MemoryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void runJob() {
        // All three steps share one try, so a failure in an earlier step skips the later ones for
        // this run and is only logged under the job's name.
        try {
            //update the max memory usage
            MemoryUtil.updateMemoryUsage("max");

            //begin count the memory
            MemoryMonitor.runSampling(this.monitor);
            MemoryMonitor.runDetecting(this.monitor);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(jobName, "run", t);
        }
    }
}
