/*
 * Runs once. It asks ActivityManager for processes in an error state, then sends a monitor report
 * (code 1001, with the stack trace and short message) for each entry that is this process and is
 * marked not responding. Any throwable is logged instead of thrown.
 */
package com.alipay.android.phone.mobilesdk.apm.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Looks once, at client start-up, whether the system holds this process as not responding. */
public class ANRScanner {

    public static void startScan() {
        try {
            Context context = LoggerFactory.getLogContext().getApplicationContext();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getProcessesInErrorState returns null when no process is in an error state.
            List<ActivityManager.ProcessErrorStateInfo> errors = am == null ? null : am.getProcessesInErrorState();
            if (errors == null) {
                return;
            }
            for (ActivityManager.ProcessErrorStateInfo info : errors) {
                // Other processes, and this process's crash entries, are left out.
                if (info.pid == Process.myPid() && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("stackFrame", info.stackTrace);
                    params.put("shortMsg", info.shortMsg);
                    params.put("errorCode", "1001");
                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_ANR", "1001", params);
                }
            }
        } catch (Throwable t) {
            // Catching Throwable means a failing scan during start-up only leaves a log line.
            LoggerFactory.getTraceLogger().error("ANRScanner", "startScan", t);
        }
    }
}
