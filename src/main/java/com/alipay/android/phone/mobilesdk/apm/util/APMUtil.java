/*
 * Static helpers for APM code: a cached SharedPreferences store named APMSPStore, a leak-detection
 * switch read from it, a release-type gate, a per-day cap on monitor APM logs, heap usage, and the
 * top activities of running tasks. application must be set before init or writeApmLog do anything
 * useful. writeApmLog uses isLogEnabled together with counters in the prefs to allow at most
 * maxWriteLogCount writes per logId+event pair per UTC day, and applies that cap only while
 * isLogEnabled is true.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api" , Level = "framework",Product = "基础组件")
public class APMUtil {
    public static Application application;

    private static final String logTag = APMUtil.class.getSimpleName();
    /**
     * isLogEnabled computes logEnabled once and caches it; the release type is never read again
     * after that.
     */
    private static boolean releaseChecked = false;
    private static boolean logEnabled = true;
    private static int maxWriteLogCount = 10;
    private static SharedPreferences prefsCache = null;
    private static boolean leakDetectionDisabled = false;

    /**
     * Reads the switches kept in the APM prefs; APMSetupHandler calls it once, after application
     * is set.
     */
    public static void init() {
        SharedPreferences sp = getPrefs(application);
        if (sp != null) {
            leakDetectionDisabled = sp.getBoolean("leakDetectionDisabled", false);
        }
    }

    public static boolean isLeakDetectionDisabled() {
        return leakDetectionDisabled;
    }

    public static boolean isLogEnabled() {
        if (!releaseChecked) {
            String releaseType = LoggerFactory.getLogContext().getReleaseType();
            if (TextUtils.isEmpty(releaseType)) {
                logEnabled = true;
            }
            // The release types dev, test, testpre, rc and rcpre yield false; an empty or any
            // other type keeps the default true. In writeApmLog, true turns the daily cap on,
            // while false lets every call write.
            if ("dev".equals(releaseType)) {
                logEnabled = false;
            }
            if ("test".equals(releaseType)) {
                logEnabled = false;
            }
            if ("testpre".equals(releaseType)) {
                logEnabled = false;
            }
            if ("rc".equals(releaseType)) {
                logEnabled = false;
            }
            if ("rcpre".equals(releaseType)) {
                logEnabled = false;
            }
            releaseChecked = true;
        }
        return logEnabled;
    }

    public static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            return null;
        }
        if (prefsCache == null) {
            synchronized (APMUtil.class) {
                // The mode combines MODE_PRIVATE with MODE_MULTI_PROCESS. The first non-null
                // context passed decides the cached store, and later contexts are ignored.
                if (prefsCache == null) {
                    prefsCache = context.getSharedPreferences("APMSPStore", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                }
            }
        }
        return prefsCache;
    }

    public static void writeApmLog(String logId, String event, Map<String, String> logExtra) {
        if(application == null){
            LoggerFactory.getTraceLogger().error(logTag, "application is null, write log fail");
            return;
        }

        boolean needWriteLog = true;
        if (isLogEnabled()) {
            SharedPreferences sp = APMUtil.getPrefs(application);
            // Day index is whole days since the epoch in UTC; for example, 1.5 days of millis
            // gives 1. Counts therefore roll over at UTC midnight, not at local midnight.
            final long activeDay = System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1);
            final long oldDay = sp.getLong("apm_cur_day_" + logId + event, 0);
            // On a new day, store the day and start the count at 1 for this write. Each commit is
            // a separate synchronous disk write.
            if (activeDay != oldDay) {
                sp.edit().putLong("apm_cur_day_" + logId + event, activeDay).commit();
                sp.edit().putInt("apm_wirte_log_count_" + logId + event, 1).commit();
            } else {
                int wirteLogCount = sp.getInt("apm_wirte_log_count_" + logId + event, 0);
                wirteLogCount ++;
                // With maxWriteLogCount at 10, calls 1 to 10 in a day write and call 11 onward is
                // dropped. The count is not stored once it passes the cap, so it stays at 10.
                if(wirteLogCount > maxWriteLogCount){
                    LoggerFactory.getTraceLogger().error(logTag, logId + "," + event + "write log time:" + wirteLogCount);
                    needWriteLog = false;
                }else{
                    sp.edit().putInt("apm_wirte_log_count_" + logId + event, wirteLogCount).commit();
                }
            }
        }
        if(needWriteLog){
            LoggerFactory.getMonitorLogger().apm(logId, event, null, logExtra);
        }
    }

    public static long getUsedMemory() {
        final Runtime runtime = Runtime.getRuntime();
        // Bytes the JVM heap currently holds minus its free part, which is the in-use Java heap.
        return runtime.totalMemory() - runtime.freeMemory(); // 减少 JVM 中的空闲内存量
    }

    public static String getTopActivities(Context context, String splitter) {
        if (context == null) {
            return "";
        }
        // Without GET_TASKS the method returns empty rather than calling getRunningTasks.
        if (context.checkCallingOrSelfPermission("android.permission.GET_TASKS") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取一个系统中正在运行的 Task 列表
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(5);
        if (runningTaskInfoList.isEmpty()) {
            return "";
        }
        // Joins the top activity class names of up to 5 tasks, with the splitter only between
        // entries; for example, A and B with "," give "A,B".
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
            if (isFirst) {
                sb.append(runningTaskInfo.topActivity.getClassName());
                isFirst = false;
            } else {
                sb.append(splitter).append(runningTaskInfo.topActivity.getClassName());
            }
        }
        return sb.toString();
    }
}
