/*
 * Callback interface that delivers a remote request aimed at this side, with its context, target
 * service, method name and payload, and returns an ErrorCodeEnum result.
 */
package com.alipay.iot.sdk.xconnect.ack;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.iot.sdk.xconnect.XpContext;
import com.alipay.iot.sdk.xconnect.XpService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public interface CloudBusListener {
    ErrorCodeEnum remoteReqThis(XpContext xpContext, XpService xpService, String method, String payload);
}
