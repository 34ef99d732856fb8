package com.alipay.android.iot.iotsdk.transport.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.android.iot.iotsdk.transport.rpc.service.OperationQueryFacade;
import com.alipay.android.iot.iotsdk.transport.schema.OperationQuery.OperationQueryReq;
import com.alipay.android.iot.iotsdk.transport.schema.OperationQuery.OperationQueryRes;
import com.alipay.bifrost.BifrostEnvUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class IoTRpcServiceImplTest {

    /** An operation query through the facade reaches the gateway and its configs come back. */
    @Test
    public void operationQueryGetsTheGatewaysConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BifrostEnvUtils.setContext(app);
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.configs.put("volume", "{\"level\":5}");
        gateway.start();
        try {
            OperationQueryFacade facade = new IoTRpcServiceImpl(app).getRpcProxy(OperationQueryFacade.class);
            OperationQueryRes res = facade.comAlipayIotbspOperationQuery(OperationQueryReq.newBuilder()
                    .addConfigTagList("volume").addConfigTagList("brightness").setSn("SN0001").build());
            assertEquals("SUCCESS", res.getRetCode());
            assertEquals(1, res.getConfigMapCount());
            assertEquals("{\"level\":5}", res.getConfigMapOrThrow("volume").getFinalConfig());
            assertTrue(gateway.operations.contains("com.alipay.iotbsp.operation.query"));
        } finally {
            gateway.stop();
        }
    }
}
