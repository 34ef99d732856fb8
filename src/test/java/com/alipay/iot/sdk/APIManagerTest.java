/*
 * Checks, on one activated device, that the SDK's entry point hands out a general interface and a
 * binder-based IPC client. It also checks that the device service taken from the service registry
 * authorizes the application, and that the device id read back through the device API is the one
 * the device was activated with.
 */
package com.alipay.iot.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.sdk.ipc.IpcClientAPIImplBinder;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {
    /** The client the start initialized binds the service's binder pool, takes binder IPC and reports the device activated. */
    @Test
    public void startBindsTheServiceAndReportsActivation() throws Exception {
        // Activation has to succeed before the other calls, and its id is the value expected back
        // at the end.
        assertTrue(IoTServiceHost.activateDevice("2088000000000001"));
        assertNotNull(APIManager.getInstance().getGeneralInterface());
        assertTrue(APIManager.getInstance().getIpcClientAPI() instanceof IpcClientAPIImplBinder);
        DeviceService device = ServiceManager.getInstance().getService(DeviceService.class);
        assertTrue(device.authorize(RuntimeEnvironment.getApplication()));
        assertEquals("2088000000000001", APIManager.getInstance().getDeviceAPI().getDeviceId());
    }
}
