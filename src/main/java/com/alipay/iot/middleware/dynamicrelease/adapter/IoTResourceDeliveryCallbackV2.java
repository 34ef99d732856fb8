/*
 * Receives pushed resource lists and passes each whole list to a delegate that wraps the adapter
 * given at construction. Items handled this way are flagged as coming from a push.
 */
package com.alipay.iot.middleware.dynamicrelease.adapter;

import com.alipay.iot.dcpc.api.callback.ResourceDeliveryCallback;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceDeliveryCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * receive resource delivery push
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IoTResourceDeliveryCallbackV2 implements ResourceDeliveryCallback {

    private static final String TAG = "DL_" + IoTResourceDeliveryCallback.class.getSimpleName();
    /**
     * Created once per callback. Constructing it also replaces the delegate class's static shared
     * instance with a new instance that has no adapter.
     */
    private final IoTResourceDeliveryDelegateV2 resourceDeliveryDelegate;

    public IoTResourceDeliveryCallbackV2(IoTResourceDeliveryDelegateAdapter delegateAdapter) {
        this.resourceDeliveryDelegate = new IoTResourceDeliveryDelegateV2(delegateAdapter);
    }

    @Override
    public void onResourceDelivery(String s, List<ResourceInfo> list) {
        // String concatenation prints a null list as "null", so this log line cannot fail on null
        // input.
        BioLog.i(TAG, "onResourceDelivery applicationId:" + s + ",list:" + list);

        if(resourceDeliveryDelegate != null) {
            // Passing true makes every converted item carry isFromPush = true. A null list is not
            // checked here; the delegate reports it as exception code "1".
            resourceDeliveryDelegate.delegateResourceHandle(list, true);
        }
    }
}
