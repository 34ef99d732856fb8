/*
 * RPC service built on the framework implementation. The one-argument constructor supplies an
 * `IoTDefaultConfig`, so calls go through the IoT transport. Both constructors register the shared
 * check-sign interceptor.
 */
package com.alipay.android.iot.iotsdk.transport.rpc;

import android.content.Context;

import com.alipay.android.iot.iotsdk.transport.rpc.biz.CheckSignInterceptor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig;
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl;

/**
 * mpaas rpc service
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class IoTRpcServiceImpl extends MpaasRpcServiceImpl {

    public IoTRpcServiceImpl(final Context context){
        this(new IoTDefaultConfig(context),context);
    }

    public IoTRpcServiceImpl(MpaasDefaultConfig defaultParams, Context context) {
        // The interceptor is added right after the parent is set up, so every instance of this
        // service carries it.
        super(defaultParams, context);
        //公共拦截器
        addRpcInterceptor(CheckSignInterceptor.getDefaultCheckSignInterceptor());
    }
}
