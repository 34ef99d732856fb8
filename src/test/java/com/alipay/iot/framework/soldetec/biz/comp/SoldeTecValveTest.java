/*
 * Checks that setting the device's biztid fact leads the bus to start. It waits for the auth
 * product key and the soldetec connector channel, then expects the bus to be inited with the
 * device's product key.
 */
package com.alipay.iot.framework.soldetec.biz.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.lavida.RequestService;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecValveTest {

    /** Once the device is ready, the bus starts with the device's product key and opens its connector channel. */
    @Test
    public void deviceFinishStartsTheBusWithTheProductKey() throws Exception {
        SdkService.setFact("biztid", "2088000000000031");

        // Startup happens in the background, so the test polls for up to 30 seconds for both
        // conditions before asserting.
        IoTServiceHost.await(30000, () -> SoldeTec.isAuthPkSet() && RequestService.get("soldetec") != null);
        assertTrue(SoldeTec.isInited());
        assertEquals(DeviceInfo.getInstance().getProductKey(), SoldeTec.getsAuthPk());
    }
}
