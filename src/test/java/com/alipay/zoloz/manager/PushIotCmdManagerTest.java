/*
 * Checks two push routes. An IoTCmd message from the IoT SDK goes to the callback registered for
 * its cmd and to the other-cmd callback, and a booth content push sent under the RESULT_ prefixed
 * key goes to an MqttCallback of the booth content type. PushIotCmdManager and MqttManager are
 * shared singletons, so each test removes its callbacks in finally.
 */
package com.alipay.zoloz.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.sdk.message.MessageComeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushIotCmdManagerTest {

    /** An IoTCmd message the IoT SDK hands to the registry's MQTT service reaches the callback of its cmd only. */
    @Test
    public void iotCmdPushReachesTheCallbackOfItsCmd() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        CountDownLatch other = new CountDownLatch(1);
        PushIotCmdManager manager = PushIotCmdManager.getInstance();
        // The reboot callback records the cmd together with the delay parsed from the message
        // JSON; the upload callback records only its name.
        manager.registerIotCmdCallback("reboot", (cmd, json) -> heard.add(cmd + " " + JSON.parseObject(json).getIntValue("delay")));
        manager.registerIotCmdCallback("upload", (cmd, json) -> heard.add(cmd));
        OtherCmdCallback otherCallback = content -> other.countDown();
        manager.registerOtherCmdCallback(otherCallback);
        // Sets up the push route through the registry's MqttManager, which receives messages from
        // the SDK.
        manager.initPush();
        try {
            // the SDK's call for a message of a key the service registered
            MessageComeCallback sdkSide = (MessageComeCallback) ServiceManager.getInstance().getService(MqttManager.class);
            // Arguments are a message id, the IoTCmd key, a timestamp and a payload whose
            // content.cmd is reboot with delay 3.
            sdkSide.onMessageCome("m-14", "IoTCmd", System.currentTimeMillis(), "{\"content\":{\"cmd\":\"reboot\",\"delay\":3}}");

            // The other-cmd callback also hears this message; the latch waits up to 5 s for it.
            assertTrue(other.await(5, TimeUnit.SECONDS));
            // Only the reboot callback ran, and it read delay 3; the upload callback stayed
            // silent.
            assertEquals("[reboot 3]", heard.toString());
        } finally {
            manager.unregisterIotCmdCallback("reboot");
            manager.unregisterIotCmdCallback("upload");
            manager.unregisterOtherCmdCallback(otherCallback);
        }
    }

    /** A booth content push under the prefixed form of the booth key reaches a callback of the booth content type. */
    @Test
    public void boothContentPushReachesTheBoothContentCallback() {
        List<String> heard = new CopyOnWriteArrayList<>();
        MqttCallback callback = new MqttCallback() {
            @Override
            public String getType() {
                return TYPE_BOOTH_CONTENT;
            }

            @Override
            public void onResponse(String mqttMsg) {
            }

            @Override
            public void onResponseV2(String mqttMsg) {
                // Only onResponseV2 records the payload, so the assertion also shows which entry
                // point the push used.
                heard.add(mqttMsg);
            }
        };
        MqttManager mqttManager = ServiceManager.getInstance().getService(MqttManager.class);
        mqttManager.register(callback);
        try {
            mqttManager.push("RESULT_" + MqttManager.PUSH_IOT_BOOTH_CONTENT, "{\"boothToken\":\"b-1\"}");
            // The JSON payload arrives unchanged and only once.
            assertEquals("[{\"boothToken\":\"b-1\"}]", heard.toString());
        } finally {
            mqttManager.unregister(callback);
        }
    }
}
