/*
 * Sends a broadcast with the scan app's kill action through the stored application context, after
 * logging; it changes no binding, callback or parameter state in ScanApiImpl.
 */
package com.alipay.iot.mapp.scansdk.api;

import android.content.Intent;

import com.alipay.iot.mapp.scansdk.api.log.ScanLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scancode", Level="product", Product="业务组件")
final class KillScanAppTask implements Runnable {
    final ScanApiImpl scanApi;


    KillScanAppTask(ScanApiImpl scanApi) {
        this.scanApi = scanApi;
    }

    public final void run() {
        ScanLogger.info("ScanApi_Impl", "killScanApp() in worker thread begin");
        scanApi.context.sendBroadcast(new Intent("com.alipay.iot.mapp.scansdk.app.kill"));
    }
}
