/*
 * Declares one signed RPC operation that sends a resource-delivery query request and returns the
 * matching response.
 */
package com.alipay.iot.sdk.biorost.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public interface ResDeliverQueryService {
    /**
     * The operation type string selects the remote operation, and SignCheck marks the call for
     * signing.
     */
    @OperationType("com.alipay.sdaappdist.resdeliver.query")
    @SignCheck("yes")
    ResourceDeliverQuery.ResourceDeliverQueryResponse resDeliverQuery(ResourceDeliverQuery.ResourceDeliverQueryRequest req);
}
