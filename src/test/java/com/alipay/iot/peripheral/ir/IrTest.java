/*
 * Drives the infrared thermometer client against a fake IR service that holds device 21. The
 * device arrives through onServiceConnected and refuses readings until it is opened. Once open, it
 * adds the set offset to each temperature, both on a direct getTemp and in the onEvent bundles.
 * The fake's measure call feeds both paths, and destroy ends delivery to the listener.
 */
package com.alipay.iot.peripheral.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.iot.peripheral.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import connectapp.IrService;

@RunWith(RobolectricTestRunner.class)
public class IrTest {
    /** A closed thermometer refuses a reading; open, its reading carries the offset set and reaches the listener;
     * after destroy no reading is told. */
    @Test
    public void temperatureIsReadWithItsOffsetOnceOpen() throws Exception {
        IrService service = new IrService();
        service.attach(new DeviceInfo(21, DeviceInfo.DEVICE_TYPE_IR, -1, "acme", "ir", DeviceInfo.CONNECT_TYPE_USB,
                1, 2, "IR-21", "", "", 0, "/dev/ttyACM0", 0));
        ConnectAppHost.serve(RuntimeEnvironment.getApplication(), "com.alipay.iot.service.IrService", service);
        AtomicReference<Ir> connected = new AtomicReference<>();
        List<Float> events = new CopyOnWriteArrayList<>();
        Ir.create(RuntimeEnvironment.getApplication(), 21, new IrListener() {
            @Override
            public void onServiceConnected(Ir device) {
                connected.set(device);
            }

            @Override
            public void onServiceDisConnected() {
            }

            @Override
            public void onEvent(Bundle args) {
                events.add(args.getFloat("temperature"));
            }
        });
        assertTrue(ConnectAppHost.await(() -> connected.get() != null));
        Ir ir = connected.get();
        // A measurement exists before the device is opened, so the refusal below comes from the
        // closed port rather than from an absence of readings.
        service.measure(21, 36.0f);
        float[] temps = new float[1];
        assertEquals(Ir.ERROR_PORT_NOT_OPEN, ir.getTemp(temps));

        assertEquals(Ir.SUCCESS, ir.openDevice());
        assertEquals("IR-21", ir.getDeviceId());
        // The 0.5 offset turns the stored 36.0 into 36.5 on getTemp, and the later 37.0 into 37.5
        // in the event.
        assertEquals(Ir.SUCCESS, ir.setTempOffset(0.5f));
        assertEquals(Ir.SUCCESS, ir.getTemp(temps));
        assertEquals(36.5f, temps[0], 0f);
        service.measure(21, 37.0f);
        // Only the measurement taken after opening reaches the listener; the 36.0 measured while
        // closed was not reported.
        assertEquals("[37.5]", events.toString());

        ir.destroy();
        // 38.0 is measured after destroy and leaves the events unchanged.
        service.measure(21, 38.0f);
        assertEquals("[37.5]", events.toString());
    }
}
