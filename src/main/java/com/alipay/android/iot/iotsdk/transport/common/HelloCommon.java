/*
 * An empty class with only a public no-argument constructor; it holds no state and does nothing.
 */
package com.alipay.android.iot.iotsdk.transport.common;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * transport
 */
@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class HelloCommon {
    public HelloCommon() {

    }
}
