package app.zim.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.zoloz.general.zimid.ZimInfo;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrepareZimIdServiceTest {
    private static final String OP_FACE_INIT = "alipay.customer.zoloz.smilepay.faceinit";

    /** The face-init RPC carries the device's meta info and the flow's app id; the zimId the server gives is handed out once, then a new one needs the meta info again. */
    @Test
    public void zimIdIsPreparedByTheFaceInitRpc() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        List<JSONObject> requests = new CopyOnWriteArrayList<>();
        gateway.serve(OP_FACE_INIT, body -> {
            JSONObject request = JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0);
            requests.add(request);
            JSONObject zim = new JSONObject();
            zim.put("zimId", "zim-" + request.getJSONObject("merchantInfo").getString("appId"));
            JSONObject response = new JSONObject();
            response.put("retcode", "OK");
            response.put("result", zim.toJSONString());
            return response.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        gateway.start();
        try {
            PrepareZimIdService service = new PrepareZimIdService();
            JSONObject prepare = new JSONObject();
            prepare.put("appId", "app-1");
            PrepareZimIdService.requestZimId2(service, "{\"appVersion\":\"6.1\",\"remoteLogID\":\"log-1\"}", new JSONObject(), prepare);

            assertEquals(1, requests.size());
            assertEquals("6.1", requests.get(0).getString("appVersion"));
            ZimInfo zim = service.getZimId2();
            assertNotNull(zim);
            assertEquals("zim-app-1", zim.zimId);
            assertEquals("log-1", zim.remoteLogID);

            // no face-pay service hands the meta info to a new preparation
            assertNull(service.getZimId2());
            assertEquals(ZcodeConstants.ZCODE_GET_METAINFO_ERROR, service.getErrorCode());
        } finally {
            gateway.stop();
        }
    }

    /** A zimId prepared with a config that has an extInfo serves a later flow that brings the same config. */
    @Test
    public void preparedZimIdServesALaterFlowWithTheSameConfig() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        List<JSONObject> requests = new CopyOnWriteArrayList<>();
        gateway.serve(OP_FACE_INIT, body -> {
            requests.add(JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0));
            return "{\"retcode\":\"OK\",\"result\":\"{\\\"zimId\\\":\\\"zim-1\\\"}\"}".getBytes(StandardCharsets.UTF_8);
        });
        gateway.start();
        PrepareZimIdService service = new PrepareZimIdService();
        try {
            String config = "{\"appId\":\"app-1\",\"extInfo\":{\"shop\":\"s1\"}}";
            PrepareZimIdService.requestZimId2(service, "{\"appVersion\":\"6.1\"}", new JSONObject(), JSON.parseObject(config));
            Map<String, Object> params = new HashMap<>();
            params.put("verifyInitConfig", "{}");
            params.put("prepareZimIdConfig", config);

            ZimInfo zim = service.getZimIdWithParams(params);
            assertNotNull(zim);
            assertEquals("zim-1", zim.zimId);
            assertEquals(1, requests.size());
        } finally {
            service.stop();
            gateway.stop();
        }
    }
}
