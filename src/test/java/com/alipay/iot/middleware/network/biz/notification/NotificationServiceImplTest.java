package com.alipay.iot.middleware.network.biz.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.android.iot.iotsdk.transport.schema.IotCmdMsgPush;
import com.alipay.bifrost.LongLink;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.notification.NotiCallback;
import com.alipay.iot.middleware.network.api.notification.OpeNotiService;
import com.alipay.iot.middleware.network.biz.mqtt.MqttConnectionManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceImplTest {

    /**
     * On an activated device with a product key the registry's notification service's MQTT
     * link is up; a message pushed on the device's push topic reaches the callback registered for
     * its biz and product name.
     */
    @Test
    public void pushedMessageReachesTheSubscriber() throws Exception {
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        SdkService.setFact("apid", "pk-003");
        assertTrue(IoTServiceHost.activateDevice("2088000000000003"));
        OpeNotiService service = ServiceManager.getInstance().getService(OpeNotiService.class);
        service.register(new NotiCallback() {
            @Override
            public void onResponse(String msg) {
                received.add(msg);
            }

            @Override
            public String getBizName() {
                return "marketing";
            }

            @Override
            public String getProductName() {
                return "smile";
            }
        });
        // The link as the start opens it on an activated device (a process started before the
        // activation gives up after its retries and opens it on its next start).
        assertTrue(MqttConnectionManager.getInstance(RuntimeEnvironment.getApplication()).connect());

        IotCmdMsgPush.IotCmdMsgPushReq push = IotCmdMsgPush.IotCmdMsgPushReq.newBuilder()
                .setBizName("marketing").setProductName("SMILE").setMessageContent("{\"config\":\"refresh\"}")
                .setTimestamp(String.valueOf(System.currentTimeMillis())).build();
        // The push topic is subscribed once the broker acknowledges; the gateway sends until the
        // device has it.
        String got = null;
        for (int i = 0; i < 25 && got == null; i++) {
            LongLink.deliver("pk/2088000000000003/iotopmsgmng/message/push", push.toByteArray(), null, "req-3");
            got = received.poll(1, TimeUnit.SECONDS);
        }
        assertEquals("{\"config\":\"refresh\"}", got);
    }
}
