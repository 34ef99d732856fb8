/*
 * Mutable default settings for the monitors, plus the global DEBUG switch that APMBox.setup turns
 * on. SmoothConfig defaults to a lag threshold score of 60, stores history under "apm_smoothness",
 * reports every 5*60*1000 = 300000 ms and uses a hit rate of 1000. Watchdog defaults to tracking
 * both the main thread and all threads, a sample interval of 1000, low and high thresholds of 4000
 * and 8000, limits of 800 descriptors, 200 threads and CPU usage 50, and dumps to "/sdcard".
 */
package com.alipay.iot.barreleye.ptrace;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class APMConfigs {
    /**
     * debug 日志暂时不输出
     */
    public static boolean DEBUG = false;

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public abstract static class BaseConfig {}
    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public static class SmoothConfig extends BaseConfig {
        public boolean isLimitTime = false;
        public String utdid; // 内部上报时，UTDID字段。

        // 历史数据存放在哪儿
        public String storeName = "apm_smoothness";

        // 多少分之内的为卡顿
        public int thresholdScore = 60;

        // 卡顿上报的毫秒间隔
        public long reportDuration = 5 * 60 * 1000;

        // 上报rate计算, 每多少UI事件里面 命中几个（HIGH + CONTINUOUS == hit)
        public int hitRate = 1000;
    }
    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public static class Watchdog extends BaseConfig {
        public boolean enableMainTrack = true;
        public boolean enableGlobalTrack = true;

        public long sampleInterval = 1000;

        /**
         * Defaults keep thresholdLow below thresholdHigh, with the high bound twice the low one.
         */
        public long thresholdLow = 4000;
        public long thresholdHigh = 8000;

        public int maxNumberOfFDs = 800;
        public int maxNumberOfThreads = 200;
        public long maxCpuUsage = 50L;

        public String dumpDirectory = "/sdcard";
    }
}
