/*
 * Common acknowledgement contract: every ack type in this package receives a transport
 * ErrorCodeEnum, a result Bundle and a runningTime value through this single method.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public interface IxpAck {
    void ack(ErrorCodeEnum errorCodeEnum, Bundle bundle, long runningTime);
}
