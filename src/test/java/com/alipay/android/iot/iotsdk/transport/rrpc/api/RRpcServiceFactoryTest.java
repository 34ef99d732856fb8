package com.alipay.android.iot.iotsdk.transport.rrpc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishModel;
import com.alipay.android.iot.iotsdk.transport.schema.OperationQuery.OperationQueryReq;
import com.alipay.android.iot.iotsdk.transport.schema.OperationQuery.OperationQueryRes;
import com.alipay.bifrost.BifrostEnvUtils;
import com.alipay.bifrost.LongLink;
import com.alipay.mobile.framework.service.annotation.OperationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RRpcServiceFactoryTest {

    public interface ConfigQueryHandler {
        @OperationType("com.alipay.iot.device.config.query")
        OperationQueryRes query(OperationQueryReq request);
    }

    /** A call the server makes on the long link reaches the registered handler and its answer goes back under the call's id. */
    @Test
    public void serverCallReachesHandlerAndIsAnswered() throws Exception {
        BifrostEnvUtils.setContext(RuntimeEnvironment.getApplication());
        MqttActivateInfo activation = new MqttActivateInfo();
        activation.setBifrostHostInfo(new BifrostHostInfo("127.0.0.1:8443"));
        activation.setProductKey("pk01");
        activation.setDeviceName("dev01");
        activation.setPassword("secret");
        activation.setClientVersion("6.1.0");
        assertTrue(MqttServiceFactory.getInstance().activate(activation));

        final RRpcService rrpc = RRpcServiceFactory.getInstance();
        rrpc.registerAll(new ConfigQueryHandler() {
            @Override
            public OperationQueryRes query(OperationQueryReq request) {
                rrpc.getRRpcInvokeContext().addResponseHeader("Device-Sn", request.getSn());
                return OperationQueryRes.newBuilder().setRetCode("OK")
                        .setRetMessage(request.getConfigTagList(0) + "@" + request.getSn()).build();
            }
        });

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Operation-Type", "com.alipay.iot.device.config.query");
        OperationQueryReq request = OperationQueryReq.newBuilder()
                .addAllConfigTagList(Arrays.asList("volume")).setSn("SN0001").build();
        LongLink.deliver("rrpc/request", request.toByteArray(), headers, "req-42");

        MqttPublishModel reply = null;
        for (int i = 0; i < 50 && reply == null; i++) {
            for (MqttPublishModel m : LongLink.published) {
                if ("rrpc/response".equals(m.topicName) && "req-42".equals(m.bizReqId)) {
                    reply = m;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(reply);
        List<String> replyHeaders = Arrays.asList(reply.headersStrings);
        assertEquals("1000", replyHeaders.get(replyHeaders.indexOf("Result-Status") + 1));
        assertEquals("SN0001", replyHeaders.get(replyHeaders.indexOf("Device-Sn") + 1));
        OperationQueryRes answer = OperationQueryRes.parseFrom(reply.payload);
        assertEquals("OK", answer.getRetCode());
        assertEquals("volume@SN0001", answer.getRetMessage());
    }
}
