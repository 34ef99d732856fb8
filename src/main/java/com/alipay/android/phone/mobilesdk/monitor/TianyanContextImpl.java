/*
 * Receives framework lifecycle events and turns them into start and stop calls on the smoothness,
 * ANR and memory monitors. On user leave it also sends pedometer, traffic and background
 * notifications.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.apm.anr.ANRHandler;
import com.alipay.android.phone.mobilesdk.apm.anr.ANRScanner;
import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.FrameworkBackgroundHandler;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.analysis.TrafficPowerMonitor;
import com.alipay.mobile.logmonitor.cache.pedometer.MonitorStateHelper;
import com.alipay.tianyan.mobilesdk.TianyanContext;


@MpaasClassInfo(BundleName = "iot-middleware-network",ExportJarName = "api",Level = "framework",Product = "基础组件")
public class TianyanContextImpl implements TianyanContext {
    /**
     * Needed only by SmoothnessHandler, whose start and stop calls take the context.
     */
    private Context context;

    public TianyanContextImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onFrameworkBroughtToForeground() {
            FrameworkBackgroundHandler.getInstance().onForeground();
        
    }

    @Override
    public void onFrameworkActivityUserLeavehint() {
            // User leave stops the monitors that resume starts, records the pedometer leave, and
            // flushes and uploads traffic logs. FrameworkBackgroundHandler is told last.
            SmoothnessHandler.stopCollect(context);
            ANRHandler.stopMonitor();
            MemoryMonitor.getInstance().onUserLeave();
            MonitorStateHelper.getInstance();
            MonitorStateHelper.onUserLeave();
            
            TrafficPowerMonitor.getInstance();
            TrafficPowerMonitor.flushAndUploadLogs();
            FrameworkBackgroundHandler.getInstance().onBackground();
        
    }

    @Override
    public void onFrameworkActivityResume(String activityName) {
            // Mirror of the leave path; the resumed activity name is passed to smoothness
            // collection.
            SmoothnessHandler.startCollect(context, activityName);
            ANRHandler.startMonitor();
            MemoryMonitor.getInstance().onUserResume();
        
    }
    
    @Override
    public void onActivityAllStopped() {
        // When every activity has stopped, only the three monitors are stopped. Unlike leave-hint,
        // no logs are flushed and no background event is sent.
        SmoothnessHandler.stopCollect(context); // 结束流畅度采集
        ANRHandler.stopMonitor();
        MemoryMonitor.getInstance().onUserLeave();
    }

    @Override
    public void onPipelineClientStartup() {
        ANRScanner.startScan();
    }
}
