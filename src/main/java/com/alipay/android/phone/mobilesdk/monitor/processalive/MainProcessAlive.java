/*
 * Throttles time-tick callbacks so that a tick is accepted at most once every 30 seconds, keeping
 * the time of the last accepted tick in lastTickTime; every call returns null.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network",ExportJarName = "api",Level = "framework",Product = "基础组件")
public class MainProcessAlive implements TianyanMonitorDelegator.TimeTickTriggerDelegate {
    private static final long TICK_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    private long lastTickTime;
    private Context context;

    public MainProcessAlive(Context context) {
        this.context = context;
    }

    @Override
    public Object onTimeTickTrigger(String s, Context context, long l) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ticks less than 30 s after the last accepted one are ignored, so lastTickTime advances
        // only on accepted ticks.
        if (currentTimeMillis - lastTickTime < TICK_INTERVAL) {
            return null;
        }
        lastTickTime = currentTimeMillis;
        return null;
    }
}
