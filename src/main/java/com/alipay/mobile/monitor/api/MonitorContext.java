/*
 * Lets the rest of the app reach the client monitor. Callers note power and traffic use and ask
 * whether more is accepted, report network and broadcast events, read whitelist statuses and start
 * a manual log upload. The implementation comes from MonitorFactory.getMonitorContext, which is
 * null until bind has run.
 */
package com.alipay.mobile.monitor.api;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;

/** What the client monitor does for the rest of the app; the monitor bundle binds it in MonitorFactory. */
public interface MonitorContext {

    void autoWakeupReceiver();

    void notePowerConsume(BatteryModel batteryModel);

    boolean isPowerConsumeAccept(BatteryID batteryID, String reason);

    void noteTraficConsume(DataflowModel dataflowModel);

    boolean isTraficConsumeAccept(DataflowID dataflowID, String reason);

    boolean isTraficConsumeAccept(String reason);

    void updateTraficDegradeCfg(String config);

    TrafficConsumeInfo loadTrafficConsumeInfo();

    void kickOnNetworkBindService(String bundleName, boolean status, String logInfo);

    void kickOnNetworkDiagnose(boolean success, String json);

    void kickOnSystemBroadcastReceived(String intentContent);

    int autoStartWhitelistStatus();

    int keepAliveWhitelistStatus();

    int recentLockedWhitelistStatus();

    int notificationWhitelistStatus();

    boolean isSmoothnessSampleWork();

    void handleSmoothnessEvent(Bundle bundle);

    /**
     * The outcome comes back later through the callback: onSuccess, or onFail with a Code.
     */
    void uploadLogByManualTrigger(Bundle extraInfo, UploadTaskStatus uploadTaskStatus);

    String[] collectAliveStatus();

    void notifyReceiveBootComplete();
}
