/*
 * Declares two result-page queries that share the ResultPageQueryReq request type but return
 * different responses: the plain query result and the content-info result.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public interface ResultPageFacade {

    @SignCheck(value = "yes")
    @OperationType("com.alipay.iotbsp.resultpage.query")
    ResultPageQuery.ResultPageQueryRes comAlipayIotbspResultpageQuery(ResultPageQuery.ResultPageQueryReq req);

    /**
     * Takes the same request type as the query above but runs under a separate operation string.
     */
    @SignCheck(value = "yes")
    @OperationType("com.alipay.iotbsp.resultpage.content.query")
    ResultPageQuery.ResultPageQueryContentInfoRes comAlipayIotbspResultpageContentQuery(ResultPageQuery.ResultPageQueryReq req);
}
