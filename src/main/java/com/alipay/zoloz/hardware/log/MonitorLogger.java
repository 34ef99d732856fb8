package com.alipay.zoloz.hardware.log;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Performance debug values of the camera layer (AE, gain…), written to the hardware log.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public final class MonitorLogger {
    private MonitorLogger() {
    }

    private static final java.util.Map<String, String> PERFORMANCE = new java.util.concurrent.ConcurrentHashMap<>();

    public static void performance(String key, String value) {
        Log.d("MonitorLogger", "performance: " + key + "=" + value);
        if (key != null && value != null) {
            PERFORMANCE.put(key, value);
        }
    }

    /** The values written so far, for the flow's performance record. */
    public static java.util.Map<String, String> getPerformance() {
        return new java.util.HashMap<>(PERFORMANCE);
    }
}
