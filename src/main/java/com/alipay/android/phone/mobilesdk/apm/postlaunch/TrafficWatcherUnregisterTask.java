/*
 * Runnable that, when run, removes the given traffic watcher from the printers of the
 * MainLooperLogger instance.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.android.phone.mobilesdk.apm.base.MainLooperLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class TrafficWatcherUnregisterTask implements Runnable {
    final MainThreadTrafficWatcher watcher;

    TrafficWatcherUnregisterTask(MainThreadTrafficWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        // Undoes the addPrinter call made by TrafficWatcherRegisterTask for the same watcher.
        MainLooperLogger.getInstance().removePrinter(watcher);
    }
}
