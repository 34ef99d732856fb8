/*
 * Looks up the sensor system service once, and only on API level 23, timing the lookup and logging
 * the elapsed milliseconds. bypassCrashes is the public entry point, and it turns any Throwable
 * into a warning so that callers never see a failure.
 */
package com.alipay.mobile.quinox.utils.crash;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * 一些crash的绕过处理
 * 
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class CrashBypass {
    /**
     * TAG
     */
    private static final String TAG = "CrashBypass";

    /**
     * crash绕过处理
     */
    public static void bypassCrashes(Context ctx) {
        try {
            // A fresh instance is made on each call because the helper method keeps no state.
            CrashBypass crashBypass = new CrashBypass();
            crashBypass.bypassGetSystemServiceCrash23(ctx);
        } catch (Throwable e) {
            // Throwable is caught, not just Exception, so even errors from the platform lookup end
            // here as a warning.
            TraceLogger.w(TAG, e);
        }
    }

    /**
     * Android 6.0 上预先获取一次 sensor 服务，并记录耗时
     */
    private void bypassGetSystemServiceCrash23(Context ctx) {
        // The check is for exact equality, so level 22 or 24 skips the lookup completely.
        if (Build.VERSION.SDK_INT == 23) {
            // elapsedRealtime is monotonic, so a wall-clock change between the two reads cannot
            // produce a negative duration.
            long startTime = SystemClock.elapsedRealtime();
            // The returned manager is discarded; only the side effect of doing the lookup here is
            // wanted.
            ctx.getSystemService(Context.SENSOR_SERVICE);
            long endTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "bypassGetSystemServiceCrash23 time:" + (endTime-startTime));
        }
    }
}
