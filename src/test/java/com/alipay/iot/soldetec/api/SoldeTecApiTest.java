/*
 * Checks end to end that the client SDK singleton can init an app and get a service's response.
 * Before that, the host's servers are started in a temporary folder and a DSL for the service is
 * published under the app's id. Servers start before each test and stop after it, so no bus state
 * carries over. The response arrives on a callback, so the test polls until it is set before
 * asserting.
 */
package com.alipay.iot.soldetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecApiTest {
    /**
     * One-node flow whose start node is its only node, a local general.param_convert function; the
     * test expects the request's amount to come back unchanged inside the result bundle.
     */
    private static final String DSL = "{\"serviceCode\":\"pay.convert\",\"dslVersion\":1,\"start\":\"convert\","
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
        SoldeTecTestHost.stopServers();
    }

    /** The client SDK connects to the host's bus, inits its app and gets a service's response. */
    @Test
    public void clientInitsAndStartsAService() throws Exception {
        SoldeTecTestHost.publish("2021006", "1.2.0", "pay.convert", DSL);
        // Null is read as success: the helper returns no error for the app id just published.
        assertNull(SoldeTecTestHost.initClient("2021006"));
        SoldeTecApi api = SoldeTecApi.getInstance();

        Bundle params = new Bundle();
        params.putString("amount", "1.99");
        final AtomicReference<SoldeTecResponse> response = new AtomicReference<>();
        // The app id and service code must match those passed to publish, or there is no DSL to
        // run.
        api.startSoldeTecService("2021006", "pay.convert", params, new SoldeTecCallback() {
            @Override
            public void onResponse(SoldeTecResponse soldeTecResponse) {
                response.set(soldeTecResponse);
            }

            @Override
            public void onEvent(String type, String data, Bundle extInfo) {
            }
        });
        // The callback fires asynchronously, so the AtomicReference carries the response across
        // threads and the test waits for it to be set.
        SoldeTecTestHost.await(() -> response.get() != null);
        // 1000 is the code the test expects of a successful run.
        assertEquals(1000, response.get().getCode());
        assertEquals("1.99", response.get().getResult().getBundle("result").getString("amount"));
    }
}
