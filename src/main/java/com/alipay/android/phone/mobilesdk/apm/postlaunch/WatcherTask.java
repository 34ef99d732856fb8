/*
 * Runs one tick of a watcher: it samples, stops if shouldStop holds or the tick limit has passed,
 * counts the tick, and reschedules itself while still running.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class WatcherTask implements Runnable {
    final WatcherBase watcher;

    WatcherTask(WatcherBase watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        watcher.sample(); // 进行采样

        //判断是否停止
        // 1. 如果判断满足停止条件
        // 2. 超时，超过180次采样则认为采样没有结果
        if (watcher.shouldStop() || watcher.tickCount > 180) {
            // The check runs before the increment, so at the 1 s interval the limit stops the
            // watcher on the 182nd tick, about three minutes in.
            watcher.stop();
        }

        watcher.tickCount += 1;

        //是否需要继续采样
        if (watcher.running) {
            WatcherBase.getTimerHandler().postDelayed(watcher.tickTask, watcher.intervalMillis);
        }

    }
}
