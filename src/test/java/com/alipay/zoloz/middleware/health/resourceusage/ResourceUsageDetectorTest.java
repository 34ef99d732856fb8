/*
 * Checks that ResourceUsageDetector, initialised with the shared PerfStatService and no config,
 * fills the perf tree on refreshData and flags the thread count in check. refreshData runs first
 * so that the /resource_usage/thread node exists when the assertions read it.
 */
package com.alipay.zoloz.middleware.health.resourceusage;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.middleware.health.api.PerfStatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUsageDetectorTest {

    /** The resource-usage detector fills the registry's perf tree from the app-monitor service and reports the thread count over its limit. */
    @Test
    public void checkReportsTheAppsThreadsFromTheAppMonitor() {
        PerfStatService perf = (PerfStatService) ServiceManager.getInstance().getService2("com.alipay.zoloz.middleware.health.api.PerfStatService");
        ResourceUsageDetector detector = new ResourceUsageDetector();
        // No ConfigProvider is given, so the limit behind the thread error is the detector's own.
        detector.init(perf, null, RuntimeEnvironment.getApplication(), Looper.getMainLooper());

        detector.refreshData();
        BasePerfDetector.CheckResult result = detector.check("/resource_usage");

        // The whole tree's JSON is the failure message, so a zero threadNum shows what was
        // actually recorded.
        assertTrue(perf.getPerfRoot().toJsonString(), perf.getPerfRoot().findNodeByPath("/resource_usage/thread").getNumber("threadNum") > 0);
        assertTrue(result.hasError);
        // The errors' text must name the thread type in the exact form type='thread'.
        assertTrue(result.errors.toString(), result.errors.toString().contains("type='thread'"));
    }
}
