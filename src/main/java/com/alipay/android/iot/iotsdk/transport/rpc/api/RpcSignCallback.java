/*
 * Callback that takes a utdid string and returns its signed form; RpcExtrasInfo holds one for the
 * RPC service.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface RpcSignCallback {

    /**
     * 数据再次签名
     * @param utdid
     * @return
     */
    public String sign(String utdid);

}
