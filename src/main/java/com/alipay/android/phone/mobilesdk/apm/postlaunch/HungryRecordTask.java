/*
 * Runnable that turns a finished HungryStopwatch reading into a HungryMetaData sample and appends
 * it to two collections reached through the owner's watcher.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class HungryRecordTask implements Runnable {

    final HungryStopwatch               timer;
    final SensitiveProbeCallback owner;

    HungryRecordTask(SensitiveProbeCallback autoStopWatcher, HungryStopwatch autoStopTimer) {
        this.owner = autoStopWatcher;
        this.timer = autoStopTimer;
    }

    @Override
    public final void run() {
        // Any Throwable, including one from a null owner, watcher or collection, is logged here
        // rather than passed to the thread running the task.
        try {
            long elapsedTime = timer.getDuration();
            // The stop time becomes the sample timestamp, and the same object is added to both
            // collections, so both share it.
            HungryMetaData metadata = new HungryMetaData(elapsedTime, timer.stopTime);
            owner.watcher.delaySamples.add(metadata);
            owner.watcher.recentDelays.add(metadata);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("IAutoStopWatcher", "post runnable failed.", t);
        }
    }
}
