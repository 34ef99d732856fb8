/*
 * Checks that the face token service sends an acquire action for a faceToken and passes the
 * server's reply to its callback. A local gateway on port 18700 serves the action operation. It
 * echoes the request's type, action and zid, and the confirmAction inside extInfo, into the
 * result, so the test reads what was sent from the answer. The test runs the main looper until the
 * callback fires, then checks the reply and that the service is no longer running.
 */
package app.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.facetoken.FaceTokenService;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FaceTokenServiceImplTest {

    /** The registry's face token service sends an "acquire" faceToken action and hands the caller the server's token. */
    @Test
    public void faceTokenComesFromTheActionServer() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve("com.alipay.iotface.facepay.action", body -> {
            // The body is a JSON array of which only the first element, the action request, is
            // read. Its extInfo is itself a JSON string and is parsed a second time.
            JSONObject request = JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0);
            JSONObject answer = new JSONObject();
            answer.put("retcode", "OK_SUCCESS");
            answer.put("result", request.getString("type") + ":" + request.getString("action") + ":" + request.getString("zid")
                    + ":" + JSON.parseObject(request.getString("extInfo")).getString("confirmAction"));
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        gateway.start();
        try {
            FaceTokenService service = ServiceManager.getInstance().getService(FaceTokenService.class);
            assertNotNull(service);
            AtomicReference<ActionResponse> answered = new AtomicReference<>();
            // Of these arguments only the first, zid-9, shows up in the echoed result; the
            // callback stores the ActionResponse.
            service.request("zid-9", "zim-9", "2088009", "svc-9", null, true, false, null, null, answered::set);
            // Up to 200 rounds each idle the main looper and sleep 50 ms, until the response
            // arrives.
            for (int i = 0; i < 200 && answered.get() == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNotNull(answered.get());
            assertEquals("OK_SUCCESS", answered.get().retcode);
            // Each part of the echoed result is the request's own value, so this checks type
            // faceToken, action acquire, zid zid-9 and confirmAction confirm-0.
            assertEquals("faceToken:acquire:zid-9:confirm-0", answered.get().result);
            assertFalse(service.isRunning());
        } finally {
            gateway.stop();
        }
    }
}
