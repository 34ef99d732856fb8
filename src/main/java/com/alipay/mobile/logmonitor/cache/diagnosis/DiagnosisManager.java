/*
 * Process-wide singleton holding the context and the time of the last leave hint. init must run
 * before getInstance, which returns null until then.
 */
package com.alipay.mobile.logmonitor.cache.diagnosis;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Diagnosis work done when the user leaves the app, at most once per leaveHintInterval. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class DiagnosisManager {

    /**
     * Public, static and not final, so it can be changed at run time. The default is 10 × 60 ×
     * 1000 = 600000 ms.
     */
    public static long leaveHintInterval = 10L * 60 * 1000;

    private static DiagnosisManager sInstance;

    public final Context context;
    /**
     * volatile so that a time written on one thread is visible to readers on other threads.
     */
    public volatile long lastLeaveHintTime;

    private DiagnosisManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls keep the first context and are otherwise no-ops.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new DiagnosisManager(context);
        }
    }

    public static DiagnosisManager getInstance() {
        return sInstance;
    }
}
