/*
 * Decides whether a push may start the main process and, if so, asks PreloadService to do it. The
 * checks run in order: a push preload config must exist, the main process must not be running, and
 * the config must allow preload with a non-negative interval. Then at least that many minutes must
 * have passed since the last trigger, a time kept in a multi-process preference so every process
 * sees the same value.
 */
package com.alipay.mobile.quinox.preload;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 自启动模块选择自启动自己的时机通过此处
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
public class PreloadManager {

    private static final String TAG = "PreloadManager";
    /**
     * 通知后台拉活框架拉主进程
     *
     * @param context   推送上下文
     * @param preloadBy 触发来源，仅用于日志
     */
    public static void tryPreloadMain(Context context, String preloadBy) {
        PreloadPolicy.PushPreloadMainConfig pushPreloadMainConfig = null;
        pushPreloadMainConfig = PreloadPolicy.getPushPreloadMainConfig(context);
        if (pushPreloadMainConfig == null) {
            TraceLogger.w(TAG, "pushPreloadMainConfig is null.");
            return;
        }
        if (isMainProcessRunning(context)) {
            TraceLogger.w(TAG, "main process already exist.");
            return;
        }
        if (!pushPreloadMainConfig.allowPreload || pushPreloadMainConfig.preloadInterval < 0) {
            TraceLogger.w(TAG, "pushPreloadMainConfig say can't do preload"
                    + ", preloadInterval:" + pushPreloadMainConfig.preloadInterval);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("preload_manager_sp", Context.MODE_MULTI_PROCESS);
        // Example: interval 30 and last trigger 20 minutes ago gives 20 < 30, so it is skipped;
        // with no stored time the default 0 makes the gap huge, so the first call passes.
        long lastPreloadTime = sp.getLong("last_preload_main_time", 0);
        long now = System.currentTimeMillis();
        if (now - lastPreloadTime < TimeUnit.MINUTES.toMillis(pushPreloadMainConfig.preloadInterval)) {
            TraceLogger.w(TAG, "preload main internal < " + pushPreloadMainConfig.preloadInterval + "min");
            return;
        }
        // The time is written before triggering, so a trigger that then fails still blocks retries
        // for the whole interval.
        sp.edit().putLong("last_preload_main_time", now).apply();
        TraceLogger.w(TAG, "trigger preload " + preloadBy);
        PreloadService.triggerPreload(context, preloadBy, Context.BIND_AUTO_CREATE);
    }

    /**
     * The main process is recognised by a process name equal to the package name; any error counts
     * as not running, which lets the preload go ahead.
     */
    private static boolean isMainProcessRunning(Context context) {
        boolean isMainProcessExist = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info != null && TextUtils.equals(context.getPackageName(), info.processName)) {
                            isMainProcessExist = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            isMainProcessExist = false;
            TraceLogger.w(TAG, t);
        }
        return isMainProcessExist;
    }
}
