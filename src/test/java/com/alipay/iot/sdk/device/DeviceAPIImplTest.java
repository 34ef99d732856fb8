/*
 * Sets five device facts in the test service before activation, then reads each back through the
 * device API. It also reads the activated id, a status of 1 and the service's SDK version. The
 * serial number is read once more through the V2 SDK interface and must match.
 */
package com.alipay.iot.sdk.device;

import static org.junit.Assert.assertEquals;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAPIImplTest {
    /** The device facts come from the service, over the protobuf IPC and the general binder. */
    @Test
    public void deviceFactsComeFromTheService() throws Exception {
        // Facts are set before activateDevice, so they are already present when the device is
        // activated.
        SdkService.setFact("sn", "SN-TEST-01");
        SdkService.setFact("apid", "pk-001");
        SdkService.setFact("apii", "item-7");
        SdkService.setFact("spno", "supplier-3");
        SdkService.setFact("iotdid", "did-42");
        IoTServiceHost.activateDevice("2088000000000002");

        DeviceAPI device = APIManager.getInstance().getDeviceAPI();
        assertEquals("2088000000000002", device.getDeviceId());
        assertEquals("SN-TEST-01", device.getDeviceSn());
        assertEquals(1, device.getDeviceStatus());
        assertEquals("pk-001", device.getProductKey());
        assertEquals("item-7", device.getItemId());
        assertEquals("supplier-3", device.getSupplierId());
        assertEquals("did-42", device.getIotDid());
        assertEquals(SdkService.VERSION, device.getIoTSDKVersion());
        assertEquals("SN-TEST-01", APIManager.getInstance().getIoTSDKApiV2().getDeviceSn());
    }
}
