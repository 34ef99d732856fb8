/*
 * Empty marker interface that declares no methods, so implementing it adds no obligations.
 */
package com.alipay.iot.middleware.clientaibiz.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IActorInterface {
}
