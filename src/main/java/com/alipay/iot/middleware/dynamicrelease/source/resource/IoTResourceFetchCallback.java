/*
 * Receives pull results from the IoT SDK and forwards them into the dynamic-release handling
 * chain. The constructor wraps the given delivery adapter in an IoTResourceDeliveryDelegate. Each
 * successful onGetResource hands the whole list to delegateResourceHandle with false as the second
 * argument. A failed fetch is only logged.
 */
package com.alipay.iot.middleware.dynamicrelease.source.resource;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.middleware.dynamicrelease.adapter.IoTResourceDeliveryDelegateAdapter;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.resource.GetResourceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public class IoTResourceFetchCallback extends GetResourceCallback {
    public final static String TAG = "DL_"
                                     + IoTResourceFetchCallback
                                         .class.getSimpleName();

    public IoTResourceFetchCallback(
                                    IoTResourceDeliveryDelegateAdapter deliveryDelegate) {
        resourceDeliveryDelegate = new IoTResourceDeliveryDelegate(
            deliveryDelegate);
    }

    @Override
    public void onGetResource(boolean isSuccess,
                              List<ResourceBaseInfo> list) {
        if (patchRedirect != null
            && PatchProxy.proxy(new Object[] { isSuccess ? (byte) 1 : (byte) 0, list },
            this, patchRedirect, false,
            "onGetResource(boolean,java.util.List)",
            new Class[] { boolean.class, List.class }, void.class).isSupported) {
            return;
        }
        BioLog.i(TAG, "onGetResource success:" + isSuccess
                      + ",list size:" + (list == null ? 0 : list.size()));
        // On success the list is forwarded even when it is null, which the size log above already
        // allows for.
        if (!isSuccess || resourceDeliveryDelegate == null) {
            return;
        }
        resourceDeliveryDelegate.delegateResourceHandle(list, false);
    }

    /**
     * Built once in the constructor around the adapter passed in.
     */
    private final IoTResourceDeliveryDelegate resourceDeliveryDelegate;

    public static ChangeQuickRedirect patchRedirect;
}
