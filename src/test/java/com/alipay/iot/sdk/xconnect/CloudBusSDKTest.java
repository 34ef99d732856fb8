/*
 * Drives the cloud bus client end to end against the test host's xconnect server: it initializes
 * the client, registers a service on the gateway device, then requests that service and checks the
 * reply. Every callback, whether init, register or request, appends one string to the shared queue
 * `heard`. Each stage waits until the queue is non-empty and takes exactly one entry, so the
 * stages must run in this order.
 */
package com.alipay.iot.sdk.xconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.iot.sdk.xconnect.ack.CloudBusListener;
import com.alipay.iot.sdk.xconnect.ack.RegisterServiceAck;
import com.alipay.iot.sdk.xconnect.ack.RemoteAck;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class CloudBusSDKTest {

    /**
     * The bus client binds the xconnect server, logs in through the gateway, registers a
     * service on the gateway device; a request addressed to that service reaches its listener, and
     * the listener's reply comes back to the requester.
     */
    @Test
    public void requestReachesTheRegisteredServiceAndItsReplyComesBack() throws Exception {
        final CloudBusApi bus = CloudBusSDK.getApi(RuntimeEnvironment.getApplication());
        final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // The call's return value only reports that initialization was accepted; the actual
        // outcome arrives later through the callback, as "init true" or "init false".
        assertEquals(ErrorCodeEnum.DEVICE_SUCCESS, bus.initialize(success -> heard.add("init " + success), "cert-11"));
        // The bus client's worker retries with delays: the device's clock has to run.
        IoTServiceHost.await(15000, () -> {
            // Each poll moves the looper clock forward 100 ms, so a retry delayed by one second
            // comes due after about ten polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !heard.isEmpty();
        });
        assertEquals("init true", heard.take());
        XpDevice gateway = bus.getGatewayDevice();
        assertNotNull(gateway);

        XpService light = new XpService("light", 1);
        // The listener builds its reply from the service key, method and payload. For "light",
        // "switch" and "on" it answers "light.switch(on) done", which is the string checked at the
        // end.
        assertEquals(ErrorCodeEnum.DEVICE_SUCCESS, bus.registerService("", light, new CloudBusListener() {
            @Override
            public ErrorCodeEnum remoteReqThis(XpContext xpContext, XpService xpService, String method, String payload) {
                bus.thisAckRemote(xpContext, xpService.getServiceKey() + "." + method + "(" + payload + ") done");
                return ErrorCodeEnum.DEVICE_SUCCESS;
            }
        }, 3000, new RegisterServiceAck() {
            @Override
            public void success(String xpId) {
                heard.add("registered on " + xpId);
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                heard.add("register failed " + errorCode);
            }
        }));
        IoTServiceHost.await(5000, () -> !heard.isEmpty());
        // A successful registration reports the gateway's xpId, which is why the request below is
        // addressed to that id.
        assertEquals("registered on " + gateway.getXpId(), heard.take());

        CloudBusResult result = bus.reqService("", gateway.getXpId(), light, "switch", "on", null, 3000, new RemoteAck() {
            @Override
            public void success(XpContext xpContext, String payload) {
                heard.add(payload);
            }

            @Override
            public void fail(XpContext xpContext, String errorCode, String errorMsg) {
                heard.add("failed " + errorCode);
            }
        });
        // This result only covers sending the request; the listener's reply reaches the test
        // through the RemoteAck.
        assertEquals(ErrorCodeEnum.DEVICE_SUCCESS, result.getErrorCodeEnum());
        IoTServiceHost.await(5000, () -> !heard.isEmpty());
        assertEquals("light.switch(on) done", heard.take());
    }
}
