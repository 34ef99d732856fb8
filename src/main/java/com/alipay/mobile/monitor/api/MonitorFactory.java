package com.alipay.mobile.monitor.api;

/** Where the monitor bundle leaves its context and timestamps for the rest of the app. */
public class MonitorFactory {

    private static volatile MonitorContext monitorContext;
    private static volatile TimestampInfo timestampInfo;

    public static void bind(MonitorContext context, TimestampInfo timestamps) {
        monitorContext = context;
        timestampInfo = timestamps;
    }

    public static MonitorContext getMonitorContext() {
        return monitorContext;
    }

    public static TimestampInfo getTimestampInfo() {
        return timestampInfo;
    }
}
