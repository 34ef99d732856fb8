/*
 * Stores a caller's register parameters and callback in ScanApiImpl, binds the scan service if it
 * is not bound yet, then registers with it. The stored map is what doReconnect later resends, so
 * it is replaced here before any remote call. Failures reach the listener as event codes and are
 * followed by a retry through reconnect.
 */
package com.alipay.iot.mapp.scansdk.api;

import android.text.TextUtils;

import com.alipay.iot.mapp.scansdk.api.log.ScanLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scancode", Level="product", Product="业务组件")
final class RegisterTask implements Runnable {
    final Map params;
    final IScanCallback listener;
    final ScanApiImpl scanApi;


    RegisterTask(ScanApiImpl scanApi, Map params, IScanCallback listener) {
        this.scanApi = scanApi;
        this.params = params;
        this.listener = listener;
    }

    public final void run() {
        ScanLogger.info("ScanApi_Impl", "register() in worker thread begin");
        // Cancels retries queued by reconnect, which are all tagged with lock, so a stale
        // doReconnect cannot register old state while this registration runs.
        scanApi.handler.removeCallbacksAndMessages(scanApi.lock);

        try {
            String current = params == null ? "null" : TextUtils.join(",", params.entrySet());
            String pre = scanApi.params == null ? "null" : TextUtils.join(",", scanApi.params.entrySet());
            ScanLogger.info("ScanApi_Impl", "setRegisterParams pre=[" + pre + "], current=[" + current + "]");
            // The map is replaced, not merged: keys from an earlier call are dropped, and null
            // params leave it empty.
            scanApi.params.clear();
            if (this.params != null) {
                scanApi.params.putAll(params);
            }

            this.scanApi.scanCallback = this.listener;
            if (scanApi.scanService == null) {
                scanApi.bindScanService();
            }

            ScanApiImpl scanApi = this.scanApi;
            Map params = this.params;
            IScanCallback listener = this.listener;
            ScanLogger.info("ScanApi_Impl", "doRegister() begin");
            long startTime = System.currentTimeMillis();
            if (scanApi.scanService == null) {
                ScanLogger.warn("ScanApi_Impl", "mScanService == null");
                scanApi.handleException2("S2072", listener);
                scanApi.reconnect();
            } else if (scanApi.scanCallback == null) {
                ScanLogger.info("ScanApi_Impl", "mScanCallback == null");
            } else {
                // The service gets this call's map for registration and then the stored copy
                // through setParams.
                scanApi.scanService.registerScanService(params, scanApi.sdkCallback);
                scanApi.scanService.setParams(scanApi.params);
            }

            long endTime = System.currentTimeMillis();
            ScanLogger.info("ScanApi_Impl", "doRegister() end, cost " + (endTime - startTime) + " ms");
        } catch (Throwable e) {
            ScanLogger.warnWithStack("ScanApi_Impl", e);
            // Any exception, including a failing remote call, reports S2071 and schedules a rebind
            // one second later.
            this.scanApi.handleException2("S2071", this.listener);
            this.scanApi.reconnect();
        }

    }
}
