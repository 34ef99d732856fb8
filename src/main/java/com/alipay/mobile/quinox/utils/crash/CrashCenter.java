/*
 * Keeps startup-crash history in public static fields and uses it to decide whether the last
 * launch failed and whether components should be force-updated. initCrashHistoryInfo fills most of
 * the fields from two SharedPreferences files, so it should run before isLastProcessStartupCrash
 * or needDynamicRelease reads them. scanNativeCrashes works on its own: it walks the app's private
 * "crash" directory newest first and sends up to three matching native crash logs to
 * MonitorLogger, but only those whose marker line names the given process.
 */
package com.alipay.mobile.quinox.utils.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 有关Crash的处理
 * 
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class CrashCenter {
    /**
     * Passed as the second argument of MonitorLogger.traceNativeCrash for every native crash log
     * that is reported.
     */
    public static final String IGNORE_ON_EMPTY = "IgnoreOnEmpty";
    private static final String TAG         = "CrashCenter";

    /**
     * initCrashHistoryInfo does not load this field; isLastProcessStartupCrash compares it against
     * the two crash launch times below.
     */
    public static long          sLastMainLaunchTime  = 0;
    public static long          sCurrentMainLaunchTime  = 0;
    public static long          sStartupFailTimes    = 0;
    public static long          sLastJavaCrashTime   = 0;
    public static long          sLastJavaStartupCrashLaunchTime   = 0;
    public static long          sLastNativeStartupCrashLaunchTime = 0;
    public static long          sLastHotPatchLoadTime           = 0;
    public static String sLastHotPatchLoadBundle                  = null;

    public static void initCrashHistoryInfo(Context ctx) {
        try {
            // Each key falls back to 0 when it is absent, which isLastProcessStartupCrash treats
            // as "no record".
            SharedPreferences prefs = SharedPreferenceUtil.getInstance().getSharedPreferences(ctx, "framework_safeguard_preferences", Context.MODE_PRIVATE);
            sLastJavaStartupCrashLaunchTime = prefs.getLong("key_launch_time_when_j_startup_crash", 0);
            sLastNativeStartupCrashLaunchTime = prefs.getLong("key_launch_time_when_c_startup_crash", 0);

            // The stored value is an int that widens into a long field; a positive count on its
            // own marks the last process as a startup crash.
            sStartupFailTimes = SharedPreferenceUtil.getInstance().getSharedPreferences(ctx, "framework_preferences", Context.MODE_PRIVATE).getInt("key_startup_record_times", 0);
        } catch (Throwable t) {
            // If a preference read throws, the fields already assigned keep their new values and
            // the rest keep their old ones, 0 on first use.
            TraceLogger.w(TAG, t);
        }
    }

    /**
     * 上一次进程是否启动任务crash了
     */
    public static boolean isLastProcessStartupCrash() {
        // 有启动失败记录, 或者上一次启动过程有记录
        boolean ret = (sStartupFailTimes > 0 || (sLastMainLaunchTime > 0 &&
                // 上一次启动失败
                (sLastJavaStartupCrashLaunchTime == sLastMainLaunchTime || sLastNativeStartupCrashLaunchTime == sLastMainLaunchTime)
                ));
        // Example: with sStartupFailTimes 0, sLastMainLaunchTime 1000 and
        // sLastNativeStartupCrashLaunchTime 1000 the result is true; with sLastMainLaunchTime 0
        // only the fail count decides.
        return ret;
    }

    /**
     * 需要触发一次无痕迭代，立即更新动态组件
     */
    public static boolean needDynamicRelease() {
        // The crash result is the baseline; the config below can only raise false to true, never
        // lower it.
        boolean ret = isLastProcessStartupCrash();

        try {
            // The forced-update flag is checked only in the main process and only when the launch
            // came from a UI entry.
            if (LoggerFactory.getProcessInfo().isMainProcess()
                    && SystemUtil.isUIEntryLaunch(ContextHolder.getContext())) {
                String val = SharedPreferenceUtil.getInstance().getSharedPreferences(ContextHolder.getContext(), "framework_safeguard_preferences",
                        Context.MODE_PRIVATE).getString("sg_key_force_update_config", "false");
                // The stored value must be exactly "true"; any other string, or the "false"
                // default, leaves ret unchanged.
                if ("true".equals(val)) {
                    ret = true;
                }
            }
        } catch (Throwable t) {
            // On failure the crash-based result from above is returned unchanged.
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }

        return ret;
    }

    /**
     * 扫描native crash
     */
    public static void scanNativeCrashes(Context ctx, String processName) {
        try {
            // getDir creates the directory when it is missing, so a fresh install gives an empty
            // listing and nothing is processed.
            File crashDir = ctx.getDir("crash", Context.MODE_PRIVATE);
            if (crashDir.exists() && crashDir.isDirectory()) {
                final File[] files = crashDir.listFiles();
                if (files != null && files.length > 0) {
                    List<File> fileList = new ArrayList<File>();
                    Collections.addAll(fileList, files);
                    Comparator<File> orderFileNamesComparator = new Comparator<File>() {

                        @Override
                        public final int compare(File a, File b) {
                            String ap = "" + a.lastModified();
                            String bp = "" + b.lastModified();
                            // Compares the lastModified values as decimal strings in reverse
                            // order, so for timestamps with the same number of digits the newest
                            // file comes first.
                            return bp.compareTo(ap);
                        }
                    };
                    Collections.sort(fileList, orderFileNamesComparator);

                    int count = 0;
                    for (File crashFile : fileList) {
                        // The count grows only for files that match, so files that do not match
                        // are skipped and do not use up any of the three slots.
                        if (count < 3) { // 最多处理3个
                            if ((crashFile != null) && crashFile.getName().startsWith("CrashSDK")
                                    && crashFile.getName().endsWith("jni.log")) {
                                processNativeCrashFile(crashFile, processName);
                                count++;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    /**
     * 处理native crash文件
     */
    private static void processNativeCrashFile(File crashFile, String processName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(crashFile)), 8192);
            String line;
            boolean needReport = false;
            while ((line = reader.readLine()) != null) {
                if(line.contains(">>>") && line.contains("<<<")) {
                    // The flag is overwritten on every marker line, so only the last line holding
                    // both ">>>" and "<<<" decides. A name such as "com.app" matches only when it
                    // appears with a space on each side.
                    needReport = line.contains(" " + processName + " ");
                }
            }
            if (needReport) {
                // The path is reported only after the whole file has been read, because a later
                // marker line can change the decision.
                MonitorLogger.traceNativeCrash(crashFile.getAbsolutePath(), IGNORE_ON_EMPTY, false);
            }
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        } finally {
            // Runs on both the success and the failure path, so the file handle is released even
            // when reading throws partway through.
            StreamUtil.closeSafely(reader);
        }
    }

}
