/*
 * Receives the outcome of an AuthManager auth request; AuthManager calls at most one of these, on
 * the main looper, for each request.
 */
package com.alipay.bizoperation.framework.booth.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public interface AuthCallback {

    void onResult(String authToken);

    void onError(String errorCode, String errorMsg);
}
