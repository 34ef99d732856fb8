/*
 * Runnable that lowers by one the activity count kept on the ActivityLifecycleHandler it was built
 * with. It changes that field directly each time it runs.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class ActivityCountDecrementer implements Runnable {

    ActivityCountDecrementer(ActivityLifecycleHandler activityLifecycleHandler) {
        this.handler = activityLifecycleHandler;
    }

    final ActivityLifecycleHandler handler;

    @Override
    public final void run() {
        handler.activityCount--;
    }
}
