/*
 * Sends face-pay action requests to a local mobile-gateway server on port 18700 and checks the
 * slow-upload report. The first test registers a handler for the action operation type and sets
 * the LDC state and gray router through RpcLdc. It then sends a request synchronously and checks
 * both the parsed reply and the headers the gateway saw. The second test registers no handler, so
 * the request fails and is mapped to a network error. The third feeds a flow whose RPC started two
 * seconds ago into the perf task manager, then polls the application's broadcasts for the report.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.PerfTaskManager;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.task.ZFaceFlowData;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ActionCenterTest {
    /**
     * The operation type under which the gateway routes the request to the registered handler.
     */
    private static final String OP_ACTION = "com.alipay.iotface.facepay.action";

    /** An action goes to the face-pay action server with the LDC unit of the flow's log id and the gray router; its reply comes back. */
    @Test
    public void actionReachesTheServerWithTheLdcUnit() throws Exception {
        Map<String, String> headers = new ConcurrentHashMap<>();
        // Overriding serve captures each request's headers before the gateway handles the request,
        // so the test can inspect them afterwards.
        MobileGatewayServer gateway = new MobileGatewayServer(18700) {
            @Override
            public Response serve(NanoHTTPD.IHTTPSession session) {
                headers.putAll(session.getHeaders());
                return super.serve(session);
            }
        };
        gateway.serve(OP_ACTION, body -> {
            // The body is a JSON array whose first element is the request, and the reply echoes
            // that request's action and bizId.
            JSONObject request = JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0);
            JSONObject answer = new JSONObject();
            answer.put("retcode", "OK_SUCCESS");
            answer.put("result", request.getString("action") + " by " + request.getString("bizId"));
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        gateway.start();
        try {
            // Sets the LDC state from this trace id; the header assertion below expects 37 as the
            // resulting unit.
            RpcLdc.parseLdcHeader("0a1b2c3d4e5f6a7b8c9d0e1f2a3b4c37");
            RpcLdc.setSofarouter("group-15");
            FacepayActionRequest request = new FacepayActionRequest();
            request.action = "query";
            request.bizId = "biz-15";
            // An anonymous subclass with no body supplies a BaseRequest instance to call
            // requestSync on.
            ActionResponse response = new BaseRequest() { }.requestSync(request);

            assertTrue(response.isSuccess);
            assertEquals("query by biz-15", response.result);
            // The unit may arrive under either of two header names, so the assertion accepts
            // whichever one is present.
            assertEquals("37", headers.containsKey("x-iot-ldc-uid") ? headers.get("x-iot-ldc-uid") : headers.get("x-mgs-ldc-uid"));
            assertEquals("group-15", headers.get("sofa-group-name"));
        } finally {
            // The static RPC state is cleared so that later requests carry no LDC or router
            // headers from this test.
            RpcLdc.setSofarouter(null);
            RpcLdc.parseLdcHeader(null);
            gateway.stop();
        }
    }

    /** An action the server does not answer is a network error that carries the gateway's code. */
    @Test
    public void unansweredActionIsANetworkError() throws Exception {
        // No handler is registered here, so the action goes unanswered.
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.start();
        try {
            FacepayActionRequest request = new FacepayActionRequest();
            request.action = "query";
            ActionResponse response = new BaseRequest() { }.requestSync(request);

            assertEquals("SMILE_NETWORK_ERROR", response.retcode);
            assertEquals(ZcodeConstants.ZCODE_NETWORK_ERROR, response.retSubCode);
            // rpcSubCode carries the gateway's code for the failed call.
            assertEquals(6000, response.rpcSubCode);
        } finally {
            gateway.stop();
        }
    }

    /** An upload reply that took over 1.5 s is reported to the device as a REPORT_RPC broadcast with the blob size and the time. */
    @Test
    public void slowUploadIsReportedByBroadcast() throws Exception {
        ZFaceFlowData flow = new ZFaceFlowData();
        flow.mBlobSize = 4096;
        // Backdating the RPC start by 2000 ms puts the elapsed time past the 1.5 s in the test's
        // description.
        flow.perfTaskData.mStartRpcTime = System.currentTimeMillis() - 2000;
        PerfTaskManager.getInstance().onUploadResponse(RuntimeEnvironment.getApplication(), flow);

        Intent report = null;
        // The outer loop polls the broadcasts up to 200 times at 20 ms intervals, about four
        // seconds, and stops once a REPORT_RPC intent has been found.
        for (int i = 0; i < 200 && report == null; i++) {
            Thread.sleep(20);
            List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent intent : sent) {
                if ("com.alipay.iot.ic.REPORT_RPC".equals(intent.getAction())) {
                    report = intent;
                }
            }
        }
        assertEquals("IoT_NetworkReport", report.getStringExtra("eventType"));
        assertEquals(4096, report.getLongExtra("size", 0));
        // The reported time is at least the 2000 ms by which the start was backdated.
        assertTrue(report.getLongExtra("time", 0) >= 2000);
    }
}
