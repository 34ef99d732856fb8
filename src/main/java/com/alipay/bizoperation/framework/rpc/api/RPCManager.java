package com.alipay.bizoperation.framework.rpc.api;

import com.alipay.iot.framework.api.service.LocalService;

import java.util.Map;

/**
 * Typed proxies of the gateway's RPC facades, with the per-call headers (user, trace id, timeout).
 */
public abstract class RPCManager extends LocalService {

    public abstract <T> T getRpcProxy(Class<T> proxy);

    public abstract <T> T getRpcProxy(Class<T> proxy, String uid);

    public abstract <T> T getRpcProxy(Class<T> proxy, String uid, String payTraceId);

    public abstract <T> T getRpcProxy(Class<T> proxy, Map<String, String> bizParam);

    /**
     * The gateway's trace id of the last call made through the proxy.
     */
    public abstract String getTraceId(Object rpcProxy);
}
