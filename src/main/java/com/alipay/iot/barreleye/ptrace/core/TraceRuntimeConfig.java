/*
 * Static read-only trace settings. Each getter returns a private field that keeps its initial
 * value, since nothing here assigns them. The values mirror the builder's defaults except for the
 * enabled tags.
 */
package com.alipay.iot.barreleye.ptrace.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The trace settings used when no ptrace.config file is found; the values match the file's
 * defaults in LocalConfigManager.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class TraceRuntimeConfig {
    private static boolean sStartWhenAppLaunch = false;
    private static boolean sEnableIO = false;
    private static boolean sEnableMemory = false;
    private static boolean sEnableClassLoad = false;
    /**
     * Defaults to true, as in TraceConfiguration.Builder; the other flags default to false.
     */
    private static boolean sMainThreadOnly = true;
    /**
     * Same value as TraceConfiguration.DEFAULT_ATRACE_BUFFER_SIZE.
     */
    private static long sATraceBufferSize = 10000000L;
    /**
     * Nonzero, unlike TraceConfiguration.Builder, whose tags default to 0.
     */
    private static long sATraceEnabledTags = 17438L;
    /**
     * Zero, the same as an unset evilMethodTimeoutMs in TraceConfiguration.Builder.
     */
    private static long sEvilMethodTimeoutMs = 0L;

    private TraceRuntimeConfig() {
    }

    public static boolean isStartWhenAppLaunch() {
        return sStartWhenAppLaunch;
    }

    public static boolean isEnableIO() {
        return sEnableIO;
    }

    public static boolean isEnableMemory() {
        return sEnableMemory;
    }

    public static boolean isEnableClassLoad() {
        return sEnableClassLoad;
    }

    public static boolean isMainThreadOnly() {
        return sMainThreadOnly;
    }

    public static long getATraceBufferSize() {
        return sATraceBufferSize;
    }

    public static long getATraceEnabledTags() {
        return sATraceEnabledTags;
    }

    public static long getEvilMethodTimeoutMs() {
        return sEvilMethodTimeoutMs;
    }
}
