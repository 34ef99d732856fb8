/*
 * Implements MonitorContext by forwarding most calls to the monitor context that MonitorFactory
 * returns at construction. Each call is guarded against a null proxy, and a missing proxy yields
 * 0, false or null. Traffic reports are not forwarded: noteTraficConsume adds request sizes,
 * response sizes and per-diagnose counts into fields guarded by a private lock. When enough time
 * has passed since the last flush, it schedules buildConsumeInfo on an IO thread, which snapshots
 * and resets those totals and submits them as a behavior log. Both traffic-accept checks return
 * true.
 */
package com.alipay.iot.middleware.network.biz.traffic;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.api.MonitorContext;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.zoloz.common.threadpool.GroupName;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MonitorContext that forwards to the framework monitor context and aggregates traffic consumption.
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class IotMonitorContext implements MonitorContext {

    /**
     * Makes the accumulation in noteTraficConsume and the snapshot-and-reset in buildConsumeInfo
     * exclusive, so bytes added between a snapshot and its reset cannot be lost.
     */
    private Object lock = new Object();

    private final String TAG = getClass().getSimpleName();

    /**
     * Fetched once; if MonitorFactory returns null, every forwarding method does nothing for the
     * life of this object.
     */
    private MonitorContext proxy;

    public IotMonitorContext() {
        proxy = MonitorFactory.getMonitorContext();
    }

    @Override
    public final void autoWakeupReceiver() {
        BioLog.i(TAG, "[autoWakeupReceiver] mProxy=" + proxy);
        if (null != proxy) {
            proxy.autoWakeupReceiver();
        }
    }

    @Override
    public final void notePowerConsume(BatteryModel batteryModel) {
        BioLog.i(TAG, "[notePowerConsume] mProxy=" + proxy);
        if (null != proxy) {
            proxy.notePowerConsume(batteryModel);
        }
    }

    @Override
    public final boolean isPowerConsumeAccept(BatteryID batteryID, String reason) {
        BioLog.i(TAG, "[isPowerConsumeAccept] mProxy=" + proxy);
        boolean result = false;
        if (null != proxy) {
            result = proxy.isPowerConsumeAccept(batteryID, reason);
        }
        return result;
    }

    @Override
    public final void noteTraficConsume(DataflowModel dataflowModel) {
        // A null model is only logged; it also skips the flush check, so it never triggers a
        // flush.
        if (null != dataflowModel) {

            if (null != dataflowModel) {
                synchronized (lock) {
                    reqBytes += dataflowModel.reqSize;
                    respBytes += dataflowModel.respSize;
                    if (!TextUtils.isEmpty(dataflowModel.diagnose)) {
                        Integer diagnoseCount = diagnoseCounts.get(dataflowModel.diagnose);
                        // The first report with a given diagnose string stores 1, and each later
                        // report with the same string adds one. Empty or null diagnose strings are
                        // not counted.
                        diagnoseCount = null == diagnoseCount ? 1 : diagnoseCount + 1;
                        diagnoseCounts.put(dataflowModel.diagnose, diagnoseCount);
                    }
                }
            }
            // flush the aggregated consumption at most every five minutes
            if ((System.currentTimeMillis() - lastFlushTime) >= 5 * 60 * 1000) {
                // The timer is reset before the task runs, so reports arriving meanwhile do not
                // schedule another flush.
                lastFlushTime = System.currentTimeMillis();
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Built on the worker thread, so the totals include reports that arrive
                        // between scheduling and running.
                        Map<String, String> consumeMap = buildConsumeInfo();
                        AlipayLoggerFactory.getBehaviorLogger()
                                .add("TraficConsum")
                                .params(consumeMap)
                                .submit();
                    }
                }, "IotMonitorContextImpl", GroupName.IO);

            }
        } else {
            BioLog.i(TAG, "[noteTraficConsume] dataflowModel= null");
        }
    }

    @Override
    public final boolean isTraficConsumeAccept(DataflowID dataflowID, String reason) {
        // Always accepts, without consulting the proxy.
        return true;
    }

    @Override
    public final boolean isTraficConsumeAccept(String reason) {
        return true;
    }

    @Override
    public final void updateTraficDegradeCfg(String config) {
        BioLog.i(TAG, "[updateTraficDegradeCfg] s =" + config + ",mProxy=" + proxy);
        if (null != proxy) {
            proxy.updateTraficDegradeCfg(config);
        }
    }

    @Override
    public final TrafficConsumeInfo loadTrafficConsumeInfo() {
        // Returns null when there is no proxy.
        BioLog.i(TAG, "loadTrafficConsumeInfo mProxy=" + proxy);
        TrafficConsumeInfo result = null;
        if (null != proxy) {
            result = proxy.loadTrafficConsumeInfo();
        }

        return result;
    }

    @Override
    public final void kickOnNetworkBindService(String bundleName, boolean status, String logInfo) {
        BioLog.i(TAG, "[kickOnNetworkBindService] s =" + bundleName + " b" + status + ",mProxy=" + proxy);
        if (null != proxy) {
            proxy.kickOnNetworkBindService(bundleName, status, logInfo);
        }
    }

    @Override
    public final void kickOnNetworkDiagnose(boolean success, String json) {
        BioLog.i(TAG, "kickOnNetworkDiagnose mProxy=" + proxy);
        if (null != proxy) {
            proxy.kickOnNetworkDiagnose(success, json);
        }
    }

    @Override
    public final void kickOnSystemBroadcastReceived(String intentContent) {
        BioLog.i(TAG, "kickOnSystemBroadcastReceived mProxy=" + proxy);
        if (null != proxy) {
            proxy.kickOnSystemBroadcastReceived(intentContent);
        }
    }

    @Override
    public final int autoStartWhitelistStatus() {
        BioLog.i(TAG, "autoStartWhitelistStatus mProxy=" + proxy);
        // 0 is the default when there is no proxy; the same pattern is used by the other whitelist
        // status methods below.
        int result = 0;
        if (null != proxy) {
            result = proxy.autoStartWhitelistStatus();
        }
        return result;
    }

    @Override
    public final int keepAliveWhitelistStatus() {
        BioLog.i(TAG, "keepAliveWhitelistStatus mProxy=" + proxy);
        int result = 0;
        if (null != proxy) {
            result = proxy.keepAliveWhitelistStatus();
        }
        return result;
    }

    @Override
    public final int recentLockedWhitelistStatus() {
        BioLog.i(TAG, "recentLockedWhitelistStatus mProxy=" + proxy);
        int result = 0;
        if (null != proxy) {
            result = proxy.recentLockedWhitelistStatus();
        }
        return result;
    }

    @Override
    public final int notificationWhitelistStatus() {
        BioLog.i(TAG, "notificationWhitelistStatus mProxy=" + proxy);
        int result = 0;
        if (null != proxy) {
            result = proxy.notificationWhitelistStatus();
        }
        return result;
    }

    @Override
    public final boolean isSmoothnessSampleWork() {
        BioLog.i(TAG, "isSmoothnessSampleWork mProxy=" + proxy);
        boolean result = false;
        if (null != proxy) {
            result = proxy.isSmoothnessSampleWork();
        }
        return result;
    }

    @Override
    public final void handleSmoothnessEvent(Bundle bundle) {
        BioLog.i(TAG, "handleSmoothnessEvent mProxy=" + proxy);
        if (null != proxy) {
            proxy.handleSmoothnessEvent(bundle);
        }
    }

    @Override
    public final void uploadLogByManualTrigger(Bundle extraInfo, final UploadTaskStatus uploadTaskStatus) {
        BioLog.i(TAG, "[uploadLogByManualTrigger] uploadTaskStatus =" + uploadTaskStatus);
        if (null != proxy) {
            proxy.uploadLogByManualTrigger(extraInfo, uploadTaskStatus);
        }
    }

    @Override
    public final String[] collectAliveStatus() {
        BioLog.i(TAG, "collectAliveStatus mProxy=" + proxy);
        // Null when there is no proxy.
        String[] result = null;
        if (null != proxy) {
            result = proxy.collectAliveStatus();
        }
        return result;
    }

    @Override
    public final void notifyReceiveBootComplete() {
        BioLog.i(TAG, "notifyReceiveBootComplete mProxy=" + proxy);
        if (null != proxy) {
            proxy.notifyReceiveBootComplete();
        }
    }

    /**
     * Every access also happens under lock; toString renders the counts as {name=count, ...}.
     */
    private ConcurrentHashMap<String, Integer> diagnoseCounts = new ConcurrentHashMap<>();
    private long reqBytes;
    private long respBytes;
    /**
     * Starts at construction time, so the first flush comes at least five minutes after the object
     * is created.
     */
    private long lastFlushTime = System.currentTimeMillis();

    private Map<String, String> buildConsumeInfo() {
        Map<String, String> params = new HashMap<>(8);
        synchronized (lock) {
            String diagnose = diagnoseCounts.toString();
            params.put("diagnose", diagnose);
            params.put("reqSize", String.valueOf(reqBytes));
            params.put("respSize", String.valueOf(respBytes));

            // A new formatter is created per call, using the default locale and the local time
            // zone; milliseconds follow a colon, for example 2000-01-01 12:00:00:123.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
            String biztime = sdf.format(new Date());
            params.put("biztime", biztime);
            BioLog.e(TAG, "buildConsumeInfo...reqSize:" + reqBytes + " respSize:" + respBytes + " diagnose:" + diagnose);
            // The totals are reset inside the same lock as the snapshot, so each submitted log
            // covers only the period since the previous flush.
            diagnoseCounts.clear();
            reqBytes = 0;
            respBytes = 0;
        }
        return params;
    }


}
