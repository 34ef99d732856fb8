/*
 * Registers monitors according to the current process role. The main process gets memory, fluency
 * and multimedia-cache cyclical report delegates plus smoothness monitoring. The push process gets
 * a process-alive delegate and a storage delegate. The lite process gets only smoothness
 * monitoring, and any other process gets none. Each branch and the shared base init is guarded by
 * its own static flag, so repeated calls register nothing twice. appContext, copied from
 * APMUtil.application, is shared with the delegate classes, which read it at report time rather
 * than using the context they are given.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessHandler;
import com.alipay.android.phone.mobilesdk.apm.traffic.TrafficAbuseTrackerTask;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.concurrent.TimeUnit;

/**
 * APM engine entry
 *
 * @see APMByHostClassLoader
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class APMSetupHandler {

    private static boolean mainProcessMonitorsRegistered = false;
    private static boolean liteProcessSmoothnessStarted = false;
    private static boolean pushProcessMonitorsRegistered = false;

    /**
     * Whether the base init has run
     */
    private static boolean utilsInitialized = false;

    /**
     * Android Context instance
     */
    static Context appContext;

    /**
     * Registers the monitors of the current process and runs the base init once.
     */
    public static void setupMonitors() {
        // Reassigned on every call, even after everything is registered; it must be set before the
        // branches below, because SmoothnessHandler.start and later delegate reports read it.
        APMSetupHandler.appContext = APMUtil.application;
        // each process only sets up its own monitors
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            // The main check comes first, so a process reporting as main is never also set up as
            // push or lite.
            setupMainProcessMonitorsOnce();
        } else {
            if (LoggerFactory.getProcessInfo().isPushProcess()) {
                setupPushProcessMonitorsOnce();
            } else if (LoggerFactory.getProcessInfo().isLiteProcess()) {
                setupLiteProcessMonitorsOnce();
            }
        }
        // base init
        if (!utilsInitialized) {
            utilsInitialized = true;
            // 1, APMUtil
            APMUtil.init();
            // 2, traffic abuse tracking, unless post-init schedules it
            if (!APMByHostClassLoader.isPostInit()) {
                // The first run is after 10,000 ms, then every 3,600,000 ms; it is skipped when
                // APMByHostClassLoader.setPostInit was called beforehand.
                APMTimer.getInstance().scheduleRepeating(new TrafficAbuseTrackerTask(APMSetupHandler.appContext), TimeUnit.SECONDS.toMillis(10), TimeUnit.MINUTES.toMillis(60));
            }
        }
    }

    /**
     * setup specified cyclical monitors
     */
    private static void setupMainProcessMonitorsOnce() {
        if (!mainProcessMonitorsRegistered) {
            mainProcessMonitorsRegistered = true;
            // Each string key names its delegate in the Tianyan delegator.
            TianyanMonitorDelegator.putCyclicalReportDelegate("APMSetupHandler.obtainMemoryUsage", new MemoryReportDelegate());
            TianyanMonitorDelegator.putCyclicalReportDelegate("APMSetupHandler.obtainFluencyUsage", new SmoothnessReportDelegate());
            TianyanMonitorDelegator.putCyclicalReportDelegate("APMSetupHandler.obtainMultimediaCache", new PackageStatsReportDelegate());
            SmoothnessHandler.start(APMSetupHandler.appContext);
        }
    }

    /**
     * setup specified cyclical monitors
     */
    private static void setupPushProcessMonitorsOnce() {
        if (!pushProcessMonitorsRegistered) {
            pushProcessMonitorsRegistered = true;
            TianyanMonitorDelegator.putProcessAliveReportDelegate(true, "APMSetupHandler.storageUsageOverview", new ProcessAliveReportDelegate());
            TianyanMonitorDelegator.putCyclicalReportDelegate("APMSetupHandler.obtainStorageUsage", new StorageReportDelegate());
        }
    }

    /**
     * starts smoothness monitoring once in the lite process
     */
    private static void setupLiteProcessMonitorsOnce() {
        // Same once-only pattern as the other branches, keyed on a flag separate from the main
        // process's smoothness start.
        if (!liteProcessSmoothnessStarted) {
            liteProcessSmoothnessStarted = true;
            SmoothnessHandler.start(APMSetupHandler.appContext);
        }
    }
}
