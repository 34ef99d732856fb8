/*
 * Re-wraps an RpcException as the API-level IRpcException, copying only its code and message
 * through the parent's code-and-message constructor.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import com.alipay.iot.middleware.network.api.rpc.IRpcException;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class BioRpcException extends RpcException implements IRpcException {

    public BioRpcException(RpcException e) {
        super(Integer.valueOf(e.getCode()), e.getMsg());
    }

}
