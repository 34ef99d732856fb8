package com.alipay.mobile.common.transport.rpc;

import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpWorker;

/** Worker for a gateway RPC: the operation travels in the Operation-Type header. */
public class RpcHttpWorker extends HttpWorker {

    public RpcHttpWorker(HttpManager httpManager, HttpUrlRequest request) {
        super(httpManager, request);
    }
}
