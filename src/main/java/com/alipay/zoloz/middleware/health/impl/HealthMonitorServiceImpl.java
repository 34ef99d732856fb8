/*
 * Exposes the health monitor as a framework LocalService by passing every HealthMonitorService
 * call to a single HealthMonitorCore. onCreate fetches PerfStatService from the ServiceManager and
 * hands it to the core, so it has to run before init for uploads and the checker to get a stat
 * source. onDestroy does nothing, so the monitor keeps its state until shutdown is called.
 */
package com.alipay.zoloz.middleware.health.impl;

import android.content.Context;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.IServiceRequester;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.Dependency;
import com.alipay.zoloz.middleware.health.api.HealthMonitorService;
import com.alipay.zoloz.middleware.health.api.PerfStatService;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class HealthMonitorServiceImpl extends LocalService implements HealthMonitorService {
    private static final String TAG = "HealthMonitorServiceImpl";
    private HealthMonitorCore innerImpl = new HealthMonitorCore();

    @Override
    public List<IServiceRequester.ServiceRequirement> getServiceRequirements() {
        return this.innerImpl.getServiceRequirements();
    }

    @Override
    public void onCreate(ServiceManager manager) {
        // Looked up by its interface name, which getServiceRequirements also lists; a null result
        // is stored as is, and the core then skips uploads.
        PerfStatService perfStatService = (PerfStatService) manager.getService2("com.alipay.zoloz.middleware.health.api.PerfStatService");
        this.innerImpl.perfStatService = perfStatService;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getStatus() {
        return this.innerImpl.getStatus();
    }

    @Override
    public int init(Context context, Dependency dependency) {
        return this.innerImpl.init(context, dependency);
    }

    @Override
    public int shutdown(boolean doCallback) {
        return this.innerImpl.shutdown(doCallback);
    }
}
