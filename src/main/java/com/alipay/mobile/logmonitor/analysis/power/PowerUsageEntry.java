/*
 * Holds one battery usage row for a drain type and app uid. It keeps the raw per-consumer values,
 * a headline value taken from the first of them, and counters for CPU, wake locks, TCP traffic,
 * Wi-Fi, sensors and GPS. compareTo orders entries from largest value to smallest, so sorting a
 * list puts the heaviest consumers first. toString prints the counters and value on one line for
 * logging.
 */
package com.alipay.mobile.logmonitor.analysis.power;

import android.os.BatteryStats;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class PowerUsageEntry implements Comparable {
    /**
     * Holds the very array passed to the constructor; assigning a reference does not copy it.
     */
    public double[] values;

    /**
     * 耗电类型
     */
    public PowerUsageInfo.DrainType drainType;

    /**
     * 耗电大小
     */
    public double value;
    public String name;
    public BatteryStats.Uid uid;
    public String source;
    public double ratio;
    public double estimatedPower;

    public long cpuFgTime;
    public long usageTime;
    public long cpuTime;
    public long wakeLockTime;
    public double tcpPower;
    public long tcpBytesReceived;
    public long tcpBytesSent;
    public long wifiRunningTime;
    public long sensorTime;
    public long gpsTime;
    public long wifiScanTime;
    public long wifiLockTime;


    public long sessions;

    @Override
    public final int compareTo(Object obj) {
        // A non-PowerUsageEntry argument throws ClassCastException.
        PowerUsageEntry list = (PowerUsageEntry) obj;
        // Subtracts in reverse to get descending order: this.value 5 and other 8 give d = 3, so 1
        // is returned and this entry sorts after the larger one; if either value is NaN, d is NaN
        // and 0 is returned.
        double d = (list.value - this.value);
        if (d < 0d) {
            return -1;
        }
        if (d > 0) {
            return 1;
        }
        return 0;
    }

    public PowerUsageEntry(final PowerUsageInfo.DrainType drainType, BatteryStats.Uid uid, double[] displayConsumers) {
        this.values = displayConsumers;
        this.drainType = drainType;//耗电类型
        // The array needs at least one element: an empty array throws
        // ArrayIndexOutOfBoundsException, and null throws NullPointerException.
        this.value = displayConsumers[0];
        this.uid = uid;
    }

    @Override
    public final String toString() {
        return "usageTime:" + usageTime
                + " cpuTime:" + cpuTime
                + " gpsTime:" + gpsTime
                + " wifiRunningTime:" + wifiRunningTime
                + " cpuFgTime: " + cpuFgTime
                + " wakeLockTime:" + wakeLockTime
                + " tcpBytesReceived:" + tcpBytesReceived
                + " tcpBytesSent:" + tcpBytesSent
                + " wifiscanningTime:" + wifiScanTime
                + " tcppower:" + tcpPower
                + " wifilocktime:" + wifiLockTime
                + " sensorTime:" + sensorTime
                + " value:" + value;
    }
}
