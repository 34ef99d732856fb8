/*
 * Asks the bound scan service to start scanning; when unbound the request is only logged and
 * dropped, and results arrive later through ScanApiImpl's sdkCallback.
 */
package com.alipay.iot.mapp.scansdk.api;

import com.alipay.iot.mapp.scansdk.api.log.ScanLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scancode", Level="product", Product="业务组件")
final class StartScanTask implements Runnable {
    final ScanApiImpl scanApi;


    StartScanTask(ScanApiImpl scanApi) {
        this.scanApi = scanApi;
    }

    public final void run() {
        ScanLogger.info("ScanApi_Impl", "startScan() in worker thread begin");

        try {
            if (scanApi.scanService != null) {
                scanApi.scanService.startScan();
            } else {
                ScanLogger.info("ScanApi_Impl", "startScan() mScanService == null");
            }

        } catch (Throwable e) {
            ScanLogger.warnWithStack("ScanApi_Impl", e);
            // Exceptions from the remote call become an S2072 event; no reconnect is scheduled
            // here.
            this.scanApi.handleException2("S2072", scanApi.scanCallback);
        }
    }
}
