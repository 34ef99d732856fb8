/*
 * Callback that receives a single boolean reporting whether initialization finished successfully.
 */
package com.alipay.iot.sdk.xconnect.ack;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public interface InitCallback {
    void initFinished(boolean success);
}
