package com.alipay.android.phone.mobilesdk.apm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class APMInnerService extends Service {
    private IAPMInnerService$Stub stub = null;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Locks on the class, so the stub is created at most once per instance.
            synchronized (APMInnerService.class) {
                if (stub == null) {
                    stub = new APMInnerService$APMStub(this);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("APMInnerService", t);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same stub instance.
        return stub;
    }
}
