/*
 * Receives the outcome of an auth request as a Bundle: onResult carries result data and onError
 * carries the failure reason.
 */
package com.alipay.bizoperation.framework.auth.api;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface AuthTokenCallback {
    void onResult(Bundle result);

    void onError(Bundle reason);
}
