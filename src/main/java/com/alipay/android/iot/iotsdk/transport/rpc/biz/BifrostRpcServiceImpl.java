/*
 * Implements BifrostRpcService by passing each call straight to the static native client. It does
 * no checks and keeps no state of its own, so whatever the native client stores is shared by every
 * instance of this class.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.biz;

import com.alipay.android.iot.iotsdk.transport.rpc.api.BifrostRpcService;
import com.alipay.android.iot.iotsdk.transport.rpc.api.RpcExtrasInfo;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcClientNative;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostRpcServiceImpl implements BifrostRpcService {

    @Override
    public void setExtra(RpcExtrasInfo rpcExtrasInfo) {
        BifrostRpcClientNative.setExtrasInfo(rpcExtrasInfo);
    }

    @Override
    public void setGlobalHeaders(Map<String, String> headers) {
        BifrostRpcClientNative.setGlobalHeaders(headers);
    }
}
