package com.alipay.zoloz.middleware.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.middleware.health.api.Dependency;
import com.alipay.zoloz.middleware.health.api.HealthMonitorService;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatService;
import com.alipay.zoloz.middleware.health.api.deps.StatUploaderInterface;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataSourceInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthMonitorServiceTest {

    /** The registry's health monitor starts its resource-usage detector, whose source fills the perf tree from the app-monitor service. */
    @Test
    public void initFillsThePerfTreeWithTheAppsResourceUsage() throws Exception {
        ServiceManager registry = ServiceManager.getInstance();
        HealthMonitorService monitor = (HealthMonitorService) registry.getService2("com.alipay.zoloz.middleware.health.api.HealthMonitorService");
        PerfStatService perf = (PerfStatService) registry.getService2("com.alipay.zoloz.middleware.health.api.PerfStatService");
        StatUploaderInterface uploader = new StatUploaderInterface() {
            @Override
            public void startUploadTypeDetail(String sessionId, String type, String result, Callback callback) {}

            @Override
            public void startUpload(String sessionId, PerfStat perfStat, Callback callback) {}

            @Override
            public void stopUpload(String sessionId, boolean simpleUpload) {}
        };
        assertEquals(0, monitor.init(RuntimeEnvironment.getApplication(), new Dependency.Builder().withUploader(uploader).build()));
        try {
            assertEquals(2, monitor.getStatus());
            PerfStatDataSourceInterface source = null;
            for (int i = 0; i < 100 && (source = perf.getDataSource("resource_usage")) == null; i++) {
                Thread.sleep(100);
            }
            assertNotNull("the detector adds its data source", source);
            source.requestUpdateSync(true);

            PerfStat threads = perf.getPerfRoot().findNodeByPath("/resource_usage/thread");
            assertNotNull(perf.getPerfRoot().toJsonString(), threads);
            assertTrue(threads.getNumber("threadNum") > 0);
        } finally {
            monitor.shutdown(false);
        }
    }
}
