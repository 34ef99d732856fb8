/*
 * Checks that a standard face-easter preload sent through the easter booth component builds a
 * booth token using the device's meta info. A local mobile gateway on port 18700 serves the booth
 * endpoints. The preload goes in as a local-service call from app 2021012, and the test idles the
 * main looper until a result arrives. The token is expected to be the space code and the face
 * token joined by a dash.
 */
package com.alipay.zoloz.scanfaceui.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alipay.iot.component.bizoperation.impl.api.SoldeTecEasterBoothComponent;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.soldetec.api.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import boothgw.BoothServer;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SmileIdentifyManagerImplTest {

    /** The face easter's standard preload (no ext) builds its booth with the device's meta info, which the booth bundle asks of the registry's SmileIdentifyManager. */
    @Test
    public void standardEasterPreloadBuildsWithTheFaceFlowsMetaInfo() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        BoothServer booth = new BoothServer();
        booth.serveOn(gateway);
        // NanoHTTPD starts with its standard read timeout and as a daemon, so its threads do not
        // keep the JVM alive.
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            Bundle preload = new Bundle();
            preload.putString("option", "preload");
            preload.putString("token", "ft-meta");
            preload.putString("tokenType", "ftoken");
            preload.putString("spaceCode", "D_RESULT_CAIDAN");
            final List<Bundle> results = new CopyOnWriteArrayList<>();
            Bundle caller = new Bundle();
            caller.putString("appId", "2021012");
            ServiceManager.getInstance().getSoldeTecComponent(SoldeTecEasterBoothComponent.COMPONENT_ID).localService(
                    new LocalService() {
                        @Override
                        public int onResult(String componentId, Bundle result, String subscribeId) {
                            results.add(result);
                            return 0;
                        }

                        @Override
                        public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
                        }

                        @Override
                        public void onDismiss(String componentId, Bundle param, String subscribeId) {
                        }
                    }, SoldeTecEasterBoothComponent.COMPONENT_ID, preload, "sub-1", caller, "trace-1");
            // At most 200 rounds of idling the main looper and sleeping 20 ms, about 4 s, stopping
            // at the first result.
            for (int i = 0; i < 200 && results.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Exactly one result is expected, so a second answer to the one preload fails here.
            assertEquals(1, results.size());
            Bundle built = results.get(0).getBundle("result");
            assertNotNull(results.get(0).toString(), built);
            // Worked example: space code D_RESULT_CAIDAN and token ft-meta give
            // D_RESULT_CAIDAN-ft-meta.
            assertEquals("D_RESULT_CAIDAN-ft-meta", built.getString("boothToken"));
        } finally {
            // The gateway is stopped even after a failure, so port 18700 is free for later tests.
            gateway.stop();
        }
    }
}
