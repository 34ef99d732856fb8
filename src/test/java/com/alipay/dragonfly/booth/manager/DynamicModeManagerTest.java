package com.alipay.dragonfly.booth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.iot.settings.ILedServiceInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicModeManagerTest {

    /** With the breathing light switched on by the server's misc config (read through the registry's ConfigManager), the island's state events start and stop it in the LED settings app. */
    @Test
    public void islandStatesDriveTheBreathingLight() throws Exception {
        final BlockingQueue<String> actions = new ArrayBlockingQueue<>(8);
        ComponentName settings = new ComponentName("com.alipay.iot.settings", "com.alipay.iot.settings.IoTLedService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(settings,
                new ILedServiceInterface.Stub() {
                    @Override
                    public void changeLedStatus(Bundle bundle) {
                        actions.add(bundle.getString("action"));
                    }
                });
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.configs.put("smileMiscConfig", "{\"BizOperation\":{\"useBreathLight\":true}}");
        gateway.start();
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        try {
            // the config sync needs the device's serial and an apdid token (given back at the end)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            ShadowBuild.setSerial("SN-LED-01");
            SdkService.setFact("apdidtoken", "apdid-led");
            assertTrue(IoTServiceHost.activateDevice("2088000000000112"));
            // a sync within 5 s of the last one is dropped: ask again until one runs
            boolean on = false;
            for (int i = 0; i < 20 && !on; i++) {
                configManager.update();
                Thread.sleep(1000);
                on = configManager.getValue("BizOperation", "useBreathLight", Boolean.FALSE);
            }
            assertTrue(on);
            DynamicModeManager.getInstance().getConfig();
            shadowOf(Looper.getMainLooper()).idle();

            DynamicModeManager.getInstance().forwardEventData("{\"eventType\":\"enterState\",\"eventData\":\"capsuleShow\"}");
            assertEquals("startBreathLightEffect", actions.poll(10, TimeUnit.SECONDS));
            DynamicModeManager.getInstance().forwardEventData("{\"eventType\":\"enterState\",\"eventData\":\"hidden\"}");
            assertEquals("stopBreathLightEffect", actions.poll(10, TimeUnit.SECONDS));
        } finally {
            // the process keeps the synced misc config, and a later sync without a new scheme counts it as unchanged:
            // sync once more without it (dropped), so later tests' configs are taken, and read the light setting again
            gateway.configs.clear();
            for (int i = 0; i < 20 && configManager.getValue("BizOperation", "useBreathLight", Boolean.FALSE); i++) {
                configManager.update();
                Thread.sleep(1000);
            }
            DynamicModeManager.getInstance().getConfig();
            gateway.stop();
            SdkService.setFact("apdidtoken", null);
        }
    }
}
