package com.alipay.iot.framework.soldetec.api;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The SoldeTec service Listener is used to receive the callbacks from the SoldeTec service for initiaitve usage and passive usage.
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public interface SoldeTecServiceListener {


    /**
     * The {@link SoldeTecServiceListener#onResponse(String, String, Bundle, SoldeTecResponse)} will be called when the initiative invoking
     * is finished.
     *
     * @param serviceId  serviceId
     * @param result  result cotent
     */
    void onResponse(String appId, String serviceId, Bundle serialId, SoldeTecResponse result);

    /**
     * The {@link SoldeTecServiceListener#onCallStartService(String, String, Bundle)} will be called when the service call
     * is initiated.
     *
     * @param appId  target app
     */

    void onCallStartService(String appId, String serviceId, Bundle bundle);

    /**
     * The {@link SoldeTecServiceListener#onCallInvoke(String, String, Bundle)} will be called when the service call
     * is invoked.
     */

    void onCallInvoke(String appId, String serviceId, Bundle bundle);

    /**
     * The {@link SoldeTecServiceListener#onEvent(String, String, Bundle, String, String, Bundle)} will be called when application need to postEvent to client
     * is invoked.
     */
    void onEvent(String appId, String event, Bundle data, String bizType, String taskId, Bundle soldetecRequest);


    /**
     * The {@link SoldeTecServiceListener#onCallStopService(String, String, Bundle, Bundle)} will be called when application need to stop a soldetec service
     * is invoked.
     */
    void onCallStopService(String appId, String serviceId, Bundle params, Bundle extComponent);


}
