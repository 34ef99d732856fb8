/*
 * Declares an empty final class that carries only MpaaS bundle metadata through its annotation.
 */
package com.alipay.mobile.common.nbnet.integration;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class NetworkIntegration {
}
