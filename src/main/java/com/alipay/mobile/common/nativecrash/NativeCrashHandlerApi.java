package com.alipay.mobile.common.nativecrash;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The crash reporter's Java side. It keeps the head lines every crash log starts with ("key: value",
 * from addCrashHeadInfo and the process state setters) and hands finished crash logs and ANR stacks
 * to the listeners the app set. Catching native signals needs the crash library, which this build
 * does not carry: crash logs come from onReportCrash.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class NativeCrashHandlerApi {

    public interface OnNativeCrashUploadListener {
        void onUpload(String crashLog);
    }

    public interface ReportANRListener {
        void onReportANR(String stackTrace);
    }

    private static final Map<String, String> headInfo = new LinkedHashMap<String, String>();
    private static volatile OnNativeCrashUploadListener uploadListener;
    private static volatile ReportANRListener anrListener;

    public static void setOnNativeCrashUploadListener(OnNativeCrashUploadListener listener) {
        uploadListener = listener;
    }

    public static void setReportANRListener(ReportANRListener listener) {
        anrListener = listener;
    }

    public static void addCrashHeadInfo(String key, String value) {
        synchronized (headInfo) {
            headInfo.put(key, value);
        }
    }

    public static void setLastRunningProductVersion(String version) {
        addCrashHeadInfo("LastRunningProductVersion", version);
    }

    public static void setLastCodePath(String path) {
        addCrashHeadInfo("LastCodePath", path);
    }

    public static void setForeground(boolean foreground) {
        addCrashHeadInfo(CrashFilterUtils.KEY_FOREGROUND, String.valueOf(foreground));
    }

    public static void onExit() {
        addCrashHeadInfo("Exited", "true");
    }

    /** Head lines, then the process, type and description; the log goes to the upload listener and is returned. */
    public static String onReportCrash(String processName, String type, String desc, boolean restart) {
        StringBuilder log = new StringBuilder();
        synchronized (headInfo) {
            for (Map.Entry<String, String> e : headInfo.entrySet()) {
                log.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
            }
        }
        log.append("Process Name: '").append(processName).append("'\n");
        log.append("Crash Type: ").append(type).append('\n');
        log.append("Restart: ").append(restart).append('\n');
        log.append(desc).append('\n');
        CrashCombineUtils.setCrashTime(System.currentTimeMillis());
        OnNativeCrashUploadListener listener = uploadListener;
        if (listener != null) {
            listener.onUpload(log.toString());
        }
        return log.toString();
    }

    public static void onReportANR(String stackTrace) {
        ReportANRListener listener = anrListener;
        if (listener != null) {
            listener.onReportANR(stackTrace);
        }
    }
}
