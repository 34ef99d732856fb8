/*
 * Splits a process name into the package name and an alias once, at construction, and answers each
 * isXxxProcess question by comparing that alias; isIsolatedProcess instead asks the platform. For
 * package com.example, com.example gives alias main, com.example:push gives push, and a name
 * outside the package keeps the whole name as its alias.
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

/**
 * Which of the app's processes this is, from its name: the package name alone is the main
 * process, "package:suffix" the process of that suffix.
 */
public final class ProcessInfo {
    private final String processName;
    private final String packageName;
    private final String alias;

    public ProcessInfo(Context context, String processName) {
        this.packageName = context.getPackageName();
        // A null or empty name is taken as the package name, so it counts as the main process.
        this.processName = TextUtils.isEmpty(processName) ? packageName : processName;
        if (this.processName.equals(packageName)) {
            alias = "main";
        } else if (this.processName.startsWith(packageName + ":")) {
            // Skips the package name and the colon: com.example:tools becomes tools.
            alias = this.processName.substring(packageName.length() + 1);
        } else {
            alias = this.processName;
        }
    }

    public String getProcessName() {
        return processName;
    }

    /** "main" for the main process, else the part after the colon. */
    public String getProcessAlias() {
        return alias;
    }

    public boolean isMainProcess() {
        return "main".equals(alias);
    }

    public boolean isPushProcess() {
        return "push".equals(alias);
    }

    public boolean isToolsProcess() {
        return "tools".equals(alias);
    }

    public boolean isLiteProcess() {
        // Prefix match, so any alias beginning with lite counts.
        return alias.startsWith("lite");
    }

    public boolean isSSSProcess() {
        return "sss".equals(alias);
    }

    public boolean isWidgetProcess() {
        return "widgetProvider".equals(alias);
    }

    public boolean isRegionHelperProcess() {
        return "regionHelper".equals(alias);
    }

    public boolean isGpuProcess() {
        return alias.endsWith("gpu_process");
    }

    public boolean isSandboxedProcess0() {
        return alias.startsWith("sandboxed_process0");
    }

    public boolean isSandboxedPrivilegeProcess0() {
        return alias.startsWith("sandboxed_privilege_process0");
    }

    public boolean isIsolatedProcess() {
        // Ignores the name entirely; the platform decides.
        return Process.isIsolated();
    }
}
