package com.alipay.zoloz.hardware.log;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Performance debug values of the camera layer (AE, gain…), written to the hardware log.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public final class MonitorLogger {
    private MonitorLogger() {
    }

    public static void performance(String key, String value) {
        Log.d("MonitorLogger", "performance: " + key + "=" + value);
    }
}
