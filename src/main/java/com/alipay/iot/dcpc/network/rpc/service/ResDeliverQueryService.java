/*
 * Declares the resource delivery RPC operations. Each method carries an operation name, which
 * selects the remote call, and a signature check flag set to "yes". Requests and responses are the
 * generated protobuf message types from the transport schema.
 */
package com.alipay.iot.dcpc.network.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceSyncLibraryMessage;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
                ExportJarName = "unknown",
                Level = "framework",
                Product = "框架")
public interface ResDeliverQueryService {
    /**
     * Despite the method name, this maps to the queryV2 operation using the V2 request and
     * response types.
     */
    @OperationType("com.alipay.sdaappdist.resdeliver.queryV2")
    @SignCheck("yes")
    ResourceDeliverQueryV2.ResourceDeliverQueryResponse resDeliverQuery(ResourceDeliverQueryV2.ResourceDeliverQueryRequest resourceDeliverQueryRequest);


    /**
     * The V1-named method maps to the unversioned query operation and uses the older
     * ResourceDeliverQuery message types.
     */
    @OperationType("com.alipay.sdaappdist.resdeliver.query")
    @SignCheck("yes")
    ResourceDeliverQuery.ResourceDeliverQueryResponse resDeliverQueryV1(ResourceDeliverQuery.ResourceDeliverQueryRequest resourceDeliverQueryRequest);



    /**
     * Sync library request, using the syncLibrary operation and the SynclibraryRequest and
     * SynclibraryResponse types.
     */
    @OperationType("com.alipay.sdaappdist.resdeliver.syncLibrary")
    @SignCheck("yes")
    ResourceSyncLibraryMessage.SynclibraryResponse resDeliverSyncLibrary(ResourceSyncLibraryMessage.SynclibraryRequest syncLibraryRequest);

}
