/*
 * Exercises the device-property manager against a fake property service. Before the bind, each
 * call returns a fallback: -1 for set, an empty string for get and null for the list. Once bound,
 * set, get, listing and change notification all go through to the fake. The listener records each
 * change as a topic=message string, so the test can show exactly which changes reached it.
 */
package com.alipay.iot.peripheral.deviceprop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.peripheral.ConnectAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import connectapp.DevicePropService;

@RunWith(RobolectricTestRunner.class)
public class DevicePropManagerTest {
    /** Until the peripheral app is bound every call gives its fallback; once bound, props are set, read and
     * listed, a change reaches the listener, and none after it is unregistered. */
    @Test
    public void propsAreSetReadAndToldOnceBound() throws Exception {
        DevicePropService service = new DevicePropService();
        ConnectAppHost.serve(RuntimeEnvironment.getApplication(), "com.alipay.iot.deviceprop.DevicePropService", service);
        DevicePropManager manager = DevicePropManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(-1, manager.setDeviceProp("led", "on"));
        assertEquals("", manager.getDeviceProp("led"));
        assertNull(manager.getDevicePropList());
        // A non-null property list is the sign that the bind has completed, so it serves as the
        // poll condition.
        assertTrue(ConnectAppHost.await(() -> manager.getDevicePropList() != null));

        List<String> events = new CopyOnWriteArrayList<>();
        DevicePropListener listener = (topic, message) -> events.add(topic + "=" + message);
        manager.registerDevicePropListener(listener);
        assertEquals(0, manager.setDeviceProp("led", "on"));
        // An empty key is refused with -1 even while bound.
        assertEquals(-1, manager.setDeviceProp("", "x"));
        assertEquals("on", manager.getDeviceProp("led"));
        // Only the led change happened while the listener was registered, so the volume change
        // below must not reach events.
        manager.unRegisterDevicePropListener(listener);
        assertEquals(0, manager.setDeviceProp("volume", "7"));
        // Both keys are listed, in the order they were set.
        assertArrayEquals(new String[]{"led", "volume"}, manager.getDevicePropList());
        // Exactly one event arrives: the led set made while registered. The refused empty-key set
        // produced none.
        assertEquals("[led=on]", events.toString());
    }
}
