package com.alipay.iot.sdk.resource;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.service.resource.IResourceDeliveryCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 *  资源下发回调。
 */

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件",BundleName = "iot-middleware-device", Level = "framework")
public abstract class ResourceDeliveryCallback extends IResourceDeliveryCallback.Stub {

    /**
     *
     * @param resourceName 资源名称
     * @param resources  资源结果列表
     */
    @Override
    public abstract void onResourceDelivery(String resourceName, List<ResourceBaseInfo> resources);
}
