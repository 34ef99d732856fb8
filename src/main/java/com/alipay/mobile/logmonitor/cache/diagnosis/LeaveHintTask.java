package com.alipay.mobile.logmonitor.cache.diagnosis;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/** When the user leaves the app: the logs are flushed and uploaded while the app is idle. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LeaveHintTask implements Runnable {

    private final DiagnosisManager manager;
    private final long time;

    public LeaveHintTask(DiagnosisManager manager, long time) {
        this.manager = manager;
        this.time = time;
    }

    @Override
    public void run() {
        LoggerFactory.getTraceLogger().info("UserDiagnostician", "leave hint at " + time);
        LoggerFactory.getLogContext().flush(true);
        LoggerFactory.getLogContext().uploadAfterSync(null);
    }
}
