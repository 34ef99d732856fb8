/*
 * Submits one launch-time perf record from PerfTimer's static fields: launchTime as the value,
 * launchTime plus phaseDuration in param1, and phaseDuration alone in param2.
 */
package app.perf.logging;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class PerfLaunchReporter implements Runnable {

    @Override
    public void run() {
        AlipayLoggerFactory.getPerfLogger().add("vd_launch_time", PerfTimer.launchTime)
                .param1(String.valueOf(PerfTimer.phaseDuration + PerfTimer.launchTime))
                .param2(String.valueOf(PerfTimer.phaseDuration))
                .submit();
    }
}
