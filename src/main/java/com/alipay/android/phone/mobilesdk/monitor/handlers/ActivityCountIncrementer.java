/*
 * Runnable that raises by one the activity count kept on the ActivityLifecycleHandler it was built
 * with, each time it runs. On its first run only, it also calls
 * TianyanLoggingStatus.isMonitorBackground().
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class ActivityCountIncrementer implements Runnable {
    private boolean firstRun;

    ActivityCountIncrementer(ActivityLifecycleHandler activityLifecycleHandler) {
        this.handler = activityLifecycleHandler;
        this.firstRun = true;
    }

    final ActivityLifecycleHandler handler;

    @Override
    public final void run() {
        handler.activityCount++;
        if (this.firstRun) {
        	TianyanLoggingStatus.isMonitorBackground();
        }
        // Cleared after every run, so each later run only increments the count.
        this.firstRun = false;
    }
}
