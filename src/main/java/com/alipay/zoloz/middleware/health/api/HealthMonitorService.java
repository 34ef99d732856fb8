/*
 * Declares the monitor's lifecycle calls: init with an Android Context and a Dependency, shutdown
 * with a flush flag, and getStatus. All three return an int, and the codes for getStatus are the
 * Status constants.
 */
package com.alipay.zoloz.middleware.health.api;

import android.content.Context;

import com.alipay.iot.framework.api.service.IServiceRequester;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public interface HealthMonitorService extends IServiceRequester {
    int init(Context context, Dependency dependency);

    int shutdown(boolean flush);

    int getStatus();

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
    interface Status {
        int UNINITED = 0;
        int STARTING = 1;
        int ACTIVE = 2;
        int STOPPING = 3;
    }
}
