package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.soldetec.payresult.impl.booth.BoothLocalService;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

/**
 * Handles the "SoldeTecAdsH5" component id: the H5 booth content. The caller's service code
 * fills its UI defaults (FillDefault.fillSoldeTecAdsH5), then BoothLocalService shows the content
 * and answers through localService with the same request id.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SoldeTecAdsH5Component extends SoldeTecComponent {
    public static final String TAG = SoldeTecAdsH5Component.class.getSimpleName();

    public static final String COMPONENT_ID = "SoldeTecAdsH5";

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void localService(final LocalService localService, final String componentId, final Bundle requestParams, final String requestId, Bundle callerInfo, String uniqueId) {
        BioLog.i(TAG, "localService componentId=" + componentId + ",id=" + requestId);
        if (TextUtils.equals(componentId, COMPONENT_ID) && requestParams != null) {
            FillDefault.fillSoldeTecAdsH5(requestParams, callerInfo == null ? null : callerInfo.getString("serviceCode"));
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    BoothLocalService.getInstance(getContext()).localService(localService, componentId, requestParams, requestId);
                }
            }, "BoothLocalService", "BoothLocalService");
        }
    }

    @Override
    public void onDismiss(String componentId, Bundle requestParams, String requestId) {
    }
}
