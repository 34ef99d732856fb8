/*
 * Turns wakeup broadcasts into start requests for ClientMonitorService within the app's own
 * package. A broadcast whose action is the package name plus ".monitor.command" is relayed as one
 * service intent built from its extras. Any other non-null broadcast is logged with the background
 * status and then starts the service four times, each with a different package-prefixed action.
 * Every setPackage and startService call is wrapped so that a failure is logged instead of being
 * thrown to the system.
 */
package com.alipay.mobile.logmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ClientMonitorWakeupReceiver extends BroadcastReceiver {
    private static final String TAG = "ClientMonitorWakeupReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored: nothing is logged and no service is started.
        if (intent != null) {
            LoggerFactory.getTraceLogger().info(TAG, "onReceive: " + String.valueOf(intent));
            String action = intent.getAction();
            // Runs for every non-null broadcast before the action is checked, so both branches
            // pass through it.
            TianyanLoggingStatus.acceptTimeTicksMadly();
            // With package "com.example.app", only "com.example.app.monitor.command" matches; any
            // other action, including null, goes to the else branch.
            if ((context.getPackageName() + ".monitor.command").equals(action)) {
                Bundle extras = intent.getExtras();
                // Every field of the relayed intent comes from the extras, so without them only an
                // error is logged.
                if (extras == null) {
                    LoggerFactory.getTraceLogger().error(TAG, "action == " + action + ", but extras == null");
                    return;
                }
                try {
                    Intent commandIntent = new Intent(context, ClientMonitorService.class);
                    // The service action comes from the "action" extra, not from the broadcast
                    // action; if that extra is absent, the action is null.
                    commandIntent.setAction(intent.getStringExtra("action"));
                    commandIntent.putExtra("filePath", intent.getStringExtra("filePath"));
                    commandIntent.putExtra("callStack", intent.getStringExtra("callStack"));
                    // The extras are known to be non-null here; getBoolean yields false when
                    // "isBoot" is missing.
                    commandIntent.putExtra("isBoot", intent.getExtras().getBoolean("isBoot"));
                    try {
                        // A failure to pin the package is only logged, and the service is still
                        // started.
                        commandIntent.setPackage(context.getPackageName());
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                    context.startService(commandIntent);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            } else {
                // The status is used only in the log line built below.
                String backgroundStatus = MonitorUtils.getBackgroundStatus("1", "0", "-");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onReceive");
                stringBuilder.append(", backgroundStatus: ").append(backgroundStatus);
                stringBuilder.append(", intent: ").append(intent);
                LoggerFactory.getTraceLogger().info(TAG, stringBuilder.toString());
                // Only broadcasts carrying autoWakeup=true notify the monitor context; the four
                // service starts below run either way.
                if (intent.getBooleanExtra("autoWakeup", false)) {
                    MonitorFactory.getMonitorContext().autoWakeupReceiver();
                }
                // Each start gets its own try blocks, so a failure in one does not skip the later
                // ones.
                Intent trafficPowerIntent = new Intent(context, ClientMonitorService.class);
                trafficPowerIntent.setAction(context.getPackageName() + ".monitor.action.MONITOR_TRAFICPOWER");
                try {
                    trafficPowerIntent.setPackage(context.getPackageName());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                try {
                    context.startService(trafficPowerIntent);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                Intent syncLogIntent = new Intent(context, ClientMonitorService.class);
                syncLogIntent.setAction(context.getPackageName() + ".monitor.action.sync.mdaplog");
                try {
                    syncLogIntent.setPackage(context.getPackageName());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                try {
                    context.startService(syncLogIntent);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                Intent powerIntent = new Intent(context, ClientMonitorService.class);
                powerIntent.setAction(context.getPackageName() + ".monitor.action.power.degrade");
                try {
                    powerIntent.setPackage(context.getPackageName());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                try {
                    context.startService(powerIntent);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                // The last start uses the same pattern as the three above, with the step-count
                // action.
                Intent mobileservice = new Intent(context, ClientMonitorService.class);
                mobileservice.setAction(context.getPackageName() + ".monitor.action.TIME_TO_COUNT_STEP");
                try {
                    mobileservice.setPackage(context.getPackageName());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
                try {
                    context.startService(mobileservice);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        }
    }
}
