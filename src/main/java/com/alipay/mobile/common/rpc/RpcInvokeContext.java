package com.alipay.mobile.common.rpc;

import java.util.Map;

/**
 * Settings of the calls through one RPC proxy (headers, timeout, compression) and the response
 * headers of its last call.
 */
public interface RpcInvokeContext {
    void addRequestHeader(String name, String value);

    void setRequestHeaders(Map<String, String> headers);

    Map<String, String> getRequestHeaders();

    Map<String, String> getResponseHeaders();

    void setTimeout(long timeoutMillis);

    long getTimeout();

    void setCompress(boolean compress);

    boolean isCompress();
}
