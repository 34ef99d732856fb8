package com.alipay.iot.middleware.network.biz.traffic;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class TrafficManager$1 implements Runnable {

    final TrafficManager trafficManager;

    public TrafficManager$1(final TrafficManager trafficManager) {
        this.trafficManager = trafficManager;
    }

    /**
     * Takes one sample per run. Usage is measured against the baseline from the last report, so it
     * grows through the hour.
     */
    @Override
    public final void run() {

        long totalTx = TrafficManager.getTxBytes(trafficManager.uid);
        long totalRx = TrafficManager.getRxBytes(trafficManager.uid);

        long usedTx = totalTx - trafficManager.lastTxBytes;
        long usedRx = totalRx - trafficManager.lastRxBytes;

        trafficManager.sampleCount++;
        BioLog.i("TrafficManager", "Total used [" + TrafficManager.samplesPerHour + "][" + trafficManager.sampleCount + "]" + " : tx=[" + usedTx + "] bytes, rx=[" + usedRx + "] bytes.");

        // Reports only on the samplesPerHour-th run (20 at 3-minute intervals), then moves the
        // baseline. Since the baselines start at 0, the first report carries the uid's whole
        // counter rather than one hour of use.
        if (trafficManager.sampleCount == TrafficManager.samplesPerHour) {
            trafficManager.sampleCount = 0;
            trafficManager.lastTxBytes = totalTx;
            trafficManager.lastRxBytes = totalRx;

            trafficManager.extras.put("usedTx", String.valueOf(usedTx));
            trafficManager.extras.put("usedRx", String.valueOf(usedRx));

            // Added only when a context is set. extras is reused across reports, so once added the
            // entry appears in every later report.
            if (trafficManager.context != null) {
                trafficManager.extras.put("machinecode", DeviceInfo.getInstance().getUtdid());
            }

            ServiceManager serviceManager = ServiceManager.getInstance();
            MonitorLogService monitorLogService = null;
            if (serviceManager != null) {
                monitorLogService = serviceManager.getService(MonitorLogService.class);
            }
            if (monitorLogService != null) {
                monitorLogService.behavior("Traffic", trafficManager.extras);
            }
        }
    }
}
