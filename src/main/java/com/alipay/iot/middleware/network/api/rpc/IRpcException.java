package com.alipay.iot.middleware.network.api.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Marks the RPC failures that BioRPCService's proxies throw.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IRpcException {
}
