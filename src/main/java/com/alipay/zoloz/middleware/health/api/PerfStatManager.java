package com.alipay.zoloz.middleware.health.api;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The program's perf-stat tree as its other parts reach it: the registered PerfStatService.
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public final class PerfStatManager {
    private PerfStatManager() {
    }

    public static PerfStatService getInstance() {
        return (PerfStatService) ServiceManager.getInstance().getService2(PerfStatService.class.getName());
    }
}
