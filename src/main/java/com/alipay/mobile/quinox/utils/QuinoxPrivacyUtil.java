/*
 * Decides whether the current process should end itself, and carries out the kill. shouldSuicide
 * approves push and tools processes at once. For other processes it asks SystemUtil for a running
 * component from KILLABLE_BLACK_LIST_COMPONENTS; on a hit, FuseJudge may veto the kill when that
 * component keeps causing kills within one minute. FuseJudge keeps its history in the default
 * SharedPreferences, keyed by process alias, so the limit holds across restarts.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理用户隐私相关
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class QuinoxPrivacyUtil {

    public static final boolean SUICIDE = true;

    private static final String TAG = "QuinoxPrivacyUtil";

    /**
     * Component class names passed to SystemUtil.canKillProcessByComponents; a non-empty return
     * value is the matched name, and FuseJudge uses it as its counter key.
     */
    private static final String[] KILLABLE_BLACK_LIST_COMPONENTS = {
            "com.alipay.mobile.clean.PowerSaveService",

            "com.alipay.mobile.base.network.NetworkStartMainProcService",

            "com.alipay.mobile.performance.sync.PerfSyncService",

            "com.alipay.mobile.common.fgbg.FgBgMonitorService",

            "com.alipay.android.phone.mobilesdk.apm.service.APMInnerService",

            "com.alipay.android.launcher.service.LauncherService",

            "com.alipay.mobile.healthcommon.stepcounter.APMainStepService",

            "com.alipay.android.phone.offlinepay.nfc.CardService",

            "com.alipay.mobile.clean.CleanService",

            "org.zenlevan.android.ipp.binder.IppService",

            "com.alipay.mobile.clean.RestoreService",

            "com.alipay.mobile.quinox.preload.PreloadReceiver",

            "com.alipay.mobile.quinox.preload.PreloadService"
    };

    /**
     * 流程：
     *      1. 如果是 tools 进程或者 push 进程则直接杀死
     *      2. 检测黑名单里面的组件，命中时通过熔断来判断是否能杀进程
     */
    public static boolean shouldSuicide(Context context, ProcessInfo processInfo) {

        // Push and tools processes skip both the component check and FuseJudge, so the fuse never
        // limits them.
        boolean killableDirectly = processInfo.isPushProcess() || processInfo.isToolsProcess();
        boolean canKillByFuseJudge = false;
        if(killableDirectly){
            TraceLogger.d(TAG, "kill " + processInfo.getProcessAlias() + " process");
            canKillByFuseJudge = true;
        } else {
            String killableComponent = SystemUtil.canKillProcessByComponents(KILLABLE_BLACK_LIST_COMPONENTS);
            // TextUtils.isEmpty treats null and "" alike, so either return means no listed
            // component matched and the result stays false.
            boolean killable = !TextUtils.isEmpty(killableComponent);
            TraceLogger.d(TAG, "killableComponent: " + killableComponent);
            if (killable) {
                long currentTimeMillis = System.currentTimeMillis();
                // FuseJudge stores this timestamp even when it refuses, so refused attempts also
                // fill the one-minute window.
                canKillByFuseJudge = FuseJudge.shouldKillByFuse(context, killableComponent, currentTimeMillis, processInfo.getProcessAlias());
                TraceLogger.d(TAG, "can kill by fuse: " + canKillByFuseJudge);
            }
        }

        return canKillByFuseJudge;
    }

    public static void killSelfNoRestart(Context context) {
        TraceLogger.d(TAG, "quinox.killSelfNoRestart: " + context);

        try {
            @SuppressWarnings("rawtypes")
            Class cleanUtilClass = Class.forName("com.alipay.mobile.clean.CleanUtil");
            // Class.forName throws when CleanUtil is not on the class path; the catch absorbs that
            // and any invoke error, so the direct kill below still runs.
            Method killSelf = ReflectUtil.getMethod(cleanUtilClass, "killSelfNoRestart", Context.class);
            killSelf.invoke(null, context);
        } catch (Throwable e) {
            TraceLogger.e(TAG, "killSelfNoRestart fail", e);
        }

        TraceLogger.d(TAG, "kill process");
        if (SUICIDE) {
            // Flushes the log context first, because Process.killProcess ends the process at once
            // and any log entries still buffered would be lost.
            LoggerFactory.getLogContext().flush(true);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Calls the static init(Context) of NetworkMonitor by reflection; getMethod finds only public
     * methods, and any failure, including an absent class, is logged and not rethrown.
     */
    public static void setupNetworkMonitor(Context context) {
        TraceLogger.d(TAG, "setup network monitor");
        try {
            Class networkMonitorClass = Class.forName("com.alipay.mobile.permission.NetworkMonitor");
            Method initMethod = networkMonitorClass.getMethod("init", Context.class);
            initMethod.invoke(null, context);
        } catch (Throwable e) {
            TraceLogger.e(TAG, "fail setup network monitor", e);
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
    static class FuseJudge {

        private static final String TAG = "FuseJudge";

        // 1 分钟
        private static final long PRIVACY_RESTART_TIME_THRESHOLD_MILLIS = 60000;

        private static final int PRIVACY_RESTART_COUNT_THRESHOLD = 5;

        private static final String PRIVACY_LAST_COMPONENT = "privacy_last_component_";

        private static final String PRIVACY_KILL_PROCESS_TIMESTAMPS = "privacy_kill_process_timestamps_";

        private static final String TIMESTAMP_DELIMITER = ",";

        /**
         * Makes the check run only once per process: the first caller flips it, and each later
         * call returns sLastResult without reading preferences.
         */
        private static final AtomicBoolean sChecked = new AtomicBoolean(false);

        private static boolean sLastResult = false;

        static boolean shouldKillByFuse(Context context, String componentName, long currentTime, String processAlias) {
            boolean r;
            // The flag is also flipped on the empty-name path, which never assigns sLastResult, so
            // an empty first call fixes the answer at false for the process lifetime.
            if(!sChecked.compareAndSet(false, true)) {
                TraceLogger.e(TAG, "already checked：" + sLastResult);
                r = sLastResult;
            } else if (TextUtils.isEmpty(componentName)) {
                r = false;
            } else {
                boolean judge;
                SharedPreferences sp = getSp(context);
                String lastComponentName = sp.getString(PRIVACY_LAST_COMPONENT + processAlias, null);
                List<Long> lastKillTimes = new ArrayList<>();
                // A new component, or none stored, discards the old history and starts a fresh
                // list holding only the current time, so the kill is allowed.
                if (TextUtils.isEmpty(lastComponentName) || !lastComponentName.equals(componentName)) {
                    // different component, reset counter
                    judge = true;
                    lastKillTimes.add(currentTime);
                } else {
                    String lastKillTimeClocks = sp.getString(PRIVACY_KILL_PROCESS_TIMESTAMPS + processAlias, null);
                    List<Long> somethingTimes = parseLastTimes(lastKillTimeClocks);
                    lastKillTimes.addAll(somethingTimes);
                    lastKillTimes.add(currentTime);
                    // Sorting puts the oldest first, so trimming from the front keeps the newest
                    // entries even if stored values were out of order.
                    Collections.sort(lastKillTimes);

                    if (lastKillTimes.size() > PRIVACY_RESTART_COUNT_THRESHOLD) {
                        int size = lastKillTimes.size();
                        // Keeps the newest five: with seven entries the view covers indices 0 and
                        // 1, and clearing the view removes them from lastKillTimes too.
                        List<Long> list = lastKillTimes.subList(0, size - PRIVACY_RESTART_COUNT_THRESHOLD);
                        TraceLogger.d(TAG, "remove earliest elements: " + list);
                        list.clear();
                    }

                    judge = true;
                    if (lastKillTimes.size() == PRIVACY_RESTART_COUNT_THRESHOLD) {
                        Long earliestTime = lastKillTimes.get(0);
                        long l = currentTime - earliestTime;
                        TraceLogger.d(TAG, "last " + PRIVACY_RESTART_COUNT_THRESHOLD + " times interval: " + l + " ms");
                        // Example: stored 10000, 20000, 30000, 40000 plus current 55000 give a
                        // span of 45000 ms, under 60000, so the kill is refused; with current
                        // 75000 the span is 65000 and it is allowed.
                        if (l < PRIVACY_RESTART_TIME_THRESHOLD_MILLIS) {
                            judge = false;
                        }
                    }

                }

                sLastResult = judge;

                // commit writes synchronously, so the history is on disk before the caller goes on
                // to kill the process.
                sp.edit()
                        .putString(PRIVACY_LAST_COMPONENT + processAlias, componentName)
                        .putString(PRIVACY_KILL_PROCESS_TIMESTAMPS + processAlias, lastTimesToString(lastKillTimes))
                        .commit();
                r = judge;
            }
            return r;
        }

        /**
         * Empty pieces are skipped, and pieces that are not longs are logged and dropped, so a
         * corrupt entry shrinks the history rather than failing; null or empty input yields an
         * immutable empty list, which the caller only reads.
         */
        private static List<Long> parseLastTimes(String lastKillTimeClocks) {
            List<Long> clocks;
            if (TextUtils.isEmpty(lastKillTimeClocks)) {
                clocks = Collections.emptyList();
            } else {
                String[] split = lastKillTimeClocks.split(TIMESTAMP_DELIMITER);
                clocks = new ArrayList<>(split.length);
                for (String word : split) {
                    if (!TextUtils.isEmpty(word)) {
                        try {
                            clocks.add(Long.parseLong(word));
                        } catch (NumberFormatException e) {
                            TraceLogger.e(TAG, "fail parse long = " + word, e);
                        }
                    }
                }
            }
            return clocks;
        }

        private static String lastTimesToString(List<Long> collection) {
            return TextUtils.join(TIMESTAMP_DELIMITER, collection);
        }

        private static SharedPreferences getSp(Context context) {
            return SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
        }

    }
}
