/*
 * IntentService that handles each queued intent on its worker thread and picks the work by
 * comparing the action with the package name plus a fixed suffix. The commands trigger the traffic
 * and power report, a log flush followed by an upload, or the power degrade check. Push intents
 * are passed with their extras to a ProcessPushTask that runs right here. The step command only
 * logs, and any other action logs a warning.
 */
package com.alipay.mobile.logmonitor;

import android.app.IntentService;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.analysis.TrafficPowerReporter;
import com.alipay.mobile.logmonitor.analysis.power.PowerDegradeMonitor;

/**
 * Background work of the client monitor, one command per start ("<pkg>.monitor.action.…"): the
 * traffic and power report, the log upload, the power degrade check, the step count, and the pushes
 * of the log server ("<pkg>.push.action.MONITOR_RECEIVED", extras message or key and value).
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ClientMonitorService extends IntentService {

    public static final String TAG = "ClientMonitorService";

    public ClientMonitorService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an intent without an action is dropped before anything is logged.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        // Actions are scoped by this app's package name, so the same suffix built on another
        // package name never matches.
        String pkg = getPackageName();
        LoggerFactory.getTraceLogger().info(TAG, "onHandleIntent: " + action);
        if (action.equals(pkg + ".monitor.action.MONITOR_TRAFICPOWER")) {
            TrafficPowerReporter.getInstance(this).reportTrafficPower();
        } else if (action.equals(pkg + ".monitor.action.sync.mdaplog")) {
            // The flush happens before the upload call, so the upload starts only after this flush
            // request.
            LoggerFactory.getLogContext().flush(true);
            LoggerFactory.getLogContext().upload(null);
        } else if (action.equals(pkg + ".monitor.action.power.degrade")) {
            PowerDegradeMonitor.getInstance(this).checkDegrade();
        } else if (action.equals(pkg + ".monitor.action.TIME_TO_COUNT_STEP")) {
            LoggerFactory.getTraceLogger().info(TAG, "no step counter in this app");
        } else if (action.equals(pkg + ".push.action.MONITOR_RECEIVED")) {
            // The task runs synchronously on this worker thread rather than on a new one. The
            // intent cannot be null here, because that case returned above.
            new ProcessPushTask(this, intent.getStringExtra("message"), intent.getStringExtra("value"),
                    intent.getStringExtra("key"), action).run();
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "unknown command " + action);
        }
    }
}
