package com.alipay.iot.middleware.dynamicrelease.storage;

import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Listener for add, change and delete events on stored resources, limited to the type returned by
 * getResourceType.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface ResourceStateChangeListener {

    /**
     * 当有新的资源可用时会调用此方法
     * @param item 资源信息
     */
    void onResourceAdded(ResourceItem item);

    /**
     * 当有资源被修改时会调用此方法
     * @param item 资源信息
     */
    void onResourceChanged(ResourceItem item);

    /**
     * 当有资源被移除时会调用此方法
     * @param item 资源信息
     */
    void onResourceDeleted(ResourceItem item);

    /**
     * @return 监听的资源类型
     */
    String getResourceType();
}
