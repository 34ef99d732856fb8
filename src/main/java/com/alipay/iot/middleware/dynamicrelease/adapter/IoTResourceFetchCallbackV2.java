/*
 * Receives the result of a resource load request. Only when the load succeeded does it pass the
 * list to its own delegate, with isFromPush false.
 */
package com.alipay.iot.middleware.dynamicrelease.adapter;

import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceFetchCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 2.0 resource load callback from dcp
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IoTResourceFetchCallbackV2 implements LoadResourceCallback {
    public static final String TAG = "DL_" + IoTResourceFetchCallback.class.getSimpleName();
    /**
     * Building this delegate in the constructor also replaces the delegate class's static shared
     * instance.
     */
    private final IoTResourceDeliveryDelegateV2 resourceDeliveryDelegate;

    public IoTResourceFetchCallbackV2(IoTResourceDeliveryDelegateAdapter delegateAdapter) {
        this.resourceDeliveryDelegate = new IoTResourceDeliveryDelegateV2(delegateAdapter);
    }

    @Override
    public void onResourceLoaded(boolean success, List<ResourceInfo> list) {
        // A null list is logged as size 0.
        BioLog.i(TAG, "[DCP-Merge] DCP2.0 onGetResource success:" + success + ",list size:" + (list == null ? 0 : list.size()));
        // A failed load is dropped without any report. A successful load with a null list still
        // reaches the delegate, which reports code "1".
        if(success && resourceDeliveryDelegate != null){
            resourceDeliveryDelegate.delegateResourceHandle(list, false);
        }
    }
}
