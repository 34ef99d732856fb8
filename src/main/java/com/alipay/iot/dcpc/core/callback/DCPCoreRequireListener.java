/*
 * Listener contract extending ResourceRequireListener with core-level hooks. It declares the set
 * of ResourceInfo it monitors, and it is told when a core resource starts downloading or becomes
 * ready, and when an integration for an app version is ready or rolled back.
 */
package com.alipay.iot.dcpc.core.callback;

import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface DCPCoreRequireListener extends ResourceRequireListener {
    Set<ResourceInfo> getMonitorResources();

    void onCoreStartDownloading(ResourceInfo info);

    void onCoreResourceReady(ResourceInfo info);

    void onCoreIntegrationRollback(String appVersion, String resourceVersion, ResourceInfo info);

    void onCoreIntegrationResourceReady(String appVersion, ResourceInfo info);
}
