/*
 * Holds the outcome of an IPC call: a success flag, a sub-code, an error code, and a typed result
 * value.
 */
package com.alipay.iot.framework.okipc.api.channel;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Name: IPC 响应
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework",
    Product = "\u5bb9\u5668")
public class IpcResponse<T> {

    public boolean success;

    public String subCode;

    public int errCode;
    
    public T result;
}
