/*
 * Records the host application once and, unless the device runs Android release "5.0.2", hands off
 * to APMSetupHandler to register this process's monitors. A static flag rejects a second bind. It
 * also holds a post-init flag that APMSetupHandler reads during that setup. If the flag is set
 * before beforeSetupApplication runs, the setup handler skips its own traffic abuse schedule,
 * leaving postInit to schedule it. If the flag is set later, it has no effect on that choice.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.apm.traffic.TrafficAbuseTrackerTask;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

/**
 * Entry point through which the host application sets up APM monitoring.
 * @see com.alipay.android.phone.mobilesdk.apm.APMSetupHandler
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class APMByHostClassLoader {
    /**
     * On release 5.0.2 the application is still recorded in APMUtil, but no monitors or base init
     * are set up.
     */
    public static final boolean NEED_NOT_TO_WORK = "5.0.2".equals(Build.VERSION.RELEASE);
    private static boolean bound;
    private static boolean postInitialized = false;

    public static void beforeSetupApplication(Application application) {
        String proc = LoggerFactory.getProcessInfo().getProcessAlias();
        LoggerFactory.getTraceLogger().info("APMFactory", "beforeSetupApplication Start, process: " + proc);
        long t = SystemClock.uptimeMillis();
        // A repeated call only logs an error; it neither replaces APMUtil.application nor runs
        // setup again.
        if (bound) {
            LoggerFactory.getTraceLogger().error("APMFactory", new IllegalStateException("APMFactory.bind repeated"));
        } else {
            bound = true;
            APMUtil.application = application;
            if (!NEED_NOT_TO_WORK) {
                // deploy APM monitoring framework
                APMSetupHandler.setupMonitors();
            }
        }
        // The elapsed time is logged for both the first call and a rejected repeat.
        long spend = SystemClock.uptimeMillis() - t;
        LoggerFactory.getTraceLogger().info("APMFactory", "beforeSetupApplication End, spend: " + spend);
    }

    public static void afterSetupApplication() {
        LoggerFactory.getTraceLogger().error("APMFactory", "afterSetupApplication");
    }

    /**
     * Whether post-init has been marked.
     *
     * @return true/false
     */
    public static boolean isPostInit(){
        return postInitialized;
    }

    /**
     * Set post_init tag
     */
    public static void setPostInit() {
        // One-way flag with no reset, read only by APMSetupHandler.setupMonitors.
        postInitialized = true;
    }

    /**
     * Schedules the repeating traffic abuse tracker task.
     *
     * @param application the host application
     */
    public static void postInit(Application application) {
        // The first run is after 1,000 ms, then every 1,800,000 ms; this neither checks nor sets
        // the post-init flag, so a second call schedules a second task.
        APMTimer.getInstance().scheduleRepeating(new TrafficAbuseTrackerTask(application), TimeUnit.SECONDS.toMillis(1), TimeUnit.MINUTES.toMillis(30));
    }
}
