/*
 * Checks that a partner app can init and start one of its published services. The partner talks to
 * the host directly over the exported bus interface rather than through the client SDK singleton.
 * The host's servers run in a fresh temporary folder for each test. The local service is served
 * before init, the same bus object is used for init and for startService, and the response is
 * collected from a callback stub and polled for.
 */
package com.alipay.iot.soldetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.soldetec.api.app.AppInfo;
import com.alipay.iot.soldetec.api.service.IServiceCallback;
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
public class SoldeTecService2Test {
    /**
     * The same one-node convert flow as the client SDK test, but with version fields on both the
     * DSL and its function.
     */
    private static final String DSL = "{\"serviceCode\":\"pay.convert\",\"version\":\"1\",\"dslVersion\":1,\"start\":\"convert\","
            + "\"nodes\":[{\"id\":\"convert\",\"type\":\"GENERAL\",\"scope\":\"local\","
            + "\"function\":{\"method\":\"general.param_convert\",\"version\":\"1\"}}]}";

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

    /** A partner app inits on the exported bus (its config is synced) and starts one of its services. */
    @Test
    public void partnerInitsAndStartsAService() throws Exception {
        SoldeTecTestHost.publish("2021002", "1.0.1", "pay.convert", DSL);
        // Served before init and startService, since the flow's only node has local scope.
        SoldeTecTestHost.serveLocalService();
        IBPaaSService2 bus = SoldeTecTestHost.bus();
        // Null means init reported no error for the published app id.
        assertNull(SoldeTecTestHost.init(bus, "2021002"));

        Bundle params = new Bundle();
        params.putString("amount", "8.50");
        final AtomicReference<SoldeTecResponse> response = new AtomicReference<>();
        // The AppInfo names the calling partner by app id, package and version; its app id matches
        // both the first argument and the one published.
        bus.startService("2021002", "pay.convert", new AppInfo("2021002", "com.example.partner", "1.0"), params,
                new IServiceCallback.Stub() {
                    @Override
                    public void onResponse(SoldeTecResponse soldeTecResponse) {
                        response.set(soldeTecResponse);
                    }

                    @Override
                    public void onEvent(String type, String data, Bundle extInfo) {
                    }
                });
        // The stub's callback may run on another thread, hence the AtomicReference and the wait
        // before reading.
        SoldeTecTestHost.await(() -> response.get() != null);
        // 1000 and the echoed amount are what the test expects of a successful run.
        assertEquals(1000, response.get().getCode());
        assertEquals("8.50", response.get().getResult().getBundle("result").getString("amount"));
    }
}
