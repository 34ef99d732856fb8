package com.alipay.mobile.quinox.utils;

import android.content.Context;

/** Loads classes the start needs soon, so later steps don't wait on class loading. */
public final class PrelaunchUtil {
    private PrelaunchUtil() {
    }

    /** The method-interception runtime, when the app ships it. */
    public static void preloadDexAOP() {
        preload("com.alipay.dexaop.runtime.DexAOPHook");
    }

    public static void preloadMisc(Context context, ProcessInfo processInfo) {
        if (processInfo != null && processInfo.isMainProcess()) {
            preload("com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor");
            preload("com.alipay.mobile.quinox.utils.MonitorLogger");
        }
    }

    private static void preload(String className) {
        try {
            Class.forName(className);
        } catch (Throwable t) {
            TraceLogger.d("PrelaunchUtil", "skip " + className);
        }
    }
}
