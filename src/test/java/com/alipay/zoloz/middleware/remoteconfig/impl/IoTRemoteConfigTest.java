/*
 * Checks the remote-config path on an activated device. Device facts are set through SdkService
 * and the device is activated through IoTServiceHost. A MobileGatewayServer on port 18700 is
 * loaded with one tag's config. fetchRemoteConfigSync on the registry's RemoteConfigService must
 * return that tag and content, and the gateway must have recorded the config-server query
 * operation.
 */
package com.alipay.zoloz.middleware.remoteconfig.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class IoTRemoteConfigTest {

    /** On an activated device the registry's remote config asks the config server for a tag and hands back that tag's config. */
    @Test
    public void activatedDeviceFetchesTheTagConfigFromTheConfigServer() throws Exception {
        // The facts are set first so they are in place when activateDevice runs.
        SdkService.setFact("sn", "SN-RC-01");
        SdkService.setFact("apdidtoken", "apdid-rc");
        assertTrue(IoTServiceHost.activateDevice("2088000000000013"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        // The config is put before start, so the server holds the tag from its first request on.
        gateway.configs.put("faceConfig", "{\"threshold\":\"0.8\"}");
        gateway.start();
        try {
            RemoteConfigService remoteConfig = ServiceManager.getInstance().getService(RemoteConfigService.class);
            // The Sync call returns the item directly, so no callback or waiting is needed before
            // the assertions.
            RemoteConfigItem item = remoteConfig.fetchRemoteConfigSync("faceConfig");

            assertEquals("faceConfig", item.tag);
            assertEquals("{\"threshold\":\"0.8\"}", item.content);
            assertTrue(gateway.operations.contains(MobileGatewayServer.OP_CONFIGSERVER_QUERY));
        } finally {
            // stop is in finally so port 18700 is released even when an assertion fails.
            gateway.stop();
        }
    }
}
