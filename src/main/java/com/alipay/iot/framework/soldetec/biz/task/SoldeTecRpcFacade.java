/*
 * Declares the bus's two server operations, config sync and service invoke, each bound through
 * @OperationType to its gateway operation name, and builds the proxy used to call them.
 */
package com.alipay.iot.framework.soldetec.biz.task;

import com.alipay.android.iot.iotsdk.transport.schema.SoldetecServiceModel;
import com.alipay.android.iot.iotsdk.transport.schema.SyncSoldeTecServiceConfigModel;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The bus's calls to its server over the RPC gateway. */
public interface SoldeTecRpcFacade {
    @OperationType("alipay.iot.soldetec.service.config.sync")
    SyncSoldeTecServiceConfigModel.DeviceConfigServiceSyncRes syncServiceConfig(
            SyncSoldeTecServiceConfigModel.DeviceConfigServiceSyncReq req);

    @OperationType("alipay.iot.soldetec.service.invoke")
    SoldetecServiceModel.SoldetecServiceResponse invokeService(SoldetecServiceModel.SoldetecServiceRequest req);

    /** A proxy of the program's RPC service whose calls carry the terminal's auth product key (SoldeTec.setAuthPk). */
    static SoldeTecRpcFacade get() {
        // A new proxy context is fetched on every call, so the header carries the auth key current
        // at that moment. The config re-pull in RpcAuthTask relies on this through AppConfigTask.
        BioRPCService rpcService = ServiceManager.getInstance().getService(BioRPCService.class);
        RpcProxyContext<SoldeTecRpcFacade> context = rpcService.getRpcProxyContext("dual", SoldeTecRpcFacade.class);
        String authPk = SoldeTec.getsAuthPk();
        // Without an invoke context or an auth key, the proxy is returned with no auth header.
        if (context.rpcInvokeContext != null && authPk != null) {
            context.rpcInvokeContext.addRequestHeader("auth-product-key", authPk);
        }
        return context.rpcProxy;
    }
}
