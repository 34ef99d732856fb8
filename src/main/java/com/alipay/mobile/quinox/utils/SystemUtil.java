package com.alipay.mobile.quinox.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationStartInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * What kind of device and launch this process runs on. A UI launch is one that started the
 * process for an activity and not for a preload (setPreloadBy).
 */
public final class SystemUtil {
    public static boolean IS_ALIPAY = true;
    public static boolean IS_PERF_VERSION = false;

    private static volatile String sPreloadBy;
    private static volatile Boolean sUILaunch;
    private static volatile CallableP1<Intent, Boolean> sInterceptWhenPreload;

    private SystemUtil() {
    }

    public static boolean isArt() {
        String vm = System.getProperty("java.vm.version");
        return vm != null && vm.startsWith("2");
    }

    public static boolean isX86() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0] != null && abis[0].contains("x86");
    }

    public static boolean isYunOs() {
        return !TextUtils.isEmpty(SystemPropertiesWrapper.get("ro.yunos.version"));
    }

    public static boolean isOppoDevice() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isNubiaBugDevice() {
        return "nubia".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT <= 22;
    }

    /** The Dalvik hook works up to 4.4 on Dalvik only. */
    public static boolean canHook() {
        return Build.VERSION.SDK_INT <= 19 && !isArt();
    }

    /** The ART hooks cover 5.0 to 9 on ARM. */
    public static boolean canHookArt() {
        return isArt() && !isX86() && Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 28;
    }

    public static boolean canHookLite() {
        return canHookArt();
    }

    public static void setPreloadBy(String preloadBy) {
        sPreloadBy = preloadBy;
    }

    public static String getCommonPreloadBy() {
        return sPreloadBy;
    }

    public static boolean isPreloadLaunch() {
        return sPreloadBy != null;
    }

    /** The process was started to show an activity (a tap on the launcher icon or a start of an activity). */
    public static boolean isUILaunch() {
        return isUIEntryLaunch(ContextHolder.getContext());
    }

    public static boolean isUIEntryLaunch(Context context) {
        if (context == null || isPreloadLaunch()) {
            return false;
        }
        Boolean uiLaunch = sUILaunch;
        if (uiLaunch == null) {
            uiLaunch = startedForActivity(context);
            sUILaunch = uiLaunch;
        }
        return uiLaunch;
    }

    /**
     * From Android 15 the platform records why it started the process; before that it doesn't
     * tell, and a start counts as one for an activity.
     */
    private static boolean startedForActivity(Context context) {
        if (Build.VERSION.SDK_INT < 35) {
            return true;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ApplicationStartInfo> starts = am.getHistoricalProcessStartReasons(1);
            if (starts == null || starts.isEmpty()) {
                return false;
            }
            int reason = starts.get(0).getReason();
            return reason == ApplicationStartInfo.START_REASON_LAUNCHER
                    || reason == ApplicationStartInfo.START_REASON_LAUNCHER_RECENTS
                    || reason == ApplicationStartInfo.START_REASON_START_ACTIVITY;
        } catch (Throwable t) {
            TraceLogger.w("SystemUtil", t);
            return true;
        }
    }

    /**
     * The one of the components that the platform started this process for (its record of why,
     * from Android 15), or "" when it was none of them or the platform doesn't tell.
     */
    public static String canKillProcessByComponents(String[] components) {
        Context context = ContextHolder.getContext();
        if (context == null || Build.VERSION.SDK_INT < 35) {
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ApplicationStartInfo> starts = am.getHistoricalProcessStartReasons(1);
            Intent intent = starts == null || starts.isEmpty() ? null : starts.get(0).getIntent();
            if (intent != null && intent.getComponent() != null) {
                for (String component : components) {
                    if (intent.getComponent().getClassName().equals(component)) {
                        return component;
                    }
                }
            }
        } catch (Throwable t) {
            TraceLogger.w("SystemUtil", t);
        }
        return "";
    }

    /** A process started to apply a dynamic release; nothing here starts one. */
    public static boolean isDynamicReleaseLaunch() {
        return false;
    }

    public static boolean shouldPreLoadCookieManager() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static void setInterceptWhenPreloadCallable(CallableP1<Intent, Boolean> callable) {
        sInterceptWhenPreload = callable;
    }

    public static boolean interceptWhenPreload(Intent intent) {
        CallableP1<Intent, Boolean> callable = sInterceptWhenPreload;
        if (callable == null) {
            return false;
        }
        try {
            Boolean ret = callable.call(intent);
            return ret != null && ret;
        } catch (Throwable t) {
            TraceLogger.w("SystemUtil", t);
            return false;
        }
    }

    public static String reflectGetReferrer(Activity activity) {
        try {
            Uri referrer = activity.getReferrer();
            return referrer == null ? null : referrer.getHost();
        } catch (Throwable t) {
            TraceLogger.w("SystemUtil", t);
            return null;
        }
    }

    public static String getFgProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && info.processName != null && info.processName.startsWith(context.getPackageName())) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable t) {
            TraceLogger.w("SystemUtil", t);
        }
        return null;
    }

    /** The file's first line as an int; -1 when it can't be read. */
    public static int readSystemFileAsInt(String path) {
        try {
            String s = IOUtil.readStringFromFile(new File(path));
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (Throwable t) {
            return -1;
        }
    }

    /** A crash inside ArrayMap's shared array cache turns the cache off. */
    public static void checkAndDisableArrayMapCache(String stack) {
        if (stack == null || !stack.contains("android.util.ArrayMap")) {
            return;
        }
        for (String field : new String[]{"mBaseCache", "mTwiceBaseCache"}) {
            try {
                ReflectUtil.setFieldValue(Class.forName("android.util.ArrayMap"), null, field, null);
            } catch (Throwable t) {
                TraceLogger.w("SystemUtil", t);
            }
        }
    }

    /** Deletes the app's data except entries whose name is in excludes or starts with a prefix. */
    public static void clearApplicationUserData(Context context, Set<String> excludes, Set<String> excludePrefixes) {
        File dataDir = new File(context.getApplicationInfo().dataDir);
        File[] children = dataDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            clear(child, excludes, excludePrefixes);
        }
    }

    private static void clear(File file, Set<String> excludes, Set<String> excludePrefixes) {
        String name = file.getName();
        if (excludes != null && excludes.contains(name)) {
            return;
        }
        if (excludePrefixes != null) {
            for (String prefix : excludePrefixes) {
                if (name.startsWith(prefix)) {
                    return;
                }
            }
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child, excludes, excludePrefixes);
            }
        }
        file.delete();
    }
}
