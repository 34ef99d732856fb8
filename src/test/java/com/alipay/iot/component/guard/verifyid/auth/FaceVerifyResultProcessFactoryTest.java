/*
 * Runs the RPC_AUTH_MODE face-verify result processor against a local MobileGatewayServer that
 * serves the OauthConfirm operation on port 18700. A response with code 1000 carries a context
 * token in extParams. From it the processor is expected to return the auth code the auth center
 * derives from that token and TINY_APP, plus the cert name and outFaceId as vid. The same response
 * with code 2006 should come back with that code and no authCode.
 */
package com.alipay.iot.component.guard.verifyid.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import authcentergw.OauthConfirm;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyResultProcessFactoryTest {

    /** A verification's tokens are exchanged at the auth center for the result page's auth code. */
    @Test
    public void rpcAuthModeGetsTheAuthCodeFromTheAuthCenter() throws Exception {
        IoTServiceHost.install(RuntimeEnvironment.getApplication());
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        OauthConfirm authCenter = new OauthConfirm();
        gateway.serve(OauthConfirm.OPERATION, authCenter);
        // The second argument makes NanoHTTPD's threads daemon threads, so they do not keep the
        // test JVM alive.
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            JSONObject response = JSONObject.parseObject("{\"code\":1000,\"result\":{\"rawCertName\":\"Li Lei\","
                    + "\"outFaceId\":\"f1\"},\"extParams\":{\"data\":{\"responseJsonStr\":"
                    + "{\"iothub_auth_token\":\"iot-token\",\"contextToken\":\"ctx-1\"}}}}");
            Map<String, Object> params = FaceVerifyResultProcessFactory
                    .getResultProcessor(FaceVerifyResultProcessEnum.RPC_AUTH_MODE).processFaceVerifyResult(response);
            assertEquals(OauthConfirm.authCode("ctx-1", "TINY_APP"), params.get("authCode"));
            assertEquals("Li Lei", params.get("certName"));
            assertEquals("f1", params.get("vid"));

            // The same parsed response is reused, so only the code differs between the success
            // case and the failure case.
            response.put("code", 2006);
            Map<String, Object> failed = FaceVerifyResultProcessFactory
                    .getResultProcessor(FaceVerifyResultProcessEnum.RPC_AUTH_MODE).processFaceVerifyResult(response);
            assertEquals(2006, failed.get("code"));
            assertFalse(failed.containsKey("authCode"));
        } finally {
            // The server is stopped in finally because other tests bind a gateway to the same port
            // 18700.
            gateway.stop();
        }
    }
}
