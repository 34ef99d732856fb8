/*
 * Robolectric tests of the serial-port component, driven through the fake peripheral service that
 * ConnectAppHost.install returns. Ports are attached with an id that requests name in their JSON
 * "params". The fake records each port's config and written bytes, can answer writes through its
 * device function, and can push bytes from a device. Partner, reused by the other component tests,
 * collects answers and events. call() sends one request and waits for its answer, while params()
 * and deploy() build the request and the caller's appId. The tests cover an observer seeing a
 * device's reply, a stop ending delivery, a stop answering the start's subscription, parity by
 * name, repeated connect timeouts and the hex helper.
 */
package com.alipay.iot.component.bpaasbox.biz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.zoloz.common.utils.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import connectapp.DeviceManagerService;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecSerialPortComponentTest {
    /** A partner app's side of the bus: keeps the answers and events a component gives. */
    static class Partner extends LocalService {
        /**
         * Copy-on-write lists, because answers and events can be added from other threads while a
         * test streams over them.
         */
        final List<Bundle> results = new CopyOnWriteArrayList<>();
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public Context getApplicationContext() {
            // Supplies the Robolectric application as the caller's context to the component.
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public int onResult(String componentId, Bundle result, String subscribeId) {
            results.add(result);
            return 0;
        }

        @Override
        public int onEvent(String componentId, EventMessage message, Bundle extInfo, String subscribeId) {
            // Joining type and content with one space lets tests split an event at its first
            // space.
            events.add(message.messageType + " " + message.content);
            return 0;
        }

        @Override
        public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
        }

        @Override
        public void onDismiss(String componentId, Bundle param, String subscribeId) {
        }
    }

    /**
     * Waits for a result beyond the count taken before sending and returns that one's "result"
     * bundle. Every request goes out under "sub-1" with the same appId.
     */
    private static Bundle call(SoldeTecComponent component, Partner partner, String operation, String params) throws Exception {
        int before = partner.results.size();
        component.localService(partner, SoldeTecSerialPortComponent.COMPONENT_NAME, params(operation, params), "sub-1", deploy(), null);
        assertTrue(ConnectAppHost.await(() -> partner.results.size() > before));
        return partner.results.get(before).getBundle("result");
    }

    /** Through the peripheral app the port is opened and configured, bytes are written, and the device's answer reaches the observer. */
    @Test
    public void portIsConfiguredWrittenAndItsAnswerObserved() throws Exception {
        DeviceManagerService connect = ConnectAppHost.install(RuntimeEnvironment.getApplication());
        // The port id doubles as the key into the fake's configs and written maps.
        int port = 7;
        connect.attach(new DeviceInfo(port, DeviceInfo.DEVICE_TYPE_SERIAL, -1, "acme", "rs232",
                DeviceInfo.CONNECT_TYPE_SERIAL, 0, 0, "", "", "", 0, "/dev/ttyS7", 0));
        // The fake device answers a write with 0x06 followed by the first byte written. Writing 02
        // A1 therefore brings back 06 02, which shows up as "0602" in the observer event.
        connect.device = (id, bytes) -> new byte[]{0x06, bytes[0]};
        SoldeTecComponent serial = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecSerialPortComponent.COMPONENT_NAME);
        Partner partner = new Partner();

        // The observer starts before anything is written, so the device's reply is caught. It is
        // sent directly, so no answer to the start is waited for.
        serial.localService(partner, SoldeTecSerialPortComponent.COMPONENT_NAME, params("startSerialPortObserver", "{\"id\":7}"), "sub-1", deploy(), null);
        Bundle config = call(serial, partner, "config", "{\"id\":7,\"baudRate\":9600,\"dataBits\":8,\"stopBits\":1}");
        assertEquals(0, config.getInt("code"));
        assertEquals(9600, connect.configs.get(port).getBaudRate());

        // The content is hex text: "02A1" becomes the two bytes 0x02 and 0xA1 checked next.
        Bundle write = call(serial, partner, "write", "{\"id\":7,\"content\":\"02A1\"}");
        assertEquals(0, write.getInt("code"));
        assertArrayEquals(new byte[]{0x02, (byte) 0xA1}, connect.written.get(port).toByteArray());
        // The event's content is JSON after the first space, and its "content" is the reply in
        // hex. The comparison ignores case.
        assertTrue(ConnectAppHost.await(() -> partner.events.stream().anyMatch(e -> e.startsWith("SerialPortObserver")
                && "0602".equalsIgnoreCase(JSONObject.parseObject(e.substring(e.indexOf(' ') + 1)).getString("content")))));
    }

    /** What the device sends reaches the observing app until it stops observing; the stop is answered. */
    @Test
    public void stoppedObserverHearsTheDeviceNoMore() throws Exception {
        DeviceManagerService connect = ConnectAppHost.install(RuntimeEnvironment.getApplication());
        connect.attach(new DeviceInfo(8, DeviceInfo.DEVICE_TYPE_SERIAL, -1, "acme", "rs485",
                DeviceInfo.CONNECT_TYPE_SERIAL, 0, 0, "", "", "", 0, "/dev/ttyS8", 0));
        SoldeTecComponent serial = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecSerialPortComponent.COMPONENT_NAME);
        Partner partner = new Partner();
        serial.localService(partner, SoldeTecSerialPortComponent.COMPONENT_NAME, params("startSerialPortObserver", "{\"id\":8}"), "sub-1", deploy(), null);
        assertEquals(0, call(serial, partner, "config", "{\"id\":8,\"baudRate\":115200}").getInt("code"));

        // The event is checked without waiting, so the bytes pushed from device 8 must reach the
        // partner before send returns. 0x31 shows up as content "31".
        connect.send(DeviceInfo.DEVICE_TYPE_SERIAL, 8, new byte[]{0x31});
        assertTrue(partner.events.toString(), partner.events.stream().anyMatch(e -> e.contains("\"content\":\"31\"")));
        assertEquals(0, call(serial, partner, "stopSerialPortObserver", "{\"id\":8}").getInt("code"));
        connect.send(DeviceInfo.DEVICE_TYPE_SERIAL, 8, new byte[]{0x32});
        // After the stop, the next byte, 0x32, must produce no event.
        assertTrue(partner.events.stream().noneMatch(e -> e.contains("\"content\":\"32\"")));
    }

    /** A stop by another request answers the app that started the observer under that start's own subscription. */
    @Test
    public void stopAnswersTheStartUnderItsSubscription() throws Exception {
        DeviceManagerService connect = ConnectAppHost.install(RuntimeEnvironment.getApplication());
        connect.attach(new DeviceInfo(9, DeviceInfo.DEVICE_TYPE_SERIAL, -1, "acme", "rs485",
                DeviceInfo.CONNECT_TYPE_SERIAL, 0, 0, "", "", "", 0, "/dev/ttyS9", 0));
        SoldeTecComponent serial = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecSerialPortComponent.COMPONENT_NAME);
        List<String> startAnswers = new CopyOnWriteArrayList<>();
        // This partner records the subscription id of every answer instead of the answer itself.
        Partner starter = new Partner() {
            @Override
            public int onResult(String componentId, Bundle result, String subscribeId) {
                startAnswers.add(subscribeId);
                return 0;
            }
        };
        serial.localService(starter, SoldeTecSerialPortComponent.COMPONENT_NAME, params("startSerialPortObserver", "{\"id\":9}"), "sub-start", deploy(), null);
        // The stop comes from another partner under "sub-stop". The starter must then hold exactly
        // one answer, made under "sub-start".
        serial.localService(new Partner(), SoldeTecSerialPortComponent.COMPONENT_NAME, params("stopSerialPortObserver", "{\"id\":9}"), "sub-stop", deploy(), null);
        assertEquals(Collections.singletonList("sub-start"), startAnswers);
    }

    /** A port configured for even parity by its name is opened with even parity. */
    @Test
    public void portConfiguredForEvenParityGetsIt() throws Exception {
        DeviceManagerService connect = ConnectAppHost.install(RuntimeEnvironment.getApplication());
        connect.attach(new DeviceInfo(10, DeviceInfo.DEVICE_TYPE_SERIAL, -1, "acme", "rs232",
                DeviceInfo.CONNECT_TYPE_SERIAL, 0, 0, "", "", "", 0, "/dev/ttyS10", 0));
        SoldeTecComponent serial = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecSerialPortComponent.COMPONENT_NAME);
        // The parity is given by the name "even" and must arrive at the fake as PARITY_EVEN.
        assertEquals(0, call(serial, new Partner(), "config", "{\"id\":10,\"parity\":\"even\"}").getInt("code"));
        assertEquals(SerialPortConfig.PARITY_EVEN, connect.configs.get(10).getParity());
    }

    /** While the peripheral app never answers, each request is answered by its own connect timeout, the second too. */
    @Test
    public void requestAfterAConnectTimeoutIsAnswered() throws Exception {
        // Robolectric refuses binds for this action, so the peripheral service never connects.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.alipay.iot.device.service.DeviceManagerService");
        SoldeTecComponent serial = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecSerialPortComponent.COMPONENT_NAME);
        Partner partner = new Partner();
        // Two rounds show that a request made after a timeout is still answered.
        for (int i = 1; i <= 2; i++) {
            serial.localService(partner, SoldeTecSerialPortComponent.COMPONENT_NAME, params("config", "{\"id\":11}"), "sub-1", deploy(), null);
            // Moves the main looper's clock forward 61 s so that a timeout posted there can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // An effectively final copy for the lambda: round 1 waits for one answer, round 2 for
            // two.
            int answers = i;
            assertTrue(ConnectAppHost.await(() -> partner.results.size() == answers));
            // Index i - 1 selects this round's answer, which carries code -2.
            assertEquals(-2, partner.results.get(i - 1).getBundle("result").getInt("code"));
        }
    }

    /** The hex helper the port's content goes through also writes uppercase hex. */
    @Test
    public void hexHelperWritesUppercaseHex() {
        // With false, the bytes 0x1f, 0xab and 0 encode to "1FAB00": uppercase letters, and two
        // digits even for the zero byte.
        assertEquals("1FAB00", HexUtils.encodeHexString(new byte[]{0x1f, (byte) 0xab, 0}, false));
    }

    private static Bundle params(String operation, String params) {
        Bundle data = new Bundle();
        data.putString("operationType", operation);
        data.putString("params", params);
        return data;
    }

    /**
     * Every request in this class names the same calling app.
     */
    private static Bundle deploy() {
        Bundle deploy = new Bundle();
        deploy.putString("appId", "2021000000000001");
        return deploy;
    }
}
