/*
 * Declares two remote calls for several booths at once: a build and a query. They take different
 * request types but return the same MultipleBoothRes, so callers can handle both results the same
 * way. Each call is tagged with its operation type and signature checking.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.MultipleBooth;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface MultipleBoothFacade {
    /**
     * Takes a MultipleBoothBuildReq and returns the MultipleBoothRes shared with the query call.
     */
    @OperationType("com.alipay.iotdsp.booth.multipleBuild")
    @SignCheck("yes")
    MultipleBooth.MultipleBoothRes comAlipayIotdspBoothMultipleBuild(MultipleBooth.MultipleBoothBuildReq req);

    /**
     * Takes a MultipleBoothQueryReq and returns the same response type as the build call.
     */
    @OperationType("com.alipay.iotdsp.booth.multipleQuery")
    @SignCheck("yes")
    MultipleBooth.MultipleBoothRes comAlipayIotdspBoothMultipleQuery(MultipleBooth.MultipleBoothQueryReq req);

}
