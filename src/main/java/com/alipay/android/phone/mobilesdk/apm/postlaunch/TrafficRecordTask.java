/*
 * Builds a span from the watcher's last begin time to the timestamp fixed at construction, appends
 * it to the watcher's two sample collections and links it after the previous span.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class TrafficRecordTask implements Runnable {

    final long            timestamp;
    final MainThreadTrafficWatcher watcher;

    TrafficRecordTask(MainThreadTrafficWatcher watcher, long timestamp) {
        this.watcher = watcher;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        TrafficMetaData metadata = new TrafficMetaData(watcher.lastBeginTime,
                timestamp);
        watcher.samples.add(metadata);
        watcher.recentSamples.add(metadata);
        // The first span has no predecessor, so only later spans set a nextMetaData link.
        if (watcher.currentSample != null) {
            watcher.currentSample.nextMetaData = metadata;
        }
        watcher.currentSample = metadata;
    }
}
