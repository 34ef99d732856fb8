/*
 * Hands a module name and a raw parameter map to a Python-side node and returns an untyped result.
 */
package com.alipay.iot.middleware.clientaibiz.impl.internalapi;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 对于Python的运行时
 * 可以Dispatch流程
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IClientAIPythonDispatcherNode {
    Object process(String module, Map params);
}
