/*
 * Crash kinds; getDes() gives the lower-case name, used as the crash log tag, e.g.
 * "monitorpoint_crash".
 */
package com.alipay.mobile.common.logging.api.monitor;

/**
 * Kinds of crash MonitorLogger.crash reports.
 */
public enum ExceptionID {
    MONITORPOINT_CRASH, MONITORPOINT_IGNORE_CRASH, MONITORPOINT_SUB_THREAD_CRASH, MONITORPOINT_INVALID_CRASH;

    public String getDes() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
