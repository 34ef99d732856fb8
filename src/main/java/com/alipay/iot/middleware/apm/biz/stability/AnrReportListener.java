/*
 * Passes ANR reports from the native crash handler into AnrWatchDog. On each report the trace is
 * trimmed, recorded through processAnr with reporting off, and then exitAppByAnr may end the
 * process; StabilityManagerImpl.initWatchDog creates and registers this listener.
 */
package com.alipay.iot.middleware.apm.biz.stability;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class AnrReportListener implements NativeCrashHandlerApi.ReportANRListener {
    public static ChangeQuickRedirect patchRedirect;

    final AnrWatchDog watchDog;

    AnrReportListener(AnrWatchDog watchDog) {
        this.watchDog = watchDog;
    }

    @Override
    public final void onReportANR(final String stackTrace) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{stackTrace}, this, patchRedirect, false, "onReportANR(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            BioLog.d("ANRWatchDog", "onReportANR()...:");
            String trace = "";
            if (!TextUtils.isEmpty(stackTrace)) {
                // Keeps at most the first 2048 characters, so a 5000-character trace is cut to
                // 2048 and a 100-character one stays whole; a null or empty trace stays empty, and
                // processAnr then uses the main looper's stack.
                trace = stackTrace.substring(0, Math.min(2048, stackTrace.length()));
            }
            // With report false, only the behaviour event and log flush run, not the monitor
            // upload.
            watchDog.processAnr("System", trace, false);
            watchDog.exitAppByAnr();
        }
    }
}
