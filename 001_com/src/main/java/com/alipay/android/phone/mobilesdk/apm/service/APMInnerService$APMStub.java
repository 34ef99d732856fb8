package com.alipay.android.phone.mobilesdk.apm.service;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.CyclicalReportDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
class APMInnerService$APMStub extends IAPMInnerService$Stub {
    APMInnerService$APMStub(APMInnerService service) {
        this.service = service;
    }

    final       APMInnerService service;
    @Override
    public List<Bundle> obtainExtraUsages(long sedimentSize) {
        LoggerFactory.getTraceLogger().info("APMInnerService","obtainExtraUsages");
        List<Bundle> bundles = null;
        // Map keys are dropped; list order follows the map's iteration order.
        Map<String, Bundle> result = CyclicalReportDispatcher.onCyclicalReport(service.getApplicationContext(), sedimentSize);
        // A null or empty map yields null, not an empty list; the proxy side then reads null too.
        if (result != null && result.size() != 0) {
            bundles = new ArrayList<Bundle>();
            for (Map.Entry<String, Bundle> entry : result.entrySet()) {
                bundles.add(entry.getValue());
            }
        }
        return bundles;
    }
}
