/*
 * One recorded span with start and stop times, linked to the following span so computeDurations
 * can derive both its own length and the gap before the next span begins.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class TrafficMetaData {
    final long startTimestamp;
    final long stopTimestamp;

    long       duration;
    long       interval;

    /**
     * Set by TrafficRecordTask when the following span is recorded; null on the latest span.
     */
    TrafficMetaData nextMetaData;

    public TrafficMetaData(long startTimestamp, long stopTimestamp) {
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
    }

    public final void computeDurations() {
        // Example: start 1000 and stop 1200 give duration 200; a next start of 1500 gives interval
        // 300.
        duration = stopTimestamp - startTimestamp;
        // With no next span, interval keeps its earlier value, 0 by default.
        if (nextMetaData != null) {
            interval = nextMetaData.startTimestamp - stopTimestamp;
        }
    }

    @Override
    public final String toString() {
        return "MetaData{" +
                "startTimestamp=" + startTimestamp +
                ", stopTimestamp=" + stopTimestamp +
                ", duration=" + duration +
                ", interval=" + interval +
                '}';
    }
}
