/*
 * Runs on the main looper and stamps the watcher's loopReadyTime with the current elapsed
 * realtime; setting that field is what makes HomePageRenderWatcher.shouldStop return true.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class HomePageRenderTask implements Runnable {
    final HomePageRenderWatcher watcher;

    HomePageRenderTask(HomePageRenderWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        watcher.loopReadyTime = new AtomicLong(SystemClock.elapsedRealtime());
    }
}
