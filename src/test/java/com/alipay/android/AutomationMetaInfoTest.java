package com.alipay.android;

import static org.junit.Assert.assertTrue;

import com.alipay.android.auto.automation.AlipayAutomationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutomationMetaInfoTest {

    /** After the start, the face-pay code finds the automation service in the registry by its interface. */
    @Test
    public void automationServiceIsFoundByItsInterface() {
        Object service = ServiceManager.getInstance().getService(AutomationService.class);
        assertTrue(service instanceof AlipayAutomationService);
    }
}
