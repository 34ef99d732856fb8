/*
 * Reacts to the app moving between foreground and background. Foreground only notifies
 * MonitorBackgroundHandler. Background first flushes traffic consumption, may start a throttled
 * leave-hint diagnosis thread, and then notifies MonitorBackgroundHandler. Both callbacks return
 * null.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.monitor.handlers.MonitorBackgroundHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.analysis.TrafficPowerMonitor;
import com.alipay.mobile.logmonitor.cache.diagnosis.DiagnosisManager;
import com.alipay.mobile.logmonitor.cache.diagnosis.LeaveHintTask;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

@MpaasClassInfo(BundleName = "iot-middleware-network",ExportJarName = "api",Level = "framework",Product = "基础组件")
final class MonitorAutoEventDelegate implements TianyanMonitorDelegator.ClientAutoEventDelegate {
    final MonitorContextImpl monitorContext;

    MonitorAutoEventDelegate(MonitorContextImpl monitorContextImpl) {
        this.monitorContext = monitorContextImpl;
    }

    @Override
    public final Object onMonitorForeground(String alipayVersion, Context context, String imei, long imsi) {
            MonitorBackgroundHandler.getInstance().onForeground();

        return null;
    }

    @Override
    public final Object onMonitorBackground(String alipayVersion, Context context, String imei, long imsi) {
            
            TrafficPowerMonitor.getInstance().flushTrafficConsume();
            DiagnosisManager diagnosisManager = DiagnosisManager.getInstance();
            try {
                // Throttled leave-hint diagnosis on a background thread
                if (LoggerFactory.getLogContext().isPositiveDiagnose()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Math.abs also lets a clock set backwards start a new diagnosis: with the
                    // last run at T, a call at T minus the interval passes the check just as a
                    // call at T plus the interval would.
                    if (Math.abs(currentTimeMillis - diagnosisManager.lastLeaveHintTime) >= DiagnosisManager.leaveHintInterval) {
                        // The time is stored before the thread starts, so further background
                        // events inside the interval start no second thread.
                        diagnosisManager.lastLeaveHintTime = currentTimeMillis;
                        new Thread(new LeaveHintTask(diagnosisManager, currentTimeMillis), "UserDiagnostician.leaveHint").start();
                    }
                }
            } catch (Throwable e) {
                // Any failure in the diagnosis step is logged and swallowed, so the background
                // handler below is still notified.
                LoggerFactory.getTraceLogger().error("UserDiagnostician", "processLeaveHint", e);
            }
            MonitorBackgroundHandler.getInstance().onBackground();

        return null;
    }
}
