/*
 * Plain data holder for BifrostRpcClientNative.request: a raw body, with headers and extra
 * parameters as string arrays.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostRpcRequest {
    public byte[]   body;
    public String[] headersStrings;
    public String[] extParams;
}
