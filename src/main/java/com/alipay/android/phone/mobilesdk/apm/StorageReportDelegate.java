/*
 * Supplies the push process's periodic storage usage report, using APMSetupHandler.appContext
 * rather than the supplied ctx.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.storage.StorageProcessor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class StorageReportDelegate implements TianyanMonitorDelegator.CyclicalReportDelegate {
    @Override
    public Bundle onCyclicalReport(String uniqueId, Context ctx, long cycleSec) {
        // A new StorageProcessor is built for every cycle, so no state is kept between reports
        // here.
        return new StorageProcessor().getStorageUsage(APMSetupHandler.appContext);
    }
}
