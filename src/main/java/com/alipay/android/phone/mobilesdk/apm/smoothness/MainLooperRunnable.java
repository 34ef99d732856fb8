/*
 * Runnable that forwards each run to the monitor's onMainLooperTask, so the monitor can be posted
 * as a task without implementing Runnable itself.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class MainLooperRunnable implements Runnable {
    final MainLooperMonitor monitor;

    MainLooperRunnable(MainLooperMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        this.monitor.onMainLooperTask();
    }
}
