/*
 * Holds one URL's report, overflow and degrade repeat thresholds; TrafficMonitorConfig.parseConfig
 * builds one from each urlList entry and keys it by URL in urlConfigs.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * URL重复流量监控策略
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class UrlRepeatConfig {
    public final int reportRepeat;
    public final int overflowRepeat;
    public final int degradeRepeat;
    /**
     * The config whose parse created this entry.
     */
    final TrafficMonitorConfig owner;

    public UrlRepeatConfig(TrafficMonitorConfig trafficMonitorConfig, int reportRepeat, int overflowRepeat, int degradeRepeat) {
        owner = trafficMonitorConfig;
        this.reportRepeat = reportRepeat;
        this.overflowRepeat = overflowRepeat;
        this.degradeRepeat = degradeRepeat;
    }
}
