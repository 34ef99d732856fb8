/*
 * Declares two remote calls, one to build and one to query, each with its own request and response
 * types from the BoothBuild and BoothQuery schemas. Both are tagged with an operation type and
 * signature checking, so neither holds any local logic.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.BoothBuild;
import com.alipay.android.iot.iotsdk.transport.schema.BoothQuery;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface BoothFacade {
    /**
     * Sends a BoothBuild request under the booth.build operation type and returns that schema's
     * response.
     */
    @OperationType("com.alipay.iotbsp.booth.build")
    @SignCheck("yes")
    BoothBuild.BoothBuildRes comAlipayIotbspBoothBuild(BoothBuild.BoothBuildReq boothBuildReq);

    /**
     * Runs a separate query operation with its own message types. It does not depend on a prior
     * build call in this interface.
     */
    @OperationType("com.alipay.iotbsp.booth.query")
    @SignCheck("yes")
    BoothQuery.BoothQueryRes comAlipayIotbspBoothQuery(BoothQuery.BoothQueryReq boothQueryReq);

}
