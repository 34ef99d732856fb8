/*
 * Empty abstract class that declares no fields or methods, so subclasses inherit nothing but the
 * type itself.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public abstract class AbstractFacepayRequest {
}
