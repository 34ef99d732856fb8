package com.alipay.iot.framework.soldetec.biz.task;

import com.alipay.android.iot.iotsdk.transport.schema.SoldetecServiceModel;
import com.alipay.android.iot.iotsdk.transport.schema.SyncSoldeTecServiceConfigModel;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;

/** The bus's calls to its server over the RPC gateway. */
public interface SoldeTecRpcFacade {
    @OperationType("alipay.iot.soldetec.service.config.sync")
    SyncSoldeTecServiceConfigModel.DeviceConfigServiceSyncRes syncServiceConfig(
            SyncSoldeTecServiceConfigModel.DeviceConfigServiceSyncReq req);

    @OperationType("alipay.iot.soldetec.service.invoke")
    SoldetecServiceModel.SoldetecServiceResponse invokeService(SoldetecServiceModel.SoldetecServiceRequest req);

    /** A proxy whose calls carry the terminal's auth product key (SoldeTec.setAuthPk). */
    static SoldeTecRpcFacade get() {
        MpaasRpcServiceFactory factory = MpaasRpcServiceFactory.getInstance();
        SoldeTecRpcFacade facade = factory.getRpcProxy(SoldeTecRpcFacade.class);
        RpcInvokeContext context = factory.getRpcInvokeContext(facade);
        String authPk = SoldeTec.getsAuthPk();
        if (context != null && authPk != null) {
            context.addRequestHeader("auth-product-key", authPk);
        }
        return facade;
    }
}
