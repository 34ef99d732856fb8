/*
 * Runnable whose run body is empty. It keeps the ActivityLifecycleHandler passed to its
 * constructor in a field.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class NoOpTask implements Runnable {

    NoOpTask(ActivityLifecycleHandler handler) {
        this.handler = handler;
    }

    final ActivityLifecycleHandler handler;

    @Override
    public final void run() {
    }
}
