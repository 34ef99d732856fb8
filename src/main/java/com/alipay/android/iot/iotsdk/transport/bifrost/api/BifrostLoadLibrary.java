/*
 * Single-method contract for loading the native Bifrost library. The factory supplies the
 * instance, and the check class calls it.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
    Level = "framework", Product = "基础组件")
public interface BifrostLoadLibrary {

    void loadLibrary();

}
