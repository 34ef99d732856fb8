/*
 * Holds the ResourceItemHandler that converted delivery items are sent to. The handler gets an
 * IoTResourceDeliveryStrategy in the constructor, before any caller can reach it through the
 * getter. A static table translates between numeric resource type codes and type names in both
 * directions.
 */
package com.alipay.iot.middleware.dynamicrelease.adapter;

import com.alipay.iot.middleware.dynamicrelease.source.ResourceItemHandler;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceDeliveryStrategy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * for dcp delegate task
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IoTResourceDeliveryDelegateAdapter {

    private static final String TAG = "DL_" + IoTResourceDeliveryDelegateAdapter.class.getSimpleName();
    public static final int TYPE_DISPATCH = 1;
    public static final int TYPE_RESET = 2;
    /**
     * One map serves both directions because no code is also a name: "2" gives "bundle" and
     * "bundle" gives "2". A key that is in neither set gives null.
     */
    public static Map<String, String> sResTypeMap = new HashMap<>();
    private ResourceItemHandler mResourceItemHandler = new ResourceItemHandler();

    static {
        sResTypeMap.put("1", "patch");
        sResTypeMap.put("2", "bundle");
        sResTypeMap.put("3", "tiny");
        sResTypeMap.put("7", "jservice");

        sResTypeMap.put("patch", "1");
        sResTypeMap.put("bundle", "2");
        sResTypeMap.put("tiny", "3");
        sResTypeMap.put("jservice", "7");
    }

    public IoTResourceDeliveryDelegateAdapter() {
        // The strategy is set here, so the handler returned by getResourceItemHandler always has
        // it in place.
        mResourceItemHandler.setResourceStrategy(new IoTResourceDeliveryStrategy());
    }

    public ResourceItemHandler getResourceItemHandler() {
        return mResourceItemHandler;
    }
}
