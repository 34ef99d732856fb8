/*
 * Declares one remote call that sends a collected device-info request and returns the matching
 * response. Its annotations name the remote operation and mark it for a sign check.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.IotDeviceInfoCollect;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface DeviceInfoFacade {

    @SignCheck("yes")
    @OperationType("com.alipay.iotconfigserver.device.collect")
    IotDeviceInfoCollect.IotDeviceInfoCollectResp comAlipayIotconfigserverDeviceCollect(IotDeviceInfoCollect.IotDeviceInfoCollectReq iotDeviceInfoCollectReq);
}
