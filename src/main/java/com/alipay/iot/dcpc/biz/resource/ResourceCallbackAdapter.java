/*
 * Holds process-wide registries of resource callbacks. One lazily created instance owns four
 * concurrent maps, three keyed by string and one keyed by an integer token, plus a counter that
 * issues those tokens. The getters return the live maps, so all callers add to and read from the
 * same shared tables.
 */
package com.alipay.iot.dcpc.biz.resource;

import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.api.callback.ResourceDeliveryCallback;
import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceCallbackAdapter {

    private static ResourceCallbackAdapter callbackAdapter = null;

    private Map<String, ResourceDeliveryCallback> mResourceNotifyCallback;

    private Map<String, LoadResourceCallback> mGetResourceHandleCallback;

    private Map<Integer, LoadResourceCallback> mGetCustomerResourceHandleCallback;

    private Map<String, ResourceExtraGetter> mResourceGetterCallback;

    /**
     * Starts at 0 in the initializer and changes only through recordCustomCallbackToken.
     */
    private volatile Integer customCallbackToken;

    public static ResourceCallbackAdapter getInstance() {
        if (callbackAdapter == null) {
            callbackAdapter = new ResourceCallbackAdapter();
        }
        return callbackAdapter;
    }

    public Map<String, ResourceDeliveryCallback> getResourceNotifyCallback() {
        return mResourceNotifyCallback;
    }

    public Map<String, LoadResourceCallback> getGetResourceHandleCallback() {
        return mGetResourceHandleCallback;
    }

    public Map<Integer, LoadResourceCallback> getCustomerResourceHandleCallback() {
        return mGetCustomerResourceHandleCallback;
    }

    public Map<String, ResourceExtraGetter> getResourceGetterCallback() {
        return mResourceGetterCallback;
    }

    public Integer getCustomCallbackToken() {
        return customCallbackToken;
    }

    // 递增后返回新的 token
    public synchronized Integer recordCustomCallbackToken() {
        // The pre-increment runs under the lock, so each caller gets a distinct value: the first
        // call returns 1, the next returns 2. getCustomCallbackToken returns the current value
        // without changing it.
        return ++customCallbackToken;
    }

    {
        // Concurrent maps let callbacks be registered and looked up from different threads without
        // extra locking.
        mResourceNotifyCallback = new ConcurrentHashMap<>();
        mGetResourceHandleCallback = new ConcurrentHashMap<>();
        mGetCustomerResourceHandleCallback = new ConcurrentHashMap<>();
        mResourceGetterCallback =  new ConcurrentHashMap<>();
        customCallbackToken = 0;
    }

}
