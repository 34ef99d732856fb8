/*
 * Checks the electronic scale client against a fake scale service. The scale arrives through the
 * listener's onServiceConnected, is opened and started, and each weigh call on the fake then
 * reaches the listener as a data event. A dynamic proxy stands in for the listener, so every
 * callback, whatever its name, lands in one events list that is compared in full at the end. A
 * tare taken from the current load is subtracted from later weighings, a preset tare comes back
 * through the tare-read callback, and destroy stops further events.
 */
package com.alipay.iot.peripheral.escale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.iot.peripheral.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import connectapp.EscaleService;

@RunWith(RobolectricTestRunner.class)
public class EscaleTest {
    /** Opened and started, the scale's weighings reach the listener net of the tare taken from the load, a
     * preset tare goes through as given, and after destroy nothing reaches the listener. */
    @Test
    public void weighingsAreToldNetOfTheTare() throws Exception {
        EscaleService service = new EscaleService();
        ConnectAppHost.serve(RuntimeEnvironment.getApplication(), "com.alipay.iot.service.EscaleService", service);
        AtomicReference<Escale> connected = new AtomicReference<>();
        List<String> events = new CopyOnWriteArrayList<>();
        // The proxy keeps the scale on onServiceConnected and records onData by its weight. Any
        // other callback with arguments is recorded by its name and first argument, and callbacks
        // without arguments are not recorded.
        EscaleListener listener = (EscaleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EscaleListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onServiceConnected")) {
                        connected.set((Escale) args[0]);
                    } else if (method.getName().equals("onData")) {
                        events.add("data " + ((ScaleData) args[0]).getWeight());
                    } else if (args != null) {
                        events.add(method.getName() + " " + args[0]);
                    }
                    return null;
                });
        Escale.create(RuntimeEnvironment.getApplication(), new DeviceInfo(DeviceInfo.DEVICE_TYPE_ESCALE, -1, "acme",
                "scale", "/dev/ttyS3"), listener);
        assertTrue(ConnectAppHost.await(() -> connected.get() != null));
        Escale scale = connected.get();

        assertEquals(Escale.SUCCESS, scale.open());
        assertEquals(Escale.SUCCESS, scale.start());
        // The first load, 0.25, is reported as is because no tare has been taken yet.
        service.weigh(0.25f);
        // setTare takes the present 0.25 load as the tare, so the next weighing of 1.25 is
        // reported as 1.0.
        assertEquals(Escale.SUCCESS, scale.setTare());
        service.weigh(1.25f);
        // A preset tare of 0.5 produces no data event; readTare reports it back as onTareRead 0.5.
        assertEquals(Escale.SUCCESS, scale.setTare(0.5f));
        assertEquals(Escale.SUCCESS, scale.readTare());
        scale.destroy();
        // This weighing of 2 comes after destroy and must not appear among the events.
        service.weigh(2f);
        // The onConnect 0 entry comes from the proxy's generic branch for other callbacks.
        assertEquals("[onConnect 0, data 0.25, data 1.0, onTareRead 0.5]", events.toString());
    }
}
