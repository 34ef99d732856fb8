/*
 * Runnable that, when run, adds the given traffic watcher as a printer on the MainLooperLogger
 * instance.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.android.phone.mobilesdk.apm.base.MainLooperLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class TrafficWatcherRegisterTask implements Runnable {
    final MainThreadTrafficWatcher watcher;

    TrafficWatcherRegisterTask(MainThreadTrafficWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        // TrafficWatcherUnregisterTask removes this same watcher object again.
        MainLooperLogger.getInstance().addPrinter(watcher);
    }
}
