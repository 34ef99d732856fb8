/*
 * Serves as the one RPC service that callers can hold before the real implementation exists,
 * passing each call on to whatever service setMpaasRpcService last stored. Until one is set,
 * getRpcProxy logs a warning and returns null, and getRpcInvokeContext returns null.
 */
package com.alipay.mobile.framework.service.common;

import android.util.Log;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

/**
 * The program's RPC service: hands each call to the service set with setMpaasRpcService.
 */
public class MpaasRpcServiceFactory extends MpaasRpcService {
    private static final String TAG = "MpaasRpcServiceFactory";
    private static final MpaasRpcServiceFactory INSTANCE = new MpaasRpcServiceFactory();
    private static volatile MpaasRpcService service;

    public static MpaasRpcServiceFactory getInstance() {
        return INSTANCE;
    }

    public static void setMpaasRpcService(MpaasRpcService rpcService) {
        service = rpcService;
    }

    /**
     * Null while no service is set.
     */
    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        // The volatile field is read into a local once, so the null check and the call use the
        // same service even if another thread replaces it in between.
        MpaasRpcService current = service;
        if (current == null) {
            Log.w(TAG, "no rpc service set, no proxy for " + clazz);
            return null;
        }
        return current.getRpcProxy(clazz);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        MpaasRpcService current = service;
        return current == null ? null : current.getRpcInvokeContext(proxy);
    }
}
