/*
 * Android bound service that hands out one Binder stub; each remote obtainExtraUsages call goes to
 * CyclicalReportDispatcher with the application context, and the map it returns is flattened into
 * a list of Bundles.
 */
package com.alipay.android.phone.mobilesdk.apm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.CyclicalReportDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class APMInnerService extends Service {
    /**
     * Stays null if construction in onCreate failed, and onBind then returns null.
     */
    private IAPMInnerService.Stub stub = null;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The class lock plus the null check mean a stub is created at most once per service
            // instance.
            synchronized (APMInnerService.class) {
                if (stub == null) {
                    stub = new APMStub(this);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("APMInnerService", t);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class APMStub extends IAPMInnerService.Stub {
        APMStub(APMInnerService service) {
            this.service = service;
        }

        final       APMInnerService service;
        @Override
        public List<Bundle> obtainExtraUsages(long sedimentSize) {
            LoggerFactory.getTraceLogger().info("APMInnerService","obtainExtraUsages");
            List<Bundle> bundles = null;
            Map<String, Bundle> result = CyclicalReportDispatcher.onCyclicalReport(service.getApplicationContext(), sedimentSize);
            // A null or empty map yields null rather than an empty list, which the Stub writes
            // back as a null list.
            if (result != null && result.size() != 0) {
                bundles = new ArrayList<Bundle>();
                // Map keys are dropped; values enter the list in the map's iteration order.
                for (Map.Entry<String, Bundle> entry : result.entrySet()) {
                    bundles.add(entry.getValue());
                }
            }
            return bundles;
        }
    }
}
