package com.alipay.android.phone.mobilesdk.monitor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessHandler;
import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessUtil;
import com.alipay.android.phone.mobilesdk.monitor.handlers.ProcessAliveHandler;
import com.alipay.android.phone.mobilesdk.monitor.handlers.TimeTicksHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.analysis.BundleClassMapper;
import com.alipay.mobile.logmonitor.analysis.TrafficPowerMonitor;
import com.alipay.mobile.logmonitor.analysis.power.PowerDegradeManager;
import com.alipay.mobile.logmonitor.cache.diagnose.DiagnoseTask;
import com.alipay.mobile.logmonitor.cache.diagnose.UserDiagnostician;
import com.alipay.mobile.logmonitor.cache.monitor.TaskUploader;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.api.MonitorContext;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

/**
 * The monitor of this process: it hands power and traffic notes to the traffic/power monitor,
 * answers the platform's keep-alive questions, and routes the broadcasts it listens for (time
 * ticks, boot, and the app's own background-delay events) to their handlers.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class MonitorContextImpl implements MonitorContext {
    private static final String TAG = "MonitorContextImpl";
    private static volatile MonitorContextImpl instance;

    private final Context context;
    private boolean receiversRegistered;

    public MonitorContextImpl(Context context) {
        this.context = context;
    }

    /** Registers the delegates with the logging and monitor registries, and the receivers. */
    public void start() {
        instance = this;
        TianyanLoggingDelegator.putMonitorContextDelegate(new MonitorContextDelegateImpl(this));
        TianyanLoggingDelegator.putCommonSimpleDelegate(new BundleLookupDelegate(this, new BundleClassMapper()));
        TianyanMonitorDelegator.putClientAutoEventDelegate("MonitorContext", new MonitorAutoEventDelegate(this));
        autoWakeupReceiver();
    }

    /** Every broadcast the receivers hear comes here. */
    public static void dispatchIntent(Intent intent) {
        MonitorContextImpl ctx = instance;
        if (intent == null || ctx == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            TimeTicksHandler.getInstance().dispatchTimeTick();
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            ctx.notifyReceiveBootComplete();
        } else if ((ctx.context.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT").equals(action)) {
            int level = intent.getIntExtra("level", 0);
            LoggerFactory.getTraceLogger().info(TAG, "background delay event, level " + level);
            TrafficPowerMonitor.getInstance().flushTrafficConsume();
            if (level >= 3) {
                TrafficPowerMonitor.flushAndUploadLogs();
            }
        } else {
            ctx.kickOnSystemBroadcastReceived(intent.toUri(0));
        }
    }

    @Override
    public synchronized void autoWakeupReceiver() {
        if (receiversRegistered) {
            return;
        }
        receiversRegistered = true;
        IntentFilter system = new IntentFilter();
        system.addAction(Intent.ACTION_TIME_TICK);
        system.addAction(Intent.ACTION_BOOT_COMPLETED);
        system.addAction(Intent.ACTION_POWER_CONNECTED);
        system.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(new IntentForwardReceiver(this), system);
        IntentFilter own = new IntentFilter(context.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new SecondIntentForwardReceiver(this), own, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new SecondIntentForwardReceiver(this), own);
        }
    }

    @Override
    public void notePowerConsume(BatteryModel batteryModel) {
        TrafficPowerMonitor.notePowerConsume(batteryModel);
    }

    /** Power use is accepted while no power degradation is in force. */
    @Override
    public boolean isPowerConsumeAccept(BatteryID batteryID, String reason) {
        return PowerDegradeManager.getInstance(context).degradeActionFlag == 0;
    }

    @Override
    public void noteTraficConsume(DataflowModel dataflowModel) {
        if (dataflowModel != null) {
            TrafficPowerMonitor.getInstance().noteTrafficConsume(dataflowModel, TrafficPowerMonitor.preHandleDataflowModel(dataflowModel));
        }
    }

    @Override
    public boolean isTraficConsumeAccept(DataflowID dataflowID, String reason) {
        return isTraficConsumeAccept(reason);
    }

    /** The reason names the url the traffic is for; it is accepted while that url's limits allow. */
    @Override
    public boolean isTraficConsumeAccept(String reason) {
        String host = reason == null ? null : Uri.parse(reason).getHost();
        return TrafficPowerMonitor.getInstance().acceptTrafficConsume(host, reason);
    }

    @Override
    public void updateTraficDegradeCfg(String config) {
        LoggerFactory.getTraceLogger().info(TAG, "updateTraficDegradeCfg " + config);
    }

    @Override
    public TrafficConsumeInfo loadTrafficConsumeInfo() {
        return TrafficPowerMonitor.getInstance().loadTrafficConsumeInfo();
    }

    @Override
    public void kickOnNetworkBindService(String bundleName, boolean status, String logInfo) {
        LoggerFactory.getTraceLogger().info(TAG, "network bind service " + bundleName + " " + status + " " + logInfo);
    }

    @Override
    public void kickOnNetworkDiagnose(boolean success, String json) {
        LoggerFactory.getTraceLogger().info(TAG, "network diagnose " + success + " " + json);
    }

    @Override
    public void kickOnSystemBroadcastReceived(String intentContent) {
        LoggerFactory.getTraceLogger().info(TAG, "system broadcast " + intentContent);
    }

    @Override
    public int autoStartWhitelistStatus() {
        return ProcessAliveHandler.getInstance().getAutoStartStatus("MonitorContext");
    }

    /** Not known on this platform: 0. */
    @Override
    public int keepAliveWhitelistStatus() {
        return 0;
    }

    /** Not known on this platform: 0. */
    @Override
    public int recentLockedWhitelistStatus() {
        return 0;
    }

    @Override
    public int notificationWhitelistStatus() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled() ? 1 : 0;
    }

    @Override
    public boolean isSmoothnessSampleWork() {
        return SmoothnessUtil.isVersionMatch();
    }

    /** "page" starts collecting for that page; a bundle without one stops collecting. */
    @Override
    public void handleSmoothnessEvent(Bundle bundle) {
        String page = bundle == null ? null : bundle.getString("page");
        if (page != null) {
            SmoothnessHandler.startCollect(context, page);
        } else {
            SmoothnessHandler.stopCollect(context);
        }
    }

    /**
     * Writes the kept lines of "logType" (every type when absent), then runs the request as a
     * diagnosis task of its "taskType" ("applog": the log files of "fromTime" to "toTime") on its
     * own thread; the status hears the upload's outcome.
     */
    @Override
    public void uploadLogByManualTrigger(Bundle extraInfo, final UploadTaskStatus uploadTaskStatus) {
        Bundle info = extraInfo == null ? new Bundle() : extraInfo;
        LoggerFactory.getLogContext().flush(info.getString("logType"), false);
        final DiagnoseTask task = new DiagnoseTask();
        task.taskType = info.getString("taskType", "applog");
        task.uniqueId = task.taskType;
        task.userId = info.getString("accountName");
        task.network = info.getString("networkCondition", "any");
        task.networkType = UserDiagnostician.parseNetwork(task.network);
        task.source = Code.TASK_BY_MANUAL;
        task.retrieveFilePath = info.getString("retrieveFile");
        task.fromTime = info.getLong("fromTime", 0);
        task.toTime = info.getLong("toTime", System.currentTimeMillis());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TaskUploader.getInstance().upload(context, task, uploadTaskStatus);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(TAG, "uploadLogByManualTrigger", t);
                    uploadTaskStatus.onFail(Code.UPLOADING_ERROR, String.valueOf(t));
                }
            }
        }, "MonitorContext.upload").start();
    }

    /** {auto-start status, keep-alive status, notification status}. */
    @Override
    public String[] collectAliveStatus() {
        return new String[]{String.valueOf(autoStartWhitelistStatus()), String.valueOf(keepAliveWhitelistStatus()),
                String.valueOf(notificationWhitelistStatus())};
    }

    @Override
    public void notifyReceiveBootComplete() {
        ProcessAliveHandler.onBootCompleted();
    }
}
