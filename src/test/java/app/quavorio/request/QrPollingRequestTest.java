/*
 * Runs two polling paths against a local MobileGatewayServer on port 18700, which decodes each
 * request body, records it and returns a scripted answer. Each test starts the work, then pumps
 * the main looper in a bounded wait loop until a callback fires or the pending requests drain. It
 * then asserts on the recorded requests. The finally blocks cancel any live request and stop the
 * gateway, so the port is free for the next test.
 */
package app.quavorio.request;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import app.belnovio.FaceVerifyRequest;
import app.quavorio.jsapi.FaceVerifyJsApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class QrPollingRequestTest {
    private static final String OP_ACTION = "com.alipay.iotface.facepay.action";

    /**
     * The QR page's poll asks the face-pay action server with the face token while it answers
     * ZHUB_CONFIRMING, and hands the first other answer to its callback, once.
     */
    @Test
    public void pollsUntilTheServerStopsConfirming() throws Exception {
        // A thread-safe list, because the gateway's handler adds to it while the test thread reads
        // its size and entries.
        List<JSONObject> polls = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(OP_ACTION, body -> {
            // The body is a JSON array, and the request object is its first element.
            JSONObject request = JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0);
            polls.add(request);
            JSONObject answer = new JSONObject();
            // The size is read after the add, so calls 1 and 2 see sizes 1 and 2 and get
            // ZHUB_CONFIRMING, while call 3 sees 3 and gets OK_SUCCESS, which ends the polling.
            answer.put("retcode", polls.size() < 3 ? "ZHUB_CONFIRMING" : "OK_SUCCESS");
            // The result records the poll count and the request's own ftoken, so the later
            // assertion shows which poll produced the answer and that the token was sent, e.g.
            // "poll 3 of ftoken-19".
            answer.put("result", "poll " + polls.size() + " of " + request.getString("ftoken"));
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        // The handler is registered before start, so the first request already has an answer.
        gateway.start();
        List<ActionResponse> answers = new CopyOnWriteArrayList<>();
        QrPollingRequest request = new QrPollingRequest();
        try {
            request.startPolling("ftoken-19", "scanQrcode", 10, new BaseRequest.ResponseCallback() {
                @Override
                public void onResponse(ActionResponse response) {
                    answers.add(response);
                }
            });
            // Allows up to 500 rounds of about 20 ms each, roughly ten seconds. idle runs the work
            // queued on Robolectric's main looper, which would otherwise never execute.
            for (int i = 0; i < 500 && answers.isEmpty(); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            // Exactly one answer shows that the two confirming replies did not reach the callback.
            assertEquals(1, answers.size());
            assertEquals("poll 3 of ftoken-19", answers.get(0).result);
            // Two ZHUB_CONFIRMING replies and then one OK_SUCCESS make three polls in all.
            assertEquals(3, polls.size());
            assertEquals("qrcodePolling", polls.get(0).getString("type"));
            assertEquals("scanQrcode", polls.get(2).getString("action"));
        } finally {
            // Cancelling in finally stops further polls even when an assertion fails.
            request.cancel();
            gateway.stop();
        }
    }

    /**
     * The page's same-face QR polling RPC without a polling section polls the action server with
     * its face token and no action, and the answer ends the RPC.
     */
    @Test
    public void pageRpcWithoutPollingSectionPolls() throws Exception {
        List<JSONObject> polls = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(OP_ACTION, body -> {
            polls.add(JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0));
            JSONObject answer = new JSONObject();
            // There is no result field and the first reply is already OK_SUCCESS, so one poll is
            // enough to end the RPC.
            answer.put("retcode", "OK_SUCCESS");
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        gateway.start();
        FaceVerifyJsApi api = new FaceVerifyJsApi();
        // Both callback methods discard the data and return 0; the test watches only the API's
        // pending requests.
        CLJsApiCallback page = new CLJsApiCallback(1, 1) {
            @Override
            public int doAndReleaseCallback(String data) {
                return 0;
            }

            @Override
            public int doAndReleaseCallbackAtFrontOfQueue(String data) {
                return 0;
            }
        };
        try {
            // The JSON holds only an RPC type and a face token, so the request has no polling
            // section and no action.
            FaceVerifyRequest rpc = FaceVerifyRequest.fromJson(
                    new org.json.JSONObject("{\"actionRpcType\":4,\"faceToken\":\"ftoken-42\"}"));
            api.performStartActionRpc(rpc, null, new BaseCubeJsApi.AsyncCallback<>(page));
            // The loop waits until the API's pending-request map is empty, which is how the end of
            // the RPC shows.
            for (int i = 0; i < 500 && !api.pendingRequests.isEmpty(); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(0, api.pendingRequests.size());
            assertEquals(1, polls.size());
            assertEquals("ftoken-42", polls.get(0).getString("ftoken"));
            assertEquals("qrcodePolling", polls.get(0).getString("type"));
        } finally {
            // If the wait timed out, this cancels any request still pending, so it cannot keep
            // polling after the gateway stops.
            for (BaseRequest request : api.pendingRequests.values()) {
                request.cancel();
            }
            gateway.stop();
        }
    }
}
