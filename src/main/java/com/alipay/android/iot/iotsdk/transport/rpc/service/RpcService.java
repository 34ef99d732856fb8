/*
 * Declares the single auth-apply call, which sends an IotAuthReq and returns an IotAuthRes.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public interface RpcService {

    @SignCheck(value = "yes")
    @OperationType("com.alipay.authcenter.iot.auth.apply")
    IotAuthModel.IotAuthRes comAlipayAuthcenterIotAuthApply(IotAuthModel.IotAuthReq req);
}
