/*
 * Answers the member-param-transfer service code by returning the request parameters as a
 * successful result, keyed to the caller's request id. Other service codes get no onResult call
 * from this component, and its create, destroy and dismiss hooks do nothing.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
        BundleName = "iot-component-bizoperation",
        ExportJarName ="api",
        Level = "product",
        Product = "业务组件"
)
public class SoldeTecSmileMemberParamTransferComponent extends SoldeTecComponent {

    public static final String SERVICE_CODE_MEMBER_PARAM_TRANSFER = "SoldeTecSmileMemberParamTransfer";

    @Override
    public void onCreate(ServiceManager serviceManager) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void localService(LocalService localService, String serviceCode, Bundle requestParams, String requestId, Bundle callerInfo, String uniqueId) {
        if (TextUtils.equals(serviceCode, SERVICE_CODE_MEMBER_PARAM_TRANSFER)) {
            // requestParams goes into buildResult unchanged, together with the fixed true flag and
            // the OK_SUCCESS and SUCCESS strings.
            localService.onResult(serviceCode, LocalService.buildResult(true, "OK_SUCCESS", "SUCCESS", requestParams), requestId);
        }
    }


    @Override
    public void onDismiss(String serviceCode, Bundle callerInfo, String requestId) {

    }
}
