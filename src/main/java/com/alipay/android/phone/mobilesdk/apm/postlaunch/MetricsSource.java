/*
 * Supplies measured values as a string map; PostLaunchMonitor merges the maps of all watchers into
 * one report.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
interface MetricsSource {

    Map<String, String> getMetrics();
}
