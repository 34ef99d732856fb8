/*
 * Reports process data from timer ticks once at least six hours have passed since the last report.
 * Each report runs on a new thread that first records the new report time, then asks
 * ProcessAliveReportDispatcher for per-monitor Bundles: if the epoch day has changed since the
 * last report, a "ProcessDataOnlyOnce" report is sent first, and a "ProcessDataMultiply" report
 * follows each time. Bundles are flattened into Performance ext params with device details,
 * logged, flushed and uploaded. initReportTime must run before ticks, since it sets reportTimeKey
 * and the starting lastReportTime.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.logging.api.utils.LoggingUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.MonitorCacheStore;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.tianyan.mobilesdk.ProcessAliveReportDispatcher;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 进程数据上报
 * 定时上报数据，每天首次额外上报一次不变数据
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ProcessDataReporter implements TianyanMonitorDelegator.TimeTickTriggerDelegate {
    // 上报检查时间
    private static final long CHECK_INTERVAL = TimeUnit.HOURS.toMillis(6);
    // 上次上报时间
    long lastReportTime;
    // 上报时间缓存Key
    String reportTimeKey;
    Context context;
    // 一天的毫秒数
    static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    /**
     * Passed to MonitorUtils.fillBufferWithParams when the trace summary of a sent report is
     * built.
     */
    private MonitorUtils.FillBufferHandler bufferHandler = new ReportFillBufferHandler(this);

    public ProcessDataReporter(Context context) {
        this.context = context;
    }

    /**
     * Restores the last report time cached for this process; with no cached value the clock starts
     * now, so the first report comes six hours later rather than on the first tick.
     */
    public final void initReportTime() {
        String currentProcessName = LoggerFactory.getProcessInfo().getProcessAlias();
        this.reportTimeKey = "processDataReportTime_"+currentProcessName;
        // 1.0 获取上次缓存的时间
        this.lastReportTime =MonitorCacheStore.getInstance().getLong(this.reportTimeKey, this.lastReportTime);
        // 2.1 没有缓存时以当前时间为准
        if (this.lastReportTime == 0L) {
            this.lastReportTime = System.currentTimeMillis();
            MonitorCacheStore.getInstance().putLong(this.reportTimeKey, this.lastReportTime);
        }
    }

    @Override
    public Object onTimeTickTrigger(String s, Context context, long l) {
        // 1.0 获取时间差，超过检测间隔则上报
        long currentTimeMillis = System.currentTimeMillis();

        // The absolute value makes a clock moved back by six hours or more also trigger a report.
        long timeDifference = Math.abs(currentTimeMillis - this.lastReportTime);
        if (timeDifference >= CHECK_INTERVAL) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // 是否为当天首次上报
                    boolean isOnDayFirstly = false;
                    // Both days are taken before lastReportTime is overwritten below. Days are
                    // whole UTC epoch days: last 86_399_000 gives day 0, now 86_401_000 gives day
                    // 1, so this counts as the day's first report.
                    final long lastReportDay = ProcessDataReporter.this.lastReportTime / DAY_MILLIS;
                    final long currentDay = currentTimeMillis / DAY_MILLIS;
                    // 2.0 更新时间
                    ProcessDataReporter.this.lastReportTime = currentTimeMillis;
                    // Persisted so initReportTime in a later launch resumes from this report.
                    MonitorCacheStore.getInstance().putLong(ProcessDataReporter.this.reportTimeKey, ProcessDataReporter.this.lastReportTime);
                    // 是否上报每天不变数据，两天不相同
                    if (currentDay != lastReportDay) {
                        isOnDayFirstly = true;
                    }

                    LoggerFactory.getTraceLogger().info("ProcessDataReporter", "onTimeTickTrigger, time to report, deltaTime: " + timeDifference + ", isOnDayFirstly: " + isOnDayFirstly);

                    // 2.0 每天首次上报不变数据
                    if (isOnDayFirstly) {
                        // The once-per-day report is sent only when the dispatcher returns a
                        // non-empty map.
                        Map<String, Bundle> reportData = ProcessAliveReportDispatcher.onProcessAliveReport(true, ProcessDataReporter.this.context, timeDifference, true);
                        // 进程数据不能为空
                        if (null != reportData && reportData.size() != 0) {
                            LoggerFactory.getTraceLogger().info("ProcessDataReporter", "reportOnDayFirstly");
                            Performance performance = new Performance();
                            performance.setSubType("ProcessDataOnlyOnce"); // 不变数据
                            addCommonParams(performance, timeDifference);
                            ProcessDataReporter.this.reportPerformance(reportData, performance);
                        }
                    }

                    // 3.0 每次上报变化数据
                    Map<String, Bundle> reportData = ProcessAliveReportDispatcher.onProcessAliveReport(false, ProcessDataReporter.this.context, timeDifference, isOnDayFirstly);
                    // The second request passes isOnDayFirstly as its last argument; an empty or
                    // null result ends the thread without sending.
                    if (null == reportData || reportData.size() == 0) {
                        return;
                    }

                    LoggerFactory.getTraceLogger().info("ProcessDataReporter", "reportOnEverytime");
                    Performance performance = new Performance();
                    performance.setSubType("ProcessDataMultiply"); // 变化数据
                    addCommonParams(performance, timeDifference);
                    ProcessDataReporter.this.reportPerformance(reportData, performance);
                }
            }, "DataReporter").start();
        }

        return null;
    }

    /**
     * deltaTime holds the raw interval in ms and deltaTimeS the same interval formatted by
     * MonitorUtils, followed by device model, ROM, manufacturer, brand, display id and
     * fingerprint.
     */
    private static void addCommonParams(Performance performance, long timeDifference) {
        String deltaTimeS = MonitorUtils.formatTimespanToHHmmssSSS(timeDifference);
        LoggerFactory.getTraceLogger().info("ProcessDataReporter", "addCommonExtParams, deltaTime: " + deltaTimeS);
        // 时间差
        performance.addExtParam("deltaTime", String.valueOf(timeDifference));
        performance.addExtParam("deltaTimeS", deltaTimeS);

        // 设备型号
        String modelId = Build.MODEL;
        performance.addExtParam("modelID", modelId);

        // 设备信息
        String romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
        String manufacturer = LoggerFactory.getDeviceProperty().getManufacturer();
        String brand = LoggerFactory.getDeviceProperty().getBrandName(); //  手机品牌
        String buildDisplayId = LoggerFactory.getDeviceProperty().getDisplayID(); // 手机版本
        String fingerPrint = LoggerFactory.getDeviceProperty().getFingerPrint();  // 指纹

        performance.addExtParam("romVersion", romVersion);
        performance.addExtParam("manufacturer", manufacturer);
        performance.addExtParam("phoneBrand", brand);
        performance.addExtParam("displayId", buildDisplayId);
        performance.addExtParam("phoneFinger", fingerPrint);
    }

    /**
     * Each non-empty Bundle becomes one ext param named by its dispatcher key; its non-empty keys
     * are joined by LoggingUtils, with the last argument true once something is already in the
     * builder. Values are read with getString.
     */
    private void reportPerformance(Map<String, Bundle> reportData, Performance performance) {
        boolean isNothing = true;

        for (Map.Entry<String, Bundle> entry : reportData.entrySet()) {
            String key = entry.getKey();
            Bundle bundle = entry.getValue();
            if (null != bundle && bundle.size() != 0) {
                StringBuilder sb = new StringBuilder();
                Set<String> keys = bundle.keySet();

                for (Iterator<String> keyIterator = keys.iterator(); keyIterator.hasNext(); ) {
                    String bundleKey = keyIterator.next();
                    if (!TextUtils.isEmpty(bundleKey)) {
                        String value = bundle.getString(bundleKey);
                        LoggingUtils.convertExtParams2StringBuilder(sb, bundleKey, value, sb.length() > 0);
                    }
                }

                // A Bundle whose keys were all empty adds nothing and does not count as data.
                if (sb.length() != 0) {
                    performance.addExtParam(key, sb.toString());
                    isNothing = false;
                }
            }
        }

        // Without any data only a warning is logged; otherwise the performance event is written,
        // the performance category flushed and uploaded, and a summary traced.
        if (isNothing) {
            LoggerFactory.getTraceLogger().warn("ProcessDataReporter", "extractParamsAndReportPerformance, isNothing");
        } else {
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
            LoggerFactory.getLogContext().flush(LogCategory.CATEGORY_PERFORMANCE, false);
            // 同步上传性能日志
            LoggerFactory.getLogContext().uploadAfterSync(LogCategory.CATEGORY_PERFORMANCE);

            StringBuilder sb = new StringBuilder();
            sb.append("extractParamsAndReportPerformance, ");
            sb.append(performance.getSubType());
            MonitorUtils.fillBufferWithParams(sb, performance.getExtPramas(), this.bufferHandler);
            LoggerFactory.getTraceLogger().info("ProcessDataReporter", sb.toString());
        }
    }
}
