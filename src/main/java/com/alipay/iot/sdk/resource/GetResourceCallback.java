/*
 * Abstract binder stub that receives the answer to a resource request. Subclasses implement
 * onGetResource, which gets a done flag and a list of resource entries.
 */
package com.alipay.iot.sdk.resource;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.service.resource.IGetResourceCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 *  提供资源数据。
 *  资源提供者调用 {@link ResourceAPI#getResource} 获取资源数据并提供给资源管理器时，通过该回调方式提供。
 */
@MpaasClassInfo(ExportJarName = "api", Product = "基础组件",BundleName = "iot-middleware-device", Level = "framework")
public abstract class GetResourceCallback extends IGetResourceCallback.Stub {

    @Override
    public abstract void onGetResource(boolean isResourceDone, List<ResourceBaseInfo> resources);
}
