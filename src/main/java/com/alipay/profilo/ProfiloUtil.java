package com.alipay.profilo;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.quinox.utils.ContextHolder;

/**
 * Settings of the sampling profiler, read from the preferences "profilo_config" by checkStrategy:
 * everything is off until configured.
 */
public final class ProfiloUtil {
    public static boolean ENABLE_PROFILO = false;
    public static boolean ENABLE_STARTUP_PROFILO = false;
    /** What the startup trace records; 1 = main-thread stacks. */
    public static int STARTUP_PROFILO_PROVIDERS = 1;
    public static int STARTUP_PROFILO_SAMPLE_MS = 10;
    public static long STARTUP_PROFILO_END_DELAY_TIME = 5000;
    /** A startup at least this long (ms) keeps its trace. */
    public static long STARTUP_PROFILO_UPLOAD_STARTUP_TIME = 3000;
    /** How long the last startup took (ms), set by whoever measured it. */
    public static long LAST_STARTUP_TIME = 0;

    private ProfiloUtil() {
    }

    public static void checkStrategy() {
        if (ContextHolder.getContext() == null) {
            return;
        }
        SharedPreferences sp = ContextHolder.getContext().getSharedPreferences("profilo_config", Context.MODE_PRIVATE);
        ENABLE_PROFILO = sp.getBoolean("enable", false);
        ENABLE_STARTUP_PROFILO = ENABLE_PROFILO && sp.getBoolean("enable_startup", false);
        STARTUP_PROFILO_SAMPLE_MS = sp.getInt("sample_ms", STARTUP_PROFILO_SAMPLE_MS);
        STARTUP_PROFILO_END_DELAY_TIME = sp.getLong("end_delay_ms", STARTUP_PROFILO_END_DELAY_TIME);
        STARTUP_PROFILO_UPLOAD_STARTUP_TIME = sp.getLong("upload_startup_ms", STARTUP_PROFILO_UPLOAD_STARTUP_TIME);
    }
}
