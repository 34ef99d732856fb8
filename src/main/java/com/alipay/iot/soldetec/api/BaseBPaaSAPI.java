/*
 * Declares an empty interface that carries container packaging metadata and has no methods.
 */
package com.alipay.iot.soldetec.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(Level = "container", Product = "容器", ExportJarName = "api", BundleName = "iot-framework-soldetec")
public interface BaseBPaaSAPI {
}
