/*
 * Builds the TraceConfiguration used for tracing. createConfig first looks for a ptrace.config
 * properties file inside the given directory, and only when that yields null falls back to
 * TraceRuntimeConfig values. readConfigFile checks the directory and the file, and readProperties
 * loads the file and maps each known key through getPropertyBool or getPropertyLong. Those helpers
 * fall back to a per-key default when a key is absent or its value does not parse. Read failures
 * are logged and returned as null rather than thrown.
 */
package com.alipay.iot.barreleye.ptrace.core;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
class LocalConfigManager {

    private static final String TAG = "ptrace:config";
    private static final String CONFIG_FILE_NAME = "ptrace.config";
    private static final String START_WHEN_APP_LAUNCH = "startWhenAppLaunch";
    private static final String IO = "enableIO";
    private static final String MEMORY = "enableMemory";
    private static final String CLASS_LOAD = "enableClassLoad";
    private static final String MAIN_THREAD_ONLY = "mainThreadOnly";

    private static final String ATRACE_BUFFER_SIZE = "atraceBufferSize";
    private static final String ATRACE_ENABLED_TAGS = "atraceEnabledTags";
    private static final String ATRACE_DURATION = "atraceDuration";

    private static final String EVIL_METHOD_TIMEOUT_MS = "evilMethodTimeoutMs";

    /**
     * externalFilePath names the directory that should hold ptrace.config, not the file itself; a
     * null path makes new File throw NullPointerException.
     */
    static TraceConfiguration createConfig(String externalFilePath) {

        TraceConfiguration configuration = readConfigFile(new File(externalFilePath));

        // This branch also runs when the file exists but loading it throws IOException, because
        // readProperties then returns null.
        if (configuration == null) {
            //external or local disk has no config file, use runtime config
            configuration = new TraceConfiguration.Builder()
                    .setMainThreadOnly(TraceRuntimeConfig.isMainThreadOnly())
                    .startWhenAppLaunch(TraceRuntimeConfig.isStartWhenAppLaunch())
                    .setATraceBufferSize(TraceRuntimeConfig.getATraceBufferSize())
                    .enableIO(TraceRuntimeConfig.isEnableIO())
                    .enableMemory(TraceRuntimeConfig.isEnableMemory())
                    .enableClassLoad(TraceRuntimeConfig.isEnableClassLoad())
                    .setATraceEnabledTags(TraceRuntimeConfig.getATraceEnabledTags())
                    .setEvilMethodTimeoutMs(TraceRuntimeConfig.getEvilMethodTimeoutMs())
                    .build();
        }

        Log.d(TAG, "trace config: " + configuration.toString());
        return configuration;
    }

    private static TraceConfiguration readConfigFile(File sdDir) {

        TraceConfiguration config = null;

        // A do/while(false) block runs exactly once and lets break leave early; only the
        // readable-file branch assigns config.
        do {
            if (sdDir.exists()) {
                File file = new File(sdDir, CONFIG_FILE_NAME);
                // A present but zero-length file is logged and treated as absent, so it never
                // overrides the runtime values.
                if (file.exists() && file.length() > 0) {
                    config = readProperties(file);
                    break;
                } else {
                    Log.w(TAG, sdDir + File.separator + CONFIG_FILE_NAME + " is illegal!");
                }
            } else {
                Log.w(TAG, sdDir.getPath() + " is not exit!");
            }
        } while (false);

        return config;
    }

    /**
     * Returns defaultValue when the key is absent or the value is not a valid long: "42" gives 42,
     * while "abc" or "1.5" give defaultValue.
     */
    private static long getPropertyLong(Properties properties, String key, long defaultValue) {
        long ret = defaultValue;
        String v = properties.getProperty(key);
        if (v != null) {
            try {
                ret = Long.parseLong(v);
            } catch (NumberFormatException e) {
            }
        }

        return ret;
    }

    private static boolean getPropertyBool(Properties properties, String key, boolean defaultValue) {

        boolean ret = defaultValue;
        String v = properties.getProperty(key);
        if (v != null) {
            try {
                // Any present value other than "true", in any letter case, gives false; for
                // example "yes" or "1" turns mainThreadOnly's true default into false.
                ret = Boolean.parseBoolean(v);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    private static TraceConfiguration readProperties(File file) {

        FileInputStream fis = null;
        TraceConfiguration traceConfiguration = null;

        Properties prop = new Properties();

        try {
            fis = new FileInputStream(file);
            // Properties.load reads key=value lines; keys not named below are ignored.
            prop.load(fis);

            // Defaults apply key by key, so a file holding one key still yields a full
            // configuration: every flag off except mainThreadOnly, which stays on.
            boolean startWhenAppLaunch = getPropertyBool(prop, START_WHEN_APP_LAUNCH, false);
            boolean enableIO = getPropertyBool(prop, IO, false);
            boolean enableMemory = getPropertyBool(prop, MEMORY, false);
            boolean enableClassLoad = getPropertyBool(prop, CLASS_LOAD, false);
            boolean mainThreadOnly = getPropertyBool(prop, MAIN_THREAD_ONLY, true);

            // Numeric keys that are missing or do not parse take these defaults, and
            // evilMethodTimeoutMs takes 0.
            long aTraceBufferSize = getPropertyLong(prop, ATRACE_BUFFER_SIZE, 10000000);
            long aTraceEnabledTags = getPropertyLong(prop, ATRACE_ENABLED_TAGS, 17438L);
            long aTraceDuration = getPropertyLong(prop, ATRACE_DURATION, 20);

            long evilMethodTimeout = getPropertyLong(prop, EVIL_METHOD_TIMEOUT_MS, 0);

            traceConfiguration = new TraceConfiguration.Builder()
                    .startWhenAppLaunch(startWhenAppLaunch)
                    .enableIO(enableIO)
                    .enableMemory(enableMemory)
                    .enableClassLoad(enableClassLoad)
                    .setMainThreadOnly(mainThreadOnly)
                    .setATraceBufferSize(aTraceBufferSize)
                    .setATraceEnabledTags(aTraceEnabledTags)
                    .setATraceDuration(aTraceDuration)
                    .setEvilMethodTimeoutMs(evilMethodTimeout)
                    .build();

        } catch (IOException e) {
            // Only IOException is caught here; traceConfiguration stays null, so createConfig
            // falls back to runtime values.
            Log.w(TAG, "read property failed, e:" + e);
        } finally {
            // fis stays null if the FileInputStream constructor threw, so close is skipped; errors
            // from close are swallowed so they cannot replace the result.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable throwable) {
                }
            }
        }
        return traceConfiguration;
    }

}
