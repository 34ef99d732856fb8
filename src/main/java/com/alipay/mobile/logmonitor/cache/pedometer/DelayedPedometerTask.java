package com.alipay.mobile.logmonitor.cache.pedometer;

import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Records the push process's launch a while after it started, once the process has settled. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class DelayedPedometerTask implements Runnable {

    static final long DELAY = 10L * 1000;

    private final MonitorStateHelper helper;

    public DelayedPedometerTask(MonitorStateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        SystemClock.sleep(DELAY);
        if (helper != null) {
            helper.recordLaunch("process_launch_by_push", false);
        }
    }
}
