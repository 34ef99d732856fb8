/*
 * Counts process launches by startup reason in a per-process SharedPreferences file. recordLaunch
 * is called per launch and increments the counter for the current reason; onProcessAliveReport
 * returns every counter plus their sum and, when isFinished is set, clears the counters so the
 * next period starts from zero.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Iterator;
import java.util.Map;

/**
 * 记录一段时间内的启动原因和次数
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ProcessLaunchMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {
    private static final String LOG_TAG = LoggerFactory.getProcessInfo().getProcessTag() + "_ProcessLaunchMonitor";
    private Context context;

    public ProcessLaunchMonitor(Context context) {
        this.context = context;
    }

    @Override
    public Bundle onProcessAliveReport(String processAlias, Context context, long naturalTime, boolean isFinished) {
        LoggerFactory.getTraceLogger().info("ProcessLaunchMonitor", "onProcessAliveReport");

        Bundle bundle = new Bundle();
        int launchTimesTotal = 0;
        // key 启动原因 vlaue:启动次数
        SharedPreferences sp = this.context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        if (null != map && map.size() > 0) {
            Iterator entrySetIter = map.entrySet().iterator();
            Map.Entry entry;
            while (entrySetIter.hasNext()) {
                try {
                    entry = (Map.Entry) entrySetIter.next();
                    String key = (String) entry.getKey();        // 启动原因
                    // Entries that are not Integer throw, are logged and are left out of both the
                    // Bundle and the total.
                    int value = (Integer) entry.getValue();      // 启动次数
                    launchTimesTotal += value;
                    bundle.putString(key, String.valueOf(value));
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("ProcessLaunchMonitor", "onProcessAliveReport", e);
                }
            }
        }
        // E.g. counters {A=2, B=3} give "__TOTAL__" = "5"; with no counters it is "0".
        bundle.putString("__TOTAL__", String.valueOf(launchTimesTotal));
        // 需要重置时清空统计缓存
        if (isFinished) {
            sp.edit().clear().commit();
        }

        return bundle;
    }

    // 统计启动原因
    public final void recordLaunch() {
        // 1.0 收集启动原因
        Map reason = LoggerFactory.getProcessInfo().getStartupReason();
        // The reason is "component|action" when a component name exists, otherwise the startup
        // info's "toString" entry, and "unknown" when both are empty or there is no startup info.
        String launchReason = null;
        if (null != reason) {
            String componentName = (String) reason.get("ComponentName");
            if (TextUtils.isEmpty(componentName)) {
                launchReason = (String) reason.get("toString");
            } else {
                launchReason = componentName+"|"+ (String) reason.get("ActionName");
            }
        }

        if (TextUtils.isEmpty(launchReason)) {
            launchReason = "unknown";
        }
        // 2.0 记录启动原因和次数
        SharedPreferences sp = this.context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        // Each reason is its own key, so repeated launches for the same reason raise one counter:
        // 0 becomes 1, then 2.
        int launchTimesBeforeInit = sp.getInt(launchReason, 0) + 1;
        sp.edit().putInt(launchReason, launchTimesBeforeInit).commit();
    }
}
