/*
 * exit() sends the kill signal to the calling process's own pid, so code after the call should not
 * count on running.
 */
package com.alipay.zoloz.common.utils;

import android.os.Process;

/**
 * Ends the app's process.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
