/*
 * Carries failures of the H5 RPC path as an RpcException subtype. H5RpcHelper.rpcCall throws it
 * with the original code for RpcException failures and with code 10 for any other Throwable,
 * keeping the cause attached. Each constructor passes its arguments to the matching RpcException
 * constructor.
 */
package com.alipay.iot.framework.h5.rpc;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level =  "container" , Product = "容器")
public class H5RpcException extends RpcException {
    public H5RpcException(Integer errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public H5RpcException(Integer errorCode, Throwable t) {
        super(errorCode, t);
    }

    public H5RpcException(Integer errorCode, String errorMessage, Throwable t) {
        super(errorCode, errorMessage, t);
    }

    public H5RpcException(String errorMessage) {
        super(errorMessage);
    }
}
