/*
 * Empty class that carries only the framework class-info annotation.
 */
package com.alipay.android.iot.iotsdk.transport.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class HelloRpc {
}
