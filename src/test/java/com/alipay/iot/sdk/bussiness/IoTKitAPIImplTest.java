/*
 * Starts the kit with a listener that records each event, then raises the bind broadcast through
 * the kit service. The raise call is the wait's condition, so it repeats until it returns true,
 * and then the recorded events must include the bind event.
 */
package com.alipay.iot.sdk.bussiness;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.iot.kit.KitService;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class IoTKitAPIImplTest {
    /** The kit app's bind event reaches the listener that started the kit. */
    @Test
    public void kitEventsReachTheListener() throws Exception {
        IoTServiceHost.activateDevice("2088000000000010");
        // Copy-on-write list, since the listener can add to it while the test reads it.
        final List<IoTKitAPI.IoTKitEvent> events = new CopyOnWriteArrayList<>();
        assertTrue(APIManager.getInstance().getIoTKitAPI().startIoTKit((event, ext) -> events.add(event)));
        IoTServiceHost.await(5000, () -> KitService.raise("com.alipay.iot.bind", new Bundle()));
        assertTrue(events.contains(IoTKitAPI.IoTKitEvent.IOT_KIT_EVENT_BIND));
    }
}
