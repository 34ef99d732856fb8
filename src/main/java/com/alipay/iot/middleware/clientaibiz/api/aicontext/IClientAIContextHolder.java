/*
 * Single-method contract for any object that can supply an IClientAIContext on request, which
 * BaseAIContextRequester implements with a cached lookup.
 */
package com.alipay.iot.middleware.clientaibiz.api.aicontext;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IClientAIContextHolder {
    IClientAIContext getAIContext();
}
