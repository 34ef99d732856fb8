/*
 * Forwards a QR mode value to the bound scan service, or only logs when none is bound.
 */
package com.alipay.iot.mapp.scansdk.api;

import com.alipay.iot.mapp.scansdk.api.log.ScanLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scancode", Level="product", Product="业务组件")
final class SetQrModeTask implements Runnable {
    /**
     * The mode is not kept in ScanApiImpl, so doReconnect does not resend it after a rebind.
     */
    final int mode;
    final ScanApiImpl scanApi;


    SetQrModeTask(ScanApiImpl scanApi, int mode) {
        this.scanApi = scanApi;
        this.mode = mode;
    }

    public final void run() {
        ScanLogger.info("ScanApi_Impl", "setQrMode() in worker thread begin, mode=" + mode);

        try {
            if (scanApi.scanService != null) {
                scanApi.scanService.setQrMode(mode);
            } else {
                ScanLogger.info("ScanApi_Impl", "setQrMode() mScanService == null");
            }

        } catch (Throwable e) {
            ScanLogger.warnWithStack("ScanApi_Impl", e);
            // A remote failure reports S2072 to the current callback without scheduling a
            // reconnect.
            this.scanApi.handleException2("S2072", this.scanApi.scanCallback);
        }
    }
}
