/*
 * Supplies the main process's periodic multimedia-cache report by returning the bundle from
 * PackageStats.obtainMultimediaCache; none of the callback arguments are used.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.storage.PackageStats;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
final class PackageStatsReportDelegate implements TianyanMonitorDelegator.CyclicalReportDelegate {
    @Override
    public Bundle onCyclicalReport(String uniqueId, Context ctx, long cycleSec) {
        return PackageStats.obtainMultimediaCache();
    }
}
