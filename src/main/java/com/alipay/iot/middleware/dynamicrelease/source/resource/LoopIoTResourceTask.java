/*
 * Runnable that asks an IoTResourceFacade to fetch all resources from the IoT SDK each time it
 * runs. Any exception is logged as a warning instead of being thrown to the thread or executor
 * that runs the task.
 */
package com.alipay.iot.middleware.dynamicrelease.source.resource;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.dynamicrelease.biz.DynamicReleaseServiceImpl;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class LoopIoTResourceTask implements Runnable {

    // hot-patch redirect, set by the instant-run framework
    public static ChangeQuickRedirect changeQuickRedirect;

    private IoTResourceFacade mResourceFacade;

    public LoopIoTResourceTask(IoTResourceFacade resourceFacade) {
        this.mResourceFacade = resourceFacade;
    }
    @Override
    public void run() {

        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A null facade passed to the constructor shows up here as an exception that is caught
            // and logged.
            mResourceFacade.fetchAllResourceFromIoTSdk();
        } catch (Exception e) {
            BioLog.w(DynamicReleaseServiceImpl.TAG, e);
        }

    }
}
