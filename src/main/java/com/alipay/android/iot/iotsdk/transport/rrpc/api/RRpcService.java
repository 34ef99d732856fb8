package com.alipay.android.iot.iotsdk.transport.rrpc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 注册调用Handler
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface RRpcService {

    /**
     * 注册
     *
     * @param rrpcHandler Rrpc接口实现
     */
    void registerAll(Object rrpcHandler);

    /**
     * getRRpcInvokeContext
     * @return RRpcInvokeContext
     */
    RRpcInvokeContext getRRpcInvokeContext();
}
