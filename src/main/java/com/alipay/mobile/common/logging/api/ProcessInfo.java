/*
 * Works out the current process's name and its package name once at construction, then answers
 * alias and role questions from those two strings. Application.getProcessName gives the name, with
 * the context's package name as the fallback. Without a context, the package name is the part of
 * the process name before ':'. getMainProcessId asks ActivityManager for the process named exactly
 * like the package, which needs a context.
 */
package com.alipay.mobile.common.logging.api;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The current process: its name, its alias (the part after ':' or "main") and the main process
 * of the package.
 */
public class ProcessInfo {
    private final Context context;
    private final String processName;
    private final String packageName;
    private final Map<String, String> startupReason = new HashMap<>();

    public ProcessInfo(Context context) {
        this.context = context;
        String name = Application.getProcessName();
        if (name == null || name.isEmpty()) {
            // With neither a process name nor a context, the name is empty, so the package name is
            // empty too and isMainProcess returns true.
            name = context != null ? context.getPackageName() : "";
        }
        processName = name;
        int colon = name.indexOf(':');
        packageName = context != null ? context.getPackageName() : colon < 0 ? name : name.substring(0, colon);
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessAlias() {
        int colon = processName.indexOf(':');
        // For example, "com.app:push" with package "com.app" gives "push"; a name with no ':' or
        // one not starting with the package gives "main".
        return colon < 0 || !processName.startsWith(packageName) ? "main" : processName.substring(colon + 1);
    }

    public String getProcessTag() {
        return getProcessAlias();
    }

    public boolean isMainProcess() {
        // Exact match only: "com.app" is main, while "com.app:push" is not.
        return processName.equals(packageName);
    }

    public boolean isPushProcess() {
        return "push".equals(getProcessAlias());
    }

    public boolean isLiteProcess() {
        return getProcessAlias().startsWith("lite");
    }

    public boolean isExtProcess() {
        return "ext".equals(getProcessAlias());
    }

    public int getUserId() {
        return Process.myUid();
    }

    /**
     * What started the process (component, action); empty unless a starter recorded it.
     */
    public Map<String, String> getStartupReason() {
        return startupReason;
    }

    /**
     * The pid of the package's main process, -1 when it is not running.
     */
    public int getMainProcessId() {
        if (isMainProcess()) {
            return Process.myPid();
        }
        // Without a context (a ProcessInfo built before init) there is no ActivityManager, so
        // every non-main process gets -1.
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matches by exact process name; the first matching entry's pid is returned.
                if (packageName.equals(info.processName)) {
                    return info.pid;
                }
            }
        }
        return -1;
    }

    public boolean isMainProcessExist() {
        return getMainProcessId() != -1;
    }
}
