package com.alipay.iot.framework.soldetec.api;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The SoldeTec service callback is used to receive the callbacks from the called SoldeTec service for initiaitve usage.
 * <p>
 * The {@link SoldeTecServiceCallback#onResponse(ServiceResult)} will be called when the initiative invoking
 * is finished.
 * <p>
 * The {@link SoldeTecServiceCallback#onEvent(String, String, Bundle)} will be called when the SoldeTecService
 * is supporting for asynchronous callbacks
 *
 * @see {@link SoldeTecServiceCallback#onResponse(ServiceResult)}, {@link SoldeTecServiceCallback#onEvent(String, String, Bundle)}
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public interface SoldeTecServiceCallback {


    /**
     * The {@link SoldeTecServiceCallback#onEvent(String, String, Bundle)} will be called when the SoldeTecService
     * is supporting for asynchronous callbacks
     * <p> how the sender identify the appId, it is OK to be null.
     *
     * @param eventName  event name
     * @param data         extension param
     */
    void onEvent(String appId, String eventName, Bundle data);

    /**
     * The {@link SoldeTecServiceCallback#onResponse(ServiceResult)} will be called when the initiative invoking
     * is finished.
     *
     * @param result  result
     */
    void onResponse(ServiceResult result);
}
