/*
 * Runs a single heartbeat against a local gateway server. The server is given a section for the
 * device key and a common section holding an interval. A task registered under the device key
 * supplies the request fields and receives its section. The test checks the request and common
 * block the gateway recorded, the section the task got, and the interval the pacemaker took from
 * the reply.
 */
package com.alipay.zoloz.general.device.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacemakerTest {

    /** One beat sends the due task's request with the common block; the task gets its section, the server's interval is taken. */
    @Test
    public void beatCarriesTheTaskRequestAndHandsBackItsSection() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        // The server answers each task key with its own section; this map is what onExecute should
        // receive.
        gateway.heartbeatSections.put(Pacemaker.KEY_DEVICE, Collections.singletonMap("deviceControl", "locked"));
        // The common section's interval of 30 should replace the pacemaker's interval.
        gateway.heartbeatSections.put("common", Collections.singletonMap("interval", "30"));
        gateway.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // "SN01" and "isv1" are the values expected back in the request's common block.
            Pacemaker pacemaker = new Pacemaker(context, "b1", "r1", "token", "tid", "SN01", "m1", "", "isv1", "face");
            Map<String, String> answered = new ConcurrentHashMap<>();
            CountDownLatch executed = new CountDownLatch(1);
            pacemaker.register(Pacemaker.KEY_DEVICE, new HeartBeatTask(context, 60) {
                @Override
                protected Map<String, String> request() {
                    // These fields should appear in the request's device section.
                    return Collections.singletonMap("battery", "80");
                }

                @Override
                protected boolean onExecute(Context context, Map<String, String> response) {
                    // onExecute may run on another thread, hence the concurrent map and the latch.
                    answered.putAll(response);
                    executed.countDown();
                    return false;
                }
            });

            pacemaker.executeHeartBeat();

            // Waits up to 10 seconds, because the beat's network round trip does not finish inside
            // executeHeartBeat.
            assertTrue(executed.await(10, TimeUnit.SECONDS));
            assertEquals("locked", answered.get("deviceControl"));
            RequestPB sent = gateway.heartbeats.get(0);
            // Periodical.convert turns a recorded section back into a string map for comparison.
            assertEquals("80", Periodical.convert(sent.device).get("battery"));
            Map<String, String> common = Periodical.convert(sent.common);
            assertEquals("SN01", common.get(Pacemaker.KEY_DEVICE_NUM));
            assertEquals("isv1", common.get(Pacemaker.KEY_REQ_ISV_PID));
            assertEquals(30, pacemaker.interval);
        } finally {
            gateway.stop();
        }
    }
}
