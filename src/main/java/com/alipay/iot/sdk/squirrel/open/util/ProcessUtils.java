/*
 * Finds the name of the current process and classifies it by its suffix. getCurrentProcessName
 * tries three sources in turn and returns the first non-empty result: getProcessName on the
 * current ActivityThread object, then DdmHandleAppName.getAppName, then a pid lookup among the
 * running app processes. isServiceProcess and getClientProcessNumber then read the ":vsp" and
 * ":vcp<n>" endings of such a name.
 */
package com.alipay.iot.sdk.squirrel.open.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.sdk.squirrel.open.logger.SLogger;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    public static Object currentActivityThread() {
        return ClassUtils.staticMethodInvoke("android.app.ActivityThread", "currentActivityThread", null);
    }

    public static Context getApplication() {
        Object activityThreadObject = currentActivityThread();
        // Returns null when no current ActivityThread object is obtained.
        if (activityThreadObject == null) {
            return null;
        }
        return (Context) ClassUtils.methodInvoke(activityThreadObject, "getApplication", null);
    }

    public static String getCurrentProcessName(Context context) {
        String processName = null;
        if (currentActivityThread() != null) {
            processName = (String) ClassUtils.methodInvoke(
                    currentActivityThread(), "getProcessName", null);
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = (String) ClassUtils.staticMethodInvoke("android.ddm.DdmHandleAppName",
                "getAppName", null);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // This is the last resort, and it returns "" rather than null when the pid is not listed.
        return getProcessNameById(context, getProcessId());
    }

    public static int getProcessId() {
        return android.os.Process.myPid();
    }

    /**
     * 根据进程id获取进程名
     */
    public static String getProcessNameById(Context context, int pid) {
        String processName = null;
        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : activityManager
                    .getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        } catch (Throwable t) {
            SLogger.e(TAG, "getProcessNameById: " + t);
        }
        // Any failure, such as a null context or a null process list, is logged and gives "" just
        // like a missing pid, so callers never get null.
        return processName == null ? "" : processName;
    }

    public static boolean isServiceProcess(String processName) {
        if (processName == null) {
            return false;
        }
        // Only a trailing ":vsp" counts, so "app:vsp1" is not a service process.
        return processName.endsWith(":vsp");
    }

    public static boolean isClientProcess(String processName) {
        return getClientProcessNumber(processName) >= 0;
    }

    public static int getClientProcessNumber(String processName) {
        if (processName == null) {
            return -1;
        }
        // Example: for "app:vcp3", start skips the 4 characters of ":vcp" and "3" parses to 3.
        // "app:vcp" and "app:vcp1x" fail to parse and give -1. "app:vcp-2" parses to -2, which
        // isClientProcess also treats as not a client.
        int index = processName.indexOf(":vcp");
        if (index == -1) {
            return -1;
        }
        int start = index + 4;
        try {
            int number = Integer.parseInt(processName.substring(start));
            return number;
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
