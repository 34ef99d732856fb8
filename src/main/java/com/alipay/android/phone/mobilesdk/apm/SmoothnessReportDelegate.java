/*
 * Supplies the main process's periodic fluency report from SmoothnessHandler.getFluencyReport,
 * using APMSetupHandler.appContext; no callback argument is forwarded.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessHandler;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class SmoothnessReportDelegate implements TianyanMonitorDelegator.CyclicalReportDelegate {
    @Override
    public Bundle onCyclicalReport(String uniqueId, Context ctx, long cycleSec) {
        return SmoothnessHandler.getFluencyReport(APMSetupHandler.appContext);
    }
}
