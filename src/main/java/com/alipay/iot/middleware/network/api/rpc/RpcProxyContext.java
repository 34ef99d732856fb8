/*
 * Mutable holder that keeps an RPC proxy together with its RpcInvokeContext and the gateway type
 * it was made for.
 */
package com.alipay.iot.middleware.network.api.rpc;

import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-network", Level = "framework")
public class RpcProxyContext<T> {
    /**
     * All three fields are public and unchecked, so the no-argument constructor leaves each one
     * null until it is assigned.
     */
    public String gatewayType;
    public T rpcProxy;
    public RpcInvokeContext rpcInvokeContext;

    public RpcProxyContext() {
    }

    public RpcProxyContext(T rpcProxy, RpcInvokeContext rpcInvokeContext, String gatewayType) {
        this.rpcProxy = rpcProxy;
        this.rpcInvokeContext = rpcInvokeContext;
        this.gatewayType = gatewayType;

    }
}
