/*
 * Checks a marketing sync on an activated device against a local mobile gateway. The gateway holds
 * a skin config for the result-page key. Repeated forceUpdate calls run until a sync delivers that
 * config to the registered callback, and then getConfig must return the same text and the gateway
 * must have seen the IoT BSP query operation.
 */
package com.alipay.zoloz.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class MarketingConfigManagerTest {

    /** On an activated device a marketing sync queries the operation server for its tasks' keys; a key's config reaches its callback and getConfig. */
    @Test
    public void syncDeliversTheCampaignConfigOfAKey() throws Exception {
        // The serial number and apdid token facts are set before activation.
        SdkService.setFact("sn", "SN-MK-01");
        SdkService.setFact("apdidtoken", "apdid-mk");
        assertTrue(IoTServiceHost.activateDevice("2088000000000016"));
        // Local gateway on port 18700; its configs map holds the reply for each key.
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.configs.put(MarketingConfigKey.KEY_RESULT_PAGE_SKIN, "{\"skin\":\"red\"}");
        gateway.start();
        MarketingConfigManager manager = MarketingConfigManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            final BlockingQueue<String> checked = new ArrayBlockingQueue<>(16);
            manager.registerCallback(MarketingConfigKey.KEY_RESULT_PAGE_SKIN, new MarketingConfigCallback() {
                @Override
                public void onConfigCheck(Context context, String configContent) {
                    // Null contents are skipped, so only a real config ends the wait below.
                    if (configContent != null) {
                        checked.offer(configContent);
                    }
                }

                @Override
                public void onConfigChange(Context context, String configContent) {
                }
            });

            // a sync within 5 s of the last one is dropped: ask again until one runs
            String config = null;
            // At most 20 rounds, each asking for a sync and waiting up to 1 s for the callback.
            for (int i = 0; i < 20 && config == null; i++) {
                manager.forceUpdate("test");
                config = checked.poll(1, TimeUnit.SECONDS);
            }

            assertEquals("{\"skin\":\"red\"}", config);
            assertEquals("{\"skin\":\"red\"}", manager.getConfig(MarketingConfigKey.KEY_RESULT_PAGE_SKIN));
            // The gateway logs each operation it serves, which shows the config came from the
            // query.
            assertTrue(gateway.operations.contains(MobileGatewayServer.OP_IOTBSP_QUERY));
        } finally {
            // The manager is a shared singleton, so the callback is removed even when an assertion
            // fails.
            manager.unregisterCallback(MarketingConfigKey.KEY_RESULT_PAGE_SKIN);
            gateway.stop();
        }
    }
}
