/*
 * Starts a stub mobile gateway on port 18700 that answers the device-collect operation. It parses
 * the request and echoes its app name and version in the response message. The test then calls
 * that operation through typed proxies of the registry's BioRPCService for both gateway types. The
 * finally block stops the stub even when an assertion fails.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.android.iot.iotsdk.transport.rpc.service.DeviceInfoFacade;
import com.alipay.android.iot.iotsdk.transport.schema.IotDeviceInfoCollect;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;

import java.util.Collections;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayRpcServiceTest {
    /**
     * The same operation name is registered with the stub and counted at the end.
     */
    private static final String OP_COLLECT = "com.alipay.iotconfigserver.device.collect";

    /** Typed proxies of the registry's RPC service reach the gateway over the hub and over the mobile gateway. */
    @Test
    public void typedProxiesOverBothGateways() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        // The handler gets the raw protobuf request bytes and must return a serialized response.
        gateway.serve(OP_COLLECT, request -> {
            IotDeviceInfoCollect.IotDeviceInfoCollectReq req = IotDeviceInfoCollect.IotDeviceInfoCollectReq.parseFrom(request);
            return IotDeviceInfoCollect.IotDeviceInfoCollectResp.newBuilder().setSuccess(true).setCode("OK")
                    .setMessage("collected " + req.getAppName() + " " + req.getAppVersion()).build().toByteArray();
        });
        gateway.start();
        try {
            BioRPCService rpc = ServiceManager.getInstance().getService(BioRPCService.class);
            IotDeviceInfoCollect.IotDeviceInfoCollectReq req = IotDeviceInfoCollect.IotDeviceInfoCollectReq.newBuilder()
                    .setAppName("smile").setAppVersion("6.1").build();

            DeviceInfoFacade hub = rpc.getRpcProxy(BioRPCService.GATEWAY_TYPE_IOTHUB, DeviceInfoFacade.class);
            // "collected smile 6.1" is built from the request's app name and version, which proves
            // the request arrived intact.
            assertEquals("collected smile 6.1", hub.comAlipayIotconfigserverDeviceCollect(req).getMessage());

            RpcProxyContext<DeviceInfoFacade> mobile = rpc.getRpcProxyContext(BioRPCService.GATEWAY_TYPE_MOBILEGW, DeviceInfoFacade.class);
            // The context carries the gateway type it was asked for, next to the proxy.
            assertEquals(BioRPCService.GATEWAY_TYPE_MOBILEGW, mobile.gatewayType);
            assertTrue(mobile.rpcProxy.comAlipayIotconfigserverDeviceCollect(req).getSuccess());
            // A count of 2, one per proxy call, shows both calls were served by this stub.
            assertEquals(2, Collections.frequency(gateway.operations, OP_COLLECT));
        } finally {
            gateway.stop();
        }
    }
}
