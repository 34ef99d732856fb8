/*
 * Shared string keys: monitor names with the same values as the APMBox constants that setup looks
 * for in its list, and report type keys for lag, usage, descriptor leaks and the two ANR levels.
 */
package com.alipay.iot.barreleye.ptrace;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class APMConstants {
    // {watchDog}, {uiMonitor}, debug, {anr}, {leakCanary}

    public static final String MONITOR_ANR = "anr";
    public static final String MONITOR_SMOOTHNESS = "smoothness";
    public static final String MONITOR_LEAKCANARY = "leakcanary";
    public static final String MONITOR_WATCHDOG = "watchdog";
    public static final String DEBUG = "debug";

    /**
     * Report keys, separate from the monitor names above.
     */
    public static final String REPORT_SMOOTHNESS_LAG = "smoothness_lag";
    public static final String REPORT_SMOOTHNESS_USAGE = "smoothness_usage";
    public static final String REPORT_FD_LEAK = "fd_leak";
    public static final String REPORT_ANR_HIGH = "anr_high";
    public static final String REPORT_ANR_LOW = "anr_low";
}
