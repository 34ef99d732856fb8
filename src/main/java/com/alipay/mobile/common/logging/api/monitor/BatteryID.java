package com.alipay.mobile.common.logging.api.monitor;

/**
 * Kinds of power use a BatteryModel reports.
 */
public enum BatteryID {
    STATISTIC, SAMPLE_STATS, SEND_BROADCAST, LOCATION, UNKNOWN;

    public String getDes() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
