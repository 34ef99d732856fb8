package com.alipay.mobile.common.nativecrash;

import com.alipay.mobile.framework.MpaasClassInfo;


/** Reads crash logs: "key: value" head lines, the "Process Name: '…'" line and known kill signals. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class CrashFilterUtils {

    static final String KEY_FOREGROUND = "isForeground";

    /** The value of a head line, or null. */
    public static String getNativeCrashInfo(String crashLog, String key) {
        if (crashLog == null || key == null) {
            return null;
        }
        for (String line : crashLog.split("\n")) {
            if (line.startsWith(key + ": ")) {
                return line.substring(key.length() + 2).trim();
            }
        }
        return null;
    }

    /** The client status head line of a crash log file. */
    public static String getNativeCrashClientStatus(String filePath) {
        String log = CrashCombineUtils.UserTrackReport(filePath, "");
        return log == null ? null : getNativeCrashInfo(log, "ClientStatus");
    }

    /** The crash came while the app ran in the background. */
    public static boolean isBackgroundLaunch(String crashSummary, String appId) {
        return "false".equals(getNativeCrashInfo(crashSummary, KEY_FOREGROUND));
    }

    public static boolean isPotentialBackgroundCrash(String crashLog) {
        return isBackgroundLaunch(crashLog, null);
    }

    /** A log whose process is unknown cannot be told apart from noise. */
    public static boolean isKnownInvalidCrash(String content) {
        return content != null && content.contains("Process Name: 'UNKNOWN'");
    }

    /** The process a crash log names, as an alias: "main" for the app's own process, else the part after ':'. */
    public static String getProcessAlias(String content) {
        if (content == null) {
            return null;
        }
        int start = content.indexOf("Process Name: '");
        if (start < 0) {
            return null;
        }
        start += "Process Name: '".length();
        int end = content.indexOf('\'', start);
        String name = end < 0 ? content.substring(start) : content.substring(start, end);
        int colon = name.indexOf(':');
        return colon < 0 ? "main" : name.substring(colon + 1);
    }

    /** 1 when the process was killed from outside (SIGTERM or SIGKILL), else 0. */
    public static int isIgnoreCrash(String content) {
        return content != null && (content.contains("(SIGTERM)") || content.contains("(SIGKILL)")) ? 1 : 0;
    }
}
