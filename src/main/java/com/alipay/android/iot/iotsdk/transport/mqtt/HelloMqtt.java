/*
 * Declares an empty class with only the mPaaS bundle annotation and no members.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class HelloMqtt {
}
