/*
 * Declares two remote operation-query calls, each with its own request and response types. Both
 * carry a sign-check annotation and are told apart only by their operation names.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.service;

import com.alipay.android.iot.iotsdk.transport.schema.ConfigServerOperationQuery;
import com.alipay.android.iot.iotsdk.transport.schema.OperationQuery;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface OperationQueryFacade {

    @SignCheck(value = "yes")
    @OperationType("com.alipay.iotbsp.operation.query")
    OperationQuery.OperationQueryRes comAlipayIotbspOperationQuery(OperationQuery.OperationQueryReq req);

    /**
     * Same query shape as the one above, but sent under the config-server operation name with
     * ConfigServerOperationQuery types.
     */
    @SignCheck(value = "yes")
    @OperationType("com.alipay.iotconfigserver.operation.query")
    ConfigServerOperationQuery.ConfigServerOperationQueryRes comAlipayIotconfigserverOperationQuery(ConfigServerOperationQuery.ConfigServerOperationQueryReq req);
}
