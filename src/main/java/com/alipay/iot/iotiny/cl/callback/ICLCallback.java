/*
 * Receives the outcome of an operation: onSuccess carries the typed result, and onFailed carries a
 * status code, a subcode and a message.
 */
package com.alipay.iot.iotiny.cl.callback;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

@Keep
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface ICLCallback<T> {
    void onSuccess(T t);

    void onFailed(int statusCode, int statusSubCode, String statusMessage);
}
