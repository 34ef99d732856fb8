/*
 * Performs the one-time startup of the monitoring stack for a process. bind creates the store and
 * handler singletons from the context and binds MonitorFactory and TianyanFactory to new context
 * objects. It then starts the monitor context and runs pedometer setup that differs between the
 * main, push and ext processes. Finally it calls two optional setup entry points by reflection.
 * The getInstance calls later in bind rely on the creation steps that precede them.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.android.phone.mobilesdk.monitor.handlers.ActivityLifecycleHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.FrameworkBackgroundHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.MonitorBackgroundHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.ProcessAliveHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.PushBindMainHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.TimeTicksHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.analysis.TrafficPowerMonitor;
import com.alipay.mobile.logmonitor.analysis.traffic.OriginalMediaMonitor;
import com.alipay.mobile.logmonitor.cache.MonitorCacheStore;
import com.alipay.mobile.logmonitor.cache.MonitorMultiStore;
import com.alipay.mobile.logmonitor.cache.MonitorPrivateStore;
import com.alipay.mobile.logmonitor.cache.diagnosis.DiagnosisManager;
import com.alipay.mobile.logmonitor.cache.pedometer.DelayedPedometerTask;
import com.alipay.mobile.logmonitor.cache.pedometer.MonitorStateHelper;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.ReflectUtils;
import com.alipay.tianyan.mobilesdk.TianyanFactory;

@MpaasClassInfo(BundleName = "iot-middleware-network",ExportJarName = "api",Level = "framework",Product = "基础组件")
public class MonitorFactoryBinder {
    
    /**
     * Set at the start of the first bind. A later call only logs an IllegalStateException and
     * returns, even if the first call threw partway through.
     */
    private static boolean bound = false;

    
    public static void bind(Context context) {
        if (bound) {
            LoggerFactory.getTraceLogger().error("MonitorFactory", new IllegalStateException("MonitorFactory.bind repeated"));
            return;
        }
        
        bound = true;

        MonitorCacheStore.getInstance(context);
        MonitorMultiStore.getInstance(context);
        // Must precede the ext-process branch, which reads MonitorPrivateStore.getInstance()
        // without a context.
        MonitorPrivateStore.getInstance(context);
        DiagnosisManager.init(context);

        TimeTicksHandler.createInstance(context);
        ProcessAliveHandler.createInstance(context);
        TrafficPowerMonitor.createInstance(context);
        FrameworkBackgroundHandler.createInstance(context);
        MonitorBackgroundHandler.createInstance(context);
        ActivityLifecycleHandler.createInstance(context);
        OriginalMediaMonitor.getInstance(context);
        MonitorStateHelper.init(context);
        PushBindMainHandler.createInstance(context);
        
        // The monitor context is bound to MonitorFactory before start() is called on it.
        // TianyanFactory receives a TianyanContextImpl on the same context, through which
        // framework foreground, leave-hint and resume events reach the handlers.
        MonitorContextImpl monitorContext = new MonitorContextImpl(context);
        TimestampInfoImpl timestampInfo = new TimestampInfoImpl(context);
        MonitorFactory.bind(monitorContext, timestampInfo);
        TianyanFactory.bind(new TianyanContextImpl(context));

        monitorContext.start();

        // Relies on ProcessAliveHandler having been created above; getInstance here takes no
        // context.
        ProcessAliveHandler.getInstance().onProcessLaunch();

        TrafficPowerMonitor.getInstance();
        TrafficPowerMonitor.configureUploadSizes();
        ActivityLifecycleHandler.getInstance().registerCallbacks();

        MonitorStateHelper stateHelper = MonitorStateHelper.getInstance();

        // The pedometer upload size is set in every process, before the per-process branch.
        LoggerFactory.getMonitorLogger().setUploadSize("pedometer", 98);
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            // In the main process a launch is recorded only when the process was not started from
            // the launcher icon; that case is just logged.
            if (MonitorUtils.isProcessStartByClickLauncherIcon()) {
                LoggerFactory.getTraceLogger().info("PedoMeter", "isProcessStartByClickLauncherIcon");
            } else {
                stateHelper.recordLaunch("process_launch_by_main", false);
            }

        } else if (LoggerFactory.getProcessInfo().isPushProcess()) {
            // In the push process the pedometer work runs on a separate thread named
            // PedometerDelay, so bind returns without waiting for it.
            Thread delayedPedometerTask = new Thread(new DelayedPedometerTask(stateHelper), "PedometerDelay");
            delayedPedometerTask.start();
        } else if (LoggerFactory.getProcessInfo().isExtProcess()) {
            MonitorPrivateStore monitorPrivateStore = MonitorPrivateStore.getInstance();
            // Re-enable the step provider once, remembered in the private store
            if (!monitorPrivateStore.prefs.getBoolean("revertStepProvider", false)) {
                monitorPrivateStore.prefs.edit().putBoolean("revertStepProvider", true).commit();

                ComponentName stepSP = new ComponentName(stateHelper.context, "com.alipay.android.phone.businesscommon.healthcommon.util.StepSPProvider");
                try {
                    stateHelper.context.getPackageManager().setComponentEnabledSetting(stepSP, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    LoggerFactory.getTraceLogger().info("PedoMeter", "revertStepProvider: end");
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("PedoMeter", e);
                }
            }
        }

        // Optional entry points, invoked reflectively
        try {
            // Each entry point sits in its own try block, so a missing class or failing call only
            // logs its message and the other still runs.
            ReflectUtils.invokeMethod("com.alipay.mobile.tianyanadapter.monitor.MonitorReflectedEntry",
                    "onSetupMonitor", new Class[]{Context.class}, null, new Object[]{context});
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("MonitorFactory", "initMonitorReflectedEntry: " + throwable.getMessage());
        }

        try {
            ReflectUtils.invokeMethod("com.alipay.android.phone.mobilesdk.apm.ApmReflectedEntry",
                    "onSetupMonitor", new Class[]{Context.class}, null, new Object[]{context});
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("MonitorFactory", "initApmReflectedEntry: " + throwable.getMessage());
        }
    }
    
}
