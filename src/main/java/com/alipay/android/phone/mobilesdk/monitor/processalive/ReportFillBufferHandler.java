package com.alipay.android.phone.mobilesdk.monitor.processalive;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.util.MonitorUtils;

/** Writes each item of a performance report the reporter logs to the trace log on its own line. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ReportFillBufferHandler implements MonitorUtils.FillBufferHandler {
    public ReportFillBufferHandler(ProcessDataReporter reporter) {
    }

    @Override
    public void onFillBuffer(String key, String value) {
        LoggerFactory.getTraceLogger().debug("ProcessDataReporter", key + "=" + value);
    }
}
