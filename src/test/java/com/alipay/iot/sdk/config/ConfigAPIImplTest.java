/*
 * Checks that a config read, a config change notice and a pushed message all land in one shared
 * list of strings, and that a consumed message is recorded by the service. Values are set through
 * SdkService, and the callbacks format what they receive as get, changed or message lines. The
 * test waits on those lines.
 */
package com.alipay.iot.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.message.MessageComeCallback;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigAPIImplTest {
    /** Config values and their changes, and pushed messages, reach the app; consumption is reported back. */
    @Test
    public void configAndMessagesReachTheApp() throws Exception {
        IoTServiceHost.activateDevice("2088000000000008");
        final List<String> heard = new CopyOnWriteArrayList<>();
        SdkService.setConfig("volume", "5");

        final ConfigAPI config = APIManager.getInstance().getConfigAPI();
        // getValue is the wait's condition, so it is retried until it returns true; its callback
        // later adds "get volume=5".
        IoTServiceHost.await(5000, () -> config.getValue("volume", (needUpdate, key, value) -> heard.add("get " + key + "=" + value)));
        config.registerValueChangedNotification("volume", (key, value) -> heard.add("changed " + key + "=" + value));
        APIManager.getInstance().getMessageAPI().registerMessageNotification("notice", new MessageComeCallback() {
            @Override
            public void onMessageCome(String messageId, String messageKey, long timestamp, String content) {
                heard.add("message " + messageId + "=" + content);
            }
        });
        IoTServiceHost.await(5000, () -> heard.contains("get volume=5"));

        // Changing the value from 5 to 7 is what the change listener registered above should
        // report.
        SdkService.setConfig("volume", "7");
        // The message is pushed again on each check until its line is heard; the change notice is
        // asserted only after this wait.
        IoTServiceHost.await(5000, () -> { SdkService.pushMessage("m-1", "notice", "hello"); return heard.contains("message m-1=hello"); });
        assertTrue(heard.contains("changed volume=7"));
        assertTrue(APIManager.getInstance().getMessageAPI().reportMessageConsume("m-1", "notice", true, "", ""));
        // The last entry of the service's consumed list is formatted id:key:result.
        assertEquals("m-1:notice:true", SdkService.consumedMessages().get(SdkService.consumedMessages().size() - 1));
    }
}
