/*
 * Measures process and device alive time per process in a SharedPreferences file named after the
 * process tag. Timer ticks add elapsed time to "processAliveTime" and refresh the current span
 * entry "deviceAliveTime<start>", whose value is the last time it was seen alive. updateAliveKey
 * picks that span start and sets aliveKey, which saveAliveTime writes under, so it is meant to run
 * before ticks write spans. onProcessAliveReport sums the spans, reports them with the foreground
 * time, and on isFinishing clears everything and opens a new span starting now.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.MonitorCacheStore;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 进程存活监控
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ProcessAliveMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate, TianyanMonitorDelegator.TimeTickTriggerDelegate {
    private static final String LOG_TAG = LoggerFactory.getProcessInfo().getProcessTag() + "_ProcessAliveMonitor";
    /**
     * Minimum gap between two updates of processAliveTime after the first tick.
     */
    private static final long REPORT_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    // 上次心跳时间
    private long lastTickTime;
    private Context context;
    // 缓存中记录设备逻辑重启时间的key
    private String rebootTimeKey;
    // SP中记录设备存活时间的key
    private String aliveKey;

    public ProcessAliveMonitor(Context context) {
        String currentProcessName = LoggerFactory.getProcessInfo().getProcessAlias();
        this.context = context;
        // Keyed by process alias so each process keeps its own span start in MonitorCacheStore,
        // which survives the clearing of the SharedPreferences file.
        this.rebootTimeKey = "deviceLogicRebootTime_" + currentProcessName;
    }

    @Override
    public Bundle onProcessAliveReport(String processAlias, Context context, long naturalTime, boolean isFinishing) {
        LoggerFactory.getTraceLogger().info("ProcessAliveMonitor", "onProcessAliveReport");

        Bundle bundle = new Bundle();
        // Same preferences file the tick handler writes, so the report reads what the ticks have
        // accumulated.
        SharedPreferences sp = this.context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        // SP中进程存活时间(mill)
        long processAliveTime = sp.getLong("processAliveTime", 0L);
        // 手机存活时间
        long deviceAliveTime = 0;
        // Each span adds its value minus its start, e.g. "deviceAliveTime1000" = 61000 adds 60000
        // ms; "processAliveTime" is skipped by the prefix check.
        if (null != map && map.size() > 0) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                try {
                    String key = entry.getKey();
                    if (!key.startsWith("deviceAliveTime")) {
                        continue;
                    }
                    // A non-Long value or a non-numeric suffix throws, is logged, and that entry
                    // is left out of the sum.
                    long value1 = (Long) entry.getValue();
                    // "deviceAliveTime1111.."
                    long value0 = Long.parseLong(key.substring("deviceAliveTime".length()));
                    deviceAliveTime += (value1 - value0);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("ProcessAliveMonitor", "onProcessAliveReport", e);
                }
            }
        }

        // 前台时间
        long foregroundTimespan = MonitorCacheStore.getInstance().getLong("onForegroundTimespan", 0L);

        bundle.putString("processAliveTime", String.valueOf(processAliveTime));
        bundle.putString("deviceAliveTime", String.valueOf(deviceAliveTime));
        bundle.putString("foregroundTime", String.valueOf(foregroundTimespan));
        // 需要重置时，清空统计并以当前时间重新开始统计手机存活时间
        if (isFinishing) {
            // Clearing drops processAliveTime and all spans; the new start is also cached under
            // rebootTimeKey so updateAliveKey can continue this span later, but no span entry
            // exists until the next saveAliveTime.
            sp.edit().clear().commit();
            // 前台时间置为0
            MonitorCacheStore.getInstance().putLong("onForegroundTimespan", 0L);
            long newTimeInit = System.currentTimeMillis();
            MonitorCacheStore.getInstance().putLong(this.rebootTimeKey, newTimeInit);
            this.aliveKey = "deviceAliveTime"+newTimeInit;
        }
        return bundle;
    }

    @Override
    public Object onTimeTickTrigger(String s, Context context, long l) {
        boolean isFirstTick = false;
        // On the first tick the base is the process launch time, so the first increment covers
        // launch to now and is written regardless of REPORT_INTERVAL.
        if (this.lastTickTime == 0L) {
            this.lastTickTime = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchNaturalTime();
            // 是否是第一次心跳
            isFirstTick = true;
        }
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - this.lastTickTime;   // 计算时间差
        // 超过刷新时间间隔，刷新进程存活时间processAliveTime
        if (isFirstTick || timeDifference >= REPORT_INTERVAL) {
            this.lastTickTime = currentTime;
            SharedPreferences sp = this.context.getSharedPreferences(LOG_TAG, 0);
            long processAliveTime = sp.getLong("processAliveTime", 0L) + timeDifference;
            // 设置SP中 processAliveTime = processAliveTime
            sp.edit().putLong("processAliveTime", processAliveTime).commit();
            this.saveAliveTime();
        }

        return null;
    }

    /**
     * A cached start older than the device's current reboot time, including 0 when none is cached,
     * means the device rebooted since; a new span keyed by the fuzzy reboot time is then started,
     * otherwise the cached span is continued. The span is written at once.
     */
    public final void updateAliveKey() {
        // 获取缓存中记录的重启时间
        long lastInitTime = MonitorCacheStore.getInstance().getLong(this.rebootTimeKey, 0L);
        long deviceRebootTime = MonitorFactory.getTimestampInfo().getDeviceCurrentRebootExactTime();
        // 早于本次设备重启时间，表示设备已重启，使用本次重启时间
        if (lastInitTime < deviceRebootTime) {
            long newRebootTimeCost = MonitorFactory.getTimestampInfo().getDeviceCurrentRebootFuzzyTime();
            this.aliveKey = "deviceAliveTime" + newRebootTimeCost;
        } else {
            // 沿用之前缓存的时间
            this.aliveKey = "deviceAliveTime" + lastInitTime;
        }
        this.saveAliveTime();
    }

    /**
     * Overwrites the current span's last-alive time with now; older spans stay in the file until a
     * finishing report clears it.
     */
    private void saveAliveTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // "deviceAliveTime1111111" = currentTimeMillis.
        this.context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE).edit().putLong(this.aliveKey, currentTimeMillis).commit();
    }
}
