/*
 * Declares one remote call that sends an AvailableBuildMessage booth-build request and returns its
 * response. No implementation is shown; the annotations name the operation type the call goes out
 * under and turn on signature checking for it.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.AvailableBuildMessage;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface AvailableBoothFacade {

    /**
     * The OperationType value, not the Java method name, is what names this call for the RPC
     * framework. Changing the string changes which remote operation is reached.
     */
    @OperationType("com.alipay.iotdsp.available.build.pb")
    @SignCheck("yes")
    public AvailableBuildMessage.BoothBuildRes comAlipayIotdspAvailableBuildPb(AvailableBuildMessage.BoothBuildReq req);

}
