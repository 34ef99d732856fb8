/*
 * A Robolectric test that serves a booth through a local mobile gateway on port 18700 and drives
 * the registered BizOperationService against it. The booth server maps the space code
 * "smile_result" to its content before the gateway starts. The test runs the service's calls in
 * order: pre-build, token lookup, content polling, then a pre-build without a space code.
 */
package com.alipay.iot.component.bizoperation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.soldetec.payresult.impl.booth.BoothEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import boothgw.BoothServer;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class BizOperationServiceImplTest {

    /** A booth pre-build for a face token gets a booth token from the booth service; its content, polled by query, is then handed out once for that token. Without a space code no token is built. */
    @Test
    public void preBuiltBoothGetsItsContent() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        BoothServer booth = new BoothServer();
        booth.contents.put("smile_result", "5 off the next coffee");
        booth.serveOn(gateway);
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            BizOperationService service = ServiceManager.getInstance().getService(BizOperationService.class);
            Bundle params = new Bundle();
            params.putString("spaceCode", "smile_result");
            params.putString("ftoken", "ft-1");
            service.boothPreBuild(0, params);
            String boothToken = service.getBoothToken(0, "ft-1");
            // The token joins the space code and the face token with a hyphen: "smile_result" +
            // "-" + "ft-1".
            assertEquals("smile_result-ft-1", boothToken);

            BoothEntry entry = null;
            // Content arrives after boothPreBuild returns, so this polls up to 100 times at 100
            // ms, about 10 s at most, and stops at the first non-null entry.
            for (int i = 0; i < 100 && entry == null; i++) {
                Thread.sleep(100);
                entry = service.getBoothContent(0, boothToken);
            }
            assertNotNull(entry);
            // boothContent is a JSON text whose "content" field carries the string the booth
            // server was given.
            assertEquals("5 off the next coffee", JSONObject.parseObject(entry.boothContent).getString("content"));
            assertNull(service.getBoothContent(0, boothToken));

            Bundle noSpace = new Bundle();
            noSpace.putString("ftoken", "ft-2");
            service.boothPreBuild(0, noSpace);
            assertNull(service.getBoothToken(0, "ft-2"));
        } finally {
            // Stopped in finally so port 18700 is released even when an assertion fails, since
            // other tests bind the same port.
            gateway.stop();
        }
    }
}
