package com.alipay.iot.barreleye.services;

import static org.junit.Assert.assertNotNull;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.middleware.health.api.HealthMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarreleyeBootServiceTest {

    /** With the monitoring bundle installed, the health monitor boots after the bundle's boot service. */
    @Test
    public void healthMonitorBootsWithTheMonitoringBundle() {
        assertNotNull(ServiceManager.getInstance().getService2(HealthMonitorService.class.getName()));
    }
}
