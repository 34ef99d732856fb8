/*
 * Callback interface accepted by SoldeTecFrameworkService.registerSoldeTecResponseListener for
 * asynchronous responses.
 */
package com.alipay.iot.framework.soldetec.api;

import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * callback response content of asyncService to caller
 */

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public interface SoldeTecResponseListener {

    /**
     * Receives the app, service and request ids together with the SoldeTecResponse.
     */
    void onResponse(String appId, String serviceId, String requestId, SoldeTecResponse soldeTecResponse);
}
