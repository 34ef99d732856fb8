/*
 * Runs QuavoRioManager against the SoldeTecTestHost servers. The @Before method starts them in a
 * per-test temporary folder, and the @After method resets the bio ConfigService and stops them.
 * The test loads a face-flow config that names a serviceCode and reads it back through
 * QuavoRioManager.getConfig. It then publishes a one-node DSL under that code, initialises the
 * client and starts the service with a token bundle. The response, awaited through the callback,
 * must carry code 1000 and return the token in its result bundle.
 */
package com.alipay.zoloz.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class QuavoRioManagerTest {
    /**
     * A one-node flow: start names the convert node, a GENERAL node with local scope that calls
     * general.param_convert; its serviceCode matches the scan.pay value the config supplies.
     */
    private static final String DSL = "{\"serviceCode\":\"scan.pay\",\"dslVersion\":1,\"start\":\"convert\","
            + "\"nodes\":[{\"id\":\"convert\",\"type\":\"GENERAL\",\"scope\":\"local\","
            + "\"function\":{\"method\":\"general.param_convert\"}}]}";

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Before
    public void startServers() throws Exception {
        SoldeTecTestHost.startServers(files.getRoot());
    }

    @After
    public void stopServers() {
        // The ConfigService is reset before the servers stop, so the config this test loaded does
        // not stay in place for later tests.
        BioServiceManager.getInstance().getBioService(ConfigService.class).reset();
        SoldeTecTestHost.stopServers();
    }

    /** A scanned code starts the service the face flow's config names (scan2BPaaSService) on the service bus, through the registry's QuavoRioComponent. */
    @Test
    public void scannedCodeStartsTheConfiguredBusService() throws Exception {
        JSONObject scan = new JSONObject();
        scan.put("serviceCode", "scan.pay");
        JSONObject configs = new JSONObject();
        configs.put("scan2BPaaSService", scan);
        // scan2BPaaSService maps to an object holding serviceCode; getConfig reads that nested
        // key, with "" as its default argument.
        BioServiceManager.getInstance().getBioService(ConfigService.class).init(ConfigService.ZIM_MODE_NORMAL, "scan", configs);
        String serviceCode = QuavoRioManager.getConfig("scan2BPaaSService", "serviceCode", "");
        assertEquals("scan.pay", serviceCode);

        // The app id 2021011 given to publish is used again for initClient and
        // startSoldeTecService.
        SoldeTecTestHost.publish("2021011", "1.0.0", serviceCode, DSL);
        // The test treats a null return from initClient as success.
        assertNull(SoldeTecTestHost.initClient("2021011"));
        Bundle params = new Bundle();
        params.putString("token", "286001234567890123");
        final AtomicReference<SoldeTecResponse> response = new AtomicReference<>();
        QuavoRioManager.startSoldeTecService(RuntimeEnvironment.getApplication(), "2021011", serviceCode, params,
                new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse soldeTecResponse) {
                        response.set(soldeTecResponse);
                    }

                    @Override
                    public void onEvent(String type, String data, Bundle extInfo) {
                    }
                });
        // The callback may run on another thread, so the AtomicReference carries the response and
        // await polls until it is set.
        SoldeTecTestHost.await(() -> response.get() != null);
        assertEquals(1000, response.get().getCode());
        // The token put in params comes back under result/token, showing the param_convert node
        // passed it through.
        assertEquals("286001234567890123", response.get().getResult().getBundle("result").getString("token"));
    }
}
