package com.alipay.iot.barreleye.ptrace.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Callback set passed to APMBoxAdapter.setup.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public interface IAPMDependence {

    /**
     * APMBoxAdapter never calls this or getExtrasForMonitor. Only onReport and the print methods
     * are wired there, and print is not forwarded.
     */
    public APMConfigs.BaseConfig getConfigForMonitor(String monitor);

    public Map<String, String> getExtrasForMonitor(String monitor);

    /**
     * Receives each event APMBox reports, keyed by monitor name.
     */
    public void onReport(String monitor, Map<String, String> eventData);

    /**
     * print a log
     *
     * @param level level name
     * @param msg   msg to print
     */
    public void print(String level, String msg);

    /**
     * print a log
     *
     * @param level level name
     * @param msg   msg to print
     * @param t     corresponding throwable
     */
    public void print(String level, String msg, Throwable t);
}
