/*
 * Routes a call, named by module and method, with a raw parameter map to the Python side and
 * returns an untyped result.
 */
package com.alipay.iot.middleware.clientaibiz.impl.internalapi;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 当调用到某个方法时，Python端进行分发调度器
 * 具体的分发和调度，有python层实现
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IClientAIPythonMethodDispatcher {
    Object distribute(String moduleName, String methodName, Map parameters);
}
