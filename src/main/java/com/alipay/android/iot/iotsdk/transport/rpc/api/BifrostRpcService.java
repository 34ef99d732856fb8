package com.alipay.android.iot.iotsdk.transport.rpc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Both setters act on the instance from BifrostRpcServiceFactory; the fallback instance ignores
 * them.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface BifrostRpcService {

    /**
     * set extra info for rpc service
     * @param rpcExtrasInfo
     */
    void setExtra(RpcExtrasInfo rpcExtrasInfo);

    /**
     * set headers
     * @param headers
     */
    void setGlobalHeaders(Map<String, String> headers);

}
