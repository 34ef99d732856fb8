/*
 * Receives the finished HungryStopwatch from the probe and posts a HungryRecordTask to the timer
 * thread, so recording runs on the same thread as the watcher's tick checks.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class SensitiveProbeCallback implements HungryStopwatchListener {
    final MainThreadSensitiveWatcher watcher;

    SensitiveProbeCallback(MainThreadSensitiveWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onTimerEnded(HungryStopwatch timer) {
        MainThreadSensitiveWatcher.getTimerHandler().post(
                new HungryRecordTask(this, timer)
        );
    }
}
