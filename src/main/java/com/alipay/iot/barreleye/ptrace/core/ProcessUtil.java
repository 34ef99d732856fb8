/*
 * Finds the current process's name from the platform on Android P and later; on older versions it
 * matches this pid in the running-process list.
 */
package com.alipay.iot.barreleye.ptrace.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class ProcessUtil {
    private ProcessUtil() {
    }

    /**
     * The name of the calling process, or null when it cannot be found.
     */
    public static String getProcessName(Context context) {
        // Application.getProcessName exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list falls through to null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the entry with this process's own pid counts; other processes of the app
                // are skipped.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
