/*
 * Receives messages pushed under a subscribed action, already decoded; response is null when the
 * bytes were missing or could not be decoded.
 */
package com.alipay.iot.sdk.ipc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageV3;

@MpaasClassInfo(ExportJarName="api", BundleName="iot-middleware-device", Product="基础组件", Level="framework")
public interface IpcSubscribeCallback {
    void onRecvSubscribeIpcMsg(String actionName, GeneratedMessageV3 response);
}
