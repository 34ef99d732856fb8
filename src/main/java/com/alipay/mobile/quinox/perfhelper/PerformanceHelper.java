/*
 * Decides whether dex-optimization hooks should run, and forwards garbage-collection and dex2oat
 * pause and resume requests to a native library once it is marked as loaded. beforeStartApp and
 * afterStartApp bracket app startup by clearing and setting a shared startupFinished flag.
 * needHookDexOpt reads that flag together with a lazily cached ART capability check, which
 * beforeStartApp also fills. isInPreloadBlackList inspects a call stack to decide whether a
 * preload request should be intercepted, using a prefix list that initBizBlackList can replace
 * from preferences. disableBlackListComponentState and recoverBlackListComponentStateIfNeed work
 * as a pair that disables a fixed set of manifest components and later restores them, with a
 * preference flag recording that a restore is pending.
 */
package com.alipay.mobile.quinox.perfhelper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class PerformanceHelper {
    /**
     * Writes an error-level log entry naming the stage and the SDK level passed in; the
     * one-argument overload below supplies a fixed stage name.
     */
    public static void log(int sdkInt, String stage) {
        Log.e("mytest", stage + " hook failed, reason:" + sdkInt);
    }

    public static void log(int sdkInt) {
        log(sdkInt, "hookLollipopGc");
    }

    /**
     * Class-name prefixes that isInPreloadBlackList matches against the first non-java.lang caller
     * of LauncherApplicationAgent.getInstance; initBizBlackList replaces these two defaults when
     * its preference is present.
     */
    private static final List<String> bizBlackList = new ArrayList<String>();
    static {
        bizBlackList.add("com.taobao.wireless.security");
        bizBlackList.add("com.alipay.android.phone.mobilesdk.aspect");
    }

    /**
     * Component class names, resolved against the app's own package, that
     * disableBlackListComponentState disables and recoverBlackListComponentStateIfNeed restores;
     * both walk this array in the same order.
     */
    private static final String[] blackListComponents = new String[]{
        "com.alipay.pushsdk.BroadcastActionReceiver",
        "com.xiaomi.push.service.receivers.NetworkStatusReceiver",
        "com.alipay.mobile.healthcommon.accountsync.SyncService",
    };

    /**
     * True outside a startup window. beforeStartApp clears it only when its API-level and ART
     * checks pass, and afterStartApp sets it again.
     */
    private static boolean startupFinished = true;
    /**
     * Null until the first ART capability check in isHookArtSupported or beforeStartApp; after
     * that it holds that check's result for the rest of the process.
     */
    private static AtomicBoolean canHookArt = null;
    /**
     * Set by setDex2OatOptimized and cleared by beforeStartApp and afterStartApp; nothing else in
     * this class reads it.
     */
    private static boolean dex2OatOptimized = false;

    /**
     * On a supported ART device below API 26 the answer is always true. From API 26 it is true
     * only while startupFinished is false and the bundle version differs from the one stored under
     * the bundle name. Only beforeStartApp clears startupFinished, and it requires API 21 to 25,
     * so on API 26 and 27 this returns false.
     */
    public static boolean needHookDexOpt(Context context, String bundleName, String bundleVer) {
        if (!isHookArtSupported()) {
            TraceLogger.d("PerformanceHelper", "Unsupported hook loadDex");
            return false;
        }
        if (Build.VERSION.SDK_INT < 26) {
            TraceLogger.d("PerformanceHelper", "hook dex opt due to androidVer<8.0");
            return true;
        }
        if (startupFinished) {
            return false;
        } else {
            // During startup, only hook when the bundle version differs from the recorded one
            boolean need = true;
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getSharedPreferences(context,
                                                                                           "perf_preferences",
                                                                                           Context.MODE_PRIVATE);
            // A failure while reading or writing preferences is swallowed and leaves need at true,
            // so the hook runs.
            try {
                // Example: a stored "1.0" with bundleVer "1.0" gives false. A stored null or "1.0"
                // with bundleVer "1.1" writes "1.1" synchronously through commit and gives true,
                // so the next startup call with "1.1" gives false.
                String preBundleVer = sp.getString(bundleName, null);
                if (TextUtils.equals(preBundleVer, bundleVer)) {
                    need = false;
                } else {
                    sp.edit().putString(bundleName, bundleVer).commit();
                }
            } catch (Throwable tr) {
            }

            return need;
        }
    }

    /**
     * Accepts only API 21 to 27. It runs SystemUtil.isArt, isYunOs and isX86 once, caches the
     * combined result in the canHookArt field, and reuses that result on later calls.
     */
    private static boolean isHookArtSupported() {
        if (android.os.Build.VERSION.SDK_INT < 21 || android.os.Build.VERSION.SDK_INT > 27) {
            TraceLogger.d("PerformanceHelper", "invalid apilevel: " + android.os.Build.VERSION.SDK_INT);
            return false;
        }
        // This local shadows the field, which is therefore referenced through the class name.
        boolean canHookArt = true;
        if (PerformanceHelper.canHookArt == null) {
            PerformanceHelper.canHookArt = new AtomicBoolean(false);
            if (!SystemUtil.isArt() || SystemUtil.isYunOs() || SystemUtil.isX86()) {
                canHookArt = false;
            }

            PerformanceHelper.canHookArt.set(canHookArt);
        }

        if (!PerformanceHelper.canHookArt.get()) {
            TraceLogger.d("PerformanceHelper", "invalid mCanHookArt");
            return false;
        }
        return true;
    }

    /**
     * Opens a startup window by clearing startupFinished and dex2OatOptimized. This happens only
     * on API 21 to 25, only when RELEASE is not "O", and only when the cached ART check passes;
     * otherwise both flags keep their values. It shares the canHookArt cache with
     * isHookArtSupported, so the SystemUtil checks run once across both methods.
     */
    public static void beforeStartApp(Context context) {
        if (android.os.Build.VERSION.SDK_INT < 21 || android.os.Build.VERSION.SDK_INT > 25) {
            Log.i("mytest", "invalid apilevel: " + android.os.Build.VERSION.SDK_INT);
            return;
        }
        if ("O".equalsIgnoreCase(android.os.Build.VERSION.RELEASE)) {
            return;
        }
        boolean canHookArt = true;
        if (PerformanceHelper.canHookArt == null) {
            PerformanceHelper.canHookArt = new AtomicBoolean(false);
            if (!SystemUtil.isArt() || SystemUtil.isYunOs() || SystemUtil.isX86()) {
                canHookArt = false;
            }

            PerformanceHelper.canHookArt.set(canHookArt);
        }

        if (!PerformanceHelper.canHookArt.get()) {
            Log.i("mytest", "invalid mCanHookArt");
            return;
        }

        startupFinished = false;
        dex2OatOptimized = false;
    }

    /**
     * Closes the startup window and clears dex2OatOptimized. A repeated call, or one without a
     * matching beforeStartApp, finds startupFinished already true and returns at once.
     */
    public static void afterStartApp(Context context) {
        if (startupFinished) {
            return;
        } else {
            startupFinished = true;
        }

        if (dex2OatOptimized) {
            dex2OatOptimized = false;
        }
    }

    /**
     * Sets dex2OatOptimized, which stays set until the next beforeStartApp or afterStartApp clears
     * it.
     */
    public static void setDex2OatOptimized(Context context) {
        if (dex2OatOptimized) {
            return;
        } else {
            dex2OatOptimized = true;
        }
    }

    /**
     * Reads needHookArtCl from the private perf_preferences file and defaults to true when the key
     * was never written. It opens the file through the Context directly, not through
     * SharedPreferenceUtil as needHookDexOpt does.
     */
    public static boolean needHookArtCl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("perf_preferences", Context.MODE_PRIVATE);
        return sp.getBoolean("needHookArtCl", true);
    }

    /**
     * Gate for every native call below. It stays false until setLibPerfLoaded reports success, and
     * while it is false each wrapper logs a warning instead of entering native code.
     */
    private static boolean libPerfLoaded = false;

    public static void setLibPerfLoaded(boolean loadSuccessed) {
        TraceLogger.d("PerformanceHelper", "libperf loaded = [" + loadSuccessed + "], product abi bit = " + LoggerFactory.getLogContext().getProductABIBit());
        libPerfLoaded = loadSuccessed;
    }

    /**
     * Passes the running SDK level to the native side. It must follow setLibPerfLoaded(true);
     * otherwise it only logs.
     */
    public static void init() {
        if (libPerfLoaded) {
            initNative(android.os.Build.VERSION.SDK_INT);
        } else {
            TraceLogger.w("PerformanceHelper", "init: libperf not init");
        }
    }

    public static void hookArtCl() {
    }

    public static void replaceFindClassInBaseDexClassLoader() {
    }

    public static void resetFindClassInBaseDexClassLoader() {
    }

    public static void stopJit() {
    }

    /**
     * Returns the native result, or -99 without entering native code when the library is not
     * loaded.
     */
    public static int pauseGcLollipop(int options) {
        if (libPerfLoaded) {
            return pauseGcLollipopNative(options);
        } else {
            TraceLogger.w("PerformanceHelper", "pauseGcLollipop: libperf not init");
        }
        return -99;
    }

    public static void resumeGcLollipop(int options) {
        if (libPerfLoaded) {
            resumeGcLollipopNative(options);
        } else {
            TraceLogger.w("PerformanceHelper", "resumeGcLollipop: libperf not init");
        }
    }

    /**
     * Returns the native result, or -3 without entering native code when the library is not
     * loaded.
     */
    public static int pauseGc() {
        if (libPerfLoaded) {
            return pauseGcNative();
        } else {
            TraceLogger.w("PerformanceHelper", "pauseGc: libperf not init");
        }
        return -3;
    }

    public static void resumeGc() {
        if (libPerfLoaded) {
            resumeGcNative();
        } else {
            TraceLogger.w("PerformanceHelper", "resumeGc: libperf not init");
        }
    }

    /**
     * The flag is forwarded unchanged to native code, in the same way resumeDex2Oat forwards its
     * flag.
     */
    public static void pauseDex2Oat(int flag) {
        if (libPerfLoaded) {
            pauseDex2OatNative(flag);
        } else {
            TraceLogger.w("PerformanceHelper", "pauseDex2Oat: libperf not init");
        }
    }

    public static void resumeDex2Oat(int flag) {
        if (libPerfLoaded) {
            resumeDex2OatNative(flag);
        } else {
            TraceLogger.w("PerformanceHelper", "resumeDex2Oat: libperf not init");
        }
    }

    public static void startHookOpt() {
        if (libPerfLoaded) {
            startHookOptNative();
        } else {
            TraceLogger.w("PerformanceHelper", "startHookOpt: libperf not init");
        }
    }

    public static void stopHookOpt() {
        if (libPerfLoaded) {
            stopHookOptNative();
        } else {
            TraceLogger.w("PerformanceHelper", "stopHookOpt: libperf not init");
        }
    }

    /**
     * Returns the native result for the given SDK level, or -3 when the library is not loaded.
     */
    public static int startHookVerify(int sdk) {
        if (libPerfLoaded) {
            return startHookVerifyNative(sdk);
        } else {
            TraceLogger.w("PerformanceHelper", "startHookVerify: libperf not init");
        }
        return -3;
    }

    /**
     * Replaces the whole prefix list with the comma-separated value stored under
     * preload_black_list_entry in the default preferences; when the key is absent the current list
     * is kept. Entries are not trimmed, so "a, b" yields the prefix " b" with a leading space.
     */
    public static void initBizBlackList(Context context) {
        String spliter = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "preload_black_list_entry", null);
        if (spliter != null) {
            String[] split = spliter.split(",");
            bizBlackList.clear();
            bizBlackList.addAll(Arrays.asList(split));
        }
    }

    /**
     * Checks run in order: an empty or null stack, another running process of this app, a call off
     * the main thread, and finally the caller of LauncherApplicationAgent.getInstance matched
     * against bizBlackList. Any exception is logged and yields false.
     */
    public static boolean isInPreloadBlackList(StackTraceElement[] stack) {
        try {
            if (stack == null || stack.length == 0) {
                return false;
            }

            // When bit 0x800 of the preload flag is clear and more than one process is listed, any
            // process with this app's uid but a different process name makes the method return
            // false.
            if ((PreloadPolicy.getFlag(ContextHolder.getContext()) & 0x800) ==
                0) {
                ActivityManager am = (ActivityManager) ContextHolder.getContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                    if (infos != null && infos.size() > 1) {
                        for (ActivityManager.RunningAppProcessInfo info : infos) {
                            if (info.uid == android.os.Process.myUid()) {
                                if (!TextUtils.equals(info.processName, ContextHolder.getContext()
                                    .getPackageName())) {
                                    TraceLogger.i("PerformanceHelper", "process(" + info.processName
                                                                       + ") exist when judge isInPreloadBlackList, return false.");
                                    return false;
                                }
                            }
                        }
                    }
                }
            }

            // Off the main thread, the preload_intercept_sub_thread preference (true when unset)
            // intercepts the call outright. When that preference is false, the stack check below
            // still runs.
            if (!android.os.Looper.getMainLooper().equals(Looper.myLooper())) {
                if (PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext()).getBoolean(
                    "preload_intercept_sub_thread", true)) {
                    TraceLogger.w("PreloadBizStart", "intercept sub thread init.");
                    return true;
                }
            }

            // In a stack trace, where index 0 is the innermost frame, begin becomes the index of
            // the frame that called getInstance. It stays -1 when no such frame exists, and the
            // method then returns false.
            int begin = -1;
            for (int i = 0; i < stack.length; i++) {
                StackTraceElement element = stack[i];
                String className = element.getClassName();
                if (className.equals("com.alipay.mobile.framework.LauncherApplicationAgent")
                    && element.getMethodName().equals("getInstance")) {
                    begin = i + 1;
                    break;
                }
            }
            if (begin >= 0) {
                int c = begin;
                // Frames whose class starts with java.lang, such as reflection frames, are
                // skipped. Example: getInstance at index 3, java.lang.reflect.Method at 4 and
                // com.example.sdk.Init at 5 give begin 4 and c 5, and a list entry
                // "com.example.sdk" returns true; if only java.lang frames remain, c reaches the
                // length and nothing matches.
                for (; c < stack.length; c++) {
                    if (stack[c].getClassName().startsWith("java.lang")) {
                        continue;
                    } else {
                        break;
                    }
                }

                if (c < stack.length) {
                    String whoCall = stack[c].getClassName();
                    if (whoCall != null) {
                        for (String black : bizBlackList) {
                            if (whoCall.startsWith(black)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            TraceLogger.w("PerformanceHelper", t);
        }
        return false;
    }

    /**
     * Returns each component's enabled state before disabling, for later use by
     * recoverBlackListComponentStateIfNeed. It first runs a recovery with a null map, so
     * components left disabled by an earlier unrecovered call are reset to their default state
     * before being read. A component whose calls throw is logged and skipped, and its map entry
     * may be missing.
     */
    public static Map<String, Integer> disableBlackListComponentState(Context context) {
        Map<String, Integer> result = new HashMap<String, Integer>();

        // restore any previously disabled components first
        recoverBlackListComponentStateIfNeed(context, null);

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            for (String componentName : blackListComponents) {
                try {
                    int state = packageManager.getComponentEnabledSetting(new ComponentName(context.getPackageName(),
                                                                                            componentName));
                    result.put(componentName, state);

                    // Components already disabled are left alone but still recorded, so recovery
                    // keeps them disabled. DONT_KILL_APP keeps the running process alive across
                    // the change.
                    if (result.get(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        packageManager.setComponentEnabledSetting(new ComponentName(context.getPackageName(),
                                                                                    componentName),
                                                                  PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                                                  PackageManager.DONT_KILL_APP);
                    }
                } catch (Throwable t) {
                    TraceLogger.w("PerformanceHelper", t);
                }
            }
        }

        // The pending-recovery flag is written after the loop, even when the package manager is
        // null; apply persists it asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
            "black_list_component_need_recover", true).apply();

        return result;
    }

    /**
     * Does nothing unless the pending-recovery flag is set. Each component gets its state from the
     * map, or COMPONENT_ENABLED_STATE_DEFAULT (its manifest setting) when the map is null or lacks
     * the name. The flag is then removed, so further calls do nothing until the next disable.
     */
    public static void recoverBlackListComponentStateIfNeed(Context context,
                                                            Map<String, Integer> blackListDisableComponentStates) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences.getBoolean("black_list_component_need_recover", false)) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                for (String componentName : blackListComponents) {
                    int state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
                    if (blackListDisableComponentStates != null) {
                        if (blackListDisableComponentStates.containsKey(componentName)) {
                            state = blackListDisableComponentStates.get(componentName);
                        }
                    }
                    try {
                        packageManager.setComponentEnabledSetting(new ComponentName(context.getPackageName(),
                                                                                    componentName),
                                                                  state,
                                                                  PackageManager.DONT_KILL_APP);
                    } catch (Throwable t) {
                        TraceLogger.w("PerformanceHelper", t);
                    }
                }
            }
            defaultSharedPreferences.edit().remove("black_list_component_need_recover").apply();
        }
    }

    // native methods
    private static native void initNative(int androidVersion);

    private static native int pauseGcLollipopNative(int options);

    private static native void resumeGcLollipopNative(int options);

    private static native int pauseGcNative();

    private static native void resumeGcNative();

    private static native void pauseDex2OatNative(int flag);

    private static native void resumeDex2OatNative(int flag);

    private static native void startHookOptNative();

    private static native int startHookVerifyNative(int sdk);

    private static native void stopHookOptNative();

    public static void adjustLooper(String mHomeSchema, Context mInstance) {
        Log.i("mytest", "adjust looper");
    }
}
