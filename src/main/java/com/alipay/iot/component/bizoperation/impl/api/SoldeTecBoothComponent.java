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
 * Handles the "BoothLocalService" component id: hands the request to BoothLocalService, which
 * answers the caller through localService with the same request id.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SoldeTecBoothComponent extends SoldeTecComponent {
    public static final String TAG = SoldeTecBoothComponent.class.getSimpleName();

    public static final String COMPONENT_ID = "BoothLocalService";

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void localService(final LocalService localService, final String componentId, final Bundle requestParams, final String requestId, Bundle callerInfo, String uniqueId) {
        BioLog.i(TAG, "localService componentId=" + componentId + ",id=" + requestId);
        if (TextUtils.equals(componentId, COMPONENT_ID)) {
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
