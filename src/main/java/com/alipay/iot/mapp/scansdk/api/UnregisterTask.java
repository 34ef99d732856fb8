/*
 * Unregisters ScanApiImpl's relay callback from the scan service, then forgets the caller's
 * callback and cancels pending reconnects; the service binding itself stays.
 */
package com.alipay.iot.mapp.scansdk.api;

import com.alipay.iot.mapp.scansdk.api.log.ScanLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scancode", Level="product", Product="业务组件")
final class UnregisterTask implements Runnable {
    final ScanApiImpl scanApi;


    UnregisterTask(ScanApiImpl scanApi) {
        this.scanApi = scanApi;
    }

    public final void run() {
        ScanLogger.info("ScanApi_Impl", "unregister() in worker thread begin");

        try {
            if (scanApi.scanService != null) {
                scanApi.scanService.unregisterScanService(scanApi.sdkCallback);
            } else {
                ScanLogger.info("ScanApi_Impl", "unregister() mScanService == null");
            }
        } catch (Throwable e) {
            ScanLogger.warnWithStack("ScanApi_Impl", e);
        } finally {
            scanApi.scanCallback = null;
            scanApi.handler.removeCallbacksAndMessages(scanApi.lock);
        }
    }
}
