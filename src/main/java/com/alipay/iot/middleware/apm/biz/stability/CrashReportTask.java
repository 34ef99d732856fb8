/*
 * Reports crashes that were recorded in the crash_info preferences during an earlier run. The
 * native step reads the stack, timestamp and app version left by NativeCrashListener2 and clears
 * all four native_crash keys. It submits an exception log only when the crash is recent and from
 * the same app version. The Java step checks java_crash_need_upload_key set by CrashHandler,
 * clears it and triggers an upload. Each step can be taken over by PatchProxy through
 * CrashSdkManager.redirectTarget, and both share one catch that logs any throwable.
 */
package com.alipay.iot.middleware.apm.biz.stability;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.DateUtil;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class CrashReportTask implements Runnable {
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Package-private, so only code in this package can create the task.
     */
    CrashReportTask() {
    }

    @Override
    public final void run() {
        if (redirectTarget == null || !PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE)
                .isSupported) {
            try {
                if (CrashSdkManager.redirectTarget == null || !PatchProxy.proxy(new Object[0], null, CrashSdkManager.redirectTarget,
                        true, "reportNativeCrashInfo()", new Class[0], Void.TYPE).isSupported) {
                    SharedPreferences sharedPreferences = ServiceManager.getInstance().getApplicationContext()
                            .getSharedPreferences("crash_info", 0);
                    String crashStack = sharedPreferences.getString("native_crash_stack", null);
                    // A missing or empty stack means no native crash is pending, and the other
                    // native keys are then left untouched.
                    if (!TextUtils.isEmpty(crashStack)) {
                        long crashTimestamp = sharedPreferences.getLong("native_crash_timestamp", 0L);
                        String crashAppVersion = sharedPreferences.getString("native_crash_app_version", null);
                        // Keys are removed before the age and version checks. A recorded crash is
                        // therefore handled once, and stale or mismatched entries are dropped
                        // rather than kept for retry.
                        sharedPreferences.edit().remove("native_crash_stack").remove("native_crash_timestamp")
                                .remove("native_crash_app_version").remove("native_crash_process_name").apply();
                        BioLog.i("CrashSdkManager", "start report native crash " + crashTimestamp);
                        // Only report native crashes from the last 24 hours of the same app version
                        if (crashTimestamp != 0L && System.currentTimeMillis() - crashTimestamp <= 86400000L) {
                            String versionName = AppInfo.getInstance().getVersionName();
                            // TextUtils.equals treats two nulls as equal, so a missing stored
                            // version matches a missing current version.
                            if (!TextUtils.equals(crashAppVersion, versionName)) {
                                BioLog.i("CrashSdkManager",
                                        "ignore report, not same appVersion " + crashAppVersion + "->" + versionName);
                            } else {
                                CrashSdkManager.appendBundleUpdates(
                                        AlipayLoggerFactory.getExceptionLogger().add("vd_protect_kill", "native crash"))
                                        .param("type", "CRASH")
                                        .param("throwable", crashStack)
                                        .param("errorCode", CrashSdkManager.getForegroundState())
                                        .submit();
                                AlipayLoggerFactory.trigUpload(true);
                            }
                        } else {
                            BioLog.i("CrashSdkManager", "ignore report, long time ago " + DateUtil.getDateFormat(crashTimestamp));
                        }
                    }
                }
                if (CrashSdkManager.redirectTarget == null || !PatchProxy.proxy(new Object[0], null, CrashSdkManager.redirectTarget,
                        true, "reportJavaCrashInfo()", new Class[0], Void.TYPE).isSupported) {
                    SharedPreferences sharedPreferences = ServiceManager.getInstance().getApplicationContext()
                            .getSharedPreferences("crash_info", 0);
                    // The flag carries no crash data. This step only triggers an upload of the
                    // logs CrashHandler flushed before exiting.
                    boolean needUpload = sharedPreferences.getBoolean("java_crash_need_upload_key", false);
                    if (needUpload) {
                        sharedPreferences.edit().remove("java_crash_need_upload_key").commit();
                        BioLog.i("CrashSdkManager", "start report java crash " + needUpload);
                        AlipayLoggerFactory.trigUpload(true);
                    }
                }
            } catch (Throwable t) {
                // A throwable in the native step also skips the Java step, because both sit in
                // this one try. The log message names reportNativeCrashInfo whichever step failed.
                BioLog.e("CrashSdkManager", "reportNativeCrashInfo error", t);
            }
        }
    }
}
