/*
 * Declares one remote booth-build call using the same AvailableBuildMessage request and response
 * types as AvailableBoothFacade. It differs only in the operation type it is sent under, so the
 * two interfaces reach different remote operations with identical payloads.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.AvailableBuildMessage;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface DspBoothFacade {

        /**
         * Shares message types with AvailableBoothFacade but has a different operation type
         * string. Keep the two strings distinct or both calls would hit the same operation.
         */
        @OperationType("com.alipay.iotdsp.booth.build.pb")
        @SignCheck("yes")
        AvailableBuildMessage.BoothBuildRes comAlipayIotdspBoothBuildPb(AvailableBuildMessage.BoothBuildReq req);
}
