package com.alipay.mobile.common.transport;

import com.alipay.mobile.common.transport.context.TransportContext;

/** Which channel a request takes, and the count of RPC failures in a row. */
public class TransportStrategy {
    private static volatile int rpcErrorCount;

    public static void fillCurrentReqInfo(boolean useLongLink, String protocol, TransportContext context) {
        TransportContext.ReqInfo info = new TransportContext.ReqInfo();
        info.protocol = protocol;
        info.useLongLink = useLongLink;
        context.currentReqInfo = info;
    }

    /** No operation is configured to fall back to a short link. */
    public static boolean isSupportShortLink(String operationType) {
        return false;
    }

    public static void increaseRpcErrorCount() {
        rpcErrorCount++;
    }

    public static void resetRpcErrorCount() {
        rpcErrorCount = 0;
    }
}
