/*
 * A static front for crash-handling features whose implementation is loaded by reflection in
 * bind(). Each forwarding method checks the bridge field, and while it is null (bind not yet
 * called, or loading failed) it does nothing or returns a fixed default: null, 0, false, or 11 for
 * isIgnoreCrash. Callers therefore get defaults without any error if they call before bind()
 * succeeds. The last two methods do not use the bridge at all and scan raw crash stack text line
 * by line to classify a dump.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.UncaughtExceptionCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.StringReader;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public abstract class CrashBridge {
    /**
     * Null until bind() succeeds, and every forwarding method below checks it before use.
     */
    private static ICrashBridge bridge;

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
    public interface ICrashBridge {
        String UserTrackReport(String crashLogPath, String appId);

        void addCrashHeadInfo(String key, String value);

        void createExceptionHandler(Context context);

        void deleteFileByPath(String path);

        long getCrashTime();

        String getExternalExceptionInfo(Throwable externalException);

        String getLastNebulaXCrashInfo(Context context);

        String getLatestTombAndDelOld(Context context);

        String getNativeCrashClientStatus(String filePath);

        String getNativeCrashInfo(String crashStack, String appId);

        String getProcessAlias(String content);

        void initExceptionHandler(Context context);

        boolean isBackgroundLaunch(String crashSummary, String appId);

        int isIgnoreCrash(String content);

        boolean isKnownInvalidCrash(String content);

        boolean isPotentialBackgroundCrash(String crashStack);

        void onReportCrash(String processname, String type, String desc, boolean restart);

        void setCrashTime(long crashTime);

        void setupExceptionHandler(UncaughtExceptionCallback callback, int releaseType);
    }

    /**
     * If loading fails, the error is logged and bridge stays null, so a later bind() call tries
     * again.
     */
    public static synchronized void bind() {
        synchronized (CrashBridge.class) {
            if (bridge == null) {
                try {
                    // The implementation is found only by this fully qualified name through a
                    // no-argument constructor, so renaming or moving that class leaves the bridge
                    // unset.
                    bridge = (ICrashBridge) Class.forName("com.alipay.mobile.common.logging.CrashBridgeImpl").newInstance();
                } catch (Throwable e) {
                    Log.e("CrashBridge", "CrashBridge.init error!!!", e);
                }
            }
        }
    }

    public static void createExceptionHandler(Context context) {
        if (bridge != null) {
            bridge.createExceptionHandler(context);
        }
    }

    public static void initExceptionHandler(Context context) {
        if (bridge != null) {
            bridge.initExceptionHandler(context);
        }
    }

    public static void setupExceptionHandler(UncaughtExceptionCallback callback, int releaseType) {
        if (bridge != null) {
            bridge.setupExceptionHandler(callback, releaseType);
        }
    }

    public static void addCrashHeadInfo(String key, String value) {
        if (bridge != null) {
            bridge.addCrashHeadInfo(key, value);
        }
    }

    public static void onReportCrash(String processname, String type, String desc, boolean restart) {
        if (bridge != null) {
            bridge.onReportCrash(processname, type, desc, restart);
        }
    }

    public static String getNativeCrashInfo(String crashStack, String appId) {
        if (bridge != null) {
            return bridge.getNativeCrashInfo(crashStack, appId);
        }
        return null;
    }

    public static String getNativeCrashClientStatus(String filePath) {
        if (bridge != null) {
            return bridge.getNativeCrashClientStatus(filePath);
        }
        return null;
    }

    /**
     * Returns 0 when no implementation is bound.
     */
    public static long getCrashTime() {
        if (bridge != null) {
            return bridge.getCrashTime();
        }
        return 0;
    }

    public static void setCrashTime(long crashTime) {
        if (bridge != null) {
            bridge.setCrashTime(crashTime);
        }
    }

    /**
     * Short-circuits to false when no implementation is bound, and isPotentialBackgroundCrash and
     * isKnownInvalidCrash do the same.
     */
    public static boolean isBackgroundLaunch(String crashSummary, String appId) {
        return bridge != null && bridge.isBackgroundLaunch(crashSummary, appId);
    }

    public static boolean isPotentialBackgroundCrash(String crashStack) {
        return bridge != null && bridge.isPotentialBackgroundCrash(crashStack);
    }

    public static String getLatestTombAndDelOld(Context context) {
        if (bridge != null) {
            return bridge.getLatestTombAndDelOld(context);
        }
        return null;
    }

    public static String UserTrackReport(String crashLogPath, String appId) {
        if (bridge != null) {
            return bridge.UserTrackReport(crashLogPath, appId);
        }
        return null;
    }

    public static void deleteFileByPath(String path) {
        if (bridge != null) {
            bridge.deleteFileByPath(path);
        }
    }

    public static boolean isKnownInvalidCrash(String content) {
        return bridge != null && bridge.isKnownInvalidCrash(content);
    }

    public static String getProcessAlias(String content) {
        if (bridge != null) {
            return bridge.getProcessAlias(content);
        }
        return null;
    }

    /**
     * Returns 11 when no implementation is bound.
     */
    public static int isIgnoreCrash(String content) {
        if (bridge != null) {
            return bridge.isIgnoreCrash(content);
        }
        return 11;
    }

    public static String getExternalExceptionInfo(Throwable externalException) {
        if (bridge != null) {
            return bridge.getExternalExceptionInfo(externalException);
        }
        return null;
    }

    public static String getLastNebulaXCrashInfo(Context context) {
        if (bridge != null) {
            return bridge.getLastNebulaXCrashInfo(context);
        }
        return null;
    }

    /**
     * Returns true only when all four markers appear before the scan stops: the forked-from debug
     * line, the process name line, the DFSDump thread line and the forked-from-pid line. Empty or
     * null input returns false, and so does any read error after the reader is closed.
     */
    public static boolean isForkedCrashOnlyForTracing(String crashStack) {
        if (TextUtils.isEmpty(crashStack)) {
            return false;
        }
        BufferedReader bufferedReader = null;
        boolean processForkedFromFound = false;
        boolean processNameFound = false;
        boolean threadNameFound = false;
        boolean forkedPidFound = false;
        boolean forkReachReason = false;
        try {
            bufferedReader = new BufferedReader(new StringReader(crashStack), 8192);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                boolean nextForkReachReason;
                // Each line sets at most one marker flag, and nextForkReachReason records whether
                // this line is the ">>> ... <<<" line.
                if (line.startsWith("[DEBUG] Current process is forked from")) {
                    processForkedFromFound = true;
                    nextForkReachReason = false;
                } else if (line.startsWith("Process Name: 'com.eg.android.AlipayGphone'")) {
                    processNameFound = true;
                    nextForkReachReason = false;
                } else if (line.startsWith("Thread Name: 'DFSDump'")) {
                    threadNameFound = true;
                    nextForkReachReason = false;
                } else if (line.startsWith("forked from pid:")) {
                    forkedPidFound = true;
                    nextForkReachReason = false;
                } else if (line.contains(">>>") && line.contains("<<<")) {
                    nextForkReachReason = true;
                } else {
                    nextForkReachReason = false;
                }
                // stop one line after the ">>> ... <<<" marker line
                if (forkReachReason) {
                    break;
                }
                // The line after the marker is still classified before the break. For the lines "x
                // >>> y <<<", "forked from pid: 12" and "Thread Name: 'DFSDump'", the pid flag is
                // set but the thread flag is not.
                forkReachReason = nextForkReachReason;
            }
        } catch (Throwable e) {
            try {
                LoggerFactory.getTraceLogger().error("CrashBridge", e.toString());
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return false;
        }
        // Markers can come in any order, and repeated markers have no extra effect.
        boolean forkedCrash = processForkedFromFound && processNameFound && threadNameFound && forkedPidFound;
        try {
            bufferedReader.close();
        } catch (Throwable ignored) {
        }
        return forkedCrash;
    }

    /**
     * Returns true only if a line containing both "killed by pid" and "comm: system_server" comes
     * before any line starting with "signal 6 (SIGABRT)". If the SIGABRT line comes first, the
     * scan stops with false.
     */
    public static boolean isANRCrash(String crashStack) {
        if (TextUtils.isEmpty(crashStack)) {
            return false;
        }
        BufferedReader bufferedReader = null;
        boolean processKilled = false;
        try {
            bufferedReader = new BufferedReader(new StringReader(crashStack), 8192);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                } else if (line.startsWith("signal 6 (SIGABRT)")) {
                    break;
                } else if (line.contains("killed by pid") && line.contains("comm: system_server")) {
                    processKilled = true;
                    break;
                }
            }
        } catch (Throwable e) {
            try {
                LoggerFactory.getTraceLogger().warn("CrashBridge", e);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return false;
        }
        try {
            bufferedReader.close();
        } catch (Throwable ignored) {
        }
        return processKilled;
    }
}
