/*
 * Receives native crash text from NativeCrashHandlerApi's upload callback and stores a trimmed,
 * single-line stack in the crash_info preferences. The record includes the time, process name and
 * app version, so CrashReportTask can report it on a later run. It also sets
 * StatisticalExceptionHandler's native-crash force-kill flag, ignoring any failure from that call.
 * Nothing is uploaded from this class itself.
 */
package com.alipay.iot.middleware.apm.biz.stability;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.impl.StatisticalExceptionHandler;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class NativeCrashListener2 implements NativeCrashHandlerApi.OnNativeCrashUploadListener {
    public static ChangeQuickRedirect redirectTarget;

    /**
     * non public
     */
    NativeCrashListener2() {

    }

    @Override
    public final void onUpload(String crashInfo) {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{crashInfo}, NativeCrashListener2.this, redirectTarget,
                false, "onUpload(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            BioLog.e("CrashSdkManager", "onUpload native crash info");
            recordNativeCrash(crashInfo);
        }
    }

    /**
     * NDK奔溃后，记录在SharePreference
     */
    private static void recordNativeCrash(String crashInfo) {
        // The PatchProxy check here uses CrashSdkManager's redirectTarget, not this class's own
        // field.
        if (CrashSdkManager.redirectTarget == null || !PatchProxy.proxy(new Object[]{crashInfo}, null, CrashSdkManager.redirectTarget, true,
                "recordNativeCrash(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // 只截取从 #00 开始的这一段堆栈
            String throwable = null;
            if (crashInfo != null) {
                int FIRST_STACKLINE = crashInfo.indexOf("#00");
                String sigSegvStack = null;

                if (FIRST_STACKLINE != -1) {
                    // The stack ends at the first separator after #00, or otherwise 1024
                    // characters past it, capped at the text length. For example, #00 at index 40
                    // in a 3000-character text with no separator keeps characters 40 to 1063.
                    int endStack = crashInfo.indexOf("--- --- ---", FIRST_STACKLINE);
                    if (endStack == -1) {
                        endStack = crashInfo.indexOf("--- --- --- ---", FIRST_STACKLINE);
                    }
                    if (endStack == -1) {
                        endStack = Math.min(FIRST_STACKLINE + 1024, crashInfo.length());
                    }

                    sigSegvStack = crashInfo.substring(FIRST_STACKLINE, endStack);
                }

                if (sigSegvStack != null) {
                    throwable = sigSegvStack;
                } else {
                    // Without a #00 frame, the first 1024 characters are kept, or the whole text
                    // if it is shorter.
                    int OTHER_STACK_LIMIT = 1024;
                    if (crashInfo.length() > OTHER_STACK_LIMIT) {
                        throwable = crashInfo.substring(0, OTHER_STACK_LIMIT);
                    } else {
                        throwable = crashInfo;
                    }
                }
            }

            // Null input is stored as an empty string. Newlines become ###, so the stack is kept
            // as a single line in the stored value and in the later throwable log param.
            if (throwable == null) {
                throwable = "";
            } else {
                throwable = throwable.replace("\n", "###");
            }
            long curMs = System.currentTimeMillis();

            Context context = ServiceManager.getInstance().getApplicationContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("crash_info", 0);
            // commit() writes synchronously, so the record is stored before this method returns.
            // The key names must match those read and removed by CrashReportTask.
            sharedPreferences
                    .edit()
                    .putString("native_crash_stack", throwable)
                    .putLong("native_crash_timestamp", curMs)
                    .putString("native_crash_process_name", AppInfo.getInstance().getProcessName())
                    .putString("native_crash_app_version", AppInfo.getInstance().getVersionName())
                    .commit();

            // Any throwable from setting the flag is ignored, so the log line below still runs.
            try {
                StatisticalExceptionHandler.getInstance().setNativeCrashForceKill(true);
            } catch (Throwable ignore) {
            }
            BioLog.e("CrashSdkManager", "fatal recordNativeCrash() process:" + AppInfo.getInstance().getProcessName()
                    + "; timestamp=" + curMs + ", throwable:" + throwable);
        }
    }
}
