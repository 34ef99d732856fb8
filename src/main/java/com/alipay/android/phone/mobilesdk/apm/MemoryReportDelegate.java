/*
 * Supplies the main process's periodic memory report by returning the bundle from MemoryMonitor's
 * getHealthThenReset; uniqueId, ctx and cycleSec are all ignored.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class MemoryReportDelegate implements TianyanMonitorDelegator.CyclicalReportDelegate {
    @Override
    public Bundle onCyclicalReport(String uniqueId, Context ctx, long cycleSec) {
        return MemoryMonitor.getInstance().getHealthThenReset();
    }
}
