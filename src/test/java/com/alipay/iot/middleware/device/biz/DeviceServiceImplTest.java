/*
 * Sets four identity facts in the SdkService shell, activates the device, and then reads them back
 * through the registry's DeviceService, checking that each getter returns its matching fact.
 */
package com.alipay.iot.middleware.device.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceServiceImplTest {

    /** The registry's device service, started by the program, gives the identity the device OS service holds. */
    @Test
    public void identityComesFromTheDeviceOsService() throws Exception {
        // The asserts below pair each fact key with one getter: sn with getDeviceSn, apid with
        // getProductKey, spno with getSupplierId, and apii with getItemId.
        SdkService.setFact("sn", "SN-TEST-01");
        SdkService.setFact("apid", "pk-001");
        SdkService.setFact("spno", "supplier-3");
        SdkService.setFact("apii", "item-0005");
        // activateDevice reports success as a boolean, and the test requires true before reading
        // the identity.
        assertTrue(IoTServiceHost.activateDevice("2088000000000002"));

        DeviceService device = ServiceManager.getInstance().getService(DeviceService.class);
        assertEquals("SN-TEST-01", device.getDeviceSn());
        assertEquals("pk-001", device.getProductKey());
        assertEquals("supplier-3", device.getSupplierId());
        assertEquals("item-0005", device.getItemId());
    }
}
