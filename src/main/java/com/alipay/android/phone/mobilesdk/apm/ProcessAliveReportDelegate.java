/*
 * Answers the push process's process-alive callback by forwarding uniqueId and processAlive to
 * SmoothnessHandler.getProcessAliveReport. It passes APMSetupHandler.appContext in place of the
 * supplied ctx, and cycleSec is unused.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessHandler;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class ProcessAliveReportDelegate implements TianyanMonitorDelegator.ProcessAliveReportDelegate {
    @Override
    public Bundle onProcessAliveReport(String uniqueId, Context ctx, long cycleSec, boolean processAlive) {
        return SmoothnessHandler.getProcessAliveReport(uniqueId, APMSetupHandler.appContext, processAlive);
    }
}
