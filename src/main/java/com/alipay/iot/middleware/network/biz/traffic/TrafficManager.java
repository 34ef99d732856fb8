/*
 * Samples the network bytes sent and received by one uid through Android TrafficStats and reports
 * hourly usage as a behavior log. One shared TrafficManager holds the uid, the baseline byte
 * counters, the sample counter and the extras map. SampleTask, given that instance, computes usage
 * since the baseline on each run; on every samplesPerHour-th run it moves the baseline forward and
 * sends the usage through MonitorLogService. The uid, context, scheduledTask and started fields
 * are public and are not set inside this class.
 */
package com.alipay.iot.middleware.network.biz.traffic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds per-uid traffic sampling state. SampleTask reads and writes these public fields on
 * each sample.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TrafficManager {

    private static final String TAG = "TrafficManager";

    private static volatile TrafficManager instance;
    public int uid;
    /**
     * 3 minutes, which is 180000 ms.
     */
    public static final long intervalMillis = TimeUnit.MINUTES.toMillis(3L);
    public long lastTxBytes = 0;
    public long lastRxBytes = 0;
    public ScheduledFuture<?> scheduledTask;
    public Context context;
    public AtomicBoolean started = new AtomicBoolean(false);
    public int sampleCount = 0;
    /**
     * 3600000 / 180000 = 20 samples per hour.
     */
    static final long samplesPerHour = TimeUnit.HOURS.toMillis(1L) / intervalMillis;

    Map<String, String> extras = new HashMap<>();

    private TrafficManager() {
        super();
    }

    /**
     * Double-checked locking; the volatile instance field makes the published object visible to
     * other threads.
     */
    public static TrafficManager getInstance() {
        if (instance == null) {
            synchronized (TrafficManager.class) {
                if (instance == null) {
                    instance = new TrafficManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 when the lookup fails, for example for an unknown package name, because any
     * Throwable is caught and logged.
     */
    public static int getPackageUid(Context context, String packageName) {
        int uid = -1;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            uid = ai.uid;
        } catch (Throwable e) {
            BioLog.w(e);
        }
        return uid;
    }

    /**
     * TrafficStats.UNSUPPORTED and any thrown error both give 0, so callers cannot tell missing
     * data from no traffic; getRxBytes follows the same rule.
     */
    public static long getTxBytes(int uid) {
        long txBytes = 0;
        try {
            long tx = TrafficStats.getUidTxBytes(uid);
            if (tx != TrafficStats.UNSUPPORTED)
                txBytes = tx;
        } catch (Throwable th) {
            BioLog.w(th);
        }
        return txBytes;
    }

    public static long getRxBytes(int uid) {
        long rxBytes = 0;
        try {
            long rx = TrafficStats.getUidRxBytes(uid);
            if (rx != TrafficStats.UNSUPPORTED)
                rxBytes = rx;
        } catch (Throwable th) {
            BioLog.w(th);
        }
        return rxBytes;
    }

    /**
     * Truncates to the current hour and adds one. Example: 14:37:12.345 gives 15:00:00.000, and a
     * time in the 23:00 hour rolls over to midnight of the next day.
     */
    public static Date getNextHourStart() {
        Calendar ret = Calendar.getInstance();
        ret.set(Calendar.MILLISECOND, 0);
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MINUTE, 0);
        ret.add(Calendar.HOUR_OF_DAY, 1);
        BioLog.i(TAG, "startTime " + ret.getTime());
        return ret.getTime();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public static final class SampleTask implements Runnable {

        /**
         * The shared manager whose fields this task reads and updates on every run.
         */
        final TrafficManager trafficManager;

        public SampleTask(final TrafficManager trafficManager) {
            this.trafficManager = trafficManager;
        }

        @Override
        public final void run() {

            long totalTx = TrafficManager.getTxBytes(trafficManager.uid);
            long totalRx = TrafficManager.getRxBytes(trafficManager.uid);

            // Usage is measured from a baseline that moves only once per hour, so it grows across
            // the hour's samples. Because the baselines start at 0, the first hourly report covers
            // the whole counter value TrafficStats returns.
            long usedTx = totalTx - trafficManager.lastTxBytes;
            long usedRx = totalRx - trafficManager.lastRxBytes;

            trafficManager.sampleCount++;
            BioLog.i("TrafficManager", "Total used [" + TrafficManager.samplesPerHour + "][" + trafficManager.sampleCount + "]" + " : tx=[" + usedTx + "] bytes, rx=[" + usedRx + "] bytes.");

            // On the 20th run, which is one hour at the 3-minute interval, the counter and
            // baselines reset and the report is sent.
            if (trafficManager.sampleCount == TrafficManager.samplesPerHour) {
                trafficManager.sampleCount = 0;
                trafficManager.lastTxBytes = totalTx;
                trafficManager.lastRxBytes = totalRx;

                // The extras map is reused between reports, so each report overwrites these keys.
                trafficManager.extras.put("usedTx", String.valueOf(usedTx));
                trafficManager.extras.put("usedRx", String.valueOf(usedRx));

                // machinecode is added only when a context was set, although its value comes from
                // DeviceInfo and not from the context.
                if (trafficManager.context != null) {
                    trafficManager.extras.put("machinecode", DeviceInfo.getInstance().getUtdid());
                }

                ServiceManager serviceManager = ServiceManager.getInstance();
                MonitorLogService monitorLogService = null;
                if (serviceManager != null) {
                    monitorLogService = serviceManager.getService(MonitorLogService.class);
                }
                // Without the service the report is dropped, and because the baselines have
                // already moved, that hour's usage is not sent later.
                if (monitorLogService != null) {
                    monitorLogService.behavior("Traffic", trafficManager.extras);
                }
            }
        }
    }
}
