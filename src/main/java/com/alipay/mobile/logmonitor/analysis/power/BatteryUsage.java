package com.alipay.mobile.logmonitor.analysis.power;

import com.alipay.mobile.framework.MpaasClassInfo;

/** How this app used the battery since the stats were reset: times in ms, power in mAs. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class BatteryUsage {

    public long cpuTime;
    public long wakelockTime;
    public long wifiScanningTime;
    public long sensorTime;
    public double totalPower;
    public String drainDetail;
    public String topDrainName;
    public double topDrainPower;
    public long topDrainTimespan;

    @Override
    public String toString() {
        return "cpu=" + cpuTime + ", wakelock=" + wakelockTime + ", wifiScan=" + wifiScanningTime + ", sensor="
                + sensorTime + ", power=" + totalPower + ", top=" + topDrainName;
    }
}
