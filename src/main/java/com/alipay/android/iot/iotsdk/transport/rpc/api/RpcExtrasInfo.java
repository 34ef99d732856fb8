/*
 * Carries the options handed to BifrostRpcService.setExtra, currently a single RpcSignCallback,
 * alongside string constants for signing-related header names and values and a default app key.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class RpcExtrasInfo {
    public static final String IOT_RPC_X_IOT_PRE_SIGN_KEY = "x-iot-pre-sign";
    public static final String IOT_RPC_X_IOT_PRE_SIGN_VAL = "md5hex";
    public static final String IOT_RPC_HEADER_AUTH_PRODUCT_KEY = "auth-product-key";
    public static final String IOT_RPC_DEFAULT_APPKEY = "iot_rpc_def_key";

    /**
     * May stay null if the caller never sets it.
     */
    private RpcSignCallback rpcSignCallback;

    public RpcSignCallback getRpcSignCallback() {
        return rpcSignCallback;
    }

    public void setRpcSignCallback(RpcSignCallback rpcSignCallback) {
        this.rpcSignCallback = rpcSignCallback;
    }
}
