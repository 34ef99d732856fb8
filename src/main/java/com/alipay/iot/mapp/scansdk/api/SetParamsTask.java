/*
 * Replaces ScanApiImpl's stored parameters and pushes them to the scan service when it is bound.
 * Storing them first means a later doReconnect resends the new values even if the service is
 * absent now.
 */
package com.alipay.iot.mapp.scansdk.api;

import android.text.TextUtils;

import com.alipay.iot.mapp.scansdk.api.log.ScanLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scancode", Level="product", Product="业务组件")
final class SetParamsTask implements Runnable {
    final Map params;
    final ScanApiImpl scanApi;

    SetParamsTask(ScanApiImpl scanApi, Map params) {
        this.scanApi = scanApi;
        this.params = params;
    }

    public final void run() {
        ScanLogger.info("ScanApi_Impl", "setParams() in worker thread begin");

        try {
            String current = params == null ? "null" : TextUtils.join(",", params.entrySet());
            String pre = scanApi.params == null ? "null" : TextUtils.join(",", scanApi.params.entrySet());
            ScanLogger.info("ScanApi_Impl", "setRegisterParams pre=[" + pre + "], current=[" + current + "]");
            scanApi.params.clear();
            if (params != null) {
                scanApi.params.putAll(params);
            }
            if (scanApi.scanService != null) {
                // With no bound service the values wait in the stored map until registration or
                // doReconnect sends them.
                scanApi.scanService.setParams(params);
            } else {
                ScanLogger.info("ScanApi_Impl", "setParams() mScanService == null");
            }

        } catch (Throwable e) {
            ScanLogger.warnWithStack("ScanApi_Impl", e);
            // A failed remote call reports S2072 to the current callback but, unlike registration,
            // schedules no reconnect.
            scanApi.handleException2("S2072", scanApi.scanCallback);
        }
    }
}
