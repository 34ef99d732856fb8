/*
 * Remote operation for app distribution lookup: a DistributionAppQueryRequest goes in and a
 * DistributionAppQueryResponse comes back.
 */
package com.alipay.iot.sdk.device;

import com.alipay.android.iot.iotsdk.transport.schema.DistributionAppQuery;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface DistributionQueryService {
    /**
     * Marks the call for signature checking and binds it to the operation type string that names
     * the remote service method.
     */
    @SignCheck("yes")
    @OperationType("com.alipay.sdaappdist.distribution.queryApp")
    DistributionAppQuery.DistributionAppQueryResponse distributionAppQuery(DistributionAppQuery.DistributionAppQueryRequest query);
}
