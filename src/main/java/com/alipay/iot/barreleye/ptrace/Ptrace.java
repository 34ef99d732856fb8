/*
 * Holds the active session's configuration in a volatile static: start stores it together with the
 * trace directory, stop clears it, and isStarted tests it. Each section method reads it once per
 * call. While a session with mainThreadOnly runs, they drop calls from other threads; with no
 * session, every thread's sections pass through. The counter method is not gated by the session.
 */
package com.alipay.iot.barreleye.ptrace;

import android.content.Context;
import android.os.Trace;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * The tracer behind TraceSwitch and TraceStub: sections and counters go to the platform's atrace
 * (android.os.Trace), which a system trace session records; start and stop bound a session.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class Ptrace {
    private static final String TAG = "ptrace:Ptrace";
    private static final String COUNTER_JITTER = "ptrace_jitter_ms";

    /**
     * Null means no session; the section methods copy it into a local, so a concurrent stop cannot
     * null it between the check and the field read.
     */
    private static volatile Configuration sConfiguration;
    private static volatile File sTraceDir;

    private Ptrace() {
    }

    public static synchronized void start(Context context, File traceDir, Configuration configuration) {
        sTraceDir = traceDir;
        sConfiguration = configuration;
        Log.i(TAG, "start " + traceDir + ", duration=" + configuration.atraceDuration);
    }

    public static synchronized void stop() {
        Log.i(TAG, "stop " + sTraceDir);
        // Only the configuration is cleared; sTraceDir keeps the last session's directory until
        // the next start.
        sConfiguration = null;
    }

    public static boolean isStarted() {
        return sConfiguration != null;
    }

    /**
     * With mainThreadOnly set, sections of other threads are left out while a session runs.
     */
    public static void traceEventBegin(String section) {
        Configuration config = sConfiguration;
        if (config != null && config.mainThreadOnly && !isMainThread()) {
            return;
        }
        // Trace.beginSection rejects names longer than 127 characters, so longer names are cut; a
        // 200-character name records its first 127.
        Trace.beginSection(section.length() > 127 ? section.substring(0, 127) : section);
    }

    public static void traceEventEnd() {
        Configuration config = sConfiguration;
        // This is the same test as in traceEventBegin, so an end skipped here pairs with the begin
        // that the same test skipped.
        if (config != null && config.mainThreadOnly && !isMainThread()) {
            return;
        }
        Trace.endSection();
    }

    public static void traceCounterWithUnitMs(int valueMs) {
        // Every value goes to one counter track, whichever thread calls.
        Trace.setCounter(COUNTER_JITTER, valueMs);
    }

    private static boolean isMainThread() {
        return android.os.Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public static final class Configuration {
        public final boolean enableIO;
        public final boolean mainThreadOnly;
        public final boolean enableMemory;
        public final boolean enableClassLoad;
        public final long atraceBufferSize;
        public final String blockHookLibs;
        public final long atraceEnabledTags;
        public final long atraceDuration;
        public final long evilMethodTimeoutMs;

        public Configuration(boolean enableIO, boolean mainThreadOnly, boolean enableMemory,
                             boolean enableClassLoad, long atraceBufferSize, String blockHookLibs,
                             long atraceEnabledTags, long atraceDuration, long evilMethodTimeoutMs) {
            this.enableIO = enableIO;
            this.mainThreadOnly = mainThreadOnly;
            this.enableMemory = enableMemory;
            this.enableClassLoad = enableClassLoad;
            this.atraceBufferSize = atraceBufferSize;
            this.blockHookLibs = blockHookLibs;
            this.atraceEnabledTags = atraceEnabledTags;
            this.atraceDuration = atraceDuration;
            this.evilMethodTimeoutMs = evilMethodTimeoutMs;
        }
    }
}
