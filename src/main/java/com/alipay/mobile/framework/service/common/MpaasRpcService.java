package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

/**
 * Makes RPC proxies of gateway interfaces (methods marked with OperationType).
 */
public abstract class MpaasRpcService {

    public abstract <T> T getRpcProxy(Class<T> clazz);

    /**
     * The context of a proxy made here, null for another object.
     */
    public abstract RpcInvokeContext getRpcInvokeContext(Object proxy);
}
