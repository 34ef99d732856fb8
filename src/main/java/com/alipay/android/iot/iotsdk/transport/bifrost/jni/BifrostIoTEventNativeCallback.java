/*
 * Static entry point that forwards the IoT SDK init-finished event to BifrostIoTEventHelper, which
 * then refreshes the HTTP DNS entries.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

import com.alipay.android.iot.iotsdk.transport.bifrost.biz.BifrostIoTEventHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostIoTEventNativeCallback {
    public static void onIoTSdkInitFinished() {
        BifrostIoTEventHelper.onIoTSdkInitFinished();
    }
}
