/*
 * The services a host provides to the monitors: configuration lookup by monitor name, delivery of
 * reports with string parameters, extra fields per monitor tag, and logging with or without a
 * Throwable.
 */
package com.alipay.iot.barreleye.ptrace;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public interface IAPMDependence {
    APMConfigs.BaseConfig getConfigForMonitor(String monitorName);

    void onReport(String monitorTag, Map<String, String> params);

    Map<String, String> getExtrasForMonitor(String monitorTag);

    void print(String tag, String str);

    void print(String tag, String str, Throwable throwable);
}
