/*
 * Immutable set of one host's traffic limits, linked to the TrafficMonitorConfig that owns it. The
 * single constructor copies every argument into a final field without checking values or their
 * order.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Traffic limits of one host: sizes (bytes) that report, overflow and degrade, and how often each repeats. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class HostTrafficConfig {

    /**
     * Package-private back reference to the owning config.
     */
    final TrafficMonitorConfig owner;
    public final long reportSize;
    public final long overflowSize;
    public final long degradeSize;
    public final int reportRepeat;
    public final int overflowRepeat;
    public final int degradeRepeat;
    /**
     * The chunk threshold and the three chunk repeat counts form a second set of limits, separate
     * from the three sizes and their repeats.
     */
    public final long chunkSizeThreshold;
    public final int chunkReportRepeat;
    public final int chunkOverflowRepeat;
    public final int chunkDegradeRepeat;

    /**
     * Parameters come in field order, and several neighbours share a type (three longs, then three
     * ints). A swapped pair therefore compiles without any warning.
     */
    public HostTrafficConfig(TrafficMonitorConfig owner, long reportSize, long overflowSize, long degradeSize,
                             int reportRepeat, int overflowRepeat, int degradeRepeat, long chunkSizeThreshold,
                             int chunkReportRepeat, int chunkOverflowRepeat, int chunkDegradeRepeat) {
        this.owner = owner;
        this.reportSize = reportSize;
        this.overflowSize = overflowSize;
        this.degradeSize = degradeSize;
        this.reportRepeat = reportRepeat;
        this.overflowRepeat = overflowRepeat;
        this.degradeRepeat = degradeRepeat;
        this.chunkSizeThreshold = chunkSizeThreshold;
        this.chunkReportRepeat = chunkReportRepeat;
        this.chunkOverflowRepeat = chunkOverflowRepeat;
        this.chunkDegradeRepeat = chunkDegradeRepeat;
    }
}
