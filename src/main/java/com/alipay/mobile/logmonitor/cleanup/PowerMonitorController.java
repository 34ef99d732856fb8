package com.alipay.mobile.logmonitor.cleanup;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.util.power.PowerUsageCache;

/** Knows the processes whose power use the monitor reports. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PowerMonitorController {

    private static volatile PowerUsageCache cache;

    public PowerMonitorController(Context context) {
        cache = new PowerUsageCache(context);
    }

    public static void register(String processName) {
        PowerUsageCache usageCache = cache;
        if (usageCache != null && processName != null) {
            usageCache.registerProcess(processName);
        }
    }
}
