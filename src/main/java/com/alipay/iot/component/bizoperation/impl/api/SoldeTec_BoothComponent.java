/*
 * Handles the booth component id by logging an event and then passing the request to the
 * BoothLocalService singleton through ThreadUtils.executeSerially. Every call is logged first,
 * whatever its id; calls with other ids stop there. The create, destroy and dismiss hooks do
 * nothing.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.soldetec.payresult.impl.booth.BoothLocalService;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(
        BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件"
)
public class SoldeTec_BoothComponent extends SoldeTecComponent {
    public static final String TAG = SoldeTec_BoothComponent.class.getSimpleName();

    public static final String COMPONENT_ID = "_BoothLocalService";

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
            // For a matching id, requestParams must not be null, because getString is called on it
            // directly. A missing boothToken puts null into business_id.
            String boothToken = requestParams.getString("boothToken");
            Map<String, String> map = new HashMap<>();
            map.put("unique_id", uniqueId);
            map.put("business_id",     boothToken);
            map.put("biz_code", componentId);
            // Event 101156 is recorded with the unique id, booth token and component id before the
            // booth request is queued.
            AlipayLoggerFactory.getEventLogger().event("101156", "soldetec", map);
            // The parameters are final so this Runnable can capture them. getContext is called
            // when the task runs, not when it is queued.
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
