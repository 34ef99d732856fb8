package com.alipay.mobile.common.logging.api.monitor;

/**
 * Kinds of performance record MonitorLogger.performance reports.
 */
public enum PerformanceID {
    MONITORPOINT_PERFORMANCE;

    public String getDes() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
