/*
 * Receives resources pushed through the SDK channel and forwards the whole list to a delegate,
 * marking each item as pushed so later handling can tell pushes from fetches.
 */
package com.alipay.iot.middleware.dynamicrelease.source.resource;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.middleware.dynamicrelease.adapter.IoTResourceDeliveryDelegateAdapter;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.resource.ResourceDeliveryCallback;

import java.util.List;

public class IoTResourceDeliveryCallback extends ResourceDeliveryCallback {
    private static final String TAG = "DL_" + IoTResourceDeliveryCallback.class.getSimpleName();

    private final IoTResourceDeliveryDelegate resourceDeliveryDelegate;

    public IoTResourceDeliveryCallback(IoTResourceDeliveryDelegateAdapter deliveryDelegateAdapter) {
        // Each callback owns its own delegate bound to the given adapter; building it also
        // replaces the shared instance returned by IoTResourceDeliveryDelegate.getInstance.
        resourceDeliveryDelegate = new IoTResourceDeliveryDelegate(deliveryDelegateAdapter);
    }

    /**
     * 通道推送
     *
     * @param applicationId
     * @param list
     */
    @Override
    public void onResourceDelivery(String applicationId, List<ResourceBaseInfo> list) {
        BioLog.i(TAG, "onResourceDelivery applicationId:" + applicationId + ",list:" + list);
        if (resourceDeliveryDelegate != null) {
            // The applicationId is only logged; passing true marks every item in the list as
            // pushed.
            resourceDeliveryDelegate.delegateResourceHandle(list, true);
        }
    }
}
