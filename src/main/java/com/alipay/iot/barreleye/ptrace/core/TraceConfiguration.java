/*
 * Settings for a trace session. Builder collects the values with defaults, build copies them, and
 * checkConfig repairs the two sizes that can be invalid. atraceBufferSize and atraceDuration are
 * the only non-final fields because checkConfig rewrites them in place after build. A value read
 * before checkConfig may still be zero or negative. toString prints every field for logs.
 */
package com.alipay.iot.barreleye.ptrace.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * What a trace session records, read by TraceSwitch when it starts Ptrace.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class TraceConfiguration {
    /**
     * The default buffer size, also substituted by checkConfig for a non-positive value;
     * TraceRuntimeConfig uses the same number.
     */
    static final long DEFAULT_ATRACE_BUFFER_SIZE = 10000000L;
    /**
     * The default session duration; checkConfig also substitutes it for a non-positive one.
     */
    static final long DEFAULT_ATRACE_DURATION = 20L;

    public final boolean startWhenAppLaunch;
    public final boolean enableIO;
    public final boolean enableMemory;
    public final boolean enableClassLoad;
    public final boolean mainThreadOnly;
    public long atraceBufferSize;
    public final String blockHookLibs;
    public final long atraceEnabledTags;
    public long atraceDuration;
    public final long evilMethodTimeoutMs;

    /**
     * Private, so instances come only from Builder.build, which copies every builder field once;
     * later builder changes do not affect a built configuration.
     */
    private TraceConfiguration(Builder builder) {
        startWhenAppLaunch = builder.startWhenAppLaunch;
        enableIO = builder.enableIO;
        enableMemory = builder.enableMemory;
        enableClassLoad = builder.enableClassLoad;
        mainThreadOnly = builder.mainThreadOnly;
        atraceBufferSize = builder.atraceBufferSize;
        blockHookLibs = builder.blockHookLibs;
        atraceEnabledTags = builder.atraceEnabledTags;
        atraceDuration = builder.atraceDuration;
        evilMethodTimeoutMs = builder.evilMethodTimeoutMs;
    }

    /**
     * A buffer size or duration that is not positive falls back to its default.
     */
    public void checkConfig() {
        // For example, setATraceBufferSize(-1) builds with -1, and this sets it to 10000000; a
        // value of 1 is kept.
        if (atraceBufferSize <= 0) {
            atraceBufferSize = DEFAULT_ATRACE_BUFFER_SIZE;
        }
        // setATraceDuration(0) becomes 20 here, while 5 stays 5.
        if (atraceDuration <= 0) {
            atraceDuration = DEFAULT_ATRACE_DURATION;
        }
    }

    @Override
    public String toString() {
        return "TraceConfiguration{startWhenAppLaunch=" + startWhenAppLaunch + ", enableIO=" + enableIO
                + ", enableMemory=" + enableMemory + ", enableClassLoad=" + enableClassLoad
                + ", mainThreadOnly=" + mainThreadOnly + ", atraceBufferSize=" + atraceBufferSize
                + ", blockHookLibs=" + blockHookLibs + ", atraceEnabledTags=" + atraceEnabledTags
                + ", atraceDuration=" + atraceDuration + ", evilMethodTimeoutMs=" + evilMethodTimeoutMs + "}";
    }

    /**
     * Each setter returns this for chaining, and unset fields keep the defaults below. A build
     * with no setter calls yields mainThreadOnly true, buffer 10000000, duration 20, the other
     * flags false, tags and evil timeout 0, and blockHookLibs null.
     */
    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public static final class Builder {
        private boolean startWhenAppLaunch;
        private boolean enableIO;
        private boolean enableMemory;
        private boolean enableClassLoad;
        /**
         * The only flag that defaults to true.
         */
        private boolean mainThreadOnly = true;
        private long atraceBufferSize = DEFAULT_ATRACE_BUFFER_SIZE;
        private String blockHookLibs;
        private long atraceEnabledTags;
        private long atraceDuration = DEFAULT_ATRACE_DURATION;
        private long evilMethodTimeoutMs;

        public Builder startWhenAppLaunch(boolean startWhenAppLaunch) {
            this.startWhenAppLaunch = startWhenAppLaunch;
            return this;
        }

        public Builder enableIO(boolean enableIO) {
            this.enableIO = enableIO;
            return this;
        }

        public Builder enableMemory(boolean enableMemory) {
            this.enableMemory = enableMemory;
            return this;
        }

        public Builder enableClassLoad(boolean enableClassLoad) {
            this.enableClassLoad = enableClassLoad;
            return this;
        }

        public Builder setMainThreadOnly(boolean mainThreadOnly) {
            this.mainThreadOnly = mainThreadOnly;
            return this;
        }

        public Builder setATraceBufferSize(long atraceBufferSize) {
            this.atraceBufferSize = atraceBufferSize;
            return this;
        }

        public Builder setATraceEnabledTags(long atraceEnabledTags) {
            this.atraceEnabledTags = atraceEnabledTags;
            return this;
        }

        public Builder setATraceDuration(long atraceDuration) {
            this.atraceDuration = atraceDuration;
            return this;
        }

        public Builder setEvilMethodTimeoutMs(long evilMethodTimeoutMs) {
            this.evilMethodTimeoutMs = evilMethodTimeoutMs;
            return this;
        }

        /**
         * Builds without validating; checkConfig is the separate step that fixes non-positive
         * sizes.
         */
        public TraceConfiguration build() {
            return new TraceConfiguration(this);
        }
    }
}
