/*
 * Holds process-wide timing state for the face-capture flow as static millisecond timestamps, with
 * -1 meaning unset. captureStartTime must be set before reportFullCapture, which logs the elapsed
 * time and clears that state; tracePhase measures the gap between consecutive calls;
 * markStartPoint picks the start point by UI mode.
 */
package app.perf.logging;

import app.facescan.ui.BizLocalConfig;
import app.text.LogHelper2;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.biz.apm.APMManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PerfTimer {
    public static long lastPhaseTime = -1L;
    public static long phaseDuration = -1L;
    public static long launchTime = -1L;

    public static long captureStartTime = -1L;
    public static boolean elasticSearchEnabled = false;

    public static long startPointTime = -1L;

    public static void reportFullCapture() {
        // With no capture in progress, or one already reported, nothing is logged.
        if (captureStartTime == -1L) {
            return;
        }
        AlipayLoggerFactory.getPerfLogger().addPerf("vd_full_capture_cost", System.currentTimeMillis() - captureStartTime);
        BioLog.i("zolozTime --> vd_full_capture_cost:" + (System.currentTimeMillis() - captureStartTime));
        if (elasticSearchEnabled) {
            AlipayLoggerFactory.getPerfLogger().addPerf("vd_elastic_search_full_capture_cost", System.currentTimeMillis() - captureStartTime);
            BioLog.i("zolozTime --> vd_elastic_search_full_capture_cost:" + (System.currentTimeMillis() - captureStartTime));
        }
        // Cleared so a second call without a new capture start does nothing.
        elasticSearchEnabled = false;
        captureStartTime = -1L;
    }

    public static void tracePhase() {
        long time = System.currentTimeMillis();
        // On the very first call lastPhaseTime is still -1, so phaseDuration comes out as the
        // current epoch time plus one.
        phaseDuration = time - lastPhaseTime;
        lastPhaseTime = time;

        APMManager.getInstance().traceEvent("vd_phase2_time");
        APMManager.getInstance().traceEvent("vd_phase1_timeend");
    }

    public static void markStartPoint() {
        if ("click".equals(BizLocalConfig.instance.getUiMode())) {
            startPointTime = System.currentTimeMillis();
        } else {
            // Outside click mode the start point is the capture start, which is -1 if no capture
            // has begun.
            startPointTime = captureStartTime;
        }
        BioLog.i(LogHelper2.newStringBuilder("zolozTime --> startPointTime: ").append(startPointTime).toString());
    }
}
